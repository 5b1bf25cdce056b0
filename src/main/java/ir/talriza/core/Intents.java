package ir.talriza.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;

import ir.talriza.core.model.MarketModel;
import ir.talriza.core.model.TargetModel;
import ir.talriza.core.utils.Preconditions;

import java.util.List;

/**
 * Wraps intent triggering methods
 */
public class Intents {

	private Intents() {}

	/**
	 * Starts an activity from the given {@link Context} safely, returning {@code true} if the
	 * activity has been started or {@code false} otherwise. The context must not be {@code null} and
	 * the Intent should correspond to a specific activity within the application.<BR> {@link ActivityNotFoundException}
	 * is caught instead of causing an application crash.
	 *
	 * @param context the non-null instance of {@link Context} to use to start the activity
	 * @param intent  the non-null instance of {@link Intent} to start
	 * @return {@code true} if the Intent has been used to start an activity or {@code false} if
	 * an error occurred while trying to start the Intent.
	 */
	public static boolean startActivity(@NonNull final Context context, @NonNull final Intent intent) {
		Preconditions.checkNotNull(context);
		Preconditions.checkNotNull(intent);
		try {
			context.startActivity(intent);
			return true;
		} catch (final ActivityNotFoundException exception) {
			return false;
		}
	}

	/**
	 * Start a service from the given {@link Context}. The context must not be {@code null}.
	 *
	 * @param context the non-null instance of {@link Context} to use to start the service
	 * @param intent  The description of the service to be started.
	 */
	public static void startService(@NonNull final Context context, @NonNull final Intent intent) {
		Preconditions.checkNotNull(context);
		context.startService(intent);
	}

	/**
	 * Provide a simple API for querying the package manager on whether a device can handle a certain
	 * implicit intent.
	 *
	 * @param context the non-null instance of {@link Context} to use to start the activity
	 * @param intent  the non-null instance of {@link Intent} to start
	 * @return {@code true} if the Intent can be handled on the current device or {@code false}
	 * otherwise.
	 */
	public static boolean deviceCanHandleIntent(@NonNull final Context context, @NonNull final Intent intent) {
		try {
			final PackageManager packageManager = context.getPackageManager();
			// Unlike isIntentAvailable, any number of matches above zero counts, and no match
			// flags are applied.
			final List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0 /* no flags */);
			return !activities.isEmpty();
		} catch (final NullPointerException e) { /* No PackageManager */
			return false;
		}
	}

    /**
     * Requires exactly one matching default activity. With a package set, zero or several matches
     * both count as unavailable.
     */
    private static boolean isIntentAvailable(Context ctx, Intent intent) {
        final PackageManager packageManager = ctx.getPackageManager();
        final List<ResolveInfo> list =
                packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() == 1;
    }
	
	/**
	 * Both a URL and a package name are required.
	 */
	private static boolean canDeepLink(@NonNull Context context, @NonNull String deepLinkUrl, @NonNull String packageName) {
		// both a URL and a package name are needed to build the deep link intent
		if (deepLinkUrl == null || deepLinkUrl.isEmpty() || packageName == null || packageName.isEmpty()) {
			return false;
		}

		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
		intent.setPackage(packageName);
		return isIntentAvailable(context, intent);
	}

	private static boolean openApp(Context context, String deepLinkUrl, String packageName) {

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUrl));
		if (packageName != null && !packageName.isEmpty()) {
			intent.setPackage(packageName);
		}

		// Starting an activity from a non-Activity context needs NEW_TASK, or the start fails.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		return startActivity(context, intent);

	}
	
	/**
	 * The app link is tried first. Markets are tried only when there is no app model or its link
	 * cannot be handled, and the first market that opens ends the loop. If the app link was
	 * handled but failed to open, markets are skipped and only the fallback is tried.
	 */
	private static boolean deepLinking(Context context, TargetModel targetModel) {
		boolean targetApplicationOpened = false;
		if (targetModel.getAppModel() != null && canDeepLink(context, targetModel.getAppModel().getUrl(), targetModel.getAppModel().getPackageName())) {
			targetApplicationOpened = openApp(context, targetModel.getAppModel().getUrl(), targetModel.getAppModel().getPackageName());
		} else if (targetModel.getMarketModel() != null) {
			for (MarketModel marketModel : targetModel.getMarketModel()) {
				if (canDeepLink(context, marketModel.getUrl(), marketModel.getPackageName())) {
					targetApplicationOpened = openApp(context, marketModel.getUrl(), marketModel.getPackageName());
					if (targetApplicationOpened) {
						break;
					}
				}
			}
		}

		// The fallback URL opens with no package, so any handler may take it. Its result is not
		// returned, so opening only the fallback still reports false.
		if (!targetApplicationOpened && targetModel.getFallbackUrl() != null && !targetModel.getFallbackUrl().isEmpty()) {
			openApp(context, targetModel.getFallbackUrl(), null);
		}

		return targetApplicationOpened;
	}

	public static boolean handleDeepLinking(@NonNull Context context, TargetModel targetModel) {
		Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(targetModel);
		return deepLinking(context,targetModel);
	}
}
