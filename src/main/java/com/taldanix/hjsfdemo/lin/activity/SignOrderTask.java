/*
 * Builds the unified order XML off the main thread and parses it into paramMap, or null when no
 * XML comes back. It then sends message 0 to the handler.
 */
package com.taldanix.hjsfdemo.lin.activity;

/**
 * 充值（其他支付方式）：在后台线程生成统一下单内容，完成后通知页面的 Handler。
 */
public class SignOrderTask implements Runnable {

	private final RechargeActivity activity;

	public SignOrderTask(RechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String xml = activity.buildUnifiedOrderXml();
		activity.paramMap = xml == null ? null : activity.parseXmlToMap(xml);
		activity.handler.sendEmptyMessage(0);
	}
}
