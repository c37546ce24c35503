/*
 * Binds courier companies to rows with logo, name, a (推荐) tag when recommend is "1", and a check
 * mark on the row whose position is saved under chooseec. The preference is read on every bind, so
 * the list must redraw after the page saves a new position for the mark to move.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landalix.display.DisplayHelper;
import com.melsarix.framework.base.BaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.bean.ExpressCompanyBean;

import java.util.List;

/**
 * 快递公司列表：图标、名称、是否推荐；上次选中的（偏好 chooseec 记的位置）打勾。
 */
public class ExpressCompanyAdapter extends BaseAdapter<ExpressCompanyBean> {

	/**
	 * Read on each bind for chooseec. With nothing saved, the default of -1 matches no position,
	 * so no row is ticked.
	 */
	private SharedPreferences sp;

	public ExpressCompanyAdapter(Activity activity, SharedPreferences sp) {
		super(activity);
		this.sp = sp;
	}

	/**
	 * Replaces the list rather than appending to it.
	 */
	public void setList(List<ExpressCompanyBean> list) {
		addWithClear(list);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_express_company;
	}

	@Override
	public void onInitView(View view, int position) {
		ExpressCompanyBean company = getItem(position);
		ImageLoader.getInstance().displayImage(company.getLogoUrl(), (ImageView) get(view, R.id.express_company_logo),
				DisplayHelper.getImageOptions(), null);
		((TextView) get(view, R.id.express_company_name)).setText(company.getName());
		((TextView) get(view, R.id.express_company_recommend)).setText("1".equals(company.getRecommend()) ? "(推荐)" : "");
		get(view, R.id.express_company_check).setVisibility(
				sp.getInt("chooseec", -1) == position ? View.VISIBLE : View.GONE);
	}
}
