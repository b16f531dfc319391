/*
 * Contract for a receiver of configuration lists and single string or boolean values, with many
 * methods returning whether the value was accepted. It extends LogSink and routes info, warn,
 * error and debug all to logMessage. An implementation therefore gets logging by implementing that
 * one method, and the four levels reach it without any distinction.
 */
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

    // DeferredEventManager takes a false result here, and from the other boolean setters it
    // caches, as a rejection and keeps the argument for flush.
    boolean setEvents(List<ConfigRecord> events);

    boolean setEnabled(boolean enabled);
    boolean hasValue(String value);
    boolean removeValue(String value);
    boolean putString(String value);

    void resetValue(String value);
    boolean setAdId(String adId);
    boolean setCampaign(String campaign);
    boolean validateValue(String value);
    boolean setUserId(String userId);

    void logMessage(String message);

    void reset();

    boolean setToken(String token);

    boolean setEventList(List<ConfigRecord> events);

    boolean setReports(List<SettingsRecord> reports);
    boolean setHost(String host);
    boolean setPlacements(List<RecordHolder> placements);
    boolean setEndpoint(String endpoint);
    boolean setRegion(String region);

    void setInfo(String info);
    void setTag(String tag);
    void setMode(String mode);
    void setLanguage(String language);
    void setTimeout(String timeout);
    void updateValue(String value);
    void clearSession(String value);
    boolean isSupported(String value);
    boolean isValid(String value);
    boolean setOption(String value);
    void setVersion(String value);
    void setPrefix(String prefix);

    @Override
    default void info(String msg) {
        // Every LogSink level ends up in logMessage, so the message text carries no level.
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
