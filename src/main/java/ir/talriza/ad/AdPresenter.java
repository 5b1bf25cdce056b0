/*
 * Declares the operations an ad presenter must support: fetching an ad, either now or after a
 * delay, and reporting view, click and close events, each built from a RequestEntity.
 */
package ir.talriza.ad;

import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.core.MessageReceiver;

import java.util.concurrent.TimeUnit;

public interface AdPresenter extends MessageReceiver {
    void fetchAd(final RequestEntity requestEntity);

    void fetchAd(final RequestEntity requestEntity, int interval, TimeUnit timeUnit);

    void sendViewEvent(final RequestEntity requestEntity, final String url);

    void sendClickEvent(final RequestEntity requestEntity, final String url, final String redirectUrl);

    void sendCloseEvent(final RequestEntity requestEntity, final String url);
}
