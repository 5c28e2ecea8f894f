/*
 * Shows and edits account settings: a language spinner, a currency spinner and a notification
 * checkbox, with a button to save them. onViewCreated builds the presenter and requests the
 * settings, and pull-to-refresh repeats that request; the result fills the widgets through
 * initView. Saving reads the widgets into a new AccountSettings and compares it with the stored
 * settings. It then either sends the new settings through the presenter or reports success at
 * once. The success and error follow-ups are kept in mPendingRunnable and run through
 * mAfterMorphingExecutor; onPause cancels the executor and onResume submits the follow-up again,
 * so it is not lost while the fragment is paused.
 */
package com.ralvevex.app7548.fragment.account.mysettings;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.model.account.AccountSettings;
import com.ralvevex.app7548.model.settings.AccountLanguage;
import com.ralvevex.app7548.util.LanguageUtilsKt;
import com.ralvevex.app7548.util.PendingUIExecutor;
import com.ralvevex.app7548.util.ToolbarInitializerKt;
import com.ralvevex.app7548.util.UniqueDeviceIdentifierProviderKt;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.stylefactory.CheckboxStyleFactoryKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.ralvevex.app7548.util.toast.ToastType;
import com.ralvevex.app7548.view.cpb.CircularProgressButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

public class MySettingsFragment extends BaseFragment implements MySettingsContract.View {

    public static final String TAG = "MySettingsFragment";

    @BindView(R.id.content_container)
    LinearLayout mContentContainer;

    @BindString(R.string.MY_SETTINGS)
    String mTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.main_status_view)
    View mStatusBar;

    @BindView(R.id.language_spinner)
    Spinner mLanguageSpinner;

    @BindView(R.id.currency_label)
    View mCurrencyLabel;

    @BindView(R.id.currency_spinner)
    Spinner mCurrencySpinner;

    @BindView(R.id.save_account)
    CircularProgressButton mSaveAccountButton;

    @BindView(R.id.notification_check)
    AppCompatCheckBox mNotificationCheck;

    @BindView(R.id.settings_swipe_refresh)
    SwipeRefreshLayout mRefreshLayout;

    /**
     * Settings last delivered by onGetAccountSuccess. initView may replace their language with the
     * device-locale language, and updateAccountSettings falls back to their currency id.
     */
    private AccountSettings mSettings;
    /**
     * Rebuilt from the widgets on each save attempt by updateAccountSettings. onSaveAccountSuccess
     * reads its language, so every save must go through that method first.
     */
    private AccountSettings mEditedSettings;
    /**
     * Language the spinner starts on; if the language being saved differs from it, the activity is
     * recreated after the save.
     */
    private AccountLanguage mInitialLanguage;
    private String mDeviceId;

    private MenuController mMenuController;
    private MySettingsContract.Presenter mPresenter;

    private Account mAccount;
    /**
     * Replaced in initLanguages before the first request. The language spinner shows this list in
     * order, and the index of the initial language within it selects the starting item.
     */
    private List<AccountLanguage> mLanguages = new ArrayList<>();

    /**
     * Runs the deferred save follow-ups; the value 1100L goes straight to its constructor.
     */
    private PendingUIExecutor mAfterMorphingExecutor = new PendingUIExecutor(1100L);

    /**
     * Holds a save follow-up until it has run. The runnable clears this field itself, so a
     * non-null value means the follow-up is still owed.
     */
    private Function0 mPendingRunnable;

    /**
     * Pull-to-refresh reloads the settings with the same device id; onGetAccountSuccess or
     * onGetAccountError then stops the refresh indicator.
     */
    private SwipeRefreshLayout.OnRefreshListener mOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            mPresenter.requestGetAccountSettings(mDeviceId);
        }
    };

    public static MySettingsFragment newInstance() {
        MySettingsFragment instance = new MySettingsFragment();
        instance.setArguments(new Bundle());
        return instance;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity must act as a MenuController. The presenter, account manager, brand
        // colour and navigation all come from it.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_my_settings, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");

        ToolbarInitializerKt.initEssentialStyleToolbarAndStatusBar(mMenuController, mToolbar, mStatusBar);
        // The presenter is created here, so the refresh listener and onResume can only use it
        // after onViewCreated has run.
        mPresenter = new MySettingsPresenter(this, mMenuController);

        // Snapshot of the account taken once. When it is non-null, requestSaveAccount compares the
        // edited settings with its settings; otherwise it compares them with mSettings.
        mAccount = mMenuController.getAccountManager().restoreAccount();
        mRefreshLayout.setOnRefreshListener(mOnRefreshListener);
        mSaveAccountButton.setIndeterminateProgressMode(true);
        mSaveAccountButton.setFilledStyle(mMenuController.getBrandColor());

        StateListDrawable checkboxDrawable = CheckboxStyleFactoryKt.blueberryCheckbox(getContext(), mMenuController.getBrandColor());
        mNotificationCheck.setButtonDrawable(checkboxDrawable);

        mDeviceId = UniqueDeviceIdentifierProviderKt.getDeviceId(getContext());

        // Languages must be loaded before the request, because the presenter can answer
        // synchronously and initView looks up the default language in mLanguages.
        initLanguages();
        mPresenter.requestGetAccountSettings(mDeviceId);
    }

    private void initLanguages() {
        mLanguages = LanguageUtilsKt.getLanguageCodes();
    }

    private void requestUpdateAccountSettingsIfNeed(AccountSettings settings) {
        // Equal settings skip the network call and go straight to the success path, so the button,
        // toast and navigation behave the same whether or not anything changed.
        if (!settings.equals(mEditedSettings)) {
            mPresenter.requestSaveAccountSettings(mEditedSettings, mDeviceId);
        } else {
            onSaveAccountSuccess();
        }
    }

    @Override
    public void onGetAccountSuccess(AccountSettings settings, boolean currenciesEmpty) {
        Timber.d("onGetAccountSuccess, " + settings);
        mRefreshLayout.setRefreshing(false);
        mContentContainer.setVisibility(View.VISIBLE);
        mSettings = settings;
        initView(currenciesEmpty);
    }

    @Override
    public void onGetAccountError(Integer errorId, String errorMessage) {
        Timber.e("onGetAccountError");
        mRefreshLayout.setRefreshing(false);
        ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMessage);
    }

    private void initView(boolean currenciesEmpty) {
        mNotificationCheck.setChecked(mSettings.showNotifications());

        mInitialLanguage = mSettings.language();

        mInitialLanguage = mSettings.language();

        // When they differ, the device-locale language replaces the stored one both as the initial
        // language and in mSettings. For example, stored German on a device with an English locale
        // starts with English selected, and English is what a later save is compared against.
        AccountLanguage defaultLanguage = getDefaultLanguage();
        if (!mInitialLanguage.equals(defaultLanguage)) {
            mInitialLanguage = defaultLanguage;
            mSettings.setLanguage(defaultLanguage);
        }

        initLanguageSpinner();

        // With no currencies, the spinner and its label are hidden, and toCurrencyId keeps the
        // existing currency id instead of reading the spinner.
        if (currenciesEmpty) {
            mCurrencySpinner.setVisibility(View.GONE);
            mCurrencyLabel.setVisibility(View.GONE);
        } else {
            initCurrencySpinner(mSettings.currencyId());
        }
    }

    private AccountLanguage getDefaultLanguage() {
        return LanguageUtilsKt.getLanguageByShortName(Locale.getDefault().getLanguage(), mLanguages);
    }

    @Override
    public void onSaveAccountSuccess() {
        Timber.d("onSaveAccountSuccess");
        // The button shows success at once, while the toast, the optional recreate and the
        // navigation home wait in the executor.
        mSaveAccountButton.setProgressSuccess();
        mPendingRunnable = new Function0() {
            @Override
            public Unit invoke() {
                ShowToastHelperKt.showToast(getContext(), R.string.YOUR_SETTINGS_ARE_SAVED, ToastType.SUCCESS);
                // A changed language recreates the activity so the new language takes effect;
                // navigation home is still requested after it.
                if (!mInitialLanguage.equals(mEditedSettings.language())) {
                    getActivity().recreate();
                }
                mMenuController.getNavigationController().goHomePage();
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onSaveAccountError(Integer errorId, String errorMessage) {
        Timber.e("onSaveAccountError");
        mPendingRunnable = new Function0() {
            @Override
            public Unit invoke() {
                // Unlike the success path, the button's error state is deferred together with the
                // toast.
                mSaveAccountButton.setProgressError();
                ShowToastHelperKt.showErrorToast(getContext(), errorId, errorMessage);
                mPendingRunnable = null;
                return Unit.INSTANCE;
            }
        };
        mAfterMorphingExecutor.runPending(mPendingRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();
        Timber.d("onResume");
        // A title from the server's menu config takes priority; an empty or null title falls back
        // to the MY_SETTINGS string.
        String customTitle = mPresenter.serverScreenTitle();
        mToolbar.setTitle(Utils.isEmptyOrNullString(customTitle) ? mTitle : customTitle);
        // Submits again a follow-up that onPause cancelled before it ran.
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.runPending(mPendingRunnable);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        if (mPendingRunnable != null) {
            mAfterMorphingExecutor.cancel();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void initSpinnerAdapter(Spinner spinner, List<String> items, int selectedPosition) {
        // Currency items are plain strings in simple_list_item_1 rows. The starting position is
        // the one the presenter maps from the currency id.
        spinner.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, items));
        spinner.setSelection(selectedPosition);
    }

    private void initLanguageSpinnerAdapter(Spinner spinner, List<AccountLanguage> items) {
        spinner.setAdapter(new AccountLanguageAdapter(getActivity(), android.R.layout.simple_list_item_1, items));
        // The selection depends on AccountLanguage equality to find mInitialLanguage in
        // mLanguages.
        spinner.setSelection(mLanguages.indexOf(mInitialLanguage));
    }

    private void initLanguageSpinner() {
        initLanguageSpinnerAdapter(mLanguageSpinner, mLanguages);
    }

    private void initCurrencySpinner(int selectedItemId) {
        initSpinnerAdapter(mCurrencySpinner, mPresenter.currencyCodes(), mPresenter.toSpinnerId(selectedItemId));
    }

    /**
     * Shows each AccountLanguage by its full name, both in the closed spinner and in its
     * drop-down. The spinner's selected item is still the AccountLanguage object, which
     * updateAccountSettings reads back.
     */
    private static class AccountLanguageAdapter extends ArrayAdapter<AccountLanguage> {

        private final LayoutInflater mInflater;
        private final int mResource;
        private final List<AccountLanguage> mItems;

        AccountLanguageAdapter(@NonNull Context context, @LayoutRes int resource, @NonNull List<AccountLanguage> objects) {
            super(context, resource, 0, objects);
            mInflater = LayoutInflater.from(context);
            mResource = resource;
            mItems = objects;
        }

        @Override
        public View getDropDownView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        @Override
        @NonNull
        public View getView(int position, @Nullable View convert, @NonNull ViewGroup parent) {
            return createItemView(position, parent);
        }

        /**
         * Inflates a new row on every call without reusing convertView. The resource must contain
         * a TextView with the id text1.
         */
        private View createItemView(int position, ViewGroup parent) {
            View view = mInflater.inflate(mResource, parent, false);
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(mItems.get(position).getLanguageFullName());
            return view;
        }
    }

    @OnClick(R.id.save_account)
    public void onSaveAccountClicked() {
        Timber.d("onSaveAccountClicked");
        requestSaveAccount();
    }

    private void updateAccountSettings() {
        Timber.d("updateAccountObject");
        mEditedSettings = new AccountSettings();
        // The cast holds because the adapter stores AccountLanguage items, so getSelectedItem
        // returns the language object itself.
        AccountLanguage selectedLanguage = (AccountLanguage)mLanguageSpinner.getSelectedItem();
        mEditedSettings.setShowNotifications(mNotificationCheck.isChecked());
        mEditedSettings.setLanguage(selectedLanguage);

        // The spinner position is turned back into a currency id. For example, with currencies
        // loaded, position 2 is mapped through the currencies manager; with none, the id from
        // mSettings is kept.
        int currencyId = mPresenter.toCurrencyId(mSettings.currencyId(), mCurrencySpinner.getSelectedItemPosition());
        mEditedSettings.setCurrencyId(currencyId);
    }

    private void requestSaveAccount() {
        Timber.d("requestSaveAccount");
        updateAccountSettings();
        // The button enters its indeterminate progress state before either path reports back.
        mSaveAccountButton.setProgressStart();
        AccountSettings currentSettings = mAccount != null ? mAccount.settings() : mSettings;
        requestUpdateAccountSettingsIfNeed(currentSettings);
    }

    @Override
    public boolean isDrawerEnabled() {
        return true;
    }
}
