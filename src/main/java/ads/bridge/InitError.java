/*
 * Error value for a failed plugin start; the hub fills it with code 100 and the failure reason.
 */
package ads.bridge;

public class InitError {

    public int code;
    public String message;

    public InitError(int code, String msg) {
        this.code = code;
        this.message = msg;
    }
}
