/*
 * Base screen that sends network requests through the shared HttpHelper and receives their
 * outcomes through the RespondObserver callbacks. The callbacks are empty defaults, so a subclass
 * overrides only the outcomes it cares about. It also offers a toast drawn from a custom layout.
 */
package com.melsarix.framework.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.taldanix.hjsfdemo.R;
import com.melsarix.framework.net.HttpHelper;
import com.melsarix.framework.net.base.BaseRequest;
import com.melsarix.framework.net.base.RespondInterface;
import com.melsarix.framework.net.base.RespondObserver;

public class BaseActivity extends SkinActivity implements RespondObserver{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Hands the request to the HttpHelper singleton and returns the string it gives back. Outcomes
     * are delivered to this activity's own update methods, since this activity is what gets passed
     * on.
     */
    public String launchRequest(BaseRequest request, RespondObserver observer) {
        return  HttpHelper.getInstance().launchRequest(request, this);
    }

    /**
     * Empty default for a reply that was parsed into a RespondInterface object.
     */
    @Override
    public void updateSuccess(String taskid, RespondInterface object,String json) {

    }

    @Override
    public void updateResponseError(String taskid, String rspdesc) {

    }

    @Override
    public void updateHttpFail(String taskid) {

    }


    @Override
    public void updateSuccessjson(String taskid, String json) {

    }

    /**
     * Inflates my_toast3 without a parent, writes msg into its toast_tv text view with vertical
     * centering, and shows it as a short custom-view toast.
     */
    public void showToast(String msg) {
        //图文toast
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.my_toast3, null);

        Toast t = new Toast(this);
        TextView mTextView = (TextView) v.findViewById(R.id.toast_tv);

        mTextView.setText(msg);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        t.setView(v);
        t.setDuration(Toast.LENGTH_SHORT);
        t.show();
    }
}
