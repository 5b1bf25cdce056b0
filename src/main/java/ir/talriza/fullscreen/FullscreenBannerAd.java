package ir.talriza.fullscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AbstractAd;
import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.AdEvent;
import ir.talriza.ad.AdType;
import ir.talriza.ad.AdadAdListener;
import ir.talriza.banner.entity.response.BannerResponseEntity;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.core.CacheManager;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;
import ir.talriza.core.model.mapper.IMapper;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 *
 * this class is used for fetching fullscreen banner ads, it uses {@link #fetchAd(long, java.util.concurrent.TimeUnit)}
 *  and {@link #onReceiveMessage(android.content.Intent)} to fetch banner for the first time and then
 *  manage additional ad fetch tasks.
 *
 */
public final class FullscreenBannerAd extends AbstractAd {

    /**
     * Last model received from the server. It also supplies the refresh intervals, so show leaves
     * it in place and each successful fetch replaces it.
     */
    private BannerAdModel bannerAdModel;
    private final IMapper<BannerAdModel, BannerResponseEntity> bannerMapper;

    FullscreenBannerAd(Context context, AdadAdListener adListener, String appToken, String adContainerToken, String adServerUrl, JobScheduler jobScheduler, String adContainerId, boolean testMode, IMapper<BannerAdModel, BannerResponseEntity> bannerMapper, CacheManager cacheManager) {
        super(context, adListener, appToken, adContainerToken, adServerUrl, jobScheduler, adContainerId, cacheManager, testMode);
        this.bannerMapper = bannerMapper;
    }

    /**
     * this method is used to initialize needed sources and load fullscreen banner ad for the first
     *  time, it fetches ad by calling {@link #fetchAd(long, java.util.concurrent.TimeUnit)}
     *  method after calling super load method.
     *
     */
    @Override
    public void load() {
        // Guarded so repeated load calls do not schedule duplicate fetches. The first fetch runs
        // with a delay of 0.
        if(!initialized) {
            super.load();
            fetchAd(0, TimeUnit.SECONDS);
            initialized = true;
            AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen banner ad initialized");
        } else {
            AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen banner has already initialized");
        }
    }

    /**
     * this method is used to show fullscreen ad, it starts the fullscreen activity when ad is ready.
     *
     * @param activity activity for starting activity for preparing fullscreen ad
     */
    @Override
    public void show(Activity activity) {
        if(activity == null) {
            AnLogger.info(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Can't show fullscreen ad, because activity is null");
            return;
        }

        // ready is cleared only after startActivity succeeds, so each fetched ad is shown once. If
        // startActivity throws, ready stays true and show can be retried without another fetch.
        if(initialized) {
            if(isReady() && bannerAdModel != null) {
                Intent intent = new Intent(activity, AdadFullscreenBannerAdActivity.class);
                intent.putExtra(Constant.INTENT_ACTIVITY_AD_TYPE, getAdContainerType());
                intent.putExtra(Constant.INTENT_ACTIVITY_APP_TOKEN, appToken);
                intent.putExtra(Constant.INTENT_ACTIVITY_AD_CONTAINER_TOKEN, adContainerToken);
                intent.putExtra(Constant.INTENT_ACTIVITY_BANNER_AD_MODEL, bannerAdModel);
                intent.putExtra(Constant.INTENT_ACTIVITY_TEST_MODE, testMode);
                try {
                    activity.startActivity(intent);
                    visible = true;
                    ready = false;
                    if(adListener != null){
                        adListener.onShowed();
                    }
                } catch (Exception e) {
                    AnLogger.error(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Can't open AdadActivity to show fullscreen ad, " + (e.getMessage() != null ? e.getMessage() : ""));
                    visible = false;
                }
            } else {
                AnLogger.info(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen ad is not ready to show");
            }
        } else {
            AnLogger.info(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Can't show fullscreen ad, because fullscreen banner ad not prepared");
        }

    }

    /**
     * hiding is not supported for fullscreen banner ad, calling it throws {@link java.lang.UnsupportedOperationException}.
     *
     */
    @Override
    public void hide() {
        throw new UnsupportedOperationException();
    }

    /**
     * this method calls super destroy method for cleaning and releasing resources, if the ad
     *  was initialized.
     *
     */
    @Override
    public void destroy() {
        if(initialized) {
            super.destroy();
            AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen banner ad destroyed");
        }

    }

    /**
     * returns job name to be used for scheduling new fetch ad task.
     *
     * @return job name
     */
    @Override
    protected String getJobName() {
        return "FETCH_BANNER_AD";
    }

    /**
     * receives messages for fullscreen banner ad and handle them
     *
     * @param intent which is broadcasted from other sources and relevant with this class adContainerId
     */
    @Override
    public void onReceiveMessage(Intent intent) {
        // Only intents whose action equals adContainerId are handled; broadcasts for other
        // containers are ignored.
        String action = intent.getAction();
        if(action != null && action.equals(adContainerId)) {
            Bundle extras = intent.getExtras();
            if(extras != null) {
                String message = extras.getString(Constant.MESSAGE);
                if(message != null) {
                    switch (message) {
                        case Constant.MESSAGE_FETCH_AD:
                            // Any fetch result ends the in-flight fetch, including a response of
                            // none of the three handled types. Such a response schedules no new
                            // fetch.
                            isFetching = false;
                            ResponseEntity response = extras.getParcelable(Constant.DATA);
                            if(response instanceof BannerResponseEntity) {
                                AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "fullscreen ad fetched successfully");
                                bannerAdModel = bannerMapper.transform((BannerResponseEntity) response);
                                // If the type is valid but the disable flag is set, the ad is not
                                // marked ready and no new fetch is scheduled. If the type is
                                // wrong, the fetch is retried after the error interval.
                                if(isValidAdType(bannerAdModel.getAdType())) {
                                    if(!bannerAdModel.isDisableSdk()) {
                                        AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "fullscreen ad is ready to show");
                                        ready = true;
                                        setLastReadyTimestamp();
                                        if(adListener != null) {
                                            adListener.onLoaded();
                                        }
                                    } else {
                                        AnLogger.info(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Adad sdk disabled for fullscreen banner ads");
                                    }
                                } else {
                                    AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen ad type is not valid, the new task will be scheduled for fetching ad");
                                    fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                                }
                            } else if(response instanceof NoContentResponse) {
                                AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "There is no fullscreen ad available right now - 204");
                                fetchAd(getNoContentRefreshInterval(), TimeUnit.SECONDS);
                            } else if(response instanceof ErrorResponseEntity) {
                                AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen ad response is error, a new task will be rescheduled to fetch new ad");
                                fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                            }
                            break;
                        case Constant.MESSAGE_ERROR:
                            // Only an Exception stored under "data" triggers a retry. Any other
                            // payload is dropped without rescheduling.
                            Object data = extras.get(Constant.DATA);
                            if(data instanceof Exception){
                                Exception e = (Exception) data;
                                AnLogger.error(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, e.getMessage() != null ? e.getMessage() : "An unknown error received in message_error of fullscrenn ad");
                                fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                            }
                            break;
                        case Constant.MESSAGE_AD_EVENT:
                            Serializable aEvent = extras.getSerializable(Constant.AD_EVENT);
                            // Without a listener, events still update visible and schedule the
                            // next fetch; only the listener calls are skipped.
                            if(aEvent instanceof AdEvent) {
                                AdEvent event = (AdEvent) aEvent;
                                switch (event) {
                                    case ON_LOAD:
                                        break;
                                    case ON_SHOW:
                                        break;
                                    case ON_ACTION:
                                        visible = false;
                                        // These values are read from the intent, with -1 when they
                                        // are absent.
                                        int action_type_code = intent.getIntExtra(Constant.AD_EVENT_ACTION_TYPE_CODE, -1);
                                        AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen banner ad clicked, a new fetch ad task will be scheduled");
                                        // After a click or a close, the next ad is fetched right
                                        // away with a delay of 0.
                                        fetchAd(0, TimeUnit.SECONDS);
                                        if(adListener != null) adListener.onActionOccurred(action_type_code);
                                        break;
                                    case ON_ERROR:
                                        int error_code = intent.getIntExtra(Constant.AD_EVENT_ERROR_CODE, -1);
                                        String error_message= intent.getStringExtra(Constant.AD_EVENT_ERROR_MESSAGE);
                                        AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen inner banner error, code: " + error_code + " - message: " + (error_message != null ? error_message : ""));
                                        fetchAd(getErrorRefreshInterval(), TimeUnit.SECONDS);
                                        if(adListener != null) adListener.onError(error_code, error_message);
                                        break;
                                    case ON_CLOSE:
                                        visible = false;
                                        AnLogger.debug(Constant.ADAD_FULLSCREEN_BANNER_LOG_TAG, "Fullscreen banner ad closed, new fetch ad task will be scheduled");
                                        fetchAd(0, TimeUnit.SECONDS);
                                        if(adListener != null) adListener.onClosed();
                                        break;
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * returns job tag to be used for scheduling fetch ad task.
     *
     * @return job tag
     */
    @Override
    protected String getJobTag()
    {
        // Used together with getJobName when scheduling fetch jobs.
        return Constant.JOB_TAG_FULLSCREEN_AD;
    }

    @Override
    protected AdContainerType getAdContainerType() {
        return AdContainerType.FULLSCREEN_BANNER;
    }

    /**
     * validates ad type based on the received ad model
     *
     * @param adType which specifies ad type for received ad model
     * @return returns true if ad type is fullscreen banner ad type
     */
    @Override
    protected boolean isValidAdType(AdType adType) {
        // Only FULLSCREEN_BANNER is accepted. Any other type is refetched after the error
        // interval.
        return adType.equals(AdType.FULLSCREEN_BANNER);
    }

    /**
     * returns refresh interval for fullscreen banner received ad model if exist.
     *
     * @return refresh interval value in seconds
     */
    @Override
    protected int getRefreshInterval() {
        // A missing model or a non-positive server value falls back to 60 seconds. For example, a
        // refreshInterval of 0 or -1 gives 60. The two methods below follow the same rule.
        return bannerAdModel != null && bannerAdModel.getRefreshInterval() > 0 ? bannerAdModel.getRefreshInterval() : Constant.DEFAULT_FETCH_FULLSCREEN_AD_RETRY_INTERVAL;
    }

    /**
     * returns refresh interval for fullscreen banner when there is no available ad in ad server using
     *  the value from received ad model if exist.
     *
     * @return returns no content interval value in seconds when there is no available ad
     */
    @Override
    protected int getNoContentRefreshInterval() {
        return bannerAdModel != null && bannerAdModel.getNoContentRefreshInterval() > 0 ? bannerAdModel.getNoContentRefreshInterval() : Constant.DEFAULT_FETCH_FULLSCREEN_AD_NO_CONTENT_RETRY_INTERVAL;
    }

    /**
     * returns refresh interval when there is an error for fetching fullscreen banner ads, uses
     *  received ad model value for getting that, if it exists.
     *
     * @return returns error refresh interval in seconds
     */
    @Override
    protected int getErrorRefreshInterval() {
        return bannerAdModel != null && bannerAdModel.getErrorRefreshInterval() > 0 ? bannerAdModel.getErrorRefreshInterval() : Constant.DEFAULT_FETCH_FULLSCREEN_AD_ERROR_RETRY_INTERVAL;
    }
}
