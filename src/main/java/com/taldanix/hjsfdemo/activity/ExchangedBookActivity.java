/*
 * Shows a titled screen with a back button whose content is a WebView loading the bundled page
 * changeBook.html, with no data passed in or out.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.landalix.display.PublicDisplayActivity;
import com.landalix.display.PublicMethod;
import com.taldanix.hjsfdemo.R;

public class ExchangedBookActivity extends PublicDisplayActivity {
    private WebView wv_book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchanged_book);
        PublicMethod.returnFinishLinear(this);
        addAectionhead(this, "返回", "积分换书", null);

        initView();
    }

    private void initView() {
        //积分换书
        wv_book = (WebView) findViewById(R.id.wv_exchanged_book);
        wv_book.loadUrl("file:///android_asset/changeBook.html");
    }
}
