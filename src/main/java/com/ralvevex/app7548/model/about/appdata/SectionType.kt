/*
 * Kinds of about screen entry: location, phone number or email address.
 */
package com.ralvevex.app7548.model.about.appdata

enum class SectionType {
    LOCATION, PHONE, EMAIL
}
