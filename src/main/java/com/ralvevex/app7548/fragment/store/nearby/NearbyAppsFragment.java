/*
 * Hosts the nearby-apps page: a Baidu map above a horizontally snapping list of app cards. On view
 * creation it builds a NearbyAppsPresenter around the map and the host activity's BaseContract,
 * wires up the card list, then asks the presenter to load locations, which fills both the map and
 * the list. When the list comes to rest, or the presenter moves it, the fragment reports the
 * selected card back so the map highlights that app. Install buttons and permission results are
 * likewise handed to the presenter.
 */
package com.ralvevex.app7548.fragment.store.nearby;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.recycler.adapter.store.nearby.NearbyAppAdapter;
import com.ralvevex.app7548.util.ShowErrorSnackbarHelperKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.MapView;

import java.util.List;

import timber.log.Timber;

public class NearbyAppsFragment extends BaseFragment implements NearbyAppsContract.View,
        NearbyAppAdapter.OnInstallClickListener {

    public static final String TAG = NearbyAppsFragment.class.getSimpleName();

    @BindView(R.id.root_view) ConstraintLayout mRootView;
    @BindView(R.id.map) MapView mMapView;
    @BindView(R.id.shops_recycler) RecyclerView mShopsRecycler;
    private NearbyAppsContract.Presenter mPresenter;
    private BaseContract mBaseContract;
    private NearbyAppAdapter mNearbyAppAdapter;

    public static NearbyAppsFragment newInstance() {
        return new NearbyAppsFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity must implement BaseContract. The result is kept until onViewCreated, where
        // it supplies the presenter's request manager and image downloader.
        this.mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initializes the Baidu map SDK with the application context; this runs before
        // onCreateView inflates the layout that holds the MapView.
        SDKInitializer.initialize(getContext().getApplicationContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View root = inflater.inflate(R.layout.fragment_nearby_apps, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mMapView.showZoomControls(false);
        // The presenter is built here, after ButterKnife has bound mMapView, because it needs the
        // map. It must exist before initRecyclerView, which asks it for the image downloader.
        mPresenter = new NearbyAppsPresenter(this, getContext(), mMapView.getMap(), mBaseContract);
        initRecyclerView();
        // Runs last because loading pushes the app list into the adapter that initRecyclerView has
        // just created.
        mPresenter.attemptRequestLocation(this);
    }

    private void initRecyclerView() {
        mNearbyAppAdapter = new NearbyAppAdapter(mPresenter.getImageDownloader());
        mNearbyAppAdapter.setOnInstallClickListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mShopsRecycler.setLayoutManager(layoutManager);
        mShopsRecycler.setItemAnimator(new DefaultItemAnimator());
        mShopsRecycler.setAdapter(mNearbyAppAdapter);
        mShopsRecycler.addOnScrollListener(onScrollListener(layoutManager));
        // Snapping makes a scroll settle with one card aligned, so the idle-state listener below
        // can find a completely visible card to select.
        new LinearSnapHelper().attachToRecyclerView(mShopsRecycler);
    }

    private RecyclerView.OnScrollListener onScrollListener(LinearLayoutManager layoutManager) {
        return new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Reacts only once scrolling stops. The position is RecyclerView.NO_POSITION (-1)
                // when no card is completely visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE)
                    updateSelectedApp(layoutManager.findFirstCompletelyVisibleItemPosition());
                }
        };
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Timber.d("onRequestPermissionsResult");
        mPresenter.onRequestPermissionsResult(requestCode, grantResults);
    }

    @Override
    public void showPermissionToast() {
        ShowToastHelperKt.showErrorToast(getContext(), R.string.PERMISSION_LOCATION);
    }

    @Override
    public void showLoadLocationSnackBar() {
        // The snackbar's action retries loadLocations.
        ShowErrorSnackbarHelperKt.showSnackbar(mMapView, R.string.ERROR_NO_NETWORK, null,
            v -> mPresenter.loadLocations());
    }

    @Override
    public void showNoNetworkToast() {
        ShowToastHelperKt.showErrorToast(getContext(), R.string.ERROR_NO_NETWORK);
    }

    @Override
    public void goBack() {
        getFragmentManager().popBackStack();
    }

    @Override
    public void showRootView() {
        mRootView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateAppsList(List<App> apps) {
        mNearbyAppAdapter.updateList(apps);
    }

    @Override
    public void moveRecyclerToPosition(int position) {
        // Scrolls the list, then selects that same position, so a marker tapped on the map both
        // brings its card into view and marks it in the adapter.
        mShopsRecycler.scrollToPosition(position);
        updateSelectedApp(position);
    }

    private void updateSelectedApp(int position) {
        // The adapter first marks the card at the position. The app it then reports as selected
        // goes to the presenter, which moves the map to it and gives it the selected marker.
        mNearbyAppAdapter.updateItemByPosition(position);
        mPresenter.updateSelectedApp(mNearbyAppAdapter.getSelectedApp());
    }

    @Override
    public void updateCurrentCard() {
        mNearbyAppAdapter.updateCurrentCard();
    }

    @OnClick(R.id.back_btn)
    public void onBackClick() {
        goBack();
    }

    @Override
    protected BasePresenter getPresenter() {
        // Returns the presenter created in onViewCreated; it is null before that.
        return mPresenter;
    }

    @Override
    public void onInstallClick(App app) {
        Timber.d("onInstallClick");
        // The presenter decides between install and uninstall from the app's installed flag.
        mPresenter.onInstallClick(app);
    }
}
