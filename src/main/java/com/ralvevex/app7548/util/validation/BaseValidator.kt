/*
 * Common contract for form checks, where isValid reports pass or fail.
 */
package com.ralvevex.app7548.util.validation

interface BaseValidator {

    fun isValid(): Boolean
}
