/*
 * Callbacks the hub fires when a banner for a given ad scene shows, closes or is clicked.
 */
package ads.bridge;

/**
 * Banner 广告源
 */
public interface BannerListener {
    void onBannerShow(String adscene);

    void onBannerClose(String adscene);

    void onBannerClicked(String adscene);
}
