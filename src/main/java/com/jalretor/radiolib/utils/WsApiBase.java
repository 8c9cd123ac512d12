package com.jalretor.radiolib.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Client of the app's radio server. Its calls block: run them off the main thread (MyAsync).
 */
public class WsApiBase {

	private final String urlApi;

	public WsApiBase(String urlApi) {
		this.urlApi = urlApi;
	}

	/**
	 * The server data (JsonData's JSON) for one country and radio type, narrowed by the search text.
	 */
	public String getListRadio(String codePays, String typeRadio, String search) throws IOException {
		// Each value URL-encoded; urlApi must end so that "radios" can follow it directly.
		return getHtml(urlApi + "radios?pays=" + URLEncoder.encode(codePays, "UTF-8") + "&type="
				+ URLEncoder.encode(typeRadio, "UTF-8") + "&search=" + URLEncoder.encode(search, "UTF-8"));
	}

	public String getHtml(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Any status but 200, 204 included, throws.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			// Reads until end of stream, where read returns -1.
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			in.close();
			// The body is decoded as UTF-8 whatever charset the server names.
			return out.toString("UTF-8");
		} finally {
			// In finally, so the connection is also released when the status throws.
			conn.disconnect();
		}
	}
}
