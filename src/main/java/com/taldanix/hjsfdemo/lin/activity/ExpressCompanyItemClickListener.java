/*
 * Handles a tap in the express-company list. It stores the tapped position in preferences, returns
 * the company name, a recommendation label and the logo URL with result code 111, and then
 * finishes.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.taldanix.hjsfdemo.lin.bean.ExpressCompanyBean;

/**
 * 选择快递公司：记下选中的位置（偏好 chooseec），把公司名、是否推荐和图标返回（结果 111）。
 */
public class ExpressCompanyItemClickListener implements AdapterView.OnItemClickListener {

	private final ChooseExpressCompanyActivity activity;

	public ExpressCompanyItemClickListener(ChooseExpressCompanyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ExpressCompanyBean company = activity.companyList.get(position);
		// commit() writes synchronously, so the position is stored before finish runs.
		activity.sp.edit().putInt("chooseec", position).commit();
		Intent intent = new Intent();
		intent.putExtra("expcom", company.getName());
		// Only a recommend value of exactly "1" gives the recommended label; null or any other
		// value gives the other label.
		intent.putExtra("expcompre", "1".equals(company.getRecommend()) ? "(推荐)" : "(不推荐)");
		intent.putExtra("expcompic", company.getLogoUrl());
		activity.setResult(111, intent);
		activity.finish();
	}
}
