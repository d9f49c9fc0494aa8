package app.boot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET requests; callers run them off the render thread.
 */
public class Analytics {

	public static void httpGet(String url) {
		// the response is read and dropped: only the request matters
		loadBytes(url);
	}

	/**
	 * Returns the response body, or null when the request fails.
	 */
	public static byte[] loadBytes(String url) {
		// A malformed URL, a failed connection or an HTTP error status all surface as IOException,
		// so the caller only ever sees null.
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("GET");
			try (InputStream in = connection.getInputStream()) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return out.toByteArray();
			} finally {
				// Runs whether reading finished or threw, so no connection is left open.
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
