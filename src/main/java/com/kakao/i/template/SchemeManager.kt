/*
 * Routes URIs coming from templates and callers to handlers. processInternal first lets the
 * provider's interceptor claim the URI. It then sends kakaoi URIs to KakaoIProcessor, which splits
 * them by host into instruction, event and action handlers. Other schemes go to process, which
 * tries the registered Processors in order, ending with CommonProcessor. That processor launches
 * an ACTION_VIEW intent and, when no app handles it, offers the store page for known schemes. The
 * singleton keeps the processor list and the scheme-to-package map as shared state.
 */
package com.kakao.i.template

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.message.Events
import com.kakao.i.message.Header
import com.kakao.i.message.Instruction
import com.kakao.i.util.gotoMarketWithAlert
import java.util.Locale
import timber.log.Timber

@Keep
object SchemeManager {

    /**
     * Maps a URI scheme to the package and display name used when offering an install.
     */
    data class PackageInfo(
        val scheme: String,
        val packageName: String,
        val appName: String?
    )

    /**
     * An empty allowedSchemes means the processor is tried for every scheme. Otherwise it is tried
     * only when the lowercased URI scheme is in the set, so entries must be lowercase to match.
     */
    interface Processor {
        val allowedSchemes: Set<String>

        fun process(uri: Uri, context: Context): Boolean
    }

    @Keep
    interface Interceptor {
        /**
         * 전달된 [uri]에 대해 [provider]를 이용해 구현한 처리를 수행한다.
         *
         * @return 처리 완료 여부, 이 값이 `true`이면 이후의 Scheme 처리를 수행하지 않는다.
         */
        fun intercept(uri: Uri, provider: TemplateActionProvider?): Boolean
    }

    /**
     * Takes the TemplateActionProvider rather than a Context, so handlers can close the view or
     * reach the provider's context.
     */
    private interface InternalProcessor {
        fun process(uri: Uri, provider: TemplateActionProvider?): Boolean
    }

    private class KakaoIProcessor : InternalProcessor {

        /**
         * Runs before an event is sent or an instruction posted, so a pending expect-speech wait
         * and current speech and dialog stop before the new request.
         */
        private fun stopSpeechAndDialog() {
            KakaoI.getAgent().cancelPendingExpectSpeech()
            KakaoI.suite.audioMaster.stopSpeechAndDialog()
        }

        private val actionProcessor = object : InternalProcessor {

            @SuppressLint("MissingPermission")
            private fun requestCall(context: Context, tel: String?) {
                // Places the call directly when CALL_PHONE is granted; otherwise it opens the
                // dialer with the number filled in, leaving the user to confirm.
                Uri.parse("tel:$tel")?.run {
                    if (ContextCompat.checkSelfPermission(
                            context,
                            Manifest.permission.CALL_PHONE
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        context.startActivity(Intent(Intent.ACTION_CALL, this))
                    } else {
                        context.startActivity(Intent(Intent.ACTION_DIAL, this))
                    }
                }
            }

            override fun process(uri: Uri, provider: TemplateActionProvider?): Boolean {
                return when (val action = uri.path?.substring(1)) {
                    "closeView" -> {
                        provider?.closeView()
                        true
                    }
                    "makeCall" -> {
                        provider?.context?.run {
                            uri.getQueryParameter("tel").let { tel -> requestCall(this, tel) }
                        }
                        true
                    }
                    else -> {
                        Timber.tag("SchemeManager").e("Not supported action: $action")
                        false
                    }
                }
            }
        }

        private val eventProcessor = object : InternalProcessor {

            // Accepts Template.ElementSelected and any type starting with "Vendor."; a null type
            // is rejected.
            private fun availableType(type: String?) = when (type) {
                "Template.ElementSelected" -> true
                else -> type?.startsWith("Vendor.") ?: false
            }

            override fun process(uri: Uri, provider: TemplateActionProvider?): Boolean {
                val type = uri.getQueryParameter("type")
                val body = uri.getQueryParameter("body")
                if (!availableType(type)) {
                    Timber.tag("SchemeManager").e("Not supported event: $type")
                    return false
                }

                stopSpeechAndDialog()

                // Unlike instructions, a null body does not stop the event from being built and
                // sent.
                Events.buildRequestBody(type, body, false, false).run {
                    Timber.tag("SchemeManager").d("Send event: $this")
                    KakaoI.sendEvent(this)
                }
                return true
            }
        }

        private val instructionProcessor = object : InternalProcessor {

            // Only Recognizer.RequestText passes. A missing body then fails the later null check,
            // which returns false without stopping speech.
            private fun availableType(type: String?) = when (type) {
                "Recognizer.RequestText" -> true
                else -> false
            }

            override fun process(uri: Uri, provider: TemplateActionProvider?): Boolean {
                val type = uri.getQueryParameter("type")
                val body = uri.getQueryParameter("body")
                if (!availableType(type)) {
                    Timber.tag("SchemeManager").e("Not supported instruction: $type")
                    return false
                }

                if (type != null && body != null) {
                    stopSpeechAndDialog()

                    Instruction(Header(type, null), body).run {
                        Timber.tag("SchemeManager").d("Post instruction: $this")
                        KakaoI.suite.arbitrator.post(this)
                    }

                    return true
                }

                Timber.tag("SchemeManager").e("Type or Body is null: type=$type, body=$body")
                return false
            }
        }

        override fun process(uri: Uri, provider: TemplateActionProvider?): Boolean {
            return when (uri.host) {
                "instruction" -> instructionProcessor
                "event" -> eventProcessor
                "action" -> actionProcessor
                else -> null
            }?.process(uri, provider) ?: false
        }
    }

    private class CommonProcessor : Processor {

        /**
         * Filled from the resource array on the first lookup or add. An entry added through
         * addPackageInfo therefore sits on top of the defaults and replaces a default with the
         * same scheme.
         */
        private val schemes = mutableMapOf<String, PackageInfo>()

        private fun loadDefaultPackageInfo(context: Context) {
            context.resources.getStringArray(R.array.kakaoi_sdk_app_scheme_to_package)
                .forEach {
                    // Each resource entry has the form "scheme|package|appName": "a|b|c" is stored
                    // under key a as PackageInfo(a, b, c).
                    it.split("|").run { schemes[this[0]] = PackageInfo(this[0], this[1], this[2]) }
                }
        }

        private fun findPackageFromScheme(context: Context, scheme: String?): PackageInfo? {
            if (schemes.isEmpty()) loadDefaultPackageInfo(context)
            return scheme?.run { schemes[this] }
        }

        fun addPackageInfo(context: Context, packageInfo: PackageInfo) {
            if (schemes.isEmpty()) loadDefaultPackageInfo(context)
            schemes[packageInfo.scheme] = packageInfo
        }

        /**
         * Empty, so the scheme filter in process never excludes this processor.
         */
        override val allowedSchemes: Set<String>
            get() = emptySet()

        override fun process(uri: Uri, context: Context): Boolean {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // heykakao URIs are pinned to the current app when its package starts with
            // com.kakao.i.connect, so that app handles them itself.
            if (uri.scheme == "heykakao" && context.packageName.startsWith("com.kakao.i.connect")) {
                intent.setPackage(context.packageName)
            }
            val isActivity = context is Activity
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (!isActivity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            return try {
                context.startActivity(intent)
                true
            } catch (e: ActivityNotFoundException) {
                Timber.tag("SchemeManager").e(e, "Error with $uri")
                (if (isActivity && !(context as Activity).isFinishing) context else null)?.let { ctx ->
                    findPackageFromScheme(ctx, uri.scheme)
                        ?.run {
                            context.gotoMarketWithAlert(packageName, appName)
                            true
                        }
                } ?: false
            }
        }
    }

    private val kakaoIProcessor: InternalProcessor = KakaoIProcessor()
    private val commonProcessor = CommonProcessor()
    /**
     * Kept in registration order. commonProcessor is appended on the first process call, so
     * processors added after that call run after it.
     */
    private val processors = mutableListOf<Processor>()

    fun addPackageInfo(context: Context, packageInfo: PackageInfo) {
        commonProcessor.addPackageInfo(context, packageInfo)
    }

    fun addProcessor(processor: Processor) {
        // A processor already in the list, by equals, is not added again.
        if (processor !in processors) processors.add(processor)
    }

    fun process(uri: Uri, context: Context): Boolean {
        if (commonProcessor !in processors) {
            processors.add(commonProcessor)
        }
        // A URI without a scheme returns false. any stops at the first processor that returns
        // true, so later processors do not run.
        return uri.scheme?.let { scheme ->
            processors.filter {
                if (it.allowedSchemes.isNotEmpty()) scheme
                    .lowercase(Locale.getDefault())
                    .run { this in it.allowedSchemes } else true
            }
                .any { it.process(uri, context) }
        } ?: false
    }

    fun processInternal(uri: Uri, provider: TemplateActionProvider?): Boolean {
        // An interceptor returning true ends handling. kakaoi URIs never reach the registered
        // processors.
        if (provider?.schemeInterceptor?.intercept(uri, provider) == true) return true
        return if (uri.scheme == "kakaoi") {
            kakaoIProcessor.process(uri, provider)
        } else {
            // Non-kakaoi URIs need the provider's context; without it the failure is logged and
            // false is returned.
            val handled = (provider?.context?.let { process(uri, it) } ?: run {
                Timber.tag("SchemeManager").e("Error with $uri: No provider or context")
                false
            })
            handled
        }
    }

    fun process(uri: String?, context: Context): Boolean {
        // A null string returns false instead of parsing.
        return uri?.let { Uri.parse(it) }?.let { process(it, context) } ?: false
    }
}
