/*
 * Forwards local broadcasts sent with the banner's adContainerId action to the banner's presenter.
 * The receiver is registered in load() and unregistered in destroy().
 */
package ir.talriza.banner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PresenterBroadcastReceiver extends BroadcastReceiver {
    final AdadBannerAd banner;

    PresenterBroadcastReceiver(AdadBannerAd banner) {
        this.banner = banner;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // presenter is set only in load(), so messages that arrive before then are dropped.
        if (this.banner.presenter != null)
            this.banner.presenter.onReceiveMessage(intent);
    }
}
