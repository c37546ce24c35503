/*
 * Posts URL-encoded form data with Apache HttpClient on a background thread. On an HTTP 200 reply
 * it decodes the body with the given encoding and hands it, with the SqlServiceCart, to
 * PersonalEntity.jxJson. postSend returns at once and reports nothing back; non-200 replies are
 * dropped and exceptions are only printed. returnString reads a whole stream into memory before
 * decoding it.
 */
package com.taldanix.hjsfdemo.publicclass;

import com.taldanix.hjsfdemo.entity.PersonalEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ApacheHttpPost {
	/**
	 * 
	 * @param pList
	 *            数据集合
	 * @param path
	 *            传送的地址
	 * @param encode
	 *            传送的编码
	 */
	public static final void postSend(SqlServiceCart service,
			final List<NameValuePair> pList, final String path,
			final String encode, final int fLAG) {
		// A new thread per call keeps the network work off the caller's thread, so callers cannot
		// tell when or whether the post completed.
		new Thread(new Runnable() {
			/**
			 * 不应该在UI主线程中使用，防止主线程阻塞
			 * 
			 */
			@Override
			public void run() {

				UrlEncodedFormEntity entity;
				// Declared before try so finally can shut down its connection manager even when
				// execute throws.
				DefaultHttpClient httpclient = null;
				try {
					HttpResponse httpResponse = null;
					// 设置提交的数据，编码
					entity = new UrlEncodedFormEntity(pList, encode);
					/* 建立HTTP Post连线 */
					// 连接的网址
					HttpPost httpRequest = new HttpPost(path);
					// 运作传送Post请求（request）
					httpRequest.setEntity(entity);
					// 取得默认的HttpClient
					httpclient = new DefaultHttpClient();
					// routes through the system's proxy settings (ProxySelector), as the app's other requests do
					httpclient.setRoutePlanner(new org.apache.http.impl.conn.ProxySelectorRoutePlanner(httpclient.getConnectionManager().getSchemeRegistry(), java.net.ProxySelector.getDefault()));
					// 取得HttpResponse
					httpResponse = httpclient.execute(httpRequest);

					// 若状态码为200 ok
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						// 取出回应字串 转码
						String dataJson = returnString(httpResponse.getEntity()
								.getContent(), encode);
						// Reached only on status 200; any other status discards the response
						// without notice.
						PersonalEntity personalEntity = new PersonalEntity();
						personalEntity.jxJson(dataJson, service);
					}
				} catch (UnsupportedEncodingException e) {
					// 设置提交的数据编码出现异常

					e.printStackTrace();
				} catch (ClientProtocolException e) {
					// Http请求失败
					e.printStackTrace();
				} catch (IOException e) {
					// Http请求失败
					e.printStackTrace();
				} finally {
					// Still null when UrlEncodedFormEntity threw before the client was built.
					if (httpclient != null) {
						httpclient.getConnectionManager().shutdown();
					}
				}
			}
		}).start();

	}

	/**
	 * 读取InputStream中的数据第一种方法：转换成String
	 */
	public static String returnString(InputStream is, String encode) {
		// Reads in 1024-byte chunks: a 2500-byte body takes reads of 1024, 1024 and 452 bytes,
		// then -1 ends the loop.
		byte[] buffer = new byte[1024];
		int len = 0;
		// Stays empty if reading or decoding fails; an unknown encoding name throws
		// UnsupportedEncodingException, which is an IOException, so it also yields an empty
		// result.
		String result = "";
		ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();

		try {
			while ((len = is.read(buffer)) != -1) {
				arrayOutputStream.write(buffer, 0, len);
			}
			// Decoding once after all bytes are gathered keeps multi-byte characters intact when
			// they straddle a chunk boundary.
			result = new String(arrayOutputStream.toByteArray(), encode);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null || arrayOutputStream != null) {
					is.close();
					arrayOutputStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

}
