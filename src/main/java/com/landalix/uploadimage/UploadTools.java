/*
 * Sends a multipart POST on a new thread and reports the outcome through one Message. post builds
 * the body with a random boundary and streams File values from disk. It reads the reply only on
 * HTTP 200 and strips a leading BOM. Any other status is thrown as an IOException, so it reaches
 * the handler as 2200.
 */
package com.landalix.uploadimage;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * 图片上传: posts the fields as multipart/form-data on a worker thread. A File value goes as a
 * file part, any other value as its text. The reply reaches the handler as what=280 with the
 * body in obj; a timeout gives 2456 and any other network failure 2200.
 */
public class UploadTools {

	private static final int UPLOAD_SUCCESS = 280;
	private static final int NETWORK_ERROR = 2200;
	private static final int TIMEOUT = 2456;

	public static void postToWeb(final Handler handler, Activity activity, final String url, final Map<String, Object> fields) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Message message = Message.obtain();
				// Timeouts are caught before the broader IOException so they keep their own code,
				// 2456.
				try {
					message.obj = post(url, fields);
					message.what = UPLOAD_SUCCESS;
				} catch (SocketTimeoutException e) {
					message.what = TIMEOUT;
				} catch (IOException e) {
					Log.e("UploadTools", "upload failed", e);
					message.what = NETWORK_ERROR;
				}
				// The message is handled on the handler's thread; obj is set only on success.
				handler.sendMessage(message);
			}
		}).start();
	}

	private static String post(String url, Map<String, Object> fields) throws IOException {
		// A new UUID per request keeps the boundary from matching file or text content by chance.
		String boundary = "----" + UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// The connect waits 10 s and each read 30 s; going over either throws
		// SocketTimeoutException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (fields != null) {
			for (Map.Entry<String, Object> entry : fields.entrySet()) {
				Object value = entry.getValue();
				// Each part opens with --boundary and ends with CRLF; after the last part, the
				// boundary followed by -- closes the body.
				out.write(("--" + boundary + "\r\n").getBytes("UTF-8"));
				if (value instanceof File) {
					File file = (File) value;
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\""
							+ file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					byte[] buf = new byte[8192];
					int n;
					// Copies the file in 8 KB chunks so a large image is never held in memory
					// whole.
					while ((n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
					}
					in.close();
				} else {
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n").getBytes("UTF-8"));
					// Values that are not Files go through String.valueOf, so null is sent as the
					// text null.
					out.write(String.valueOf(value).getBytes("UTF-8"));
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.flush();
		out.close();
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new IOException("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			body.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		String json = body.toString("UTF-8");
		// a leading BOM is dropped as HttpAsyncTask does for the other replies
		return json.startsWith("\uFEFF") ? json.substring(1) : json;
	}
}
