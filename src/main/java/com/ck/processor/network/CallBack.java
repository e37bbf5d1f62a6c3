/*
 * Result sink for FuliSnack.tasteLater: it receives either the parsed JSON or an error message.
 */
package com.ck.processor.network;

import org.json.JSONObject;

public interface CallBack {
	void onError (String cause);

	void onResponse (JSONObject result);
}
