/*
 * Wraps another SpinnerAdapter and puts a prompt row in front of its items, so a spinner can show
 * placeholder text before anything is chosen. Position 0 is the prompt, and every later position
 * is shifted down by EXTRA to reach the wrapped adapter; counts, items and ids are translated the
 * same way. The closed view and the dropdown rows are restyled with one font, colour and text
 * size. Observers, stable ids and emptiness pass straight through to the wrapped adapter.
 */
package com.ralvevex.app7548.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.MeasureUtilsKt;

public class NothingSelectedSpinnerAdapter implements SpinnerAdapter, ListAdapter {

    /**
     * This is the offset taken up by the prompt row: spinner position 3 maps to wrapped position
     * 2.
     */
    protected static final int EXTRA = 1;
    protected static final int FONT_SIZE = 14;
    /**
     * This value is in dp and is converted to pixels with dp2px for each dropdown row.
     */
    protected static final int HORIZONTAL_PADDING = 16;

    protected SpinnerAdapter adapter;
    protected Context context;
    protected LayoutInflater layoutInflater;
    protected int nothingSelectedLayout;
    protected int nothingSelectedDropdownLayout;
    protected Typeface font;
    protected String nothingText;

    // Without a dropdown layout, an empty View is shown as the nothing-selected dropdown row.
    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout, Context context,
                                         String nothingText) {
        // -1 marks "no dropdown layout" and is the value getDropDownView tests for.
        this(spinnerAdapter, nothingSelectedLayout, -1, context, nothingText);
    }
    
    public NothingSelectedSpinnerAdapter(SpinnerAdapter spinnerAdapter, int nothingSelectedLayout,
                                         int nothingSelectedDropdownLayout, Context context, String nothingText) {
        this.adapter = spinnerAdapter;
        this.context = context;
        this.nothingSelectedLayout = nothingSelectedLayout;
        this.nothingSelectedDropdownLayout = nothingSelectedDropdownLayout;
        layoutInflater = LayoutInflater.from(context);
        // The font is loaded once per adapter and reused for every row.
        font = Typeface.createFromAsset(context.getAssets(), "fonts/montserrat/Montserrat-Regular.ttf");
        this.nothingText = nothingText;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TextView text;
        // The prompt view is inflated fresh on each call, and other rows pass a null convertView
        // to the wrapped adapter, so views are never recycled here. Both layouts need a view with
        // the id android.R.id.text1, because the styling below uses it unchecked.
        if (position == 0) {
            view = getNothingSelectedView(parent);
            text = view.findViewById(android.R.id.text1);
            text.setText(nothingText);
        } else {
            view = adapter.getView(position - EXTRA, null, parent);
            text = view.findViewById(android.R.id.text1);
        }
        // Only the left padding is zeroed; the top, right and bottom padding keep their values.
        view.setPadding(0, view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom());
        text.setTypeface(font);
        text.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        text.setTextSize(FONT_SIZE);
        return view;
    }

    // You can override this method to provide your custom view for nothing selected
    protected View getNothingSelectedView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedLayout, parent, false);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            if (nothingSelectedDropdownLayout == -1) {
                return new View(context);
            }
            return getNothingSelectedDropdownView(parent);
        }
        // Dropdown rows get 16 dp of horizontal padding on both sides of the text, while the
        // vertical padding is copied from the row view.
        View v = adapter.getDropDownView(position - EXTRA, null, parent);
        TextView text = v.findViewById(android.R.id.text1);
        text.setTypeface(font);
        text.setTextColor(ContextCompat.getColor(context, R.color.text_dark_blue_grey));
        text.setPadding(MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING), v.getPaddingTop(),
                MeasureUtilsKt.dp2px(context.getResources(), HORIZONTAL_PADDING), v.getPaddingBottom());
        text.setTextSize(FONT_SIZE);
        return v;
    }

    // You can override this method to provide your custom view for nothing selected in the dropdowns
    protected View getNothingSelectedDropdownView(ViewGroup parent) {
        return layoutInflater.inflate(nothingSelectedDropdownLayout, parent, false);
    }

    @Override
    public int getCount() {
        int count = adapter.getCount();
        // An empty wrapped adapter yields 0, so the prompt isn't shown on its own; 3 wrapped items
        // yield 4 rows.
        return count == 0 ? 0 : count + EXTRA;
    }

    @Override
    public Object getItem(int position) {
        // The prompt row has no item, so the selection at position 0 reads as null.
        return position == 0 ? null : adapter.getItem(position - EXTRA);
    }

    @Override
    public long getItemId(int position) {
        // The prompt row gets id 0 - EXTRA = -1; other rows use the wrapped adapter's ids.
        return position >= EXTRA ? adapter.getItemId(position - EXTRA) : position - EXTRA;
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public boolean isEmpty() {
        // This stays consistent with getCount, which returns 0 exactly when the wrapped adapter is
        // empty.
        return adapter.isEmpty();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are registered on the wrapped adapter so that its change notifications reach
        // the spinner directly.
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This is false because the prompt row at position 0 is disabled.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabling position 0 keeps the prompt from being picked from the dropdown.
        return position != 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The prompt and the wrapped rows are reported as one view type.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }
}
