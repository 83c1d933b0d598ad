/*
 * Posts JSON over HTTPS through one shared instance and returns the status code and the body as
 * strings, in the same shape as JSONParser.sendPostReq. The call blocks until the whole response
 * is read, so it has to run off the main thread.
 */
package com.Lorrator.Lorrator.Util.https;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONStringer;

public class RestClient {

	private static RestClient instance;

	public static synchronized RestClient getInstance() {
		if (instance == null) {
			instance = new RestClient();
		}
		return instance;
	}

	// Posts the JSON text; returns the status code and the response body.
	public String[] sendPostReq(String url, JSONStringer jsonStringer)
			throws Exception {
		HttpsURLConnection connection = (HttpsURLConnection) new URL(url)
				.openConnection();
		// 9000 ms for connecting and 9000 ms for each read; a timeout reaches the caller as an
		// exception.
		connection.setConnectTimeout(9000);
		connection.setReadTimeout(9000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		OutputStream os = connection.getOutputStream();
		os.write(jsonStringer.toString().getBytes("UTF-8"));
		os.close();
		int responseCode = connection.getResponseCode();
		// Codes of 400 and above carry their body on the error stream, where getInputStream would
		// throw. getErrorStream can return null, and then the loop ends at once and the body is
		// empty.
		InputStream is = responseCode < 400 ? connection.getInputStream()
				: connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; is != null && (n = is.read(buffer)) != -1;) {
			body.write(buffer, 0, n);
		}
		connection.disconnect();
		return new String[] { String.valueOf(responseCode),
				body.toString("UTF-8") };
	}
}
