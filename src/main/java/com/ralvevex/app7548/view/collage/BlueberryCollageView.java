/*
 * Lays out two to four attachments as equal-weight tiles inside this LinearLayout and wires each
 * tile to the full-screen gallery. setAttachments rebuilds the children from scratch and chooses
 * an arrangement by list size; createTile then picks either a video tile (thumbnail plus a centred
 * play icon) or a plain image tile. Image loading and navigation both go through the menu
 * controller, so setMenuController must be called before setAttachments.
 */
package com.ralvevex.app7548.view.collage;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.model.adapter.ToGeekFileConverter;
import com.ralvevex.app7548.model.serverattachment.ServerAttachment;
import com.ralvevex.app7548.util.MeasureUtilsKt;

import java.util.List;

public class BlueberryCollageView extends LinearLayout implements BaseCollageView {

    private MenuController mMenuController;
    private List<ServerAttachment> mAttachments;
    /**
     * One params instance, match-parent with weight 1, is shared by every tile and nested row, so
     * siblings split the available length equally along their parent's orientation.
     */
    private LayoutParams mLayoutParams;

    public BlueberryCollageView(Context context) {
        super(context);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
    }

    public BlueberryCollageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1);
    }

    @Override
    public void setMenuController(MenuController menuController) {
        mMenuController = menuController;
    }

    @Override
    public void setAttachments(List<ServerAttachment> images) {
        // A null list or fewer than two attachments throws here, before any existing tiles are
        // removed.
        if (images == null || images.size() <= 1) {
            throw new IllegalArgumentException("images must be not null and more than 1");
        }
        mAttachments = images;
        // Clears previous tiles so repeated calls replace the layout rather than append to it.
        removeAllViews();
        switch (images.size()) {
            case 2:
                setOrientation(LinearLayout.HORIZONTAL);
                addView(createTile(0));
                addView(createTile(1));
                break;
            // With three items the first fills the top half, and items 1 and 2 share the bottom
            // half side by side.
            case 3:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                LinearLayout horizontalLinearLayout = createHorizontalLinearLayout();
                horizontalLinearLayout.addView(createTile(1));
                horizontalLinearLayout.addView(createTile(2));
                addView(horizontalLinearLayout);
                break;
            // With four or more items the first is on top and items 1 to 3 sit in a row beneath;
            // any item past index 3 gets no tile, though the gallery still receives the whole
            // list.
            default:
                setOrientation(LinearLayout.VERTICAL);
                addView(createTile(0));
                horizontalLinearLayout = createHorizontalLinearLayout();
                horizontalLinearLayout.addView(createTile(1));
                horizontalLinearLayout.addView(createTile(2));
                horizontalLinearLayout.addView(createTile(3));
                addView(horizontalLinearLayout);
        }
    }

    private View createTile(final int index) {
        ServerAttachment serverAttachment = mAttachments.get(index);
        // Types 1 and 6 are videos and get a play overlay on their thumbnail
        if (serverAttachment.getType() == 1 || serverAttachment.getType() == 6) {
            return createVideo(index, serverAttachment.getThumbnail());
        } else {
            return createImage(index, serverAttachment.getFileName());
        }
    }

    private LinearLayout createHorizontalLinearLayout() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(mLayoutParams);
        return linearLayout;
    }

    /**
     * Starts the download with a placeholder drawable; mMenuController must be non-null here or
     * this throws a NullPointerException.
     */
    private ImageView createImage(final int index, String imageUrl) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(mLayoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mMenuController.getImageDownloader().downloadArtyGeekImage(imageUrl, R.drawable.image_placeholder, imageView);
        // The attachment list is converted at click time and the gallery opens at this tile's
        // index, so tapping the second tile of three passes index 1.
        imageView.setOnClickListener(v -> mMenuController.getNavigationController().goFullScreenGallery(imageView,
                new ToGeekFileConverter().convert(mAttachments), index));
        return imageView;
    }

    private FrameLayout createVideo(final int index, String imageUrl) {
        FrameLayout frameLayout = new FrameLayout(getContext());
        frameLayout.setLayoutParams(mLayoutParams);

        // The inner image carries the gallery click listener; the frame itself has none.
        ImageView imageView = createImage(index, imageUrl);
        frameLayout.addView(imageView);

        ImageView playImageView = new ImageView(getContext());
        Resources resources = getResources();
        int dp48 = MeasureUtilsKt.dp2px(resources, 48);
        // The play icon is square, dp2px(48) on each side, and centred over the thumbnail.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp48, dp48, Gravity.CENTER);
        playImageView.setLayoutParams(lp);
        playImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_play_video));
        frameLayout.addView(playImageView);

        return frameLayout;
    }
}
