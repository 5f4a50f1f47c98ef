/*
 * Sets up the detail-page data provider, the tab fragments and the tab labels at creation.
 * mFragments and mTabs are parallel arrays, so index i of one always pairs with index i of the
 * other. mCurrent holds the shown index and starts at -1, so the first showTab(0) takes the
 * switching branch rather than the refresh branch. An optional intent bundle sends the user on to
 * a news detail screen once the tabs are in place.
 */
package com.cyralin.eastday.jswsch;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cyralin.eastday.jswsch.activity.BaseXINActivity;
import com.cyralin.eastday.jswsch.common.newdetail.NewsDetailPageDataProvider;
import com.cyralin.eastday.jswsch.fragment.BaseFragment;
import com.cyralin.eastday.jswsch.fragment.HotFragment;
import com.cyralin.eastday.jswsch.fragment.NewsFragment;
import com.cyralin.eastday.jswsch.fragment.SatelliteFrament;
import com.cyralin.eastday.jswsch.model.TitleInfo;
import com.cyralin.eastday.jswsch.presenter.NewsDetailRedirectHelper;

/**
 * The launcher: the news, TV programme and satellite channel tabs. All three fragments are added
 * once; a tab tap shows its fragment, hides the others and tells each whether it is visible, and a
 * tap on the shown tab refreshes it.
 */
public class MainActivity extends BaseXINActivity implements View.OnClickListener {
    private BaseFragment[] mFragments;
    private TextView[] mTabs;
    private int mCurrent = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        NewsDetailPageDataProvider provider = NewsDetailPageDataProvider.getInstance(this);
        provider.prepare();
        provider.fetchCssList();

        TitleInfo info = new TitleInfo();
        info.setType("toutiao");
        info.setName(getString(R.string.main_tab_news));
        // Array order fixes the tab index: 0 news, 1 hot (TV), 2 satellite, matching tab_news,
        // tab_tv and tab_satellite in mTabs.
        mFragments = new BaseFragment[]{new NewsFragment(this, info), new HotFragment(), new SatelliteFrament()};
        mTabs = new TextView[]{(TextView) findViewById(R.id.tab_news), (TextView) findViewById(R.id.tab_tv),
                (TextView) findViewById(R.id.tab_satellite)};
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            transaction.add(R.id.main_container, mFragments[i]);
            mTabs[i].setOnClickListener(this);
        }
        // Committed before showTab, which starts its own transaction to show and hide the
        // fragments just added.
        transaction.commit();
        showTab(0);

        // A relaunch from StartActivityUtils carries the detail screen to open.
        if (getIntent().hasExtra("IntentTag")) {
            Bundle bundle = getIntent().getBundleExtra("IntentExtraBundle");
            if (bundle != null) {
                NewsDetailRedirectHelper.redirectToNewsDetail(this, bundle);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the stored tab views; a view that is none of them does
        // nothing.
        for (int i = 0; i < mTabs.length; i++) {
            if (mTabs[i] == v) {
                showTab(i);
            }
        }
    }

    /**
     * For example, with mCurrent at 0, tapping tab 1 shows fragment 1, hides 0 and 2, marks only 1
     * as user-visible and colours only tab 1; tapping tab 1 again only calls its doRefresh.
     */
    private void showTab(int index) {
        if (index == mCurrent) {
            mFragments[index].doRefresh();
            return;
        }
        mCurrent = index;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                transaction.show(mFragments[i]);
            } else {
                transaction.hide(mFragments[i]);
            }
            // Set on every fragment because show and hide alone do not change the user-visible
            // hint.
            mFragments[i].setUserVisibleHint(i == index);
            mTabs[i].setTextColor(getResources().getColor(i == index ? R.color.color_e35d14 : R.color.color_333333));
        }
        transaction.commit();
    }
}
