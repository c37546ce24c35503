package com.taldanix.hjsfdemo.carouselfigure;

/**
 * 轮播图数据: the banner's picture addresses, shown in this order.
 */
public class CarouselBean {

	private String[] img;

	public String[] getImg() {
		return img;
	}

	public void setImg(String[] img) {
		this.img = img;
	}
}
