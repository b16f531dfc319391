/*
 * Fetches ad configuration and ad data through AdNetwork, turns the JSON replies into model
 * objects, and hands them to DeferredEventManager re-serialized as JSON. A successful bus result
 * (onSuccess) triggers fetchConfig, whose reply goes to setRegion. fetchAdsByIds fills pendingAds
 * and feeds setEndpoint. requestAd and requestAdWithParams send a request for one ad and pass the
 * reply to setOption, with that ad's status label looked up in pendingAds. A report gets a
 * non-default status only if fetchAdsByIds has already loaded that id. The single instance is
 * created on the first getInstance call.
 */
package app.session2;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import eventbus.BusListener;
import ads.control.DeferredEventManager;
import app.config.SdkInitializer;
import app.model.Detail;
import app.model.ItemList;
import app.model.ViewConfig;
import request.AdRequest;
import request.AdRequestParams;
import network.AdNetwork;
import codec.StringDecoder;
import callback.ResponseCallback;
import response.AdResponse;
import response.ApiResponse;
import api.AdInfoResponse;
import api.AdListResponse;
import api.AdReportResult;

/**
 * 请求广告配置，并把解析结果交给 DeferredEventManager
 */
public class ConfigRepository implements BusListener{
    public final String logTag = StringDecoder.decode(new byte[]{}, "");
    private static ConfigRepository instance;
    /**
     * Ad entries from the last non-empty fetchAdsByIds reply, keyed by id, used to build report
     * status labels.
     */
    private Map<Integer, AdListResponse.AdInfo> pendingAds = new HashMap<Integer, AdListResponse.AdInfo>();
    private ConfigRepository(){}

    public static ConfigRepository getInstance(){
        if( instance == null ){
            instance = new ConfigRepository();
        }
        return instance;
    }

    private void parseAdList(String json){
        ApiResponse<AdListResponse.AdListData> res = SdkInitializer.getRegistry().parseJson(json, AdListResponse.class);
        // A non-zero code is logged with the server message and nothing is forwarded, leaving
        // pendingAds and DeferredEventManager unchanged.
        if( res.code != 0 ){
            Log.e(logTag, res.message);
            return;
        }
        if( res.data == null ){
            return;
        }
        List<AdListResponse.AdInfo> items = res.data.items;
        // A missing or empty item list also leaves pendingAds as it was; only a non-empty list
        // clears and refills it.
        if( items != null && items.size() > 0 ){
            List<ItemList.ItemGroup> groups = new ArrayList<ItemList.ItemGroup>();
            pendingAds.clear();
            for(int i=0; i<items.size(); i++){
                // Each ad becomes a group ranked by its id and carrying its items and timing; the
                // whole group list is sent as one JSON string.
                ItemList.ItemGroup group = new ItemList.ItemGroup();
                group.rank = items.get(i).id;
                group.items = items.get(i).items;
                group.timing = items.get(i).timing;
                groups.add(group);
                // A later entry with a duplicate id overwrites the earlier one in pendingAds,
                // while groups keeps both.
                pendingAds.put(items.get(i).id, items.get(i));
            }
            DeferredEventManager.getInstance().setEndpoint(SdkInitializer.getRegistry().toJson(groups));
        }
    }

    private void parseAdInfoList(String json){
        ApiResponse<List<AdInfoResponse.AdInfoItem>> res = SdkInitializer.getRegistry().parseJson(json, AdInfoResponse.class);
        if( res.code != 0 ){
            Log.e(logTag, res.message);
            return;
        }
        if( res.data == null ){
            return;
        }
        List<AdInfoResponse.AdInfoItem> list = res.data;
        // Unlike parseAdList, an empty list still calls setRegion, passing a fixed decoded string
        // instead of serialized params.
        if( list.size() > 0 ) {
            List<ViewConfig.ViewParams> paramsList = new LinkedList<ViewConfig.ViewParams>();
            for(int i=0; i<list.size(); i++){
                AdInfoResponse.AdInfoItem item = list.get(i);
                ViewConfig.ViewParams params = new ViewConfig.ViewParams();
                fillAdInfo(item, params);
                paramsList.add( params );
            }
            DeferredEventManager.getInstance().setRegion(SdkInitializer.getRegistry().toJson(paramsList));
        }else{
            DeferredEventManager.getInstance().setRegion(StringDecoder.decode(new byte[]{}, ""));
        }
    }

    /**
     * Status 1, 2 and 4 each map to their own label; any other status, or a null item, gets the
     * default label.
     */
    private String getAdStatus(AdListResponse.AdInfo item){
        if( item != null ){
            int status = item.status;
            if( status == 1 ){
                return StringDecoder.decode(new byte[]{}, "");
            }else if( status == 2 ){
                return StringDecoder.decode(new byte[]{}, "");
            }else if( status == 4 ){
                return StringDecoder.decode(new byte[]{}, "");
            }
        }
        return StringDecoder.decode(new byte[]{}, "");
    }

    /**
     * The reply code becomes the entry level, and the server message is copied only when that code
     * is non-zero, so successful entries carry no name.
     */
    private void sendAdReport(int id, String body, String status){
        AdReportResult res = SdkInitializer.getRegistry().parseJson(body, AdReportResult.class);
        Detail.DetailEntry entry = new Detail.DetailEntry();
        entry.level = res.code;
        entry.note = status;
        entry.code = id;
        if( entry.level != 0 ){
            entry.name = res.message;
        }
        DeferredEventManager.getInstance().setOption(SdkInitializer.getRegistry().toJson(entry));
    }

    /**
     * Copies the item id, weight and summary, plus the linked ad's id and status label when an ad
     * is linked, into the view params.
     */
    private void fillAdInfo(AdInfoResponse.AdInfoItem item, ViewConfig.ViewParams params) {
        params.index = item.id;
        AdListResponse.AdInfo adInfo = item.info;
        if( adInfo != null ){
            params.count = adInfo.id;
            params.hint = getAdStatus( adInfo );
        }
        params.weight = item.weight;
        params.summary = item.summary;
        // Types 3 and 4 each get their own tag; every other type shares one tag.
        if( item.type == 3 ){
            params.tag = StringDecoder.decode(new byte[]{}, "");
        }else if( item.type == 4 ){
            params.tag = StringDecoder.decode(new byte[]{}, "");
        }else{
            params.tag = StringDecoder.decode(new byte[]{}, "");
        }
        AdInfoResponse.AdImage image = item.image;
        // The caption is set only for a non-empty image url; otherwise it keeps the ViewParams
        // default.
        if( image != null && !TextUtils.isEmpty(image.url) ){
            params.caption = item.image.url;
        }
    }

    public void uploadAdInfo(String json ){
        // Any exception while parsing or converting is caught and printed, so a malformed item
        // sends nothing to setHost.
        try{
            AdInfoResponse.AdInfoItem res = SdkInitializer.getRegistry().parseJson(json, AdInfoResponse.AdInfoItem.class);
            ViewConfig.ViewParams params = new ViewConfig.ViewParams();
            fillAdInfo(res, params);
            DeferredEventManager.getInstance().setHost(SdkInitializer.getRegistry().toJson(params));
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void fetchConfig(){
        AdRequest request = new AdRequest();
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback(){
            @Override
            public void onResponse(AdResponse response) {
                // Empty bodies are dropped, so no failure is passed on from this request.
                if( !TextUtils.isEmpty(response.body) ){
                    parseAdInfoList(response.body);
                }
            }
        });
    }

    public void requestAd(final int adId, String param){
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty param is replaced by a fixed decoded default, then stored under a single
        // decoded key.
        if( TextUtils.isEmpty(param) ){
            param = StringDecoder.decode(new byte[]{}, "");
        }
        params.put(StringDecoder.decode(new byte[]{}, ""), param);
        AdRequestParams request = new AdRequestParams();
        request.adId = adId;
        request.params = params;
        request.path = StringDecoder.decode(new byte[]{}, "");
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback(){
            @Override
            public void onResponse(AdResponse response) {
                if( !TextUtils.isEmpty(response.body) ){
                    // The status label is read from pendingAds when the reply arrives; an id that
                    // fetchAdsByIds never loaded gets the default label.
                    sendAdReport(adId, response.body, getAdStatus(pendingAds.get(adId)));
                }
            }
        });
    }

    /**
     * Same flow as requestAd, but the caller's map is sent as given, with no default value filled
     * in.
     */
    public void requestAdWithParams(final int adId, Map<String, String> params){
        AdRequestParams request = new AdRequestParams();
        request.adId = adId;
        request.params = params;
        request.path = StringDecoder.decode(new byte[]{}, "");
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback(){
            @Override
            public void onResponse(AdResponse response) {
                if( !TextUtils.isEmpty(response.body) ){
                    sendAdReport(adId, response.body, getAdStatus(pendingAds.get(adId)));
                }
            }
        });
    }

    public void fetchAdsByIds(List<Integer> ids){
        AdRequest request = new AdRequest();
        List<String> data = new LinkedList<String>();
        // Ids are sent as strings; a null element becomes the text "null".
        for (Integer id : ids) {
            data.add(String.valueOf(id));
        }
        request.ids = data;
        AdNetwork.getInstance().request(StringDecoder.decode(new byte[]{}, ""), request, new ResponseCallback(){
            @Override
            public void onResponse(AdResponse response) {
                if( !TextUtils.isEmpty(response.body) ){
                    parseAdList(response.body);
                }
            }
        });
    }

    public void onStart() {
    }

    /**
     * A successful bus result starts the configuration fetch; onStart and onFailure do nothing.
     */
    public void onSuccess(String message) {
        fetchConfig();
    }

    public void onFailure(String message) {
    }

    /**
     * Numbered bus events are ignored by this listener.
     */
    @Override
    public void onEvent(int event, Object message) {}
}
