/*
 * Builds a plain Google Mobile Ads request with no extra targeting or options set.
 */
package requests;

import com.google.android.gms.ads.AdRequest;

public class AdRequestFactory {
    public AdRequest build() {
        return new AdRequest.Builder().build();
    }
}
