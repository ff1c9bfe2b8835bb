/*
 * Lets the user pick one favorite receiver for a mini link device from two paged lists, friends
 * and chats, and returns the chosen id as the activity result. onContentChanged resolves the
 * device from intent extras and sets up the toolbar, the confirm button and a two-page pager of
 * TalkFragment. Each fragment owns a TalkAdapter that loads rows through connectApi with RxJava.
 * Friends are paged by offset, while chats are fetched once and then cached. Tapping a row writes
 * the activity-wide selection, which enables confirm. A connection listener is attached in
 * onResume and removed in onPause.
 */
package com.kakao.i.connect.device.config

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.accessory.AbsAccessory
import com.kakao.i.accessory.AccessoriesManager
import com.kakao.i.accessory.ConnectionStateChangeListener
import com.kakao.i.accessory.minilink.MiniLinkDevice
import com.kakao.i.accessory.minilink.RemoteMiniLinkDevice
import com.kakao.i.connect.R
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.TalkResult
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.BaseFragment
import com.kakao.i.connect.databinding.ActivityTalkFriendsBinding
import com.kakao.i.connect.databinding.FragmentTalkFriendsChatsBinding
import com.kakao.i.connect.util.AppUtils
import com.squareup.picasso.Picasso
import arrow.core.Either
import arrow.core.flatMap
import arrow.core.right
import arrow.core.rightIfNotNull
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Screen state is one device plus one selected receiver id, shared by both pages.
 */
class TalkFriendsListActivity : BaseActivity() {

    /**
     * Registered only between onResume and onPause; losing the pairing sends the user to the
     * device list.
     */
    private val connectionListener = object : ConnectionStateChangeListener {
        override fun onUnpaired(accessory: AbsAccessory) {
            getLogger().d("TalkFriendsListActivity onUnpaired()")
            AppUtils.goDeviceListActivity(this@TalkFriendsListActivity)
        }

        override fun onConnectionStateChanged(accessory: AbsAccessory, state: Int) {
            getLogger().d("TalkFriendsListActivity onConnectionStateChanged() $state")
        }
    }

    private lateinit var binding: ActivityTalkFriendsBinding
    /**
     * Set in onContentChanged; stays null when the extras cannot be resolved to a device.
     */
    private var miniLinkDevice: MiniLinkDevice? = null

    /**
     * The setter keeps the confirm button in step with the value, enabling it only for a non-null,
     * non-empty id.
     */
    private var selection: String? = null
        set(value) {
            field = value
            setConfirmButtonEnabled(!value.isNullOrEmpty())
        }

    /**
     * setContentView triggers onContentChanged, where the rest of the setup runs, so binding must
     * be assigned before setContentView is called.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTalkFriendsBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun onPause() {
        super.onPause()
        miniLinkDevice?.run {
            // Unregisters the listener so that no unpair navigation happens while the screen is
            // not in front.
            minusAssign(connectionListener)
        }
    }

    override fun onResume() {
        super.onResume()
        miniLinkDevice?.run {
            // The membership check keeps repeated resume cycles from registering the same listener
            // twice.
            if (!this.containsConnectionListener(connectionListener)) {
                plusAssign(connectionListener)
            }
        }
    }

    override fun onContentChanged() {
        super.onContentChanged()

        // A local device is looked up by serial; a remote one is rebuilt from the intent extras.
        val result = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL")
            .rightIfNotNull { IllegalStateException("accessory's serial is not specified...") }
            .flatMap { serial ->
                if (intent?.getBooleanExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", true) == true) {
                    // A missing EXTRA_IS_LOCAL defaults to true, so this serial lookup is the path
                    // taken.
                    AccessoriesManager.miniLinkOfSerial(serial)
                        .rightIfNotNull { IllegalStateException("cannot find mini link with serial $serial") }
                } else {
                    // Both a missing type extra and a lookup yielding null fall back to MINILINK.
                    val type = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE")?.let {
                        MiniLinkDevice.Type.findByEndpointType(it)
                    } ?: MiniLinkDevice.Type.MINILINK
                    RemoteMiniLinkDevice().also { remote ->
                        remote.miniLinkDeviceType = type
                        remote.serialNumber = serial
                        // A missing owner extra becomes an empty string rather than null.
                        remote.ownerId = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID").orEmpty()
                        remote.talkFavoriteReceiver = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER")
                    }.right()
                }
            }
        when (result) {
            is Either.Right -> {
                miniLinkDevice = result.value as MiniLinkDevice
            }
            is Either.Left -> {
                // finish() does not return from this method, so the toolbar and pager below are
                // still set up.
                showError(IllegalStateException("accessory is not specified...", result.value))
                finish()
            }
        }

        binding.toolbar.root.setBackgroundColor(Color.WHITE)
        showNavigationButton(null)
        showConfirmButton()
        // Starting from the device's current receiver shows its row as checked and enables confirm
        // when that id is non-empty.
        selection = intent?.getStringExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER")
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page is resumed, so its
        // onResume refresh runs each time it becomes current.
        binding.viewPager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int): Fragment {
                // Position 0 is friends and any other position is chats; getCount limits this to
                // positions 0 and 1.
                return if (position == TYPE_FRIENDS) {
                    TalkFragment(TYPE_FRIENDS)
                } else {
                    TalkFragment(TYPE_CHATS)
                }
            }

            override fun getCount(): Int = 2
        }
        binding.tab.setupWithViewPager(binding.viewPager)
        // setupWithViewPager creates one tab per page, and tab indexes match the TYPE constants
        // used as page positions.
        binding.tab.getTabAt(TYPE_FRIENDS)?.text = getString(R.string.remoten_talk_friends_tab_friends)
        binding.tab.getTabAt(TYPE_CHATS)?.text = getString(R.string.remoten_talk_friends_tab_chats)
    }

    /**
     * A null or blank selection does nothing and leaves the screen open. Otherwise the id is
     * returned with RESULT_OK and the activity finishes.
     */
    override fun onConfirm() {
        selection?.let {
            if (it.isBlank()) {
                null
            } else {
                it
            }
        }?.let {
            getLogger().d("Vendor.HeyKakao.Talk.FavoriteReceiverId = $it")
            setResult(Activity.RESULT_OK, Intent().putExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER", it))
            finish()
        }
    }

    class TalkFragment(
        type: Int = TYPE_FRIENDS
    ) : BaseFragment<TalkFriendsListActivity, FragmentTalkFriendsChatsBinding>() {

        /**
         * The constructor type is stored as an argument, and the adapter reads it back from there.
         */
        init {
            // A fragment restored after the activity is recreated is built without arguments and
            // then gets its saved arguments back, so the type is read from them.
            arguments = Bundle().apply { putInt(EXTRA_TYPE, type) }
        }

        /**
         * The lazy initializer reads the type from arguments, so it is only valid once the
         * fragment has them; NONE mode assumes main-thread access.
         */
        private val adapter by lazy(LazyThreadSafetyMode.NONE) { TalkAdapter(requireArguments().getInt(EXTRA_TYPE)) }

        override fun onResume() {
            super.onResume()
            // The selection may have changed on the other page, so the rows are redrawn to update
            // their check marks.
            adapter.notifyDataSetChanged()
        }

        override fun onDestroyView() {
            // Stops any in-flight request and the keyword subscription before the view goes away.
            adapter.dispose()
            super.onDestroyView()
        }

        override fun inflateBinding(inflater: LayoutInflater): FragmentTalkFriendsChatsBinding {
            return FragmentTalkFriendsChatsBinding.inflate(inflater)
        }

        override fun onInitView(activity: TalkFriendsListActivity,
                                binding: FragmentTalkFriendsChatsBinding
        ) {
            binding.recyclerView.adapter = adapter
            // Offset 0 clears the list and loads from the start.
            adapter.load(0)
        }

        inner class TalkAdapter(val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            /**
             * Rows currently shown; load appends to this list and clears it when the offset is 0.
             */
            val items = mutableListOf<TalkResult.Item>()
            var totalCount = 0L
            /**
             * Only the friends path can set this to true; the chats and search paths set it to
             * false.
             */
            var hasMore = false
            private var loadDisposable: Disposable? = null
            private var searchKeywordDisposable: Disposable? = null
            private var keyword: String? = null
            private val keywordSubject = PublishSubject.create<String>()
            /**
             * The first chats response is kept so later keyword-free reloads of chats skip the
             * network.
             */
            private var cachedItems: List<TalkResult.Item>? = null

            override fun getItemViewType(position: Int): Int {
                // Every row uses the same view type, so each row gets the friend/chat layout.
                return 1
            }

            override fun getItemCount(): Int {
                return 0 + items.size
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                return when (viewType) {
                    0 -> {
                        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_talk_search, parent, false)
                        (view.findViewById<View>(R.id.search) as TextView).addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable?) {
                                keywordSubject.onNext(s.toString())
                            }

                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                            }

                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                            }
                        })
                        keywordSubject.debounce(500, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                                keyword = it
                                load(0, keyword)
                            }.also { searchKeywordDisposable = it }
                        SearchHolder(view)
                    }
                    else -> {
                        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_talk_friend_chat, parent, false)
                        FriendViewHolder(view)
                    }
                }
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                when (holder) {
                    is FriendViewHolder -> {
                        items.getOrNull(position)?.let {
                            holder.bind(it)
                        }
                        // Page in more friends when the list nears its end.
                        if (hasMore && keyword.isNullOrBlank() && position == items.size - 20 &&
                            totalCount > items.size) {
                            // This fires only when binding exactly the row 20 before the end. For
                            // example, with 50 items, binding position 30 calls load(50) if
                            // hasMore is set and totalCount exceeds 50.
                            load(items.size)
                        }
                    }
                }
            }

            internal fun load(offset: Int, keyword: String? = null) {
                // Cancelling the previous request ensures that only the latest load writes to
                // items.
                loadDisposable?.dispose()
                if (0 == offset) {
                    items.clear()
                }
                if (keyword.isNullOrBlank()) {
                    // Deferring moves the cache check and API call to subscription time, after the
                    // previous load was disposed.
                    Single.defer {
                        if (type == TYPE_FRIENDS) {
                            connectApi.getTalkFriends(offset).map { response ->
                                Result(response.items, response.totalCount, response.favoriteCount, response.hasMore)
                            }
                        } else {
                            cachedItems?.let { cachedItems ->
                                Single.just(Result(cachedItems, cachedItems.size.toLong(), 0, false))
                            } ?: connectApi.getTalkChats().map { response ->
                                this.cachedItems = response.items
                                Result(response.items, response.totalCount, response.favoriteCount, false)
                            }
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy({}, {
                            totalCount = it.totalCount
                            items.addAll(it.items)
                            hasMore = it.hasMore
                            if (offset == 0) {
                                notifyDataSetChanged()
                            } else {
                                // Appended rows are announced as a range. For example, offset 50
                                // with 30 new items inserts positions 50 to 79.
                                notifyItemRangeInserted(offset, it.items.size)
                            }
                        }).also { loadDisposable = it }
                } else {
                    // Search results are not paged, so clearing hasMore stops the scroll trigger
                    // in onBindViewHolder.
                    hasMore = false
                    Single.defer {
                        if (type == TYPE_FRIENDS) {
                            connectApi.searchTalkFriends(keyword)
                        } else {
                            connectApi.searchTalkChats(keyword)
                        }
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribeBy({}, {
                            items.addAll(it.getRefinedResult())
                            // For searches the total is simply what was received.
                            totalCount = items.count().toLong()
                            notifyDataSetChanged()
                        }).also { loadDisposable = it }
                }
            }

            /**
             * Common shape for friends and chats responses; favoriteCount is carried along but not
             * read here.
             */
            inner class Result(
                val items: List<TalkResult.Item>,
                val totalCount: Long,
                val favoriteCount: Long,
                val hasMore: Boolean
            )

            internal fun dispose() {
                loadDisposable?.dispose()
                searchKeywordDisposable?.dispose()
            }

            private inner class SearchHolder(view: View) : RecyclerView.ViewHolder(view)

            private inner class FriendViewHolder(view: View) : RecyclerView.ViewHolder(view) {

                private val profile = view.findViewById<ImageView>(R.id.profile)
                private val title = view.findViewById<TextView>(R.id.title)
                private val checked = view.findViewById<ImageView>(R.id.checked)

                fun bind(item: TalkResult.Item) {
                    Picasso.get()
                        .load(item.etc?.thumbnailImage?.takeIf { !it.isBlank() } ?: item.imageUrl)
                        .into(profile)
                    title.text = item.title
                    itemView.setOnClickListener {
                        // Writing the activity's selection also updates the confirm button.
                        // Redrawing all rows moves the check mark to this row.
                        activity?.selection = item.favoriteReceiverId
                        notifyDataSetChanged()
                    }
                    checked
                        .setImageResource(if (activity?.selection == item.favoriteReceiverId) {
                            R.drawable.ico_set_check_on2
                        } else {
                            R.drawable.ico_set_check_off
                        })
                }
            }
        }
    }

    companion object {
        /**
         * These values double as pager positions, tab indexes and the fragment's type argument.
         */
        private const val TYPE_FRIENDS = 0
        private const val TYPE_CHATS = 1
        /**
         * Bundle key for the fragment's list type.
         */
        private const val EXTRA_TYPE = "TYPE"

        private const val SEARCH_ENABLED = false

        private fun getLogger() = Timber.tag("TalkFriendsListActivity")

        /**
         * Writes the extras that onContentChanged reads back; the owner id is added only for
         * remote devices.
         */
        fun newIntent(context: Context, miniLinkDevice: MiniLinkDevice) =
            Intent(context, TalkFriendsListActivity::class.java)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_SERIAL", miniLinkDevice.serialNumber)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_DEVICE_TYPE", miniLinkDevice.type)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_IS_LOCAL", miniLinkDevice.isLocal)
                .putExtra("com.kakao.i.accessory.minilink.EXTRA_FAVORITE_RECEIVER", miniLinkDevice.talkFavoriteReceiver).apply {
                    (miniLinkDevice as? RemoteMiniLinkDevice)?.let {
                        putExtra("com.kakao.i.accessory.minilink.EXTRA_OWNER_ID", it.ownerId)
                    }
                }
    }
}
