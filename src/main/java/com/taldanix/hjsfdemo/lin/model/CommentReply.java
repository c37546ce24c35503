/*
 * One reply row; each getter reads a single key of it (m_id, m_nickname, m_content, m_datetime)
 * and gives an empty string when the key is absent.
 */
package com.taldanix.hjsfdemo.lin.model;

/**
 * One reply under a comment (BookComment.getReplies()).
 */
public class CommentReply extends JsonModel {

	public String getId() {
		return get("m_id");
	}

	public String getUserName() {
		return get("m_nickname");
	}

	public String getContent() {
		return get("m_content");
	}

	public String getTime() {
		return get("m_datetime");
	}
}
