package ir.talriza.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RelativeLayout;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdEvent;
import ir.talriza.banner.AdadBannerAd;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.core.Constant;
import ir.talriza.core.LocalBroadcastManagerMessageSenderImpl;
import ir.talriza.core.MessageSender;

import java.lang.reflect.Field;

/**
 * this class is used to handle intent and show fullscreen banner ad content in fullscreen banner ad
 *  activity and also handle activity life cycle methods
 *
 */
public final class FullscreenBannerController {

    /**
     * Package-visible so FullscreenAdListenerForwarder can send through the same sender and finish
     * the activity.
     */
    final Activity activity;
    MessageSender messageSender;

    /**
     * requires activity for accessing needed parts of fullscreen banner ad activity and also setting
     *  relevant content.
     *
     * @param activity for setting banner ad and it is created activity
     */
    public FullscreenBannerController(Activity activity) {
        this.activity = activity;
        messageSender = new LocalBroadcastManagerMessageSenderImpl(LocalBroadcastManager.getInstance(activity.getApplicationContext()));
    }

    /**
     * this method is used to handle intent which is received by calling {@link Activity#startActivity(android.content.Intent)}
     *  from other classes to creat AdadActivity and show fullscreen banner ad in it.
     *
     * @param intent which is received for creating activity
     */
    public void handleIntent(Intent intent) {
        boolean testMode = intent.getBooleanExtra(Constant.INTENT_ACTIVITY_TEST_MODE, false);
        String adContainerToken = intent.getStringExtra(Constant.INTENT_ACTIVITY_AD_CONTAINER_TOKEN);
        BannerAdModel bannerAdModel = intent.getParcelableExtra(Constant.INTENT_ACTIVITY_BANNER_AD_MODEL);
        // Reflection writes -1 into the private int refreshInterval declared on the model's
        // superclass. Any failure is swallowed, and the banner is shown with its original
        // interval.
        try {
            // disable the banner's own refreshing inside the fullscreen activity
            Field refreshInterval = bannerAdModel.getClass().getSuperclass().getDeclaredField("refreshInterval");
            refreshInterval.setAccessible(true);
            refreshInterval.setInt(bannerAdModel, -1);
        } catch (Exception e) {
            System.out.println();
        }

        // All messages from this activity go to the fixed fullscreen container id. The builder
        // always uses that id because it has no setter for it, so FullscreenBannerAd's action
        // check accepts them.
        messageSender.setMessageId(Constant.FULLSCREEN_BANNER_AD_AD_CONTAINER_ID);

        RelativeLayout relativeLayout = new RelativeLayout(activity);
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        AdadBannerAd adadBannerAd = new AdadBannerAd(activity, null, 0);
        adadBannerAd.setAdContainerType(AdContainerType.FULLSCREEN_BANNER);
        adadBannerAd.setAdContainerToken(adContainerToken);
        adadBannerAd.setBannerAdModel(bannerAdModel);
        adadBannerAd.setTestMode(testMode);
        adadBannerAd.setLayoutParams(layoutParams);
        adadBannerAd.setAdListener(new FullscreenAdListenerForwarder(this));
        relativeLayout.addView(adadBannerAd);
        activity.setContentView(relativeLayout);

        AnLogger.debug(Constant.ADAD_LOG_TAG, "handleFullscreenBannerAd method called and finished successfully in AdadActivyt");
    }

    /**
     * this method is used to send closing ad event, invoked from onBackPressed callback.
     *
     */
    public void sendCloseEvent() {
        // Sends only ON_CLOSE. The activity is finished by onBackPressed's super call, not here.
        AnLogger.debug(Constant.ADAD_LOG_TAG, "Fullscreen banner onBackPressed has called in AdadActivity");
        Bundle bundle = new Bundle();
        bundle.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        bundle.putSerializable(Constant.AD_EVENT, AdEvent.ON_CLOSE);
        messageSender.setData(bundle);
        messageSender.sendMessage();
    }

}
