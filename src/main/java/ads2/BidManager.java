/*
 * Keeps one shared set of bidding ad items, collects the bids they return and shows or reports on
 * the highest one. configure clears all state and builds at most one PriceAuctionItem from two
 * config values, wiring it to itemListener and eventForwarder. Each successful bid lands in
 * itemsById, keyed by ad unit id, and sortedItems is rebuilt from that map in descending price
 * order. showItem, reportPrice and reportPriceDetail all act on the head of sortedItems, so
 * configure must run and a bid must succeed before they do anything. Display events reach the app
 * through eventForwarder, which also releases an ExtendedAd once it is closed.
 */
package ads2;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import ads4.AdItem;
import ads4.AdDisplayListener;
import ads5.AdShowCallback;
import ads5.ExtendedAd;
import app.messaging.AppContextHolder;
import codec.StringDecoder;
import auction.PriceAuctionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 竞价广告管理类
 */
public class BidManager {
    /**
     * Read only as the log tag in the fallback branch of normalizeType.
     */
    private final String tag = StringDecoder.decode(new byte[]{}, "");
    /**
     * Set by configure from the config map; an item is built only when this and placementId are
     * both non-empty.
     */
    private String publisherId = null;
    private String placementId = null;
    /**
     * Only configure adds to this list, and it clears the list first, so it holds at most one
     * item.
     */
    private List<ExtendedAd> items = null; //竞价广告项列表
    private AdShowCallback itemListener = null; //竞价广告回调监听器
    /**
     * A later success from the same ad unit id replaces the earlier entry, so each unit takes part
     * in sorting only once, at its latest price.
     */
    private Map<String, ExtendedAd> itemsById = null; //以广告项id为key的竞价广告项Map
    /**
     * Removing the head in showItem leaves itemsById unchanged, so the next sortItems call
     * rebuilds this list from every stored item.
     */
    private List<ExtendedAd> sortedItems = null; //已经返回出价的竞价广告项列表(降序排列)

    /**
     * May be null; every forwarding method checks it before calling, so events simply go nowhere
     * until setListener is called.
     */
    private AdDisplayListener listener; //应用广告事件监听器
    /**
     * Items hold this forwarder rather than the app listener, so setListener can swap the listener
     * after items exist and later events still reach the new one.
     */
    private final AdDisplayListener eventForwarder; //广告事件转发器

    /**
     * 私有构造函数
     */
    private BidManager() {
        // 初始化竞价广告项列表
        items = new ArrayList<ExtendedAd>();
        // 初始化以id为key的广告项Map
        itemsById = new HashMap<String, ExtendedAd>();
        // 初始化已排序广告项列表
        sortedItems = new ArrayList<ExtendedAd>();
        // 初始化事件转发器
        eventForwarder = new AdDisplayListener() {
            @Override
            public void onAdShown(AdItem item) {
                if (listener != null) {
                    listener.onAdShown(item);
                }
            }
            @Override
            public void onAdClicked(AdItem item) {
                if (listener != null) {
                    listener.onAdClicked(item);
                }
            }
            @Override
            public void onAdCompleted(AdItem item) {
                if (listener != null) {
                    listener.onAdCompleted(item);
                }
            }
            @Override
            public void onAdClosed(AdItem item) {
                // The app listener is called before release, so it still gets the item in its
                // pre-release state.
                if (listener != null) {
                    listener.onAdClosed(item);
                }
                // 若广告类型是扩展广告类型，则释放该广告项
                if (item instanceof ExtendedAd) {
                    ((ExtendedAd) item).release();
                }
            }
        };
        // 初始化广告回调监听器
        itemListener = new AdShowCallback() {
            // Receives a returned bid and keeps the ranking current; later calls to getTopPrice,
            // showItem and the report methods read the result.
            @Override
            public void onSuccess(ExtendedAd item) { //成功回调
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                item.getLabel();
                StringDecoder.decode(new byte[]{}, "");
                item.getPrice();
                // 维护排序后列表
                itemsById.put(item.getAdUnitId(), item);
                // With one entry in the map, that entry is the item just put, so the list is set
                // directly and no sort is needed. Example: A bids 2.0 and gives [A]; then B bids
                // 3.5, the size becomes 2 and sortItems gives [B, A].
                if (itemsById.size() > 1) {
                    sortItems();
                } else {
                    sortedItems.clear();
                    sortedItems.add(item);
                }
            }

            // A failure adds nothing to itemsById or sortedItems, so this bid cannot become the
            // head that is shown or reported.
            @Override
            public void onFailure(ExtendedAd item, int code, String err) { //失败回调
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
                item.getLabel();
                StringDecoder.decode(new byte[]{}, "");
                StringDecoder.decode(new byte[]{}, "");
            }
        };
    }

    /**
     * 转换出价类型
     *
     * @param type 广告出价类型
     * @return 对应出价类型
     */
    private String normalizeType(String type) {
        // Lowercasing makes the match ignore case; a null type throws NullPointerException here,
        // so callers must pass a non-null value.
        String lowerType = type.toLowerCase();
        // Only the case for hash -880962223 leaves this starting value in place, because it breaks
        // out of the block without assigning.
        int index = 23;
        // A full match uses break matched to skip the reset to -1 below. A hash hit whose equals
        // check fails breaks only the switch and falls through to -1, so two strings that share a
        // hash cannot be confused.
        matched:
        {
            switch (lowerType.hashCode()) {
                case -2103662841:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 7;
                        break matched;
                    }
                    break;
                case -1989488427:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 26;
                        break matched;
                    }
                    break;
                case -1659232909:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 3;
                        break matched;
                    }
                    break;
                case -1548324836:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 32;
                        break matched;
                    }
                    break;
                case -1249910051:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 0;
                        break matched;
                    }
                    break;
                case -1202339906:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 11;
                        break matched;
                    }
                    break;
                case -1183962098:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 12;
                        break matched;
                    }
                    break;
                case -995541405:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 20;
                        break matched;
                    }
                    break;
                case -927389981:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 13;
                        break matched;
                    }
                    break;
                case -925140789:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 34;
                        break matched;
                    }
                    break;
                case -898964491:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 21;
                        break matched;
                    }
                    break;
                case -880962223:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        break matched;
                    }
                    break;
                case -851629775:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 31;
                        break matched;
                    }
                    break;
                case -805296079:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 27;
                        break matched;
                    }
                    break;
                case -737882127:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 28;
                        break matched;
                    }
                    break;
                case -641432653:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 8;
                        break matched;
                    }
                    break;
                case -450782843:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 24;
                        break matched;
                    }
                    break;
                case -114365727:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 33;
                        break matched;
                    }
                    break;
                case 3321844:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 15;
                        break matched;
                    }
                    break;
                case 3343802:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 14;
                        break matched;
                    }
                    break;
                case 3377581:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 18;
                        break matched;
                    }
                    break;
                case 3534794:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 22;
                        break matched;
                    }
                    break;
                case 92662128:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 29;
                        break matched;
                    }
                    break;
                case 107475191:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 9;
                        break matched;
                    }
                    break;
                case 112097682:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 30;
                        break matched;
                    }
                    break;
                case 120622653:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 17;
                        break matched;
                    }
                    break;
                case 351326451:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 25;
                        break matched;
                    }
                    break;
                case 497130182:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 4;
                        break matched;
                    }
                    break;
                case 687417174:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 10;
                        break matched;
                    }
                    break;
                case 858351559:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 6;
                        break matched;
                    }
                    break;
                case 868451726:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 19;
                        break matched;
                    }
                    break;
                case 1126045977:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 16;
                        break matched;
                    }
                    break;
                case 1179703863:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 1;
                        break matched;
                    }
                    break;
                case 1439331115:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 2;
                        break matched;
                    }
                    break;
                case 1788315269:
                    if (lowerType.equals(StringDecoder.decode(new byte[]{}, ""))) {
                        index = 5;
                        break matched;
                    }
                    break;
                default:
                    break;
            }
            // Reached only when no case both matched the hash and passed equals.
            index = -1;
        }
        // Turns the index into the returned string; several indices share one result (1 to 3, 6 to
        // 8, 26 to 27, 31 to 32).
        switch (index) {
            case 0:
                return StringDecoder.decode(new byte[]{}, "");
            case 1:
            case 2:
            case 3:
                return StringDecoder.decode(new byte[]{}, "");
            case 4:
                return StringDecoder.decode(new byte[]{}, "");
            case 5:
                return StringDecoder.decode(new byte[]{}, "");
            case 6:
            case 7:
            case 8:
                return StringDecoder.decode(new byte[]{}, "");
            case 9:
                return StringDecoder.decode(new byte[]{}, "");
            case 10:
                return StringDecoder.decode(new byte[]{}, "");
            case 11:
                return StringDecoder.decode(new byte[]{}, "");
            case 12:
                return StringDecoder.decode(new byte[]{}, "");
            case 13:
                return StringDecoder.decode(new byte[]{}, "");
            case 14:
                return StringDecoder.decode(new byte[]{}, "");
            case 15:
                return StringDecoder.decode(new byte[]{}, "");
            case 16:
                return StringDecoder.decode(new byte[]{}, "");
            case 17:
                return StringDecoder.decode(new byte[]{}, "");
            case 18:
                return StringDecoder.decode(new byte[]{}, "");
            case 19:
                return StringDecoder.decode(new byte[]{}, "");
            case 20:
                return StringDecoder.decode(new byte[]{}, "");
            case 21:
                return StringDecoder.decode(new byte[]{}, "");
            case 22:
                return StringDecoder.decode(new byte[]{}, "");
            case 23:
                return StringDecoder.decode(new byte[]{}, "");
            case 24:
                return StringDecoder.decode(new byte[]{}, "");
            case 25:
                return StringDecoder.decode(new byte[]{}, "");
            case 26:
            case 27:
                return StringDecoder.decode(new byte[]{}, "");
            case 28:
                return StringDecoder.decode(new byte[]{}, "");
            case 29:
                return StringDecoder.decode(new byte[]{}, "");
            case 30:
                return StringDecoder.decode(new byte[]{}, "");
            case 31:
            case 32:
                return StringDecoder.decode(new byte[]{}, "");
            case 33:
                return StringDecoder.decode(new byte[]{}, "");
            case 34:
                return StringDecoder.decode(new byte[]{}, "");
            // An unmatched type is logged and returned exactly as passed in, in its original case
            // rather than lowercased.
            default:
                Log.e(tag, StringDecoder.decode(new byte[]{}, "") + type);
                return type;
        }
    }

    /**
     * Created on the first getInstance call; every later call returns the same object, so all
     * callers share its lists, map and listener.
     */
    private static BidManager instance;

    static public BidManager getInstance() {
        if (instance == null) {
            instance = new BidManager();
        }
        return instance;
    }

    /**
     * 竞价广告项排序
     */
    private synchronized void sortItems() {
        // 按出价由高到低排列
        if (itemsById != null && itemsById.size() > 0) {
            // The list is rebuilt from the map values on each sort rather than patched, so
            // duplicates and stale order cannot build up.
            sortedItems.clear();
            sortedItems.addAll(itemsById.values());

            // Equal prices compare as 0, and Collections.sort is stable, so tied items keep the
            // map's iteration order.
            Collections.sort(sortedItems, new Comparator<ExtendedAd>() {
                @Override
                public int compare(ExtendedAd o1, ExtendedAd o2) {
                    double p2 = o2.getPrice(); //出价价格
                    double p1 = o1.getPrice();
                    // Returns -1 when o1 has the higher price, which sorts in descending order.
                    // Example: o1 at 5.0 and o2 at 3.0 give p2 - p1 = -2.0, so -1 is returned and
                    // o1 comes first.
                    return p2 - p1 < 0.0 ? -1 : (p2 - p1 > 0.0 ? 1 : 0);
                }
            });
        }
    }

    /**
     * 获取已返回出价的竞价广告项中的最高出价
     *
     * @return double 最高出价
     */
    public double getTopPrice() {
        // Returns 0.0 when no bid has come back.
        if (sortedItems != null && sortedItems.size() > 0) {
            double topPrice = sortedItems.get(0).getPrice(); //出价由高到低，默认首项价格最高
            // The scan takes the maximum over the whole list, so the result is right even if the
            // order is stale. Example: [3.0, 5.0] still gives 5.0.
            if (sortedItems.size() > 1) {
                for (ExtendedAd item : sortedItems) {
                    if (topPrice < item.getPrice()) {
                        topPrice = item.getPrice();
                    }
                }
            }
            return topPrice;
        }
        return 0.0;
    }

    /**
     * 判断是否存在可用的广告项
     *
     * @param placementId 广告位ID
     * @return {@code true}: 可用<br>{@code false}: 不可用
     */
    public boolean hasReadyItem(String placementId) {
        // Returns true as soon as any configured item reports isReady; it returns false when
        // configure has created no item.
        if (items != null && items.size() > 0) {
            boolean ready = false;
            for (int i = 0; i < items.size(); i++) {
                ready = items.get(i).isReady();
                if (ready) { //若存在可用广告项，则break
                    break;
                }
            }
            return ready;
        }
        return false;
    }


    /**
     * 上报出价
     *
     * @param winPrice our winPrice
     * @param winType  our winType
     */
    public void reportPrice(double winPrice, String winType) {
        // Reports only to the current highest bidder, and only when it is a PriceAuctionItem; the
        // winType is normalized first. With no bids the call does nothing.
        if (sortedItems != null && sortedItems.size() > 0 && sortedItems.get(0) instanceof PriceAuctionItem) {
            ((PriceAuctionItem) sortedItems.get(0)).reportPrice(winPrice, normalizeType(winType));
        }
    }

    /**
     * 上报出价及排名
     *
     * @param winPrice our winPrice
     * @param winType  our winType
     * @param rank     排名
     */
    public void reportPriceDetail(double winPrice, String winType, int rank) {
        // Same rule as reportPrice, with the caller's rank passed through unchanged.
        if (sortedItems != null && sortedItems.size() > 0 && sortedItems.get(0) instanceof PriceAuctionItem) {
            ((PriceAuctionItem) sortedItems.get(0)).reportPriceWithRank(winPrice, normalizeType(winType), rank);
        }
    }

    /**
     * Show the first ad item of {@code sortedItems} and remove it from the list.
     *
     * @param activity activity
     * @param pos      唯一id
     */
    public void showItem(Activity activity, String pos) {
        // The head is shown and then dropped, so a second call shows the next highest bid. An
        // empty list makes the call do nothing.
        if (sortedItems != null && sortedItems.size() > 0) {
            sortedItems.get(0).show(activity, pos);
            sortedItems.remove(0);
        }
    }

    /**
     * 配置发起广告请求需要的竞价广告项的appid和posid,并根据该信息实例化对应的竞价广告项
     *
     * @param config 配置参数
     */
    public void configure(Map<String, String> config) {
        // A null config leaves every field and collection as it was.
        if (config != null) {
            // 初始化竞价广告项列表，以id为key的竞价广告项Map和已排序广告项列表
            items.clear();
            // Clearing the map and the sorted list as well means bids from an earlier
            // configuration cannot be shown or reported after reconfiguring.
            itemsById.clear();
            sortedItems.clear();

            // Both ids are read under decoded keys; a missing key yields null, which
            // TextUtils.isEmpty treats as empty.
            publisherId = config.get(StringDecoder.decode(new byte[]{}, ""));
            placementId = config.get(StringDecoder.decode(new byte[]{}, ""));
            // If either id is null or empty, items stays empty and hasItems returns false until a
            // later configure succeeds.
            if (!TextUtils.isEmpty(publisherId) && !TextUtils.isEmpty(placementId)) {
                // The item gets the application context, a decoded constant and the two ids.
                PriceAuctionItem item = new PriceAuctionItem(AppContextHolder.getAppContext(), StringDecoder.decode(new byte[]{}, ""), publisherId, placementId);
                // Wiring the bid callback here is what routes this item's results into itemsById
                // and sortedItems.
                item.setShowCallback(itemListener);
                // Display events go through the forwarder, not straight to listener, so close
                // handling and release always run.
                item.setDisplayCallback(eventForwarder);
                items.add(item);
            }
        }
    }

    /**
     * sortedItems size > 0
     * @return {@code true}表示已经返回出价的广告项个数大于0
     */
    public boolean hasSortedItems() {
        // No null check is needed: the field is assigned in the constructor and is only cleared
        // after that, never reassigned.
        return sortedItems.size() > 0;
    }

    /**
     * items size > 0
     * @return {@code true}表示竞价广告项个数大于0
     */
    public boolean hasItems() {
        // True after a configure call that had both ids, even before any bid has come back.
        return items.size() > 0;
    }

    /**
     * 便捷设置广告事件监听器
     * @param listener 广告事件监听器
     */
    public void setListener(AdDisplayListener listener) {
        // Can be set before or after configure, since the forwarder reads this field on each
        // event; passing null stops events from being delivered.
        this.listener = listener;
    }
}
