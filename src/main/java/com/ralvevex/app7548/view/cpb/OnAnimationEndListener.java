/*
 * Package-private callback with one no-argument method, onAnimationEnd.
 */
package com.ralvevex.app7548.view.cpb;

interface OnAnimationEndListener {
    void onAnimationEnd();
}
