/*
 * Displays the publication details of one book. onCreateView inflates the layout, and initView
 * fills ten text views from a PublicNewEntity passed in the arguments under the key "bookDetail".
 * With no arguments, the views keep their layout contents.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalix.display.MainFragment;
import com.landalix.display.PublicNewEntity;
import com.taldanix.hjsfdemo.R;

public class PublicationInformationFragment extends MainFragment {

    private View view;
    @Nullable
    @Override
public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_publication_information, container ,false);
        initView();
        return view;
    }
    private void initView(){
        Bundle bundle = getArguments();
        TextView tv_name = (TextView) view.findViewById(R.id.publication_information_book_name);
        TextView tv_subtitle = (TextView) view.findViewById(R.id.publication_information_book_subtitle);
        TextView tv_author = (TextView) view.findViewById(R.id.publication_information_book_author);
        TextView tv_press = (TextView) view.findViewById(R.id.publication_information_book_press);
        TextView tv_isbn = (TextView) view.findViewById(R.id.publication_information_book_isbn);
        TextView tv_translator = (TextView) view.findViewById(R.id.publication_information_book_translator);
        TextView tv_year = (TextView) view.findViewById(R.id.publication_information_publication_year);
        TextView tv_numbers = (TextView) view.findViewById(R.id.publication_information_page_numbers);
        TextView tv_price = (TextView) view.findViewById(R.id.publication_information_price);
        TextView tv_binding = (TextView) view.findViewById(R.id.publication_information_binding);
        if (bundle !=null){
            PublicNewEntity publicEntity = (PublicNewEntity) bundle.getSerializable("bookDetail");
            tv_name.setText(publicEntity.getA().toString());
            tv_subtitle.setText(publicEntity.getC().toString());
            tv_author.setText(publicEntity.getD().toString());
            tv_press.setText(publicEntity.getE().toString());
            tv_isbn.setText(publicEntity.getF().toString());
            tv_translator.setText(publicEntity.getG().toString());
            tv_year.setText(publicEntity.getH().toString());
            tv_numbers.setText(publicEntity.getI().toString());
            tv_price.setText(publicEntity.getJ().toString());
            tv_binding.setText(publicEntity.getK().toString());
        }
    }
}
