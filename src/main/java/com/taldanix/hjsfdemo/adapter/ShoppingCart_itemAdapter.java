/*
 * Shows one shop's books inside the shopping cart and lets the user raise, lower or remove each
 * book's quantity. Each row's delete, minus and plus buttons carry the row position as their view
 * tag, and the click handlers use that tag to find the book in bookList. Every change is first
 * written to the local cart tables through SqlServiceCart and then sent to the server. After that,
 * the outer ShoppingCartAdapter is reloaded from the local "cart" table, and setTotal recomputes
 * the selected items' money and points into the application object and the total label.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.PublicCartActivity;
import com.taldanix.hjsfdemo.entity.BookEntity;
import com.taldanix.hjsfdemo.entity.ShoppingCartEntity;
import com.taldanix.hjsfdemo.lin.MyApplication;
import com.taldanix.hjsfdemo.publicclass.PublicOrdersActivity;
import com.taldanix.hjsfdemo.publicclass.SqlServiceCart;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.List;
import java.util.Locale;

/*
* 购物车
* */
public class ShoppingCart_itemAdapter extends BaseAdapter<BookEntity> {

    private Activity activity;
    /**
     * Outer cart adapter; after each quantity change or delete, getSQLData hands it the shops read
     * again from the local database.
     */
    private ShoppingCartAdapter adapter;

    private SqlServiceCart sqlServiceCart;

    public ShoppingCart_itemAdapter(Activity activity, ShoppingCartAdapter adapter) {
        super(activity);

        this.adapter = adapter;
        this.activity = activity;
        sqlServiceCart =new SqlServiceCart(activity);
    }

    @Override
    public int getContentView() {
        return R.layout.item_shopping_cart_item;
    }

    /**
     * Reassigned to the current list on every bind; the click handlers read it at click time,
     * indexing it with the position stored in the clicked view's tag.
     */
    private List<BookEntity> bookList;

    @Override
    public void onInitView(View view, final int position) {
        bookList = getList();
        //头像
        if (StringUtil.isNotEmpty(bookList.get(position).getM_pic())) {
            ImageView iv_head = get(view, R.id.item_shopcar_iv_book);
            Glide.with(activity).load(bookList.get(position).getM_pic()).into(iv_head);
        }

        //图书选择
        ImageView iv_choose = get(view, R.id.item_shopcar_igv_choose);
        // Any non-empty status shows the selected radio image, while an empty or null status shows
        // the unselected one.
        if (StringUtil.isNotEmpty(bookList.get(position).getStatus())) {
            iv_choose.setImageResource(R.mipmap.pic_radiob_s);
        }else{
            iv_choose.setImageResource(R.mipmap.pic_radiob);
        }
        Log.i("--Status>>",""+bookList.get(position).getStatus());

        //标题
        if (StringUtil.isNotEmpty(bookList.get(position).getM_name())) {
            TextView title = get(view, R.id.shopping_book_name);
            title.setText(bookList.get(position).getM_name());
        }

        //品数
        if (StringUtil.isNotEmpty(bookList.get(position).getM_count())) {
            TextView title = get(view, R.id.cartitem_tv_num);
            title.setText(bookList.get(position).getM_count());
        }

        //新旧程度
        if (StringUtil.isNotEmpty(bookList.get(position).getM_new())) {
            TextView title = get(view, R.id.item_tv_xjcd);
            title.setText(bookList.get(position).getM_new());
        }

        //价格
        if (StringUtil.isNotEmpty(bookList.get(position).getM_price_end())) {
            TextView title = get(view, R.id.shopping_book_price);
            // The points value has its 分 suffix removed, so a price of "12" with points "30分"
            // shows as ¥12元+30积分.
            title.setText("¥" + bookList.get(position).getM_price_end() + "元+" + bookList.get(position).getM_intege().replace("分", "") + "积分");
        }

        //删除
        ImageView iv_del = get(view, R.id.cart_item_del);
        //减
        ImageView iv_less = get(view, R.id.cart_item_less);
        //加
        ImageView iv_add = get(view, R.id.cart_item_add);

        //删除
        iv_del.setOnClickListener(new ClickDel());
        // The tag must stay an Integer because each handler casts getTag() straight to Integer.
        iv_del.setTag(position);

        //减
        iv_less.setOnClickListener(new ClickLess());
        iv_less.setTag(position);
        //加
        iv_add.setOnClickListener(new ClickAdd());
        iv_add.setTag(position);

    }

    //添加
    class ClickAdd implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PublicOrdersActivity ordersActivity=new PublicOrdersActivity(activity);
            int num = (Integer) v.getTag();
            // Stock and count must be plain integer strings, since Integer parsing throws on
            // anything else.
            int sort = Integer.parseInt(bookList.get(num).getM_stock());
            int count = Integer.valueOf(bookList.get(num).getM_count());

            // The count rises only while it is below stock: with stock 5, a count of 4 becomes 5,
            // and a count of 5 shows the maximum-stock toast instead.
            if (count > 0 && count < sort) {
                count++;
                String sCount=""+count;
                // The local row is updated before the server call and the reload, so getSQLData
                // and setTotal already read the new count.
                sqlServiceCart.updatepbCount(bookList.get(num).getM_cart_id(),sCount);
                ordersActivity.networking3(bookList.get(num).getM_cart_id(), sCount);
                getSQLData();
                setTotal();
            } else {
                ToastText.ShowToastwithImage(activity, "已达到最大库存!");
            }
        }
    }

    //减少
    class ClickLess implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PublicOrdersActivity ordersActivity=new PublicOrdersActivity(activity);
            int num = (Integer) v.getTag();
            int count = Integer.valueOf(bookList.get(num).getM_count());

            // A count of 1 is left as it is with no message, so the quantity never falls below 1
            // here; a count of 3 becomes 2.
            if (count > 1) {
                count--;
                String sCount=""+count;
                sqlServiceCart.updatepbCount(bookList.get(num).getM_cart_id(),sCount);
                ordersActivity.networking3(bookList.get(num).getM_cart_id(), sCount);
                getSQLData();
                setTotal();
            }
        }
    }


    //删除
    class ClickDel implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            PublicCartActivity cartActivity=new PublicCartActivity(activity);
            int num = (Integer) v.getTag();
            String sNum=""+num;
            //删除商品数据表
            sqlServiceCart.delete1("cartitem",bookList.get(num).getM_cart_id());
            //删除商店数据表
            if(bookList.size()==1) {
                // When this list holds only this one book, the shop's own row in the cart table,
                // keyed by publisher, is deleted too, so the shop leaves the cart.
                sqlServiceCart.delete0("cart",bookList.get(num).getM_publicer());
            }
            //后台删除
            cartActivity.networkingDel(bookList.get(num).getM_cart_id());
            // The outer adapter and the total are refreshed only after both local deletes and the
            // server delete have been issued.
            getSQLData();
            setTotal();
        }
    }

    private void getSQLData() {
        List<ShoppingCartEntity> sList = sqlServiceCart.checkList("cart");
        adapter.addWithClear(sList);
    }


    public void setTotal() {
        int count;
        float price = 0;
        int jifen = 0;
        // Only cart items whose status is "1" are summed, so unselected books do not count toward
        // the total.
        List<BookEntity> sList = sqlServiceCart.checkListItemStatus("cartitem", "1");
        // Prices lose their 元 suffix and points their 分 suffix before parsing; two items, each
        // with count 2, price "12.5元" and points "30分", give 50.0 and 120. If any value fails to
        // parse, the loop stops and the sums gathered so far are kept.
        try{
            for (int i = 0; i < sList.size(); i++) {
                count = Integer.parseInt(sList.get(i).getM_count());
                price += count * Float.parseFloat(sList.get(i).getM_price_end().replace("元", ""));
                jifen += count * Integer.parseInt(sList.get(i).getM_intege().replace("分", ""));
            }
        }catch (Exception e) {
        }
        ((MyApplication) activity.getApplication()).setM_price(price);
        ((MyApplication) activity.getApplication()).setFree_integrationTotal(jifen);

        // Both totals are already stored on MyApplication at this point; the label is looked up in
        // the hosting activity's layout, so that activity must contain shopping_tv_total.
        TextView tv_total = (TextView) activity.findViewById(R.id.shopping_tv_total);
        // The price is formatted to two decimals: 28.0 shows as "¥28.00元".
        tv_total.setText("¥" + String.format(Locale.US, "%.2f", price) + "元+" + jifen +"积分");
    }

}
