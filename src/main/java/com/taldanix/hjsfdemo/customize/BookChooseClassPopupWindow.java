/*
 * Shows a string list as a tappable ListView in a popup that is a third of the screen wide, with a
 * white background, focus, and dismissal on an outside touch. The constructor inflates the layout,
 * sets the width from the display, and binds the caller's list to an ArrayAdapter. A tap dismisses
 * the popup and then reports the row position to the listener set through
 * setOnPopupWindowClickListener. changeData appends to that same list and refreshes the adapter.
 */
package com.taldanix.hjsfdemo.customize;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

public class BookChooseClassPopupWindow extends PopupWindow{

    private View popupView;
    private ArrayAdapter adapter;
    /**
     * The empty initial list is replaced in the constructor by the caller's list itself, not a
     * copy, so later changes made here are also seen by the caller.
     */
    private List<String> list = new ArrayList<>();
    private OnPopupWindowClickListener listener;

    public BookChooseClassPopupWindow(final Activity context, View.OnClickListener itemsOnClick, List<String> cList){
        super(context);
        this.list = cList;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        popupView = mLayoutInflater.inflate(R.layout.book_popupwindow_class, null);
        setContentView(popupView);
        // The width is in raw pixels, so a display 1080 pixels wide gives a popup 360 pixels wide.
        setWidth(getPhoneWH(context)/3);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        setBackgroundDrawable(dw);
        setOutsideTouchable(true);
        ListView listView = (ListView) popupView.findViewById(R.id.popupwindow_lv_text);
        // With a null list no adapter is created, and a toast reports that fetching the data
        // failed.
        if (list != null){
            adapter = new ArrayAdapter(context,R.layout.popupwindow_item,R.id.popup_item,list);
            listView.setAdapter(adapter);
        }else {
            ToastText.ShowToastwithImage(context,"数据获取失败，请检查网络！");
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup closes before the listener runs, so the callback sees it already
                // dismissed; with no listener set, a tap only closes it.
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
    public void changeData(List<String> mList){
        // Appends rather than replaces, so calling it twice with ["A"] leaves two "A" rows. The
        // adapter is set only when the constructor received a non-null list.
        list.addAll(mList);
        adapter.notifyDataSetChanged();
    }

    // 获取手机分辨率
    private int getPhoneWH(Context context) {
        WindowManager manager =  (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics and returns only widthPixels.
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int hight = dm.heightPixels;
        return width;
    }
}
