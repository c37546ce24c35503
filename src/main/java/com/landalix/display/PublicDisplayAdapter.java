/*
 * List adapter that binds rows with up to 15 string columns, A to O, to the views of one item
 * layout. The constructor fixes the layout and one view id per column; getContentView hands that
 * layout to BaseAdapter, whose bind step is onInitView for each position. Each column value is
 * shown either as an image loaded with Glide, when it names a common image file type, or as text.
 * The single column named by clickNumber gets a listener that forwards the tapped view and its row
 * position to the Callback set with setCallback.
 */
package com.landalix.display;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.melsarix.common.util.StringUtil;
import com.melsarix.framework.base.BaseAdapter;

import java.util.List;

/**
 * 公共适配器
 */
public class PublicDisplayAdapter extends BaseAdapter<PublicDisplayEntity> {

    /**
     * Used by Glide to load image columns.
     */
    private Context context;
    private int layout;
    /**
     * Compared with the letters "A".."O" by equals, so at most one column is clickable; null or
     * any other text leaves every column without a click listener.
     */
    private String clickNumber;//判断那些列需要监听设成自定义常量
    /**
     * Can be set or replaced at any time, since PublicClick reads the field when a tap happens,
     * not when the view is bound.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    //自定义适配器的列数ID必传
    private int columnAResId, columnBResId, columnCResId, columnDResId, columnEResId, columnFResId, columnGResId,
            columnHResId, columnIResId, columnJResId, columnKResId, columnLResId, columnMResId, columnNResId, columnOResId;
    /**
     * Null until setCallback is called; taps are ignored while it stays null.
     */
    private Callback callback;

    /**
     * 列表点击事件回调接口
     */
    public interface Callback {
        /**
         * groupPosition is the row index that onInitView stored in the tapped view's tag.
         */
        void callback(View v, int groupPosition);
    }

    /**
     * @param context          上下文
     * @param layout           xml列表
     * @param clickNumber      字符判断那些列需要监听
     * @param columnAResId     A列
     * @param columnBResId     B列
     * @param columnCResId     C列
     * @param columnDResId     D列
     * @param columnEResId     E列
     * @param columnFResId     F列
     * @param columnGResId     G列
     * @param columnHResId     H列
     * @param columnIResId     I列
     * @param columnJResId     J列
     * @param columnKResId     K列
     * @param columnLResId     L列
     * @param columnMResId     M列
     * @param columnNResId     N列
     * @param columnOResId     O列
     */
    public PublicDisplayAdapter(Context context, int layout, String clickNumber, int columnAResId,
                                int columnBResId, int columnCResId, int columnDResId, int columnEResId,
                                int columnFResId, int columnGResId, int columnHResId, int columnIResId,
                                int columnJResId, int columnKResId, int columnLResId, int columnMResId,
                                int columnNResId, int columnOResId) {
        // A column id of 0 means that column is never bound, whatever its value holds.
        super(context);
        this.context = context;
        this.layout = layout;
        this.clickNumber = clickNumber;
        this.columnAResId = columnAResId;
        this.columnBResId = columnBResId;
        this.columnCResId = columnCResId;
        this.columnDResId = columnDResId;
        this.columnEResId = columnEResId;
        this.columnFResId = columnFResId;
        this.columnGResId = columnGResId;
        this.columnHResId = columnHResId;
        this.columnIResId = columnIResId;
        this.columnJResId = columnJResId;
        this.columnKResId = columnKResId;
        this.columnLResId = columnLResId;
        this.columnMResId = columnMResId;
        this.columnNResId = columnNResId;
        this.columnOResId = columnOResId;
    }

    /**
     * Delegates to BaseAdapter.addAll with no added behaviour.
     */
    @Override
    public void addAll(List<PublicDisplayEntity> list) {
        super.addAll(list);
    }

    /**
     * xml列表项
     *
     * @return
     */
    @Override
    public int getContentView() {
        // The item layout passed to the constructor; every nonzero column id must belong to it.
        return layout;
    }

    /**
     * 添加控件
     *
     * @param view
     * @param position
     */
    @Override
    public void onInitView(View view, int position) {
        // 把对应的列表项一一赋值
        List<PublicDisplayEntity> publiclist = getList();

        // Each of the 15 blocks follows one rule: skip the column when its value is empty or its
        // view id is 0, else show it as image or text and add the click listener if clickNumber
        // names this column. A skipped column's view is not touched. Example: A = "pic.png", B =
        // "Tom", clickNumber "B": A is loaded into an ImageView, B is set as text and gets the
        // listener.
        if (StringUtil.isNotEmpty(publiclist.get(position).getA()) && columnAResId != 0) {
            if (judgeImg(publiclist.get(position).getA())) {
                // The view under columnAResId must be an ImageView whenever the value names an
                // image file.
                ImageView mImageView = get(view, columnAResId);
                // Glide loads the string as a URL or path into the view asynchronously, so the
                // image can appear after binding returns.
                Glide.with(context).load(publiclist.get(position).getA()).into(mImageView);
                // The position goes into the tag so PublicClick can report which row was tapped; a
                // new listener is set on each bind, replacing the one from the view's previous
                // row.
                if ("A".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                // Non-image values are cast to TextView, so this id must point to a TextView or
                // subclass when the value is text.
                View mTextView1 = get(view, columnAResId);
                ((TextView) mTextView1).setText(publiclist.get(position).getA());
                if ("A".equals(clickNumber)) {
                    mTextView1.setOnClickListener(new PublicClick());
                    mTextView1.setTag(position);
                }
            }
        }
        // Column B repeats the rules of A with columnBResId and the letter "B"; columns C through
        // O below do the same with their own id and letter.
        if (StringUtil.isNotEmpty(publiclist.get(position).getB()) && columnBResId != 0) {
            if (judgeImg(publiclist.get(position).getB())) {
                ImageView mImageView = get(view, columnBResId);
                Glide.with(context).load(publiclist.get(position).getB()).into(mImageView);
                if ("B".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView2 = get(view, columnBResId);
                ((TextView) mTextView2).setText(publiclist.get(position).getB());
                if ("B".equals(clickNumber)) {
                    mTextView2.setOnClickListener(new PublicClick());
                    mTextView2.setTag(position);
                }
            }
        }
        // Example for column C: clickNumber "C" and C = "12.5" make the text view show 12.5 and
        // report taps with this row's position.
        if (StringUtil.isNotEmpty(publiclist.get(position).getC()) && columnCResId != 0) {
            if (judgeImg(publiclist.get(position).getC())) {
                ImageView mImageView = get(view, columnCResId);
                Glide.with(context).load(publiclist.get(position).getC()).into(mImageView);
                if ("C".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView3 = get(view, columnCResId);
                ((TextView) mTextView3).setText(publiclist.get(position).getC());
                if ("C".equals(clickNumber)) {
                    mTextView3.setOnClickListener(new PublicClick());
                    mTextView3.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getD()) && columnDResId != 0) {
            if (judgeImg(publiclist.get(position).getD())) {
                ImageView mImageView = get(view, columnDResId);
                Glide.with(context).load(publiclist.get(position).getD()).into(mImageView);
                if ("D".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView4 = get(view, columnDResId);
                ((TextView) mTextView4).setText(publiclist.get(position).getD());
                if ("D".equals(clickNumber)) {
                    mTextView4.setOnClickListener(new PublicClick());
                    mTextView4.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getE()) && columnEResId != 0) {
            if (judgeImg(publiclist.get(position).getE())) {
                ImageView mImageView = get(view, columnEResId);
                Glide.with(context).load(publiclist.get(position).getE()).into(mImageView);
                if ("E".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView5 = get(view, columnEResId);
                ((TextView) mTextView5).setText(publiclist.get(position).getE());
                if ("E".equals(clickNumber)) {
                    mTextView5.setOnClickListener(new PublicClick());
                    mTextView5.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getF()) && columnFResId != 0) {
            if (judgeImg(publiclist.get(position).getF())) {
                ImageView mImageView = get(view, columnFResId);
                Glide.with(context).load(publiclist.get(position).getF()).into(mImageView);
                if ("F".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView6 = get(view, columnFResId);
                ((TextView) mTextView6).setText(publiclist.get(position).getF());
                if ("F".equals(clickNumber)) {
                    mTextView6.setOnClickListener(new PublicClick());
                    mTextView6.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getG()) && columnGResId != 0) {
            if (judgeImg(publiclist.get(position).getG())) {
                ImageView mImageView = get(view, columnGResId);
                Glide.with(context).load(publiclist.get(position).getG()).into(mImageView);
                if ("G".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView7 = get(view, columnGResId);
                ((TextView) mTextView7).setText(publiclist.get(position).getG());
                if ("G".equals(clickNumber)) {
                    mTextView7.setOnClickListener(new PublicClick());
                    mTextView7.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getH()) && columnHResId != 0) {
            if (judgeImg(publiclist.get(position).getH())) {
                ImageView mImageView = get(view, columnHResId);
                Glide.with(context).load(publiclist.get(position).getH()).into(mImageView);
                if ("H".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView8 = get(view, columnHResId);
                ((TextView) mTextView8).setText(publiclist.get(position).getH());
                if ("H".equals(clickNumber)) {
                    mTextView8.setOnClickListener(new PublicClick());
                    mTextView8.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getI()) && columnIResId != 0) {
            if (judgeImg(publiclist.get(position).getI())) {
                ImageView mImageView = get(view, columnIResId);
                Glide.with(context).load(publiclist.get(position).getI()).into(mImageView);
                if ("I".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView9 = get(view, columnIResId);
                ((TextView) mTextView9).setText(publiclist.get(position).getI());
                if ("I".equals(clickNumber)) {
                    mTextView9.setOnClickListener(new PublicClick());
                    mTextView9.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getJ()) && columnJResId != 0) {
            if (judgeImg(publiclist.get(position).getJ())) {
                ImageView mImageView = get(view, columnJResId);
                Glide.with(context).load(publiclist.get(position).getJ()).into(mImageView);
                if ("J".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView10 = get(view, columnJResId);
                ((TextView) mTextView10).setText(publiclist.get(position).getJ());
                if ("J".equals(clickNumber)) {
                    mTextView10.setOnClickListener(new PublicClick());
                    mTextView10.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getK()) && columnKResId != 0) {
            if (judgeImg(publiclist.get(position).getK())) {
                ImageView mImageView = get(view, columnKResId);
                Glide.with(context).load(publiclist.get(position).getK()).into(mImageView);
                if ("K".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView11 = get(view, columnKResId);
                ((TextView) mTextView11).setText(publiclist.get(position).getK());
                if ("K".equals(clickNumber)) {
                    mTextView11.setOnClickListener(new PublicClick());
                    mTextView11.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getL()) && columnLResId != 0) {
            if (judgeImg(publiclist.get(position).getL())) {
                ImageView mImageView = get(view, columnLResId);
                Glide.with(context).load(publiclist.get(position).getL()).into(mImageView);
                if ("L".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView12 = get(view, columnLResId);
                ((TextView) mTextView12).setText(publiclist.get(position).getL());
                if ("L".equals(clickNumber)) {
                    mTextView12.setOnClickListener(new PublicClick());
                    mTextView12.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getM()) && columnMResId != 0) {
            if (judgeImg(publiclist.get(position).getM())) {
                ImageView mImageView = get(view, columnMResId);
                Glide.with(context).load(publiclist.get(position).getM()).into(mImageView);
                if ("M".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView13 = get(view, columnMResId);
                ((TextView) mTextView13).setText(publiclist.get(position).getM());
                if ("M".equals(clickNumber)) {
                    mTextView13.setOnClickListener(new PublicClick());
                    mTextView13.setTag(position);
                }
            }
        }
        if (StringUtil.isNotEmpty(publiclist.get(position).getN()) && columnNResId != 0) {
            if (judgeImg(publiclist.get(position).getN())) {
                ImageView mImageView = get(view, columnNResId);
                Glide.with(context).load(publiclist.get(position).getN()).into(mImageView);
                if ("N".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView14 = get(view, columnNResId);
                ((TextView) mTextView14).setText(publiclist.get(position).getN());
                if ("N".equals(clickNumber)) {
                    mTextView14.setOnClickListener(new PublicClick());
                    mTextView14.setTag(position);
                }
            }
        }
        // Last column; no column past O is ever bound, since only 15 ids exist.
        if (StringUtil.isNotEmpty(publiclist.get(position).getO()) && columnOResId != 0) {
            if (judgeImg(publiclist.get(position).getO())) {
                ImageView mImageView = get(view, columnOResId);
                Glide.with(context).load(publiclist.get(position).getO()).into(mImageView);
                if ("O".equals(clickNumber)) {
                    mImageView.setOnClickListener(new PublicClick());
                    mImageView.setTag(position);
                }
            } else {
                View mTextView15 = get(view, columnOResId);
                ((TextView) mTextView15).setText(publiclist.get(position).getO());
                if ("O".equals(clickNumber)) {
                    mTextView15.setOnClickListener(new PublicClick());
                    mTextView15.setTag(position);
                }
            }
        }
    }

    /**
     * 列表点击监听器
     */
    class PublicClick implements View.OnClickListener {

        /**
         * One listener type serves every clickable view of every row; which row fired is known
         * only from the view's tag.
         */
        @Override
        public void onClick(View v) {
            // Defaults to 0 when the view is null; otherwise the tag must hold the Integer set in
            // onInitView, which is unboxed here.
            int position = 0;
            if (v != null) {
                position = (int) v.getTag();
            }
            // Without a callback the tap is dropped.
            if (callback != null) {
                callback.callback(v, position);
            }
        }
    }

    /**
     * 判断是否为图片
     *
     * @param images 字符串信息
     * @return 是：true 否则是false
     */
    private Boolean judgeImg(String images) {
        Boolean isImage = false;
        if (images.toLowerCase().contains(".jpg") || images.toLowerCase().contains(".jpeg")
                || images.toLowerCase().contains(".png") || images.toLowerCase().contains(".gif")
                || images.toLowerCase().contains(".bmp")) {
            isImage = true;
        }
        return isImage;
    }
}
