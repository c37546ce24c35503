/*
 * Shows a list of strings in a full-width ListView popup with a white background, focus, and
 * dismissal on an outside touch. It reuses the class chooser's layout. A tapped row dismisses the
 * popup and then its position goes to the registered listener. changeData appends rows to the
 * shared list and refreshes the adapter.
 */
package com.taldanix.hjsfdemo.customize;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class BookChooseSequencePopupWindow extends PopupWindow{

    private View popupView;
    private ArrayAdapter adapter;
    private List<String> list = new ArrayList<>();
    /**
     * Typed with BookChooseClassPopupWindow's listener interface, so callers register that
     * interface here; the nested interface declared below is not referenced by this class.
     */
    private BookChooseClassPopupWindow.OnPopupWindowClickListener listener;

    public BookChooseSequencePopupWindow(final Activity context, View.OnClickListener itemsOnClick, List<String> cList){
        super(context);
        // Keeps a reference to the caller's list; the adapter displays it and changeData adds to
        // it.
        this.list = cList;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.book_popupwindow_class, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        ListView listView = (ListView) popupView.findViewById(R.id.popupwindow_lv_text);
        // Unlike the class popup, there is no null check here, so callers pass a non-null list.
        adapter = new ArrayAdapter(context,R.layout.popupwindow_item,R.id.popup_item,list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if(listener != null){
                    listener.onPopupWindowItemClick(position);
                }
            }
        });
    }

    public void setOnPopupWindowClickListener(BookChooseClassPopupWindow.OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener{
        public void onPopupWindowItemClick(int position);
    }


    /**
     * 更改数据
     */
    public void changeData(List<String> mList){
        // Appends without clearing, so an existing ["A"] plus ["B"] gives ["A","B"].
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

}
