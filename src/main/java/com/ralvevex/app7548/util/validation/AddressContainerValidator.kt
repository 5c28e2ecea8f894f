/*
 * Adapts a BaseAddressContainer to BaseValidator, leaving validity entirely to its areInputsValid
 * check.
 */
package com.ralvevex.app7548.util.validation

import com.ralvevex.app7548.view.address.BaseAddressContainer

class AddressContainerValidator(private val addressContainer: BaseAddressContainer
) : BaseValidator {

    override fun isValid() = addressContainer.areInputsValid()
}
