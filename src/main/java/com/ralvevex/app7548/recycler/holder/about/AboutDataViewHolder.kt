/*
 * Shows one about-screen section with its logo, title and data lines joined one per line, and
 * passes the section's type to the listener when the row is tapped.
 */
package com.ralvevex.app7548.recycler.holder.about

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.about.appdata.AppDataModel
import com.ralvevex.app7548.model.about.appdata.SectionType

class AboutDataViewHolder(private val root: View, internal val listener: (sectionType: SectionType) -> Unit) : RecyclerView.ViewHolder(root) {
    /**
     * Read with a null-safe call, so a layout without the logo view simply skips the image.
     */
    private val sectionIv = root.findViewById<ImageView>(R.id.section_logo_iv)
    private val sectionNameTv = root.findViewById<TextView>(R.id.section_name_tv)
    private val dataListTv = root.findViewById<TextView>(R.id.data_list_tv)

    fun bind(appDataModel: AppDataModel) {
        sectionIv?.setImageResource(appDataModel.sectionLogoId)
        sectionNameTv.setText(appDataModel.sectionTitleId)
        dataListTv.text = TextUtils.join("\n", appDataModel.dataList)

        // Replaced on every bind, so a recycled holder reports only the section it last showed.
        root.setOnClickListener { view -> listener(appDataModel.sectionType) }
    }
}
