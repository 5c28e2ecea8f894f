/*
 * Fills a drawer header with the signed-in user's photo and name, or with a log-in prompt when
 * there is no account. The view inflates its own layout into itself at construction. A menu
 * controller must be supplied through setMenuController before setUserAccount can start the photo
 * download; without it the photo view is made visible but nothing is loaded into it.
 */
package com.ralvevex.app7548.view.substance;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.account.Account;
import com.ralvevex.app7548.util.Utils;

public class SubstanceDrawerUserProfileView extends LinearLayout {

    private TextView mUserNameView;
    private ImageView mUserPhotoView;
    
    private ImageView mNoUserPhotoView;

    private MenuController mMenuController;
    
    public SubstanceDrawerUserProfileView(Context context) {
        super(context);
        init();
    }
    
    public SubstanceDrawerUserProfileView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public SubstanceDrawerUserProfileView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    /**
     * All three constructors end here. The layout is inflated with this view as its parent, so its
     * children become direct children of this horizontal row.
     */
    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        View rootView = inflate(getContext(), R.layout.substance_drawer_user_profile_layout, this);
        
        mUserPhotoView = (ImageView) rootView.findViewById(R.id.user_photo);
        mNoUserPhotoView = (ImageView) rootView.findViewById(R.id.no_user_photo);
        mUserNameView = (TextView) rootView.findViewById(R.id.user_name);
    }
    
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }
    
    /**
     * The account must be non-null, since its image name is read at once. A null or empty image
     * name hides the photo view; otherwise the controller's downloader loads that image into it.
     */
    public void setUserAccount(Account account) {
        String profileImage = account.imageName();
        if (!Utils.isEmptyOrNullString(profileImage)) {
            mUserPhotoView.setVisibility(View.VISIBLE);
            if (mMenuController != null)
                mMenuController.getImageDownloader().downloadArtyGeekImage(profileImage, mUserPhotoView);
        } else
            mUserPhotoView.setVisibility(View.GONE);
        mUserNameView.setText(account.userName());
    }
    
    public void setNoUserAccount() {
        mUserPhotoView.setVisibility(View.GONE);
        mUserNameView.setText(R.string.LOG_IN);
    }

}
