/*
 * Binds the comment previews on the recommendation detail page to rows showing user name, content
 * and time, with no click handling. setData replaces the list through addWithClear.
 */
package com.taldanix.hjsfdemo.lin.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.bean.CommentBean;

import java.util.List;

/**
 * 推荐详情页下方的书评预览：评论者、内容和时间。
 */
public class CommentAdapter2 extends BaseAdapter<CommentBean> {

	public CommentAdapter2(Activity activity) {
		super(activity);
	}

	public void setData(List<CommentBean> data) {
		addWithClear(data);
	}

	@Override
	public int getContentView() {
		return R.layout.lin_item_comment2;
	}

	@Override
	public void onInitView(View view, int position) {
		// All three texts are set on every bind, so recycled rows always show the current comment.
		CommentBean comment = getItem(position);
		((TextView) get(view, R.id.comment2_user)).setText(comment.getUserName());
		((TextView) get(view, R.id.comment2_content)).setText(comment.getContent());
		((TextView) get(view, R.id.comment2_time)).setText(comment.getTime());
	}
}
