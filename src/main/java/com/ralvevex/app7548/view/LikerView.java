/*
 * Displays one row for a user who liked a feed item, with an avatar, a name and a profile button.
 * Before inflating its children, the row sets its own horizontal orientation, side padding and a
 * full-width fixed height in code. setData fills the row from a LikeModel and wires profile clicks
 * only when the owner is a client. setImageDownloader must be called before setData for remote
 * avatars to load.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.feed.LikeModel;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.extension.model.feed.LikeModelXKt;

import de.hdodenhof.circleimageview.CircleImageView;

public class LikerView extends LinearLayout {

    private final static int HEIGHT_DP = 60;
    private final static int SIDE_PADDINGS_DP = 15;

    private CircleImageView mUserLogoView;
    private TextView mUserNameView;
    private TextView mViewProfileButton;

    private ImageDownloader mImageDownloader;

    public LikerView(Context context) {
        super(context);
        init();
    }

    public LikerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        int sidePadding = dp2px(SIDE_PADDINGS_DP);
        setPadding(sidePadding, 0, sidePadding, 0);
        int height = dp2px(HEIGHT_DP);
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        View view = inflate(getContext(), R.layout.liker_layout, this);
        mUserLogoView = view.findViewById(R.id.user_logo);
        mUserNameView = view.findViewById(R.id.user_name);
        mViewProfileButton = view.findViewById(R.id.view_profile_button);
    }

    public void setImageDownloader(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setData(final LikeModel likeModel, final OnProfileClickedListener onProfileClickedListener) {
        // An empty or null image name shows the user placeholder. Otherwise the image is fetched
        // with a generic placeholder, but only if a downloader was set; without one the avatar is
        // left untouched.
        if(Utils.isEmptyOrNullString(LikeModelXKt.ownerImageName(likeModel)))
            mUserLogoView.setImageResource(R.drawable.placeholder_user_image);
        else if (mImageDownloader != null)
            mImageDownloader.downloadArtyGeekImage(LikeModelXKt.ownerImageName(likeModel), R.drawable.image_placeholder, mUserLogoView);

        // Falls back to the literal text Unknown when the name is missing.
        mUserNameView.setText(Utils.isEmptyOrNullString(LikeModelXKt.ownerName(likeModel)) ? "Unknown" : LikeModelXKt.ownerName(likeModel));

        // The profile button is shown only for client owners and removed from the layout for
        // everyone else.
        mViewProfileButton.setVisibility(LikeModelXKt.isClient(likeModel) ? VISIBLE : GONE);

        // The avatar, the name and the button share one listener, which passes this same LikeModel
        // back to the caller.
        if(LikeModelXKt.isClient(likeModel)) {
            View.OnClickListener profileClickListener = (View v) -> onProfileClickedListener.onProfileClicked(likeModel);
            mUserLogoView.setOnClickListener(profileClickListener);
            mUserNameView.setOnClickListener(profileClickListener);
            mViewProfileButton.setOnClickListener(profileClickListener);
        }
    }

    /**
     * Converts dp to pixels, rounding to the nearest pixel: at density 1.5, 15 dp gives 22.5 + 0.5
     * = 23 px, and 60 dp gives 90 px.
     */
    private int dp2px(int dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp*scale + 0.5f);
    }

    public interface OnProfileClickedListener {
        void onProfileClicked(LikeModel likeModel);
    }
}
