/*
 * Shows the detail screen for one plugin service whose bot id arrives in the launching intent.
 * onCreate reads the id and inflates the layout, then doAfterCheckingPermissions fetches the
 * plugin and hands it to updateUi, which calls one update method per screen section: header,
 * login, update notice, usage examples, detail rows, link buttons and test mode. Usage examples go
 * through a private adapter that shows at most MAX_ITEMS rows until it is expanded. For test
 * plugins, a switch mirrors the server-side activation, and its listener reverts the switch when
 * the change request fails. Page tracking is dropped until the first successful load sets isReady.
 */
package com.kakao.i.connect.service.plugin

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.RecyclerView
import com.kakao.i.appserver.ApiException
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.Plugin
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.base.item.Description
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.base.item.SimpleSwitch
import com.kakao.i.connect.databinding.ActivityPluginBinding
import com.kakao.i.connect.databinding.PluginDetailRowBinding
import com.kakao.i.connect.device.config.injectTo
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.service.inhouse.PlusMessageSentActivity
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import com.squareup.picasso.Picasso
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import kotlin.math.min
import timber.log.Timber

class PluginActivity : BaseActivity() {

    companion object {
        /**
         * Intent key for the bot id; onCreate finishes the screen when it is missing.
         */
        const val EXTRA_ID = "extra.plugin.id"
        /**
         * Number of usage rows shown before expansion; more rows than this also make the "more"
         * button appear.
         */
        const val MAX_ITEMS = 3

        /**
         * The id may be null here, in which case the started screen shows a toast and closes
         * itself.
         */
        @JvmStatic
        fun newIntent(context: Context, id: String?): Intent =
            Intent(context, PluginActivity::class.java).putExtra(EXTRA_ID, id)
    }

    override val tiaraPage: Tiara.Event = Tiara.pageOf("플러그인 서비스 상세", "servicesetting", "pluginservice")

    /**
     * Binding only has an effect when the inflated row is a TextView; the safe cast skips any
     * other view.
     */
    private class UsageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(item: String, callSigns: Array<String>?) {
            (itemView as? TextView)?.apply {
                try {
                    // the first call sign found in the text is shown in bold
                    text = SpannableStringBuilder().append("\"").append(run {
                        // Call signs are tried in array order, not by position in the text, and
                        // every occurrence of the first one that matches is wrapped in bold tags.
                        // For example, item "hi hello" with callSigns ["hello"] renders as hi
                        // <b>hello</b> in quotes. The whole item goes through Html.fromHtml, so
                        // any markup already in it is also interpreted. If nothing matches, the
                        // item is shown as plain text.
                        callSigns?.forEach { if (item.contains(it)) return@run Html.fromHtml(item.replace(it, "<b>$it</b>", false)) }
                        item
                    }).append("\"")
                } catch (e: Throwable) {
                    // On any failure, including one from HTML parsing, the row falls back to the
                    // quoted plain text.
                    text = SpannableStringBuilder().append('"').append(item).append('"')
                    Timber.w(e, "bind() failed; fallback applied")
                }
            }
        }
    }

    private class UsageAdapter : RecyclerView.Adapter<UsageViewHolder>() {

        /**
         * A null array counts as zero items in getItemCount.
         */
        private var items: Array<String>? = null
        private var callSigns: Array<String>? = null

        /**
         * Both arrays are replaced and every row is rebound; the expanded flag is not reset here.
         */
        fun setData(items: Array<String>?, callSigns: Array<String>?) {
            this.items = items
            this.callSigns = callSigns
            notifyDataSetChanged()
        }

        /**
         * Read by getItemCount, so it must be set to true before expandItemList runs; otherwise
         * the inserted range would not match the item count.
         */
        var expanded: Boolean = false

        fun expandItemList() {
            // Example: with 5 items, hidden = 5 - 3 = 2, so row 2 is rebound and rows 3 and 4 are
            // announced as inserted. With 3 or fewer items nothing is notified.
            val hidden = (items?.size ?: 0) - MAX_ITEMS
            if (hidden > 0) {
                notifyItemChanged(MAX_ITEMS - 1)
                notifyItemRangeInserted(MAX_ITEMS, hidden)
            }
        }

        override fun onBindViewHolder(holder: UsageViewHolder, position: Int) {
            holder.bind(items?.get(position) ?: "", callSigns)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UsageViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_plugin_suggest, parent, false)
        )

        /**
         * Example: 5 items give 3 rows while collapsed and 5 once expanded; null items give 0.
         */
        override fun getItemCount() = if (expanded) items?.size ?: 0 else min(items?.size ?: 0, MAX_ITEMS)
    }

    private lateinit var binding: ActivityPluginBinding
    private lateinit var botId: String
    /**
     * Holds only the plugin load request, apart from the shared disposables; it is disposed on
     * pause and before each new load.
     */
    private var disposable: Disposable? = null

    /**
     * Becomes true only after the first successful load; until then trackPage ignores calls.
     */
    private var isReady = false

    /**
     * Sends the switch state to the server and writes the server's answer back onto the switch.
     */
    private val editModeChangeListener = object : CompoundButton.OnCheckedChangeListener {

        // Stays true until the request's doFinally runs, which is after the subscribe callback.
        // Setting isChecked inside the callback therefore re-enters this method and returns early
        // instead of sending a second request. Toggles made while a request is in flight are also
        // ignored.
        private var broadcasting = false

        override fun onCheckedChanged(button: CompoundButton?, checked: Boolean) {
            if (broadcasting) return
            broadcasting = true
            connectApi.setPluginServiceActivation(botId, checked)
                .doFinally { broadcasting = false }
                .subscribe { result, error ->
                    val activation = if (error == null) result.activation else {
                        // A 409 response gets a dialog; any other error gets a short toast. In
                        // both cases the activation falls back to the opposite of the requested
                        // state, so the switch is reverted.
                        if (error is ApiException && error.code == 409) {
                            AlertDialog.Builder(this@PluginActivity)
                                .setTitle(R.string.plugin_edit_mode_error_409_title)
                                .setMessage(R.string.plugin_edit_mode_error_409_message)
                                .setPositiveButton(R.string.confirm, null)
                                .show()
                        } else {
                            Toast.makeText(
                                this@PluginActivity,
                                R.string.plugin_edit_mode_error_general_message,
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                        !checked
                    }
                    // Example: the user turns the switch on but the server reports false, so the
                    // switch is set back to off. This assignment is swallowed by the broadcasting
                    // guard.
                    if (activation != checked) {
                        button?.isChecked = activation
                    }
                }
                .addTo(disposables)
        }
    }

    private val recentUpdateLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        // Checks whether the last laid-out line of the notice is ellipsized. A notice longer than
        // the 3-line limit shows the "more" button; after the limit is lifted, the next layout
        // hides it again. With no layout yet, the count is treated as 0 and the button is hidden.
        val ellipsisCount = binding.recentUpdate.layout?.getEllipsisCount(binding.recentUpdate.lineCount - 1) ?: 0
        binding.moreRecentUpdate.visibility = if (ellipsisCount > 0) View.VISIBLE else View.GONE
    }

    /**
     * Appends one title/description row to the details container, so rows appear in call order.
     * When linkify is set, a "tel:" or "mailto:" prefix (matched in any case) is cut off by its
     * exact length, 4 or 7 characters, and the rest is linked as a phone number or email address.
     * Any other text is scanned for web URLs.
     */
    private fun addDetail(title: Int, description: CharSequence, linkify: Boolean = false) {
        val row = PluginDetailRowBinding.inflate(LayoutInflater.from(this))
        row.title.text = getString(title)
        if (linkify) {
            when {
                description.startsWith("tel:", ignoreCase = true) -> {
                    row.description.text = description.subSequence(4, description.length).toString()
                    LinkifyCompat.addLinks(row.description, Linkify.PHONE_NUMBERS)
                }
                description.startsWith("mailto:", ignoreCase = true) -> {
                    row.description.text = description.subSequence(7, description.length).toString()
                    LinkifyCompat.addLinks(row.description, Linkify.EMAIL_ADDRESSES)
                }
                else -> {
                    row.description.text = description
                    LinkifyCompat.addLinks(row.description, Linkify.WEB_URLS)
                }
            }
        } else {
            row.description.text = description
        }
        binding.details.addView(row.root)
    }

    private fun updateButtonsUi(plugin: Plugin) {
        // The container is cleared first, so repeated loads do not stack buttons.
        binding.buttons.removeAllViews()
        // Holds label/action pairs, one added only for each item the plugin actually has: a
        // privacy URL, a terms URL or FAQs.
        val list = ArrayList<Pair<Int, () -> Unit>>()
        val privacyUrl = plugin.privacyUrl
        if (!privacyUrl.isNullOrEmpty()) {
            list += R.string.plugin_privacy to {
                trackClick {
                    click.apply {
                        copy = "개발자 개인보호 정책"
                        layer("etc", "privacy")
                    }
                }
                startActivity(BaseWebViewActivity.newIntent(this, null, privacyUrl.toString()))
            }
        }
        val termsUrl = plugin.termsUrl
        if (!termsUrl.isNullOrEmpty()) {
            list += R.string.plugin_agreement to {
                trackClick {
                    click.apply {
                        copy = "서비스 이용약관"
                        layer("etc", "terms")
                    }
                }
                startActivity(BaseWebViewActivity.newIntent(this, null, termsUrl.toString()))
            }
        }
        if (!plugin.faqs.isNullOrEmpty()) {
            list += R.string.plugin_help to {
                trackClick {
                    click.apply {
                        copy = "서비스 도움말"
                        layer("etc", "help")
                    }
                }
                startActivity(PluginFaqActivity.newIntent(this, plugin.id, plugin.name))
            }
        }
        for ((index, pair) in list.withIndex()) {
            // Dividers go between rows only. For example, terms plus FAQs gives two rows with one
            // divider.
            if (index != 0) {
                binding.buttons.addView(Divider().inflator()(layoutInflater, binding.buttons, false).root)
            }
            val item = SimpleItem(pair.first, "", action = { pair.second() })
            val view = item.inflator()(layoutInflater, binding.buttons, false).let {
                item.injectTo(it)
                it.root
            }
            binding.buttons.addView(view)
        }
    }

    /**
     * Rows are rebuilt in a fixed order: call signs, category, provider, contacts and account-link
     * guide. The provider row is always added, blank when there is no vendor. Call signs are
     * joined with ", ", and an empty array still produces an empty row.
     */
    private fun updateDetailsUi(plugin: Plugin) {
        binding.details.removeAllViews()
        plugin.invocationWords?.let {
            addDetail(R.string.plugin_call_sign, it.joinToString(", "))
        }
        whenNotEmpty(plugin.category) {
            addDetail(R.string.plugin_category, it)
        }
        addDetail(R.string.plugin_provider, plugin.vendor ?: "")
        whenNotEmpty(plugin.contacts) {
            addDetail(R.string.plugin_contact, it, true)
        }
        // The guide row needs only a known membership state, either true or false, on the first
        // account link.
        if (plugin.hasAccountLink && plugin.accountLinks?.getOrNull(0)?.isMember != null) {
            addDetail(R.string.plugin_guide, getString(R.string.plugin_login_detail_message))
        }
    }

    /**
     * The login section is shown only when the plugin has an account link whose first entry
     * reports isMember == false; true, null or a missing link keeps it hidden. A tap opens the
     * profile plugin named by the link, then shows the message-sent screen or the error.
     */
    private fun updateLoginUi(plugin: Plugin) {
        var visibility = View.GONE
        if (plugin.hasAccountLink) {
            plugin.accountLinks?.getOrNull(0)?.let { link ->
                if (link.isMember == false) {
                    binding.login.setOnClickListener {
                        trackClick {
                            click.apply {
                                copy = "로그인"
                                layer("serviceinfo", "login")
                            }
                        }
                        api.openProfilePlugin(link.name ?: "").subscribe({
                            startActivity(PlusMessageSentActivity.newIntent(this, R.string.plugin_plus_message))
                        }, { showError(it) })
                    }
                    visibility = View.VISIBLE
                }
            }
        }
        binding.loginContainer.visibility = visibility
    }

    private fun updateMiscellaneousUi(plugin: Plugin) {
        // Test plugins get the test badge; all others have the badge hidden.
        if (plugin.isTest) {
            binding.badge.visible()
            binding.badge.setImageResource(R.drawable.img_test_item)
        } else {
            binding.badge.gone()
        }
        Picasso.get().load(plugin.imageUrl).placeholder(R.drawable.image_placeholder).into(binding.image)
        binding.name.text = plugin.name ?: ""
        // Tags are set only when there are any; otherwise the tag view is hidden.
        if (!plugin.searchTags.isNullOrEmpty()) {
            binding.tags.chips = plugin.searchTags
        } else {
            binding.tags.visibility = View.GONE
        }
        binding.description.text = plugin.description ?: ""
    }

    private fun updateNoticeUi(plugin: Plugin) {
        val updateNotice = plugin.updateNotice
        if (updateNotice.isNullOrEmpty()) {
            binding.recentUpdateHeader.gone()
            binding.recentUpdate.gone()
            binding.moreRecentUpdate.gone()
        } else {
            binding.recentUpdateHeader.visible()
            binding.recentUpdate.visible()
            // Each load collapses the notice back to 3 lines with an end ellipsis. Whether the
            // "more" button is visible is then decided by recentUpdateLayoutListener.
            binding.recentUpdate.maxLines = 3
            binding.recentUpdate.ellipsize = TextUtils.TruncateAt.END
            binding.recentUpdate.text = updateNotice
            binding.moreRecentUpdate.setOnClickListener {
                trackClick {
                    action.name = "최신 업데이트 더보기 클릭"
                    click.apply {
                        copy = "더보기"
                        layer("updateinfo", "more")
                    }
                }
                // Lifting the line limit causes a relayout, and the layout listener then hides the
                // "more" button.
                binding.recentUpdate.maxLines = Integer.MAX_VALUE
            }
        }
    }

    private fun updateTestModeUi(plugin: Plugin) {
        // The test-mode section stays hidden until the activation state has loaded, and stays
        // hidden for plugins that are not test plugins.
        binding.editModeContainer.gone()
        if (plugin.isTest) {
            // edit-mode description
            Description(R.string.plugin_edit_mode_message).injectTo(binding.editModeDescription)
            // edit-mode switch
            binding.editModeSwitchContainer.switchWidget.apply {
                // The listener is removed before setup, so state changes made while injecting the
                // switch do not send activation requests.
                setOnCheckedChangeListener(null)
                SimpleSwitch(R.string.plugin_edit_mode_switch_title, { true }, { false })
                    .injectTo(binding.editModeSwitchContainer)
            }
            connectApi.getPluginServiceActivations(botId).subscribe({ result ->
                binding.editModeContainer.visible()
                binding.editModeSwitchContainer.switchWidget.apply {
                    // The server state is applied before the listener is attached, so this initial
                    // assignment does not send a request back.
                    isChecked = result.activation
                    setOnCheckedChangeListener(editModeChangeListener)
                    trackToggle("테스트기기", isChecked)
                }
            }, {
                showError(it)
                // Failing to read the activation closes the whole screen, not just this section.
                finish()
            }).addTo(disposables)
        }
    }

    /**
     * updateTestModeUi runs last and starts a second request of its own; the other sections are
     * filled synchronously from the loaded plugin.
     */
    private fun updateUi(plugin: Plugin) {
        updateMiscellaneousUi(plugin)
        updateLoginUi(plugin)
        updateNoticeUi(plugin)
        updateUsageUi(plugin)
        updateDetailsUi(plugin)
        updateButtonsUi(plugin)
        updateTestModeUi(plugin)
    }

    private fun updateUsageUi(plugin: Plugin) {
        // A new adapter is created on every load, so a previous expansion is discarded.
        val adapter = UsageAdapter()
        adapter.setData(plugin.usages, plugin.invocationWords)
        binding.usage.adapter = adapter
        val usages = plugin.usages
        if (!usages.isNullOrEmpty()) {
            binding.usageSectionHeader.visible()
            binding.usage.visible()
            binding.moreUsage.gone()
            // Example: with 4 usages, 3 rows show with the button; a tap inserts the 4th row and
            // hides the button. The expanded check keeps a repeated tap from inserting the rows
            // twice.
            if (usages.size > MAX_ITEMS) {
                binding.moreUsage.visible()
                binding.moreUsage.setOnClickListener {
                    trackClick {
                        action.name = "사용방법 더보기 클릭"
                        click.apply {
                            copy = "더보기"
                            layer("sampletalk", "more")
                        }
                    }
                    if (!adapter.expanded) {
                        adapter.expanded = true
                        adapter.expandItemList()
                    }
                    binding.moreUsage.gone()
                }
            }
        } else {
            binding.usageSectionHeader.gone()
            binding.usage.gone()
            binding.moreUsage.gone()
        }
    }

    // Runs the block only when the text is neither null nor empty
    private inline fun whenNotEmpty(text: CharSequence?, block: (CharSequence) -> Unit) {
        text?.takeIf { it.isNotEmpty() }?.let(block)
    }

    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        // Any earlier load still in flight is disposed first, so two responses never update the
        // screen.
        disposable?.dispose()
        disposable = connectApi.getPlugin(botId).subscribeBy(
            onError = {
                showError(it)
                finish()
            },
            onSuccess = {
                updateUi(it)
                isReady = true
                updatePage(true) {
                    pageMeta {
                        // Page metadata comes from the loaded plugin's id and name.
                        providerId = it.id
                        provider = it.name
                    }
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_ID)
        // Without an id, binding and botId stay uninitialized; onDestroy checks binding for
        // exactly this case.
        if (id == null) {
            Toast.makeText(this, "ID is not specified...", Toast.LENGTH_SHORT).show()
            finish()
        } else {
            botId = id
            binding = ActivityPluginBinding.inflate(layoutInflater)
            setContentView(binding.root)
            // Registered once here and removed in onDestroy.
            binding.recentUpdate.viewTreeObserver.addOnGlobalLayoutListener(recentUpdateLayoutListener)
            showNavigationButton(null)
        }
    }

    override fun onDestroy() {
        // Needed because onCreate returns without inflating when the id is missing.
        if (::binding.isInitialized) {
            binding.recentUpdate.viewTreeObserver?.removeOnGlobalLayoutListener(recentUpdateLayoutListener)
        }
        super.onDestroy()
    }

    override fun onPause() {
        // Only the plugin load is disposed here; requests added to disposables are not touched by
        // this method.
        disposable?.dispose()
        super.onPause()
    }

    override fun trackPage(block: (Tiara.Event.() -> Unit)?) {
        // Calls made before the first successful load are dropped, not deferred.
        if (isReady) {
            super.trackPage(block)
        }
    }
}
