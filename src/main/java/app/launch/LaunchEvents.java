/*
 * LaunchEvents holds string names for launcher milestones, each prefixed with user_launcher_, plus
 * an empty-string constant.
 */
package app.launch;

public class LaunchEvents {
    public static final String FRAME_SOCKET_START = "user_launcher_frame_socket_start";
    public static final String FRAME_LOGIN_START = "user_launcher_frame_login_start";
    public static final String FRAME_START = "user_launcher_frame_start";
    public static final String FRAME_SOCKET_CONNECTED = "user_launcher_frame_socket_connected";
    public static final String STEP = "user_launcher_step";

    public static final String FRAME_LOGIN_SUCCEED = "user_launcher_frame_login_succeed";

    public static final String APP_GAME_START = "user_launcher_app_game_start";

    public static final String APP_START = "user_launcher_app_start";

    public static final String EMPTY = "";
}
