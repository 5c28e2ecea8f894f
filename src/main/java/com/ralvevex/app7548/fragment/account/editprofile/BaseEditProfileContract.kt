/*
 * Declares what the edit profile screens ask of their presenter and the callbacks they receive.
 * The view asks for load, save, image upload and password change, then hears back through the
 * on... callbacks, or through showErrorToast on failure. The birth date pickers work by list
 * position: the presenter supplies the lists and converts in both directions between a DateTime
 * and list positions. onPasswordChanged and initBirthAdapters have empty default bodies, so a view
 * overrides them only if it uses them.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.net.Uri
import android.support.annotation.StringRes

import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.account.Account

import org.joda.time.DateTime

/**
 * Contract between the edit profile screens and their presenter.
 */
interface BaseEditProfileContract {

    abstract class Presenter : BasePresenter() {
        abstract fun requestGetAccount()
        abstract fun requestSaveAccount(account: Account)
        /**
         * Uploads the image at the uri as the profile photo (isProfileImage) or as the cover photo.
         */
        abstract fun requestChangeImage(isProfileImage: Boolean, uri: Uri)
        abstract fun requestChangePassword(currentPassword: String, newPassword: String)
        abstract fun addEditedOwnerModel(model: REditOwnerModel)

        /**
         * True once the day, month and year lists have been handed to the view.
         */
        abstract fun isListsFilled(): Boolean
        abstract fun getDayList(): List<CharSequence>
        abstract fun getMonthList(): List<CharSequence>
        abstract fun getYearList(): List<CharSequence>
        /**
         * The getPositionBy... methods pair with the get...ByPosition ones, which turn a picker
         * index back into a day, month or year number.
         */
        abstract fun getPositionByDay(date: DateTime): Int
        abstract fun getPositionByMonth(date: DateTime): Int
        abstract fun getPositionByYear(date: DateTime): Int
        abstract fun getDayByPosition(position: Int): Int
        abstract fun getMonthByPosition(position: Int): Int
        abstract fun getYearByPosition(position: Int): Int
    }

    interface View : OnDrawerOptionEnabled {
        fun onAccountReceived(serverAccount: Account)
        fun onAccountSaved(account: Account)
        fun onProfileImageChanged(imageName: String)
        fun onCoverImageChanged(imageName: String)
        fun onPasswordChanged() {}
        fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {}
        fun onListsFilledSuccess()
        /**
         * Both arguments may be null; the presenter passes null for both when an upload yields no
         * file name.
         */
        fun showErrorToast(@StringRes errorId: Int?, errorMsg: String?)
    }
}
