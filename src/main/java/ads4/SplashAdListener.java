package ads4;

public interface SplashAdListener {
    /** 點擊廣告 */
    void onAdClicked();

    /** 廣告曝光紀錄 */
    void onAdImpression();

    /** 廣告完整瀏覽 */
    void onAdFinished();

    /** 廣告關閉 */
    void onAdClosed();

    /** 跳過廣告 */
    void onAdSkipped();

}
