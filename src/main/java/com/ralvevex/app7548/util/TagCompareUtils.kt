/*
 * Tells whether tagToCompare equals any of the given tags; with no tags it returns false.
 */
package com.ralvevex.app7548.util

fun compareTag(tagToCompare: String, vararg tags: String): Boolean {
    for (i in tags.indices) {
        if (tagToCompare == tags[i]) {
            return true
        }
    }

    return false
}
