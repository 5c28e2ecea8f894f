// Stand-in for the SlidingRootNav library, which is not served here: only the members this app calls.
package com.yarolegovich.slidingrootnav;

/** A menu laid out behind the activity's content, shown by sliding the content aside. */
public interface SlidingRootNav {

    void openMenu();

    void closeMenu();

    boolean isMenuOpened();

    boolean isMenuClosed();

    /** A locked menu cannot be dragged; openMenu and closeMenu still work. */
    void setMenuLocked(boolean locked);

    SlidingRootNavLayout getLayout();
}
