/*
 * Empty marker type implemented by App, SearchDelimiterModel and ShowMoreModel, letting them share
 * one element type.
 */
package com.ralvevex.app7548.model.store;

public interface BaseSearchModel {
}
