/*
 * Adapts a list of LoginTypeModel items into LoginSocialViewHolder rows inflated from
 * item_social_login. Each holder receives the base contract and the click callback given to this
 * adapter's constructor.
 */
package com.ralvevex.app7548.recycler.adapter.login

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.network.LoginTypeModel
import com.ralvevex.app7548.util.extension.android.inflate

class LoginTypesAdapter(private val baseContract: BaseContract, private val onSocialLoginClicked: (LoginTypeModel) -> Unit)
                                                : RecyclerView.Adapter<LoginSocialViewHolder>() {

    private val loginTypes: MutableList<LoginTypeModel> = ArrayList()

    /**
     * Replaces rather than appends: the list is cleared first and the whole view is refreshed.
     */
    fun addAll(loginTypes: List<LoginTypeModel>) {
        this.loginTypes.clear()
        this.loginTypes.addAll(loginTypes)
        notifyDataSetChanged()
    }

    /**
     * The second parameter is the view type, named position here. It is unused because every row
     * shares one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): LoginSocialViewHolder {
        return LoginSocialViewHolder(viewGroup.inflate(R.layout.item_social_login), baseContract, onSocialLoginClicked)
    }

    override fun onBindViewHolder(holder: LoginSocialViewHolder, position: Int) {
        val typesModel = loginTypes[position]
        holder.bind(typesModel)
    }

    override fun getItemCount(): Int {
        return loginTypes.size
    }
}
