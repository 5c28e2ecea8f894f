/*
 * Shows the store's apps as swipeable pages. When the view is created the fragment builds a
 * presenter, asks it for nearby apps, and on success merges the mocked list with the server's apps
 * before rebuilding the pager. Apps are cut into pages of nine, each an AppListFragment, with a
 * circle indicator tied to the pager. Between onViewCreated and onDestroyView it listens on the
 * default EventBus for delete and click events. A delete goes through the presenter, and on
 * success the app is dropped from mApps and the pager is rebuilt on the same page.
 */
package com.ralvevex.app7548.fragment.store.geekstore;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.activity.splash.SplashActivity;
import com.ralvevex.app7548.adapter.TabsViewPagerAdapter;
import com.ralvevex.app7548.fragment.store.geekstore.applist.AppListFragment;
import com.ralvevex.app7548.model.eventbus.store.AppClickedEvent;
import com.ralvevex.app7548.model.eventbus.store.AppDeleteEvent;
import com.ralvevex.app7548.model.eventbus.store.GoToQrClickedEvent;
import com.ralvevex.app7548.model.eventbus.store.GoToSearchEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.view.CircleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class GeekStoreFragment extends Fragment implements GeekStoreContract.View {

    public static final String TAG = GeekStoreFragment.class.getSimpleName();
    /**
     * Page size used by fillAdapter; 20 apps give three pages holding 9, 9 and 2.
     */
    private static final int APPS_PER_PAGE = 9;

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.indicator)
    CircleIndicator mIndicator;
    @BindDrawable(R.drawable.indicator_white_radius)
    Drawable mSelectedIndicator;

    private PermissionHelper mPermissionHelper;
    /**
     * The fragment's own list of shown apps: it is cleared and refilled on each successful fetch
     * and shrunk on uninstall, and initAdapter is rerun after each change.
     */
    private final List<App> mApps = new ArrayList<>();
    private TabsViewPagerAdapter mAdapter;
    private GeekStoreContract.Presenter mPresenter;
    /**
     * Set in onAttach from the host activity; onViewCreated reads its request manager, so the host
     * must implement BaseContract.
     */
    private BaseContract mBaseContract;

    public static GeekStoreFragment newInstance() {
        return new GeekStoreFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View root = inflater.inflate(R.layout.fragment_geek_store, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber is
        // registered twice without that.
        EventBus.getDefault().register(this);

        mAdapter = new TabsViewPagerAdapter(getChildFragmentManager());

        mPresenter = new GeekStorePresenter(this,
                mBaseContract.getRequestManager(),
                UniqueDeviceIdentifierProviderKt.getDeviceId(getContext()));

        // Shows whatever mApps holds before the fetch returns; on first creation it is empty, so
        // there are no pages yet.
        initAdapter(mApps, 0);

        attemptGetMyLocation();
    }

    private void attemptGetMyLocation() {
        Timber.d("attemptGetMyLocation");
        // Passes fixed coordinates and a radius of 10_000; no device position is read here.
        mPresenter.getApps(31.75435, 35.220802, 10_000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Timber.d("onRequestPermissionsResult");
        if (mPermissionHelper != null) {
            mPermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        }
    }

    /**
     * Rebuilds the pages, sets the adapter again so the pager picks up the new page list, relinks
     * the indicator, then selects currentPage.
     */
    private void initAdapter(List<App> apps, int currentPage) {
        fillAdapter(apps);
        mViewPager.setAdapter(mAdapter);

        mIndicator.setSelectedIndicatorDrawable(mSelectedIndicator);
        mIndicator.setViewPager(mViewPager);

        mViewPager.setCurrentItem(currentPage);
    }

    // Splits the apps into pages of APPS_PER_PAGE, one fragment per page
    private void fillAdapter(List<App> appsList) {
        // Clearing first stops pages from piling up on each rebuild.
        mAdapter.clear();
        for (int i = 0; i < appsList.size(); i = i + APPS_PER_PAGE) {
            int toIndex = i + APPS_PER_PAGE;
            // The last page is clamped: with 20 apps, i = 18 gives toIndex 27, cut to 20, so the
            // final page holds two apps.
            if (toIndex > appsList.size()) {
                toIndex = appsList.size();
            }
            // The slice is copied because subList is only a view of the source list, while
            // newInstance needs a Serializable list.
            AppListFragment fragment = AppListFragment.newInstance(new ArrayList<>(appsList.subList(i, toIndex)));
            // Integer division names the pages Page0, Page1 and so on; i = 18 gives Page2.
            mAdapter.addFragment(fragment, "Page" + i / APPS_PER_PAGE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Timber.d("onDestroyView");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppDeleteReceived(AppDeleteEvent appDeleteEvent) {
        Timber.d("onAppDeleteReceived");
        final App appToUnInstall = appDeleteEvent.app();
        // Apps not marked installed are ignored, so no uninstall request is sent for them.
        if (!appToUnInstall.isInstalled()) {
            return;
        }

        mPresenter.unInstallApp(appToUnInstall);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppClickedReceived(AppClickedEvent appClickedEvent) {
        final App app = appClickedEvent.app();
        // Opens the splash screen with the clicked app's id, splash image name and icon name.
        SplashActivity.start(getContext(), app.id(), app.imageSplashScreenName(), app.iconName());
    }

    @Override
    public void showErrorMessage(Integer errorMessageRes, String errorMessage) {
        Timber.d("showErrorToast");
        ShowToastHelperKt.showErrorToast(getContext(), errorMessageRes, errorMessage);
    }

    @Override
    public void onGetAppsSuccess(List<App> list) {
        Timber.d("onGetAppsSuccess");
        mApps.clear();
        // Mocked apps always come first, and server apps whose id is a mocked id are skipped so
        // none is listed twice; three server apps, one with a mocked id, add two after the mocked
        // list.
        mApps.addAll(App.createMockedList());
        for (App app : list) {
            if (!App.isMockedAppId(app.id())) {
                mApps.add(app);
            }
        }

        initAdapter(mApps, 0);
    }

    @Override
    public void onUnInstallSuccess(App app) {
        Timber.d("onUnInstallSuccess");
        // Looks the app up by App equality; if it is not in the list, nothing changes.
        final int index = mApps.indexOf(app);
        if (index != -1) {
            // The page is read before removal so the rebuild puts the user back on the page they
            // were viewing.
            final int currentPage = mViewPager.getCurrentItem();
            mApps.remove(index);
            initAdapter(mApps, currentPage);
        }
    }

    @OnClick(R.id.qr_scanner_iv)
    public void goToQrClicked() {
        // The fragment only posts the event and does not navigate itself.
        EventBus.getDefault().post(new GoToQrClickedEvent());
    }

    @OnClick(R.id.go_to_search_tv)
    public void goToSearchClicked() {
        EventBus.getDefault().post(new GoToSearchEvent());
    }
}
