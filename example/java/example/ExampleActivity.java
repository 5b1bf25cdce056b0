/*
 * Sets up one screen that shows an inline banner and, from two buttons, a fullscreen banner and a
 * reward video. The SDK is initialized first, then the banner view is configured and the two
 * fullscreen ads are prepared, each with a listener that prints its events. A button shows its ad
 * only after the ad's readiness check passes, so an early tap does nothing. onDestroy releases
 * both prepared ads before the activity finishes.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import ir.talriza.banner.AdadBannerAd;
import ir.talriza.core.Adad;
import ir.talriza.fullscreen.AdadFullscreenBannerAd;
import ir.talriza.video.AdadVideoAd;
import ir.talriza.video.AdadVideoAdListener;

/**
 * An app's screen using the library: a banner on the screen, a fullscreen banner and a reward
 * video prepared at start and shown from buttons once they are ready.
 */
public class ExampleActivity extends Activity {
    /**
     * Package-visible so ExampleRun can click both buttons directly.
     */
    Button fullscreenButton;
    Button videoButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any ad on this screen is made or prepared.
        Adad.initialize("example-app-token");

        // The banner loads its ad when the screen shows it (in a layout: app:token="banner").
        AdadBannerAd banner = new AdadBannerAd(this);
        banner.setAdContainerToken("banner");
        banner.setAdListener(new PrintingListener("banner"));

        // Both ads are prepared once here; the buttons below only show what these calls loaded.
        AdadFullscreenBannerAd.prepare(this, "fullscreen", new PrintingListener("fullscreen"));
        AdadVideoAd.prepareRewardVideoAd(this, "reward-video", new PrintingListener("reward-video"));

        fullscreenButton = new Button(this);
        fullscreenButton.setText("Show fullscreen ad");
        fullscreenButton.setOnClickListener(v -> {
            if (AdadFullscreenBannerAd.isReady()) AdadFullscreenBannerAd.show(this);
        });
        videoButton = new Button(this);
        videoButton.setText("Show reward video");
        videoButton.setOnClickListener(v -> {
            if (AdadVideoAd.isRewardVideoAdReady()) AdadVideoAd.showRewardVideoAd(this);
        });

        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.addView(banner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        screen.addView(fullscreenButton);
        screen.addView(videoButton);
        setContentView(screen);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, one call for each prepare call in onCreate.
        AdadFullscreenBannerAd.destroy();
        AdadVideoAd.destroy();
        super.onDestroy();
    }

    /** Prints each ad event. */
    static final class PrintingListener implements AdadVideoAdListener {
        /**
         * Label printed before each event, so the lines of the three ads can be told apart in one
         * output.
         */
        private final String ad;

        PrintingListener(String ad) {
            this.ad = ad;
        }

        private void print(String event) {
            System.out.println("[example] " + ad + ": " + event);
        }

        @Override public void onLoaded() { print("onLoaded"); }
        @Override public void onShowed() { print("onShowed"); }
        /**
         * The click type is printed as its raw code; AdActionType.CLICK has code 1.
         */
        @Override public void onActionOccurred(int clickType) { print("onActionOccurred(" + clickType + ")"); }
        @Override public void onError(int errorCode, String errorMessage) { print("onError(" + errorCode + ", " + errorMessage + ")"); }
        @Override public void onClosed() { print("onClosed"); }
        @Override public void onVideoAdStart() { print("onVideoAdStart"); }
        @Override public void onVideoAdComplete() { print("onVideoAdComplete"); }
        @Override public void onVideoAdDestroy() { print("onVideoAdDestroy"); }
    }
}
