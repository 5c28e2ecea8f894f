/*
 * Runs validators in the order they were added and stops at the first failure, so later validators
 * show no errors. With none added, the check passes.
 */
package com.ralvevex.app7548.util.validation

import java.util.ArrayList

class ValidationHelper : BaseValidator {

    private val validators: MutableList<BaseValidator> = ArrayList()

    override fun isValid(): Boolean {
        validators.forEach {
            if (!it.isValid()) return false
        }
        return true
    }

    fun add(validator: BaseValidator): ValidationHelper {
        validators.add(validator)
        return this
    }
}
