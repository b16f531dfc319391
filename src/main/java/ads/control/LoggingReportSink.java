package ads.control;

import android.util.Log;

import java.util.List;

import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SettingsRecord;
import codec.StringDecoder;

public class LoggingReportSink implements EventSink {
    private static String TAG = StringDecoder.decode(new byte[]{}, "");

    @Override
    public boolean setEventList(List<ConfigRecord> eventList) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setVersion(String message) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + message);
    }

    @Override
    public boolean removeValue(String totalThreads) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setRegion(String str) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + enabled);
        return true;
    }

    @Override
    public boolean isValid(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean isSupported(String msg) {
        return true;
    }

    @Override
    public boolean hasValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setCampaign(String str) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void setTimeout(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
    }

    @Override
    public boolean setHost(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public boolean setAdId(String applicationId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public void reset() {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setOption(String applicationId) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public boolean setReports(List<SettingsRecord> settingsRecords) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void updateValue(String message) {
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

    @Override
    public boolean setPlacements(List<RecordHolder> placements) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void clearSession(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean validateValue(String value) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setToken(String message) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public boolean setUserId(String cannedText) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                ""));
        return true;
    }

    @Override
    public void setLanguage(String language) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + language);
    }

    @Override
    public boolean putString(String content) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }

    @Override
    public void resetValue(String message) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public void logMessage(String message) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + message);
    }

    @Override
    public boolean setEndpoint(String str) {
        Log.e(TAG, StringDecoder.decode(new byte[]{},
                "") + str);
        return true;
    }

    @Override
    public void setInfo(String msg) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + msg);
    }

    @Override
    public void setPrefix(String str) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, "") + str);
    }

    @Override
    public boolean setEvents(List<ConfigRecord> entityType) {
        Log.e(TAG, StringDecoder.decode(new byte[]{}, ""));
        return true;
    }
}
