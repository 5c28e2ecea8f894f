/*
 * Wires the three @BindView fields of MenuActivity to their layout ids and clears them again on
 * unbind, in the ButterKnife pattern. The one-argument constructor searches from the window's
 * decor view. A view id missing from the layout makes the required lookup fail with an error
 * naming the field.
 */
package com.ralvevex.app7548.activity.menu;

import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity_ViewBinding;

public class MenuActivity_ViewBinding extends BaseActivity_ViewBinding {

    private MenuActivity target;

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MenuActivity_ViewBinding(MenuActivity target, View source) {
        super(target, source.getContext());

        this.target = target;

        target.mDrawer = Utils.findRequiredViewAsType(source, R.id.menu_activity_root, "field 'mDrawer'", DrawerLayout.class);
        target.mFragmentContainer = Utils.findRequiredView(source, R.id.fragment_container, "field 'mFragmentContainer'");
        target.mDrawerContainer = Utils.findRequiredViewAsType(source, R.id.drawer_container, "field 'mDrawerContainer'", LinearLayout.class);
    }

    /**
     * Works once: the target is nulled first, so a second call throws. The view fields are cleared
     * before the superclass releases its own bindings.
     */
    @Override
    public void unbind() {
        MenuActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mDrawer = null;
        target.mFragmentContainer = null;
        target.mDrawerContainer = null;

        super.unbind();
    }
}
