/*
 * Relays two boolean state callbacks from the network-optimization controller to two separate sets
 * of app listeners. initSelteRa initializes the controller with the application and the SDK
 * version from AppConfig. It then registers one callback that fans out to listeners added through
 * addListener, and another that fans out to those added through addRealListener. Each set has its
 * own lock, so work on one set never blocks the other. Notifications read the list when they run,
 * so a listener registered after init is still reached by later changes.
 */
package app.seltera;

import android.app.Application;

import app.config.AppConfig;

import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.NetOptCtrl;
import com.sdk.chartboost.Libraries.Events.ads.netopt.netopt.listener.NetOptListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络优化状态管理器
 */
public class SelteRaManager {

    // --- 监听器管理 ---
    private List<SelteRaStateListener> listeners = new ArrayList<>();
    /**
     * Held by both addListener and notifyListeners. Callbacks run while it is held, so a slow
     * listener delays concurrent registrations.
     */
    private final Object listenersLock = new Object();

    // --- 单例实例 ---
    private static final SelteRaManager instance = new SelteRaManager();

    private SelteRaManager() {
    }

    public static SelteRaManager getInstance() {
        return instance;
    }

    /**
     * 通知所有监听器状态变化
     */
    private void notifyListeners(boolean isSelteRaActive) {
        synchronized (listenersLock) {
            if (listeners != null && listeners.size() > 0) {
                for (int i = 0; i < listeners.size(); i++) {
                    // Each callback is isolated: an exception from one listener is printed and the
                    // remaining listeners are still called.
                    try {
                        listeners.get(i).onSelteRaChanged(isSelteRaActive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void addListener(SelteRaStateListener listener) {
        synchronized (listenersLock) {
            // contains relies on equals, so registering the same listener twice keeps one entry
            // and it is notified once per change.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Independent second list, reached only through the controller's real-state callback set in
     * initSelteRa.
     */
    private List<SelteRaStateListener> realListeners = new ArrayList<>();
    private final Object realListenersLock = new Object();

    public void addRealListener(SelteRaStateListener listener) {
        synchronized (realListenersLock) {
            if (!realListeners.contains(listener)) {
                realListeners.add(listener);
            }
        }
    }

    private void notifyRealListeners(boolean isSelteRaActive) {
        synchronized (realListenersLock) {
            if (realListeners != null && realListeners.size() > 0) {
                for (int i = 0; i < realListeners.size(); i++) {
                    try {
                        realListeners.get(i).onSelteRaChanged(isSelteRaActive);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * No callback exists until this runs, so neither list receives any change before
     * initialization.
     */
    public void initSelteRa(Application application) {
        NetOptCtrl.getInstance().init(application, AppConfig.getSdkVersion());

        NetOptCtrl.getInstance().setSelteRaListener(new NetOptListener() {
            @Override
            public void onStateChanged(boolean isSelteRaActive) {
                notifyListeners(isSelteRaActive);
            }
        });

        // Kept apart from the first callback so each state stream reaches only its own listener
        // list.
        NetOptCtrl.getInstance().setRealSelteRaListener(new NetOptListener() {
            @Override
            public void onStateChanged(boolean isSelteRaActive) {
                notifyRealListeners(isSelteRaActive);
            }
        });
    }
}
