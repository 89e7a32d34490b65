/*
 * Sends form-encoded POST requests over HttpURLConnection and maps the replies onto objects with
 * Gson. post encodes the parameter list and writes it as a fixed-length body. It then checks the
 * status and reads the whole reply as UTF-8 text. parseResult maps that text onto a class the
 * caller gives. Every failure along the way reaches the caller as an ApiException with a fixed
 * user-facing message.
 */
package com.lanteza.game.api;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanteza.game.base.ApiException;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Blocking form POST to the platform server and JSON parsing of its answers. Callers run it off
 * the UI thread.
 */
public class HttpClient {
	/**
	 * Milliseconds, used for both the connect and the read timeout.
	 */
	private static final int DEFAULT_TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";
	private static final String NETWORK_ERROR = "网络异常，请检查网络后重试";
	private static final Gson GSON = new Gson();

	public static String post(String url, ArrayList<NameValuePair> params) throws ApiException {
		return post(url, params, DEFAULT_TIMEOUT);
	}

	/**
	 * Sends the params URL-encoded in list order (a null value goes out empty) and returns the
	 * response body. Any IO failure or a non-2xx status is reported as a network error.
	 */
	public static String post(String url, ArrayList<NameValuePair> params, int timeoutMs) throws ApiException {
		HttpURLConnection connection = null;
		try {
			byte[] body = encodeParams(params).getBytes(CHARSET);
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(timeoutMs);
			connection.setReadTimeout(timeoutMs);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// URL-encoded text is pure ASCII, so body.length equals the character count, and the
			// request streams with an exact Content-Length instead of being buffered.
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			int status = connection.getResponseCode();
			// Redirect and error codes such as 304 or 404 fail here, before any body is read.
			if (status < 200 || status >= 300) {
				throw new ApiException(NETWORK_ERROR);
			}
			try (InputStream in = connection.getInputStream()) {
				return readFully(in);
			}
		} catch (IOException e) {
			throw new ApiException(NETWORK_ERROR);
		} finally {
			// Runs after the return at the read as well, so the connection is released on success
			// and on failure.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Gson gives null for a null or empty body rather than an exception; malformed JSON becomes an
	 * ApiException.
	 */
	public static Object parseResult(String body, Class<?> resultClass) throws ApiException {
		try {
			return GSON.fromJson(body, resultClass);
		} catch (JsonParseException e) {
			throw new ApiException("数据解析异常，请稍后重试");
		}
	}

	private static String encodeParams(ArrayList<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (NameValuePair param : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			String value = param.getValue() == null ? "" : param.getValue();
			// Spaces become '+': the pairs (a,1),(b,"x y") encode to a=1&b=x+y.
			sb.append(URLEncoder.encode(param.getName(), CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
		}
		return sb.toString();
	}

	private static String readFully(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toString(CHARSET);
	}
}
