// Stand-in for the online-mode entry of an unidentified network SDK (com.ironsource.gold): keeps what it is given.
package com.ironsource.gold;

public class GoldSourceVersionF {
    private static final GoldSourceVersionF instance = new GoldSourceVersionF();
    public String appKey;
    public String userKey;

    public static GoldSourceVersionF getInstance() {
        return instance;
    }

    public void initializeForOnline(String appKey, String userKey) {
        this.appKey = appKey;
        this.userKey = userKey;
    }
}
