/*
 * Adapts the wide EventSink interface to one abstract dispatch(key, value) call, so a subclass
 * only has to implement a single method. Each interface method builds its key with
 * StringDecoder.decode and passes a string value. Plain strings go through as given, booleans
 * become text by concatenation, and list arguments are serialised with the JSON converter from
 * SdkInitializer.getRegistry(). Methods that return boolean hand back whatever dispatch returns,
 * so the subclass decides whether a value counts as accepted. Void methods discard that result.
 */
package ads.control;

import java.util.List;

import app.config.ConfigRecord;
import app.config.RecordHolder;
import app.config.SdkInitializer;
import app.config.SettingsRecord;
import codec.StringDecoder;

/**
 * Base EventSink that forwards every call as a key/value pair to dispatch().
 */
public abstract class AbstractEventForwarder implements EventSink
{
    public AbstractEventForwarder(){}

    /**
     * Receives every forwarded call, and its boolean becomes the return value of each boolean
     * interface method. A caller such as DeferredEventManager treats false from setEvents and the
     * similar setters as a rejection and caches the value for a later flush.
     */
    protected abstract boolean dispatch(String key, String value);

    @Override
    public boolean setEvents(List<ConfigRecord> events)
    {
        // The registry is fetched at call time, so SdkInitializer must have set it up before any
        // list-valued setter runs. dispatch sees the JSON text, not the list itself.
        return dispatch(StringDecoder.decode(new byte[]{}, ""), SdkInitializer.getRegistry().toJson
                (events));
    }

    @Override
    public void logMessage(String message)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), message);
    }

    @Override
    public boolean setOption(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean setUserId(String userId){
        return dispatch(StringDecoder.decode(new byte[]{}, ""), userId);
    }

    @Override
    public boolean setEnabled(boolean enabled)
    {
        // String concatenation turns the flag into the text true or false before it reaches
        // dispatch.
        return dispatch(StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean putString(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean validateValue(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean hasValue(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean setCampaign(String campaign)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), campaign);
    }

    @Override
    public void resetValue(String value)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setAdId(String adId)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), adId);
    }

    @Override
    public boolean removeValue(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public void reset()
    {
        // Both key and value come from StringDecoder.decode, so no caller data reaches dispatch on
        // reset.
        dispatch(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
    }

    @Override
    public boolean setToken(String token)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), token);
    }
    @Override
    public boolean setEventList(List<ConfigRecord> eventList)
    {
        // Uses the same JSON path as setEvents; only the element type of the list differs.
        return dispatch(StringDecoder.decode(new byte[]{}, ""),
                    SdkInitializer.getRegistry().toJson(eventList));
    }

    @Override
    public boolean setReports(List<SettingsRecord> reports)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""),
                SdkInitializer.getRegistry().toJson(reports));
    }

    @Override
    public boolean setHost(String host)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), host);
    }

    @Override
    public boolean setPlacements(List<RecordHolder> placements)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), SdkInitializer.getRegistry().toJson(placements));
    }

    @Override
    public boolean setEndpoint(String endpoint){
        return dispatch(StringDecoder.decode(new byte[]{}, ""), endpoint);
    }


    @Override
    public boolean setRegion(String region)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), region);
    }

    @Override
    public void setInfo(String info)
    {
        // Concatenating with an empty string turns a null info into the text null instead of
        // passing null to dispatch.
        dispatch(StringDecoder.decode(new byte[]{}, ""), "" + info);
    }

    @Override
    public void setTag(String tag)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), tag);
    }

    @Override
    public void setMode(String mode)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), mode);
    }

    @Override
    public void clearSession(String value)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean isSupported(String value)
    {
        // Whether a value is supported or valid is decided entirely by dispatch; this class
        // applies no test of its own.
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }

    @Override
    public boolean isValid(String value)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }


    @Override
    public void updateValue(String value)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), value);
    }


    @Override
    public void setVersion(String value)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setPrefix(String prefix)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), prefix);
    }

    @Override
    public void setLanguage(String language)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), language);
    }


    @Override
    public void setTimeout(String timeout)
    {
        // This is a void method, so dispatch's result is dropped and the caller cannot see a
        // rejection.
        dispatch(StringDecoder.decode(new byte[]{}, ""), timeout);
    }
}
