/*
 * Ready-made Request instances. Each BaseRequest builds its parameters from the device info and
 * adds pan, ad_pos and action only when the subclass returns a non-empty value. Index adds
 * prcs=yt2 and DgFly sets pan, so DG_FLY sends the device info plus pan=pan666tang.
 */
package com.ck.processor.network;

import android.text.TextUtils;

import java.util.Map;

public class Requests {
	public static Request INDEX = new Index ();
	public static Request DG_FLY = new DgFly ();

	private static class Index extends BaseRequest {
		@Override
		public String getUrl () {
			return Urls.index (FuliSnackSettings.getContext ());
		}

		@Override
		public Map<String, String> getParams () {
			Map<String, String> params = super.getParams ();
			params.put ("prcs", "yt2");
			return params;
		}
	}

	private static class DgFly extends BaseRequest {
		@Override
		public String getPanVersion () {
			return "pan666tang";
		}

		@Override
		public String getUrl () {
			return Urls.dgFly (FuliSnackSettings.getContext ());
		}
	}

	/**
	 * getParams and the subclasses' getUrl read FuliSnackSettings.getContext, so they throw a
	 * RuntimeException until a context has been set.
	 */
	abstract static public class BaseRequest implements Request {

		@Override
		public Map<String, String> getParams () {
			Map<String, String> params =
					FuliSnackSettings.getNecessaryDeviceParameters (FuliSnackSettings.getContext ());
			if (!TextUtils.isEmpty (getPanVersion ())) {
				params.put ("pan", getPanVersion ());
			}
			if (!TextUtils.isEmpty (getAdPos ())) {
				params.put ("ad_pos", getAdPos ());
			}
			if (!TextUtils.isEmpty (getTriggerAction ())) {
				params.put ("action", getTriggerAction ());
			}

			return params;
		}

		@Override
		public String getAdPos () {
			return null;
		}

		@Override
		public String getPanVersion () {
			return null;
		}

		@Override
		public String getTriggerAction () {
			return null;
		}
	}
}
