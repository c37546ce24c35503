/*
 * Hosts a two-tab screen where two list fragments share one container and only the selected one is
 * visible. onCreate wires the tab labels and the back area, then initFragment adds both fragments
 * once, reusing any the manager restored by tag, and shows the first one. Each tab tap calls
 * switchFragment to show one fragment and hide the other, then recolours the labels. The status
 * bar is tinted on KitKat and later.
 */
package com.taldanix.hjsfdemo.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.taldanix.hjsfdemo.R;

import java.util.ArrayList;
import java.util.List;

public class PublicWelfareActivity extends MyFragmentActivity implements View.OnClickListener{

    private TextView public_welfare,book_public_welfare;
    private LinearLayout public_ll_fh;

    /**
     * Both fragments sit in R.id.fra1_detail_fragment at the same time. fragmentList keeps them in
     * tab order (index 0 is fragment1, index 1 is fragment2), and that is the index switchFragment
     * receives.
     */
    private CommonwealActivityFragment fragment1;
    private BookCommonwealActivityFragment fragment2;
    private FragmentTransaction transaction = null; //获得fragment事务的实例
    private FragmentManager fragmentManager = null;
    private List<Fragment> fragmentList = new ArrayList <Fragment>();
    private int choose = 0;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_public_welfare );

        initView();

        initFragment();

        initSystemBar();
    }
    private void initView(){
        public_welfare=(TextView)findViewById( R.id.public_welfare) ;
        public_welfare.setOnClickListener( this );
        book_public_welfare=(TextView)findViewById( R.id.book_public_welfare );
        book_public_welfare.setOnClickListener( this );
        public_ll_fh=(LinearLayout)findViewById( R.id.public_ll_fh );
        public_ll_fh.setOnClickListener( this );

        // The first tab starts highlighted because initFragment shows fragment1 and hides
        // fragment2.
        public_welfare.setTextColor(getResources().getColor(R.color.main_color_tone) );
    }



    @Override
public void onClick( View v ) {
        switch (v.getId()){
            case R.id.public_ll_fh:
                finish();
                break;
            case R.id.public_welfare:
                switchFragment(0);
                book_public_welfare.setTextColor(getResources().getColor(R.color.main_black) );
                public_welfare.setTextColor(getResources().getColor(R.color.main_color_tone) );
                break;
            case R.id.book_public_welfare:
                switchFragment(1);
                public_welfare.setTextColor(getResources().getColor(R.color.main_black) );
                book_public_welfare.setTextColor(getResources().getColor(R.color.main_color_tone) );
                break;
        }
    }
    private void initFragment() {
        fragmentManager = getSupportFragmentManager();
        // Looking fragments up by tag reuses the ones the manager restored after recreation, so a
        // rotated activity does not stack a second copy of each into the container. Only the
        // missing ones are created and added under the same tags.
        fragment1 = (CommonwealActivityFragment) fragmentManager.findFragmentByTag("fragment1");
        fragment2 = (BookCommonwealActivityFragment) fragmentManager.findFragmentByTag("fragment2");
        transaction = fragmentManager.beginTransaction();
        if (fragment1 == null) {
            fragment1 = new CommonwealActivityFragment();
            transaction.add(R.id.fra1_detail_fragment, fragment1, "fragment1");
        }
        if (fragment2 == null) {
            fragment2 = new BookCommonwealActivityFragment();
            transaction.add(R.id.fra1_detail_fragment, fragment2, "fragment2");
        }
        // fragmentList is an instance field, so a recreated activity starts with it empty and adds
        // the restored or new fragments again in tab order.
        fragmentList.add(fragment1);
        fragmentList.add(fragment2);
        transaction.show(fragment1).hide(fragment2);
        // commitAllowingStateLoss lets this initial commit go through even if state was already
        // saved, accepting that the change may not be kept if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Shows the fragment at index and hides every other one in a single transaction. For example,
     * index 1 hides fragmentList[0] and shows fragmentList[1], while an index outside 0..1 hides
     * both. It uses plain commit, which throws if called after the activity has saved its state.
     */
    private void switchFragment(int index) {
        transaction = fragmentManager.beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        for (int i = 0; i <fragmentList.size() ; i++) {
            if (index ==i){
                transaction.show(fragmentList.get(index));
            }else {
                transaction.hide(fragmentList.get(i));
            }
        }
        transaction.commit();
    }
    private void initSystemBar() {
        // SystemBarTintManager colours the status bar only from API 19 (KitKat) on; older devices
        // keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);// 透明状态栏
            tintManager.setStatusBarTintEnabled(true);// 开启状态栏着色
            tintManager.setStatusBarTintResource(R.color.main_color_tone);// 设置颜色
        }
    }
}
