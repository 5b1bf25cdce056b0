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
 * closable video ad builder
 * 
 */
public final class ClosableVideoAdBuilder implements IBuilder {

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
	public ClosableVideoAdBuilder setListener(AdadVideoAdListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * Set container id
	 * 
	 * @param containerId
	 * @return
	 */
	public ClosableVideoAdBuilder setContainerId(String containerId) {
		this.containerId = containerId;
		return this;
	}

	/**
	 * Set application context
	 * 
	 * @param context
	 * @return
	 */
	public ClosableVideoAdBuilder setContext(Context context) {
		this.context = context;
		return this;
	}

	/**
	 * Set application token
	 * 
	 * @param appToken
	 * @return
	 */
	public ClosableVideoAdBuilder setAppToken(String appToken) {
		this.appToken = appToken;
		return this;
	}

	/**
	 * Set ad container token
	 * 
	 * @param adContainerToken
	 * @return
	 */
	public ClosableVideoAdBuilder setAdContainerToken(String adContainerToken) {
		this.adContainerToken = adContainerToken;
		return this;
	}

	/**
	 * Set whether to activate test mode.
	 * 
	 * @param testMode
	 * @return
	 */
	public ClosableVideoAdBuilder setTestMode(boolean testMode) {
		this.testMode = testMode;
		return this;
	}

	/**
	 * Create new instance of {@link ClosableVideoAd} with specified configurations.
	 * 
	 * @return new instance of {@link ClosableVideoAd}
	 */
	public ClosableVideoAd create() {
		// Each default applies only while its field is still null, so a set value is never
		// overwritten. No setter exists for cacheManager, scheduler, mapper or serverUrl, so those
		// always take their defaults here.
		if (containerId == null) {
			containerId = Constant.AD_CONTAINER_ID_VIDEO_AD_CLOSABLE;
		}
		if (cacheManager == null) {
			// create() requires setContext to have been called with a non-null context. The
			// default cache manager and scheduler both read it.
			cacheManager = CacheManagerImpl.getInstance(context, CacheDataAccessImpl.getInstance(),
					FileManagerImpl.getInstance());
		}
		if (scheduler == null) {
			// The "video" job factory is registered every time create() takes the default
			// scheduler, not only the first time.
			scheduler = ExecutorScheduler.getInstance(context.getApplicationContext());
			scheduler.registerJobFactory("default", new AdadJobFactory());
			scheduler.registerJobFactory("video", new VideoJobFactory());
		}
		if (mapper == null) {
			mapper = new VideoAdMapper(new VideoPayloadMapper(), new BannerModelMapper(),
					new TargetModelMapper(new AppModelMapper(), new MarketModelMapper()));
		}
		// An empty URL counts as unset and gets the default.
		if (serverUrl == null || serverUrl.isEmpty()) {
			serverUrl = "https://adserver.example/AdServer/v1.0/Impression/";
		}
		// The filled-in defaults stay in the builder's fields. Calling create() again returns a
		// new ad that shares the same scheduler, cache manager and mapper.
		return new ClosableVideoAd(context, listener, appToken, adContainerToken, serverUrl, scheduler, containerId,
				cacheManager, testMode, mapper);
	}
}
