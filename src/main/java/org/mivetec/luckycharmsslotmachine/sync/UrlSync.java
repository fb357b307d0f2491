/*
 * Sends a form-encoded POST and reads the whole response body as UTF-8; JSONParser reuses read for
 * its GET requests.
 */
package org.mivetec.luckycharmsslotmachine.sync;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import org.apache.http.NameValuePair;

public class UrlSync {

	/**
	 * POSTs params form-encoded to url
	 * 
	 * @return the response's body
	 */
	public String getUrlResponse(String url, List<NameValuePair> params)
			throws IOException {
		StringBuilder form = new StringBuilder();
		// The pairs are joined with & after URL-encoding, so name "Al Bo" and score 5 become
		// name=Al+Bo&score=5.
		for (NameValuePair param : params) {
			if (form.length() > 0)
				form.append('&');
			form.append(URLEncoder.encode(param.getName(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}

		HttpURLConnection connection = (HttpURLConnection) new URL(url)
				.openConnection();
		// Turning on output makes HttpURLConnection send a body and switches it from GET to POST.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type",
				"application/x-www-form-urlencoded");
		OutputStream out = connection.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		return read(connection);
	}

	/**
	 * @return the whole body of the connection's response
	 */
	static String read(HttpURLConnection connection) throws IOException {
		Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8");
		try {
			// The \\A delimiter matches only at the start of input, so next() returns the whole
			// stream as one token.
			return scanner.useDelimiter("\\A").next();
		} finally {
			scanner.close();
		}
	}
}
