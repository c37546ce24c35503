package com.taldanix.hjsfdemo.lin.model;

import java.io.Serializable;

/**
 * One book picked for sending or donating (SendBookRegisterActivity, DonateBookActivity): its
 * details, how many copies, and whether it is sent (寄) or donated (捐).
 */
public class BookInfo implements Serializable {
	private String pic;
	private String name;
	private String isbn;
	private String author;
	private String press;
	private int count;
	private String sendDonation = "寄";

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/** "寄" or "捐" */
	public String getSendDonation() {
		return sendDonation;
	}

	public void setSendDonation(String sendDonation) {
		this.sendDonation = sendDonation;
	}
}
