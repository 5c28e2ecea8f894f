package com.ralvevex.app7548.model.about.appdata

import android.support.annotation.DrawableRes
import android.support.annotation.StringRes

/**
 * One block of the about screen: a titled, iconed list of entries of one section type.
 */
data class AppDataModel(@StringRes val sectionTitleId: Int,
                        @DrawableRes val sectionLogoId: Int,
                        val dataList: List<String>,
                        val sectionType: SectionType)
