/*
 * Shows one page of apps in a three-column grid and runs installs for it. newInstance stores the
 * app slice as a Serializable argument, which onViewCreated reads into MyAppAdapter. While its
 * view exists the fragment listens for InstallAppClickedEvent. Every page gets the event, so a
 * page acts only when the clicked icon sits inside its own RecyclerView; it then starts the icon's
 * download state and asks the presenter to install. Presenter callbacks finish or cancel the icon
 * and refresh the adapter.
 */
package com.ralvevex.app7548.fragment.store.geekstore.applist;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.eventbus.store.InstallAppClickedEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.recycler.adapter.store.MyAppAdapter;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.view.DownloadableIconView;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class AppListFragment extends BaseFragment implements AppListContract.View {

    private static final String APPS_EXTRA = "APPS_EXTRA";
    private static final int SPAN_COUNT = 3;

    @BindView(R.id.apps_recycler)
    RecyclerView mRecycler;

    private MyAppAdapter mMyAppAdapter;
    private AppListContract.Presenter mPresenter;
    private BaseContract mBaseContract;

    public static AppListFragment newInstance(List<App> myApps) {
        final AppListFragment fragment = new AppListFragment();
        final Bundle args = new Bundle();
        // The cast needs a Serializable list such as an ArrayList; any other list type throws
        // ClassCastException here.
        args.putSerializable(APPS_EXTRA, (Serializable) myApps);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must implement BaseContract; its request manager and the contract itself are
        // used in onCreateView and onViewCreated.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        final View root = inflater.inflate(R.layout.fragment_app_list, container, false);
        ButterKnife.bind(this, root);

        // Built before the view is returned, so the presenter exists by the time install events
        // can arrive.
        mPresenter = new AppListPresenter(this,
                mBaseContract.getRequestManager(),
                UniqueDeviceIdentifierProviderKt.getDeviceId(getContext()));

        // Unregistered in onDestroyView, so events reach only pages whose view is alive.
        EventBus.getDefault().register(this);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // Reads back the slice given to newInstance; arguments must be set, so pages have to be
        // built through newInstance.
        final List<App> apps = (List<App>) getArguments().getSerializable(APPS_EXTRA);
        mMyAppAdapter = new MyAppAdapter(apps, mBaseContract);
        mRecycler.setHasFixedSize(true);
        // SPAN_COUNT columns, so the nine apps per page from GeekStoreFragment fill three rows.
        mRecycler.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        mRecycler.setAdapter(mMyAppAdapter);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onInstallAppSuccess(DownloadableIconView downloadableIconView) {
        Timber.d("onInstallAppSuccess");
        // The adapter refresh waits until the icon's completion callback runs.
        downloadableIconView.completeDownloading(() -> mMyAppAdapter.notifyDataSetChanged());
    }

    @Override
    public void onInstallAppFail(Integer errorMessageRes, String errorMessage, DownloadableIconView downloadableIconView) {
        Timber.d("onInstallAppFail");
        downloadableIconView.cancelDownloading();
        ShowToastHelperKt.showErrorToast(getContext(), errorMessageRes, errorMessage);
        // Redraws after cancelling, once the presenter has already marked the app as not
        // installed.
        mMyAppAdapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallAppClickedEvent(InstallAppClickedEvent installAppClickedEvent) {
        final DownloadableIconView downloadableIconView = installAppClickedEvent.downloadableIconView();
        // Pages share the bus, so this check stops other pages from starting an install for an
        // icon they do not hold.
        if (!isInRecycler(downloadableIconView)) {
            return;
        }
        // The download state starts before the request so the icon reacts at once; the presenter's
        // callbacks end it.
        downloadableIconView.startDownloading();
        mPresenter.installApp(installAppClickedEvent.getApp(), downloadableIconView);
    }

    /**
     * Walks up from the view; returns true once mRecycler is met and false when the chain runs out
     * past the root.
     */
    private boolean isInRecycler(View view) {
        ViewParent parent = view.getParent();
        while (parent != null) {
            if (parent == mRecycler) {
                return true;
            }
            parent = parent.getParent();
        }
        return false;
    }
}
