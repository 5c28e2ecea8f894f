/*
 * Groups the display values for day, month and year choices as three separate lists.
 */
package com.ralvevex.app7548.model

data class SpinnerModel(val daysList: List<CharSequence>, val monthList: List<CharSequence>, val yearsList: List<CharSequence>)
