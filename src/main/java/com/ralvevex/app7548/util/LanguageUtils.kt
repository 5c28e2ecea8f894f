package com.ralvevex.app7548.util

import com.ralvevex.app7548.model.settings.AccountLanguage

/**
 * Every language an account can choose, in the order of AccountLanguage.
 */
fun getLanguageCodes() = AccountLanguage.values().toList()

/**
 * The language with the given code, e.g. "en"; English when none of the languages has it.
 */
fun getLanguageByShortName(shortName: String, languages: List<AccountLanguage>) =
        languages.firstOrNull { it.languageShortName == shortName } ?: AccountLanguage.ENGLISH
