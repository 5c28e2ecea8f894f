/*
 * Looks up one value in an ampersand-separated key=value string and returns the value of the first
 * pair whose key matches, or null.
 */
package com.ralvevex.app7548.util

import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty

fun findParameterByKey(fragment: String, keyToFind: String): String? =
        fragment.takeIfNotNullNorEmpty()?.let {
            fragment.split(Regex("&"))
                    .dropLastWhile { it.isEmpty() }
                    .asSequence()
                    .map {
                        // Only the first two parts count: "a=b=c" gives "b", and "a=" or "a" gives
                        // a null value.
                        val splitParam = it.split(Regex("=")).dropLastWhile { it.isEmpty() }
                        splitParam.getOrNull(0) to splitParam.getOrNull(1)
                    }
                    .find { it.first == keyToFind }
                    ?.second
        }
