/*
 * Downloads a PDF and shows it inside the host screen. The file name and title arrive as fragment
 * arguments. onAttach takes the request manager from the host activity, and onViewCreated starts
 * the download. On success the body is saved to a file and loaded into the PDF view, and
 * onDestroyView cancels the download subscription. The progress spinner is hidden on both success
 * and failure.
 */
package com.ralvevex.app7548.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.component.network.RequestManager;
import com.ralvevex.app7548.component.network.ResponseSubscriber;
import com.ralvevex.app7548.component.network.RetrofitException;
import com.ralvevex.app7548.util.ExternalFilePathUtilsKt;
import com.ralvevex.app7548.util.extension.SubscriptionKt;
import com.ralvevex.app7548.util.extension.android.ActivityKt;
import com.github.rahatarmanahmed.cpv.CircularProgressView;
import com.joanzapata.pdfview.PDFView;

import java.io.File;

import okhttp3.ResponseBody;

import rx.Subscription;

import timber.log.Timber;

public class PdfViewFragment extends Fragment {

    private static final String TITLE_EXTRA = "TITLE_EXTRA";

    private static final String PDF_FILE_NAME_EXTRA = "PDF_FILE_NAME_EXTRA";
    public static final String BUSINESS_TERMS_OF_USE_PDF = "businessTermsOfUse.pdf";

    private MenuController mMenuController;
    private RequestManager mRequestManager;
    /**
     * Held so the download still in flight can be cancelled when the view is destroyed.
     */
    private Subscription mDownloadFileSubscription;

    public static final String TAG = PdfViewFragment.class.getSimpleName();

    /**
     * Arguments, unlike constructor parameters, are restored when the system recreates the
     * fragment, so both the file name and the title survive recreation.
     */
    public static PdfViewFragment newInstance(String pdfFileName, String title) {
        PdfViewFragment fragment = new PdfViewFragment();
        final Bundle args = new Bundle();
        args.putString(PDF_FILE_NAME_EXTRA, pdfFileName);
        args.putString(TITLE_EXTRA, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Timber.d("onAttach");

        // The host activity is cast to MenuController. It supplies the request manager and the
        // brand color used in onViewCreated, which runs after onAttach.
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
        mRequestManager = mMenuController.getRequestManager();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pdf_view, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        CircularProgressView progressView = view.findViewById(R.id.progressBar);
        progressView.setColor(mMenuController.getBrandColor());

        PDFView pdfView = view.findViewById(R.id.pdfView);
        String pdfFileName = getArguments().getString(PDF_FILE_NAME_EXTRA);

        mDownloadFileSubscription = mRequestManager.downloadFile(pdfFileName, new ResponseSubscriber<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody response) {
                // The body is saved under the fixed BUSINESS_TERMS_OF_USE_PDF name, and the
                // returned path is wrapped in a File for the PDF view.
                File pdfFile = new File(ExternalFilePathUtilsKt.saveResponseToFile(getContext(), BUSINESS_TERMS_OF_USE_PDF, response));

                pdfView.fromFile(pdfFile)
                        .swipeVertical(true)
                        .load();
                progressView.setVisibility(View.GONE);
            }

            @Override
            public void onError(RetrofitException exception, @StringRes Integer messageId, String message) {
                // On failure no message is shown; only the spinner is hidden, leaving the PDF view
                // empty.
                progressView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume so the title is restored whenever this fragment returns to the
        // foreground.
        getActivity().setTitle(getArguments().getString(TITLE_EXTRA));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing stops the callbacks from touching pdfView and progressView after the views
        // they captured are gone.
        SubscriptionKt.tryRxUnsubscribe(mDownloadFileSubscription);
    }
}
