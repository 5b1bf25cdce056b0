/*
 * Turns video ad events into two kinds of output: broadcast messages through the MessageSender and
 * one-time background jobs through the JobScheduler. Each send method sets the message id, builds
 * a fresh Bundle with MESSAGE set to MESSAGE_AD_EVENT and an event value under AD_EVENT plus any
 * codes, passes it to setData and then calls sendMessage. The id and data must both be set before
 * sendMessage, because the sender carries them as state between calls. Each schedule method hands
 * its url and request to one private helper, which packs them into a map under a single job tag.
 */
package ir.talriza.video;

import android.os.Bundle;

import ir.talriza.ad.AdEvent;
import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.core.Constant;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.MessageSender;

import java.util.HashMap;
import java.util.Map;

/**
 * This class provides a concrete implementation of {@link AdEventReporter} interface.
 *
 */
public final class AdEventReporterImpl implements AdEventReporter {

    private final VideoPlayerCallbacks host;
    /**
     * Shared sender whose message id and data are overwritten by every send call before it sends,
     * so an earlier event's fields never reach a later message sent through this reporter.
     */
    private final MessageSender messageSender;
    private final JobScheduler jobScheduler;

    public AdEventReporterImpl(final VideoPlayerCallbacks host,
                               final JobScheduler jobScheduler, final MessageSender messageSender) {
        this.host = host;
        this.jobScheduler = jobScheduler;
        this.messageSender = messageSender;
    }

    /**
     * Packs the target url and the request's text form into a map and queues a one-time job under
     * SEND_ACTION_JOB_TAG named SEND_ACTION, so all queued jobs share one format and differ only
     * in url and body. A null baseRequest throws NullPointerException at toString before anything
     * is queued.
     */
    private void scheduleJob(final String url,
                             final RequestEntity baseRequest) {
        final Map<String, Object> data = new HashMap<>();
        data.put(Constant.REQUEST_URL, url);
        data.put(Constant.POST_REQUEST_BODY, baseRequest.toString());
        jobScheduler.oneTimeJob(Constant.SEND_ACTION_JOB_TAG,
                "SEND_ACTION", data);
    }

    /**
     * The four schedule methods are identical delegations to scheduleJob; which event a job
     * reports is carried only by the url the caller passes, for example the video model's start
     * url for the load job.
     */
    @Override
    public final void scheduleLoadJob(final String url,
                                      final RequestEntity baseRequest) {
        scheduleJob(url, baseRequest);
    }

    @Override
    public final void scheduleShowJob(final String url,
                                      final RequestEntity baseRequest) {
        scheduleJob(url, baseRequest);
    }

    @Override
    public final void scheduleCloseJob(final String url,
                                       final RequestEntity baseRequest) {
        scheduleJob(url, baseRequest);
    }

    @Override
    public final void scheduleCompleteJob(final String url,
                                          final RequestEntity baseRequest) {
        scheduleJob(url, baseRequest);
    }

    /**
     * Reports ON_LOAD with no extra fields; the id is set first and sendMessage comes last,
     * matching every other send method.
     */
    @Override
    public final void sendLoadEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_LOAD);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    @Override
    public final void sendShowEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_SHOW);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    /**
     * Puts the action type under AD_EVENT_ACTION_TYPE_CODE next to ON_ACTION, building exactly the
     * same Bundle as sendActionCodeEvent.
     */
    @Override
    public final void sendActionEvent(final int actionCode, final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_ACTION);
        data.putInt(Constant.AD_EVENT_ACTION_TYPE_CODE, actionCode);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    /**
     * The error message is stored unchanged, so a null message reaches the Bundle as null;
     * BannerAdListener swaps null for an empty string only in its log text.
     */
    @Override
    public final void sendErrorEvent(final int errorCode, final String errorMessage, final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_ERROR);
        data.putInt(Constant.AD_EVENT_ERROR_CODE, errorCode);
        data.putString(Constant.AD_EVENT_ERROR_MESSAGE, errorMessage);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    @Override
    public final void sendCloseEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_CLOSE);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    /**
     * Uses ON_ERROR and the same error code key as sendErrorEvent, with a fixed message, so
     * receivers tell a playback error apart only by that text. Example: player error 100 becomes
     * ON_ERROR with code 100 and the message video playback error.
     */
    @Override
    public final void sendPlaybackErrorEvent(final int playerErrorCode, final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_ERROR);
        data.putInt(Constant.AD_EVENT_ERROR_CODE, playerErrorCode);
        data.putString(Constant.AD_EVENT_ERROR_MESSAGE, "video playback error");
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    /**
     * Complete, start and destroy put VideoEvent values under the same "a_e" key as AdEvent
     * values, so receivers must accept both enum types.
     */
    @Override
    public final void sendCompleteEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, VideoEvent.COMPLETE);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    @Override
    public final void sendStartEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, VideoEvent.START);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    @Override
    public final void sendDestroyEvent(final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, VideoEvent.DESTROY);
        messageSender.setData(data);
        messageSender.sendMessage();
    }

    /**
     * Builds the same Bundle as sendActionEvent; VideoAdView calls this with fixed codes 4, 5 and
     * 6 when the view position is reached, when the skip position is reached and when a rewarded
     * video completes.
     */
    @Override
    public final void sendActionCodeEvent(final int actionCode, final String messageId) {
        messageSender.setMessageId(messageId);
        final Bundle data = new Bundle();
        data.putString(Constant.MESSAGE, Constant.MESSAGE_AD_EVENT);
        data.putSerializable(Constant.AD_EVENT, AdEvent.ON_ACTION);
        data.putInt(Constant.AD_EVENT_ACTION_TYPE_CODE, actionCode);
        messageSender.setData(data);
        messageSender.sendMessage();
    }
}
