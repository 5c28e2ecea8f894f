/*
 * Shows delivery providers as a list dialog and reports the tapped one. newInstance puts the list
 * in the arguments and keeps the listener in a field. onCreateDialog reads the list back, falling
 * back to an empty list, and uses the field's listener or otherwise the parent fragment if it
 * implements the listener interface.
 */
package com.ralvevex.app7548.fragment.shop.finalize.deliveryprovider

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.settings.deliveryprovider.DeliveryProvider

/**
 * Lists the delivery providers by name; a tap hands the provider to the listener.
 */
class DeliveryProviderDialogFragment : DialogFragment() {

    interface OnSelectProviderListener {
        fun onProviderSelected(provider: DeliveryProvider?)
    }

    /**
     * Kept only in memory, so it is null after the fragment is recreated, while the providers in
     * the arguments survive.
     */
    private var listener: OnSelectProviderListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A missing or wrongly typed argument gives an empty list and an empty dialog instead of a
        // crash.
        @Suppress("UNCHECKED_CAST")
        val providers = arguments?.getSerializable(PROVIDERS_EXTRA) as? ArrayList<DeliveryProvider> ?: arrayListOf()
        // After a recreation the listener is the fragment that shows this dialog.
        val listener = listener ?: parentFragment as? OnSelectProviderListener
        return AlertDialog.Builder(context!!)
                .setTitle(R.string.DELIVERY_PROVIDER)
                .setItems(providers.map { it.name }.toTypedArray<CharSequence>()) { _, which ->
                    listener?.onProviderSelected(providers[which])
                }
                .create()
    }

    companion object {
        val TAG: String = DeliveryProviderDialogFragment::class.java.simpleName
        private const val PROVIDERS_EXTRA = "PROVIDERS_EXTRA"

        @JvmStatic
        fun newInstance(providers: ArrayList<DeliveryProvider>, listener: OnSelectProviderListener) =
                DeliveryProviderDialogFragment().apply {
                    // The listener lives in the field, and only the serializable list goes into
                    // the arguments.
                    this.listener = listener
                    arguments = Bundle().apply { putSerializable(PROVIDERS_EXTRA, providers) }
                }
    }
}
