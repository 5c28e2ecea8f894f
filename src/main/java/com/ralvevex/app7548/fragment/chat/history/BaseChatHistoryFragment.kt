/*
 * Shows the signed-in user's chat conversations in a swipe-to-refresh list, loads them through
 * ChatHistoryPresenter, and reorders them live as messages arrive on EventBus. onAttach takes the
 * MenuController from the host activity. onViewCreated then builds the presenter and recycler and
 * either requests history or sends the user to sign in. Between onResume and onPause the fragment
 * counts as visible and asks the presenter to unregister every listed chat; on pause it registers
 * them again. The adapter's conversations list is shared state, edited in place by the message
 * handler and followed by notify calls, while subclasses supply the layout and how the title is
 * shown.
 */
package com.ralvevex.app7548.fragment.chat.history

import android.content.Context
import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.activity.menu.NavigationController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.base.fragment.BasePresenter
import com.ralvevex.app7548.model.chat.search.chatconversation.ChatConversationModel
import com.ralvevex.app7548.model.chat.search.chatconversation.fromMessage
import com.ralvevex.app7548.model.eventbus.chat.ChatMessageReceivedEvent
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.recycler.adapter.chat.ChatHistoryAdapter
import com.ralvevex.app7548.util.extension.takeIfNotNullNorEmpty
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.showErrorToast
import com.ralvevex.app7548.view.RecyclerViewWithEmptyPlaceholder
import com.ralvevex.app7548.view.chatplaceholder.BaseChatPlaceholderView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

abstract class BaseChatHistoryFragment : BaseFragment(), ChatHistoryContract.View {

    /**
     * The layout from getLayoutRes, the only one inflated here, must contain views with the ids
     * swipe_refresh, recycler, empty_placeholder and start_chat for these delegates.
     */
    private val refreshLayout: SwipeRefreshLayout by view(R.id.swipe_refresh)
    private val recycler: RecyclerViewWithEmptyPlaceholder by view(R.id.recycler)
    protected val placeholder: BaseChatPlaceholderView by view(R.id.empty_placeholder)
    private val startChatBtn: Button by view(R.id.start_chat)

    /**
     * Assigned in onViewCreated; getPresenter or a refresh before that hits an uninitialized
     * lateinit and throws.
     */
    private lateinit var presenter: ChatHistoryContract.Presenter
    private lateinit var adapter: ChatHistoryAdapter

    /**
     * Set in onAttach by casting the host activity, so any host that does not implement
     * MenuController fails with ClassCastException.
     */
    protected lateinit var menuController: MenuController
    private lateinit var navigationController: NavigationController

    /**
     * Decides whether chats are unregistered with the presenter (visible) or re-registered
     * (paused).
     */
    private var isAppVisible: Boolean = false
    /**
     * Becomes true on the first scroll and is never reset, so every later incoming message
     * smoothly scrolls the list to position 0.
     */
    private var shouldAnchorFirstMessage = false

    /**
     * Fallback title for onResume when the menu configuration has no usable chat title.
     */
    val title: String by lazy { getString(R.string.CHAT) }

    override fun getPresenter(): BasePresenter = presenter

    abstract @LayoutRes
    fun getLayoutRes(): Int

    abstract fun setTitle(title: String?)

    override fun isDrawerEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        menuController = activity as MenuController
        navigationController = menuController.navigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Must precede requestChatHistory below, which calls into the presenter.
        presenter = ChatHistoryPresenter(this, menuController)

        startChatBtn.setOnClickListener { startChatWithAdmin() }
        initRecycler()
        // Without a stored token, no history is requested and the user is routed to sign in
        // instead.
        if (menuController.accountManager.isTokenExist)
            requestChatHistory()
        else
            navigationController.goLoginSignIn()
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so onChatMessageReceived only fires while the fragment
        // is started.
        EventBus.getDefault().register(this)
    }

    private fun initRecycler() {
        Timber.d("initRecycler")
        adapter = ChatHistoryAdapter(menuController)

        with (recycler) {
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView?, dx: Int, dy: Int) {
                    shouldAnchorFirstMessage = true
                }
            })
            setHasFixedSize(true)
            setEmptyView(placeholder)
            layoutManager = LinearLayoutManager(activity)
            adapter = this@BaseChatHistoryFragment.adapter
        }

        refreshLayout.setColorSchemeColors(menuController.brandColor)
        // The fragment is the listener, so a pull gesture reaches onRefresh and then
        // requestChatHistory.
        refreshLayout.setOnRefreshListener(this)
    }

    private fun requestChatHistory() {
        Timber.d("requestChatHistory")
        // Clearing the spinner before the request hides it right after a pull instead of waiting
        // for the response.
        refreshLayout.isRefreshing = false
        presenter.requestChatHistory()
    }

    override fun onConversationsReceived(conversations: List<ChatConversationModel>) {
        Timber.d("onConversationsReceived")
        // An empty result only shows the support container; a non-empty one is appended to the
        // adapter.
        if (conversations.isEmpty())
            placeholder.showSupportContainer()
        else {
            adapter.addAll(conversations)
            if (isAppVisible)
                unsubscribeFromAllChatNotifications()
        }
    }

    override fun onConversationsError(errorId: Int?, errorMsg: String?) {
        Timber.e("onConversationsError")
        refreshLayout.isRefreshing = false
        placeholder.showSupportContainer()
        // The non-null assertion throws if the error arrives after the fragment has detached.
        showErrorToast(context!!, errorId, errorMsg)
    }

    private fun scrollToFirstMessageIfNeeded() {
        if (shouldAnchorFirstMessage)
            recycler.smoothScrollToPosition(0)
    }

    private fun unsubscribeFromAllChatNotifications() {
        Timber.d("unsubscribeFromAllChatNotifications")
        // One presenter call per listed conversation; an empty list makes no calls.
        adapter.conversations.forEach {
            presenter.unregisterChat(it.id)
        }
    }

    private fun subscribeToAllChatNotifications() {
        Timber.d("subscribeToAllChatNotifications")
        adapter.conversations.forEach {
            presenter.registerChat(it.id)
        }
    }

    // Moves the message's conversation to the top, or inserts a new one there if it is not listed yet
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChatMessageReceived(event: ChatMessageReceivedEvent) {
        // Edited in place, so each change below is followed by an adapter notify call to keep the
        // rows in step.
        val conversations = adapter.conversations
        conversations.withIndex()
                .firstOrNull { event.chatMessage.conversationId == it.value.id }
                ?.let {
                    // Example: a match at index 3 has its row notified as changed with the event
                    // as payload, is removed and reinserted at 0, and notifyItemMoved(3, 0) shifts
                    // rows 0 to 2 down by one.
                    it.value.lastMessage = event.chatMessage
                    adapter.notifyItemChanged(it.index, event)

                    conversations.removeAt(it.index)
                    conversations.add(0, it.value)
                    adapter.notifyItemMoved(it.index, 0)
                    scrollToFirstMessageIfNeeded()
                } ?: run {
                    // Read before the insert, so it is true when the list already had rows, which
                    // then get notifyItemInserted(0); a previously empty list gets a full
                    // notifyDataSetChanged.
                    val isConversationsEmpty = conversations.isNotEmpty()
                    val conversationModel = fromMessage(event.chatMessage)
                    conversations.add(0, conversationModel)
                    if (isAppVisible)
                        // While visible, the new chat is unregistered like those listed at resume.
                        presenter.unregisterChat(conversationModel.id)

                    if (isConversationsEmpty)
                        adapter.notifyItemInserted(0)
                    else
                        adapter.notifyDataSetChanged()
                    scrollToFirstMessageIfNeeded()
                }
    }

    override fun onResume() {
        super.onResume()
        Timber.d("onResume")
        isAppVisible = true
        unsubscribeFromAllChatNotifications()
        // Prefers the menu configuration's title for the CHAT item; null or empty falls back to
        // title.
        setTitle(menuController.menuConfigStorage()
                .findNavigationItemTitleByType(NavigationItem.MenuType.CHAT)
                .takeIfNotNullNorEmpty() ?: title)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        isAppVisible = false
        // Leaving the foreground re-registers every listed chat with the presenter.
        subscribeToAllChatNotifications()
        refreshLayout.isRefreshing = false
        refreshLayout.destroyDrawingCache()
        refreshLayout.clearAnimation()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onRefresh() {
        Timber.d("onRefresh")
        requestChatHistory()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_fragment_chat_history, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Returns true for the two handled items and false otherwise, so other handlers may take
        // the rest.
        return when (item.itemId) {
            R.id.menu_item_search_user -> {
                navigationController.goChatSearch()
                true
            }
            R.id.menu_item_chat_with_admin -> {
                startChatWithAdmin()
                true
            }
            else -> { false }
        }
    }

    private fun startChatWithAdmin() {
        // The first CLIENT_TO_ADMIN conversation opens its existing room; with none, a new admin
        // chat room is opened. Both the button and the menu item land here.
        adapter.conversations.firstOrNull { it.type == ChatConversationModel.Type.CLIENT_TO_ADMIN }
                ?.let { navigationController.goExistedChatRoom(it) }
                ?: navigationController.goAdminChatRoom()
    }

    companion object {
        val TAG = "BaseChatHistoryFragment"
    }
}
