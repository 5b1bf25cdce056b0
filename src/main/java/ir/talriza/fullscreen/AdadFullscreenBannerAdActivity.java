/*
 * Shows a fullscreen banner. onCreate reads the container type from the launching intent and, for
 * FULLSCREEN_BANNER, builds a controller that takes the rest of the intent and sets the content
 * view. A back press sends a close event through that controller before the activity finishes.
 */
package ir.talriza.fullscreen;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import ir.talriza.ad.AdContainerType;
import ir.talriza.core.AdadException;
import ir.talriza.core.Constant;

/**
 * this activity is used to show fullscreen banner ad, it also handle several life cycle methods like
 *  onCreate and onBackPressed
 *
 */
public class AdadFullscreenBannerAdActivity extends Activity{

    private FullscreenBannerController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AdContainerType adContainerType = (AdContainerType) getIntent().getSerializableExtra(Constant.INTENT_ACTIVITY_AD_TYPE);

        // Android requires window features to be requested before any content is set, and the
        // controller only sets the content view later, in handleIntent.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // If the type extra is missing, the type is null and this switch throws
        // NullPointerException; any type other than FULLSCREEN_BANNER throws AdadException.
        switch (adContainerType) {
            case FULLSCREEN_BANNER:
                controller = new FullscreenBannerController(this);
                controller.handleIntent(getIntent());
                break;

            default:
                throw new AdadException("Adad activity wrong ad type");
        }
    }

    @Override
    public void onBackPressed() {

        if(controller != null) {
            controller.sendCloseEvent();
        }

        super.onBackPressed();
    }
}
