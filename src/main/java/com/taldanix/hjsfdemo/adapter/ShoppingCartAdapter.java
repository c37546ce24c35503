/*
 * Shows the shopping cart grouped by seller: each row has the seller's avatar and name, a subtotal
 * of price and points, a nested list of that seller's books and the total number of copies. Taps
 * on a nested book are forwarded through the Callback with both the group index and the book
 * index, so the owning screen decides what to do with them.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;

import java.util.List;

/**
 * 购物车
 */
public class ShoppingCartAdapter extends BaseAdapter<ShoppingCartEntity> {

    private Activity activity;
    /**
     * Reassigned on every bind, so it holds the item adapter of the most recently bound group.
     */
    public ShoppingCart_itemAdapter adapter_item;
    private Callback callback;

    /**
     * Without a callback, taps on nested books are ignored.
     */
    public void setCallback(Callback callback) { this.callback = callback;}

    public ShoppingCartAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getContentView() {
        return R.layout.item_shopping_cart;
    }

    @Override
    public void onInitView(View view, final int position) {
        List<ShoppingCartEntity> list = getList();
        // 加载营业执照头像
        if(StringUtil.isNotEmpty(list.get(position).getM_userpic())){
            ImageView iv_head = get(view,R.id.shopping_civ_head);
            Glide.with(activity)
                    .load(list.get(position).getM_userpic())
                    .into(iv_head);
        }
        // 加载营业执照的名称
        if(StringUtil.isNotEmpty(list.get(position).getM_nickname())){
            TextView title = get(view,R.id.fra5_tv_shop);
            title.setText(list.get(position).getM_nickname());
        }

        //合计：**元+**积分


        if(list.get(position).getBookList()!=null){
            float m_price = 0;
            int m_intege = 0;
            // Prices lose their "元" suffix and points their "分" suffix, each value is multiplied
            // by the quantity, and the first parse failure ends the loop with the sums so far: two
            // copies at 12.5元 and 5分 show "合计：¥25.00元+10积分".
            try {
            
                for (int i = 0;i<list.get(position).getBookList().size();i++){
                    int count = Integer.parseInt(list.get(position).getBookList().get(i).getM_count());
                    m_price +=Float.parseFloat(list.get(position).getBookList().get(i).getM_price_end().replace("元","")) * count;
                    m_intege += Integer.parseInt(list.get(position).getBookList().get(i).getM_intege().replace("分","")) * count;
                }
            } catch (Exception e) {
                
            }
            TextView title = get(view,R.id.shopping_tv_unitprice);
            title.setText("合计：¥"+String.format("%.2f", m_price)+"元"+"+"+m_intege+"积分");
    
            // ListView
            ListView iv_data = get(view,R.id.lv_shopping_cart_item);
            adapter_item = new ShoppingCart_itemAdapter(activity,this);
            iv_data.setAdapter(adapter_item);
            adapter_item.addWithClear(list.get(position).getBookList());
            iv_data.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (callback != null) {
                        // position is the group row captured when the row was bound, and i is the
                        // book's index in the nested list.
                        callback.callback(position, i, view);
                    }
                }
            });
    
        // item共几本书
            TextView tv_count = get(view,R.id.item_shopping_tv_count);
        int count1 = 0;
                for (int i = 0;i<list.get(position).getBookList().size();i++){
                    // The try sits inside the loop, so only an unparsable quantity is skipped:
                    // counts "2", "x" and "3" give "共5本书".
                    try {
                        int num = Integer.parseInt(list.get(position).getBookList().get(i).getM_count());
                        count1 = count1+num;
                    }catch (Exception e){

                    }
                }
            tv_count.setText("共"+count1+"本书");

        }
    }

    //回调接口
    public interface Callback {
        /**
         * Receives the group index, the book index inside that group and the tapped book view.
         */
        void callback(int position, int i, View view);
    }
}
