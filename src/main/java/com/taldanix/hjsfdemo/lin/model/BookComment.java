package com.taldanix.hjsfdemo.lin.model;

import java.util.List;

/**
 * One comment of a book review list (CommentBookActivity) or a recommendation's comment list
 * (PushBookCommonActivity), with its replies under "m_reply". The like count (点赞) and the praise
 * count are the same field, m_praise; the screens raise it by one after a like.
 */
public class BookComment extends JsonModel {

	/** Rows under "data" of the reply (each of the caller's class, so the lin.bean subclass gets its own type). */
	public <T extends BookComment> List<T> parseList(String json) {
		return parse(json, "data");
	}

	public String getId() {
		return get("m_id");
	}

	public String getUserName() {
		return get("m_nickname");
	}

	public String getPic() {
		return get("m_pic");
	}

	public String getContent() {
		return get("m_content");
	}

	public String getTime() {
		return get("m_datetime");
	}

	public String getLikeCount() {
		return get("m_praise");
	}

	public void setLikeCount(String count) {
		set("m_praise", count);
	}

	public String getPraiseCount() {
		return get("m_praise");
	}

	public void setPraiseCount(String count) {
		set("m_praise", count);
	}

	/** The replies to this comment (CommentReply rows). */
	public List<CommentReply> getReplies() {
		return new CommentReply().parseArray(get("m_reply"));
	}
}
