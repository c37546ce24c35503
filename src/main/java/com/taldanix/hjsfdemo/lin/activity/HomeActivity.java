package com.taldanix.hjsfdemo.lin.activity;

/**
 * 引导页之后的首页：即主界面（MainActivity）。
 */
public class HomeActivity extends MainActivity {
}
