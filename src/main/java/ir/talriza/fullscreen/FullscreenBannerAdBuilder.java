package ir.talriza.fullscreen;

import android.content.Context;

import ir.talriza.ad.AdadAdListener;
import ir.talriza.ad.scheduler.AdadJobFactory;
import ir.talriza.banner.BannerAdJobFactory;
import ir.talriza.banner.entity.response.BannerResponseEntity;
import ir.talriza.banner.model.BannerAdModel;
import ir.talriza.banner.model.mapper.BannerAdModelMapper;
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

/**
 * this class is builder pattern for build {@link FullscreenBannerAd}, it can set optional properties
 *  or leave it to be initialized by default value. in the end it creates a new fullscreen banner ad
 *  instance.
 *
 */
public final class FullscreenBannerAdBuilder implements IBuilder{

    /**
     * Only the context, listener, tokens and test mode have setters. The other fields start null
     * and get defaults in create.
     */
    private Context context;
    private AdadAdListener listener;
    private String appToken;
    private String adContainerToken;
    private String adContainerId;
    private boolean testMode;
    private String adServerUrl;
    private JobScheduler jobScheduler;
    private CacheManager cacheManager;
    private IMapper<BannerAdModel, BannerResponseEntity> modelMapper;

    /**
     * if you need to get notified when fullscreen ad events occur, then this method should be called.
     *  it also can be null.
     *
     * @param listener for getting ad events callbacks, it can be null.
     * @return returns builder for chain calling other methods
     */
    public FullscreenBannerAdBuilder setListener(AdadAdListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * this method is used for setting application run-time context.
     *
     * @param context context to be used by fullscreen banner ad class
     * @return returns builder for chain calling other methods
     */
    public FullscreenBannerAdBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    /**
     * this method is used for set app token to be used by fullscreen banner ad class.
     *
     * @param appToken app token to be used for communication with ad server
     * @return returns builder for chain calling other methods
     */
    public FullscreenBannerAdBuilder setAppToken(String appToken) {
        this.appToken = appToken;
        return this;
    }

    /**
     * this method takes ad container token to be used in fullscreen banner ad class for communication
     *  with ad server
     *
     * @param adContainerToken ad container token provided for each fullscreen banner ad
     * @return returns builder for chain calling other methods
     */
    public FullscreenBannerAdBuilder setAdContainerToken(String adContainerToken) {
        this.adContainerToken = adContainerToken;
        return this;
    }

    /**
     * this method is used for setting is test mode, which is enabled in test mode.
     *
     * @param testMode boolean for setting test mode running mode
     * @return returns builder for chain calling other methods
     */
    public FullscreenBannerAdBuilder setTestMode(boolean testMode) {
        this.testMode = testMode;
        return this;
    }

    /**
     * returns a new instance of fullscreen banner ad which is created internally
     *
     * @return fullscreen banner ad instance
     */
    public FullscreenBannerAd create() {
        // create writes the defaults into the builder's own fields. A second create on the same
        // builder therefore reuses the scheduler, mapper and cache manager from the first.
        if(adContainerId == null || adContainerId.isEmpty()) {
            adContainerId = Constant.FULLSCREEN_BANNER_AD_AD_CONTAINER_ID;
        }
        // context must be non-null because both the default scheduler and the cache manager are
        // built from it. The factories are registered under "default" and "banner" only when the
        // builder makes its own scheduler.
        if(jobScheduler == null) {
            jobScheduler = ExecutorScheduler.getInstance(context.getApplicationContext());
            jobScheduler.registerJobFactory("default", new AdadJobFactory());
            jobScheduler.registerJobFactory("banner", new BannerAdJobFactory());
        }
        if(modelMapper == null){
            modelMapper = new BannerAdModelMapper(new BannerModelMapper(), new TargetModelMapper(new AppModelMapper(), new MarketModelMapper()));
        }
        // An empty string counts as unset for both the container id and the server url.
        if(adServerUrl == null || adServerUrl.isEmpty()) {
            adServerUrl = "https://adserver.example/AdServer/v1.0/Impression/";
        }
        if(cacheManager == null) {
            cacheManager = CacheManagerImpl.getInstance(context, CacheDataAccessImpl.getInstance(), FileManagerImpl.getInstance());
        }
        return new FullscreenBannerAd(context, listener, appToken, adContainerToken, adServerUrl, jobScheduler, adContainerId, testMode, modelMapper, cacheManager);
    }

    /**
     * Same as create, returned as Object to satisfy IBuilder.
     */
    @Override
    public Object build() {
        return create();
    }
}
