/*
 * Top-level checks built on Android's Patterns regexes. Empty or null input fails before any
 * matcher runs.
 */
package com.ralvevex.app7548.util.validation

import android.text.TextUtils
import android.util.Patterns

import java.util.regex.Pattern

fun isValidEmail(target: String): Boolean {
    return !(TextUtils.isEmpty(target) || !Patterns.EMAIL_ADDRESS.matcher(target).matches())
}

fun isValidCellPhone(target: String?): Boolean {
    return !(target.isNullOrEmpty()
            || !Patterns.PHONE.matcher(target).matches())
}

fun isValidPassword(target: String): Boolean {
    return !(TextUtils.isEmpty(target) || !PASSWORD.matcher(target).matches())
}

/**
 * Accepts six or more characters that are not line terminators: "abc12" fails and "abc123" passes.
 */
private val PASSWORD = Pattern.compile("^.{6,}$")
