/*
 * Main screen that switches between a table fragment and an ordering fragment through a radio
 * group and FragmentTabAdapter. Both fragments are created in findViews and handed this activity.
 * The adapter in initViews is built from the fragment list and the tab content container. A double
 * press of back stops push, removes all activities and ends the process.
 */
package com.norlarex.diancaibao.acitivitys;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.norlarex.diancaibao.R;
import com.norlarex.diancaibao.adapter.FragmentTabAdapter;
import com.norlarex.diancaibao.base.BaseFragmentActivity;
import com.norlarex.diancaibao.fragment.DianCaiFragment;
import com.norlarex.diancaibao.fragment.ZhuoWeiFragment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseFragmentActivity  {

    private RadioGroup rgs;

    /**
     * Order in this list is the tab index: 0 is the table fragment, 1 is the ordering fragment.
     * findViews must fill it before initViews builds the adapter.
     */
    public List<Fragment> fragments = new ArrayList<Fragment>();
    public ZhuoWeiFragment zhuoweiFragment;
    public DianCaiFragment diancaiFragment;

    /**
     * These public flags are not read anywhere in this class.
     */
    public boolean isNeedChange2Order = false;// 是否需要把切换到点菜的页面
    public boolean isNeedChange2Home = false;
    public boolean isNeedChange3My = false;// 是否需要把切换到我的的页面
    public boolean isNeedChange2Order2KC = false;// 是否需要把切换到点菜的页面
    public boolean isNeedChange2Order2Queue = false;// 是否需要把切换到点菜的页面

    FragmentTabAdapter tabAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void findViews() {
        rgs = (RadioGroup) findViewById(R.id.tabs_rg);
        zhuoweiFragment = new ZhuoWeiFragment(this);
        fragments.add(zhuoweiFragment);
        diancaiFragment = new DianCaiFragment(this);
        fragments.add(diancaiFragment);
    }

    @Override
    public void initViews() {
        setBackVisible(false);

        // The adapter ties each radio button of rgs to the fragment at the same index and shows it
        // in tab_content.
        tabAdapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, rgs);
        tabAdapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId,
                                                 int index) {
                // Only the tab index is forwarded; onCheckedChanged currently does nothing with
                // it.
                onCheckedChanged(index);
            }
        });

    }

    private void onCheckedChanged(int index) {
    }

    private long exitTime = 0;

    // 连按两次 退出程序
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back key-down events are handled, and they return true so the default back handling
        // never runs; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序",
                        Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Stops push before leaving; LoginActivity resumes it after the next login.
                JPushInterface.stopPush(getApplicationContext());
                removeAllActivity();
                System.exit(0);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
