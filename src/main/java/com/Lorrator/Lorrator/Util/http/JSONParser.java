/*
 * Sends one JSON POST through Apache HttpClient and returns a two-element array: the status code
 * as text at index 0 and the response body at index 1.
 */
package com.Lorrator.Lorrator.Util.http;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class JSONParser {

	// Posts the JSON body; returns the status code and the response body.
	public String[] sendPostReq(String url, String json) throws Exception {
		HttpPost httpPost = new HttpPost(url);
		httpPost.setHeader("Content-Type", "application/json");
		httpPost.setEntity(new StringEntity(json, "UTF-8"));
		// A new client is created for each call. The body is read whatever the status, so an error
		// response still returns its text, and network failures reach the caller as exceptions.
		HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
		return new String[] {
				String.valueOf(httpResponse.getStatusLine().getStatusCode()),
				EntityUtils.toString(httpResponse.getEntity(), "UTF-8") };
	}
}
