/*
 * An EventSink that stores and forwards nothing. Every method except isSupported writes one
 * error-level line to the Android log under TAG. Some methods append their string or boolean
 * argument to that line; the others ignore their argument. Every boolean method returns true, so a
 * caller that branches on the result always takes the success path whatever it passes in,
 * including null or empty lists. Because the methods are independent and share only the static
 * TAG, no call order is required.
 */
package ads.control;

import android.util.Log;

import java.util.List;

import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SettingsRecord;
import codec.StringDecoder;

public class LoggingReportSink implements EventSink {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    /**
     * The list is never read, so a null, empty or duplicate-filled list gives the same log line
     * and the same true result.
     */
    @Override
    public boolean setEventList(List<ConfigRecord> eventList) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    /**
     * The version is joined by string concatenation, so a null version is logged as the text
     * "null" rather than throwing.
     */
    @Override
    public void setVersion(String version) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + version);
    }

    @Override
    public boolean removeValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setRegion(String region) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    /**
     * The boolean is concatenated as the text "true" or "false". The return value is true in both
     * cases, not the flag passed in.
     */
    @Override
    public boolean setEnabled(boolean enabled) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + enabled);
        return true;
    }

    @Override
    public boolean isValid(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    /**
     * This is the only method that writes no log line. It reports support for any value, null
     * included.
     */
    @Override
    public boolean isSupported(String value) {
        return true;
    }

    @Override
    public boolean hasValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setCampaign(String campaign) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setTimeout(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
    }

    @Override
    public boolean setHost(String host) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public boolean setAdId(String adId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    /**
     * There is no state to reset, so the only effect is the log line.
     */
    @Override
    public void reset() {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setOption(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    /**
     * Like the other list setters, this returns true without reading the list.
     */
    @Override
    public boolean setReports(List<SettingsRecord> reports) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void updateValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void setTag(String tag) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + tag);
    }

    @Override
    public void setMode(String mode) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + mode);
    }

    /**
     * The RecordHolder entries are not inspected, so any list, null included, is accepted.
     */
    @Override
    public boolean setPlacements(List<RecordHolder> placements) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void clearSession(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean validateValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setToken(String token) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setUserId(String userId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public void setLanguage(String language) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + language);
    }

    @Override
    public boolean putString(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void resetValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void logMessage(String message) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + message);
    }

    /**
     * Unlike most setters, this method includes its argument in the log line, so the endpoint text
     * appears in the error log.
     */
    @Override
    public boolean setEndpoint(String endpoint) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                "") + endpoint);
        return true;
    }

    @Override
    public void setInfo(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void setPrefix(String prefix) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + prefix);
    }

    /**
     * Behaves the same as setEventList: the list is not read and the result is always true.
     */
    @Override
    public boolean setEvents(List<ConfigRecord> events) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
