/*
 * Carries one Coordinates value; it is set at construction and, with no setter, is never replaced
 * afterwards.
 */
package com.ralvevex.app7548.model.eventbus.chat;

import com.ralvevex.app7548.model.about.Coordinates;

public class OpenMapEvent {

    private Coordinates mCoordinates;

    public OpenMapEvent(Coordinates coordinates) {
        mCoordinates = coordinates;
    }

    public Coordinates getCoordinates() {
        return mCoordinates;
    }
}
