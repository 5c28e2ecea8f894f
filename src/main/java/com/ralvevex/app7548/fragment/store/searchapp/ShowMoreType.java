/*
 * Names the two search lists, popular and recent, as enum constants.
 */
package com.ralvevex.app7548.fragment.store.searchapp;

public enum ShowMoreType {
    POPULAR_SEARCH, RECENTLY_SEARCH;
}
