/*
 * Shows a book's publication details from a JSON string passed as the "json" fragment argument.
 * onCreateView inflates the layout, reads the argument and then calls initViews. initViews binds
 * ten text views and fills them from the first element of the "data" array.
 */
package com.taldanix.hjsfdemo.lin.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.lin.publicclass.PublicFragment;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 出版信息
 *
 */
public class PublishInfoFragment extends PublicFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Stays empty when no arguments were supplied. In that case parsing fails and every field
     * keeps its layout text.
     */
    private String jsonData = "";

    private TextView nameText;// 书名
    private TextView subtitleText;// 副标题
    private TextView authorText;// 作者
    private TextView pressText;// 出版社
    private TextView isbnText;// ISBN
    private TextView translatorText;// 译者
    private TextView printDateText;// 印刷时间
    private TextView pageText;// 页数
    private TextView priceText;// 定价
    private TextView bindingText;// 装帧

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_info, container, false);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Must be read before initViews runs, because initViews parses jsonData.
            jsonData = bundle.getString("json");
        }
        initViews();
        return rootView;
    }

    private void initViews() {
        nameText = (TextView) rootView.findViewById(R.id.name_text);// 书名
        subtitleText = (TextView) rootView.findViewById(R.id.subtitle_text);// 副标题
        authorText = (TextView) rootView.findViewById(R.id.author_text);// 作者
        pressText = (TextView) rootView.findViewById(R.id.press_text);// 出版社
        isbnText = (TextView) rootView.findViewById(R.id.isbn_text);// ISBN
        translatorText = (TextView) rootView.findViewById(R.id.translator_text);// 译者
        printDateText = (TextView) rootView.findViewById(R.id.print_date_text);// 印刷时间
        pageText = (TextView) rootView.findViewById(R.id.page_text);// 页数
        priceText = (TextView) rootView.findViewById(R.id.price_text);// 定价
        bindingText = (TextView) rootView.findViewById(R.id.binding_text);// 装帧

        // Expects {"data":[{...}]}. Fields are copied in order, so a missing key throws and leaves
        // that field and all later ones unset. For example, with no "m_isbn", name, subtitle,
        // author and press are filled, while ISBN through binding keep their layout text.
        try {
            JSONArray array = new JSONObject(jsonData).getJSONArray("data");
            JSONObject object = array.getJSONObject(0);
            nameText.setText(object.getString("m_name"));
            subtitleText.setText(object.getString("m_subtitle"));
            authorText.setText(object.getString("m_author"));
            pressText.setText(object.getString("m_press"));
            isbnText.setText(object.getString("m_isbn"));
            translatorText.setText(object.getString("m_translator"));
            printDateText.setText(object.getString("m_print_date"));
            pageText.setText(object.getString("m_page"));
            priceText.setText(object.getString("m_price"));
            bindingText.setText(object.getString("m_binding"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {}
}
