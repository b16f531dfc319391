// Stand-in for AppLovin MAX's loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    double getRevenue();

    String getNetworkName();

    String getPlacement();

    String getNetworkPlacement();

    MaxAdFormat getFormat();
}
