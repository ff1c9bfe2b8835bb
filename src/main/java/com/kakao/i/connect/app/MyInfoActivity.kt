/*
 * Shows the signed-in user's profile as a settings list where they can change nickname, birthday
 * and gender, open the kids screen and log out. After permissions are checked, three loads run:
 * the app-server user, the account fetched through the Kakao SDK, and the kids list. Each load
 * stores its result in a delegated property that loadItems reads to build the rows. Edit screens
 * are opened for a result, and onActivityResult saves a new name or reloads the user when one
 * comes back OK. Logging out unregisters the push token first, then clears local state and
 * restarts the app.
 */
package com.kakao.i.connect.app

import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.kakao.i.KakaoI
import com.kakao.i.appserver.api
import com.kakao.i.appserver.request.UserProfileBody
import com.kakao.i.appserver.response.User
import com.kakao.i.connect.R
import com.kakao.i.connect.Tiara
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.KidsResult
import com.kakao.i.connect.base.BaseSettingListActivity
import com.kakao.i.connect.base.item.ButtonItem
import com.kakao.i.connect.base.item.Divider
import com.kakao.i.connect.base.item.Margin
import com.kakao.i.connect.base.item.SectionHeader
import com.kakao.i.connect.base.item.SimpleItem
import com.kakao.i.connect.device.config.EditNameActivity
import io.reactivex.rxkotlin.subscribeBy
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.main.KakaoAccountUpdateActivity
import com.kakao.i.connect.service.inhouse.kids.KidsMainActivity
import com.kakao.i.connect.util.AppUtils
import com.kakao.sdk.partner.user.model.PartnerUser
import timber.log.Timber

class MyInfoActivity : BaseSettingListActivity() {

    /**
     * Filled by getUser, fetchMeV2 and getKids respectively. Each stays null until its request
     * succeeds, and loadItems treats null as missing data.
     */
    private var user by autoReload<User?>()
    private var meV2 by autoReload<PartnerUser?>()
    private var kidsResult by autoReload<KidsResult?>()
    /**
     * Starts false, so the first getUser call from doAfterCheckingPermissions passes refresh true.
     * After any successful getUser it becomes true, and later runs pass false.
     */
    private var syncProfileRequested: Boolean = false

    override val tiaraPage: Tiara.Event = Tiara.pageOf("내정보", "myinfo")

    /**
     * Splits a hyphen-separated string into its first three ints and picks a format string by
     * calendar type and by whether the year is known. Example: "1990-05-03", not lunar, gives the
     * solar format with 1990, 5, 3. "0000-02-14", lunar and not leap, gives the year-absent lunar
     * format with 2, 14. Any parts past the third are ignored.
     */
    private fun getBirthdayString(birthday: String, lunar: Boolean, leapMonth: Boolean): String {
        return try {
            val (y, m, d) = birthday.split('-').take(3).map(String::toInt)
            // Year 0 is taken as an unknown year, so only month and day are shown.
            if (y == 0) {
                when {
                    // leapMonth only changes the text for lunar dates; a solar date ignores it.
                    lunar && leapMonth -> getString(R.string.lunar_calendar_year_absent_leap_month_format, m, d)
                    lunar && !leapMonth -> getString(R.string.lunar_calendar_year_absent_format, m, d)
                    else -> getString(R.string.solar_calendar_year_absent_format, m, d)
                }
            } else {
                when {
                    lunar && leapMonth -> getString(R.string.lunar_calendar_leap_month_format, y, m, d)
                    lunar && !leapMonth -> getString(R.string.lunar_calendar_format, y, m, d)
                    else -> getString(R.string.solar_calendar_format, y, m, d)
                }
            }
        } catch (e: Throwable) {
            // Fewer than three parts or a non-numeric part throws during destructuring or parsing,
            // and the raw string is then shown unchanged.
            Timber.e(e, "illegal date format : %s", birthday)
            birthday
        }
    }

    /**
     * On error, showError runs and kidsResult keeps its previous value. The subscription is held
     * in disposables.
     */
    private fun getKids() {
        disposables.add(
            connectApi.getKids()
                .subscribe(
                    { kidsResult = it },
                    { showError(it) }
                )
        )
    }

    private fun logout() {
        // Unregister the push token (if one is available) before clearing the session
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            val unregisterPush = if (task.isSuccessful) {
                // The token is asserted non-null once the task has succeeded.
                api.unregisterPushToken(task.result!!)
            } else {
                // When the token can't be read, a Single that succeeds at once is used so the same
                // cleanup still runs. If unregistering fails, showError runs and none of the
                // cleanup steps happen.
                io.reactivex.Single.just(true)
            }
            unregisterPush.subscribe(
                {
                    KakaoI.stopAudioPlaying()
                    KakaoI.disposeUserProperties()
                    // The SDK callback only logs the outcome. The restart on the following step is
                    // called right away and does not wait for this callback.
                    com.kakao.sdk.user.UserApiClient.d.a().i {
                        if (it != null) {
                            Timber.e(it, "logout fail. Tokens are deleted from SDK")
                        } else {
                            Timber.d("logout success. Tokens are deleted from SDK")
                        }
                    }
                    AppUtils.restartApp(this)
                },
                { showError(it) }
            )
        }
    }

    /**
     * Logs the click, then opens the account update screen for "birthday". An OK result reloads
     * the user with refresh true in onActivityResult.
     */
    private fun onClickBirthDay() {
        trackClick {
            click.run {
                copy = "생년월일"
                layer("kakaomyinfo", "dob")
            }
        }
        startActivityForResult(KakaoAccountUpdateActivity.newIntent(this, "birthday"), REQUEST_CODE_UPDATE_ACCOUNT_PROFILE)
    }

    /**
     * Same flow as onClickBirthDay, using the "gender" key.
     */
    private fun onClickGender() {
        trackClick {
            click.run {
                copy = "성별"
                layer("kakaomyinfo", "gender")
            }
        }
        startActivityForResult(KakaoAccountUpdateActivity.newIntent(this, "gender"), REQUEST_CODE_UPDATE_ACCOUNT_PROFILE)
    }

    /**
     * The three loads run independently and may finish in any order.
     */
    override fun doAfterCheckingPermissions() {
        super.doAfterCheckingPermissions()
        getUser(!syncProfileRequested)
        fetchMeV2()
        getKids()
    }

    /**
     * Builds rows in a fixed order: nickname, account info (birthday and gender), kids, account,
     * and then logout only when a user is loaded. A missing value falls back to a hint-colored
     * placeholder row.
     */
    override fun loadItems(): List<SettingsAdapter.ViewInjector<*>> {
        val items = ArrayList<SettingsAdapter.ViewInjector<*>>()
        val user = this.user
        val profile = user?.profile
        val name = profile?.name.orEmpty()
        items += listOf(
            SectionHeader(R.string.nickname),
            SimpleItem(name) {
                trackClick {
                    action.name = "닉네임설정 클릭"
                    click.run {
                        copy = "이름설정"
                        layer("nickname", "edit")
                    }
                }
                // The current name is passed in, and the edited one comes back under "NAME" with
                // REQUEST_CODE_EDIT_NAME.
                startActivityForResult(EditNameActivity.newIntentForUserName(this, name, true), REQUEST_CODE_EDIT_NAME)
            }
        )

        val birthdayItem = when {
            // isNullOrEmpty also covers a null profile, so the non-null assertions in the other
            // branch hold.
            profile?.birthday.isNullOrEmpty() ->
                SimpleItem(getString(R.string.no_birthday), titleColor = R.color.textColorHint) { onClickBirthDay() }
            else ->
                SimpleItem(
                    title = getBirthdayString(profile!!.birthday!!, profile.birthdayLunarCalendar, profile.birthdayLeapMonth),
                    titleColor = R.color.textColorPrimary
                ) { onClickBirthDay() }
        }
        // Only the exact strings "male" and "female" match; null or any other value shows the
        // no-gender hint.
        val genderItem = when (profile?.gender) {
            "male" -> SimpleItem(R.string.male) { onClickGender() }
            "female" -> SimpleItem(R.string.female) { onClickGender() }
            else -> SimpleItem(R.string.no_gender, titleColor = R.color.textColorHint) { onClickGender() }
        }
        items += listOf(
            Margin(20),
            SectionHeader(R.string.kakao_account_my_info),
            birthdayItem,
            Divider(),
            genderItem
        )

        // The subtitle names one kid and counts the rest. Example: three kids with main kid "A"
        // give kids_count with "A" and 2. One kid gives just its name, and none gives
        // kids_no_kids.
        val kidsCount = kidsResult?.kids?.size ?: 0
        // mainKidId is turned into a Long to compare with kid ids. If no kid matches, the first
        // kid's name is used, and after that an empty string.
        val mainName = kidsResult?.setting?.mainKidId?.toLong()?.let { id ->
            kidsResult?.kids?.find { it.id == id }?.name
        }
        val firstName = kidsResult?.kids?.let { it.filterNotNull() }?.let { it.firstOrNull() }?.name
        val kidName = mainName ?: firstName.orEmpty()
        val subTitle = when (kidsCount) {
            0 -> getString(R.string.kids_no_kids)
            1 -> kidName
            else -> getString(R.string.kids_count, kidName, kidsCount - 1)
        }
        items += listOf(
            Margin(20),
            SectionHeader(R.string.kids_detail_title),
            SimpleItem(
                subTitle,
                titleColor = if (kidsCount == 0) R.color.textColorHint else R.color.textColorPrimary
            ) {
                trackClick {
                    action.name = "자녀 정보 설정 클릭"
                    click.run {
                        copy = "자녀정보"
                        layer("kidsinfo", "setting")
                    }
                }
                startActivity(KidsMainActivity.newIntent(this))
            }
        )


        // A non-empty string reached through meV2 becomes the row title. A null anywhere in the
        // chain, or an empty result, shows the unspecified hint row.
        val kakaoAccount = meV2?.b()
            ?.a()
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                SimpleItem(title = it)
            }
            ?: SimpleItem(R.string.unspecified_profile_item, titleColor = R.color.textColorHint)

        items += listOf(
            Margin(20),
            SectionHeader(R.string.kakao_account),
            kakaoAccount
        )

        if (user != null) {
            items += listOf(
                Margin(32),
                ButtonItem(R.string.logout) {
                    trackClick {
                        action.name = "로그아웃 클릭"
                        click.run {
                            copy = "로그아웃"
                            layer("kakaoaccount", "logout")
                        }
                    }
                    // Logout runs only after the user confirms; cancel just closes the dialog.
                    AlertDialog.Builder(this@MyInfoActivity)
                        .setMessage(R.string.account_logout_confirm)
                        .setPositiveButton(R.string.logout) { _, _ -> logout() }
                        .setNegativeButton(R.string.cancel, null)
                        .create()
                        .show()
                }
            )
        }
        return items
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results that are not OK are ignored here, but super still receives every result.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_EDIT_NAME -> if (data != null) {
                    // The new name is sent to the server first. The user is reloaded with refresh
                    // false only after that succeeds, and errors go to showError.
                    val name = data.getStringExtra("NAME")
                    api.updateUserProfile(UserProfileBody().apply { this.name = name })
                        .subscribe(
                            { getUser(false) },
                            { showError(it) }
                        )
                }
                REQUEST_CODE_UPDATE_ACCOUNT_PROFILE -> getUser(true)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Runs the SDK request on the io scheduler and delivers the result on the main thread, where
     * meV2 is assigned. A failure is only logged, so the account row keeps its fallback.
     */
    private fun fetchMeV2() {
        disposables.add(
            com.kakao.sdk.user.rx.RxUserApiClientKt.a(com.kakao.sdk.user.UserApiClient.d).c()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ me ->
                    Timber.i("사용자 정보 요청 성공\n회원번호: ${me.a()}\n이메일: ${me.b()?.b()}\n닉네임: ${me.b()?.c()?.a()}\n프로필사진: ${me.b()?.c()?.b()}")
                    meV2 = me
                }, { exception ->
                    Timber.e("사용자 정보 요청 실패, ${exception ?: Exception("MyInfoActivity onSessionClosed")}")
                })
        )
    }

    /**
     * subscribeBy takes the error handler first here and the success handler second. On success
     * the user is stored and syncProfileRequested is set, so later loads from
     * doAfterCheckingPermissions pass false.
     */
    private fun getUser(refresh: Boolean) {
        disposables.add(
            api.getUser(refresh).subscribeBy(
                { showError(it) },
                {
                    user = it
                    syncProfileRequested = true
                }
            )
        )
    }

    companion object {
        /**
         * These codes route results in onActivityResult: 1024 marks the name editor, and 1026
         * marks both account update screens.
         */
        private const val REQUEST_CODE_EDIT_NAME = 1024
        private const val REQUEST_CODE_UPDATE_ACCOUNT_PROFILE = 1026

        /**
         * Carries the screen title string under "TITLE".
         */
        fun newIntent(context: Context) = Intent(context, MyInfoActivity::class.java).apply {
            putExtra("TITLE", context.getString(R.string.title_my_info))
        }
    }
}
