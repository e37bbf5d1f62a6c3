/*
 * Describes one endpoint: its URL, its parameters and its optional ad values.
 */
package com.ck.processor.network;

import java.util.Map;

public interface Request {
	String getUrl ();

	Map<String, String> getParams ();

	String getAdPos ();

	String getPanVersion ();

	String getTriggerAction ();
}
