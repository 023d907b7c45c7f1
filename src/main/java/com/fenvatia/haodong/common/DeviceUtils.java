/*
 * Device-level helpers for the Android app: SDK and model checks, MAC string conversions, density
 * and screen measurements, soft keyboard control, formatting and rejection of EditText input, and
 * location and navigation bar queries. Most methods keep no state and either take a Context or use
 * MainApplication.appContext, so that field must be set before calls such as dpToPx, showKeyboard
 * or getScaledDensity. Version, identifier and density work is passed on to SystemUtils and
 * DensityUtils.
 */
package com.fenvatia.haodong.common;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.fenvatia.haodong.MainApplication;
import com.fenvatia.haodong.R;
import com.fenvatia.scale.common.LogUtils;
import com.fenvatia.scale.lib.util.DensityUtils;
import com.fenvatia.scale.lib.util.StringUtils;
import com.fenvatia.scale.lib.util.SystemUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

public class DeviceUtils {
	/**
	 * Lowest SDK level that isSdkSupported accepts.
	 */
	private static final int MIN_SDK_VERSION = 18;
	private static final int REFERENCE_WIDTH = 480;

	public static boolean isSdkSupported() {
		try {
			return getSdkVersion() >= MIN_SDK_VERSION;
		} catch (Exception e) {
			// If reading the version throws, the device is treated as supported.
			return true;
		}
	}

	@SuppressLint("DefaultLocale")
	public static boolean isMeizuMx() {
		// True only when the brand string matches and at least one of board, device or product
		// contains mx3 or mx4; every field is lowercased before the contains check.
		return Build.BRAND.toLowerCase().contains("meizu")
				&& (Build.BOARD.toLowerCase().contains("mx3") || Build.DEVICE.toLowerCase().contains("mx3") || Build.PRODUCT
						.toLowerCase().contains("mx3") || Build.BOARD.toLowerCase().contains("mx4")
						|| Build.DEVICE.toLowerCase().contains("mx4") || Build.PRODUCT.toLowerCase().contains("mx4"));
	}

	public static int getSdkVersion() {
		return SystemUtils.getSdkVersion();
	}

	public static String getAppVersion() {
		return SystemUtils.getAppVersion();
	}

	public static String getDeviceIdentifier(Context cxt) {
		return SystemUtils.getDeviceIdentifier(cxt);
	}

	public static int getDeviceCode(Context context) {
		return SystemUtils.getDeviceCode(context);
	}

	/**
	 * Expects at least six colon-separated groups and writes groups 5 down to 0 with no
	 * separators, so AA:BB:CC:DD:EE:FF becomes FFEEDDCCBBAA. Fewer groups throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static String reverseMacHex(String mac) {
		StringBuffer buf = new StringBuffer();
		String[] macs = mac.split(":");
		for (int i = 5; i >= 0; i--) {
			buf.append(macs[i]);
		}
		return buf.toString();
	}

	public static int dpToPx(float dp) {
		return DensityUtils.dpToPx(MainApplication.appContext, dp);
	}

	public static int pxToDp(float px) {
		return DensityUtils.pxToDp(MainApplication.appContext, px);
	}

	public static int spToPx(int sp) {
		return DensityUtils.spToPx(MainApplication.appContext, sp);
	}

	/**
	 * Reverses the groups as reverseMacHex does, then reads the twelve hex digits as a long, which
	 * holds 48 bits with room to spare. 01:00:00:00:00:00 reverses to 000000000001 and gives 1.
	 */
	public static String macToDecimal(String mac) {
		StringBuffer buf = new StringBuffer();
		String[] macs = mac.split(":");
		for (int i = 5; i >= 0; i--) {
			buf.append(macs[i]);
		}
		long d = Long.parseLong(buf.toString(), 16);
		return String.valueOf(d);
	}

	public static Point getScreenSize(Context context) {
		Point point = new Point();
		// A null context returns a Point of 0 by 0; otherwise the default display's size is filled
		// in.
		if (context != null) {
			WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			manager.getDefaultDisplay().getSize(point);
		}
		return point;
	}

	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks at most 100 running tasks for "com.fenvatia.scale" as the top or base activity.
		List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(100);
		boolean result = false;
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// A match on either the top or the base activity of a task counts, and the loop stops
			// at the first match.
			if (task.topActivity.getPackageName().equals("com.fenvatia.scale")
					|| task.baseActivity.getPackageName().equals("com.fenvatia.scale")) {
				result = true;
				break;
			}
		}
		return result;
	}

	public static int getActionBarHeight(Context context) {
		int height = 0;
		TypedValue tv = new TypedValue();
		// Resolves the theme's actionBarSize into pixels; the height stays 0 when the theme does
		// not define it.
		if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
			height = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
			LogUtils.Logger.debug("TrueLies", "" + height);
		}
		return height;
	}

	public static void hideKeyboard(Activity activity) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		View view = activity.getCurrentFocus();
		// With no focused view, a new View is created so the hide call still has a view to take a
		// window token from.
		if (view == null) {
			view = new View(activity);
		}
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	public static void showKeyboard(View view) {
		showKeyboard(view, InputMethodManager.SHOW_FORCED);
	}

	public static void showKeyboard(View view, int flag) {
		InputMethodManager imm = (InputMethodManager) MainApplication.appContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}
		// Makes the view focusable and focuses it before asking for the keyboard, because the
		// input method shows only for the focused view.
		view.setFocusable(true);
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		imm.showSoftInput(view, flag);
	}

	public static void showFailureAndReset(EditText editText, String s, String defaultStr) {
		// Does nothing unless StringUtils.containsFilteredChars flags s. Otherwise it shows the
		// failure toast, reports it through VdsAgent.showToast, and, only when the field has
		// focus, puts defaultStr back and moves the cursor to its end.
		if (StringUtils.containsFilteredChars(s)) {
			Toast toast = Toast.makeText(editText.getContext(),
					editText.getContext().getString(R.string.publish_fail_tip), Toast.LENGTH_SHORT);
			toast.show();
			VdsAgent.showToast(toast);
			if (editText.isFocused()) {
				editText.setText(defaultStr);
				editText.invalidate();
				editText.setSelection(editText.length());
			}
		}
	}

	/**
	 * Groups the digits as 3-4-4 separated by spaces.
	 * 
	 * @param editText
	 *            : your EditText;
	 * @param s
	 *            : your changing text;
	 * @param start
	 *            : your TextWatcher start position;
	 * @param operate
	 *            : 0 when text was added, 1 when text was removed;
	 */
	public static void formatSpacedDigits(EditText editText, String s, int start, int operate) {
		if (TextUtils.isEmpty(s) || editText == null) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		// remove spaces and add spaces after the 3rd and 7th digits;
		for (int i = 0; i < s.length(); i++) {
			// Rebuilds the text without spaces, except at indexes 3 and 8 where a space belongs.
			// Each time the builder reaches length 4 or 9 with a digit last, a space is inserted
			// before that digit, so typing the fourth digit of 1234 gives 123 4.
			if ((i == 3 || i == 8) || s.charAt(i) != ' ') {
				builder.append(s.charAt(i));
				if ((builder.length() == 4 || builder.length() == 9) && builder.charAt(builder.length() - 1) != ' ') {
					builder.insert(builder.length() - 1, ' ');
				}
			}
		}
		// nothing to change;
		if (builder.toString().equals(s))
			return;
		// The cursor goes after the edited character. If the character at start is a space, it
		// moves past that space when adding or back over it when deleting, and any other deletion
		// steps back one. For 1234 with start 3 and operate 0, index goes from 4 to 5, just after
		// the 4.
		int index = start + 1;
		// move the cursor past an added or removed space
		if (builder.charAt(start) == ' ') {
			if (operate == 0) {
				index++;
			} else {
				index--;
			}
		} else {
			if (operate == 1) {
				index--;
			}
		}
		editText.setText(builder.toString());
		editText.setSelection(index);
	}

	public static float getScaledDensity() {
		return MainApplication.appContext.getResources().getDisplayMetrics().scaledDensity;
	}

	public static int randomInRange(int min, int max) {
		Random random = new Random();
		// max - min + 1 must be positive for nextInt. With min 1 and max 10, nextInt gives 0..9,
		// and the result is 1..10, each value equally likely.
		return random.nextInt(max - min + 1) + min;
	}

	public static boolean isLocationEnabled(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Returns only the GPS provider's state; the logged value is true if either GPS or network
		// is on.
		boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean passiveEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		LogUtils.Logger.debug("YmComUtil", "isLocationSwitchOpen : " + (networkEnabled || passiveEnabled));
		return networkEnabled;
	}

	/**
	 * Height of the navigation bar in pixels.
	 * 
	 * @return the navigation bar height, or 0 if there is no navigation bar.
	 */
	public static int getNavigationBarHeight(Context context) {
		if (hasNavigationBar(context)) {
			Resources resources = context.getResources();
			// Looks up the framework dimension by name; when no such resource is found, the method
			// returns 0.
			int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
			if (resourceId > 0) {
				return resources.getDimensionPixelSize(resourceId);
			}
		}
		return 0;
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static boolean hasNavigationBar(Context context) {
		boolean hasNavigationBar = true;
		Resources resources = context.getResources();
		// Prefers the framework's config_showNavigationBar flag, then lets the qemu.hw.mainkeys
		// property override it: 1 means no bar, 0 means a bar, and any other value keeps the flag.
		// If the flag resource is absent, a device without a permanent menu key is taken to have a
		// bar.
		int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
		if (id != 0) {
			hasNavigationBar = resources.getBoolean(id);
			String sNavBarOverride = readQemuMainKeys();
			// Check our override setting
			if ("1".equals(sNavBarOverride)) {
				hasNavigationBar = false;
			} else if ("0".equals(sNavBarOverride)) {
				hasNavigationBar = true;
			}
		} else { // fallback
			hasNavigationBar = !ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		return hasNavigationBar;
	}

	private static String readQemuMainKeys() {
		// Calls the hidden SystemProperties.get through reflection on SDK 19 and up. Any failure,
		// or an older SDK, gives null, which hasNavigationBar treats as no override.
		if (Build.VERSION.SDK_INT >= 19) {
			try {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				Method get = systemProperties.getDeclaredMethod("get", String.class);
				get.setAccessible(true);
				return (String) get.invoke(null, "qemu.hw.mainkeys");
			} catch (Throwable e) {
			}
		}
		return null;
	}
}
