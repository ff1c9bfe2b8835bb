/*
 * Shows the kids service screen, with a pager of registered kids, stamp sheets, recommended
 * utterances and a kids mode settings link, all driven by KidsMainViewModel. onCreate binds the
 * layout to the view model, sets up the toolbar and page indicator, and starts collecting the view
 * model's event stream. Once the base class's permission step finishes, the view model checks the
 * service terms and answers with either ServiceUseAgreementRequiredEvent, which opens the
 * agreement screen for a result, or ServiceReadyEvent, which triggers fetch(). Click events are
 * logged for tracking first and then routed to other screens or back into the view model.
 */
package com.kakao.i.connect.service.inhouse.kids

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.app.ServiceUseAgreementActivity
import com.kakao.i.connect.base.BaseActivity
import com.kakao.i.connect.databinding.ActivityKidsMainBinding
import com.kakao.i.connect.main.kidsmode.KidsModeSettingActivity
import com.kakao.i.connect.main.stamp.StampDetailActivity
import com.kakao.i.connect.main.stamp.StampMainActivity
import com.kakao.i.connect.main.stamp.StampSheetType

class KidsMainActivity : BaseActivity() {

    private lateinit var binding: ActivityKidsMainBinding

    private val viewModel: KidsMainViewModel by viewModels()

    /**
     * Overrides the base class's page event for this screen, built from a screen name and a
     * section key.
     */
    override val tiaraPage: Tiara.Event = Tiara.pageOf("키즈 서비스 상세", "servicesetting")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_kids_main)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        setScreenUi()
        observeEvents()
    }

    /**
     * The terms check waits for the base class's permission step, so the fetch path through
     * ServiceReadyEvent cannot start before permissions are handled.
     */
    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        viewModel.checkKidsServiceTerms()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Leave the screen when the service terms were not agreed to
        if (requestCode == REQUEST_AGREEMENT) {
            // Any result other than RESULT_OK, including the user backing out, closes the kids
            // screen. On RESULT_OK nothing happens here and the screen stays open.
            if (resultCode != RESULT_OK) {
                finish()
            }
        }
    }

    private fun addKidIfAvailable() {
        // Counts the kids in the last loaded result. A missing result or list counts as 0, so
        // adding is allowed before the first fetch. For example, 10 kids shows the limit dialog,
        // while 9 opens the add screen.
        val size = viewModel.kidsResult.value?.kids?.size ?: 0

        if (size >= MAX_KIDS) {
            AlertDialog.Builder(this)
                .setMessage(R.string.kids_max_message)
                .setPositiveButton(android.R.string.ok, null)
                .show()
        } else {
            moveToKidAddEditActivity()
        }
    }

    /**
     * The add path passes null, and kid item clicks pass the clicked kid's id.
     */
    private fun moveToKidAddEditActivity(id: Long? = null) {
        startActivity(KidsAddEditActivity.newIntent(this, id))
    }

    private fun moveToKidsModeSettingActivity() {
        startActivity(KidsModeSettingActivity.newIntent(this))
    }

    private fun moveToServiceUseAgreementActivity() {
        // Started for a result so onActivityResult can match REQUEST_AGREEMENT and decide whether
        // to stay.
        startActivityForResult(
            ServiceUseAgreementActivity.newIntent(this, TERM_TYPE),
            REQUEST_AGREEMENT
        )
    }

    private fun moveToStampDetailActivity(sheetId: Int, type: StampSheetType) {
        startActivity(StampDetailActivity.newIntent(this, sheetId, type))
    }

    private fun moveToStampMainActivity() {
        startActivity(StampMainActivity.newIntent(this))
    }

    private fun observeEvents() {
        // launchWhenStarted suspends collection while the activity is stopped, so events are
        // handled only while the screen is started.
        lifecycleScope.launchWhenStarted {
            viewModel.event.collect { event ->
                when (event) {
                    is KidsMainViewModel.Event.KidItemClickEvent -> {
                        // Every click branch records its tracking event before it navigates or
                        // sends anything.
                        trackClick {
                            click.copy = "자녀 정보"
                            click.layer("kidslist", "kids")
                        }
                        moveToKidAddEditActivity(event.kidId)
                    }
                    KidsMainViewModel.Event.DataRefreshEvent -> {
                        // The refresh only resizes the indicator, because the pager content comes
                        // from data binding.
                        updatePageIndicator()
                    }
                    KidsMainViewModel.Event.AddKidButtonClickEvent -> {
                        trackClick {
                            click.copy = "자녀 추가"
                            click.layer("kidslist", "add")
                        }
                        addKidIfAvailable()
                    }
                    is KidsMainViewModel.Event.StampItemClickEvent -> {
                        trackClick {
                            action.name = "스탬프 목록 클릭"
                            click.copy = event.title
                            click.layer("stamplist")
                        }
                        moveToStampDetailActivity(event.sheetId, event.stampSheetType)
                    }
                    KidsMainViewModel.Event.StampLinkButtonClickEvent -> {
                        trackClick {
                            click.copy = "스탬프 설정 바로가기"
                            click.layer("stampsettings")
                        }
                        moveToStampMainActivity()
                    }
                    is KidsMainViewModel.Event.RecommendationItemClickEvent -> {
                        trackClick {
                            action.name = "추천명령어 클릭"
                            click.copy = event.message
                            click.layer("recommendedutterance")
                        }
                        // Recommendations are sent through the view model rather than opening
                        // another screen.
                        viewModel.sendKidsRecommendUtterance(event.message)
                    }
                    KidsMainViewModel.Event.KidsModeSettingClickEvent -> {
                        trackClick {
                            click.copy = "키즈 모드 설정"
                            click.layer("kidsmodesettings")
                        }
                        moveToKidsModeSettingActivity()
                    }
                    KidsMainViewModel.Event.ServiceUseAgreementRequiredEvent -> {
                        moveToServiceUseAgreementActivity()
                    }
                    KidsMainViewModel.Event.ServiceReadyEvent -> {
                        viewModel.fetch()
                    }
                    is KidsMainViewModel.Event.DataFetchFailedEvent -> {
                        // Fetch failures go to the base class's error display along with the
                        // thrown exception.
                        showError(event.e, true)
                    }
                }
            }
        }
    }

    private fun setScreenUi() {
        showNavigationButton()
        setTitle(getString(R.string.kids_title))

        // The indicator is styled and attached to the kids pager once here. Its page count is
        // filled in later by updatePageIndicator.
        with(binding.pageIndicator) {
            dotSizeInDp = 5f
            dotsColor = ContextCompat.getColor(this@KidsMainActivity, R.color.blueIndicatorInactive)
            selectedDotColor = ContextCompat.getColor(this@KidsMainActivity, R.color.blueIndicatorActive)
            unselectedAlpha = 1f
            attachToFakeViewPager(binding.kidsViewPager)
        }
    }

    private fun updatePageIndicator() {
        // Uses the same null-as-zero count as addKidIfAvailable. For example, 3 kids with pager
        // item 1 gives three dots with the second one selected, and an empty list gives zero dots.
        val size = viewModel.kidsResult.value?.kids?.size ?: 0
        binding.pageIndicator.pageCount = size
        binding.pageIndicator.currentPage = binding.kidsViewPager.currentItem
    }

    companion object {

        fun newIntent(context: Context): Intent {
            return Intent(context, KidsMainActivity::class.java)
        }

        /**
         * Upper limit checked by addKidIfAvailable; reaching it shows a dialog instead of the add
         * screen.
         */
        private const val MAX_KIDS = 10

        /**
         * Term type passed to the agreement screen for the kids service.
         */
        private const val TERM_TYPE = "kids"

        /**
         * Request code shared by moveToServiceUseAgreementActivity and onActivityResult.
         */
        private const val REQUEST_AGREEMENT = 417
    }
}
