/*
 * Hosts an addon screen that loads app pages through AddonPresenter and shows them in a ViewPager,
 * either as tabs or as a single page, and lets the user email the sections they select.
 * onViewCreated builds the presenter from the PAGE_ID_EXTRA argument and the MenuController
 * captured in onAttach, then requests the pages. The presenter answers through
 * onAddonRequestSuccess or onAddonRequestError, and each one switches the ViewFlipper child.
 * Section selections arrive as EventBus events while the fragment is between onStart and onStop,
 * and they collect in shareList until a share succeeds. Subclasses supply the layout, the toolbar
 * setup and the title.
 */
package com.ralvevex.app7548.fragment.addon

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ViewFlipper

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.adapter.PagesViewPagerAdapter
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.fragment.addon.page.PageFragment
import com.ralvevex.app7548.model.addon.AppPageModel
import com.ralvevex.app7548.model.addon.PageEmailModel
import com.ralvevex.app7548.model.addon.PageType
import com.ralvevex.app7548.model.addon.TabsItem
import com.ralvevex.app7548.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app7548.util.hideKeyboard
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundGradientView
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.util.toast.showToast
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.validation.EmailValidator

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import timber.log.Timber

abstract class BaseAddonFragment : BaseFragment(), AddonContract.View {

	companion object {

		@JvmStatic
		val TAG: String = "BaseAddonFragment"
		@JvmStatic
		val PAGE_ID_EXTRA: String = "PAGE_ID_EXTRA"
	}

	protected val toolbar: Toolbar by view(com.google.android.gms.R.id.toolbar)
	/**
	 * Child 1 is shown after a request error and child 2 after success; this class never selects
	 * child 0 itself.
	 */
	protected val viewFlipper: ViewFlipper by view(R.id.addon_view_flipper)
	/**
	 * Assigned in onAttach by casting the host, so a host that is not a MenuController throws
	 * there, before any view exists.
	 */
	protected lateinit var menuController: MenuController

	private val tabLayout: TabLayout by view(R.id.tabs)
	private val refreshLayout: SwipeRefreshLayout by view(R.id.addon_refresh)
	private val pagesViewPager: ViewPager by view(R.id.pages_view_pager)
	private val sharePageContainer: FrameLayout by view(R.id.share_page_container)
	private val sharePageBtn: FrameLayout by view(R.id.share_page_view)
	private val shareEmailEt: EditText by view(R.id.share_email_et)
	/**
	 * Section ids chosen for sharing, changed only by share events. A repeated checked event adds
	 * the id twice, and an unchecked event removes just one occurrence.
	 */
	private val shareList: MutableList<Int> = mutableListOf()

	private lateinit var presenter: AddonContract.Presenter
	private lateinit var emailValidator: EmailValidator
	/**
	 * Stays -1 until onViewCreated reads the argument.
	 */
	private var pageId: Int = -1
	private val defaultToolbarTitle: String by lazy { getString(R.string.LABEL_ADDONS) }

	override fun onAttach(activity: Context?) {
		super.onAttach(activity)
		Timber.d("onAttach")
		menuController = activity as MenuController
	}

	override fun onStart() {
		super.onStart()
		// Paired with unregister in onStop, so share events posted while the fragment is stopped
		// are not received.
		EventBus.getDefault().register(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(getLayoutRes(), container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		Timber.d("onViewCreated")
		// Throws if the fragment was created without an arguments Bundle, as newInstance in
		// subclasses provides.
		pageId = arguments!!.getInt(PAGE_ID_EXTRA)
		presenter = AddonPresenter(this, menuController, pageId)

		emailValidator = EmailValidator(shareEmailEt)

		initToolbar()
		initSwipeRefresh()

		// Sends only when isCanShare passes, passing the current email text and the shareList
		// instance.
		sharePageBtn.setOnClickListener {
			if (isCanShare()) {
				val pageEmailModel = PageEmailModel(shareEmailEt.text.toString(), shareList)
				presenter.sendSharingEmail(pageEmailModel)
			}
		}

		presenter.requestAppPages()
	}

	/**
	 * With nothing selected, this shows an info toast and returns false without checking the
	 * email. Otherwise the answer comes from EmailValidator over shareEmailEt.
	 */
	private fun isCanShare(): Boolean {
		if (shareList.isEmpty()) {
			showToast(context!!, getString(R.string.SELECT_ITEM_TO_SHARE), ToastType.INFO)
			return false
		}
		return emailValidator.isValid()
	}

	override fun getPresenter(): AddonContract.Presenter = presenter

	abstract fun initToolbar()
	abstract fun setToolbarTitle(title: String)
	@LayoutRes abstract fun getLayoutRes(): Int
	abstract fun getDefaultImage(): Int

	private fun initSwipeRefresh() {
		refreshLayout.setColorSchemeColors(menuController.getBrandColor())

		// The fragment is its own listener, so a pull gesture calls onRefresh, which asks for the
		// pages again.
		refreshLayout.setOnRefreshListener(this)
	}

	override fun onResume() {
		super.onResume()
		Timber.d("onResume")
		var title = presenter.getTitle(pageId)
		// Falls back to LABEL_ADDONS when the presenter returns an empty title.
		title = if (title.isEmpty()) defaultToolbarTitle else title

		setToolbarTitle(title)
	}

	override fun onPause() {
		super.onPause()
		Timber.d("onPause")

		// Stops the spinner so it is not left running when the fragment resumes.
		refreshLayout.isRefreshing = false
		refreshLayout.destroyDrawingCache()
		refreshLayout.clearAnimation()
	}

	override fun onRefresh() {
		Timber.d("onRefresh")
		presenter.requestAppPages()
	}

	override fun isDrawerEnabled(): Boolean {
		return true
	}

	override fun onStop() {
		super.onStop()
		EventBus.getDefault().unregister(this)
	}

	override fun onAddonRequestError(errorId: Int?, errorMsg: String?) {
		refreshLayout.isRefreshing = false
		// Leaves pull-to-refresh enabled, so the user can retry from the error child.
		viewFlipper.displayedChild = 1
		showErrorToast(context!!, errorId, errorMsg)
	}

	override fun onAddonRequestSuccess(model: AppPageModel) {
		// Disables pull-to-refresh once content is shown, so no further refresh gestures reach
		// onRefresh.
		refreshLayout.isEnabled = false
		viewFlipper.displayedChild = 2

		initContent(model)
	}

	private fun initContent(model: AppPageModel) {
		initViewPager(model)
	}

	override fun onSharePageFail(errorId: Int?, errorMsg: String?) {
		showErrorToast(context!!, errorId, getString(R.string.SHARE_FAIL))
	}

	override fun onSharePageSuccess() {
		showToast(context!!, getString(R.string.SHARE_SUCCESS), ToastType.SUCCESS)
		shareEmailEt.text.clear()
		shareList.clear()
		// Rebinds the pages so they reflect the cleared selection.
		pagesViewPager.adapter?.notifyDataSetChanged()
		hideKeyboard(menuController.getActivity() as Activity, shareEmailEt)
	}

	@SuppressLint("ClickableViewAccessibility")
	private fun initViewPager(model: AppPageModel) {
		Timber.v("$model")

		val pagesPagerAdapter = PagesViewPagerAdapter(childFragmentManager)
		// The share bar appears only when the model allows sharing by email, tinted with the brand
		// gradient.
		if(model.shareByEmail) {
			sharePageContainer.setVisible(true)
			sharePageBtn.colorizeBackgroundGradientView(menuController.getBrandGradient())
		} else {
			sharePageContainer.setVisible(false)
		}

		// For TABS, each tab gets a PageFragment labelled by its TabsItem. ONE_PAGE hides the tabs
		// and uses only tabs[0], which throws on an empty list. A null viewType leaves the adapter
		// empty.
		when(model.viewType) {
			PageType.TABS -> {
				for (tab: TabsItem in model.tabs) {
					pagesPagerAdapter.addFragment(PageFragment.newInstance(tab.id, model.shareByEmail), tab)
				}
			}
			PageType.ONE_PAGE -> {
				tabLayout.setVisible(false)
				pagesPagerAdapter.addFragment(PageFragment.newInstance(model.tabs[0].id, model.shareByEmail), null)
			}
			null -> {}
		}

		pagesViewPager.adapter = pagesPagerAdapter
		// Builds the tab entries from the adapter that was just set.
		tabLayout.setupWithViewPager(pagesViewPager)
	}

	@Subscribe
	fun onAddSectionToShareListEvent(addSectionToShareListEvent: AddSectionToShareListEvent) {
		// A checked event adds the section id and an unchecked event removes it.
		if(addSectionToShareListEvent.isChecked) {
			shareList.add(addSectionToShareListEvent.sectionId)
		} else {
			shareList.remove(addSectionToShareListEvent.sectionId)
		}
		Timber.v("$shareList")
	}
}
