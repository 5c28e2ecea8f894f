/*
 * View side of a paginated list, told by its presenter to end the loading indicator.
 */
package com.ralvevex.app7548.fragment

interface BasePaginationListView {

    fun hideLoading()
}
