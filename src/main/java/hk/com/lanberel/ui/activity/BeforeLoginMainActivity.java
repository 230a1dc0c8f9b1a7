package hk.com.lanberel.ui.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.ListView;


import adapter.LeftDrawerAdapter;
import listener.ListItemClickListener;

import hk.com.lanberel.ExtendedApplication;
import hk.com.lanberel.htec.trade1.R;
import hk.com.lanberel.ui.ExtendedActivity;
import hk.com.lanberel.ui.fragment.FooterBarFragment;
import hk.com.lanberel.ui.fragment.HomeAfterLoginFragment;
import hk.com.lanberel.ui.fragment.SettingFragment;

/**
 * Screen with a left drawer whose page fragment, made by createFragment(index), fills
 * fragmentContainerLayout. Its own pages: 0 home, 1 login, 2 settings.
 */
public class BeforeLoginMainActivity extends ExtendedActivity {

    public ListView leftDrawerListView;

    @Override
    public boolean onEvent(int eventCode, int eventID, Object data) {
        return false;
    }

    @Override
    public void setupViews() {
    }

    @Override
    public int getLayoutResourceId() {
        return R.layout.activity_before_login_main;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupFooter(R.id.footbarFragment);
        leftDrawerListView = (ListView) findViewById(R.id.leftDrawerListView);
        if (leftDrawerListView != null) {
            leftDrawerListView.setAdapter(getLeftDrawerListViewAdapter());
            leftDrawerListView.setOnItemClickListener(new ListItemClickListener(this, 10));
        }
        selectTab(0);
    }

    public LeftDrawerAdapter getLeftDrawerListViewAdapter() {
        return null;
    }

    /**
     * Finds the footer bar placed under that id.
     */
    public void setupFooter(int bottomLayoutId) {
        footerBarFragment = (FooterBarFragment) getFragmentManager().findFragmentById(bottomLayoutId);
    }

    /**
     * Shows the page of that index; an index with no page fragment leaves the container as it is.
     */
    public void selectTab(int index) {
        resetViews();
        Fragment fragment = createFragment(index);
        if (fragment != null) {
            getFragmentManager().beginTransaction().replace(R.id.fragmentContainerLayout, fragment).commit();
        }
    }

    public Fragment createFragment(int index) {
        switch (index) {
            case 0:
                return new HomeAfterLoginFragment();
            case 1:
                ExtendedApplication.loginController.showLogin(this);
                return null;
            default:
                return new SettingFragment();
        }
    }

    /**
     * Page 1 login, page 2 settings.
     */
    public void showPage(int page) {
        selectTab(page);
    }
}
