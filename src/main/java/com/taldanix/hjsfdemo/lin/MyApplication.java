package com.taldanix.hjsfdemo.lin;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.a.a.b.a.h;
import com.a.a.b.g_2;
import com.a.a.b.j;
import com.melsarix.common.MelsaRixApp;

import java.util.LinkedList;
import java.util.List;

/**
 * Application entry point. It sets up push and the image loader once for each process.
 */
public class MyApplication extends MelsaRixApp{
	private List<Activity> activities = new LinkedList<Activity>();//存放当前打开的Activity
	private static MyApplication instance;
	private List<Activity> cachedActivities = new LinkedList<Activity>();
	@Override
	public void onCreate(){
		super.onCreate();
		// getInstance() returns null until this line has run.
		instance = this;
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        initImageLoader();
	}
	public static MyApplication getInstance() {
		return instance;
	}
	
	/**
	 * 添加activity
	 * @param act
	 */
	public void addActivity(Activity act) {
		// exitApp finishes only the activities registered here.
		activities.add(act);
	}
	/**
	 * Finishes every registered Activity. The finally block always ends the process, even if a
	 * finish() call throws.
	 */
	public void exitApp() {
		try {
			for (Activity act : activities) {
				if (act != null) {
					act.finish();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0); // 正常退出
		}
	}

	
	 //初始化imageloader
	private void initImageLoader() {
		j builder = new j(this)
				.a(3)
				.a();
		builder.a(h.LIFO);
		com.a.a.b.h config = builder.b();
		g_2.a().a(config);
	}
	/**
	 * 内存清理函数
	 */
	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();		
	}
	
}
