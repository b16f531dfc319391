package com.flurry.android.sdk;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import org.json.JSONObject;

import ads.bridge.BannerListener;
import ads.bridge.BillingListener;
import ads.bridge.GSpaceOrderListener;
import ads.bridge.InterstitialListener;
import ads.bridge.PluginInitCallback;
import ads.bridge.RewardedVideoListener;
import ads.bridge.SelteRaListener;

public abstract class AppsFlyerBase {
    public abstract void K(Activity activity, int position);

    public abstract void L(Activity activity, String location);

    public abstract void M(String location);

    public abstract void N();

    public abstract void j(Activity context, PluginInitCallback processorListener);

    public abstract boolean l();

    public abstract boolean P(String adscene);

    public abstract void O(Activity activity, String adscene);

    public abstract void C(String adscene);

    public abstract String g();

    public abstract String f();

    public abstract String d();

    public abstract String c();

    public abstract String k();

    public abstract long D();

    public abstract void m(String skuId);

    public abstract void n(String skuId, String offerId);

    public abstract void b(String sku);

    public abstract void w(int currencyCount);

    public abstract boolean x();

    public abstract void o(String nameType);

    public abstract void p(String nameType, boolean offerMode);

    public abstract void q(String eventName, Map<String, Object> messageMap);

    public abstract void r(String eventName, Map<String, Object> messageMap, boolean offerMode);

    public abstract void s(String eventName, JSONObject jsonMessageMap, boolean offerMode);

    public abstract void t(String key, String value);

    public abstract void u(String key, String value, boolean offerMode);

    public abstract void y(String eventName);

    public abstract void B(String eventId, String label);

    public abstract void z(String eventId, Map<String, String> map);

    public abstract void A(String event, Map<String, String> attributes, int duration);

    public abstract void E(BannerListener listener);

    public abstract void e();

    public abstract void H(InterstitialListener listener);

    public abstract boolean h(String location);

    public abstract void Q(Activity activity, String location);

    public abstract void J(RewardedVideoListener listener);

    public abstract void R(String location);

    public abstract boolean i(String location);

    public abstract void a(Application application);

    public abstract void F(BillingListener listener);

    public abstract void I(SelteRaListener l);

    public abstract void G(GSpaceOrderListener listener);

    protected void v() {
    }
}
