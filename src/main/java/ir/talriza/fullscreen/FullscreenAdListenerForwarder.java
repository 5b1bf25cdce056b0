package ir.talriza.fullscreen;

import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdEvent;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.core.Constant;

/**
 * this class is internally used to forward banner ad events to fullscreen banner ad class, it uses
 *  listener interface to get ad events and then forwards it to {@link FullscreenBannerAd} by broadcasing
 *  receiver messages.
 *
 */
final class FullscreenAdListenerForwarder implements AdadAdListener {

    /**
     * Events are re-sent with "m" set to "m_a_e" and the event stored under "a_e". This is the
     * format FullscreenBannerAd.onReceiveMessage reads.
     */
    final FullscreenBannerController controller;

    /**
     * this parameter take controller instance which is created in {@link FullscreenBannerController}
     *  and then uses to send messages, internally listener uses it to forward ad events to fullscreen
     *  banner ad class
     *
     * @param controller is controller instance for manage fullscreen banner ad show
     */
    FullscreenAdListenerForwarder(FullscreenBannerController controller) {
        this.controller = controller;
    }

    /**
     * this method is used to forward ad loaded event.
     *
     */
    @Override
    public void onLoaded() {
        // ON_LOAD and ON_SHOW are forwarded, but FullscreenBannerAd takes no action on them.
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onLoaded has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_LOAD);
        controller.messageSender.setData(bundle);
        controller.messageSender.sendMessage();
    }

    /**
     * this method is used to forward showed ad event.
     *
     */
    @Override
    public void onShowed() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onShowed has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_SHOW);
        controller.messageSender.setData(bundle);
        controller.messageSender.sendMessage();
    }

    /**
     * this method is used to forward action ad event.
     *
     * @param type_code is used to pass action type code internally
     */
    @Override
    public void onActionOccurred(int type_code) {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onActionOccurred has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_ACTION);
        // The receiver reads this code from the intent, using -1 when it is missing.
        bundle.putInt(Constant.AD_EVENT_ACTION_TYPE_CODE, type_code);
        controller.messageSender.setData(bundle);
        controller.messageSender.sendMessage();
        // The event is sent first, then the activity closes itself after any action. The receiver
        // then schedules an immediate refetch.
        controller.activity.finish();
    }

    /**
     * this method is used to forward error ad event.
     *
     * @param error_code is used to pass internal error code
     * @param error_message is used to pass internal error message
     */
    @Override
    public void onError(int error_code, String error_message) {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onError has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_ERROR);
        bundle.putInt(Constant.AD_EVENT_ERROR_CODE, error_code);
        // error_message may be null. The receiver logs an empty string in its place.
        bundle.putString(Constant.AD_EVENT_ERROR_MESSAGE, error_message);
        controller.messageSender.setData(bundle);
        controller.messageSender.sendMessage();
    }

    /**
     * this method is used to forward closed ad event.
     *
     */
    @Override
    public void onClosed() {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onClosed has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_CLOSE);
        controller.messageSender.setData(bundle);
        controller.messageSender.sendMessage();
        // A close from inside the banner finishes the activity here. A back press sends the same
        // ON_CLOSE through the controller instead.
        controller.activity.finish();
    }
}
