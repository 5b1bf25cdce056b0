/*
 * Checks the order in which Intents.handleDeepLinking tries a target's destinations: the app url
 * in the app's package, then the market url in the market's package, then the fallback url with no
 * package. Each test registers with Robolectric's package manager only the view intents that
 * should resolve, then checks that exactly one activity started. The result is true when the app
 * or the market took the link and false when the fallback opened.
 */
package ir.talriza.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import ir.talriza.core.model.AppModel;
import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class IntentsTest {
    private static final String APP_URL = "example-advertiser://ad/t";
    private static final String APP = "example.advertiser";
    private static final String MARKET_URL = "market://details?id=example.advertiser";
    private static final String MARKET = "com.android.vending";
    private static final String FALLBACK_URL = "https://adserver.example/landing/t";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every test shares one target with all three destinations; only what resolves differs between
     * tests.
     */
    private final TargetModel target = new TargetModel.Builder()
            .setAppModel(new AppModel(APP_URL, APP))
            .setMarketModel(Collections.singletonList(new MarketModel(MARKET_URL, MARKET)))
            .setFallbackUrl(FALLBACK_URL)
            .build();

    @Test
    public void theAppOpensItsLinkWhenInstalled() {
        resolvable(APP_URL, APP);
        resolvable(MARKET_URL, MARKET);

        assertTrue(Intents.handleDeepLinking(app, target));
        assertOnlyStarted(APP_URL, APP);
    }

    @Test
    public void theMarketOpensWhenTheAppIsMissing() {
        resolvable(MARKET_URL, MARKET);

        assertTrue(Intents.handleDeepLinking(app, target));
        assertOnlyStarted(MARKET_URL, MARKET);
    }

    @Test
    public void theFallbackUrlOpensWhenNeitherIsThere() {
        // Nothing resolves, so the link counts as not handled even though the fallback url still
        // opens.
        assertFalse(Intents.handleDeepLinking(app, target));
        assertOnlyStarted(FALLBACK_URL, null);
    }

    private void resolvable(String url, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        // The resolve entry is keyed on a view intent that carries both the data and the package,
        // so it matches only an intent built the same way.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    private void assertOnlyStarted(String url, String packageName) {
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(url, started.getDataString());
        assertEquals(packageName, started.getPackage());
        // A second started activity would mean that more than one destination opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
