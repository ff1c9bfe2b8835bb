/*
 * Shows the user's notifications in grouped sections, fetched from the server only after
 * confirming that at least one of the user's devices supports the notification center.
 * refreshItems drives each load: it shows the app-bar progress, checks devices, requests the list
 * (sending any IDs to delete along with it), stores the result in notiItemsResult, and then either
 * shows the empty layout or calls reloadItems. A single deletion goes through deleteAction, which
 * edits the stored result in place after the server confirms. Clear-all and deleting the last item
 * go back through refreshItems with IDs instead. Every subscription is added to disposables, and
 * the reload button fades as the app bar collapses.
 */
package com.kakao.i.connect.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.kakao.i.appserver.api
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.request.NotiItemIds
import com.kakao.i.connect.api.appserver.response.NotiItemsResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.NotiItem
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.databinding.ActivityNotiListBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.service.inhouse.NotiActivity
import com.kakao.i.connect.util.extension.onClick
import com.kakao.i.connect.util.extension.supportsNotiCenter
import com.kakao.i.extension.canScrollVertically
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import io.reactivex.rxkotlin.addTo
import kotlin.math.max

class NotiListActivity : BaseSettingListActivity() {

    override val binding: ActivityNotiListBinding by lazy {
        ActivityNotiListBinding.inflate(layoutInflater)
    }

    override val tiaraPage = Tiara.pageOf("내 소식", "noticenter")

    /**
     * Latest server result, null until the first fetch succeeds. loadItems, both delete paths and
     * the size check read it, and deleteAction mutates its inner lists in place.
     */
    private var notiItemsResult: NotiItemsResult? = null

    /**
     * Builds one block per non-empty group: a 20 margin, a header chosen only from the first
     * item's isUnRead, then a divided NotiItem row per notification. Null or empty groups are
     * skipped, and an 80 margin always closes the list. For groups [2 unread, 1 read] this gives
     * Margin, new header, 2 rows, Margin, read header, 1 row, Margin(80).
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        return mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
            notiItemsResult?.items?.forEach { notis ->
                notis?.takeIf { it.isNotEmpty() }?.run {
                    add(Margin(20))
                    val header = when (get(0).isUnRead) {
                        true -> R.string.noti_my_new_header_title
                        false -> R.string.noti_my_read_header_title
                    }
                    add(SectionHeader(header))
                    addAll(map { noti ->
                        NotiItem(noti) { removed ->
                            trackClick {
                                click.copy = "삭제"
                                click.layer("delete")
                            }
                            showRemoveDialog {
                                // Removing the only remaining item reloads the whole list instead
                                val size = notiItemsResult?.size()
                                if (size == 1) {
                                    // The ID is sent with the list request, so the reply goes
                                    // through refreshItems' empty-state check rather than leaving
                                    // a bare list.
                                    refreshItems(removed.id)
                                } else {
                                    deleteAction(removed)
                                }
                            }
                        }
                    }.decorateDivider())
                }
            }
            add(Margin(80))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The first load starts at creation; the header has already been collapsed without
        // animation in onContentChanged.
        refreshItems()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration follows window attachment, and detachment undoes it, so the observer never
        // outlives the view.
        adapter.registerAdapterDataObserver(dataObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        adapter.unregisterAdapterDataObserver(dataObserver)
        // Pairs with the addOnOffsetChangedListener call in onContentChanged.
        binding.notiAppbar.appBarLayout.removeOnOffsetChangedListener(reloadOffsetListener)
    }

    override fun onContentChanged() {
        super.onContentChanged()
        with(binding) {
            notiAppbar.fakeTitle.text =
                notiAppbar.collapsingToolbar.title

            setToolbarCustomButton(
                R.string.menu_clear_all,
                0,
                {
                    trackClick {
                        click.copy = "전체 삭제"
                        click.layer("deleteall")
                    }
                    showClearAllDialog(deleteAllAction)
                }
            )

            with(notiAppbar.reload) {
                contentDescription = context.getString(
                    R.string.cd_button,
                    context.getString(com.kakao.i.connect.R.string.cd_refresh)
                )
            }

            notiAppbar.appBarLayout.addOnOffsetChangedListener(reloadOffsetListener)

            notiAppbar.reload.setOnClickListener {
                trackClick {
                    click.copy = "새로고침"
                    click.layer("refresh")
                }
                refreshItems()
            }

            // Starts collapsed and without animation, so nothing in the header appears before data
            // arrives.
            switchEmptyHeader(true, false)

            // Stops one multi-touch gesture from dispatching to two rows at once.
            recyclerView.isMotionEventSplittingEnabled = false

            swipeRefreshLayout.setOnRefreshListener {
                trackClick {
                    click.copy = "새로고침"
                    click.layer("refresh")
                }
                refreshItems()
            }
            setting.onClick {
                trackClick {
                    click.copy = "내 맞춤 소식"
                    click.layer("mysetting")
                }
                startActivity(NotiActivity.newIntent(this@NotiListActivity))
            }
        }
    }

    /**
     * Passes true to action if any device supports the notification center. On failure, action is
     * never called, so this handler has to clear the loading state itself before showing the
     * error.
     */
    private fun checkAvailableDevices(action: ((Boolean) -> Unit)? = null) {
        api.getDevices()
            .map { it.devices }
            .subscribe({ devices ->
                action?.invoke(devices.any { it.supportsNotiCenter() })
            }, {
                setLoadingViewEnabled(false)
                showError(it)
            })
            .addTo(disposables)
    }

    /**
     * After the server confirms, the notification is removed from whichever group holds it, and
     * reloadItems redraws without a refetch. A group emptied this way is skipped by loadItems. The
     * trailing Unit makes the lambda return Unit instead of the Disposable from addTo.
     */
    private val deleteAction = { noti: NotiItemsResult.Noti ->
        connectApi.deleteNoti(noti.id)
            .subscribe({
                notiItemsResult?.items?.filterNotNull()?.forEach {
                    (it as MutableList<NotiItemsResult.Noti>).remove(noti)
                }
                reloadItems()
            }, { showError(it) })
            .addTo(disposables)
        Unit
    }

    /**
     * Sends every ID from every group with the refetch. With no result yet, the array is empty and
     * this is a plain refresh.
     */
    private val deleteAllAction: () -> Unit = {
        refreshItems(*(notiItemsResult?.items?.filterNotNull()?.flatMap { notis -> notis.map { it.id } }?.toIntArray() ?: intArrayOf()))
    }

    /**
     * The offset is 0 when fully expanded and grows negative as the bar collapses. With height 300
     * and trigger 100 the range is 200: offset 0 gives alpha 1, -100 gives 0.5, -200 gives 0, and
     * anything lower is clamped to 0. max(1, …) avoids dividing by zero before layout.
     */
    private val reloadOffsetListener by lazy {
        AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
            with(binding) {
                val collapsingToolbar = notiAppbar.collapsingToolbar
                val offsetAlpha =
                    i / max(1, collapsingToolbar.height - collapsingToolbar.scrimVisibleHeightTrigger).toFloat() + 1
                notiAppbar.reload.alpha = max(offsetAlpha, 0f)
                notiAppbar.progress.alpha = max(offsetAlpha, 0f)
            }
        }
    }

    /**
     * After each full data change, waits for a layout with nonzero size, then enables nested
     * scrolling only if the list can actually scroll. The listener removes itself after that one
     * measured pass.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            with(binding.recyclerView) {
                viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        if (measuredWidth > 0 && measuredHeight > 0) {
                            viewTreeObserver.removeOnGlobalLayoutListener(this)
                            ViewCompat.setNestedScrollingEnabled(this@with, canScrollVertically())
                        }
                    }
                })
            }
        }
    }

    companion object {
        fun newIntent(context: Context) = Intent(context, NotiListActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.title_noti))
        }
    }

    private fun showRemoveDialog(action: (() -> Unit)? = null) {
        AlertDialog.Builder(this).setMessage(R.string.noti_my_dialog_remove_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                action?.invoke()
            }.setNegativeButton(R.string.cancel, null)
            .create().show()
    }

    private fun showClearAllDialog(action: (() -> Unit)? = null) {
        AlertDialog.Builder(this).setMessage(R.string.noti_my_dialog_clear_all_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                action?.invoke()
            }.setNegativeButton(R.string.cancel, null)
            .create().show()
    }

    /**
     * Not cancelable, so confirm is the only way out; refreshItems uses it to finish the activity.
     */
    fun showNoDeviceDialog(action: (() -> Unit)? = null) {
        AlertDialog.Builder(this).setMessage(R.string.noti_my_dialog_no_device_message)
            .setPositiveButton(R.string.confirm) { _, _ ->
                action?.invoke()
            }.setCancelable(false).create().show()
    }

    /**
     * Also switches the header: an empty view collapses it, and a list expands it.
     */
    fun setEmptyViewEnabled(enabled: Boolean) {
        when {
            enabled -> {
                switchEmptyHeader(true)
                binding.recyclerView.visibility = View.GONE
                binding.emptyLayout.visibility = View.VISIBLE
            }
            !enabled -> {
                switchEmptyHeader(false)
                binding.recyclerView.visibility = View.VISIBLE
                binding.emptyLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Ending the load also stops the swipe-refresh spinner, so both refresh gestures share one
     * reset.
     */
    fun setLoadingViewEnabled(enabled: Boolean) {
        when {
            enabled -> {
                binding.notiAppbar.reload.visibility = View.GONE
                binding.notiAppbar.progress.visibility = View.VISIBLE
            }
            !enabled -> {
                binding.swipeRefreshLayout.isRefreshing = false
                binding.notiAppbar.reload.visibility = View.VISIBLE
                binding.notiAppbar.progress.visibility = View.GONE
            }
        }
    }

    /**
     * With no arguments, deleteIds is empty and the call only refetches.
     */
    fun refreshItems(vararg deleteIds: Int) {
        setLoadingViewEnabled(true)
        checkAvailableDevices {
            if (it) {
                connectApi.getNotiList(NotiItemIds(deleteIds))
                    .doFinally {
                        setLoadingViewEnabled(false)
                    }
                    .subscribe({ notiItems: NotiItemsResult? ->
                        notiItemsResult = notiItems
                        // A null result or a null isEmpty counts as empty.
                        if (notiItemsResult?.isEmpty != false) {
                            setEmptyViewEnabled(true)
                        } else {
                            setEmptyViewEnabled(false)
                            reloadItems()
                        }
                    }, { showError(it) })
                    .addTo(disposables)
            } else {
                // Without a supporting device, loading ends and confirming the dialog closes the
                // activity.
                setLoadingViewEnabled(false)
                showNoDeviceDialog {
                    finish()
                }
            }
        }
    }

    /**
     * Empty hides clear-all, reload and progress. Non-empty restores only clear-all; reload and
     * progress visibility is left to setLoadingViewEnabled.
     */
    private fun switchEmptyHeader(empty: Boolean, animate: Boolean = true) {
        with(binding.notiAppbar) {
            appBarLayout.setExpanded(!empty, animate)
            if (empty) {
                toolbarCustomButton.gone()
                reload.gone()
                progress.gone()
            } else {
                toolbarCustomButton.visible()
            }
        }
    }

}
