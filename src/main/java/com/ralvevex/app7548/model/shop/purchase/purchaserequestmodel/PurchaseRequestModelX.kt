/*
 * Defines the two payment type codes: cash is 1 and credit card is 0.
 */
package com.ralvevex.app7548.model.shop.purchase.purchaserequestmodel

const val CASH = 1

const val CREDIT_CARD = 0
