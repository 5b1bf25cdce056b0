package ir.talriza.core;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.norroza.anlogger.AnLogger;

/**
 * View helper methods.
 */
public class Views {

	/**
	 * Given a view, this will remove it from the parent if it has one, calling
	 * removeView on the parent.
	 * @param child A view to detach from the parent.
	 */
	public static void removeFromParent(final View child) {
		// A null view or one without a parent is left as is. So is a parent that is not a
		// ViewGroup.
		if (child == null || child.getParent() == null) {

			return;
		}

		if (child.getParent() instanceof ViewGroup) {
			((ViewGroup) child.getParent()).removeView(child);
		}
	}

	/**
	 * @return the top-most view, which is usually the decor view of an activity.
	 */
	@Nullable
	public static View getTopmostView(@Nullable final Context context,
		                                 @Nullable final View view) {
		View rootFromActivity = getRootViewFromActivity(context);
		View rootView = getRootViewFromView(view);
		// The activity content view wins over the view's root. The result is null only when both
		// are null.
		return rootFromActivity != null ? rootFromActivity : rootView;
	}

	/**
	 * @return the content view of the activity, or null if the context is not an activity.
	 */
	@Nullable
	public static View getRootViewFromActivity(@Nullable final Context context) {
		if (!(context instanceof Activity)) {
			return null;
		}
		final Activity activity = (Activity) context;
		return activity.getWindow().getDecorView().findViewById(android.R.id.content);
	}

	/**
	 * @return the root view from the View.
	 */
	@Nullable
	public static View getRootViewFromView(@Nullable final View view) {
		if (view == null) {
			return null;
		}

		// An unattached view still yields its own topmost ancestor rather than the window root, so
		// this only logs and carries on.
		if (!ViewCompat.isAttachedToWindow(view)) {
			AnLogger.debug(Constant.ADAD_LOG_TAG, "Attempting to call View#getRootView() on an unattached View.");
		}

		View rootView = view.getRootView();
		if (rootView == null) {
			return null;
		}

		// Prefers the content frame under the root, and falls back to the root itself.
		View decorView = rootView.findViewById(android.R.id.content);
		return decorView != null ? decorView : rootView;

	}

	/**
	 * Make current activity full screen and hide the system bars. Below Jelly Bean only
	 * the navigation bar is hidden, where the device has one.
	 *
	 * @param activity current activity that is running
	 */
	public static void hideSystemUI(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActionBar actionBar = null;

		// Action bar access exists from Honeycomb on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = activity.getActionBar();
		}

		if (actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar.hide();
		}

		int systemUI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
				| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_FULLSCREEN;

		// KitKat and later add immersive sticky, so the bars reappear on swipe and hide again.
		// Below Jelly Bean only the navigation bar is hidden, and the method returns early. Jelly
		// Bean up to KitKat applies the flags without sticky.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			systemUI |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			hideSystemNavigation(activity);
			return;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			activity.getWindow().getDecorView().setSystemUiVisibility(systemUI);
	}

	/**
	 * Make current activity to be out of full screen mode.
	 *
	 * @param activity current activity that is running
	 */
	public static void showSystemUI(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		ActionBar actionBar = null;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar = activity.getActionBar();
		}

		if (actionBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			actionBar.show();
		}

		// Layout flags are kept while the hide flags are dropped, so the bars show again without
		// the content resizing.
		int systemUI = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			activity.getWindow().getDecorView().setSystemUiVisibility(systemUI);
	}

	/**
	 * Hides the system navigation bar on devices without hardware menu and back keys.
	 *
	 * @param activity current activity that is running
	 */
	public static void hideSystemNavigation(Activity activity) {
		// Below Ice Cream Sandwich hasMenuKey stays false, so the back key alone decides.
		boolean hasMenuKey = false;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			hasMenuKey = ViewConfiguration.get(activity).hasPermanentMenuKey();
		}
		boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);

		// Having neither a hardware menu key nor a back key is taken as the sign of an on-screen
		// navigation bar.
		if (!hasMenuKey && !hasBackKey) {
			// this device has a navigation bar
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
				}
			}
		}
	}

}
