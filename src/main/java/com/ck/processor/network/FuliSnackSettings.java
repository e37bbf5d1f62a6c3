/*
 * Process-wide holder for the application context that request URLs and device parameters are
 * resolved from.
 */
package com.ck.processor.network;

import android.content.Context;

import com.ck.processor.okhttp.utils.Device;

import java.util.Map;

public class FuliSnackSettings {
	private static volatile Context sGlobalContext;

	public static Context getContext () {
		if (sGlobalContext == null) {
			throw new RuntimeException ("snack set context first!");
		} else {
			return sGlobalContext;
		}
	}

	public static Map<String, String> getNecessaryDeviceParameters (Context context) {
		return Device.getDeviceInfo (context);
	}

	/**
	 * Only the first call takes effect; later contexts are ignored. Keeping the application
	 * context means an activity passed here is not held.
	 */
	public static void setContext (Context context) {
		if (sGlobalContext == null) {
			sGlobalContext = context.getApplicationContext ();
		}
	}
}
