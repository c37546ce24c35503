/*
 * Shows the profile details of the account passed in the "Account" argument. onCreateView inflates
 * the layout, initView reads the account and finds the five text views, and networking() posts a
 * request with status "3" to the same path used for the book lists. updateSuccessjson parses the
 * reply into a PersonalInformationEntity and copies sex, birthday, hometown, residence and hobby
 * into the views.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalix.display.MainFragment;
import com.melsarix.framework.net.base.BaseRequest;
import com.taldanix.hjsfdemo.R;
import com.taldanix.hjsfdemo.entity.PersonalInformationEntity;
import com.taldanix.hjsfdemo.path.CommonConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 个人页面的饿个人信息
 *
 */

public class PersonalInformationFragment extends MainFragment {
    private TextView personal_sex;
    private TextView personal_birthday;
    private TextView personal_hometown;
    private TextView personal_live;
    private TextView personal_hobby;

    private View view;
    private String account;
    /**
     * Holds the id of the profile request, but updateSuccessjson does not compare it, so any
     * success reply delivered to this fragment is treated as profile data.
     */
    private String taskids = "";
    private String taskid1 = "";
    private String taskid2 = "";
    private String taskid3 = "";
    private String tokens = "";

    private String sex;
    private String birthday;
    private String hometown;
    private String live;
    private String hobby;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragemnt_personal_information,container,false);
        // initView runs before networking() because the request needs the account that initView
        // reads.
        initView();
        networking();
        return view;
    }

    private void initView() {
        // The account must be supplied as the "Account" argument, because it is sent as m_account.
        account = getArguments().getString("Account");
        personal_sex = (TextView) view.findViewById(R.id.tv_personal_information_sex);
        personal_birthday = (TextView) view.findViewById(R.id.tv_personal_information_date_of_birth);
        personal_hometown = (TextView) view.findViewById(R.id.tv_personal_information_hometown);
        personal_live = (TextView) view.findViewById(R.id.tv_personal_information_address);
        personal_hobby = (TextView) view.findViewById(R.id.tv_personal_information_hobby);
    }

    private void networking() {
        /**
         *  个人信息
         */
        List<NameValuePair> pList = new ArrayList<NameValuePair>();
        pList.add(new BasicNameValuePair("m_account",account));
        // The book-list screens use status 1 and 2 on this path; status 3 selects the profile
        // reply.
        pList.add(new BasicNameValuePair("status","3"));
        request = new BaseRequest();
        request.setParams(pList);
        request.setUrl(CommonConnection.SHOWFRIENDSBOOKPATH);
        taskids = launchRequest(request, this);
    }

    @Override
    public void updateSuccessjson(String taskid, String json) {
        Log.i("----json",json);
        PersonalInformationEntity personalInformationEntity = new PersonalInformationEntity();
        // jxJson returns the entity that is used from here on, rather than filling the instance it
        // was called on.
        personalInformationEntity = personalInformationEntity.jxJson(json);
        sex = personalInformationEntity.getM_sex();
        birthday = personalInformationEntity.getM_birthday();
        hometown = personalInformationEntity.getM_hometown();
        live = personalInformationEntity.getM_live();
        hobby = personalInformationEntity.getM_hobby();

        // The fields are written in the same order they were read, one per view, straight from the
        // parsed entity without further formatting.
        personal_sex.setText(sex);
        personal_birthday.setText(birthday);
        personal_hometown.setText(hometown);
        personal_live.setText(live);
        personal_hobby.setText(hobby);

    }
}
