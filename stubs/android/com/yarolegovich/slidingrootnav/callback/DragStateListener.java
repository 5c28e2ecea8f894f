// Stand-in for the SlidingRootNav library, which is not served here: only the members this app calls.
package com.yarolegovich.slidingrootnav.callback;

/** Told when the content starts moving and when it settles open or closed. */
public interface DragStateListener {

    void onDragStart();

    void onDragEnd(boolean isMenuOpened);
}
