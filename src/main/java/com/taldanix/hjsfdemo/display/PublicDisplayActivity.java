/*
 * Base activity that holds shared state for list screens: a SharedPreferences handle opened in
 * onCreate, a queue of POST pairs, one adapter and the page marker PP. Callers queue pairs with
 * addPostList, then publicNetworking adds the stored userid and token and hands them to a new
 * BaseRequest. JSON text becomes PublicNewEntity objects through jxjsondata or jxjsondataEntity.
 * changeList copies fifteen values into PublicDisplayEntity objects, and publicCarriedOutAdapter
 * either rebuilds the adapter when PP is 1 or appends to the existing one.
 */
package com.taldanix.hjsfdemo.display;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.landalix.display.PublicDisplayAdapter;
import com.landalix.display.PublicDisplayEntity;
import com.landalix.display.PublicNewEntity;
import com.melsarix.framework.base.BaseActivity;
import com.melsarix.framework.net.base.BaseRequest;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PublicDisplayActivity extends BaseActivity {

    public BaseRequest request;
    /**
     * Filled by addPostList and consumed only by publicNetworking, so pairs queued with no request
     * after them are still sent with the next one.
     */
    public List<NameValuePair> vpList = new ArrayList<>();
    public PublicDisplayAdapter publicAdapter;
    public SharedPreferences sp;
    /**
     * Compared with 1 in both publicCarriedOutAdapter overloads and never changed by any method in
     * this class.
     */
    public int PP = 1;

    /**
     * Passed in this order as the last fifteen arguments of the PublicDisplayAdapter constructor;
     * each stays 0 unless set before publicaddAdapter runs.
     */
    public int ARid, BRid, CRid, DRid, ERid,
            FRid, GRid, HRid, IRid, JRid,
            KRid, LRid, MRid, NRid, ORid;

    /**
     * Forwarded in this order after the dictionary argument to jxJsonList and jxJsonEntity; any
     * not assigned are forwarded as null.
     */
    public String A, B, C, D, E, F, G, H,
            I, J, K, L, M, N, O, P, Q,
            R1, S, T, U, V, W, X, Y, Z;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        publicInitView();
    }

    /**
     * Runs from onCreate, so sp is null before then, and publicNetworking called earlier throws a
     * NullPointerException.
     */
    private void publicInitView() {
        sp = getSharedPreferences("UserProfile", Activity.MODE_PRIVATE);
    }

    /**
     * Unchecked cast: the caller's target type picks T, so a wrong view type throws
     * ClassCastException at the caller's assignment, not here.
     */
    public <T extends View> T initFvById(Activity activity, int rid) {
        return (T) activity.findViewById(rid);
    }

    /**
     * The activity must implement View.OnClickListener or the cast throws ClassCastException; an
     * id not found makes findViewById return null, and setOnClickListener then throws a
     * NullPointerException.
     */
    public <T extends View> T initFvByIdClick(Activity activity, int rid) {
        T t = (T) activity.findViewById(rid);
        t.setOnClickListener((View.OnClickListener) activity);
        return t;
    }

    public List<PublicNewEntity> jxjsondata(PublicNewEntity publicNewEntity, String value,
                                            String DICTIONARY) {
        List<PublicNewEntity> pp = publicNewEntity.jxJsonList(value, DICTIONARY,
                A, B, C, D, E, F, G, H, I,
                J, K, L, M, N, O, P, Q, R1,
                S, T, U, V, W, X, Y, Z);

        return pp;
    }

    /**
     * Example: with PP at 1, a new adapter is attached to lv and filled with pp, dropping earlier
     * rows; with PP at 2, pp is appended to the adapter from the last rebuild. Appending before
     * any rebuild fails on a null publicAdapter.
     */
    public PublicDisplayAdapter publicCarriedOutAdapter(
            Activity activity, List<PublicDisplayEntity> pp, int layout, ListView lv, String versionname) {

        if (PP == 1) {
            publicaddAdapter(activity, layout, lv, versionname);
            publicAdapter.addWithClear(pp);
        } else {
            publicAdapter.addAll(pp);
        }
        return publicAdapter;
    }

    /**
     * Builds a new adapter on each call, so a reference a caller kept from an earlier call no
     * longer matches the one on lv; the date argument is passed as the third constructor argument.
     */
    public void publicaddAdapter(Activity activity, int layout, ListView lv, String date) {
        publicAdapter = new PublicDisplayAdapter(activity, layout, date, ARid, BRid,
                CRid, DRid, ERid, FRid, GRid, HRid,
                IRid, JRid, KRid, LRid, MRid, NRid,
                ORid);
        lv.setAdapter(publicAdapter);
    }

    public PublicDisplayAdapter publicCarriedOutAdapter(
            Activity activity, List<PublicDisplayEntity> pp, int layout, GridView lv, String versionname) {

        if (PP == 1) {
            publicaddAdapter(activity, layout, lv, versionname);
            publicAdapter.addWithClear(pp);
        } else {
            publicAdapter.addAll(pp);
        }
        return publicAdapter;
    }

    public void publicaddAdapter(Activity activity, int layout, GridView lv, String date) {
        publicAdapter = new PublicDisplayAdapter(activity, layout, date, ARid, BRid,
                CRid, DRid, ERid, FRid, GRid, HRid,
                IRid, JRid, KRid, LRid, MRid, NRid,
                ORid);
        lv.setAdapter(publicAdapter);
    }

    public String publicNetworking(String url) {
        // vpList holds the pairs added since the last call; userid and token are appended after
        // them and a fresh list is started for the next call. Missing preferences are sent as
        // empty strings.
        vpList.add(new BasicNameValuePair("userid", sp.getString("userid", "")));
        vpList.add(new BasicNameValuePair("token", sp.getString("token", "")));

        // A new request object on every call, replacing the one in the field.
        request = new BaseRequest();
        request.setParams(vpList);
        vpList = new ArrayList<>();
        request.setUrl(url);

        return launchRequest(request, this);
    }

    /**
     * 添加POST参数
     *
     * @param key   对应key
     * @param value 对应value
     */
    public void addPostList(String key, String value) {
        vpList.add(new BasicNameValuePair(key, value));
    }

    /**
     * Null or empty input gives an empty list, never null. Each item becomes a new
     * PublicDisplayEntity with the fifteen values A through O copied through getters.
     */
    public List<PublicDisplayEntity> changeList(List<PublicNewEntity> list) {
        List<PublicDisplayEntity> pp = new ArrayList<>();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                PublicDisplayEntity publicDisplayEntity = new PublicDisplayEntity();
                publicDisplayEntity.setA(list.get(i).getA());
                publicDisplayEntity.setB(list.get(i).getB());
                publicDisplayEntity.setC(list.get(i).getC());
                publicDisplayEntity.setD(list.get(i).getD());
                publicDisplayEntity.setE(list.get(i).getE());
                publicDisplayEntity.setF(list.get(i).getF());
                publicDisplayEntity.setG(list.get(i).getG());
                publicDisplayEntity.setH(list.get(i).getH());
                publicDisplayEntity.setI(list.get(i).getI());
                publicDisplayEntity.setJ(list.get(i).getJ());
                publicDisplayEntity.setK(list.get(i).getK());
                publicDisplayEntity.setL(list.get(i).getL());
                publicDisplayEntity.setM(list.get(i).getM());
                publicDisplayEntity.setN(list.get(i).getN());
                publicDisplayEntity.setO(list.get(i).getO());
                pp.add(publicDisplayEntity);
            }
        }
        return pp;
    }

    /**
     * Single-object counterpart of jxjsondata; it passes the same arguments to jxJsonEntity.
     */
    public PublicNewEntity jxjsondataEntity(PublicNewEntity publicNewEntity, String value,
                                            String DICTIONARY) {
        PublicNewEntity pp = publicNewEntity.jxJsonEntity(value, DICTIONARY,
                A, B, C, D, E, F, G, H, I,
                J, K, L, M, N, O, P, Q, R1,
                S, T, U, V, W, X, Y, Z);

        return pp;
    }

}
