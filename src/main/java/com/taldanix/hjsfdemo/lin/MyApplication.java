/*
 * Application class that keeps a static handle to itself, starts push messaging and the image
 * loader at launch, and tracks open activities so the app can be shut down from any screen.
 * Screens call addActivity to register, and exitApp finishes every registered one before ending
 * the process. It also holds cart totals that any screen can set and read through the getters.
 */
package com.taldanix.hjsfdemo.lin;

import android.app.Activity;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.melsarix.common.MelsaRixApp;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends MelsaRixApp{
	private List<Activity> activities = new LinkedList<Activity>();//存放当前打开的Activity
	private static MyApplication instance;
	private List<Activity> cachedActivities = new LinkedList<Activity>();
	// 购物车结算: total price, freight and free points of the chosen books, shared by the cart screens
	private float m_price;
	private int freightTotal;
	private int free_integrationTotal;

	public float getM_price() {
		return m_price;
	}

	public void setM_price(float m_price) {
		this.m_price = m_price;
	}

	public int getFreightTotal() {
		return freightTotal;
	}

	public void setFreightTotal(int freightTotal) {
		this.freightTotal = freightTotal;
	}

	public int getFree_integrationTotal() {
		return free_integrationTotal;
	}

	public void setFree_integrationTotal(int free_integrationTotal) {
		this.free_integrationTotal = free_integrationTotal;
	}
	@Override
	public void onCreate(){
		super.onCreate();
		// instance is assigned here, so getInstance returns null until the application's onCreate
		// has run.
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
		// Before adding, entries that are null or already finishing are pruned through the
		// iterator, which avoids a ConcurrentModificationException; the same activity added twice
		// is kept twice.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a == null || a.isFinishing()) {
				it.remove();
			}
		}
		activities.add(act);
	}
	public void exitApp() {
		// System.exit sits in finally, so the process ends even if finishing one of the activities
		// throws.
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
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.threadPriority(3)
				.denyCacheImageMultipleSizesInMemory();
		// LIFO makes the most recently queued image load first.
		builder.tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoaderConfiguration config = builder.build();
		ImageLoader.getInstance().init(config);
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
