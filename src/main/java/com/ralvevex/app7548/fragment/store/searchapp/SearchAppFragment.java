/*
 * Runs the app store search screen, where a ViewFlipper switches between popular and recently
 * searched apps and the search results. Popular apps load first, and their callback requests the
 * recent list. Both lists feed one flat row list of headers, up to ten apps per section, and
 * show-more rows. Typing sends a server request keyed on the first character and then narrows the
 * cached results locally through the presenter's filter. Install, show-more and result-tap events
 * arrive on the EventBus between onViewCreated and onDestroyView, and each install also adds the
 * app to the recent list and saves it.
 */
package com.ralvevex.app7548.fragment.store.searchapp;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.eventbus.store.AddAllItemsEvent;
import com.ralvevex.app7548.model.eventbus.store.GoToNearbyEvent;
import com.ralvevex.app7548.model.eventbus.store.InstallAppClickedEvent;
import com.ralvevex.app7548.model.eventbus.store.SearchAppClickEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.BaseSearchModel;
import com.ralvevex.app7548.model.store.RecentlySearchAppModel;
import com.ralvevex.app7548.model.store.SearchDelimiterModel;
import com.ralvevex.app7548.model.store.ShowMoreModel;
import com.ralvevex.app7548.recycler.adapter.store.search.PreviousPopularSearchAppAdapter;
import com.ralvevex.app7548.recycler.adapter.store.search.SearchResultAppAdapter;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.extension.CollectionsKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

public class SearchAppFragment extends BaseFragment implements SearchAppContract.View, SwipeRefreshLayout.OnRefreshListener {

    public final static int LAST_VISIBLE_ITEM_INDEX = 11;
    /**
     * Apps shown per section before a show-more row, and also the start index of the tail that
     * show-more inserts.
     */
    public final static int MAX_VISIBLE_ITEM_COUNT = 10;

    // viewFlipper child view item ids
    private final static int PREVIOUS_SEARCH_RECYCLER_CHILD = 0;
    private final static int SEARCH_RESULT_RECYCLER_CHILD = 1;

    public final static String TAG = SearchAppFragment.class.getSimpleName();

    @BindView(R.id.previous_searches_list) RecyclerView mPreviousSearchesAppRecycler;
    @BindView(R.id.previous_refresh_layout) SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.search_result_list) RecyclerView mSearchAppResultRecycler;
    @BindView(R.id.search_toolbar_et) EditText mSearchAppEditText;
    @BindView(R.id.search_toolbar_back_btn) ImageButton mBackButton;
    @BindView(R.id.recycler_view_flipper) ViewFlipper mViewFlipper;

    /**
     * Flat rows for the previous/popular adapter (delimiter, app and show-more models), created on
     * the first fill and cleared before each rebuild.
     */
    private List<BaseSearchModel> mBaseSearchModels;
    /**
     * Full recent-search list, including apps past the tenth; install clicks append to it and it
     * is saved as a whole.
     */
    private List<App> mRecentlyAppsModel;
    /**
     * Full popular list, kept for rebuilding rows and for show-more expansion.
     */
    private List<App> mPopularAppsModel;
    /**
     * Cached server results for the current first character; null or empty means the next
     * keystroke sends a request rather than a local filter.
     */
    private List<App> mSearchAppModels;
    /**
     * App of the latest install or uninstall request, kept so an error can restore its shown
     * state; success clears it, and a newer click replaces it.
     */
    private App mAppToInstallOrUnInstall;

    private SearchAppContract.Presenter mPresenter;
    private PreviousPopularSearchAppAdapter mPreviousSearchAppAdapter;
    private SearchResultAppAdapter mAppResultAdapter;

    private BaseContract mBaseContract;

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

        @Override
        public void afterTextChanged(Editable editable) {
            // Clearing the field returns to the popular/recent view and drops the cache, so the
            // next typed character starts a fresh request.
            if (editable.length() == 0) {
                showPreviousSearchRecyclerChild();
                mAppResultAdapter.clearList();
                mSearchAppModels = null;
            } else if (editable.length() == 1 && CollectionsKt.isEmptyOrNullCollection(mSearchAppModels)) {
                mViewFlipper.setDisplayedChild(SEARCH_RESULT_RECYCLER_CHILD);
                mPresenter.callSearchRequest(editable.toString());
            } else if (!CollectionsKt.isEmptyOrNullCollection(mSearchAppModels)) {
                mPresenter.filter(editable.toString(), mSearchAppModels);
            } else {
                mViewFlipper.setDisplayedChild(SEARCH_RESULT_RECYCLER_CHILD);
                mPresenter.callSearchRequest(String.valueOf(editable.toString().charAt(0)));
            }
        }
    };

    public static SearchAppFragment newInstance() {
        return new SearchAppFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity is the store's GeekStoreActivity, a BaseContract.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Nullable
    @Override
    public android.view.View onCreateView(LayoutInflater layoutInflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        android.view.View view = layoutInflater.inflate(R.layout.fragment_search_app, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The device id and the host contract set in onAttach go to the presenter; the popular
        // request starts the popular-then-recent loading chain.
        mPresenter = new SearchAppPresenter(this, UniqueDeviceIdentifierProviderKt.getDeviceId(getContext()), mBaseContract);
        mPresenter.getPopularSearchList();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        initSearchEditText();
        mPreviousSearchAppAdapter = new PreviousPopularSearchAppAdapter();
        initRecycler(mPreviousSearchesAppRecycler, mPreviousSearchAppAdapter);
        mAppResultAdapter = new SearchResultAppAdapter(mBaseContract);
        initRecycler(mSearchAppResultRecycler, mAppResultAdapter);
        // Registered here and unregistered in onDestroyView, so bus events only reach the fragment
        // while its views are bound.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Undoes the focus and keyboard raised in initSearchEditText.
        mSearchAppEditText.clearFocus();
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
    }

    private void initSearchEditText() {
        mSearchAppEditText.addTextChangedListener(mTextWatcher);
        mSearchAppEditText.requestFocus();
        SoftKeyboardUtilsKt.showKeyboard(getActivity(), mSearchAppEditText);
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onGetPreviousListSuccess(RecentlySearchAppModel recentlySearchAppModel) {
        // Reached after the popular callback, so the recent section lands after the popular rows;
        // the adapter is updated even with no recent apps, so the popular section still appears.
        if (recentlySearchAppModel != null) {
            List<App> recentlySearchList = recentlySearchAppModel.getRecentlySearches();
            if (!CollectionsKt.isEmptyOrNullCollection(recentlySearchList)) {
                mRecentlyAppsModel = recentlySearchList;
                fillPreviousPopularSearchList(mRecentlyAppsModel, ShowMoreType.RECENTLY_SEARCH, R.string.RECENTLY_SEARCHED);
            }
        }
        mPreviousSearchAppAdapter.updateList(mBaseSearchModels);
    }

    @Override
    public void onGetPopularSearchListSuccess(List<App> searchResult) {
        // The spinner stops and the recent list is requested whether or not any popular apps came
        // back. Popular is the first section, so the rows shown before are dropped first.
        mSwipeRefreshLayout.setRefreshing(false);
        clearSearchLists();
        if (!CollectionsKt.isEmptyOrNullCollection(searchResult)) {
            mPopularAppsModel = searchResult;
            mSwipeRefreshLayout.setRefreshing(false);
            fillPreviousPopularSearchList(mPopularAppsModel, ShowMoreType.POPULAR_SEARCH, R.string.POPULAR_SEARCHES);
        }
        mPresenter.getPreviousSearchList();
    }

    @Override
    public void onInstallAppError(Integer errorCode, String errorMessage) {
        // Only the remembered app's displayed install state is rolled back; the error code and
        // message are not shown here.
        if (mAppToInstallOrUnInstall != null) {
            mAppResultAdapter.updateInstallState(mAppToInstallOrUnInstall);
        }
    }

    @Override
    public void onInstallAppSuccess() {
        // Forgetting the app means a later error callback has nothing to revert.
        mAppToInstallOrUnInstall = null;
    }
    @Override

    public void onUninstallAppError(Integer errorCode, String errorMessage) {
        if (mAppToInstallOrUnInstall != null) {
            mAppResultAdapter.updateInstallState(mAppToInstallOrUnInstall);
        }
    }

    @Override
    public void onUninstallAppSuccess() {
        mAppToInstallOrUnInstall = null;
    }

    @Override
    public void onGetPopularSearchListFail(Integer errorCode, String errorMessage) {
        // Rows are left as they are, and the spinner stops so another pull can retry.
        ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
        mSwipeRefreshLayout.setRefreshing(false);

    }

    @Override
    public void onGetSearchResultSuccess(List<App> searchResult) {
        // The current text may be longer than the query that was sent. A reply arriving after the
        // field was cleared is dropped, and an empty reply leaves the cache unset.
        String query = mSearchAppEditText.getText().toString();
        if (query.length() > 0 && !CollectionsKt.isEmptyOrNullCollection(searchResult)) {
            mSearchAppModels = searchResult;
            // The full reply is shown and cached, then narrowed at once by the current text: a
            // reply for "c" that arrives while "chr" is typed ends up filtered by "chr".
            mAppResultAdapter.updateList(mSearchAppModels);
            mPresenter.filter(query, mSearchAppModels);
        }
    }

    @Override
    public void onGetFilterResult(List<App> searchResult) {
        // Only the subset is shown; mSearchAppModels keeps the full reply, so deleting characters
        // can widen the filter again.
        mAppResultAdapter.updateList(searchResult);
    }

    private void initRecycler(RecyclerView appRecycler, RecyclerView.Adapter brandAdapter) {
        // Item changes are declared not to change the list's size, and both lists use a vertical
        // LinearLayoutManager.
        appRecycler.setHasFixedSize(true);
        LinearLayoutManager appLayoutManager = new LinearLayoutManager(getActivity());
        appRecycler.setAdapter(brandAdapter);
        appRecycler.setLayoutManager(appLayoutManager);
    }

    /**
     * Appends a header, at most MAX_VISIBLE_ITEM_COUNT apps and a show-more row when the list is
     * longer. The source list is kept whole, and show-more adds its hidden tail. With 15 popular
     * apps this gives the header, 10 apps and a show-more row.
     */
    private void fillPreviousPopularSearchList(List<App> apps, ShowMoreType showType, @StringRes int type) {
        if (mBaseSearchModels == null) {
            mBaseSearchModels = new ArrayList<>();
        }
        if (!CollectionsKt.isEmptyOrNullCollection(apps)) {
            mBaseSearchModels.add(new SearchDelimiterModel(getString(type)));
            for (int i = 0; i < apps.size(); i++) {
                //if list bigger - fill up 10 and add view_more_item
                if (i >= MAX_VISIBLE_ITEM_COUNT) {
                    // Returning here adds one show-more row per section; a list of exactly ten
                    // apps ends the loop at index 9 with no such row.
                    mBaseSearchModels.add(new ShowMoreModel(showType));
                    return;
                } else {
                    mBaseSearchModels.add(apps.get(i));
                }
            }
        }
    }

    private void showPreviousSearchRecyclerChild() {
        mViewFlipper.setDisplayedChild(PREVIOUS_SEARCH_RECYCLER_CHILD);
        // The rows are rebuilt from the kept full lists, so any expanded show-more section
        // collapses back to ten apps and recent apps added by installs now appear.
        updateRecentlySearch();
    }

    private void updateRecentlySearch() {
        clearSearchLists();
        // Same popular-then-recent order as the loading chain, so the sections keep their places.
        fillPreviousPopularSearchList(mPopularAppsModel, ShowMoreType.POPULAR_SEARCH, R.string.POPULAR_SEARCHES);
        fillPreviousPopularSearchList(mRecentlyAppsModel, ShowMoreType.RECENTLY_SEARCH, R.string.RECENTLY_SEARCHED);
        // The adapter is notified of the rebuilt rows rather than given the list again.
        mPreviousSearchAppAdapter.notifyDataSetChanged();
    }

    @OnClick(R.id.search_toolbar_back_btn)
    public void onBackButtonClicked() {
        // Goes through the activity's back handling rather than popping the fragment directly.
        getActivity().onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInstallClickedEvent(InstallAppClickedEvent event) {
        App appToInstall = event.getApp();

        // Created on demand so an install from search results works before any recent list has
        // loaded.
        if (mRecentlyAppsModel == null) {
            mRecentlyAppsModel = new ArrayList<>();
        }

        if (appToInstall != null) {
            mAppToInstallOrUnInstall = appToInstall;
            // The app is remembered for error rollback, added to recent searches, and sent for
            // install or uninstall; then the updated list is saved.
            addSearchIfNeeded(appToInstall);
            installOrUnInstallApp(appToInstall);
            mPresenter.saveSearchResult(getRecentlySearchModel());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddAllClickedEvent(AddAllItemsEvent showMoreEvent) {
        int position = showMoreEvent.getPosition();
        // The event's position is the show-more row, which is replaced by the apps from index
        // MAX_VISIBLE_ITEM_COUNT on. With 15 popular apps, the row at position 11 (header at 0,
        // apps at 1 to 10) gives way to the five apps at indexes 10 to 14. subList needs a list
        // longer than ten, which holds because the row is only added for such lists.
        mBaseSearchModels.remove(position);
        List<App> apps = showMoreEvent.getShowMoreType() == ShowMoreType.POPULAR_SEARCH ?
                mPopularAppsModel : mRecentlyAppsModel;
        mBaseSearchModels.addAll(position, apps.subList(MAX_VISIBLE_ITEM_COUNT, apps.size()));
        mPreviousSearchAppAdapter.updateList(mBaseSearchModels);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSearchItemClickedEvent(SearchAppClickEvent searchEvent) {
        if (searchEvent.getApp() != null) {
            // Setting the text fires the TextWatcher, so a tapped app name starts a search or
            // filter for that name; the caret is then moved to the end.
            mSearchAppEditText.setText(searchEvent.getApp().name());
            mSearchAppEditText.setSelection(mSearchAppEditText.getText().length());
        }
    }

    private void addSearchIfNeeded(App appToInstall) {
        // contains relies on App equality, so clicking the same app again adds no duplicate.
        if (!mRecentlyAppsModel.contains(appToInstall)) {
            mRecentlyAppsModel.add(appToInstall);
        }
    }

    private RecentlySearchAppModel getRecentlySearchModel() {
        RecentlySearchAppModel saveSearchAppModel = new RecentlySearchAppModel();
        // Wraps the full recent list, including any app just added, for saving.
        saveSearchAppModel.setRecentlySearches(mRecentlyAppsModel);
        return saveSearchAppModel;
    }

    private void installOrUnInstallApp(App appToInstall) {
        // The choice follows the app's current isInstalled flag: installed apps are uninstalled
        // and the others are installed.
        if (appToInstall.isInstalled()) {
            mPresenter.unInstallApp(appToInstall.id());
        } else {
            mPresenter.installApp(appToInstall.id());
        }
    }

    @Override
    public void onRefresh() {
        // Rows are cleared before the popular request, and its callback clears them again and
        // rebuilds both sections.
        clearSearchLists();
        mPresenter.getPopularSearchList();
    }

    private void clearSearchLists() {
        if (mBaseSearchModels != null) {
            mBaseSearchModels.clear();
        }
    }

    @OnClick(R.id.go_to_nearby_tv)
    public void onGoToNearbyClicked() {
        // Posted on the default bus; this fragment has no subscriber for it, so another subscriber
        // handles the move.
        EventBus.getDefault().post(new GoToNearbyEvent());
    }
}
