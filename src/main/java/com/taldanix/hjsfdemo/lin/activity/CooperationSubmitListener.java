/*
 * Calls the fragment's tokenRequest only after two checks pass: the user must not be marked logged
 * out, and the shop list must have an adapter with at least one row.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.view.View;
import android.widget.ListView;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.publicclass.ToastUtil;

/**
 * 合作网点：确认提交（须已登录、已选网点），先取令牌再提交寄书。
 */
public class CooperationSubmitListener implements View.OnClickListener {

	private final CooperationFragment activity;

	public CooperationSubmitListener(CooperationFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A missing "exit" preference defaults to "yes", so a user with no stored value counts as
		// logged out.
		if ("yes".equals(activity.sp.getString("exit", "yes"))) {
			ToastUtil.show(activity.getActivity(), "书友尚未登录,请先登录~");
			return;
		}
		ListView shops = (ListView) activity.getView().findViewById(R.id.shop_listView);
		if (shops.getAdapter() == null || shops.getAdapter().getCount() == 0) {
			ToastUtil.show(activity.getActivity(), "请选择合作网点~");
			return;
		}
		activity.tokenRequest();
	}
}
