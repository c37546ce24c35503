package com.taldanix.hjsfdemo.lin.activity;

/**
 * 他人主页里的书（extra m_id 书籍 id，m_fid）：即图书详情页（BookDetailActivity 读 m_id）。
 */
public class BookPreviewActivity extends BookDetailActivity {
}
