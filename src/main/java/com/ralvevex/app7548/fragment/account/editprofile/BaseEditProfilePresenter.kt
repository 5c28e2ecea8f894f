/*
 * Turns the edit profile view's requests into RequestManager calls and reports each result or
 * error back to the view. Each request's subscription is passed to addSubscription, and the
 * EditOwnerRepository, made on first use, to addCloseable. A saved account is also stored through
 * AccountManager before the view hears of it. The three birth date lists are built once, when the
 * presenter is created. The position helpers index into those same lists, so the lists and the
 * helpers must change together.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.net.Uri
import android.support.annotation.StringRes

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.component.AccountManager
import com.ralvevex.app7548.component.network.ProgressResponseSubscriber
import com.ralvevex.app7548.component.network.RequestManager
import com.ralvevex.app7548.component.network.ResponseSubscriber
import com.ralvevex.app7548.component.network.RetrofitException
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.db.repository.feed.EditOwnerRepository
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.model.file.UploadedFileModel

import okhttp3.ResponseBody
import org.joda.time.DateTime

import timber.log.Timber

/**
 * Loads and saves the account, uploads the profile and cover images, changes the password and
 * holds the day, month and year lists of the birth date pickers (years run from this year back).
 */
class BaseEditProfilePresenter(private val view: BaseEditProfileContract.View,
                               menuController: MenuController) : BaseEditProfileContract.Presenter() {

    private val requestManager: RequestManager = menuController.requestManager
    private val accountManager: AccountManager = menuController.accountManager
    private var editOwnerRepository: EditOwnerRepository? = null

    /**
     * Read once, so year positions stay relative to the year the presenter was created in,
     * matching the year list built from it.
     */
    private val currentYear = DateTime.now().year
    /**
     * All 31 days are offered for every month; the list does not shorten for shorter months.
     */
    private val days: List<CharSequence> = (1..31).mapTo(ArrayList<CharSequence>()) { it.toString() }
    private val months: List<CharSequence> = (1..12).mapTo(ArrayList<CharSequence>()) {
        // Setting day 1 first keeps the date valid in every month. Only the month's short name is
        // kept, in the default locale.
        DateTime.now().withDayOfMonth(1).withMonthOfYear(it).monthOfYear().asShortText
    }
    /**
     * For a current year Y, index 0 is Y and index 99 is Y - 99.
     */
    private val years: List<CharSequence> = (0 until YEARS_COUNT).mapTo(ArrayList<CharSequence>()) { (currentYear - it).toString() }
    private var listsFilled = false

    override fun requestGetAccount() {
        Timber.d("requestGetAccount")
        addSubscription(requestManager.getAccount(object : ResponseSubscriber<Account>() {
            override fun onSuccess(account: Account) {
                Timber.d("requestGetAccount, onSuccess")
                view.onAccountReceived(account)
                fillListsIfNeed()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestGetAccount, onError")
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }

    /**
     * The lists go to the view once, after the first account, so the view can select its birthday.
     */
    private fun fillListsIfNeed() {
        if (listsFilled) return
        // initBirthAdapters runs while listsFilled is still false; only onListsFilledSuccess sees
        // isListsFilled return true.
        view.initBirthAdapters(days, months, years)
        listsFilled = true
        view.onListsFilledSuccess()
    }

    override fun requestSaveAccount(account: Account) {
        Timber.d("requestSaveAccount")
        addSubscription(requestManager.saveAccount(account, object : ResponseSubscriber<Account>() {
            override fun onSuccess(savedAccount: Account) {
                Timber.d("requestSaveAccount, onSuccess")
                // The account the server returns, not the one sent, is stored and shown.
                accountManager.storeAccount(savedAccount)
                view.onAccountSaved(savedAccount)
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestSaveAccount, onError")
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }

    override fun requestChangeImage(isProfileImage: Boolean, uri: Uri) {
        Timber.d("requestChangeImage, isProfileImage $isProfileImage")
        addSubscription(requestManager.uploadImage(uri, object : ProgressResponseSubscriber<List<UploadedFileModel>>() {
            override fun onSuccess(uploadedFiles: List<UploadedFileModel>) {
                // Only the first uploaded file's name is used. An empty list or a null name
                // reaches the view as an error with no id and no message.
                val imageName = uploadedFiles.firstOrNull()?.fileName()
                if (imageName == null) {
                    view.showErrorToast(null, null)
                } else if (isProfileImage) {
                    view.onProfileImageChanged(imageName)
                } else {
                    view.onCoverImageChanged(imageName)
                }
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestChangeImage, onError")
                view.showErrorToast(errorId, errorMsg)
            }

            override fun onProgress(value: Int) {
                // no progress
            }
        }))
    }

    override fun requestChangePassword(currentPassword: String, newPassword: String) {
        Timber.d("requestChangePassword")
        addSubscription(requestManager.changePassword(currentPassword, newPassword, object : ResponseSubscriber<ResponseBody>() {
            override fun onSuccess(response: ResponseBody) {
                // The response body is not read; success alone is reported.
                view.onPasswordChanged()
            }

            override fun onError(exception: RetrofitException, @StringRes errorId: Int?, errorMsg: String?) {
                Timber.e("requestChangePassword, onError")
                view.showErrorToast(errorId, errorMsg)
            }
        }))
    }

    /**
     * Stores the owner's new name and images, which the feed lists apply to the rows they show.
     */
    override fun addEditedOwnerModel(model: REditOwnerModel) {
        // The repository is created on the first edit and registered for closing only then, so a
        // screen that never edits opens none.
        if (editOwnerRepository == null) {
            editOwnerRepository = EditOwnerRepository()
            addCloseable(editOwnerRepository!!)
        }
        editOwnerRepository!!.add(model)
    }

    override fun isListsFilled() = listsFilled

    override fun getDayList() = days

    override fun getMonthList() = months

    override fun getYearList() = years

    /**
     * Days and months map to zero-based positions: the 15th is position 14, March is position 2.
     */
    override fun getPositionByDay(date: DateTime) = date.dayOfMonth - 1

    override fun getPositionByMonth(date: DateTime) = date.monthOfYear - 1

    /**
     * A year outside the list gives -1. For example, a birth year of Y - 100 or any future year
     * gives -1.
     */
    override fun getPositionByYear(date: DateTime) = (currentYear - date.year).takeIf { it in years.indices } ?: -1

    override fun getDayByPosition(position: Int) = position + 1

    override fun getMonthByPosition(position: Int) = position + 1

    /**
     * Reverses getPositionByYear: position 0 is the year the presenter was created in.
     */
    override fun getYearByPosition(position: Int) = currentYear - position

    companion object {
        private const val YEARS_COUNT = 100
    }
}
