/*
 * Runs an external social login inside a WebView and turns the final redirect into a logged-in
 * session. loadSocialLogin loads the login page on the main thread, passing the redirect address
 * and the app id. The WebViewClient checks each navigation; when one targets the redirect host, it
 * reads both tokens from the URL fragment, stores them and asks the presenter for the account. The
 * result returns through onLoginSuccess, which logs the user in and notifies the listener, or
 * through onLoginError, which shows a toast.
 */
package com.ralvevex.app7548.fragment.account.websociallogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.ServerHosts;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.activity.menu.LoggedUserSessionHelper;
import com.ralvevex.app7548.base.fragment.BaseFragment;
import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.util.SoftKeyboardUtilsKt;
import com.ralvevex.app7548.util.UrlParamsEncoderKt;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.ralvevex.app7548.util.toast.ShowToastHelperKt;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.google.android.gms.R;

import timber.log.Timber;

/**
 * Shows the social login web page, detects the redirect after login and
 * reads the access and refresh tokens from the url fragment.
 */
public class WebSocialLoginFragment extends BaseFragment implements WebSocialLoginContract.View {

    public static final String TAG = WebSocialLoginFragment.class.getSimpleName();
    /**
     * Host the login page redirects to; a navigation to this host is where the tokens are read.
     */
    private static final String REDIRECTED_HOST = "login.example";
    private static final String REDIRECTED_URL = "http://" + REDIRECTED_HOST + "/";
    /**
     * Main-looper handler, so loadSocialLogin can be called from any thread and still touch the
     * WebView on the UI thread.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    private WebSocialLoginPresenter mPresenter;
    private BaseContract mBaseContract;

    @BindView(com.ralvevex.app7548.R.id.web_view)
    WebView mWebView;
    @BindView(R.id.progressBar)
    CircularProgressView mProgressBar;

    private OnLoginCompletedListener mOnLoginCompletedListener;

    /**
     * The listener is assigned directly to the field, and the arguments Bundle is left empty.
     */
    public static WebSocialLoginFragment newInstance(OnLoginCompletedListener listener) {
        WebSocialLoginFragment webSocialLoginFragment = new WebSocialLoginFragment();
        webSocialLoginFragment.mOnLoginCompletedListener = listener;
        webSocialLoginFragment.setArguments(new Bundle());
        return webSocialLoginFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        // The host activity is taken as a BaseContract. It supplies the account manager, request
        // manager, app id and brand color used below.
        mBaseContract = ActivityKt.castActivity(activity, BaseContract.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Timber.d("onCreateView");
        View rootView = inflater.inflate(com.ralvevex.app7548.R.layout.fragment_web_social_login, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Timber.d("onViewCreated");
        // The presenter is created here, so getPresenter returns null until the view exists.
        mPresenter = new WebSocialLoginPresenter(this, mBaseContract);
        mProgressBar.setColor(mBaseContract.getBrandColor());
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Timber.d("shouldOverrideUrlLoading, url <" + url + ">");
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (!Utils.isEmptyOrNullString(host) && host.equals(REDIRECTED_HOST)) {
                    Timber.d("shouldOverrideUrlLoading, on login completed");
                    String accessToken = UrlParamsEncoderKt.findParameterByKey(uri.getFragment(), "access_token");
                    String refreshToken = UrlParamsEncoderKt.findParameterByKey(uri.getFragment(), "refresh_token");
                    // Both tokens must be non-empty. If either is missing, nothing is stored and
                    // no account request is made.
                    if (!Utils.isEmptyOrNullString(accessToken) && !Utils.isEmptyOrNullString(refreshToken)) {
                        mBaseContract.getAccountManager().storeToken(accessToken, refreshToken);
                        mPresenter.getAccount();
                    }
                }
                // Returns the default WebViewClient result, which lets the WebView load the URL
                // itself, including the redirect page.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Timber.d("onPageFinished");
                // Hides the spinner when a page finishes loading; nothing in this class shows it
                // again.
                mProgressBar.setVisibility(View.GONE);
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
    }

    public void loadSocialLogin(String externalLoginProvider) {
        // The URL is built inside the posted runnable, so it reads mBaseContract and mWebView when
        // the main thread runs it, and both must be set by then.
        UI_HANDLER.post(() -> mWebView.loadUrl(socialLoginUrl(externalLoginProvider)));
    }

    private String socialLoginUrl(String externalLoginProvider) {
        String redirectedQuery = "?provider=" + externalLoginProvider
                + "&redirectUrl=" + REDIRECTED_URL
                + "&appId=" + String.valueOf(mBaseContract.appId());
        return ServerHosts.login() + "account/externalLogin" + redirectedQuery;
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // Closes any soft keyboard left open by the page's inputs whenever the fragment pauses.
        SoftKeyboardUtilsKt.hideKeyboard(getActivity());
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onLoginSuccess(Account account) {
        Timber.d("createGetAccountSubscriber, onSuccess");
        // Logs the account in with the same helper the sign-up flow uses, then calls the listener,
        // which only newInstance sets.
        LoggedUserSessionHelper.logInUser(mBaseContract.getAccountManager(), account);
        mOnLoginCompletedListener.onLoginCompleted();
    }

    @Override
    public void onLoginError(Integer errorCode, String errorMessage) {
        ShowToastHelperKt.showErrorToast(getContext(), errorCode, errorMessage);
    }
}
