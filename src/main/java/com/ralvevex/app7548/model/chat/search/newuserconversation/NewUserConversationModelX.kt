/*
 * Adds a read-only fullName that joins firstName and lastName through buildFullName.
 */
package com.ralvevex.app7548.model.chat.search.newuserconversation

import com.ralvevex.app7548.util.buildFullName

val NewUserConversationModel.fullName: String
    get() = buildFullName(firstName, lastName)
