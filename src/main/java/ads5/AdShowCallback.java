/*
 * Reports whether showing an ExtendedAd succeeded, or failed with an error code and message.
 */
package ads5;

public interface AdShowCallback {
    void onSuccess(ExtendedAd ad);

    void onFailure(ExtendedAd ad, int code, String message);
}
