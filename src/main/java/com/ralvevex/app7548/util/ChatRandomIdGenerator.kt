/*
 * Builds a 20-character chat id, with each character drawn uniformly from 26 lowercase letters and
 * 10 digits.
 */
package com.ralvevex.app7548.util

import java.util.Random

private const val ID_LENGTH = 20
private const val ID_ALPHABET = "abcdefghijklmnopqrstuvwxyz1234567890"

fun generateChatRandomId(): String {
    val random = Random()
    val builder = StringBuilder()

    for (x in 0..ID_LENGTH - 1) {
        builder.append(ID_ALPHABET[random.nextInt(ID_ALPHABET.length)])
    }

    return builder.toString()
}
