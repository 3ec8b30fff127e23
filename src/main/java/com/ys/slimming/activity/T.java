/*
 * Shows toasts through static methods that share a single Toast. The first call creates it from
 * the application context; later calls only replace its text and duration and show it again, so
 * consecutive calls reuse one toast instead of creating a new one each time.
 */
package com.ys.slimming.activity;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast统一管理类
 */
public class T {

	/**
	 * Throwing here means the class cannot be instantiated even through reflection; it is used
	 * only through its static methods.
	 */
	private T() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}

	// Toast
	private static Toast mToast;

	/**
	 * short
	 */
	public static void showShort(Context context, CharSequence message) {
		if (mToast == null) {
			// The application context is used because the Toast is kept in a static field, which
			// must not hold on to an activity.
			mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * short
	 */
	public static void showShort(Context context, int message) {
		// These int overloads take a string resource id, which Toast.makeText and setText resolve
		// to the text.
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}

	/**
	 * long
	 */
	public static void showLong(Context context, CharSequence message) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	/**
	 * long
	 */
	public static void showLong(Context context, int message) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
		} else {
			mToast.setText(message);
			mToast.setDuration(Toast.LENGTH_LONG);
		}
		mToast.show();
	}

	/**
	 * custom
	 */
	public static void show(Context context, CharSequence message, int duration) {
		// duration is passed through unchanged, so it should be Toast.LENGTH_SHORT or
		// Toast.LENGTH_LONG.
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), message, duration);
		} else {
			mToast.setText(message);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

	/**
	 * custom
	 */
	public static void show(Context context, int message, int duration) {
		if (mToast == null) {
			mToast = Toast.makeText(context.getApplicationContext(), message, duration);
		} else {
			mToast.setText(message);
			mToast.setDuration(duration);
		}
		mToast.show();
	}

}
