/*
 * Singleton Request for the bzy advert path under the host from Urls, using BaseRequest's
 * parameters.
 */
package com.ck.processor.network;

public class BzyRequest extends Requests.BaseRequest {
	private static final Request inst = new BzyRequest ();

	public static Request getInstance () {
		return inst;
	}

	@Override
	public String getUrl () {
		return Urls.getHost (FuliSnackSettings.getContext ()) + "/adv/bzy";
	}
}
