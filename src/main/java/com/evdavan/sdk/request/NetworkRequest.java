/*
 * Builds a NetworkRequest from a URL, an ApiCall that performs the work and a ResponseCallback
 * that receives the result.
 */
package com.evdavan.sdk.request;

public final class NetworkRequest extends RequestConfig {

	public static final class Builder{
		
		private String url;
		private NetworkRequester.ApiCall networkCallback;
		private NetworkRequester.ResponseCallback errorListener;
		
		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}
		
		public Builder setNetworkCallback(NetworkRequester.ApiCall networkCallback) {
			this.networkCallback = networkCallback;
			return this;
		}


		public Builder setErrorListener(NetworkRequester.ResponseCallback errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		/**
		 * Copies the fields into RequestConfig: the URL becomes the tag, the ApiCall the listener
		 * and the ResponseCallback the callback; any field left unset is passed as null.
		 */
		public NetworkRequest build(){
			NetworkRequest r = new NetworkRequest();
			r.setTag(this.url);
			r.setListener(this.networkCallback);
			r.setCallback(this.errorListener);
			return r;
		}
	}
}
