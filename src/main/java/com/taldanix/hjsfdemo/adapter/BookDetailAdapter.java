/*
 * Binds each PublicDisplayEntity row of a book's detail list: publisher avatar, nickname,
 * description, address, price and points, condition rating, stock count, up to three book photos,
 * an official picture, and an expandable nested list of condition options driven by
 * BookOldAndNewAdapter. A row is expanded or collapsed by toggling its position in positionList
 * through ClickRight. All rows are then re-bound with notifyDataSetChanged, so onInitView sets
 * visibility from that shared list. Contact, buy and cart actions first check m_token, which the
 * constructor reads from the UserProfile preferences, and show a login prompt when it is empty.
 * Condition choices and cart adds are not handled here but passed out through the Callback and
 * ShoppingCartImpl listeners, which the hosting screen sets.
 */
package com.taldanix.hjsfdemo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.publicclass.ListDealWith;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.activity.ImagePagerActivity;
import com.taldanix.hjsfdemo.activity.LogInActivity;
import com.taldanix.hjsfdemo.activity.PersonalPublishBookActivity;
import com.taldanix.hjsfdemo.activity.SettlementActivity;
import com.taldanix.hjsfdemo.dialog.iphoneDialogBuilder;
import com.taldanix.hjsfdemo.easeui.ChatActivity;
import com.taldanix.hjsfdemo.publicclass.ToastText;

import java.util.ArrayList;
import java.util.List;

public class BookDetailAdapter extends BaseAdapter<PublicDisplayEntity> {
    private Activity                                activity;
    private       ImageView                         img;
    private       ImageView                         img1;
    private       ImageView                         img2;
    private       ListView                          listView;
    /**
     * Captured from getList in the constructor; row binding and most click handlers read their
     * entity from it by the captured row position.
     */
    private       List<PublicDisplayEntity>         list;
    /**
     * Photo URLs of the last tapped row, rebuilt on each photo tap just before they are sent to
     * the image pager.
     */
    private       String[]                          urls;
    /**
     * Position of the row whose expand arrow was last tapped, as read back from the arrow's tag in
     * ClickRight.
     */
    private       int                               num;
    private       BookOldAndNewAdapter              newAdapter;
    private       Callback                          callback;
    private       ShoppingCartImpl                  spoppingImpl;
    /**
     * Row positions, kept as decimal strings, whose condition list is currently expanded; for
     * example after tapping the arrows of rows 0 and 3 it holds "0" and "3". A position is present
     * at most once, because ClickRight removes it when present and adds it otherwise.
     */
    private final List<String>                      positionList   = new ArrayList<String>();
    public        SharedPreferences                 sp;
    /**
     * Login token read once at construction; an empty value makes the contact, buy and cart taps
     * show the login prompt instead of acting.
     */
    private       String                            m_token;

    /**
     * Taps on the nested condition list reach the host only through this callback; while it is
     * null they are ignored.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * While this is unset, the cart button does nothing after its login and stock checks pass.
     */
    public void setShoppingCartImpl(ShoppingCartImpl spoppingImpl) {
        this.spoppingImpl = spoppingImpl;
    }

    public BookDetailAdapter(Activity activity) {
        super(activity);
        this.activity = activity;
        sp = activity.getSharedPreferences("UserProfile", Context.MODE_PRIVATE);
        m_token = sp.getString("m_token", "");
        this.list = getList();
    }

    // 新旧程度列表项点击回调
    public interface Callback {
        /**
         * position is the outer book row, num is the index of the tapped condition entry inside
         * that row's nested list, and view is the tapped entry's view.
         */
        void callback(int position, int num, View view);
    }

    @Override
    public int getContentView() {
        return R.layout.item_book_detail_list;
    }

    @Override
    public void onInitView(final View view, final int position) {
        // Reassigned on every bind, so it refers to the nested list of the row being bound only
        // until the next row binds; the code below uses it right away.
        listView = (ListView) get(view, R.id.item_bookdetail_lv_xjcd);
        ImageView iv_right = (ImageView) get(view, R.id.book_detail_right);
        iv_right.setOnClickListener(new ClickRight());
        // The row position travels on the arrow view as an Integer tag, which ClickRight reads
        // back to know which row to toggle.
        iv_right.setTag(position);
        // 根据positionList中是否包含某个position来判断新旧程度列表的显示和隐藏
        if (positionList.contains("" + position)) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }

        // 设置头像
        if (StringUtil.isNotEmpty(list.get(position).getM())) {
            ImageView tv_head = (ImageView) get(view, R.id.fra1_ll_book_detail_head);
            Glide.with(activity).load(list.get(position).getM()).into(tv_head);
        }
        // 设置昵称
        if (StringUtil.isNotEmpty(list.get(position).getL())) {
            TextView tv_text = (TextView) get(view, R.id.fra1_ll_book_detail_name);
            tv_text.setText(list.get(position).getL());
        }
        if (StringUtil.isNotEmpty(list.get(position).getD())) {
            TextView tv_text = (TextView) get(view, R.id.tv_describe);
            tv_text.setText(list.get(position).getD());
        }
        if (StringUtil.isNotEmpty(list.get(position).getB())) {
            TextView tv_text = (TextView) get(view, R.id.item_bookdetail_address);
            tv_text.setText(list.get(position).getB());
        }
        if (StringUtil.isNotEmpty(list.get(position).getE())) {
            TextView tv_text = (TextView) get(view, R.id.book_detail_price);
            // Price and points share one string, with the 分 suffix stripped from the points value;
            // for example E "12" and F "30分" give "¥12元+30积分". Only E is checked for emptiness
            // here.
            tv_text.setText("¥" + list.get(position).getE() + "元+" + list.get(position).getF().replace("分", "") + "积分");
        }
        if (StringUtil.isNotEmpty(list.get(position).getH())) {
            RatingBar perfect = (RatingBar) get(view, R.id.book_iv_book_perfect);
            String num = list.get(position).getH();
            // The condition value becomes the number of stars the bar draws, so "4" shows four
            // stars; a non-numeric value makes parseInt throw NumberFormatException.
            int per = Integer.parseInt(num);
            perfect.setNumStars(per);
        }
        if (StringUtil.isNotEmpty(list.get(position).getG())) {
            TextView tv_text = (TextView) get(view, R.id.book_detail_number);
            tv_text.setText(list.get(position).getG() + "本");
        }
        // These three fields are overwritten by each bound row; the tap listeners below are
        // attached to the views fetched here for this row.
        img = (ImageView) get(view, R.id.detail_list_img);
        img1 = (ImageView) get(view, R.id.detail_list_img1);
        img2 = (ImageView) get(view, R.id.detail_list_img2);
        // 设置图片
        if (StringUtil.isNotEmpty(list.get(position).getK())) {
            Glide.with(activity).load(list.get(position).getK()).into(img);
        } else {
            // Loading a null model makes Glide clear the view, so a recycled row does not keep the
            // photo of the row it showed before.
            Glide.with(activity).load((String) null).into(img);
        }
        if (StringUtil.isNotEmpty(list.get(position).getS())) {
            Glide.with(activity).load(list.get(position).getS()).into(img1);
        } else {
            Glide.with(activity).load((String) null).into(img1);
        }
        if (StringUtil.isNotEmpty(list.get(position).getQ())) {
            Glide.with(activity).load(list.get(position).getQ()).into(img2);
        } else {
            Glide.with(activity).load((String) null).into(img2);
        }
        // Each of the three photo views opens ImagePagerActivity with all of the row's photo URLs
        // and its own slot as the starting index, but only when its own URL is not the literal
        // text "null".
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"null".equals(list.get(position).getK())) {
                    String U = list.get(position).getK().toString() + "," + list.get(position).getS().toString() + "," + list.get(position).getQ().toString();
                    // Fields holding the text "null" become empty before splitting. For example
                    // "a.jpg,null,c.jpg" becomes "a.jpg,,c.jpg" and splits into three entries with
                    // an empty middle one, while "a.jpg,null,null" splits into one entry because
                    // String.split drops trailing empty strings.
                    U = U.replace("null", "");
                    urls = U.split(",");
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    // This local shadows the row position only from here on; list.get(position)
                    // above still read the row, while the value sent here is photo slot 0.
                    int position = 0;
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });
        img1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"null".equals(list.get(position).getS())) {
                    String U = list.get(position).getK().toString() + "," + list.get(position).getS().toString() + "," + list.get(position).getQ().toString();
                    U = U.replace("null", "");
                    urls = U.split(",");
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    int position = 1;
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });
        img2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"null".equals(list.get(position).getQ())) {
                    String U = list.get(position).getK().toString() + "," + list.get(position).getS().toString() + "," + list.get(position).getQ().toString();
                    U = U.replace("null", "");
                    urls = U.split(",");
                    Intent intent = new Intent(activity, ImagePagerActivity.class);
                    intent.putExtra("image_urls", urls);
                    int position = 2;
                    intent.putExtra("image_index", position);
                    activity.startActivity(intent);
                }
            }
        });
        // 官方图片
        if (StringUtil.isNotEmpty(list.get(position).getO())) {
            // This local img1 shadows the field of the same name and only refers to the official
            // picture view.
            ImageView img1 = (ImageView) get(view, R.id.iv_offical_pic);
            Glide.with(activity).load(list.get(position).getO()).into(img1);
        }
        final List<String> jList;
        // 是否有新旧程度
        if (StringUtil.isNotEmpty(list.get(position).getI())) {
            // jList holds per-entry values from getJ, matched by index to the condition labels
            // from getI; it goes to the nested adapter and also filters taps below.
            jList = ListDealWith.convertStrToArray(list.get(position).getJ());
            // getP is passed as the chosen index, so the nested entry whose index string equals it
            // shows the selected icon.
            newAdapter = new BookOldAndNewAdapter(activity, position, jList, list.get(position).getP());
            listView.setAdapter(newAdapter);
            // Only getI decides whether this block runs, yet the nested adapter reads jList at
            // every label index, so getJ must convert to a list at least as long.
            newAdapter.addWithClear(ListDealWith.convertStrToArray(list.get(position).getI()));
            listView.setTag(position);
            newAdapter.notifyDataSetChanged();
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
                    // 旧程度选择
                    if (callback != null && !"0".equals(jList.get(index))) {
                        callback.callback(position, index, v);
                    }
                }
            });
        }
        // 查看主页
        RelativeLayout look = (RelativeLayout) get(view, R.id.book_look);
        look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, PersonalPublishBookActivity.class);
                // The publisher account from getC selects whose published books to show, and the
                // title appends 主页 to the nickname.
                intent.putExtra("m_account", list.get(position).getC());
                intent.putExtra("title", list.get(position).getL() + "主页");
                activity.startActivity(intent);
            }
        });
        // 联系他
        TextView contact = (TextView) get(view, R.id.book_contact);
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_token is the value read in the constructor, so this check reflects the stored
                // token at the time the adapter was created.
                if (StringUtil.isEmpty(m_token)) {
                    final iphoneDialogBuilder idb = new iphoneDialogBuilder(activity);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                    // The button labelled 是 is registered as the negative button and opens the
                    // login screen; the one labelled 否 has an empty handler.
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, LogInActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    idb.show();
                } else {
                    Intent intent3 = new Intent(activity, ChatActivity.class);
                    // 聊天人的id
                    intent3.putExtra("userId", list.get(position).getC());
                    intent3.putExtra("m_nickname", list.get(position).getL());
                    intent3.putExtra("m_pic", list.get(position).getM());
                    activity.startActivity(intent3);
                }
            }
        });
        // 立即购买
        TextView buy = (TextView) get(view, R.id.book_tv_buy);
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(m_token)) {
                    final iphoneDialogBuilder idb = new iphoneDialogBuilder(activity);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, LogInActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    idb.show();
                } else {
                    // A stock count of exactly "0" blocks the purchase with a toast; an empty
                    // count is not treated as zero and lets the purchase go on.
                    if (StringUtil.isNotEmpty(list.get(position).getG()) && "0".equals(list.get(position).getG())) {
                        ToastText.ShowToastwithImage(activity, "库存为零，请另购书籍！");
                    } else {
                        // getP must be a decimal index into the split getI list. For example,
                        // three entries and "1" send the second entry as t_new. An out-of-range
                        // value does nothing; a non-numeric one throws.
                        String p = getList().get(position).getP();
                        int p2 = Integer.parseInt(p);
                        String m_new = getList().get(position).getI();
                        List<String> newList = ListDealWith.convertStrToArray(m_new);
                        if (p2 < 0 || p2 >= newList.size()) {
                            return;
                        }
                        String t_new = newList.get(p2);
                        // The publisher account from getC is sent twice, as m_account and
                        // m_publicer, and the first photo from getK as m_pic, along with the
                        // chosen condition label t_new.
                        Intent intent = new Intent(activity, SettlementActivity.class);
                        intent.putExtra("m_account", list.get(position).getC());
                        intent.putExtra("pic", list.get(position).getM());
                        intent.putExtra("nickname", list.get(position).getL());
                        intent.putExtra("book_id", list.get(position).getA());
                        intent.putExtra("m_pic", list.get(position).getK());
                        intent.putExtra("m_publicer", list.get(position).getC());
                        intent.putExtra("t_new", t_new);
                        intent.putExtra("m_public_id", list.get(position).getX());
                        activity.startActivity(intent);
                    }

                }
            }
        });
        // 购物车
        TextView tv_shopping = (TextView) get(view, R.id.book_tv_shopping);
        tv_shopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(m_token)) {
                    final iphoneDialogBuilder idb = new iphoneDialogBuilder(activity);
                    idb.setTitle("温馨提示");
                    idb.setMessage("书友尚未登录，赶紧去登陆享受书的旅途吧！");
                    idb.setNegativeButton("是", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(activity, LogInActivity.class);
                            activity.startActivity(intent);
                        }
                    });
                    idb.setPositiveButton("否", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    idb.show();
                } else {
                    // Same login and zero-stock checks as the buy button; only after both pass is
                    // the tap handed to the host with the tapped view and the row position.
                    if (StringUtil.isNotEmpty(list.get(position).getG()) && "0".equals(list.get(position).getG())) {
                        ToastText.ShowToastwithImage(activity, "库存为零，请另购书籍！");
                    } else {
                        if (spoppingImpl != null) {
                            spoppingImpl.callback(v, position);
                        }
                    }
                }

            }
        });
    }

    // 展开或收起新旧程度列表
    class ClickRight implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag set in onInitView is the row position; it is stored in num and turned into
            // the string key used by positionList.
            num = (Integer) v.getTag();
            String position = num + "";
            if (positionList.contains(position)) {
                positionList.remove(position);
            } else {
                positionList.add(position);
            }
            // Re-binding every row lets onInitView show or hide each nested list according to the
            // updated positionList.
            notifyDataSetChanged();
        }

    }

    /**
     * Implemented by the host to handle adding the book at position to the cart; v is the tapped
     * cart button.
     */
    public interface ShoppingCartImpl {
        void callback(View v, int position);
    }

}
