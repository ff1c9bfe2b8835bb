/*
 * Shows a service's content list, loaded through ContentsListViewModel in one of two ways. If the
 * intent carries a URL, the contents are fetched directly. Otherwise an info lookup is fetched
 * first, and it decides between loading an API list, opening a web page or closing. LiveData
 * observers store the result, set the title, subtitle and cover image, then call reloadItems,
 * which rebuilds the rows from loadItems. Popups and the user's devices are fetched alongside, and
 * the device chosen for playback is persisted through selectedDevice, whose setter also reloads
 * the rows.
 */
package com.kakao.i.connect.service.inhouse

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.Device
import com.kakao.i.appserver.response.DeviceList
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.ContentsListResult
import com.kakao.i.connect.api.appserver.response.Popup
import com.kakao.i.connect.base.KakaoIBaseSettingListActivity
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.Notice
import com.kakao.i.connect.base.showAllowingStateLoss
import com.kakao.i.connect.databinding.ActivityDefaultListBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.device.config.decorateDivider
import com.kakao.i.connect.main.BaseWebViewActivity
import com.kakao.i.connect.main.player.MediaPlayerViewDelegator
import com.kakao.i.connect.util.extension.dp2px
import com.kakao.i.connect.util.extension.setStatusBarContentLight
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.ReplaySubject
import kotlin.properties.Delegates
import timber.log.Timber
import jp.wasabeef.picasso.transformations.RoundedCornersTransformation

class ContentsListActivity : KakaoIBaseSettingListActivity() {

    private var serviceName: String? = null
    internal var source: String? = null
    internal var engagedKeyword: String? = null
    internal var utteranceSample: String? = null
    private var title: String? = null
    /**
     * Latest result from the view model; while it or its contents is null, loadItems adds no
     * device or content rows.
     */
    private var contentsResult: ContentsListResult? = null
    /**
     * Picasso keeps only a weak reference to a Target, so this field keeps the callback alive
     * until the bitmap arrives.
     */
    private var currentTarget: Target? = null

    private var error: Throwable? = null

    // Remembers the chosen playback device and refreshes the list
    var selectedDevice: Device? by Delegates.observable(null) { _, _, newValue ->
        KakaoI.getSuite().favor.set("CONTENTS_PLAYING_TARGET_DEVICE_ID", newValue?.idString)
        // Delegates.observable runs on every assignment, even an unchanged value, so each
        // device-list emission saves the id and rebuilds the list.
        reloadItems()
    }

    val mediaPlayerDelegator =
        MediaPlayerViewDelegator(this@ContentsListActivity)
    /**
     * A ReplaySubject hands every device list already received to later subscribers as well as to
     * current ones.
     */
    val deviceListSubject: ReplaySubject<DeviceList> = ReplaySubject.create()
    override val tiaraPage = Tiara.pageOf("콘텐츠 목록", "contentslist")
    val viewModel: ContentsListViewModel by viewModels()

    private fun fetchDevices() {
        // The API result and any error are forwarded into the subject, so the subscription below
        // also logs failures.
        api.getDevices().toObservable().subscribe(deviceListSubject)
        deviceListSubject
            .subscribeBy(
                onError = { Timber.e(it) },
                onNext =
                    { devicesData ->
                        val deviceId = KakaoI.getSuite().favor.get("CONTENTS_PLAYING_TARGET_DEVICE_ID", "")
                        selectedDevice =
                            devicesData.devices.firstOrNull { it.idString == deviceId }
                    }
            )
            .addTo(disposables)
    }

    private fun fetchPopups() {
        connectApi
            .getPopups("${serviceName}_$source")
            .subscribeBy(
                onError = { Timber.e(it) },
                onSuccess =
                    { popupResult ->
                        // Only a popup newer than the last one shown is displayed
                        val key = "EXPOSED_CONTENTS_LIST_POPUP_ID" + serviceName + "_" + source
                        val popup = popupResult.popups?.firstOrNull()
                        val popupId = popup?.id ?: -1
                        val favorId: Int = KakaoI.getSuite().favor.get(key, -1)

                        if (popup != null && popupId > favorId) {
                            // The id is saved before the dialog opens, so a given popup is offered
                            // at most once.
                            KakaoI.getSuite().favor.set(key, popupId)
                            showPopup(popup)
                        }
                    }
            )
            .addTo(disposables)
    }

    /**
     * Sets the page section to serviceName; trackPage stays silent until that section is
     * non-blank.
     */
    private fun initializePage(title: String) {
        this@ContentsListActivity.title = title
        setTitle(title)
        updatePage(true) {
            common.name = title + " 콘텐츠 목록"
            common.section = this@ContentsListActivity.serviceName
            pageMeta {
                provider = source
            }
        }
    }

    private fun setCoverImage(imageUrl: String) {
        currentTarget = object : Target {
            override fun onBitmapFailed(
                e: java.lang.Exception?,
                errorDrawable: android.graphics.drawable.Drawable?
            ) {
                Timber.e(e)
            }

            override fun onPrepareLoad(placeHolderDrawable: android.graphics.drawable.Drawable?) {
            }

            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom?) {
                // Once the image has loaded, the app bar switches to light content over a layered
                // background: the bitmap with a colour layer drawn on top of it.
                setStatusBarContentLight(true)
                binding.commonAppbar.collapsingToolbar.setContentScrim(null)
                binding.commonAppbar.collapsingToolbar.setStatusBarScrimColor(
                    ContextCompat.getColor(
                        this@ContentsListActivity,
                        R.color.transparent
                    )
                )
                binding.commonAppbar.collapsingToolbar.background =
                    LayerDrawable(
                        listOf(
                            BitmapDrawable(resources, bitmap),
                            ColorDrawable(
                                ContextCompat.getColor(
                                    this@ContentsListActivity,
                                    R.color.text_black_50
                                )
                            )
                        ).toTypedArray()
                    )
                binding.commonAppbar.collapsingToolbar.setExpandedTitleTextAppearance(R.style.Title_White)
                binding.commonAppbar.collapsingToolbar.setCollapsedTitleTextAppearance(R.style.SmallTitle_White)
                binding.commonAppbar.toolbar.navigationIcon =
                    ContextCompat.getDrawable(
                        this@ContentsListActivity,
                        R.drawable.ico_bar_back_copy
                    )

                binding.commonAppbar.subtitle.setTextColor(
                    ContextCompat.getColor(
                        this@ContentsListActivity,
                        R.color.textColorNegativeOpacity60
                    )
                )
                window?.statusBarColor =
                    ContextCompat.getColor(this@ContentsListActivity, R.color.colorIndicatorInit)
            }
        }
        // The image is resized to 360 by 184 dp in pixels, given rounded corners of radius 30 with
        // no margin, then center-cropped.
        Picasso.get()
            .load(imageUrl)
            .resize(360.dp2px(this), 184.dp2px(this))
            .transform(RoundedCornersTransformation(30, 0))
            .centerCrop()
            .into(currentTarget!!)
    }

    private fun setObserve() {
        viewModel.contentsResult.observe(this@ContentsListActivity, {
            contentsResult = it

            // The result's title is used first, then the title from the intent, then an empty
            // string.
            it.title?.let { title ->
                initializePage(title)
            } ?: initializePage(title ?: "")

            // A subtitle takes precedence; the utterance sample is stored and shown only when the
            // subtitle is null.
            if (it.subtitle != null) {
                setSubtitle(it.subtitle)
            } else if (it.utteranceSample != null) {
                utteranceSample = it.utteranceSample
                setSubtitle(it.utteranceSample)
            }

            it.imageUrl?.let { imageUrl ->
                setCoverImage(imageUrl)
            }

            reloadItems()
        })

        viewModel.contentsInfo.observe(this@ContentsListActivity, { it ->
            if (it?.format == "api") {
                it.url?.let { url ->
                    initializePage(it.title ?: "")
                    // serviceName!! throws if the intent had no SERVICE_NAME extra; the same holds
                    // in onCreate.
                    viewModel.fetchDomainContents(serviceName!!, url)
                } ?: run {
                    finish()
                }
            } else if (it?.format == "url") {
                startActivity(BaseWebViewActivity.newIntent(this, it.title ?: "", it.url ?: ""))
                finish()
            } else {
                finish()
            }
        })

        viewModel.error.observe(this@ContentsListActivity, {
            showError(it)
        })
    }

    private fun showPopup(popup: Popup) {
        ContentsListPopup.getDialog(popup).showAllowingStateLoss(this, "contentListPopup")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        serviceName = intent.getStringExtra("SERVICE_NAME")
        source = intent.getStringExtra("EXTRA_SOURCE")
        engagedKeyword = intent.getStringExtra("EXTRA_ENGAGED_KEYWORD")
        title = intent.getStringExtra("TITLE")

        // Observers are registered before the fetches below start.
        setObserve()

        val url = intent.getStringExtra("EXTRA_URL")
        // A URL in the intent skips the info lookup and loads the contents directly.
        url?.let {
            viewModel.fetchDomainContents(serviceName!!, url)
        } ?: run {
            viewModel.fetchDomainContentsInfo(serviceName!!, source)
        }

        fetchPopups()
        fetchDevices()
    }

    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> = mutableListOf<SettingsAdapter.ViewInjector<*>>().apply {
        contentsResult?.contents?.let {
            add(DevicePlayingTargetItem(this@ContentsListActivity))
            add(Margin(22))
            // When no playback device is selected, each content item is given the id from
            // KakaoI.getAIID().
            val finalDeviceId = selectedDevice?.idString ?: KakaoI.getAIID()
            addAll(
                it.map { content ->
                    KakaoIServiceContentItem(
                        this@ContentsListActivity, content, finalDeviceId
                    )
                }.decorateDivider()
            )
        }

        // The notice is appended after any content rows, so it can appear on its own when there
        // are no contents.
        if (error != null) {
            add(Notice(R.string.error_temporal))
        }
    }

    override fun onStop() {
        super.onStop()
        // Playback through the delegator is released whenever the activity stops.
        mediaPlayerDelegator.release()
    }

    override fun trackPage(block: (Tiara.Event.() -> Unit)?) {
        // Skips tracking while no section is set, i.e. before initializePage has run with a
        // non-blank serviceName.
        if (!tiaraPage.common.section.isNullOrBlank())
            super.trackPage(block)
    }

    override val binding: ActivityDefaultListBinding
        get() = super.binding as ActivityDefaultListBinding

    companion object {
        /**
         * Builds the intent read in onCreate; the title, url, source and keyword extras are all
         * optional.
         */
        fun newIntent(
            context: Context, serviceName: String, title: String? = null,
            url: String? = null, source: String? = null, engagedKeyword: String? = null,
            newTaskFlag: Boolean = false
        ) = Intent(
            context,
            ContentsListActivity::class.java
        )
            .putExtra("SERVICE_NAME", serviceName)
            .putExtra("EXTRA_URL", url)
            .putExtra("EXTRA_SOURCE", source)
            .putExtra("EXTRA_ENGAGED_KEYWORD", engagedKeyword)
            .putExtra("TITLE", title)
            .apply {
                // SINGLE_TOP and NEW_TASK are added only when the caller asks for them, for
                // example when starting from outside an activity.
                if (newTaskFlag)
                    addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            .apply {
                // CLEAR_TOP is always set, so an existing instance in the task is brought forward
                // and the activities above it are removed.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}
