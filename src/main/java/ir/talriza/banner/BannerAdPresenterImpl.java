/*
 * Links a banner to the job scheduler. The js client load, the ad fetch and event posts run as
 * jobs whose data names this banner's ad container id as the listener. The presenter also decodes
 * the broadcast messages those jobs send back. Fetches go under jobTag and replace one another;
 * event posts go under the shared send-action tag; the js client load goes under the container id.
 * onReceiveMessage turns each reply into at most one BannerAdApi call.
 */
package ir.talriza.banner;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.banner.entity.response.BannerResponseEntity;
import ir.talriza.banner.model.mapper.BannerAdModelMapper;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.entity.response.ErrorResponseEntity;
import ir.talriza.core.entity.response.NoContentResponse;
import ir.talriza.core.entity.response.ResponseEntity;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Schedules the jobs of a banner, addressed to its ad container id, and turns their messages into
 * {@link BannerAdApi} calls. The request entity is null when the banner was given its model: no ad
 * is fetched then, and events are sent with no body.
 */
public class BannerAdPresenterImpl implements BannerAdPresenter {
    private final BannerAdApi bannerAdApi;
    private final JobScheduler jobScheduler;
    private final BannerAdModelMapper bannerAdModelMapper;
    /**
     * The listener id written into every job's data.
     */
    private final String adContainerId;
    private final String jobTag;
    private final String impressionUrl;
    private final AdContainerType adContainerType;

    public BannerAdPresenterImpl(BannerAdApi bannerAdApi, JobScheduler jobScheduler,
                                 BannerAdModelMapper bannerAdModelMapper, String adContainerId,
                                 String jobTag, String impressionUrl, AdContainerType adContainerType) {
        this.bannerAdApi = bannerAdApi;
        this.jobScheduler = jobScheduler;
        this.bannerAdModelMapper = bannerAdModelMapper;
        this.adContainerId = adContainerId;
        this.jobTag = jobTag;
        this.impressionUrl = impressionUrl;
        this.adContainerType = adContainerType;
    }

    @Override
    public void loadJsClient(boolean force) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(Constant.JOB_LISTENER_ID, adContainerId);
        data.put(Constant.JS_CLIENT_FORCE_UPDATE, force);
        // Tagged apart from the fetch, so cancelFetch leaves it running.
        jobScheduler.oneTimeJob(adContainerId, "FETCH_JS_CLIENT", data);
    }

    @Override
    public void cancelFetch() {
        jobScheduler.cancelAllJobByTag(jobTag);
    }

    @Override
    public void fetchAd(RequestEntity requestEntity) {
        // A zero interval, sent down the same path as a fetch with an interval.
        fetchAd(requestEntity, 0, TimeUnit.SECONDS);
    }

    /**
     * Replaces any pending fetch of this banner.
     */
    @Override
    public void fetchAd(RequestEntity requestEntity, int interval, TimeUnit timeUnit) {
        if (requestEntity == null) {
            AnLogger.debug(Constant.ADAD_BANNER_LOG_TAG, "No request entity, no banner ad will be fetched");
            return;
        }
        HashMap<String, Object> data = new HashMap<>();
        // These four entries are exactly what FetchBannerAdJob reads, and the type code decides
        // whether it fetches at all.
        data.put(Constant.REQUEST_URL, impressionUrl);
        // The body is rendered now, so a later setExtras call does not change this request.
        data.put(Constant.POST_REQUEST_BODY, requestEntity.toString());
        data.put(Constant.JOB_LISTENER_ID, adContainerId);
        data.put(Constant.AD_CONTAINER_TYPE_CODE, adContainerType.getCode());
        // Cancelling first keeps at most one fetch of this banner pending. A new fetch with an
        // interval of 30 replaces one scheduled earlier instead of running beside it.
        jobScheduler.cancelAllJobByTag(jobTag);
        jobScheduler.oneTimeJob(jobTag, "FETCH_BANNER_AD", data, interval, timeUnit);
    }

    @Override
    public void sendViewEvent(RequestEntity requestEntity, String url) {
        sendAction(requestEntity, url);
    }

    /**
     * The url the page gave travels as the redirectUrl query parameter of the click url.
     */
    @Override
    public void sendClickEvent(RequestEntity requestEntity, String url, String redirectUrl) {
        // appendQueryParameter encodes the redirect and adds it after any query the click url
        // already has.
        sendAction(requestEntity,
                Uri.parse(url).buildUpon().appendQueryParameter("redirectUrl", redirectUrl).toString());
    }

    @Override
    public void sendCloseEvent(RequestEntity requestEntity, String url) {
        sendAction(requestEntity, url);
    }

    private void sendAction(RequestEntity requestEntity, String url) {
        HashMap<String, Object> data = new HashMap<>();
        data.put(Constant.REQUEST_URL, url);
        // The body is null when the banner was given its model, so the event is posted with no
        // body.
        data.put(Constant.POST_REQUEST_BODY, requestEntity != null ? requestEntity.toString() : null);
        data.put(Constant.JOB_LISTENER_ID, adContainerId);
        // Events go under SEND_ACTION_JOB_TAG, not jobTag. cancelFetch, which cancels jobTag,
        // leaves them alone unless the two tags are equal.
        jobScheduler.oneTimeJob(Constant.SEND_ACTION_JOB_TAG, "SEND_ACTION", data);
    }

    @Override
    public void onReceiveMessage(Intent intent) {
        Bundle extras = intent.getExtras();
        String message = extras != null ? extras.getString(Constant.MESSAGE) : null;
        // Intents with no extras or no message are ignored, as are messages that match no case
        // below.
        if (message == null)
            return;
        switch (message) {
            case Constant.MESSAGE_FETCH_JS_CLIENT:
                bannerAdApi.onFetchJsClient();
                break;
            case Constant.MESSAGE_FETCH_AD:
                // A response of any other type, or null, leads to no callback.
                ResponseEntity response = extras.getParcelable(Constant.DATA);
                if (response instanceof BannerResponseEntity) {
                    bannerAdApi.onFetchBannerAd(bannerAdModelMapper.transform((BannerResponseEntity) response));
                } else if (response instanceof NoContentResponse) {
                    bannerAdApi.onFetchBannerAdNoContent();
                } else if (response instanceof ErrorResponseEntity) {
                    ErrorResponseEntity error = (ErrorResponseEntity) response;
                    // The error reply's status is passed as the code.
                    bannerAdApi.onFetchBannerAdError(error.getStatus(), error.getMessage());
                }
                break;
            case Constant.MESSAGE_ERROR:
                // A failed job carries its exception under "data", or a code and a message.
                Object error = extras.get(Constant.DATA);
                // The code defaults to -1 when the message carries none; for example, an
                // IOException under data gives -1 and that exception's message.
                bannerAdApi.onFetchBannerAdError(extras.getInt(Constant.MESSAGE_ERROR_CODE, -1),
                        error instanceof Exception ? ((Exception) error).getMessage()
                                : extras.getString(Constant.MESSAGE_ERROR_MESSAGE));
                break;
        }
    }
}
