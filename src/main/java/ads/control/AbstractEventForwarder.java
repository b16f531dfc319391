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

    protected abstract boolean dispatch(String key, String value);

    @Override
    public boolean setEvents(List<ConfigRecord> events)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), SdkInitializer.getRegistry().toJson
                (events));
    }

    @Override
    public void logMessage(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean setOption(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean setUserId(String userId){
        return dispatch(StringDecoder.decode(new byte[]{}, ""), userId);
    }

    @Override
    public boolean setEnabled(boolean enabled)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), "" + enabled);
    }

    @Override
    public boolean putString(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean validateValue(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean hasValue(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean setCampaign(String campaign)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), campaign);
    }

    @Override
    public void resetValue(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean setAdId(String adId)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), adId);
    }

    @Override
    public boolean removeValue(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public void reset()
    {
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
    public boolean setPlacements(List<RecordHolder> _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), SdkInitializer.getRegistry().toJson(_e));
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
    public void setInfo(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "" + _e);
    }

    @Override
    public void setTag(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public void setMode(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public void clearSession(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public boolean isSupported(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public boolean isValid(String _e)
    {
        return dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }


    @Override
    public void updateValue(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }


    @Override
    public void setVersion(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), "");
    }

    @Override
    public void setPrefix(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }

    @Override
    public void setLanguage(String _e)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _e);
    }


    @Override
    public void setTimeout(String _n)
    {
        dispatch(StringDecoder.decode(new byte[]{}, ""), _n);
    }
}
