/*
 * Presenter contract for AdadBannerAd, covering the jsClient download (forced when a newer version
 * is reported) and the fetch cancel used by hide().
 */
package ir.talriza.banner;

import ir.talriza.ad.AdPresenter;

public interface BannerAdPresenter extends AdPresenter {
    /**
     * Call a request to download latest jsClient
     *
     * @param force flag for send force request to load jsClient or not
     */
    void loadJsClient(boolean force);

    /**
     * Cancel the running or delayed fetch task
     */
    void cancelFetch();
}
