/*
 * Singleton EventSink that forwards each call to a replaceable delegate, starting with a
 * LoggingReportSink until setDelegate installs another. For events, placements, the event list,
 * reports, endpoint, host, region, user id, ad id and campaign, a false return from the delegate
 * stores the argument in PendingState. Only the latest rejected value of each is kept. setEnabled
 * and setToken store their argument on every call. flush() does nothing beyond a setInfo report
 * until ActivityLifecycleHandler is attached. Once attached, it refreshes Analytics, resets the
 * delegate and replays the stored values through this class's own setters.
 */
package ads.control;

import android.text.TextUtils;

import com.sdk.chartboost.Libraries.events.EventLog;

import java.util.List;

import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SettingsRecord;
import app.launch.Analytics;
import codec.StringDecoder;

/**
 * Wraps the actual EventSink with a LoggingReportSink until setDelegate() is called.
 * Values that the current EventSink does not accept are cached, and flush()
 * delivers the cached values to the delegate.
 */
@SuppressWarnings("unused")
public class DeferredEventManager implements EventSink
{
    private final String name = StringDecoder.decode(new byte[]{}, "");

    /**
     * One shared store whose fields are not cleared when a replay succeeds, so every later flush
     * sends them again.
     */
    private final PendingState pending = new PendingState();
    /**
     * Default delegate that receives calls made before setDelegate. Its return values decide which
     * arguments get cached.
     */
    private EventSink delegate = new LoggingReportSink();
    private static DeferredEventManager instance = new DeferredEventManager();

    /**
     * inner class to contain cached properties. This data is held until
     * the actual implementation of the EventSink is set.
     */
    public static class PendingState
    {
        List<ConfigRecord> events = null;
        List<RecordHolder> placements = null;
        List<ConfigRecord> eventList = null;
        List<SettingsRecord> reports = null;
        String endpoint = null;
        String host = null;
        String region = null;
        /**
         * setEnabled and setToken write enabled and token on every call, but flush takes those two
         * values from Analytics rather than from here.
         */
        boolean enabled;
        String userId = null;
        String adId = null;
        String token;
        String campaign = null;
    }


    private DeferredEventManager(){}


    @Override
    public boolean setEvents(List<ConfigRecord> events)
    {
        // Only a rejection is cached. A later accepted call leaves an older cached list in place,
        // so flush may still replay it.
        if(!delegate.setEvents(events)){
            pending.events = events;
            return false;
        }

        return true;
    }

    @Override
    public boolean setUserId(String userId)
    {
        if(!delegate.setUserId(userId)){
            pending.userId = userId;
            return false;
        }
        return true;
     }

    @Override
    public boolean setCampaign(String campaign)
    {
        if(!delegate.setCampaign(campaign)){
            pending.campaign = campaign;
            return false;
        }
        return true;
    }

    @Override
    public boolean setAdId(String adId)
    {
        if(!delegate.setAdId(adId)){
            pending.adId = adId;
            return false;
        }
        return true;
    }

    @Override
    public boolean setEnabled(boolean enabled)
    {
        // The flag is cached before delegating, whatever the delegate returns.
        pending.enabled = enabled;

        return delegate.setEnabled(enabled);
    }

    @Override
    public boolean putString(String value)
    {
        // putString, validateValue, hasValue, removeValue, setOption, isSupported and isValid pass
        // straight through without caching, so a value rejected by one of them is not kept.
        if(!delegate.putString(value)){
            return false;
        }
        return true;
    }

    @Override
    public boolean validateValue(String value)
    {
        if(!delegate.validateValue(value)){
            return false;
        }
        return true;
    }

    @Override
    public boolean hasValue(String value)
    {
        if(!delegate.hasValue(value)){
            return false;
        }
        return true;
    }

    @Override
    public void resetValue(String value)
    {
        delegate.resetValue(value);
    }


    @Override
    public boolean removeValue(String value)
    {
        if(!delegate.removeValue(value)){
            return false;
        }
        return true;
    }

    @Override
    public void reset()
    {
        delegate.reset();
    }

    @Override
    public boolean setToken(String token)
    {
        pending.token = token;
        return delegate.setToken(token);
    }

    @Override
    public void logMessage(String message)
    {
        delegate.logMessage(message);
    }

    @Override
    public boolean setEventList(List<ConfigRecord> eventList)
    {
        if(!delegate.setEventList(eventList)){
            pending.eventList = eventList;
            return false;
        }
        return true;
    }

    @Override
    public boolean setReports(List<SettingsRecord> reports)
    {
        if(!delegate.setReports(reports)){
            pending.reports = reports;
            return false;
        }
        return true;
    }
    @Override
    public boolean setPlacements(List<RecordHolder> placements)
    {
        if(!delegate.setPlacements(placements)){
            pending.placements = placements;
            return false;
        }
        return true;
    }

    @Override
    public boolean setOption(String value)
    {
        if(!delegate.setOption(value)){
            return false;
        }
        return true;
    }


    @Override
    public boolean setEndpoint(String endpoint)
    {
        if(!delegate.setEndpoint(endpoint)){
            pending.endpoint = endpoint;
            return false;
        }
        return true;
    }

    @Override
    public boolean setHost(String host)
    {
        if(!delegate.setHost(host)){
            pending.host = host;
            return false;
        }
        return true;
    }

    @Override
    public boolean setRegion(String region)
    {
        if(!delegate.setRegion(region)){
            pending.region = region;
            return false;
        }
        return true;
    }


    @Override
    public void setInfo(String info)
    {
        delegate.setInfo(info);
    }

    @Override
    public void setTag(String tag)
    {
        delegate.setTag(tag);
    }

    @Override
    public void setMode(String mode)
    {
        delegate.setMode(mode);
    }

    @Override
    public void clearSession(String value)
    {
        delegate.clearSession(value);
    }

    @Override
    public boolean isSupported(String value)
    {
        if(!delegate.isSupported(value)){
            return false;
        }
        return true;
    }

    @Override
    public boolean isValid(String value)
    {
        if(!delegate.isValid(value)){
            return false;
        }
        return true;
    }

    @Override
    public void updateValue(String value)
    {
        delegate.updateValue(value);
    }

    @Override
    public void setVersion(String value)
    {
        delegate.setVersion(value);
    }

    @Override
    public void setPrefix(String prefix)
    {
        delegate.setPrefix(prefix);
    }


    @Override
    public void setLanguage(String language)
    {

        delegate.setLanguage(language);
    }
    @Override
    public void setTimeout(String timeout)
    {
        delegate.setTimeout(timeout);
    }


    /**
     * Eager static instance; ActivityLifecycleHandler.attach and flush both work on this same
     * object.
     */
    public static DeferredEventManager getInstance(){
        return instance;
    }

    /**
     * Replaces the delegate without replaying anything, so cached values reach the new delegate
     * only when flush runs afterwards.
     */
    public void setDelegate(EventSink delegate){
        this.delegate = delegate;
    }

    /**
     * passes any cached configuration to the delegates.
     */
    public void flush(){
        // -------------- check whether there is an activity attached
        if(!ActivityLifecycleHandler.getInstance().attached){
            // ------------- not attached: only report through setInfo
            DeferredEventManager.getInstance().setInfo(StringDecoder.decode(new byte[]{}, ""));
            // Returning here leaves every PendingState field untouched, so a flush after attach
            // can still deliver them.
            return;
        }
        // ------------- refresh analytics
        StringDecoder.decode(new byte[]{}, "");
        // Analytics is refreshed before isPrepared is read, so the enabled flag below reflects the
        // refreshed state.
        Analytics.getInstance().refresh();
        // ------------- reset the delegate
        DeferredEventManager.getInstance().reset();
        // The delegate has already been reset on the line above, so the replay that follows starts
        // from a reset delegate. isPrepared decides both the logged value and the flag passed to
        // setEnabled.
        boolean prepared = Analytics.getInstance().isPrepared();
        // ------------- log whether analytics is prepared
        EventLog.trackSimple(StringDecoder.decode(new byte[]{}, ""),
                (prepared) ? StringDecoder.decode(new byte[]{8}, "") : StringDecoder.decode(new byte[]{2}, ""),
                true);
        // This goes through this class's setEnabled, so the flag is also written to PendingState.
        setEnabled(prepared);
        // --------------- check for stored token
        if(!TextUtils.isEmpty(Analytics.getInstance().getCacheValue()))
            setToken(Analytics.getInstance().getCacheValue());
        // --------------- check pending events:
        if(pending.events != null) setEvents(pending.events);
        // ----------------- set placements:
        if(pending.placements != null){
            StringDecoder.decode(new byte[]{}, "");
            // Each replay calls this class's own setter, so a value the delegate still rejects is
            // written back to PendingState and waits for the next flush.
            setPlacements(pending.placements);
        }
        // ------------------ set the event list
        if(pending.eventList != null){
            setEventList(pending.eventList);
        }
        // ------------------ set the reports
        if(pending.reports != null) setReports(pending.reports);
        // ----------------- check the endpoint
        if(pending.endpoint != null)setEndpoint(pending.endpoint);

        if(pending.host != null) setHost(pending.host);

        if(pending.region != null) setRegion(pending.region);


        // The replay order is fixed: the four lists first, then endpoint, host and region, then
        // user id, ad id and campaign. Reordering these lines changes the order the delegate
        // receives them.
        if(pending.userId != null){
            setUserId(pending.userId);
        }
        if(pending.adId != null) setAdId(pending.adId);

        if(pending.campaign != null) setCampaign(pending.campaign);
    }
}
