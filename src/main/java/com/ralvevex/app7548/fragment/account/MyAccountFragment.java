/*
 * Hosts the account flow. Each factory stores a screen code in the arguments. On its first start
 * the fragment places a UserLoginFragment in its child container, passing that code and itself as
 * the completion listener. The fragment removes itself by popping the activity back stack entry
 * named TAG, and it does so only between onResume and onSaveInstanceState, as tracked by
 * mIsAbleToPopFragment. When login completes, the screen code decides whether to open edit
 * profile, open settings or just pop, and then the device token is registered.
 */
package com.ralvevex.app7548.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.listener.OnBackPressListener;

import timber.log.Timber;

public class MyAccountFragment extends Fragment implements OnDrawerOptionEnabled, OnLoginCompletedListener, OnBackPressListener {

    public static final String TAG = MyAccountFragment.class.getSimpleName();

    /**
     * The key is the same string that UserLoginFragment uses, but each fragment reads it from its
     * own arguments bundle.
     */
    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    /**
     * These codes are passed unchanged to UserLoginFragment, which only tells SHOW_SIGN_IN apart
     * from the rest.
     */
    public static final int SHOW_LOGIN = 0;
    public static final int SHOW_SIGN_IN = 1;
    public static final int SHOW_EDIT_PROFILE = 2;
    public static final int SHOW_MY_SETTINGS = 3;

    private AppCompatActivity mActivity;

    private View mRoot;

    private int mScreenToShow;
    /**
     * This starts false, so popFragment does nothing before the first onResume. It becomes false
     * again when state is saved, so no back stack pop is attempted afterwards.
     */
    private boolean mIsAbleToPopFragment;
    /**
     * This is an instance field that is not written to saved state. A recreated instance therefore
     * places a fresh UserLoginFragment on its first start.
     */
    private boolean mIsUserLoginShown;

    private MenuController mMenuController;

    public static MyAccountFragment newLoginInstance() {
        return newInstance(SHOW_LOGIN);
    }

    public static MyAccountFragment newSignInInstance() {
        return newInstance(SHOW_SIGN_IN);
    }

    public static MyAccountFragment newEditProfileInstance() {
        return newInstance(SHOW_EDIT_PROFILE);
    }

    public static MyAccountFragment newMySettingsInstance() {
        return newInstance(SHOW_MY_SETTINGS);
    }

    /**
     * Each public factory passes one of the four screen codes, which is unboxed into the bundle.
     */
    private static MyAccountFragment newInstance(Integer screen) {
        MyAccountFragment fragment = new MyAccountFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screen);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        mActivity = (AppCompatActivity) activity;
        // The controller supplies the account manager, navigation, app config and device token
        // registration used below.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        mRoot = inflater.inflate(R.layout.fragment_my_account, container, false);
        // The root stays hidden until onStart has placed the login child.
        manageRootVisibility(false);
        ButterKnife.bind(this, mRoot);
        return mRoot;
    }

    private void manageRootVisibility(boolean isVisible) {
        mRoot.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        Timber.d("onStart");
        // Read on every start from the stored code.
        mScreenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, SHOW_MY_SETTINGS);
        // The replace runs synchronously and is allowed after state is saved. Only the first start
        // of this instance puts a new UserLoginFragment in the container.
        if (!mIsUserLoginShown) {
            showUserLogin();
            mIsUserLoginShown = true;
        }
        // The root is shown only after the login child has been placed synchronously, so it never
        // appears empty.
        manageRootVisibility(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is set before the check so that popFragment, when called in this same pass, can
        // act.
        mIsAbleToPopFragment = true;
        // Example: in a private app with SHOW_SIGN_IN, the screen pops on resume even without an
        // account. With an existing account, any screen pops.
        if (mMenuController.getAccountManager().isAccountExist()
                || isPrivateAppAndLoginScreen())
            popFragment();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any popFragment call after this point, such as a login finishing while the fragment is
        // stopped, is skipped.
        mIsAbleToPopFragment = false;
    }

    private void showMySettings() {
        Timber.d("showMySettings");
        // The pop happens first and is skipped if state is saved, but navigation still runs.
        popFragment();
        mMenuController.getNavigationController().goMySettings();
    }

    private void showEditProfile() {
        Timber.d("showEditProfile");
        popFragment();
        mMenuController.getNavigationController().goEditProfile();
    }

    private void showUserLogin() {
        Timber.d("showUserLogin");
        UserLoginFragment userLogin =
                UserLoginFragment.newInstance(mScreenToShow, this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.account_fragment_container, userLogin, UserLoginFragment.TAG)
                .commitNowAllowingStateLoss();
    }

    @Override
    public void onLoginCompleted() {
        Timber.d("onLoginCompleted");
        // Example: SHOW_LOGIN (0) or SHOW_SIGN_IN (1) falls to the default case and only pops.
        switch (mScreenToShow) {
            case SHOW_EDIT_PROFILE:
                showEditProfile();
                break;
            case SHOW_MY_SETTINGS:
                showMySettings();
                break;
            default:
                popFragment();
        }
        // Registration runs after every completion, whichever branch was taken.
        mMenuController.onRegisterDeviceToken();
    }

    private void popFragment() {
        Timber.d("popFragment");
        if (mIsAbleToPopFragment)
            mActivity.getSupportFragmentManager().popBackStack(TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false leaves the back press unhandled here. Any other case sends the user to
        // the home page and consumes the press.
        if (isPrivateAppAndLoginScreen()) {
            return false;
        } else {
            mMenuController.getNavigationController().goHomePage();
            return true;
        }
    }

    private boolean isPrivateAppAndLoginScreen() {
        // This is true only when the config marks the app private and the code is SHOW_LOGIN or
        // SHOW_SIGN_IN.
        return mMenuController.appConfigStorage().isPrivateApp()
                && (mScreenToShow == SHOW_LOGIN || mScreenToShow == SHOW_SIGN_IN);
    }

    @Override
    public boolean isDrawerEnabled() {
        return false;
    }

}
