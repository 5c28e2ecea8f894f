/*
 * Derives a member's full name from its first and last names.
 */
package com.ralvevex.app7548.model.chat.chatmember

import com.ralvevex.app7548.util.buildFullName

val ChatMember.fullName: String
    get() = buildFullName(firstName, lastName)
