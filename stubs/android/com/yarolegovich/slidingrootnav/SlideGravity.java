// Stand-in for the SlidingRootNav library, which is not served here: only the members this app calls.
package com.yarolegovich.slidingrootnav;

/** The side the menu is revealed on: the content slides towards the other side. */
public enum SlideGravity {
    LEFT,
    RIGHT
}
