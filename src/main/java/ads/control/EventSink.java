package ads.control;

import java.util.List;

import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SettingsRecord;
import app.log.LogSink;

/**
 * receives configuration and state values.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public interface EventSink extends LogSink
{

    boolean setEvents(List<ConfigRecord> events);

    boolean setEnabled(boolean enabled);
    boolean hasValue(String _e);
    boolean removeValue(String _e);
    boolean putString(String _e);

    void resetValue(String _e);
    boolean setAdId(String adId);
    boolean setCampaign(String campaign);
    boolean validateValue(String _e);
    boolean setUserId(String userId);

    void logMessage(String _e);

    void reset();

    boolean setToken(String token);

    boolean setEventList(List<ConfigRecord> events);

    boolean setReports(List<SettingsRecord> reports);
    boolean setHost(String host);
    boolean setPlacements(List<RecordHolder> _e);
    boolean setEndpoint(String endpoint);
    boolean setRegion(String region);

    void setInfo(String _e);
    void setTag(String _e);
    void setMode(String _e);
    void setLanguage(String language);
    void setTimeout(String _n);
    void updateValue(String value);
    void clearSession(String value);
    boolean isSupported(String _e);
    boolean isValid(String _e);
    boolean setOption(String value);
    void setVersion(String value);
    void setPrefix(String value);

    @Override
    default void info(String msg) {
        logMessage(msg);
    }

    @Override
    default void warn(String msg) {
        logMessage(msg);
    }

    @Override
    default void error(String msg) {
        logMessage(msg);
    }

    @Override
    default void debug(String msg) {
        logMessage(msg);
    }
}
