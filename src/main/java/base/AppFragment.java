package base;

import android.app.Fragment;

/**
 * Base fragment of the app. While the fragment is resumed and shown it gets the show hooks
 * (applyHeaderTheme, refreshData, registerCallbacks, onShow, onViewShown), and the hide hooks
 * (pauseRefresh, unregisterCallbacks, onHide, onViewHidden) when it pauses or is hidden. A pager
 * page that is not the current one (user-visible hint false), or whose parent page is not, is not
 * shown, unless the fragment follows its host's life cycle (setFragmentLiveCycle(true)).
 */
public abstract class AppFragment extends Fragment {

    public boolean fragmentLiveCycle = false;
    public boolean shown = false;

    public AppFragment() {
    }

    public void setFragmentLiveCycle(boolean enabled) {
        this.fragmentLiveCycle = enabled;
    }

    public void applyHeaderTheme() {
    }

    public void refreshData() {
    }

    public void pauseRefresh() {
    }

    public void registerCallbacks() {
    }

    public void unregisterCallbacks() {
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void onClearData() {
    }

    public void onViewShown() {
    }

    public void onViewHidden() {
    }

    public void onStopEmpty() {
    }

    public void onPauseEmpty() {
    }

    public void onDestroyViewEmpty() {
    }

    public void showFragment() {
        Fragment parent = getParentFragment();
        if (shown || !isResumed() || isHidden() || (!fragmentLiveCycle
                && (!getUserVisibleHint() || (parent != null && !parent.getUserVisibleHint())))) {
            return;
        }
        shown = true;
        applyHeaderTheme();
        refreshData();
        registerCallbacks();
        onShow();
        onViewShown();
    }

    public void hideFragment() {
        if (!shown) {
            return;
        }
        shown = false;
        pauseRefresh();
        unregisterCallbacks();
        onHide();
        onViewHidden();
    }

    @Override
    public void onResume() {
        super.onResume();
        showFragment();
    }

    @Override
    public void onPause() {
        hideFragment();
        onPauseEmpty();
        super.onPause();
    }

    @Override
    public void onStop() {
        onStopEmpty();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        onDestroyViewEmpty();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        onClearData();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            showFragment();
        } else if (!fragmentLiveCycle) {
            hideFragment();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            hideFragment();
        } else {
            showFragment();
        }
    }
}
