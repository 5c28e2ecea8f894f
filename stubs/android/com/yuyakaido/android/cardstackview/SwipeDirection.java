// Stand-in for the CardStackView 1.x library, which is not served here: only the members this app
// calls.
package com.yuyakaido.android.cardstackview;

/** The way the top card left the stack. */
public enum SwipeDirection {
    Left,
    Right
}
