/*
 * Shows a book's detail text, taken from the bookDetail argument, in one TextView of an inflated
 * layout.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalix.display.MainFragment;
import com.taldanix.hjsfdemo.R;

/**
 * 图书详情页fragment
 *
 */
public class BookIntroductionFragment extends MainFragment {
    private View view;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the returned view is attached when the
        // fragment is shown.
        view=inflater.inflate(R.layout.fragment_book_introduction,container,false);
        initView();
        return view;
    }

    private void initView() {
        Bundle bundle = getArguments();//从activity传过来的Bundle
        TextView tv_content = (TextView)view.findViewById(R.id.tv_book_introduction_content);
        // Without arguments, the TextView keeps its layout text. With arguments but no bookDetail
        // key, the concatenation shows the text null.
        if (bundle != null) {
            String bookContent = bundle.getString("bookDetail");
            tv_content.setText(""+bookContent);
        }

    }


}
