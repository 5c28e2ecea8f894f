/*
 * Vertical block made of a title above a RecyclerView, inflated from one layout. An optional font
 * from the view's XML attributes is applied to the title when the view is created. Callers then
 * set the title text and attach a layout manager and adapter through initRecycler.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.Utils;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class TitleListView extends LinearLayout {

    private TextView mTitleTv;
    private RecyclerView mRecyclerView;

    public TitleListView(Context context) {
        super(context);
        // Construction in code passes no attributes, so no custom font is applied.
        init(context, null);
    }

    public TitleListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TitleListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        View parent = inflate(getContext(), R.layout.item_title_recycler_layout, this);
        mTitleTv = parent.findViewById(R.id.field_title);
        mRecyclerView = parent.findViewById(R.id.field_recycler);

        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleListView);
            // Index 0 is the first attribute of the TitleListView styleable, read as a font path
            // string.
            String textFont = ta.getString(0);

            // A null or empty value leaves the title with its default typeface.
            if(!TextUtils.isEmpty(textFont))
                CalligraphyUtils.applyFontToTextView(mTitleTv.getContext(), mTitleTv, textFont);

            // Recycled once read, since TypedArray instances are pooled and must not be used
            // afterwards.
            ta.recycle();
        }
    }

    /**
     * A null or empty title is ignored, so the existing text stays.
     */
    public void setTitle(String title) {
        if (!Utils.isEmptyOrNullString(title))
            mTitleTv.setText(title);
    }

    public void initRecycler(RecyclerView.LayoutManager layoutManager, RecyclerView.Adapter adapter) {
        // Fixed size tells RecyclerView that content changes do not alter its own dimensions,
        // which saves a full relayout on each change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }
}
