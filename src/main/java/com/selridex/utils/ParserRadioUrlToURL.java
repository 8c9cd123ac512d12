/*
 * Turns a radio URL into a stream URL. parse downloads a URL ending in m3u, pls or asx and takes
 * the first line holding "http" that is not a MOREINFO tag. It strips quotes and the File1=/Ref1=
 * prefixes, then may repeat on the result up to boucle more times; any other URL is returned
 * unchanged. parse2 returns URLs ending in mp3 as they are, and otherwise returns the first line
 * containing "http" with File1= removed, or null when nothing matches or the read fails.
 */
package com.selridex.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ParserRadioUrlToURL {

	public static String parse(String url, int boucle) throws IOException {
		if (url == null) {
			return null;
		}

		Log.i("DEBUG", "url=" + url);
		// Only the last three characters are compared and case matters, so "M3U" is passed
		// through, and a URL shorter than three characters makes substring throw.
		if (url.substring(url.length() - 3).equals("m3u")
				|| url.substring(url.length() - 3).equals("pls")
				|| url.substring(url.length() - 3).equals("asx")) {

			HttpURLConnection conn = null;
			try {

				URL urlPage = new URL(url);
				conn = (HttpURLConnection) urlPage
						.openConnection();

				InputStream in = conn.getInputStream();
				BufferedReader bureader = new BufferedReader(
						new InputStreamReader(in));

				StringBuffer stringBuffer = new StringBuffer();
				do {
					String ligne = bureader.readLine();
					// End of input without a match leaves the loop, and the playlist URL itself is
					// returned.
					if (ligne == null) {
						conn.disconnect();
						bureader.close();
						in.close();
						break;
					}
					// A pls line such as "File1=" followed by an address passes this test, while
					// asx MOREINFO lines are skipped.
					if (ligne.contains("http") && !ligne.contains("<MOREINFO")) {
						conn.disconnect();
						bureader.close();
						in.close();

						// Keeps only the text between the first two double quotes, so <ref
						// href="X"/> gives X; a line with a single quote stays whole.
						if (ligne.contains("\"")) {
							int deb = ligne.indexOf("\"") + 1;
							if (deb >= 0) {
								int fin = ligne.indexOf("\"", deb);
								if (fin >= 0) {
									ligne = ligne.substring(deb, fin);
								}
							}
						}

						Log.i("DEBUG", "url=" + ligne);

						// Both prefixes are removed wherever they appear, not only at the start.
						url = ligne.replace("File1=", "").replace("Ref1=", "");

						// A result that is itself a playlist is parsed again, one level less each
						// time, so boucle bounds the depth.
						if (boucle > 0 && url.length() > 3
								&& (url.substring(url.length() - 3).equals("m3u")
								|| url.substring(url.length() - 3).equals("pls")
								|| url.substring(url.length() - 3).equals("asx"))) {
							url = ParserRadioUrlToURL.parse(url, boucle - 1);
						}

						return url;
					} else {
						stringBuffer.append(ligne);
					}
				} while (true);

			} catch (MalformedURLException e) {
				// Errors are logged and rethrown to the caller after the finally block runs.
				e.printStackTrace();
				throw e;
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			} finally {
				// Releases the connection on every way out, a read error included.
				if (conn != null) conn.disconnect();
			}

			// Reached only after end of input, and returns the original URL.
			return url;
		} else {
			// ne fais rien
			return url;
		}

	}

	public static String parse2(String url) {
		String rtnURL = null;
		if (url == null) {
			return null;
		}

		// Only a trailing "mp3" counts as a direct stream here; anything else is read as a
		// playlist.
		if (url.substring(url.length() - 3).equals("mp3")) {
			rtnURL = url;
			return rtnURL;
		}

		URL mURL = null;
		String mStr = null;
		BufferedReader in = null;

		try {

			mURL = new URL(url);

			in = new BufferedReader(new InputStreamReader(
					mURL.openStream()));

			while ((mStr = in.readLine()) != null) {
				if (mStr.contains("http")) {
					// The first line containing "http" wins; File1= is stripped, but quotes and
					// Ref1= are kept.
					rtnURL = mStr.replace("File1=", "");
					break;
				}
			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e1) {
			// Any failure, a malformed URL included, is logged and leads to a null return.
			e1.printStackTrace();
		} finally {
			// Closes the stream on every way out, a read error included.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}

		// Null when no line matched or the read failed.
		return rtnURL;

	}

}
