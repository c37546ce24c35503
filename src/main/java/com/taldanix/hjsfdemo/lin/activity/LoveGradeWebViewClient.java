/*
 * Uses HtmlWebViewClient's behaviour unchanged, with the love-grade page's own loading dialog.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 爱心等级页面：链接在本页内打开，加载时显示加载框，加载完关闭。
 */
public class LoveGradeWebViewClient extends HtmlWebViewClient {

	public LoveGradeWebViewClient(LoveGradeActivity activity) {
		super(activity, activity.loadingDialog);
	}
}
