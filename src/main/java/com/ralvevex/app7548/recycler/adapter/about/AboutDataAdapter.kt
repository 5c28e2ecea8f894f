/*
 * Adapter that shows app data sections, inflating each row from the layout id given by the menu
 * controller's main template and passing the section-click callback to every holder. addAll
 * replaces the whole list and triggers a full rebind, so callers hand over the complete set each
 * time.
 */
package com.ralvevex.app7548.recycler.adapter.about

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.about.appdata.AppDataModel
import com.ralvevex.app7548.model.about.appdata.SectionType
import com.ralvevex.app7548.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class AboutDataAdapter(private val menuController: MenuController,
                       private val onSectionClicked: ((SectionType) -> Unit)) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * Owned by the adapter: addAll copies the caller's elements in and keeps no reference to the
     * caller's list.
     */
    private val appDataModels = ArrayList<AppDataModel>()

    fun addAll(appDataModels: List<AppDataModel>) {
        this.appDataModels.clear()
        this.appDataModels += appDataModels
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder =
            AboutDataViewHolder(parent.inflate(menuController.mainTemplate.getAppDataLayoutId()), onSectionClicked)

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) =
            holder.bind(appDataModels[position])

    override fun getItemCount(): Int =
            appDataModels.size
}
