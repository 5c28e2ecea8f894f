/*
 * Feeds a fragment pager with one full-screen fragment per file in the list, choosing the fragment
 * class by each file's type code. A position maps straight to a list index and the count is the
 * list size.
 */
package com.ralvevex.app7548.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ralvevex.app7548.fragment.gallery.FullscreenGalleryImageFragment;
import com.ralvevex.app7548.fragment.gallery.FullscreenGalleryVideoFragment;
import com.ralvevex.app7548.fragment.gallery.FullscreenGalleryVideoHostingFragment;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;

import java.util.List;

public class FullScreenImageGalleryAdapter extends FragmentStatePagerAdapter {

    private final List<GeekFile> mFiles;

    public FullScreenImageGalleryAdapter(FragmentManager fragmentManager, List<GeekFile> files) {
        super(fragmentManager);
        mFiles = files;
    }

    @Override
    public Fragment getItem(int position) {
        GeekFile file = mFiles.get(position);
        // Type 1 gets the video fragment with the whole file. Types 6 and 7 share the hosting
        // fragment, which receives the URL and type. Any other type falls back to an image
        // fragment built from the image name.
        switch (file.getType()) {
            case 1:
                return FullscreenGalleryVideoFragment.newInstance(file);
            case 6:
            case 7:
                return FullscreenGalleryVideoHostingFragment.newInstance(file.getUrl(), file.getType());
            default:
                return FullscreenGalleryImageFragment.newInstance(file.getImageName());
        }
    }

    @Override
    public int getCount() {
        return mFiles.size();
    }
}
