/*
 * Hosts four account screens taken from MenuController templates in onCreate, swapping them inside
 * R.id.login_fragment. Each navigation method builds one child transaction that shows the target,
 * or adds it if it is not yet added, and hides whichever others are added. Hidden screens
 * therefore stay attached and keep their state between switches. onAttach must set mMenuController
 * and the listener before onCreate uses them. The initial screen comes from the arguments.
 */
package com.ralvevex.app7548.fragment.account;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.account.forgotpassword.BaseForgotPasswordFragment;
import com.ralvevex.app7548.fragment.account.login.BaseSignInFragment;
import com.ralvevex.app7548.fragment.account.signup.BaseSignUpFragment;
import com.ralvevex.app7548.fragment.account.websociallogin.WebSocialLoginFragment;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;

import timber.log.Timber;

public class UserLoginFragment extends Fragment implements LoginNavigationController {

    public static final String TAG = UserLoginFragment.class.getSimpleName();

    /**
     * The key is the same string as in MyAccountFragment, but it is read from this fragment's own
     * arguments bundle.
     */
    private static final String SCREEN_TO_SHOW_EXTRA = "SCREEN_TO_SHOW_EXTRA";

    /**
     * The listener is not kept in the arguments. newInstance sets it directly, and after a system
     * restore onAttach recovers it from the parent fragment.
     */
    private OnLoginCompletedListener mOnLoginCompletedListener;

    /**
     * These four screens are created once per instance in onCreate and reused on every switch. The
     * isAdded checks decide between add and show.
     */
    private BaseSignInFragment mBaseSignInFragment;
    private BaseSignUpFragment mBaseSignUpFragment;
    private BaseForgotPasswordFragment mBaseForgotPasswordFragment;
    private WebSocialLoginFragment mWebSocialLoginFragment;

    private MenuController mMenuController;

    public static UserLoginFragment newInstance(int screenToShow, OnLoginCompletedListener onLoginCompletedListener) {
        UserLoginFragment fragment = new UserLoginFragment();
        // This is a plain field assignment, so it is lost when the system recreates the fragment
        // from its arguments.
        fragment.mOnLoginCompletedListener = onLoginCompletedListener;
        Bundle bundle = new Bundle();
        bundle.putInt(SCREEN_TO_SHOW_EXTRA, screenToShow);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        // A fragment that the system restores gets its listener from the account screen it sits in.
        if (mOnLoginCompletedListener == null) {
            // With no parent fragment the listener stays null. A parent that does not implement
            // the interface makes this cast throw ClassCastException.
            mOnLoginCompletedListener = (OnLoginCompletedListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // The sign-in screen comes from the login template and the rest from the main template.
        // The forgot-password screen is the only one created without the completion listener.
        mBaseSignInFragment = mMenuController.getLoginTemplate().getSignInFragment(mOnLoginCompletedListener);
        mBaseSignUpFragment = mMenuController.getMainTemplate().getSignUpFragment(mOnLoginCompletedListener);
        mBaseForgotPasswordFragment = mMenuController.getMainTemplate().getForgotPasswordFragment();
        mWebSocialLoginFragment = mMenuController.getMainTemplate().getWebSocialLoginFragment(mOnLoginCompletedListener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View view = inflater.inflate(R.layout.fragment_user_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");

        // A missing key falls back to SHOW_LOGIN. Example: SHOW_EDIT_PROFILE (2) or
        // SHOW_MY_SETTINGS (3) takes the goLogin branch, so those flows start at the sign-in
        // screen.
        int screenToShow = getArguments().getInt(SCREEN_TO_SHOW_EXTRA, MyAccountFragment.SHOW_LOGIN);
        if (screenToShow != MyAccountFragment.SHOW_SIGN_IN) {
            goLogin();
        } else {
            // goSignIn shows the sign-up fragment and sets the SIGN_UP title.
            goSignIn();
        }
    }

    @Override
    public void goLogin() {
        Timber.d("goLogin");
        // The keyboard is hidden before switching so it does not stay open over the next screen.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        getActivity().setTitle(R.string.SIGN_IN);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // add both attaches and shows, and the tag lets the child manager find the fragment later.
        // A show of an already added fragment keeps its existing view and input.
        if (mBaseSignInFragment.isAdded()) {
            fragmentTransaction.show(mBaseSignInFragment);
        } else {
            fragmentTransaction.add(R.id.login_fragment, mBaseSignInFragment, BaseSignInFragment.getTAG());
        }
        // Only added screens are hidden, since hiding a fragment that was never added has no
        // effect on the container.
        if (mBaseSignUpFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignUpFragment);
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            fragmentTransaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            fragmentTransaction.hide(mWebSocialLoginFragment);
        }
        // commit is asynchronous, so the show and hide changes apply on a later main-thread pass
        // rather than before this method returns.
        fragmentTransaction.commit();
    }

    @Override
    public void goSignIn() {
        Timber.d("goSignIn");
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        // The title says SIGN_UP even though the method is named goSignIn, matching the sign-up
        // fragment it shows.
        getActivity().setTitle(R.string.SIGN_UP);
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            fragmentTransaction.show(mBaseSignUpFragment);
        } else {
            fragmentTransaction.add(R.id.login_fragment, mBaseSignUpFragment, BaseSignUpFragment.getTAG());
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            fragmentTransaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            fragmentTransaction.hide(mWebSocialLoginFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void goForgetPassword() {
        Timber.d("goForgetPassword");
        // No title is set here, so the activity keeps whatever title the previous screen set.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignUpFragment);
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            fragmentTransaction.show(mBaseForgotPasswordFragment);
        } else {
            fragmentTransaction.add(R.id.login_fragment, mBaseForgotPasswordFragment, BaseForgotPasswordFragment.getTAG());
        }
        if (mWebSocialLoginFragment.isAdded()) {
            fragmentTransaction.hide(mWebSocialLoginFragment);
        }
        fragmentTransaction.commit();
    }

    @Override
    public void goSocialLogin(String provider) {
        Timber.d("goSocialLogin");
        // As with password recovery, the title is left as the previous screen set it.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (mBaseSignInFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignInFragment);
        }
        if (mBaseSignUpFragment.isAdded()) {
            fragmentTransaction.hide(mBaseSignUpFragment);
        }
        if (mBaseForgotPasswordFragment.isAdded()) {
            fragmentTransaction.hide(mBaseForgotPasswordFragment);
        }
        if (mWebSocialLoginFragment.isAdded()) {
            fragmentTransaction.show(mWebSocialLoginFragment);
        } else {
            fragmentTransaction.add(R.id.login_fragment, mWebSocialLoginFragment, WebSocialLoginFragment.TAG);
        }
        fragmentTransaction.commit();
        // The provider string is passed unchanged, and loading runs on every call, including when
        // an existing screen is only shown again.
        mWebSocialLoginFragment.loadSocialLogin(provider);
    }
}
