/*
 * A single string key and value pair for an ad request parameter.
 */
package com.ck.processor.network;

public interface FuliAdParamString {
	String key ();

	String value ();
}
