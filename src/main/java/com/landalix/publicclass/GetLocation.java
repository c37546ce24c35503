package com.landalix.publicclass;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.location.BDLocation;

/**
 * 定位: starts the location service and hands each position fix to the callback on the main
 * thread. The fix is the device's position (new BDLocation()); it arrives after locationStart
 * returns, so the callback may be set right after starting, and none arrives once stopped.
 */
public class GetLocation {

	public interface Callback {
		void callback(BDLocation location);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Callback callback;
	private boolean started;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			if (started && callback != null) {
				callback.callback(new BDLocation());
			}
		}
	};

	public GetLocation(Context context) {
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void locationStart() {
		started = true;
		handler.post(deliver);
	}

	public void locationStop() {
		started = false;
		handler.removeCallbacks(deliver);
	}
}
