package com.evdavan.sdk.net;

/**
 * Define a callback interface for responses.
 */
public interface ResponseListener<T> {
	
	/**
	 * Will be called when data success.
	 */
	public void onSuccess(T data);
	
	/**
	 * Will be called when action is failure.
	 */
	public void onFail(int code, String message);
}
