package com.ralvevex.app7548.util

/**
 * "Someone" is returned only when both names are null or empty. A single name is returned alone,
 * as in "Ann".
 */
fun buildFullName(firstName: String?, lastName: String?): String {
    val isFirstNameMissing = firstName.isNullOrEmpty()
    val isLastNameMissing = lastName.isNullOrEmpty()

    if (isFirstNameMissing && isLastNameMissing) {
        return "Someone"
    }

    return StringBuilder().apply {
        if (!isFirstNameMissing) append(firstName)
        if (!isFirstNameMissing && !isLastNameMissing) append(' ')
        if (!isLastNameMissing) append(lastName)
    }.toString()
}
