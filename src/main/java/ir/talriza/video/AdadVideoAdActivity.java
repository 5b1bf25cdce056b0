package ir.talriza.video;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.norroza.anlogger.AnLogger;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;
import ir.talriza.core.Utility;
import ir.talriza.video.model.VideoAdInfo;

/**
 * Activity that displays a video ad passed to it in its intent.
 * 
 */
public class AdadVideoAdActivity extends Activity {

	/**
	 * video ad view, {@link AdadVideoAdActivity} shows an instance of {@link VideoAdView}
	 */
	private VideoAdView videoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Intent intent = getIntent();
		// extra holding the ad container type of the video ad
		AdContainerType containerType = (AdContainerType) intent.getSerializableExtra(Constant.INTENT_ACTIVITY_AD_TYPE);
		// Only the three video container types are accepted. Any other value throws before a view
		// is created.
		if (containerType.equals(AdContainerType.VIDEO_FULL) || containerType.equals(AdContainerType.VIDEO_CLOSABLE) || containerType.equals(AdContainerType.VIDEO)) {
			handleVideo(intent);
		} else {
			throw new AdadException("Wrong ad type for AdadVideoAdActivity");
		}
		
	}

	/**
	 * Sets up {@link AdadVideoAdActivity} with a video ad view showing the video ad
	 * passed in the intent.
	 */
	private void handleVideo(Intent intent) {
		// just activity which it's content view not specified before
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Orientation and the no-title feature are requested before setContentView, which comes at
		// the end of this method.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		VideoAdInfo videoParam = intent.getParcelableExtra(Constant.INTENT_VIDEO_PLAYER_MODEL);

		RelativeLayout layout = new RelativeLayout(this);
		layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		layout.setId(Utility.generateUniqueId());

		videoView = new VideoAdView(this);
		// The ad info from the intent must reach the view before the view is added to the layout.
		videoView.setAdInfo(videoParam);
		RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// These rules only take effect if the view ends up smaller than the layout. Both
		// dimensions are MATCH_PARENT.
		videoViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		videoView.setLayoutParams(videoViewParams);

		layout.addView(videoView);
		setContentView(layout);

		AnLogger.debug(Constant.ADAD_LOG_TAG, "handleVideo method called and finished successfully in AdadActivity");
	}

	@Override
	public void onBackPressed() {
		// While videoView.isVolumeEnabled() returns true, back does nothing and the activity stays
		// open.
		if (videoView != null && videoView.isVolumeEnabled()) {
			return;
		}
		if (videoView != null) {
			// The close is reported before super.onBackPressed() finishes the activity.
			videoView.reportClosed();
		}
		super.onBackPressed();
	}
}
