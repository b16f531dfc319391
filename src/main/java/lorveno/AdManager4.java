/*
 * Keeps four lists of ad units, fills them from JSON configuration, and shows one unit per request
 * using a fixed fallback order. The eager singleton builds four listener objects in its
 * constructor and then seeds lists with placeholder units, so the lists can hold units before any
 * configuration arrives. loadAds rebuilds one list from a JSON array, re-adds a placeholder if
 * that list is still empty, and calls prepare on every unit in all four lists once SdkContext
 * reports it is initialized. Each show method picks the first loaded unit in list order, falls
 * back to a unit of a default class, and may set a pending flag that makes the matching close or
 * hidden callback reload that list again. Callers register three BannerCallbackListener targets
 * through the setters, and unset targets are skipped.
 */
package lorveno;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.sdk.chartboost.Libraries.events.EventLog;

import adapter.BackupInterstitialAdapter;
import adapter.BannerAdapter;
import adapter.BannerAdapterSecondary;
import adapter.HybridInterstitialAdapter;
import adapter.MediumRectangleAdapter;
import adapter.MultiNetworkAdapter;
import adapter.RewardedVideoAdapter;
import adapter.SecondaryMultiNetworkAdapter;

import app.ads.BannerAdManager;
import app.ads.InterstitialManager;
import app.ads.RewardedAdManager;
import app.config.AppConfig;
import app.facade.SdkContext;

import ads4.AdEventListener;
import ads4.AdStateListener;
import ads4.AdUnit;
import ads4.BannerAdUnit;
import ads4.InterstitialAdUnit;
import ads4.NativeAd;
import ads4.VideoAdUnit;
import ads4.VideoStateListener;

import codec.StringDecoder;
import listener.BannerCallbackListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdManager4 {
	private static final String TAG = StringDecoder.decode(new byte[]{}, "");
	/**
	 * Created when the class loads; the constructor runs init, so the listeners and placeholder
	 * units exist before getInstance first returns.
	 */
	private static final AdManager4 INSTANCE = new AdManager4();
	/**
	 * Receives callbacks from the units in nativeAds through adListener, and also rewarded and
	 * closed calls from landscape banner units through stateListener.
	 */
	private BannerCallbackListener eventListener;
	private BannerCallbackListener stateReportListener;
	private BannerCallbackListener reportListener;
	/**
	 * Attached to fullscreen units once, but it reads reportListener on every callback, so a later
	 * setReportListener call still takes effect for units created earlier.
	 */
	private BannerCallbackListener reportForwarder;
	private AdStateListener stateListener;
	private AdEventListener adListener;
	private VideoStateListener videoListener;

	/**
	 * Each list holds one unit kind and its matching listener; the show methods treat list order
	 * as priority.
	 */
	private List<BannerAdUnit> bannerAds = new ArrayList<BannerAdUnit>();
	private List<VideoAdUnit> videoAds = new ArrayList<VideoAdUnit>();
	private List<InterstitialAdUnit> nativeAds = new ArrayList<InterstitialAdUnit>();
	private List<NativeAd> fullscreenAds = new ArrayList<NativeAd>();
	/**
	 * These flags are cleared and then possibly set by the matching show method, and read by the
	 * matching reload*IfNeeded method when a unit closes or hides.
	 */
	private boolean bannerReloadPending = false;
	private boolean nativeReloadPending = false;
	private boolean videoReloadPending = false;
	/**
	 * True from onAdShown until onAdHidden or onAdShowFailed; while it is true, showVideo returns
	 * at once.
	 */
	private boolean videoPlaying = false;

	public static AdManager4 getInstance() {
		return INSTANCE;
	}

	private AdManager4() {
		init();
	}

	/**
	 * The listeners must be built before loadInitialAds, because ensurePlaceholder passes them to
	 * the new units; in the other order, the placeholders would get null listeners.
	 */
	private void init() {
		initAdListener();
		initStateListener();
		initReportForwarder();
		initVideoListener();

		loadInitialAds();
	}

	private void initReportForwarder() {
		// Relays every event unchanged to whatever reportListener holds at call time, and drops
		// the event when it is null.
		reportForwarder = new BannerCallbackListener() {

			@Override
			public void onAdClosed(String key) {
				if(reportListener != null) {
					reportListener.onAdClosed(key);
				}
			}

			@Override
			public void onAdShown(String key) {
				if(reportListener != null) {
					reportListener.onAdShown(key);
				}
			}

			@Override
			public void onAdClicked(String key) {
				if(reportListener != null) {
					reportListener.onAdClicked(key);
				}
			}

			@Override
			public void onAdLoadFailed(String key) {
				if(reportListener != null) {
					reportListener.onAdLoadFailed(key);
				}
			}
			
			@Override
			public void onRewarded(String key) {
				if(reportListener != null) {
					reportListener.onRewarded(key);
				}
			}
			
			@Override
			public void onAdLoaded(String key) {
				if(reportListener != null) {
					reportListener.onAdLoaded(key);
				}
			}

		};
	}

	private void initStateListener() {
		stateListener = new AdStateListener() {

			@Override
			public void onAdShown(AdUnit unit) {
				// Logging here happens only for banner units whose landscape flag is true;
				// adListener.onOrientationChanged sets that flag.
				if(unit instanceof BannerAdUnit) {
					BannerAdUnit adUnit = ((BannerAdUnit) unit);
					if(adUnit.landscape) {
						logEvent(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""),
								unit.getAdUnitId(),
								unit.getNetwork());
					}
				}
				if(stateReportListener != null) {
					stateReportListener.onAdShown(unit.getNetwork());
				}
			}

			@Override
			public void onAdClosed(AdUnit unit) {
				if(unit instanceof BannerAdUnit) {
					BannerAdUnit adUnit = ((BannerAdUnit) unit);
					if(adUnit.landscape) {
						logEvent(StringDecoder.decode(new byte[]{}, ""),
								StringDecoder.decode(new byte[]{}, ""),
								unit.getAdUnitId(),
								unit.getNetwork());

						// In landscape, one close sends two calls to eventListener, first
						// onRewarded and then onAdClosed, both keyed by the unit's network.
						if(eventListener != null) {
							eventListener.onRewarded(unit.getNetwork());
							eventListener.onAdClosed(unit.getNetwork());
						}
					}
				}
				if(stateReportListener != null) {
					stateReportListener.onAdClosed(unit.getNetwork());
				}
				// Reloads only if the last showBanner call set bannerReloadPending; otherwise it
				// does nothing.
				reloadBannerIfNeeded();
			}

			@Override
			public void onAdClicked(AdUnit unit) {
				if(stateReportListener != null) {
					stateReportListener.onAdClicked(unit.getNetwork());
				}
			}

		};
	}

	private void initAdListener() {
		adListener = new AdEventListener() {

			@Override
			public void onAdClosed(AdUnit unit) {
				if(eventListener != null) {
					eventListener.onAdClosed(unit.getNetwork());
				}
				// Same pattern as the banner close: this reloads only when showNative left
				// nativeReloadPending set.
				reloadNativeIfNeeded();
			}

			@Override
			public void onRewarded(AdUnit unit) {
				logEvent(StringDecoder.decode(new byte[]{}, ""),
						unit.getTag(),
						unit.getAdUnitId(),
						unit.getNetwork());
				if(eventListener != null) {
					eventListener.onRewarded(unit.getNetwork());
				}
			}

			@Override
			public void onAdClicked(AdUnit unit) {
				if(eventListener != null) {
					eventListener.onAdClicked(unit.getNetwork());
				}
			}

			@Override
			public void onOrientationChanged(AdUnit unit, boolean isLandscape) {
				// An orientation change reported by any unit in nativeAds sets the landscape flag
				// on every banner unit; the reporting unit itself is not read.
				if(bannerAds != null) {
					for(int i = 0; i < bannerAds.size(); i++) {
						bannerAds.get(i).landscape = isLandscape;
					}
				}
			}

			@Override
			public void onAdShown(AdUnit unit) {
				logEvent(StringDecoder.decode(new byte[]{}, ""),
						unit.getTag(),
						unit.getAdUnitId(),
						unit.getNetwork());
				if(eventListener != null) {
					eventListener.onAdShown(unit.getNetwork());
				}
			}

		};
	}

	private void initVideoListener() {
		videoListener = new VideoStateListener() {

			@Override
			public void onAdHidden(VideoAdUnit unit) {
				// videoPlaying is cleared on both hide and show failure; otherwise a failed show
				// would leave showVideo returning early on every later call.
				videoPlaying = false;
				reloadVideoIfNeeded();
			}

			@Override
			public void onAdClicked(VideoAdUnit unit) {
			}

			@Override
			public void onAdShown(VideoAdUnit unit) {
				videoPlaying = true;
			}

			@Override
			public void onAdShowFailed(VideoAdUnit unit) {
				videoPlaying = false;
				reloadVideoIfNeeded();
			}

		};
	}

	/**
	 * Compares adId with four decoded keys in turn and clears only the first list that matches; an
	 * unknown key clears nothing.
	 */
	private void clearList(String adId) {
		if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(fullscreenAds != null) {
				fullscreenAds.clear();				
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(bannerAds != null) {
				bannerAds.clear();
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(nativeAds != null) {
				nativeAds.clear();
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(videoAds != null) {
				videoAds.clear();
			}
		}
	}

	/**
	 * Adds a default-class unit only when the selected list is empty, so repeated calls never
	 * stack duplicates; coordinates of -1 are the same value loadAds uses for missing or zero
	 * positions.
	 */
	private void ensurePlaceholder(String adId) {
		if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(fullscreenAds.size() == 0) {
				NativeAd ads = new BannerAdapterSecondary(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				ads.setX(-1);
				ads.setY(-1);
				ads.setListener(reportForwarder);
				fullscreenAds.add(ads);
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(bannerAds.size() == 0) {
				BannerAdUnit ads = new SecondaryMultiNetworkAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				ads.setX(-1);
				ads.setY(-1);
				ads.setListener(stateListener);
				bannerAds.add(ads);
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(nativeAds.size() == 0) {
				InterstitialAdUnit ads = new MultiNetworkAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				ads.setX(-1);
				ads.setY(-1);
				ads.setListener(adListener);
				nativeAds.add(ads);
			}
		} else if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
			if(videoAds.size() == 0) {
				VideoAdUnit ads = new RewardedVideoAdapter(SdkContext.getApplication(), StringDecoder.decode(new byte[]{}, ""));
				ads.setX(-1);
				ads.setY(-1);
				ads.setListener(videoListener);
				videoAds.add(ads);
			}
		}
	}

	/**
	 * Order of start-up: the rewarded manager loads, then the interstitial manager loads, and then
	 * the banner manager attaches into viewGroup.
	 */
	private void initAds(Activity activity, ViewGroup viewGroup) {
		initTracking(activity);
		initViews(activity);
		initBanner(activity, viewGroup);
	}

	private void initTracking(Activity activity) {
		RewardedAdManager.getInstance().load(activity);
	}

	private void initViews(Activity activity) {
		InterstitialManager.getInstance().load(activity);
	}

	private void initBanner(Activity activity, ViewGroup viewGroup) {
		BannerAdManager.getInstance().attach(activity, viewGroup);
	}

	private void loadInitialAds() {
		ensurePlaceholder(StringDecoder.decode(new byte[]{}, ""));
		ensurePlaceholder(StringDecoder.decode(new byte[]{}, ""));
		ensurePlaceholder(StringDecoder.decode(new byte[]{}, ""));
		// The fourth key is seeded only when AppConfig.isMaxMediation() is true; otherwise the
		// list it selects starts empty until loadAds fills it.
		if(AppConfig.isMaxMediation()) {
			ensurePlaceholder(StringDecoder.decode(new byte[]{}, ""));
		}
	}

	private boolean isSdkReady() {
		return SdkContext.isInitialized();
	}

	public void loadAds(JSONArray array, String adType) {
		// A null or empty array skips clearList, so the existing units of that type stay and only
		// ensurePlaceholder and prepare run.
		if(array != null && array.length() > 0) {
			clearList(adType);

			for(int index = 0; index < array.length(); index++) {
				// optJSONObject yields null for an entry that is not an object; data.opt then
				// throws, and the catch below handles it, so one bad entry does not stop the loop.
				JSONObject data = array.optJSONObject(index);
				try {
					int x = -1;
					Object xValue = data.opt(StringDecoder.decode(new byte[]{}, ""));
					if(xValue != null) {
						try {
							// Parsing through double accepts numbers and numeric strings alike:
							// 12, "12" and "12.7" all become 12, and an unparseable value leaves
							// -1.
							x = (int) Double.parseDouble(xValue.toString());
						} catch(Exception e) {
						}
					}
					int y = -1;
					Object yValue = data.opt(StringDecoder.decode(new byte[]{}, ""));
					if(yValue != null) {
						try {
							y = (int) Double.parseDouble(yValue.toString());
						} catch(Exception e) {
						}
					}
					int level = -1;
					Object levelValue = data.opt(StringDecoder.decode(new byte[]{}, ""));
					if(levelValue != null) {
						try {
							level = (int) Double.parseDouble(levelValue.toString());
						} catch(Exception e) {
						}
					}
					// The cast throws if the value is not a String, and the catch below handles
					// that; a missing value gives null, which matches no key and so selects the
					// default adapter class.
					String adId = (String) data.opt(StringDecoder.decode(new byte[]{}, ""));
					// Zero is mapped to -1, so a zero coordinate and a missing coordinate are
					// treated the same.
					if(x == 0) x = -1;
					if(y == 0) y = -1;

					// adType picks the list; inside it, an adId equal to one decoded key selects
					// the specialised adapter, which also receives level, and any other adId gets
					// the same default class the placeholders use.
					if(StringDecoder.decode(new byte[]{}, "").equals(adType)) {
						NativeAd ads = null;
						if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
							ads = new BannerAdapter(SdkContext.getApplication(), adId);
						} else {
							ads = new BannerAdapterSecondary(SdkContext.getApplication(), adId);
						}
						ads.setX(x);
						ads.setY(y);
						ads.setListener(reportForwarder);
						fullscreenAds.add(ads);
					} else if(StringDecoder.decode(new byte[]{}, "").equals(adType)) {
						BannerAdUnit ads = null;
						if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
							ads = new BackupInterstitialAdapter(SdkContext.getApplication(), adId);
							ads.setLevel(level);
						} else {
							ads = new SecondaryMultiNetworkAdapter(SdkContext.getApplication(), adId);
						}
						ads.setX(x);
						ads.setY(y);
						ads.setListener(stateListener);
						bannerAds.add(ads);
					} else if(StringDecoder.decode(new byte[]{}, "").equals(adType)) {
						InterstitialAdUnit ads = null;
						if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
							ads = new HybridInterstitialAdapter(SdkContext.getApplication(), adId);
							ads.setLevel(level);
						} else {
							ads = new MultiNetworkAdapter(SdkContext.getApplication(), adId);
						}
						ads.setX(x);
						ads.setY(y);
						ads.setListener(adListener);
						nativeAds.add(ads);
					} else if(StringDecoder.decode(new byte[]{}, "").equals(adType)) {
						VideoAdUnit ads = null;
						if(StringDecoder.decode(new byte[]{}, "").equals(adId)) {
							ads = new MediumRectangleAdapter(SdkContext.getApplication(), adId);
							ads.setLevel(level);
						} else {
							ads = new RewardedVideoAdapter(SdkContext.getApplication(), adId);
						}
						ads.setListener(videoListener);
						ads.setX(x);
						ads.setY(y);
						videoAds.add(ads);
					}
					StringDecoder.decode(new byte[]{}, "");
					StringDecoder.decode(new byte[]{}, "");
					StringDecoder.decode(new byte[]{}, "");
					StringDecoder.decode(new byte[]{}, "");
				} catch(Exception e) {
					// Adds a placeholder only if the list is still empty, so units parsed from
					// earlier entries are kept and the loop goes on with the next entry.
					ensurePlaceholder(adType);
				}
			}
		}

		// Makes sure the list selected by adType has at least one unit even when every entry
		// failed or the array was empty.
		ensurePlaceholder(adType);

		// All four lists are prepared, not only the one just loaded, so loading one type calls
		// prepare again on units of the other types; nothing is prepared while the SDK is not
		// initialized.
		if(isSdkReady()) {
			if(fullscreenAds != null && fullscreenAds.size() > 0) {
				for(int i = 0; i < fullscreenAds.size(); i++) {
					fullscreenAds.get(i).prepare();
				}
			}
		}

		if(isSdkReady()) {
			if(bannerAds != null && bannerAds.size() > 0) {
				for(int i = 0; i < bannerAds.size(); i++) {
					bannerAds.get(i).prepare();
				}
			}
		}

		if(isSdkReady()) {
			if(nativeAds != null && nativeAds.size() > 0) {
				for(int i = 0; i < nativeAds.size(); i++) {
					nativeAds.get(i).prepare();
				}
			}
		}

		if(isSdkReady()) {
			if(videoAds != null && videoAds.size() > 0) {
				for(int i = 0; i < videoAds.size(); i++) {
					videoAds.get(i).prepare();
				}
			}
		}
	}

	public void destroyAds() {
		// Calls load on each unit of fullscreenAds only; the other three lists are left as they
		// are.
		if(fullscreenAds != null && fullscreenAds.size() > 0) {
			for(NativeAd ads: fullscreenAds) {
				ads.load();
			}
		}
	}

	/**
	 * True as soon as any banner unit reports canShow for this location; an empty list gives
	 * false.
	 */
	public boolean hasBannerAd(String location) {
		if(bannerAds != null && bannerAds.size() > 0) {
			for(BannerAdUnit ads: bannerAds) {
				if(ads.canShow(location)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Example: with [BackupInterstitialAdapter A not loaded, SecondaryMultiNetworkAdapter D
	 * loaded], D becomes the fallback, A is skipped, and D is shown at index 1 as the last loaded
	 * unit, with a reload if D is near its limit.
	 */
	public void showBanner(Activity activity, String location) {
		if(bannerAds != null && bannerAds.size() > 0) {
			boolean reload = false;
			boolean hasShow = false;
			final int size = bannerAds.size();
			SecondaryMultiNetworkAdapter defaultAds = null;
			// A single unit is shown without checking isLoaded, and reload stays false, so the
			// pending flag ends up cleared.
			if(size == 1) {
				bannerAds.get(0).show(activity, location);
				hasShow = true;
			} else {
				for(int i = 0; i < size; i++) {
					BannerAdUnit ads = bannerAds.get(i);
					// Only the first SecondaryMultiNetworkAdapter in list order becomes the
					// fallback, and the loop below can still visit it as an ordinary unit.
					if(ads instanceof SecondaryMultiNetworkAdapter) {
						defaultAds = (SecondaryMultiNetworkAdapter) ads;
						break;
					}
				}
				for(int i = 0; i < size; i++) {
					BannerAdUnit ads = bannerAds.get(i);
					if(ads instanceof BackupInterstitialAdapter) {
						if(ads.isLoaded()) {
							if(ads.canShow(location)) {
								// The near-limit check causes a reload only when the unit shown is
								// the last one in the list.
								if(ads.isNearLimit() && i == size - 1) reload = true;
								ads.show(activity, location);
							} else {
								if(defaultAds != null) {
									defaultAds.show(activity, location);
								} else {
									// A loaded unit that cannot show at this location, with no
									// fallback, lets the loop try the next unit.
									continue;
								}
							}
							hasShow = true;
							break;
						} else {
							// When the last unit is not loaded, the fallback is shown and a reload
							// is requested; without a fallback, only the reload is requested.
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show(activity, location);
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					} else {
						if(ads.isLoaded()) {
							if(ads.isNearLimit() && i == size - 1) {
								reload = true;
							}
							ads.show(activity, location);
							hasShow = true;
							break;
						} else {
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show(activity, location);
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					}
				}
			}
			if(!hasShow && (defaultAds != null)) {
				defaultAds.show(activity, location);
			}
			// The flag is reset on each call, so only the most recent show decides whether the
			// next close triggers another reload.
			bannerReloadPending = false;
			if(reload) {
				bannerReloadPending = true;
				// The reload happens now, and, through the pending flag, again when the shown unit
				// closes.
				if(bannerAds != null && bannerAds.size() > 0) {
					for(BannerAdUnit ads: bannerAds) {
						ads.reload();
					}
				}
			}
		} else {
			// An empty banner list hands the request to AdService.dismissAd with the same activity
			// and location.
			AdService.getInstance().dismissAd(activity, location);
		}
	}

	private void reloadBannerIfNeeded() {
		if(bannerReloadPending) {
			if(bannerAds != null && bannerAds.size() > 0) {
				for(int i = 0; i < bannerAds.size(); i++) {
					bannerAds.get(i).reload();
				}
			}
		}
	}

	/**
	 * Stops at the first unit whose canShow returns true; an empty list gives false.
	 */
	public boolean isNativeReady(String location) {
		boolean result = false;
		if(nativeAds != null && nativeAds.size() > 0) {
			for(InterstitialAdUnit ads: nativeAds) {
				if(ads.canShow(location)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Follows the same selection as showBanner, with HybridInterstitialAdapter as the specialised
	 * class and MultiNetworkAdapter as the fallback; an empty list goes to AdService.showAd.
	 */
	public void showNative(Activity activity, String location) {
		if(nativeAds != null && nativeAds.size() > 0) {
			boolean reload = false;
			boolean hasShow = false;
			final int size = nativeAds.size();
			MultiNetworkAdapter defaultAds = null;
			if(size == 1) {
				nativeAds.get(0).show(activity, location);
				hasShow = true;
			} else {
				for(int i = 0; i < size; i++) {
					InterstitialAdUnit ads = nativeAds.get(i);
					if(ads instanceof MultiNetworkAdapter) {
						defaultAds = (MultiNetworkAdapter) ads;
						break;
					}
				}
				for(int i = 0; i < size; i++) {
					InterstitialAdUnit ads = nativeAds.get(i);
					if(ads instanceof HybridInterstitialAdapter) {
						if(ads.isLoaded()) {
							if(ads.canShow(location)) {
								if(ads.isNearLimit() && i == size - 1) reload = true;
								ads.show(activity, location);
							} else {
								if(defaultAds != null) {
									defaultAds.show(activity, location);
								} else {
									continue;
								}
							}
							hasShow = true;
							break;
						} else {
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show(activity, location);
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					} else {
						if(ads.isLoaded()) {
							if(ads.isNearLimit() && i == size - 1) reload = true;
							ads.show(activity, location);
							hasShow = true;
							break;
						} else {
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show(activity, location);
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					}
				}
			}
			if(!hasShow && (defaultAds != null)) {
				defaultAds.show(activity, location);
			}
			nativeReloadPending = false;
			if(reload) {
				nativeReloadPending = true;
				if(nativeAds != null && nativeAds.size() > 0) {
					for(InterstitialAdUnit ads: nativeAds) {
						ads.reload();
					}
				}
			}
		} else {
			AdService.getInstance().showAd(activity, location);
		}
	}

	private void reloadNativeIfNeeded() {
		if(nativeReloadPending) {
			if(nativeAds != null && nativeAds.size() > 0) {
				for(int i = 0; i < nativeAds.size(); i++) {
					nativeAds.get(i).reload();
				}
			}
		}
	}

	/**
	 * Follows the same selection as showBanner, but uses isReady and isShowAllowed in place of
	 * isLoaded and canShow, and needs no activity; it returns at once while a video is playing.
	 */
	public void showVideo() {
		if (videoPlaying) {
			return;
		}
		if(videoAds != null && videoAds.size() > 0) {
			boolean reload = false;
			boolean hasShow = false;
			final int size = videoAds.size();
			RewardedVideoAdapter defaultAds = null;
			if(size == 1) {
				videoAds.get(0).show();
				hasShow = true;
			} else {
				for(int i = 0; i < size; i++) {
					VideoAdUnit ads = videoAds.get(i);
					if(ads instanceof RewardedVideoAdapter) {
						defaultAds = (RewardedVideoAdapter) ads;
						break;
					}
				}
				for(int i = 0; i < size; i++) {
					VideoAdUnit ads = videoAds.get(i);
					if(ads instanceof MediumRectangleAdapter) {
						if(ads.isReady()) {
							if(ads.isShowAllowed()) {
								if(ads.isNearLimit() && i == size - 1) reload = true;
								ads.show();
							} else {
								if(defaultAds != null) {
									defaultAds.show();
								} else {
									continue;
								}
							}
							hasShow = true;
							break;
						} else {
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show();
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					} else {
						if(ads.isReady()) {
							if(ads.isNearLimit() && i == size - 1) reload = true;
							ads.show();
							hasShow = true;
							break;
						} else {
							if(i == size - 1) {
								// 最后一个
								if(defaultAds != null) {
									reload = true;
									defaultAds.show();
									hasShow = true;
									break;
								}
								reload = true;
							} else {
								continue;
							}
						}
					}
				}
			}
			if(!hasShow && (defaultAds != null)) {
				defaultAds.show();
			}
			videoReloadPending = false;
			if(reload) {
				videoReloadPending = true;
				if(videoAds != null && videoAds.size() > 0) {
					for(VideoAdUnit ads: videoAds) {
						ads.reload();
					}
				}
			}
		} else {
			// An empty video list hands the request to AdService.showPendingAd.
			AdService.getInstance().showPendingAd();
		}
	}

	private void reloadVideoIfNeeded() {
		if(videoReloadPending) {
			if(videoAds != null && videoAds.size() > 0) {
				for(int i = 0; i < videoAds.size(); i++) {
					videoAds.get(i).reload();
				}
			}
		}
	}

	/**
	 * Takes no pending flag: the first ready unit is shown, and if the last unit is reached with
	 * none ready, every unit reloads and the BannerAdapterSecondary fallback is shown, ready or
	 * not. Example: [BannerAdapter not ready, BannerAdapterSecondary not ready] reloads both and
	 * then shows the second.
	 */
	public void showFullscreen(Activity activity, int location) {
		if(fullscreenAds != null && fullscreenAds.size() > 0) {
			final int size = fullscreenAds.size();
			if(size == 1) {
				// A single unit is shown without checking isReady.
				fullscreenAds.get(0).show(activity, location);
			} else {
				NativeAd defaultAds = null;
				for(int i = 0; i < size; i++) {
					if(fullscreenAds.get(i) instanceof BannerAdapterSecondary) {
						defaultAds = fullscreenAds.get(i);
						break;
					}
				}
				for(int i = 0; i < size; i++) {
					NativeAd ads = fullscreenAds.get(i);
					if(ads.isReady()) {
						ads.show(activity, location);
						break;
					} else {
						if(i == size - 1) {
							// This runs only when the last unit is not ready; an earlier ready
							// unit ends the loop with break before the loop gets here.
							for(NativeAd otherAds: fullscreenAds) {
								otherAds.reload();
							}
							if(defaultAds != null) {
								defaultAds.show(activity, location);
							}
						}
					}
				}
			}
		} else {
			AdService.getInstance().showBannerInActivity(activity, location);
		}
	}

	/**
	 * AdService gets the activity and view first, and then the three managers are loaded and
	 * attached through initAds.
	 */
	public void showInView(Activity activity, ViewGroup viewGroup) {
		AdService.getInstance().initAds(activity, viewGroup);
		initAds(activity, viewGroup);
	}

	/**
	 * Replacing the value redirects reportForwarder at once; null stops the forwarding.
	 */
	public void setReportListener(BannerCallbackListener reportListener) {
		this.reportListener = reportListener;
	}

	public void setStateReportListener(BannerCallbackListener stateReportListener) {
		this.stateReportListener = stateReportListener;
	}

	public void setEventListener(BannerCallbackListener eventListener) {
		this.eventListener = eventListener;
	}

	/**
	 * Puts eventName and the non-empty fields into a params object, wraps it with one fixed pair
	 * in an outer object, and passes that to EventLog.trackJsonDefault; a JSON exception is
	 * printed and swallowed, so a logging failure never breaks the ad callback that called it.
	 */
	private void logEvent(String eventName, String key, String adId, String network) {
		try {
			final JSONObject data = new JSONObject();
			final JSONObject params = new JSONObject();
			params.put(StringDecoder.decode(new byte[]{}, ""), eventName);
			// TextUtils.isEmpty treats null and "" alike, so either value leaves that field out of
			// params.
			if(!TextUtils.isEmpty(key)) params.put(StringDecoder.decode(new byte[]{}, ""), key);
			if(!TextUtils.isEmpty(adId)) params.put(StringDecoder.decode(new byte[]{}, ""), adId);
			if(!TextUtils.isEmpty(network)) params.put(StringDecoder.decode(new byte[]{}, ""), network);
			data.put(StringDecoder.decode(new byte[]{}, ""), StringDecoder.decode(new byte[]{}, ""));
			data.put(StringDecoder.decode(new byte[]{}, ""), params);
			EventLog.trackJsonDefault(StringDecoder.decode(new byte[]{}, ""), data);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

}
