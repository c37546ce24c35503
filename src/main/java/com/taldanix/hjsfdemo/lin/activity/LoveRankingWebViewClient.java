/*
 * Uses HtmlWebViewClient's behaviour unchanged, with the ranking page's own loading dialog.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 爱心大使排名页面：链接在本页内打开，加载时显示加载框，加载完关闭。
 */
public class LoveRankingWebViewClient extends HtmlWebViewClient {

	public LoveRankingWebViewClient(LoveRankingActivity activity) {
		super(activity, activity.loadingDialog);
	}
}
