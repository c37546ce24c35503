/*
 * Shows a city name above a grid of area names in a full-width white popup that takes focus and
 * closes on an outside touch. The constructor fills in the city label, wires both the select-city
 * label and the city label to the caller's click listener, and binds the caller's list to the grid
 * through an ArrayAdapter. Tapping a grid cell dismisses the popup and passes the cell position to
 * the listener from setOnPopupWindowClickListener. changeData replaces both the city text and the
 * grid contents.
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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class BookChoosePositionPopupWindow extends PopupWindow{

    private View popupView;
    private List<String> list = new ArrayList<>();
    private ArrayAdapter adapter;
    private OnPopupWindowClickListener listener;
    /**
     * Kept as a field so changeData can change the city label after construction.
     */
    private TextView tv_city;

    public BookChoosePositionPopupWindow(final Activity context, String city, List<String> cList, View.OnClickListener itemsOnClick){
        super(context);
        // The caller's list object is shared, not copied, and the adapter and changeData work on
        // it directly.
        this.list = cList;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.item_position, null);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        GridView gridView = (GridView) popupView.findViewById(R.id.gv_city_area);
        tv_city = (TextView) popupView.findViewById(R.id.tv_position_city);
        tv_city.setText(city);
        TextView tv_chooseCity = (TextView) popupView.findViewById(R.id.tv_select_city);
        tv_chooseCity.setOnClickListener(itemsOnClick);
        // This looks up the same id as tv_city, so it is the city label itself. itemsOnClick
        // receives taps on both this label and the select-city label and must tell them apart by
        // view id.
        TextView tv_position_city = (TextView) popupView.findViewById(R.id.tv_position_city);
        tv_position_city.setOnClickListener(itemsOnClick);
        adapter = new ArrayAdapter<>(context,R.layout.item_select_postion,R.id.item_tv_select_postion,list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Closing first means the listener runs with the popup already dismissed.
                dismiss();
                if(listener != null){
                    listener.onPopupWindowItemClick(position);
                }
            }
        });
    }

    public void setOnPopupWindowClickListener(OnPopupWindowClickListener listener) {
        this.listener = listener;
    }

    public interface OnPopupWindowClickListener{
        void onPopupWindowItemClick(int position);
    }


    /**
     * 更改数据
     */
    public void changeData(List<String> mList, String city){
        tv_city.setText(city);
        // Clears and then refills the shared list so the grid shows exactly mList; for example,
        // ["A","B"] replaced by ["C"] leaves one cell. The caller's list changes too.
        list.clear();
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }
}
