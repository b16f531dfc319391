/*
 * Registers a ChartBoostAdsReceiver with the stored Context, using the intent filter the receiver
 * builds for itself.
 */
package sdk.support;

import android.content.Context;
import android.content.IntentFilter;

import com.sdk.chartboost.Libraries.Tracking.ChartBoostAdsReceiver;

public class AdsReceiverRegistrar {
        private Context context;

        public AdsReceiverRegistrar(Context context) {
          this.context=context;
        }

        public void registerReceiver() {
            // Each call creates and registers a fresh receiver instance.
            ChartBoostAdsReceiver chartBoostAdsReceiver = new ChartBoostAdsReceiver();
            IntentFilter filter= chartBoostAdsReceiver.createIntentFilter();
            chartBoostAdsReceiver.register(context,filter);
        }
    }
