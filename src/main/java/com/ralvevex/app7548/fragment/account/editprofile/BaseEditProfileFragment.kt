/*
 * Loads an account through a presenter, fills a profile form from it, lets the user pick, crop and
 * preview a profile photo and a cover photo, and sends the edited account back through the
 * presenter. onViewCreated wires the listeners, then either restores the account and pending
 * photos from the saved bundle or asks the presenter for the account, whose arrival fills the
 * views. On save, each pending photo is uploaded first, and the account itself is saved only after
 * every pending upload has reported back. Success and error outcomes are wrapped in
 * pendingRunnable and passed to afterMorphingExecutor; onResume passes a still-pending runnable
 * again and onPause cancels it. Subclasses supply the layout, toolbar, gender display, cover
 * preview, email hiding and the start, success and error actions; userInfoValidator is never
 * assigned here, so it must be set before saveChanges runs.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.support.annotation.CallSuper
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ViewFlipper

import com.ralvevex.app7548.Configuration
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.ImageCropActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.db.model.feed.REditOwnerModel
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.model.account.AccountAddress
import com.ralvevex.app7548.model.account.AccountSettings
import com.ralvevex.app7548.model.eventbus.profile.ProfileEditEvent
import com.ralvevex.app7548.model.settings.Currency
import com.ralvevex.app7548.util.getPhotoCameraFileUri
import com.ralvevex.app7548.util.getCountryName
import com.ralvevex.app7548.util.PendingUIExecutor
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.extension.toUri
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.extension.android.isNetworkAvailable
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.isVisible
import com.ralvevex.app7548.util.extension.android.showSuccessToast
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.view.destroy
import com.ralvevex.app7548.util.permission.OnPermissionGrantedListener
import com.ralvevex.app7548.util.permission.PermissionHelper
import com.ralvevex.app7548.util.picker.getPickImageIntent
import com.ralvevex.app7548.util.picker.getCompressedImageFromResultEditProfile
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.view.EditTextUtils
import com.ralvevex.app7548.view.address.BaseAddressContainer

import java.io.File

import kotlin.UninitializedPropertyAccessException

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

abstract class BaseEditProfileFragment : BaseFragment(), BaseEditProfileContract.View {

    private val contentContainer: View by view(R.id.content_container)
    protected val toolbar: Toolbar by view(R.id.toolbar)
    protected val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    /**
     * initViews and showErrorToast both switch this flipper to CONTENT_CHILD, the child at index
     * 1.
     */
    private val viewFlipper: ViewFlipper by view(R.id.edit_profile_view_flipper)

    protected val photoView: ImageView by view(R.id.photo)
    private val photoButtonRemove: ImageView by view(R.id.photo_button_remove)
    protected val addressContainer: BaseAddressContainer by view(R.id.address_container)
    protected val firstNameView: EditText by view(R.id.first_name)
    protected val lastNameView: EditText by view(R.id.last_name)
    protected val emailView: EditText by view(R.id.email)
    protected val phoneNumberView: EditText by view(R.id.phone_number)
    protected val maleButton: View by view(R.id.male_button)
    protected val femaleButton: View by view(R.id.female_button)
    private val photoHolderView: View by view(R.id.photo_holder)
    protected val saveAccountButton: View by view(R.id.save_account)

    /**
     * Assigned in onAttach by casting the host context, so a host that does not implement
     * MenuController fails there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    /**
     * Created in onViewCreated, so getPresenter or any listener that uses it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: BaseEditProfileContract.Presenter
    /**
     * Replaced on every attemptMakingPhoto call; onRequestPermissionsResult forwards the result to
     * the latest instance.
     */
    private lateinit var permissionHelper: PermissionHelper
    /**
     * Shared by the success and error paths; it receives whatever runnable pendingRunnable holds.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1_100)
    /**
     * Each runnable sets this back to null when it runs, so a non-null value means an outcome has
     * not yet been shown and onResume must pass it to the executor again.
     */
    private var pendingRunnable: (() -> Unit)? = null

    /**
     * Set only in onAccountReceived, either directly from the presenter or from restoreState;
     * onSaveInstanceState tolerates it still being unset.
     */
    protected lateinit var account: Account
    /**
     * The click listeners pass 0 for male and 1 for female to setGender; updateAccountObject
     * copies this value into the account.
     */
    protected var selectedGender: Int = 0

    protected lateinit var userInfoValidator: BaseValidator

    /**
     * The pending Uris are set when a picker opens and cleared on cancel, removal or a successful
     * upload; saveChanges uploads a photo only while its Uri is non-null.
     */
    private var pendingProfilePhoto: Uri? = null
    protected var pendingCoverPhoto: Uri? = null
    /**
     * Reset to false at the start of each save and set by the matching upload callback, so each
     * callback can tell whether the other upload has finished.
     */
    private var isProfilePhotoSaved = false
    private var isCoverPhotoSaved = false
    /**
     * Tells the picker and crop results which photo they belong to; it is kept in the bundle so a
     * result arriving after recreation still goes to the right photo.
     */
    private var isLastChangedProfilePhoto = false
    /**
     * Snapshot of the server values taken in onAccountReceived; checkFieldsForUpdate compares the
     * saved account against them.
     */
    private lateinit var name: String
    private var photoUrl: String? = null
    private var coverPhotoUrl: String? = null

    @LayoutRes
    abstract fun getLayoutRes(): Int

    override fun getPresenter(): BaseEditProfileContract.Presenter = presenter

    override fun onPasswordChanged() {
        super.onPasswordChanged()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")

        initToolbar()

        presenter = BaseEditProfilePresenter(this, menuController)

        refreshLayout.setColorSchemeColors(menuController.getBrandColor())
        refreshLayout.setOnRefreshListener { presenter.requestGetAccount() }

        // 0 - male, 1 - female
        maleButton.setOnClickListener { setGender(0) }
        femaleButton.setOnClickListener { setGender(1) }

        // The remove listener is attached only if the network is available when the view is
        // created. Clearing the image name and the pending Uri makes the next save send no image
        // upload and no image name.
        photoButtonRemove.takeIf { isNetworkAvailable(it.context) }?.setOnClickListener {
            account.setImageName(null)
            pendingProfilePhoto = null
            showPhotoPlaceholder()
        }
        colorizeDrawable(photoButtonRemove.background, menuController.getBrandColor())

        // Tapping the photo holder starts the profile-photo flow, which asks for permissions and
        // then opens the picker.
        photoHolderView.setOnClickListener { attemptMakingPhoto(true) }

        saveAccountButton.setOnClickListener { saveChanges() }

        // With a saved account the account comes from the bundle and no server request is made.
        savedInstanceState?.let { restoreState(it) } ?: presenter.requestGetAccount()
    }

    /**
     * The account is restored only if onSaveInstanceState managed to store it; when the key is
     * absent, the account is fetched from the server instead. The photo previews are rebuilt from
     * the files at the configured paths, and only if those files still exist.
     */
    private fun restoreState(savedInstanceState: Bundle) {
        isLastChangedProfilePhoto = savedInstanceState.getBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA)
        if (!savedInstanceState.containsKey(ACCOUNT_EXTRA)) {
            presenter.requestGetAccount()
            return
        }
        (savedInstanceState.getSerializable(ACCOUNT_EXTRA) as Account?)?.let {
            account = it
            onAccountReceived(it)
        }

        (savedInstanceState.getParcelable(PENDING_PHOTO_URI_EXTRA) as Uri?)?.let { pendingPhoto ->
            pendingProfilePhoto = pendingPhoto
            Configuration.PICKED_USER_PIC_PATH.takeIf { !it.isNullOrEmpty() && File(it).exists() }?.let {
                photoView.setImageBitmap(BitmapFactory.decodeFile(it))
                showProfilePhoto()
            }
        }

        (savedInstanceState.getParcelable(PENDING_COVER_PHOTO_URI_EXTRA) as Uri?)?.let { pendingPhoto ->
            pendingCoverPhoto = pendingPhoto
            Configuration.PICKED_USER_COVER_PATH.takeIf { !it.isNullOrEmpty() && File(it).exists() }?.let {
                val bitmap = BitmapFactory.decodeFile(it)
                setCoverPhoto(bitmap)
            }
        }
    }

    override fun onAccountReceived(serverAccount: Account) {
        Timber.d("onAccountReceived, $serverAccount")
        account = serverAccount

        // These snapshots are taken at every receipt, so a refresh also resets the baseline that
        // checkFieldsForUpdate compares against.
        name = serverAccount.userName()
        photoUrl = serverAccount.imageName()
        coverPhotoUrl = serverAccount.coverImageName()

        initViews()
    }

    private fun initViews() {
        // Stops the refresh spinner that a pull-to-refresh or the initial request may have
        // started.
        refreshLayout.isRefreshing = false
        viewFlipper.displayedChild = CONTENT_CHILD
        contentContainer.setVisible(true)

        // A null or empty image name falls through to the placeholder, which also hides the remove
        // button.
        account.imageName()?.takeIf { it.isNotEmpty() }?.let { imageName ->
            menuController.getImageDownloader()
                .downloadArtyGeekImage(imageName, R.drawable.image_placeholder, photoView)
            showProfilePhoto()
        } ?: showPhotoPlaceholder()

        firstNameView.setText(account.firstName())
        lastNameView.setText(account.lastName())

        // A null or empty email hides the email layout; updateAccountObject later reads
        // emailView's visibility to choose between its text and an empty string.
        account.email()?.takeIf { it.isNotEmpty() }?.let { emailView.setText(it) } ?: hideEmailLayout()
        phoneNumberView.setText(account.phoneNumber())
        setGender(account.gender())

        // A null address leaves the address fields unchanged.
        account.address()?.let { address: AccountAddress ->
            addressContainer.setCountry(getCountryName(address.country()))
            addressContainer.setCity(address.city())
            addressContainer.setAddress(address.address())
            addressContainer.setZipCode(address.zipCode())
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")

        val title = getString(R.string.EDIT_PROFILE)
        setToolbarTitle(title)

        // Passes an outcome that arrived while the fragment was paused to the executor again, so
        // the toast and navigation happen only when the fragment is visible.
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    abstract fun setToolbarTitle(title: String)

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")

        // The executor is cancelled only when a runnable is pending; the runnable itself stays
        // stored for the next onResume.
        if (pendingRunnable != null)
            afterMorphingExecutor.cancel()

        refreshLayout.destroy()
        hideKeyboard(activity)
    }

    abstract fun initToolbar()

    @CallSuper
    protected open fun showProfilePhoto() {
        photoButtonRemove.setVisible(true)
    }

    @CallSuper
    protected open fun showPhotoPlaceholder() {
        photoButtonRemove.setVisible(false)
    }

    /**
     * A fresh camera-file Uri is stored as pending before the picker starts, so a capture has
     * somewhere to be written. Until onActivityResult reports a cancel, the photo counts as
     * pending.
     */
    private fun openImagePicker(isProfilePhoto: Boolean) {
        isLastChangedProfilePhoto = isProfilePhoto
        val pickImageIntent = if (isProfilePhoto) {
            pendingProfilePhoto = getPhotoCameraFileUri()
            getPickImageIntent(context!!, pendingProfilePhoto!!)
        } else {
            pendingCoverPhoto = getPhotoCameraFileUri()
            getPickImageIntent(context!!, pendingCoverPhoto!!)
        }
        pickImageIntent?.let { startActivityForResult(it, REQUEST_IMAGE_PICKER) }
    }

    /**
     * Asks for storage and camera permissions; once they are granted, the picker opens for the
     * chosen photo, and a denial shows a toast.
     */
    protected fun attemptMakingPhoto(isProfilePhoto: Boolean) {
        Timber.d("attemptMakingPhoto")
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        permissionHelper = PermissionHelper(
            permissions, object : OnPermissionGrantedListener {
                override fun onPermissionGranted() {
                    openImagePicker(isProfilePhoto)
                }
            }, PermissionHelper.createToastOnDeniedListener(context!!, R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
        )
        permissionHelper.attemptRequestPermissions(this)
    }

    /**
     * The requestCode is handed on unchanged, so matching it to the request is left to
     * PermissionHelper.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Before the account has arrived, reading the lateinit property throws; the catch skips
     * storing it, which makes restoreState fetch the account again.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        try {
            outState.putSerializable(ACCOUNT_EXTRA, account)
        } catch (exception: UninitializedPropertyAccessException) {
            // account is not set until it has been received
        }
        outState.putParcelable(PENDING_PHOTO_URI_EXTRA, pendingProfilePhoto)
        outState.putParcelable(PENDING_COVER_PHOTO_URI_EXTRA, pendingCoverPhoto)
        outState.putBoolean(LAST_CHANGED_PROFILE_PHOTO_EXTRA, isLastChangedProfilePhoto)
    }

    /**
     * Copies the form into the account. Names and phone are trimmed, the email is taken as typed
     * and only while the field is visible, and the address is always replaced by a new object
     * built from the container.
     */
    @CallSuper
    protected open fun updateAccountObject() {
        Timber.d("updateAccountObject")
        account.setFirstName(EditTextUtils.trimEditText(firstNameView))
        account.setLastName(EditTextUtils.trimEditText(lastNameView))
        account.setEmail(if (emailView.isVisible()) emailView.text.toString() else "")
        account.setPhoneNumber(EditTextUtils.trimEditText(phoneNumberView))
        account.setGender(selectedGender)

        val address = AccountAddress().apply {
            setCountry(addressContainer.country())
            setCity(addressContainer.city())
            setAddress(addressContainer.address())
            setZipCode(addressContainer.zipCode())
        }
        account.setAddress(address)

        updateAccountSettings()
    }

    /**
     * If the account's currency id is not among the available currencies, the first available one
     * is used instead. For example, with available ids 3 and 7 and an account holding 5, the id
     * becomes 3; an account holding 7 stays unchanged.
     */
    private fun updateAccountSettings() {
        val accountSettings: AccountSettings = account.settings()
        val currencyList: List<Currency> = menuController.appConfigStorage().availableCurrencies()
        if (currencyList.find { accountSettings.currencyId() == it.id() } == null) {
            accountSettings.setCurrencyId(currencyList[0].id())
            account.setSettings(accountSettings)
        }
    }

    /**
     * The form is copied into the account at this moment, so edits made while an image upload runs
     * are still included.
     */
    private fun requestSaveAccount() {
        Timber.d("requestSaveAccount")
        updateAccountObject()
        presenter.requestSaveAccount(account)
    }

    /**
     * A pending Uri is set as soon as the picker opens. It is cleared when the picker or crop is
     * cancelled, the profile photo is removed or its upload succeeds, so non-null means a new
     * image is expected.
     */
    private fun shouldChangeProfileImage() = pendingProfilePhoto != null

    private fun shouldChangeCoverImage() = pendingCoverPhoto != null

    /**
     * Nothing happens when validation fails. Otherwise the photo uploads are started first, and
     * the account save is requested here only when neither photo is pending; in every other case
     * an upload callback requests it.
     */
    @CallSuper
    protected open fun saveChanges() {
        Timber.d("saveChanges")
        userInfoValidator.takeIf { it.isValid() }?.let {
            isProfilePhotoSaved = false
            isCoverPhotoSaved = false
            startRequestAction()
            if (shouldChangeProfileImage()) {
                Timber.d("requestChangeImage profile image")
                presenter.requestChangeImage(true, Configuration.PICKED_USER_PIC_PATH.toUri())
            }
            if (shouldChangeCoverImage()) {
                Timber.d("requestChangeImage cover image")
                presenter.requestChangeImage(false, Configuration.PICKED_USER_COVER_PATH.toUri())
            }
            if (!shouldChangeProfileImage() && !shouldChangeCoverImage()) {
                requestSaveAccount()
            }
        }
    }

    abstract fun startRequestAction()

    /**
     * Deletes the compressed file, then saves the account unless a cover upload is still pending.
     * For example, with both photos pending, this callback finds the cover still pending and not
     * saved, so it waits; the cover callback then sees no pending profile photo and saves, giving
     * exactly one save.
     */
    override fun onProfileImageChanged(imageName: String) {
        Timber.d("onImageChanged, imageName $imageName")
        File(Configuration.PICKED_USER_PIC_PATH).takeIf { it.exists() }?.delete()
        isProfilePhotoSaved = true
        pendingProfilePhoto = null
        account.setImageName(imageName)
        when {
            shouldChangeCoverImage() && isCoverPhotoSaved -> requestSaveAccount()
            !shouldChangeCoverImage() -> requestSaveAccount()
        }
    }

    /**
     * Mirrors onProfileImageChanged for the cover: the account is saved here only if no profile
     * upload is still pending.
     */
    override fun onCoverImageChanged(imageName: String) {
        Timber.d("onCoverImageChanged, imageName $imageName")
        File(Configuration.PICKED_USER_COVER_PATH).takeIf { it.exists() }?.delete()
        isCoverPhotoSaved = true
        pendingCoverPhoto = null
        account.setCoverImageName(imageName)
        when {
            shouldChangeProfileImage() && isProfilePhotoSaved -> requestSaveAccount()
            !shouldChangeProfileImage() -> requestSaveAccount()
        }
    }

    /**
     * successRequestAction runs at once, while the toast, the ProfileEditEvent and the navigation
     * back wait in pendingRunnable until the executor runs them.
     */
    @CallSuper
    protected open fun onSaveAccountSuccess(account: Account?) {
        Timber.d("onSaveAccountSuccess")
        account?.let {
            checkFieldsForUpdate(it)
        }

        pendingRunnable = {
            showSuccessToast(this, R.string.YOUR_SETTINGS_ARE_SAVED)
            EventBus.getDefault().post(ProfileEditEvent())
            menuController.getNavigationController().goBack()
            pendingRunnable = null
        }
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
        successRequestAction()
    }

    /**
     * Builds an owner model carrying the id and only the fields that differ from the snapshot
     * taken when the account was received, and hands it to the presenter only if at least one
     * field changed.
     */
    private fun checkFieldsForUpdate(account: Account) {
        var wasChanged = false
        val editedOwnerModel = REditOwnerModel().apply { id = account.id() }
        // The server name is built as userName builds it, e.g. "Ann" and "Lee" give "Ann Lee".
        val serverName = account.userName()
        if (name != serverName) {
            editedOwnerModel.setName(serverName)
            wasChanged = true
        }
        if (photoUrl != account.imageName()) {
            editedOwnerModel.setPhoto(account.imageName())
            wasChanged = true
        }
        if (coverPhotoUrl != account.coverImageName()) {
            editedOwnerModel.setCoverPhoto(account.coverImageName())
            wasChanged = true
        }
        if (wasChanged) {
            presenter.addEditedOwnerModel(editedOwnerModel)
        }
    }

    abstract fun successRequestAction()

    /**
     * Only the picker and crop request codes are handled; other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val isResultOk = resultCode == Activity.RESULT_OK
        Timber.d("onActivityResult, isResultOk $isResultOk, requestCode $requestCode")
        if (isResultOk) {
            when (requestCode) {
                REQUEST_IMAGE_PICKER -> onRequestImagePickerSuccess(data)
                ImageCropActivity.REQUEST_IMAGE_CROP -> onRequestImageCropSuccess(data)
            }
        } else {
            // A cancelled picker or crop clears the pending Uri.
            if (requestCode == REQUEST_IMAGE_PICKER || requestCode == ImageCropActivity.REQUEST_IMAGE_CROP) {
                onRequestImagePickerFailed()
            }
        }
    }

    /**
     * Because && binds tighter than ||, the returned data Uri is used either when the result
     * carries one, as with a gallery pick, or when no Uri is pending. A camera capture that
     * returns no data falls back to the path of the pending Uri for whichever photo was last
     * chosen.
     */
    private fun onRequestImagePickerSuccess(data: Intent?) {
        val isNewImageSaved = pendingProfilePhoto == null && pendingCoverPhoto == null ||
                data != null && data.data != null
        val croppedImageUri = if (isNewImageSaved) {
            data!!.data
        } else {
            if (isLastChangedProfilePhoto) {
                pendingProfilePhoto!!.path.toUri()
            } else {
                pendingCoverPhoto!!.path.toUri()
            }
        }
        ImageCropActivity.show(this, croppedImageUri!!)
    }

    /**
     * Clears only the Uri of the photo the picker or crop was opened for, so a pending Uri for the
     * other photo is kept.
     */
    private fun onRequestImagePickerFailed() {
        if (isLastChangedProfilePhoto)
            pendingProfilePhoto = null
        else
            pendingCoverPhoto = null
    }

    /**
     * The cropped image is compressed into the configured path for its photo, with the profile
     * photo limited to USER_LOGO_SIZE and the cover passed no size; the preview updates only if
     * the output file exists.
     */
    private fun onRequestImageCropSuccess(data: Intent?) {
        val croppedImageUri = data!!.getStringExtra("EXTRA_CROPPED_IMAGE")
        if (isLastChangedProfilePhoto) {
            val outputFilePath = getCompressedImageFromResultEditProfile(
                context!!, croppedImageUri, Configuration.PICKED_USER_PIC_PATH, USER_LOGO_SIZE
            )
            if (outputFilePath?.isNotEmpty() == true && File(outputFilePath).exists()) {
                photoView.setImageBitmap(BitmapFactory.decodeFile(outputFilePath))
                showProfilePhoto()
            }
        } else {
            val outputFilePath = getCompressedImageFromResultEditProfile(
                context!!, croppedImageUri, Configuration.PICKED_USER_COVER_PATH, null
            )
            if (outputFilePath?.isNotEmpty() == true && File(outputFilePath).exists()) {
                val bitmap = BitmapFactory.decodeFile(outputFilePath)
                setCoverPhoto(bitmap)
            }
        }
    }

    abstract fun setCoverPhoto(bitmap: Bitmap)

    /**
     * The flipper shows the content at once, while the error action, stopping the spinner and the
     * toast wait in pendingRunnable like the success path.
     */
    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        Timber.d("showErrorToast")
        viewFlipper.displayedChild = CONTENT_CHILD
        pendingRunnable = {
            errorRequestAction()
            refreshLayout.isRefreshing = false
            showErrorToast(context!!, errorId, errorMsg)
            pendingRunnable = null
        }
        pendingRunnable?.let { afterMorphingExecutor.runPending(it) }
    }

    abstract fun errorRequestAction()

    abstract fun setGender(gender: Int)

    override fun initBirthAdapters(
        days: List<CharSequence>,
        months: List<CharSequence>,
        years: List<CharSequence>
    ) {
        super.initBirthAdapters(days, months, years)
    }

    abstract fun hideEmailLayout()

    /**
     * The drawer stays disabled while the profile is being edited.
     */
    override fun isDrawerEnabled(): Boolean = false

    companion object {

        val TAG: String = BaseEditProfileFragment::class.java.simpleName

        /**
         * Index of the flipper child that holds the form.
         */
        protected const val CONTENT_CHILD = 1
        protected const val ACCOUNT_EXTRA = "ACCOUNT_EXTRA"
        protected const val PENDING_PHOTO_URI_EXTRA = "PENDING_PHOTO_URI_EXTRA"
        protected const val PENDING_COVER_PHOTO_URI_EXTRA = "PENDING_COVER_PHOTO_URI_EXTRA"
        protected const val LAST_CHANGED_PROFILE_PHOTO_EXTRA = "LAST_CHANGED_PROFILE_PHOTO_EXTRA"
        /**
         * Size limit passed for the profile photo only when the crop result is compressed.
         */
        protected val USER_LOGO_SIZE = Point(400, 400)
        /**
         * Kept apart from ImageCropActivity.REQUEST_IMAGE_CROP so onActivityResult can tell picker
         * results from crop results.
         */
        protected const val REQUEST_IMAGE_PICKER = 1
    }
}
