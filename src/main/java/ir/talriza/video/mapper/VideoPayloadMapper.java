/*
 * Converts the video data of an ad response into a VideoAdItem. The instance transform casts its
 * argument and defers to the static toAdItem, which VideoAdMapper also calls directly.
 */
package ir.talriza.video.mapper;

import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.video.entity.response.VideoAdData;
import ir.talriza.video.model.VideoAdItem;
import ir.talriza.video.model.VideoAdItemBuilder;

public final class VideoPayloadMapper implements IMapper {
	@Override
	public Object transform(Object from) {
		return toAdItem(VideoAdData.class.cast(from));
	}

	public static VideoAdItem toAdItem(VideoAdData videoAdData) {
		VideoAdItem videoAdItem = null;

		// A null input gives a null item, not an empty one. The response's skip offset is stored
		// as the item's view position in seconds.
		if (videoAdData != null) {
			videoAdItem = new VideoAdItemBuilder()
					.setVideoUrl(videoAdData.getVideoUrl())
					.setDuration(videoAdData.getDuration())
					.setClickUrl(videoAdData.getClickUrl())
					.setTitle(videoAdData.getTitle())
					.setViewPositionSeconds(videoAdData.getSkipOffset())
					.setTrackingUrl(videoAdData.getTrackingUrl())
					.setThumbnailUrl(videoAdData.getThumbnailUrl())
					.setStartUrl(videoAdData.getStartUrl())
					.setViewUrl(videoAdData.getViewUrl())
					.setCloseUrl(videoAdData.getCloseUrl())
					.setCompleteUrl(videoAdData.getCompleteUrl())
					.create();
		}
		return videoAdItem;
	}
}
