package ir.talriza.ad;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ir.talriza.core.Constant;

import java.util.UUID;

/**
 * Represents base common implementations for view based Ads.
 */
public abstract class AdadView extends FrameLayout implements Ad {

    /**
     * The listener to pass ad events to the consumer.
     */
    protected AdadAdListener adListener;

    /**
     * The application token configured for the entity.
     */
    protected String appToken;

    /**
     * The ad container token configured for the entity.
     */
    public String adContainerToken;

    /**
     * The ad container id of the entity.
     */
    protected final String adContainerId = UUID.randomUUID().toString();

    /**
     * The {@link AdContainerType} of the entity.
     */
    public AdContainerType adContainerType = AdContainerType.BANNER;

    /**
     * The job tag for tagging the jobs of the specific {@link AdadView}.
     */
    protected String jobTag = Constant.JOB_TAG_BANNER_AD;

    /**
     * If the Ad is ready to show or not, it is {@code true} when an Ad is loaded successfully.
     */
    protected boolean ready = false;

    /**
     * If the Ad is visible or not, it depends on the state of the ad and is {@code true} when an Ad is shown.
     */
    protected boolean visible = false;

    /**
     * If the test mode enabled or not for the entity.
     */
    protected boolean testMode;

    public AdadView(Context context) {
        this(context, null);
    }

    public AdadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // transparent background
        setBackgroundColor(Color.TRANSPARENT);

        // it is hidden by default
        post(new Runnable() {
            @Override
            public void run() {
                // This is posted instead of called directly, so it runs later on the view's
                // message queue. It overrides any visibility set before it runs, including in a
                // subclass constructor.
                setVisibility(GONE);
            }
        });
    }

    @Override
    public void destroy() {
        // Only child views are removed. The listener, tokens and flags keep their values.
        removeAllViews();
    }

    @Override
    public void setAdListener(AdadAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public String getAdContainerId() {
        return adContainerId;
    }

    @Override
    public String getAdContainerToken() {
        return adContainerToken;
    }
}
