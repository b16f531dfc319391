// Stand-in for the Unity Ads SDK's version getter (MAX adapter version logging).
package com.unity3d.ads;

public class UnityAds {
    public static String getVersion() {
        return "4.9.2";
    }
}
