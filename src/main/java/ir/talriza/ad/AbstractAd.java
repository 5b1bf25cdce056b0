package ir.talriza.ad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.CallSuper;
import android.support.v4.content.LocalBroadcastManager;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.core.CacheManager;
import ir.talriza.core.ClientMetadata;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.MessageReceiver;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Abstract implementation of {@link Ad}
 */
public abstract class AbstractAd implements Ad, MessageReceiver {

    /**
     * The ad container id of the entity.
     */
    protected final String adContainerId;

    /**
     * The impression url of the entity.
     */
    protected final String impressionUrl;

    /**
     * The application token configured for the entity.
     */
    protected final String appToken;

    /**
     * The ad container token configured for the entity.
     */
    protected final String adContainerToken;

    /**
     * The {@link AdadAdListener} to pass ad events to the consumer.
     */
    protected AdadAdListener adListener;

    /**
     * The application context.
     */
    protected Context applicationContext;

    /**
     * The {@link BroadcastReceiver} to receive local broadcast messages sent to this ad container id.
     */
    private BroadcastReceiver broadcastReceiver;

    /**
     * If the Ad is ready to show or not, it is {@code true} when an Ad is loaded successfully.
     */
    protected boolean ready = false;

    /**
     * If the Ad is visible or not, it depends on the state of the ad and is {@code true} when an Ad is shown.
     */
    protected boolean visible = false;

    /**
     * Represent the {@link JobScheduler} which is used to schedule tasks.
     */
    protected final JobScheduler jobScheduler;

    /**
     * Represent the {@link CacheManager} which is used to manage cached resources for this entity.
     */
    protected final CacheManager cacheManager;

    /**
     * If the test mode enabled or not for the entity.
     */
    protected boolean testMode;

    /**
     * The last time of loading an ad (in seconds).
     */
    private long lastReadyTimestamp = 0;

    /**
     * If the ad is initialized or not.
     */
    protected boolean initialized = false;

    /**
     * Initialize an {@link AbstractAd}.
     * @param context the application context
     * @param adListener the listener to pass ad events to the consumer
     * @param appToken the application token
     * @param adContainerToken the ad container token
     * @param impressionUrl the impression url
     * @param jobScheduler the {@link JobScheduler} to schedule tasks
     * @param adContainerId the ad container id
     * @param cacheManager the {@link CacheManager} to manage the entity cached resources
     * @param testMode the test mode of the entity
     */
    public AbstractAd(Context context, AdadAdListener adListener, String appToken, String adContainerToken
            , String impressionUrl, JobScheduler jobScheduler, String adContainerId, CacheManager cacheManager, boolean testMode) {

        // The application context is kept instead of the one passed in, so the ad does not hold an
        // Activity alive.
        this.applicationContext = context.getApplicationContext();
        this.adListener = adListener;
        this.appToken = appToken;
        this.adContainerToken = adContainerToken;
        this.impressionUrl = impressionUrl;
        this.jobScheduler = jobScheduler;
        this.adContainerId = adContainerId;
        this.cacheManager = cacheManager;
        this.testMode = testMode;
    }

    @Override
    public String getAdContainerToken() {
        return adContainerToken;
    }

    public String getImpressionUrl() {
        return impressionUrl;
    }

    @Override
    public String getAdContainerId() {
        return adContainerId;
    }

    @Override
    public void setAdListener(AdadAdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Generate work data for fetching an ad from the {@link #impressionUrl}.
     *
     * @param extras the extras to send to server for more information about contexts
     * @return the work data
     */
    protected HashMap<String, Object> generateFetchAdWorkData(String extras) {
        return generateWorkData(impressionUrl, extras);
    }

    /**
     * Generate work data for {@link JobScheduler#oneTimeJob(String, String, HashMap, int, TimeUnit)}
     *
     * @param url the url to set in the ru key
     * @param extras the extras to send to server for more information about contexts
     * @return the work data
     */
    protected HashMap<String, Object> generateWorkData(String url, String extras) {
        // This map is the input of the scheduled fetch job. The URL, the serialized request, the
        // container id and the container type code travel under these keys.
        HashMap<String, Object> data = new HashMap<>();
        data.put(Constant.REQUEST_URL, url);

        RequestEntity requestEntity = RequestEntity.generate(applicationContext, appToken, adContainerToken, getAdContainerType(), testMode, extras);
        requestEntity.setExtras(extras);
        data.put(Constant.POST_REQUEST_BODY, requestEntity.toString());
        data.put(Constant.JOB_LISTENER_ID, adContainerId);
        // The container type is sent as its code, not as the enum.
        data.put(Constant.AD_CONTAINER_TYPE_CODE, getAdContainerType().getCode());
        return data;
    }

    /**
     * @return the job tag for the subclass of this object
     */
    protected abstract String getJobTag();

    /**
     * @return the {@link AdContainerType} of the entity
     */
    protected abstract AdContainerType getAdContainerType();

    protected abstract boolean isValidAdType(final AdType adType);

    public String getAppToken() {
        return appToken;
    }

    @Override
    public void setTestMode(boolean testMode) {
        this.testMode = testMode;
    }

    @Override
    public boolean isTestMode() {
        return testMode;
    }


    /**
     * Checks if the last loaded ad is expired or not?
     * The ad is expired if it has been at least {@link #getRefreshInterval()} seconds from last ad loading.
     *
     * @return {@code true} if ad is expired, {@code false} otherwise
     */
    protected boolean isExpired() {
        // Both values are in seconds. lastReadyTimestamp is 0 until setLastReadyTimestamp runs, so
        // an ad never marked ready counts as expired. With a refresh interval of 60 and ready at
        // 1000 s, the ad is still valid at 1059 and expired at 1060.
        long currentTimestampInSeconds = System.currentTimeMillis() / 1000L;
        return currentTimestampInSeconds - lastReadyTimestamp >= getRefreshInterval();
    }

    /**
     * If an ad fetch is in progress or not, it is set to {@code true} when a fetch job is scheduled.
     */
    protected boolean isFetching = false;

    /**
     * If the Ad is downloading or not, it is {@code true} when an Ad is downloading, otherwise it is {@code false}.
     */
    protected boolean isDownloading = false;

    /**
     * This ad is ready to show if and only if the ad has been loaded successfully( {@link #ready} is true) and it is not expired {@link #isExpired()} and ad has not been shown yet.
     * If it is not ready and no fetch or download is in progress, a new fetch is scheduled.
     *
     * @return true if the ad is ready to show, i.e {@link #ready} is {@code true}, {@link #visible} is {@code false} and ad is not expired, false otherwise
     */
    @Override
    public boolean isReady() {
        // This check has a side effect. When the ad is not ready and no fetch or download is
        // running, it schedules an immediate fetch, so polling isReady drives fetching.
        if (ready && !visible && !isExpired()) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Ad is ready to show");
            return true;
        } else if (!(isFetching || isDownloading)) {
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Ad is not ready to show, a new task will be scheduled to fetch new ad");
            fetchAd(0, TimeUnit.SECONDS);
        } else {
            // The first branch failed, so at least one of these reasons is logged.
            if (!ready)
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Ad is not ready to show, because ready is false");
            if (visible)
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Ad is not ready to show, because visible is true");
            if (isExpired())
                AnLogger.debug(Constant.ADAD_LOG_TAG, "Ad is not ready to show, because is expired");
        }
        return false;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    /**
     * @return the time in seconds the ad can remain before being marked as expired
     *
     * @see #isExpired()
     */
    protected abstract int getRefreshInterval();

    /**
     * @return the interval before the next {@link #fetchAd(int, TimeUnit)} call when no content was received
     */
    protected abstract int getNoContentRefreshInterval();

    /**
     * @return the interval before the next {@link #fetchAd(int, TimeUnit)} call after an error
     */
    protected abstract int getErrorRefreshInterval();

    /**
     * Schedules a one time job, replacing any job with the same tag, to fetch the ad.
     * Does nothing except logging if the sdk is disabled.
     *
     * @param interval the interval to schedule the task
     * @param timeUnit the time unit of the interval
     */
    protected void fetchAd(int interval, TimeUnit timeUnit) {
        // When the sdk is disabled, isFetching is left unchanged, so every isReady call reaches
        // this point again.
        if (ClientMetadata.getInstance().isEnabled()) {
            // Cancelling first keeps at most one pending fetch job per tag. Repeated calls
            // reschedule instead of stacking jobs.
            jobScheduler.cancelAllJobByTag(getJobTag());
            jobScheduler.oneTimeJob(getJobTag(), getJobName(), generateFetchAdWorkData(null)
                    , interval, timeUnit);
            // Nothing in this class resets isFetching. While it is true, isReady will not schedule
            // another fetch.
            isFetching = true;
        } else
            AnLogger.debug(Constant.ADAD_LOG_TAG, "Adad sdk disabled, no ad will be fetched anymore");
    }

    protected void setLastReadyTimestamp() {
        // Seconds, matching the unit isExpired compares against getRefreshInterval().
        lastReadyTimestamp = System.currentTimeMillis() / 1000L;
    }

    @Override
    @CallSuper
    public void load() {
        // Subclasses must call super.load() (@CallSuper), or no messages for this ad will arrive.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                onReceiveMessage(intent);
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        // The action is the container id, so only broadcasts addressed to this ad reach
        // onReceiveMessage.
        intentFilter.addAction(getAdContainerId());

        LocalBroadcastManager.getInstance(applicationContext).registerReceiver(broadcastReceiver
                , intentFilter);
    }

    @Override
    @CallSuper
    public void destroy() {
        initialized = false;
        this.adListener = null;
        // broadcastReceiver is null when load() never ran, so there is nothing to unregister.
        if (broadcastReceiver != null)
            LocalBroadcastManager.getInstance(applicationContext).unregisterReceiver(broadcastReceiver);

        // Pending fetch jobs are cancelled so none runs after destroy.
        jobScheduler.cancelAllJobByTag(getJobTag());
    }

    /**
     * @return the name form concrete sub class of the entity
     */
    protected abstract String getJobName();
}
