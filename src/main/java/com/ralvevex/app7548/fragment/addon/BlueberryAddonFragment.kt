/*
 * Blueberry-styled addon screen. newInstance stores the page id under PAGE_ID_EXTRA, where
 * BaseAddonFragment reads it in onViewCreated, and the overrides supply the blueberry layout, the
 * placeholder image and a toolbar setup that also styles the status bar view.
 */
package com.ralvevex.app7548.fragment.addon

import android.os.Bundle
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.extension.android.view

import kotlin.jvm.JvmStatic

class BlueberryAddonFragment : BaseAddonFragment() {

	companion object {

		@JvmStatic
		fun newInstance(pageId: Int): BlueberryAddonFragment {
			return BlueberryAddonFragment().apply {
				val args = Bundle()
				args.putInt(PAGE_ID_EXTRA, pageId)
				arguments = args
			}
		}
	}

	private val statusBar: View by view(R.id.status_bar)

	override fun initToolbar() {
		// The base class calls this from onViewCreated, after inflation, so statusBar resolves
		// from the blueberry layout.
		initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)
	}

	override fun setToolbarTitle(title: String) {
		toolbar.title = title
	}

	override fun getLayoutRes(): Int {
		return R.layout.fragment_addon_blueberry
	}

	override fun getDefaultImage(): Int {
		return R.drawable.ic_blueberry_placeholder
	}
}
