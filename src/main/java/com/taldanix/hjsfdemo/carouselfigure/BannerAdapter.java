/*
 * Supplies the pages of a looping image carousel: the item count is Integer.MAX_VALUE, and each
 * position picks an image by taking it modulo the CarouselBean's image count. Each page loads its
 * image through ImageUtil with zzjj2 as the fallback. A click opens a screen chosen from the same
 * wrapped index. Views are reused through a ViewHolder stored as the view's tag.
 */
package com.taldanix.hjsfdemo.carouselfigure;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.android.volley.toolbox.NetworkImageView;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.MoreBookActivity;
import com.taldanix.hjsfdemo.activity.PublicWelfareActivity;
import com.taldanix.hjsfdemo.activity.SetUpActivity;
import com.taldanix.hjsfdemo.entity.ImgEntity;

public class BannerAdapter extends BaseAdapter {
	
	private Context context;
	private CarouselBean carbean;
	private ImgEntity imgEntity;
	private Class targetClass;
	
	public BannerAdapter(Context context,CarouselBean carbean,Class targetClass) {
		this.context = context;
		this.carbean = carbean;
		this.targetClass = targetClass;
	}

	@Override
	public int getCount() {
		// The count is effectively endless so the carousel can keep scrolling, and positions wrap
		// over the real images; with 3 images, position 7 shows image 1.
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Every position returns the whole bean rather than a single image.
		return carbean;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A convertView without a holder tag is inflated again rather than reused.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_banner, null);
			holder = new ViewHolder();
			// The layout's iv1 must really be a NetworkImageView, because it is cast to one when
			// the image is loaded.
			holder.iv1 = (ImageView) convertView.findViewById(R.id.iv1);
			convertView.setTag(holder);
		}
		// With no bean or no images, nothing is loaded and the view keeps whatever image it
		// already had.
		if (carbean != null && carbean.getImg() != null && carbean.getImg().length != 0) {
			ImageUtil.loadImage((NetworkImageView) holder.iv1,carbean.getImg()[position % carbean.getImg().length], R.drawable.zzjj2);
		}
		holder.iv1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// The position modulo the image count is tested, so repeated images
						// further along open the same screen as the first ones.
						int index = (carbean != null && carbean.getImg() != null && carbean.getImg().length != 0)
								? position % carbean.getImg().length : position;
						// Index 0 opens MoreBookActivity, 1 opens PublicWelfareActivity, and 2
						// opens SetUpActivity with a head extra; any higher index opens nothing.
						if (index==0) {
							Intent intent=new Intent(context,MoreBookActivity.class);
							context.startActivity(intent);
                         }
						if (1==index) {
                            Intent intent=new Intent(context, PublicWelfareActivity.class);
                            context.startActivity(intent);
                        }else if (2==index){
							Intent intent=new Intent(context, SetUpActivity.class);
							intent.putExtra("head","关于换书吧");
							context.startActivity(intent);
						}

					}
				});
		return convertView;
	}

	private class ViewHolder {
		private ImageView iv1;
	}

	
	public CarouselBean getCarbean() {
		return carbean;
	}
	public void setCarbean(CarouselBean carbean) {
		this.carbean = carbean;
	}

}
