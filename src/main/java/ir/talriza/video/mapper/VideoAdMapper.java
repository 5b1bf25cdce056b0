/*
 * Maps a parsed video ad response into a VideoAd model. The video payload, banner and target each
 * go through their own mapper, and the scalar fields are copied across through the builder.
 */
package ir.talriza.video.mapper;

import ir.talriza.ad.AdType;
import ir.talriza.banner.model.mapper.BannerModelMapper;
import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.core.model.mapper.TargetModelMapper;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.model.VideoAdBuilder;
import ir.talriza.video.network.response.VideoAdResponse;

public final class VideoAdMapper implements IMapper {
	// Held but not used: the payload is mapped through the static VideoPayloadMapper.toAdItem
	private final VideoPayloadMapper payloadMapper;
	private final TargetModelMapper targetMapper;
	private final BannerModelMapper bannerMapper;

	public VideoAdMapper(VideoPayloadMapper payloadMapper,
			BannerModelMapper bannerMapper, TargetModelMapper targetMapper) {
		this.payloadMapper = payloadMapper;
		this.bannerMapper = bannerMapper;
		this.targetMapper = targetMapper;
	}

	@Override
	public Object transform(Object from) {
		VideoAd to = null;
		// Class.cast throws ClassCastException for any non-null object that is not a
		// VideoAdResponse. It passes null through, and the check below then returns null.
		VideoAdResponse videoAdResponse = VideoAdResponse.class.cast(from);

		if (videoAdResponse != null) {
			// The ad type arrives as a numeric code and is converted with AdType.fromCode. The
			// other fields keep their response values unchanged.
			to = new VideoAdBuilder()
					.setAdItem(VideoPayloadMapper.toAdItem(videoAdResponse.getVideoData()))
					.setBanner(bannerMapper.transform(videoAdResponse.getBannerEntity()))
					.setPriceModel(videoAdResponse.getPriceModel())
					.setTarget(targetMapper.transform(videoAdResponse.getTargetEntity()))
					.setAdId(videoAdResponse.getAdId())
					.setAdType(AdType.fromCode(videoAdResponse.getAdType()))
					.setImpressionId(videoAdResponse.getImpressionId())
					.setRefreshInterval(videoAdResponse.getRefreshInterval())
					.setErrorRefreshInterval(videoAdResponse.getErrorRefreshInterval())
					.setNoContentRefreshInterval(videoAdResponse.getNoContentRefreshInterval())
					.setJsClientVersion(videoAdResponse.getJsClientVersion())
					.setDisableSdk(videoAdResponse.isDisableSdk())
					.setImpressionUrl(videoAdResponse.getImpressionUrl())
					.create();
		}
		return to;
	}
}
