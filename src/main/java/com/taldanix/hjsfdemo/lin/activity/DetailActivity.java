package com.taldanix.hjsfdemo.lin.activity;

/**
 * 书友的书（extra m_id 书籍 id，m_fid 书友）：即图书详情页（BookDetailActivity 读 m_id）。
 */
public class DetailActivity extends BookDetailActivity {
}
