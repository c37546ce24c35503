/*
 * Logging contract of five method pairs; each takes a tag and message, has an overload that also
 * takes a Throwable, and returns an int.
 */
package com.taldanix.hjsfdemo.photoview.log;

/*
 * Demo中一个打印Logcat的方法的对象的接口
 * 定义了各个方法必须实现，并且返回值为int
 * 
 */
public interface Logger {
    // 方式1
    public int v(String tag, String msg);
    public int v(String tag, String msg, Throwable tr);

    // 方式2
    public int d(String tag, String msg);
    public int d(String tag, String msg, Throwable tr);

    // 方式3
    public int i(String tag, String msg);
    public int i(String tag, String msg, Throwable tr);

    // 方式4
    public int w(String tag, String msg);
    public int w(String tag, String msg, Throwable tr);

    // 方式5
    public int e(String tag, String msg);
    public int e(String tag, String msg, Throwable tr);
}
