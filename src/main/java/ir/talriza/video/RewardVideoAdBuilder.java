package ir.talriza.video;

import android.content.Context;

import ir.talriza.ad.scheduler.AdadJobFactory;
import ir.talriza.banner.model.mapper.BannerModelMapper;
import ir.talriza.core.CacheDataAccessImpl;
import ir.talriza.core.CacheManager;
import ir.talriza.core.CacheManagerImpl;
import ir.talriza.core.Constant;
import ir.talriza.core.FileManagerImpl;
import ir.talriza.core.IBuilder;
import ir.talriza.core.JobScheduler;
import ir.talriza.core.model.mapper.AppModelMapper;
import ir.talriza.core.model.mapper.IMapper;
import ir.talriza.core.model.mapper.MarketModelMapper;
import ir.talriza.core.model.mapper.TargetModelMapper;
import ir.talriza.core.scheduler.ExecutorScheduler;
import ir.talriza.video.model.VideoAd;
import ir.talriza.video.mapper.VideoAdMapper;
import ir.talriza.video.mapper.VideoPayloadMapper;
import ir.talriza.video.network.response.VideoAdResponse;

/**
 * Reward video ad builder
 * 
 */
public final class RewardVideoAdBuilder implements IBuilder {

	/**
	 * application context
	 */
	private Context context;
	/**
	 * application token
	 */
	private String appToken;
	/**
	 * ad container token
	 */
	private String adContainerToken;
	/**
	 * ad server url
	 */
	private String serverUrl;
	/**
	 * Job scheduler instance
	 */
	private JobScheduler scheduler;
	/**
	 * container id
	 */
	private String containerId;
	/**
	 * cache manager
	 */
	private CacheManager cacheManager;
	/**
	 * whether test mode enabled or not
	 */
	private boolean testMode;
	/**
	 * Model mapper of video jsons
	 */
	private IMapper<VideoAd, VideoAdResponse> mapper;
	/**
	 * video ad events that will be notified
	 */
	private AdadVideoAdListener listener;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object build() {
		// Returns the same object create() builds, typed as Object to satisfy IBuilder.
		return create();
	}

	/**
	 * Set video ad listener
	 * 
	 * @param listener
	 * @return
	 * @see {@link AdadVideoAdListener}
	 */
	public RewardVideoAdBuilder setListener(AdadVideoAdListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Set container id
	 * 
	 * @param containerId
	 * @return
	 */
	public RewardVideoAdBuilder setContainerId(String containerId) {
		this.containerId = containerId;
		return this;
	}

	/**
	 * Set application context
	 * 
	 * @param context
	 * @return
	 */
	public RewardVideoAdBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Set application token
	 * 
	 * @param appToken
	 * @return
	 */
	public RewardVideoAdBuilder setAppToken(String appToken) {
		this.appToken = appToken;
		return this;
	}

	/**
	 * Set ad container token
	 * 
	 * @param adContainerToken
	 * @return
	 */
	public RewardVideoAdBuilder setAdContainerToken(String adContainerToken) {
		this.adContainerToken = adContainerToken;
		return this;
	}

	/**
	 * Set whether to activate test mode.
	 * 
	 * @param testMode
	 * @return
	 */
	public RewardVideoAdBuilder setTestMode(boolean testMode) {
		this.testMode = testMode;
		return this;
	}

	/**
	 * Create new instance of {@link RewardVideoAd} with specified configurations.
	 * 
	 * @return new instance of {@link RewardVideoAd}
	 */
	public RewardVideoAd create() {
		// The default id applies only when setContainerId was not called or was given null.
		// AdadVideoAd always sets this same constant.
		if (containerId == null) {
			containerId = Constant.AD_CONTAINER_ID_VIDEO_AD_REWARD;
		}
		// create() requires a non-null context set beforehand. The "video" job factory is
		// registered each time the default scheduler is taken.
		if (scheduler == null) {
			scheduler = ExecutorScheduler.getInstance(context.getApplicationContext());
			scheduler.registerJobFactory("default", new AdadJobFactory());
			scheduler.registerJobFactory("video", new VideoJobFactory());
		}
		// An empty URL counts as unset and gets the default.
		if (serverUrl == null || serverUrl.isEmpty()) {
			serverUrl = "https://adserver.example/AdServer/v1.0/Impression/";
		}
		if (mapper == null) {
			mapper = new VideoAdMapper(new VideoPayloadMapper(), new BannerModelMapper(),
					new TargetModelMapper(new AppModelMapper(), new MarketModelMapper()));
		}
		// The order of these defaults does not matter, since none reads another. The cache manager
		// is built last here without effect on the rest.
		if (cacheManager == null) {
			cacheManager = CacheManagerImpl.getInstance(context, CacheDataAccessImpl.getInstance(),
					FileManagerImpl.getInstance());
		}

		// Defaults stay in the builder's fields, so a second create() reuses the same scheduler,
		// cache manager and mapper.
		return new RewardVideoAd(context, listener, appToken, adContainerToken, serverUrl, scheduler, containerId,
				cacheManager, testMode, mapper);
	}
}
