/*
 * Handles a tap on the close button by sending the close event, queuing a close job to the video
 * model's close url with a request generated from the ad info, and then finishing the player's
 * activity.
 */
package ir.talriza.video;

import android.view.View;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.entity.request.RequestEntity;
import ir.talriza.core.Constant;

final class CloseClickListener implements View.OnClickListener {

    final VideoAdView player;

    CloseClickListener(final VideoAdView player) {
        this.player = player;
    }

    @Override
    public void onClick(final View v) {
        AnLogger.debug(Constant.ADAD_LOG_TAG, "VIDEO_PLAYER - Closed");
        player.eventReporter.sendCloseEvent(player.adInfo.getMessageId());
        player.eventReporter.scheduleCloseJob(player.adInfo.getAdModel().getVideoModel().getCloseUrl(), RequestEntity.generate(
                player.getContext(), player.adInfo.getAppToken(), player.adInfo.getContainerToken(),
                player.adInfo.getAdContainerType(), player.adInfo.isTestMode(),null));
        player.getActivity().finish();
    }
}
