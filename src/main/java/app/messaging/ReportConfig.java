/*
 * Keeps one static message id. isMsgIdMatching is true only when that id is neither null nor
 * empty.
 */
package app.messaging;

import android.text.TextUtils;

public class ReportConfig {
    private static String msgId;

    public static void setMsgId(String value) {
        msgId = value;
    }

    public static String getMsgId() {
        return msgId;
    }

    public static boolean isMsgIdMatching() {
        return !TextUtils.isEmpty(msgId);
    }
}
