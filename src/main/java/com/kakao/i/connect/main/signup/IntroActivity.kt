/*
 * Runs a sign-in intro screen that shows either an onboarding pager or a login screen in one
 * fragment container, and returns the chosen login type to its caller as an activity result. When
 * the content is set, the activity places LoginFragment if the login-only extra is present and
 * OnboardingFragment otherwise. Onboarding hands off to login through skip, back or its last-page
 * button, but with the onboarding-only extra the activity finishes instead. The login buttons call
 * back into the activity, which sets RESULT_OK with an "authType" extra and finishes. A version
 * number stored under "EXPOSED_ONBOARDING_VERSION" is compared with ONBOARDING_VERSION to decide
 * whether onboarding is due, and analytics page and click data are updated at each step.
 */
package com.kakao.i.connect.main.signup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import com.kakao.i.KakaoI
import com.kakao.i.connect.R
import com.kakao.i.connect.TiaraPage
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.FragmentIntroLoginBinding
import com.kakao.i.connect.databinding.FragmentIntroOnboardingBinding
import com.kakao.i.connect.util.extension.setSystemUiContentLight
import com.trello.rxlifecycle3.components.support.RxFragment

class IntroActivity : BaseActivity() {

    companion object {
        private const val EXTRA_LOGIN_ONLY = "loginOnly"
        private const val EXTRA_ONBOARDING_ONLY = "onboardingOnly"

        /**
         * Writes ONBOARDING_VERSION into the favor store. It runs both when the onboarding view is
         * set up and in onDestroy, so even a login-only visit marks the current version as shown.
         */
        fun markOnboardingShown() {
            KakaoI.getSuite().favor.set("EXPOSED_ONBOARDING_VERSION", OnboardingFragment.ONBOARDING_VERSION)
        }

        /**
         * FLAG_ACTIVITY_NO_ANIMATION suppresses the default launch transition, and onCreate then
         * applies its own fade.
         */
        fun newIntent(context: Context): Intent {
            return Intent(context, IntroActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        }

        /**
         * With this extra, onContentChanged skips onboarding and shows LoginFragment without the
         * fade animation.
         */
        fun newIntentForLogin(context: Context): Intent {
            return newIntent(context).putExtra(EXTRA_LOGIN_ONLY, true)
        }

        /**
         * With this extra, replaceToLoginFragment finishes the activity instead of showing login,
         * so the flow ends after onboarding.
         */
        fun newIntentForOnboarding(context: Context): Intent {
            return newIntent(context).putExtra(EXTRA_ONBOARDING_ONLY, true)
        }

        /**
         * A missing key reads as 0. On a fresh install 1 > 0 gives true, and once
         * markOnboardingShown stores 1, 1 > 1 gives false. Raising ONBOARDING_VERSION to 2 makes
         * onboarding due again.
         */
        fun shouldShowOnboarding(): Boolean {
            val suite = KakaoI.getSuite()
            val exposedOnboardingVersion = suite.favor["EXPOSED_ONBOARDING_VERSION", 0]
            return OnboardingFragment.ONBOARDING_VERSION > exposedOnboardingVersion
        }
    }

    internal class LoginFragment : RxFragment() {

        companion object {
            /**
             * One of these is picked at random each time the view is created.
             */
            private val BACKGROUND_IMAGES = arrayOf(
                    R.drawable.login,
                    R.drawable.login_2
            )
        }

        /**
         * Set in onCreateView and cleared in onDestroyView, so it is null whenever no view exists.
         */
        private var binding: FragmentIntroLoginBinding? = null

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            return FragmentIntroLoginBinding.inflate(inflater, container, false).also {
                this.binding = it
            }.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            binding = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            KakaoI.disposeUserProperties()
            // Asks for window insets to be dispatched again to this newly attached view.
            ViewCompat.requestApplyInsets(view)

            binding?.apply {
                backgroundImage.setImageResource(BACKGROUND_IMAGES.random())
                // Both buttons share one handler, and the activity tells them apart by view id.
                loginKakaoAccountButton.setOnClickListener {
                    onLoginClicked(it)
                }
                loginKakaoTalkButton.setOnClickListener {
                    onLoginClicked(it)
                }
            }

            startAnimation()
        }

        /**
         * Does nothing unless the host is an IntroActivity.
         */
        private fun onLoginClicked(view: View) {
            (activity as? IntroActivity)?.onLoginClick(view)
        }

        /**
         * Fades the background image from its current alpha to fully opaque over 2 seconds, then
         * slowly zooms it to 120% over 16 seconds.
         */
        private fun startAnimation() {
            binding?.apply {
                backgroundImage?.apply {
                    animate()
                            .setDuration(2_000L)
                            .alpha(1F)
                            .start()
                    animate()
                            .setDuration(16_000L)
                            .scaleX(1.2F)
                            .scaleY(1.2F)
                            .start()
                }
            }
        }

    }

    /**
     * Implements the back callback so that pressing back on any page skips straight to login.
     */
    internal class OnboardingFragment : RxFragment(), OnBackPressedCallback {

        companion object {
            /**
             * Compared with the stored value in shouldShowOnboarding, and stored by
             * markOnboardingShown.
             */
            const val ONBOARDING_VERSION = 1

            /**
             * Pages appear in array order. The analytics step number comes from the position, not
             * from the resource names, so the fourth entry reports "step4".
             */
            private val ONBOARDING_ITEMS = arrayOf(
                    Item(
                            imageRes = R.drawable.onboarding_1,
                            titleRes = R.string.onboarding_1_title,
                            messageRes = R.string.onboarding_1_message
                    ),
                    Item(
                            imageRes = R.drawable.onboarding_2,
                            titleRes = R.string.onboarding_2_title,
                            messageRes = R.string.onboarding_2_message
                    ),
                    Item(
                            imageRes = R.drawable.onboarding_3,
                            titleRes = R.string.onboarding_3_title,
                            messageRes = R.string.onboarding_3_message
                    ),
                    Item(
                            imageRes = R.drawable.onboarding_5,
                            titleRes = R.string.onboarding_5_title,
                            messageRes = R.string.onboarding_5_message
                    ),
                    Item(
                            imageRes = R.drawable.illust_onboarding_6,
                            titleRes = R.string.onboarding_6_title,
                            messageRes = R.string.onboarding_6_message
                    ),
                    Item(
                            imageRes = R.drawable.onboarding_4,
                            titleRes = R.string.onboarding_4_title,
                            messageRes = R.string.onboarding_4_message
                    )
            )
        }

        data class Item(
                @DrawableRes val imageRes: Int,
                @StringRes val titleRes: Int,
                @StringRes val messageRes: Int
        )

        /**
         * Looks up the three child views once per holder, so bind only swaps resources.
         */
        class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val imageView = itemView.findViewById<ImageView>(R.id.image)
            private val titleView = itemView.findViewById<TextView>(R.id.title)
            private val messageView = itemView.findViewById<TextView>(R.id.message)

            fun bind(item: Item) {
                imageView.setImageResource(item.imageRes)
                titleView.setText(item.titleRes)
                messageView.setText(item.messageRes)
            }
        }

        class ItemAdapter(private val items: Array<Item>) :
                RecyclerView.Adapter<ItemViewHolder>() {
            /**
             * The last valid position is items.size - 1, which onPageSelected treats as the final
             * page.
             */
            override fun getItemCount() = items.size

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                holder.bind(items[position])
            }

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
                return ItemViewHolder(
                        LayoutInflater.from(parent.context).inflate(
                                R.layout.intro_onboarding_item,
                                parent,
                                false
                        )
                )
            }
        }

        private var binding: FragmentIntroOnboardingBinding? = null

        override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?
        ): View? {
            return FragmentIntroOnboardingBinding.inflate(inflater, container, false).also {
                binding = it
            }.root
        }

        override fun onDestroyView() {
            super.onDestroyView()
            // The scroll listener is removed before the binding is dropped, so it cannot fire
            // against a destroyed view.
            binding!!.apply {
                onboardingRecyclerView.clearOnScrollListeners()
            }
            binding = null
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            ViewCompat.requestApplyInsets(view)

            binding?.apply {
                onboardingRecyclerView.run {
                    adapter = ItemAdapter(ONBOARDING_ITEMS)
                    // The item set never changes, so adapter updates need not trigger a relayout
                    // of the list's own size.
                    setHasFixedSize(true)
                    // PagerSnapHelper makes each fling settle on exactly one page. The same
                    // instance is shared with the indicator and the scroll listener so that all
                    // three agree on the current page.
                    val snapHelper = PagerSnapHelper()
                    snapHelper.attachToRecyclerView(onboardingRecyclerView)
                    pageIndicator.apply {
                        attachToRecyclerView(onboardingRecyclerView, snapHelper)
                        dotsColor = Color.WHITE
                    }
                    addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                            // Returns early when nothing can be snapped to, for example when the
                            // list has no children.
                            val snapView = snapHelper.findSnapView(layoutManager) ?: return
                            // Reports only when scrolling stops, so one swipe from the first page
                            // to the second produces a single call with position 1.
                            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                                // Falls back to -1 if there is no layout manager.
                                val position = layoutManager?.getPosition(snapView) ?: -1
                                onPageSelected(position, adapter?.itemCount ?: 0)
                            }
                        }
                    })
                }
                // No scroll event occurs at start, so the first page is reported by hand to set up
                // the buttons and the analytics step.
                onPageSelected(0, onboardingRecyclerView.adapter?.itemCount ?: 0)
                // Marked once the pager is ready, so leaving early still counts as having seen
                // onboarding.
                markOnboardingShown()
            }
        }

        /**
         * Runs for every settled page and replaces the click listeners each time. With 6 items,
         * positions 0–4 show skip and a "next" button, while position 5 hides skip and turns the
         * button into the start button.
         */
        fun onPageSelected(position: Int, itemCount: Int) {
            (activity as? IntroActivity)?.updatePage(true) {
                // The page label is 1-based, so position 2 becomes "step3".
                common.page = "step${position + 1}"
            }

            binding?.apply {
                // Returns null when that holder is not laid out yet, as on the initial call, and
                // then no accessibility focus event is sent.
                val titleView = onboardingRecyclerView.findViewHolderForAdapterPosition(position)
                        ?.itemView?.findViewById<TextView>(R.id.title)
                titleView?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                skipButton.run {
                    isVisible = position != itemCount - 1
                    setOnClickListener {
                        skipIntro()
                    }
                }
                nextButton.run {
                    if (position < itemCount - 1) {
                        setText(R.string.next)
                        // Built from the button's current text, so it must come after setText.
                        contentDescription =
                                getString(
                                        R.string.cd_button,
                                        text.toString()
                                )
                        setOnClickListener {
                            (activity as? TiaraPage)
                                    ?.trackClick {
                                        click.copy = "다음"
                                        click.layer("next")
                                    }
                            // The scroll listener reports the new page once the scroll becomes
                            // idle.
                            onboardingRecyclerView.smoothScrollToPosition(
                                    position + 1
                            )
                        }
                    } else {
                        setText(R.string.intro_start)
                        contentDescription =
                                getString(
                                        R.string.cd_button,
                                        text.toString()
                                )
                        setOnClickListener {
                            (activity as? TiaraPage)
                                    ?.trackClick {
                                        click.copy = "시작하기"
                                        click.layer("start")
                                    }
                            // Only the last page's button leads to login, and the analytics layer
                            // here is "start" rather than "next".
                            moveToLoginFragment()
                        }
                    }
                }
            }
        }

        private fun skipIntro() {
            (context as? TiaraPage)?.trackClick {
                click.copy = "건너뛰기"
                click.layer("skip")
            }
            moveToLoginFragment()
        }

        /**
         * replaceToLoginFragment may finish the activity instead of showing login, and trackPage
         * still runs in that case.
         */
        private fun moveToLoginFragment() {
            (activity as? IntroActivity)?.apply {
                replaceToLoginFragment()
                trackPage()
            }
        }

        /**
         * Always returns true, so the activity never runs its default back handling while
         * onboarding is shown.
         */
        override fun onBackPressed(): Boolean {
            skipIntro()
            return true
        }

    }

    /**
     * Puts a different "authType" value in the result for each login button. Any other view id
     * gives an intent without that extra, still reported as RESULT_OK before finishing.
     */
    private fun onLoginClick(view: View) {
        Intent().also { intent ->
            when (view.id) {
                R.id.loginKakaoTalkButton -> {
                    trackClick {
                        click.copy = "카카오톡으로 시작"
                        click.layer("talkaccount")
                    }
                    intent.putExtra(
                            "authType",
                            0
                    )
                }
                R.id.loginKakaoAccountButton -> {
                    trackClick {
                        click.copy = "카카오계정 직접 입력"
                        click.layer("kakaoaccount")
                    }
                    intent.putExtra(
                            "authType",
                            2
                    )
                }
                else -> null
            }
        }.also {
            setResult(Activity.RESULT_OK, it)
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setRequestPermissionOnResume(false)

        setContentView(R.layout.activity_intro)
        setSystemUiContentLight(true)

        // Replaces the launch transition that newIntent disabled with a fade.
        overridePendingTransition(
                R.anim.fade_in,
                R.anim.fade_out
        )
    }

    /**
     * Called after setContentView. If a fragment already sits in the container, as after
     * recreation, it is kept rather than replaced.
     */
    override fun onContentChanged() {
        super.onContentChanged()

        if (supportFragmentManager.findFragmentById(R.id.fragmentContainer) != null) {
            return
        }
        if (intent?.getBooleanExtra(EXTRA_LOGIN_ONLY, false) == true) {
            replaceToLoginFragment(false)
        } else {
            replaceToOnboardingFragment()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Marks onboarding as shown however the activity was launched.
        markOnboardingShown()
    }

    override fun onBackPressed() {
        val fragment =
                supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        // The fragment gets the first chance at the back press, and default handling runs only
        // when it declines or does not implement the callback.
        if (fragment is OnBackPressedCallback && fragment.onBackPressed()) {
            return
        }
        super.onBackPressed()
    }

    /**
     * Sets the analytics page before committing. "step1" matches what onPageSelected reports for
     * position 0.
     */
    private fun replaceToOnboardingFragment() {
        updatePage(false) {
            common.name = "앱 튜토리얼"
            common.page = "step1"
            common.section = "tutorial"
        }
        supportFragmentManager.beginTransaction()
                .replace(
                        R.id.fragmentContainer,
                        OnboardingFragment()
                )
                .commit()
    }

    /**
     * animation defaults to true, and only the login-only launch passes false, so login appears
     * without a fade.
     */
    private fun replaceToLoginFragment(animation: Boolean = true) {
        // Onboarding-only launches end here, so LoginFragment is never shown for them.
        if (intent?.getBooleanExtra(EXTRA_ONBOARDING_ONLY, false) == true) {
            finish()
            return
        }
        updatePage(false) {
            common.name = "로그인"
            common.page = "login"
            common.section = "signin"
        }
        supportFragmentManager.beginTransaction()
                .apply {
                    if (animation) {
                        setCustomAnimations(
                                android.R.anim.fade_in,
                                android.R.anim.fade_out
                        )
                    }
                }
                .replace(
                        R.id.fragmentContainer,
                        LoginFragment()
                )
                .commit()
    }

    /**
     * Implemented by fragments that want to handle back presses themselves. Returning true stops
     * the activity's default back behaviour.
     */
    interface OnBackPressedCallback {
        /**
         * @return true if intercepted
         */
        fun onBackPressed(): Boolean
    }

}
