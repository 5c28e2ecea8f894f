/*
 * Runs a profile-editing screen on top of BaseEditProfileFragment, adding a collapsing cover
 * header, birthday spinners, gender buttons and an optional password change. onViewCreated builds
 * two validator chains and wires the views; the presenter then fills the birthday lists and
 * delivers the account, and either arrival order ends with the spinners selected.
 * updateAccountObject turns the three spinner choices into a DateTime on the shared account before
 * saving. Once the account is saved, onAccountSaved may send a password request, and success is
 * reported there or later in onPasswordChanged. The circular save button mirrors request progress
 * through startRequestAction, successRequestAction and errorRequestAction.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TextInputLayout
import android.support.v7.widget.AppCompatCheckBox
import android.support.v7.widget.AppCompatSpinner
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.adapter.NothingSelectedSpinnerAdapter
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.initCollapsingToolbar
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.stylefactory.blueberryCheckbox
import com.ralvevex.app7548.util.validation.AddressContainerValidator
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.CellPhoneValidator
import com.ralvevex.app7548.util.validation.ConfirmPasswordValidator
import com.ralvevex.app7548.util.validation.EmptyEditTextValidator
import com.ralvevex.app7548.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app7548.util.validation.PasswordValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import org.joda.time.DateTime

import timber.log.Timber

class BlueberryEditProfileFragment : BaseEditProfileFragment() {

    /**
     * Assigned in onViewCreated. The progress callbacks below assume that has already happened,
     * since reading a lateinit before assignment throws.
     */
    private lateinit var saveAccountCircularButton: CircularProgressButton

    /**
     * Validates only the three password fields, separately from userInfoValidator, so the password
     * check can be tested on its own.
     */
    private lateinit var changePasswordValidationHelper: BaseValidator
    /**
     * Remembers whether the avatar holder is scaled down, so the offset listener starts each scale
     * animation only once per crossing instead of on every scroll callback.
     */
    private var isPhotoHidden = false

    private val appBar by view<AppBarLayout>(R.id.appbar)
    private val toolbarLayout by view<CollapsingToolbarLayout>(R.id.collapse_toolbar)
    private val photoHolder by view<FrameLayout>(R.id.photo_holder)
    private val photoButton by view<ImageView>(R.id.photo_button)
    private val coverPhotoView by view<ImageView>(R.id.cover_photo)
    private val coverCancel by view<ImageView>(R.id.cover_cancel)
    private val captureCover by view<ImageView>(R.id.capture_cover)
    private val firstNameLayout by view<TextInputLayout>(R.id.first_name_layout)
    private val lastNameLayout by view<TextInputLayout>(R.id.last_name_layout)
    private val emailLayout by view<TextInputLayout>(R.id.email_layout)
    private val phoneLayout by view<TextInputLayout>(R.id.phone_layout)
    private val monthSpinner by view<AppCompatSpinner>(R.id.month_spinner)
    private val daySpinner by view<AppCompatSpinner>(R.id.day_spinner)
    private val yearSpinner by view<AppCompatSpinner>(R.id.year_spinner)
    private val changePasswordCheck by view<AppCompatCheckBox>(R.id.change_password_check)
    private val currentPasswordLayout by view<TextInputLayout>(R.id.current_password_layout)
    private val newPasswordLayout by view<TextInputLayout>(R.id.new_password_layout)
    private val confirmNewPasswordLayout by view<TextInputLayout>(R.id.confirm_new_password_layout)
    private val changePasswordContainer by view<View>(R.id.change_password_container)
    private val currentPasswordEdit by view<EditText>(R.id.current_password)
    private val newPasswordEdit by view<EditText>(R.id.new_password)
    private val confirmNewPasswordEdit by view<EditText>(R.id.confirm_new_password)

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        // Checks the first and last name, each birthday spinner, the phone field and the address
        // container. Every spinner validator fails while its hint row is still selected.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(firstNameLayout, firstNameView, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(lastNameLayout, lastNameView, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(NothingSelectedSpinnerValidator(monthSpinner, R.string.WRONG_MONTH_VALIDATION))
                .add(NothingSelectedSpinnerValidator(daySpinner, R.string.WRONG_DAY_VALIDATION))
                .add(NothingSelectedSpinnerValidator(yearSpinner, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(phoneLayout, phoneNumberView))
                .add(AddressContainerValidator(addressContainer))

        // Each password must pass PasswordValidator, and the confirmation is also compared against
        // the new password.
        changePasswordValidationHelper = ValidationHelper()
                .add(PasswordValidator(currentPasswordEdit, currentPasswordLayout))
                .add(PasswordValidator(newPasswordEdit, newPasswordLayout))
                .add(PasswordValidator(confirmNewPasswordEdit, confirmNewPasswordLayout))
                .add(ConfirmPasswordValidator(newPasswordLayout, newPasswordEdit, confirmNewPasswordEdit))

        // Clears both the cover name on the account and any pending picked bitmap, then restores
        // the placeholder and the capture control.
        coverCancel.setOnClickListener {
            account.setCoverImageName(null)
            pendingCoverPhoto = null
            showCoverPlaceholder()
        }

        captureCover.setOnClickListener { attemptMakingPhoto(false) }

        changePasswordCheck.apply {
            buttonDrawable = context.blueberryCheckbox(menuController.brandColor)
            // Unchecking the box hides the password container again, including when
            // onPasswordChanged unchecks it in code.
            setOnCheckedChangeListener { _, isChecked -> toggleChangePasswordInputs(isChecked) }
        }
        photoButton.background.colorizeDrawable(menuController.brandColor)

        // The cast requires the layout to supply a CircularProgressButton as the save button; any
        // other view type throws here.
        saveAccountCircularButton = (saveAccountButton as CircularProgressButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.brandColor)
        }
        maleButton.background.colorizeDrawable(menuController.brandColor)
        femaleButton.background.colorizeDrawable(menuController.brandColor)

        initPasswordsFields()
    }

    override fun onStart() {
        super.onStart()
        // Resets the flag when the fragment restarts, so the next offset callback decides
        // visibility again.
        isPhotoHidden = false
    }

    private fun toggleChangePasswordInputs(isVisible: Boolean) {
        Timber.d("toggleChangePasswordInputs $isVisible")
        // Hides the keyboard before the container appears or disappears.
        activity.hideKeyboard()
        changePasswordContainer.setVisible(isVisible)
    }

    private fun initPasswordsFields() {
        // A single Typeface is loaded from assets and shared by all six password views. The `!!`
        // throws if the fragment is not attached.
        context!!.let {
            val montserratTypeface = Typeface.createFromAsset(it.assets, "fonts/montserrat/Montserrat-Regular.ttf")
            currentPasswordEdit.typeface = montserratTypeface
            newPasswordEdit.typeface = montserratTypeface
            confirmNewPasswordEdit.typeface = montserratTypeface
            currentPasswordLayout.typeface = montserratTypeface
            newPasswordLayout.typeface = montserratTypeface
            confirmNewPasswordLayout.typeface = montserratTypeface
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEdit.text.toString()
        val newPassword = newPasswordEdit.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun setToolbarTitle(title: String) {
        toolbar.title = title
    }

    override fun initToolbar() {
        initCollapsingToolbar(menuController, toolbarLayout, toolbar)
        initAppBarListener()
    }

    private fun initAppBarListener() {
        appBar.addOnOffsetChangedListener { _, verticalOffset ->
            refreshLayout.isEnabled = verticalOffset == 0

            // Offsets grow more negative as the bar collapses. At -150 (below -100) the avatar
            // shrinks to zero scale, and back at -80 it grows to full size again.
            if (verticalOffset < PROFILE_ANIMATION_OFFSET && !isPhotoHidden) {
                photoHolder.animate().scaleX(0f).scaleY(0f).start()
                isPhotoHidden = true
            } else if (verticalOffset >= PROFILE_ANIMATION_OFFSET && isPhotoHidden) {
                photoHolder.animate().scaleX(1f).scaleY(1f).start()
                isPhotoHidden = false
            }
        }
    }

    /**
     * Each list gets its own hint label, which takes position 0 in its spinner.
     */
    override fun initBirthAdapters(days: List<CharSequence>, months: List<CharSequence>, years: List<CharSequence>) {
        Timber.d("initBirthAdapters $days $months $years")
        daySpinner.adapter = createSpinnerAdapter(days, R.string.DAY)
        monthSpinner.adapter = createSpinnerAdapter(months, R.string.MONTH)
        yearSpinner.adapter = createSpinnerAdapter(years, R.string.YEAR)
    }

    /**
     * The plain ArrayAdapter supplies the item and drop-down layouts. The wrapper adds the hint
     * row, using the given string as its text.
     */
    private fun createSpinnerAdapter(data: List<CharSequence>, nothingItemStringId: Int): NothingSelectedSpinnerAdapter {
        context!!.let {
            val adapter = ArrayAdapter<CharSequence>(it, android.R.layout.simple_list_item_1, data)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            return NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, context,
                    getString(nothingItemStringId))
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        super.onAccountReceived(serverAccount)

        val coverImageName = serverAccount.coverImageName()

        // A non-empty cover name starts the download into the cover view and swaps the capture
        // control for the cancel control. Null or "" shows the placeholder instead.
        if (!coverImageName.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(coverImageName!!, R.drawable.image_placeholder, coverPhotoView)
            showCoverPhoto()
        } else {
            showCoverPlaceholder()
        }

        // Selection is possible only when both the lists and the birthday exist. If the lists
        // arrive later, onListsFilledSuccess repeats this using the stored account.
        if (presenter.isListsFilled() && serverAccount.birthday() != null) {
            selectSpinnerItems(serverAccount)
        }
    }

    // Spinner position 0 is the "nothing selected" hint, so data positions are shifted by one
    private fun selectSpinnerItems(account: Account) = presenter.let {
        val birthday = account.birthday()
        monthSpinner.setSelection(it.getPositionByMonth(birthday) + 1)
        daySpinner.setSelection(it.getPositionByDay(birthday) + 1)
        yearSpinner.setSelection(it.getPositionByYear(birthday) + 1)
    }

    override fun onListsFilledSuccess() {
        // Uses the fragment's account field, because the account may have been received before the
        // lists were filled.
        if (account.birthday() != null) {
            selectSpinnerItems(account)
        }
    }

    override fun hideEmailLayout() {
        emailLayout.setVisible(false)
    }

    private fun showCoverPlaceholder() {
        coverPhotoView.setImageResource(R.drawable.background_profile_toolbar)
        captureCover.setVisible(true)
        coverCancel.setVisible(false)
    }

    private fun showCoverPhoto() {
        captureCover.setVisible(false)
        coverCancel.setVisible(true)
    }

    /**
     * Writes a birthday only when all three spinners are off their hint rows. Otherwise the
     * account keeps its previous birthday.
     */
    override fun updateAccountObject() {
        super.updateAccountObject()
        if (monthSpinner.selectedItemPosition != 0
                && daySpinner.selectedItemPosition != 0
                && yearSpinner.selectedItemPosition != 0) {

            // Starts from the current instant, so the time of day stays the current time and only
            // the date fields are replaced.
            var datetime = DateTime.now()
            // Subtracting one turns spinner position 3 into presenter entry 2.
            val day = presenter.getDayByPosition(daySpinner.selectedItemPosition - 1)
            val month = presenter.getMonthByPosition(monthSpinner.selectedItemPosition - 1)
            val year = presenter.getYearByPosition(yearSpinner.selectedItemPosition - 1)
            datetime = datetime.withYear(year).withMonthOfYear(month)
            val maxDay = datetime.dayOfMonth().maximumValue
            // The day is clamped to the chosen month's length. Day 31 with February of a non-leap
            // year has maxDay 28, so the birthday becomes the 28th.
            val correctedDay = if (day > maxDay) maxDay else day
            datetime = datetime.withDayOfMonth(correctedDay)
            account.setBirthday(datetime)
        }
    }

    override fun setGender(gender: Int) {
        // The value is stored even when it is neither 0 nor 1. In that case both buttons keep
        // their current alpha.
        selectedGender = gender

        when (gender) {
            // 0 highlights the male button and 1 the female one; the other button is dimmed to
            // half opacity.
            0 -> {
                maleButton.alpha = 1f
                femaleButton.alpha = 0.5f
            }
            1 -> {
                maleButton.alpha = 0.5f
                femaleButton.alpha = 1f
            }
        }
    }

    private fun shouldChangePassword() = changePasswordCheck.isChecked

    override fun showProfilePhoto() {
        super.showProfilePhoto()
        // With a real photo shown, the add-photo button is hidden. showPhotoPlaceholder restores
        // it along with the default image.
        photoButton.setVisible(false)
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()

        photoButton.setVisible(true)
        photoView.setImageResource(R.drawable.placeholder_user_image)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_blueberry
    }

    override fun setCoverPhoto(bitmap: Bitmap) {
        // A bitmap set here is shown at once, and the cancel control replaces the capture control.
        coverPhotoView.setImageBitmap(bitmap)
        showCoverPhoto()
    }

    override fun startRequestAction() {
        // Indeterminate mode, enabled in onViewCreated, makes this a spinning state until success
        // or error is set.
        saveAccountCircularButton.setProgressStart()
    }

    override fun successRequestAction() {
        saveAccountCircularButton.setProgressSuccess()
    }

    override fun errorRequestAction() {
        saveAccountCircularButton.setProgressError()
    }

    override fun saveChanges() {
        if (!userInfoValidator.isValid() && shouldChangePassword() && !changePasswordValidationHelper.isValid()) {
            return
        }

        super.saveChanges()
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        // Clears all three fields and unchecks the box, which also hides the container through its
        // listener. Success is then reported with a null account.
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)

        currentPasswordEdit.text.clear()
        newPasswordEdit.text.clear()
        confirmNewPasswordEdit.text.clear()
        changePasswordCheck.isChecked = false
        onSaveAccountSuccess(null)
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")

        // When a valid password change is requested, reporting success is postponed until
        // onPasswordChanged, and the account is not passed on here.
        if (shouldChangePassword() && changePasswordValidationHelper.isValid()) {
            requestChangePassword()
            return
        }
        onSaveAccountSuccess(account)
    }

    companion object {

        /**
         * Offset in pixels from the expanded app bar at which the avatar hides or shows; negative
         * because collapsing yields negative offsets.
         */
        private const val PROFILE_ANIMATION_OFFSET = -100

        fun newInstance() = BlueberryEditProfileFragment()
    }
}
