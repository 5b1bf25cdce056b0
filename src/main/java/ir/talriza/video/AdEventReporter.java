package ir.talriza.video;

import ir.talriza.ad.entity.request.RequestEntity;

/**
 * This interface provides methods for reporting video events.
 *
 */
public interface AdEventReporter {

    /**
     * The schedule methods queue a background request to the url, one of the video model's.
     */
    void scheduleLoadJob(String url, RequestEntity entity);

    void scheduleShowJob(String url, RequestEntity entity);

    void scheduleCloseJob(String url, RequestEntity entity);

    void scheduleCompleteJob(String url, RequestEntity entity);

    /**
     * The send methods post a message keyed by the ad's message id.
     */
    void sendLoadEvent(String messageId);

    void sendShowEvent(String messageId);

    void sendActionEvent(int actionType, String messageId);

    void sendErrorEvent(int errorCode, String errorMessage, String messageId);

    void sendCloseEvent(String messageId);

    void sendPlaybackErrorEvent(int errorCode, String messageId);

    void sendCompleteEvent(String messageId);

    void sendStartEvent(String messageId);

    void sendDestroyEvent(String messageId);

    void sendActionCodeEvent(int actionCode, String messageId);
}
