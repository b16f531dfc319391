/*
 * Keeps one in-app purchase adapter and keeps its listener in step with it. The adapter is either
 * supplied through setAdapter or found by loading known class names. setAdapter and setIAPListener
 * each push the stored listener to the current adapter, so they can be called in either order.
 */
package com.velvabex.sdkmanager.iap;

import android.app.Activity;

import com.velvabex.sdkmanager.KLog;

import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.Set;

public class IAPManager  {
    private static final String LOG_TAG = "IAPManager";
    private static IAPAdapter iapAdapter = null;
    private static IAPAdapter.IAPListener iapListener = null;

    /**
     * With no adapter, each candidate is built through its public no-argument constructor and
     * initialised, and the first that succeeds is kept. HashSet iteration does not follow the add
     * order, so the add order does not decide which candidate wins when several are present. With
     * an adapter already set, that adapter is only re-initialised.
     */
    public static void init(Activity activity) {
        if(iapAdapter == null) {
            Set<String> classNameSet = new HashSet<>();
            classNameSet.add("com.velvabex.sdk.transsioniap.TranssionIAP");
            classNameSet.add("com.velvabex.huawei.hmshelper.HMSIAPHelper"); /* 华为 */
            classNameSet.add("com.velvabex.sdk.Paynicorn.Paynicorn");
            for (String className: classNameSet) {
                try {
                    iapAdapter = (IAPAdapter) Class.forName(className).getConstructor().newInstance();
                    iapAdapter.init(activity);
                    return;
                } catch (ClassNotFoundException | InstantiationException | InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                    KLog.i(LOG_TAG,e.toString());
                }
            }
        } else {
            iapAdapter.init(activity);
        }
    }

    public static void setAdapter(IAPAdapter adapter){
        iapAdapter = adapter;
        if(iapListener != null) {
            iapAdapter.setIAPListener(iapListener);
        }
    }

    public static void setIAPListener(IAPAdapter.IAPListener listener) {
        iapListener = listener;
        if(iapAdapter != null) {
            iapAdapter.setIAPListener(iapListener);
        }
    }

    /**
     * Protected, so classes in this package can read the listener.
     */
    protected static IAPAdapter.IAPListener getIAPListener() {
        return iapListener;
    }

    public static IAPAdapter getIAPAdapter() {
        return iapAdapter;
    }
}
