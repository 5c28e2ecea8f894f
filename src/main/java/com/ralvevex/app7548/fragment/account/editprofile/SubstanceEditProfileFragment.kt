/*
 * Edit-profile screen variant on top of BaseEditProfileFragment: it supplies the layout, toolbar,
 * gender styling, save-button states and a birth date chosen in three fields through one shared
 * bottom panel. Tapping a month, day or year field records which field is active in panelEntity
 * and opens the panel with the presenter's list for it. The panel's click callback stores the
 * chosen index in the matching last…Position field and writes readable text into that field. When
 * the base class asks for the account to be updated, updateAccountObject turns those stored
 * indexes back into values through the presenter and writes a DateTime to the account.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.account.Account
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundStroke
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.validation.AddressContainerValidator
import com.ralvevex.app7548.util.validation.CellPhoneValidator
import com.ralvevex.app7548.util.validation.EmptyEditTextValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import org.joda.time.DateTime
import timber.log.Timber

class SubstanceEditProfileFragment : BaseEditProfileFragment() {

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val emailLabel by view<TextView>(R.id.email_label)
    private val monthEditText by view<EditText>(R.id.month)
    private val dayEditText by view<EditText>(R.id.day)
    private val yearEditText by view<EditText>(R.id.year)
    private val maleRadio by view<View>(R.id.male_radio)
    private val femaleRadio by view<View>(R.id.female_radio)

    private val changePasswordLabel by view<View>(R.id.change_password_label)

    /**
     * Created once in onViewCreated and reused for all three date fields; only its data and
     * panelEntity change between openings.
     */
    private lateinit var bottomPanel: SubstanceProfileEditBirthPanel
    /**
     * Null until a date field is tapped, so a panel click arriving before that is ignored by
     * onPanelItemClick.
     */
    private var panelEntity: PanelEntity? = null

    /**
     * These hold indexes into the presenter's lists, not the values themselves. A null entry means
     * that part was not picked here, so updateAccountObject keeps the existing birthday's value
     * for it.
     */
    private var lastMonthPosition: Int? = null
    private var lastDayPosition: Int? = null
    private var lastYearPosition: Int? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)

        saveAccountButton.background = substanceButtonBg(resources, menuController.getBrandGradient())

        // All three date fields are checked for emptiness, so validation fails unless month, day
        // and year are all filled.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(null, firstNameView, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, lastNameView, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(null, monthEditText, R.string.WRONG_MONTH_VALIDATION))
                .add(EmptyEditTextValidator(null, dayEditText, R.string.WRONG_DAY_VALIDATION))
                .add(EmptyEditTextValidator(null, yearEditText, R.string.WRONG_YEAR_VALIDATION))
                .add(CellPhoneValidator(null, phoneNumberView))
                .add(AddressContainerValidator(addressContainer))

        // The panel is built before the field click listeners below are attached, so the lateinit
        // is set by the time any tap can open it.
        bottomPanel = SubstanceProfileEditBirthPanel.newInstance().apply {
            setOnPanelItemClickListener { onPanelItemClick(it) }
        }

        changePasswordLabel.setOnClickListener(this::onChangePasswordClicked)
        dayEditText.setOnClickListener(this::onDayEditClicked)
        monthEditText.setOnClickListener(this::onMonthEditClicked)
        yearEditText.setOnClickListener(this::onYearEditClicked)
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_edit_profile_substance
    }

    override fun setToolbarTitle(title: String) {
        substanceToolbar.setTitle(title)
    }

    override fun initToolbar() {
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
    }

    /**
     * Both buttons are first reset to a transparent fill and stroke. Gender 0 then gives male the
     * brand gradient and female a grey outline, and 1 does the reverse. Any other value is still
     * stored but leaves both buttons blank.
     */
    override fun setGender(gender: Int) {
        selectedGender = gender

        maleRadio.colorizeBackgroundShape(Color.TRANSPARENT)
        maleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)

        femaleRadio.colorizeBackgroundStroke(Color.TRANSPARENT)
        femaleRadio.colorizeBackgroundShape(Color.TRANSPARENT)

        when (gender) {
            0 -> {
                maleRadio.colorizeBackgroundGradientView(menuController.getBrandGradient())
                femaleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
            1 -> {
                femaleRadio.colorizeBackgroundGradientView(menuController.getBrandGradient())
                maleRadio.colorizeBackgroundStroke(Color.parseColor("#919db5"))
            }
        }
    }

    override fun showPhotoPlaceholder() {
        super.showPhotoPlaceholder()
        photoView.setImageResource(R.color.image_placeholder)
    }

    /**
     * Does nothing with the bitmap in this variant.
     */
    override fun setCoverPhoto(bitmap: Bitmap) {

    }

    override fun hideEmailLayout() {
        emailView.setVisible(false)
        emailLabel.setVisible(false)
    }

    /**
     * If the account has no birthday, the three fields keep whatever text they already hold.
     */
    override fun onListsFilledSuccess() {
        account.birthday()?.let { date ->
            monthEditText.setText(date.monthOfYear().asShortText)
            dayEditText.setText(date.dayOfMonth().asText)
            yearEditText.setText(date.year().asText)
        }
    }

    override fun updateAccountObject() {
        super.updateAccountObject()

        // Unless all three fields have text, the birthday is left as the superclass call set it.
        if (! (monthEditText.text.isNotEmpty() && dayEditText.text.isNotEmpty() && yearEditText.text.isNotEmpty())) {
            return
        }

        // Year and month are applied before the day so the day can be clamped to the final month.
        // Example: picks of day 31, month 2 and year 2001 give a maximum of 28, so the date
        // becomes the 28th of February 2001. The time of day carries over from the existing
        // birthday, or from the current time.
        var date: DateTime = account.birthday() ?: DateTime.now()
        lastYearPosition?.let { date = date.withYear(presenter.getYearByPosition(it)) }
        lastMonthPosition?.let { date = date.withMonthOfYear(presenter.getMonthByPosition(it)) }
        lastDayPosition?.let { position ->
            // Clamp the chosen day to the length of the selected month
            val day = presenter.getDayByPosition(position)
            val max = date.dayOfMonth().maximumValue
            date = date.withDayOfMonth(if (day > max) max else day)
        }

        account.setBirthday(date)
    }

    /**
     * The month text comes from putting the chosen month on today's date and reading only its
     * short month name. The stored position, not this text, is what updateAccountObject uses.
     */
    private fun onPanelItemClick(position: Int) {
        when (panelEntity) {
            PanelEntity.MONTH -> {
                lastMonthPosition = position
                monthEditText.setText(DateTime.now().withMonthOfYear(presenter.getMonthByPosition(position)).monthOfYear().asShortText)
            }
            PanelEntity.DAY -> {
                lastDayPosition = position
                dayEditText.setText(presenter.getDayByPosition(position).toString())
            }
            PanelEntity.YEAR -> {
                lastYearPosition = position
                yearEditText.setText(presenter.getYearByPosition(position).toString())
            }
            null -> Unit
        }
    }

    override fun onAccountSaved(account: Account) {
        Timber.d("onAccountSaved")
        onSaveAccountSuccess(account)
    }

    /**
     * Clicks on the save button are blocked while a request is in flight.
     */
    override fun startRequestAction() {
        saveAccountButton.isClickable = false
    }

    override fun successRequestAction() {
        val button = saveAccountButton
        // After success, clicks are allowed again only after a 2000 ms delay, posted on the button
        // itself.
        button.postDelayed({button.isClickable = true}, 2000)
    }

    /**
     * On error the button is re-enabled at once so the user can retry.
     */
    override fun errorRequestAction() {
        saveAccountButton.isClickable = true
    }

    private fun onChangePasswordClicked(view: View) {
        Timber.d("onChangePasswordClicked $view")
        menuController.getNavigationController().goChangePassword()
    }

    /**
     * Each field opener sets panelEntity before showing the panel, so the click callback writes to
     * the field that opened it.
     */
    private fun onDayEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.DAY
        showDialog(presenter.getDayList())
    }

    private fun onMonthEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.MONTH
        showDialog(presenter.getMonthList())
    }

    private fun onYearEditClicked(view: View) {
        Timber.d("bottomPanel<$this> fragmentManager<$fragmentManager> $view")
        panelEntity = PanelEntity.YEAR
        showDialog(presenter.getYearList())
    }

    /**
     * If fragmentManager is null, the panel is not shown and its data is not set. Otherwise the
     * panel is shown first and given its list afterwards.
     */
    private fun showDialog(dateList: List<CharSequence>) {
        fragmentManager?.apply {
            bottomPanel.show(this, SubstanceProfileEditBirthPanel.TAG)
            bottomPanel.setData(dateList)
        }
    }

    /**
     * Identifies which birth-date field the shared bottom panel is currently serving.
     */
    enum class PanelEntity {
        MONTH, DAY, YEAR
    }

    companion object {
        fun newInstance(): SubstanceEditProfileFragment {
            return SubstanceEditProfileFragment()
        }
    }
}
