/*
 * Builds a Google Mobile Ads request from the stored query info and the request's ad unit id, then
 * hands it to the subclass's doLoad. When query info is null, nothing loads and a
 * missing-query-info error goes to the error handler instead.
 */
package ads.bridge2;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.query.AdInfo;
import com.google.android.gms.ads.query.QueryInfo;

import lorveno.Ad;
import lorveno.AdEventListener;
import lorveno.AdRequest2;
import app.ads.adapter.GMAAdError;
import app.ads.adapter.ErrorHandler;

public abstract class BaseAdLoader implements Ad {

    protected Context context;
    protected AdRequest2 adRequest;
    protected QueryInfo queryInfo;
    protected ErrorHandler errorReporter;

    public BaseAdLoader(Context context, AdRequest2 adRequest, QueryInfo queryInfo, ErrorHandler errorReporter) {
        this.context = context;
        this.adRequest = adRequest;
        this.queryInfo = queryInfo;
        this.errorReporter = errorReporter;
    }

    @Override
    public void load(AdEventListener callback) {
        // Only queryInfo is checked; adRequest is used in both branches, so it must be non-null.
        if (queryInfo != null) {
            final AdInfo adInfo = new AdInfo(queryInfo, adRequest.getAdUnitId());
            final AdRequest request = new AdRequest.Builder().setAdInfo(adInfo).build();
            doLoad(callback, request);
        } else {
            errorReporter.handleError(GMAAdError.missingQueryInfoError(adRequest));
        }
    }

    /**
     * Receives a request already bound to the AdInfo; the subclass must start the real load and
     * report through callback.
     */
    abstract protected void doLoad(AdEventListener callback, AdRequest request);
}
