/*
 * Sends one BaseRequest as a form-encoded POST on a background thread and reports the outcome to
 * the request's observer on the main thread. doInBackground runs getData, which builds the
 * connection with createHttpPost, writes the body from getReqString and, on HTTP 200, reads the
 * whole reply into the json field. onPostExecute then picks a callback from the returned object
 * and that field. The field is the only state passed from the background step to the main-thread
 * step.
 */
package com.melsarix.framework.net.http;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 描述:  网络异步调用
 */
public class HttpAsyncTask extends AsyncTask<Void, Void, RespondInterface> {
	private BaseRequest request;
        /**
         * Raw response body. It stays null unless the server answered 200 and the body was read
         * without an exception.
         */
        private String json;

	public HttpAsyncTask(BaseRequest request) {
		this.request = request;
	}

	@Override
    protected RespondInterface doInBackground(Void... params) {
        return getData(request.getParams());
    }

    @Override
    protected void onPostExecute(RespondInterface result) {
        // With no observer, the outcome is dropped.
        if(request.getObserver() != null){
            // A non-null result goes to updateSuccess. Otherwise a body that was read goes to
            // updateSuccessjson, and a missing body goes to updateHttpFail. For example, a 200
            // reply with an empty body still sets json and so reaches updateSuccessjson.
            if(result != null){
                request.getObserver().updateSuccess(request.getTaskId(), result, json);
            } else {
                if (json!=null){
                    // 去掉UTF-8 BOM
                    if (json.startsWith("\ufeff")) {
                        json=json.substring(1);
                    }
                    request.getObserver().updateSuccessjson(request.getTaskId(), json);
                } else {
                    request.getObserver().updateHttpFail(request.getTaskId());
                }

            }
        }
    }

    /**
     * Every return path gives null, so the outcome is carried only by the json field. An exception
     * at any step, including a failed connect, also yields null and leaves json untouched.
     */
    private RespondInterface getData(List<? extends NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            conn = createHttpPost(request.getUrl());
            conn.connect();
            DataOutputStream out= new DataOutputStream(conn.getOutputStream());
            // writeBytes keeps only the low byte of each char. getReqString percent-encodes every
            // value to ASCII, but names are written as given.
            out.writeBytes(getReqString(params));
            out.flush();
            out.close();
            Log.i("---\u72b6\u6001\u7801->>", "" + conn.getResponseCode());
            // Only status 200 reads the body. Any other code leaves json null, so the observer
            // gets updateHttpFail.
            if (conn.getResponseCode() == 200) {
                InputStream inStream= conn.getInputStream();
                // InputStreamReader uses the platform default charset here. readLine drops line
                // breaks, so a multi-line reply is joined into a single line.
                BufferedReader reader = new BufferedReader(new InputStreamReader(inStream));
                StringBuilder response = new StringBuilder();
                String lineTxt;
                while ((lineTxt = reader.readLine()) != null) {
                    response.append(lineTxt);
                }
                reader.close();
                conn.disconnect();
                json = response.toString();
                if (!TextUtils.isEmpty(json)){
                    return null;
                } else {
                    return null;
                }
            }else{
                return null;
            }
        } catch (Exception e) {
                return null;
        } finally {
            // Runs on every path, so the connection is released even after an exception.
            if(conn != null){
                conn.disconnect();
            }
        }
    }

    /**
     * 网络请求string
     * */
    private String getReqString(List<? extends NameValuePair> params){
        // Builds name=value pairs joined by &, with each value URL-encoded as UTF-8. For example,
        // pairs (a,"x y") and (b,"1") give a=x+y&b=1. Null or empty params give an empty body.
        StringBuffer param  = new StringBuffer("");
        if(params==null || params.isEmpty()) return param.toString();
        NameValuePair pair;
        pair = params.get(0);
        try {
            param.append(pair.getName() + "=" + URLEncoder.encode(pair.getValue(),"utf-8")) ;
            Log.i("---post\u6570\u636e->>", "key :" + pair.getName());
            // Starts at 1 because the first pair was appended without a leading &.
            for(int i=1;i<params.size();i++){
                pair = params.get(i);
                param.append("&" + pair.getName() + "=" + URLEncoder.encode(pair.getValue(),"utf-8")) ;
                Log.i("---post\u6570\u636e->>","key :"+pair.getName());
            }
        } catch (UnsupportedEncodingException e) {
            // If the encoding fails, the pairs appended so far are still returned as the body.
            e.printStackTrace();
        }
        String s = param.toString();
        return s;
    }

    /**
     * Sets a 5 s connect timeout and a 10 s read timeout. Output is enabled so the POST body can
     * be written, and caching is off so every call reaches the server.
     */
    private HttpURLConnection createHttpPost(String url)throws MalformedURLException, ProtocolException, IOException {
        URL urlAddress =new URL(url);
        HttpURLConnection conn = (HttpURLConnection) urlAddress.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setReadTimeout(10 * 1000);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        conn.setRequestProperty("Connection", "Keep-Alive");
        conn.setRequestProperty("Charset", "utf-8");
        return conn;
    }
}
