// Stand-in for Google Mobile Ads 19.x rewarded.RewardItem.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
