/*
 * Lets an implementer report, through one boolean query, whether its drawer option is enabled.
 */
package com.ralvevex.app7548.fragment.interfaces;

public interface OnDrawerOptionEnabled {

    boolean isDrawerEnabled();
}
