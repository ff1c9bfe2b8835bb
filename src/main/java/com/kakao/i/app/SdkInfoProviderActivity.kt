package com.kakao.i.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.annotation.Keep
import com.kakao.i.R
import com.kakao.i.app.items.InfoItem
import com.kakao.i.app.items.Margin
import com.kakao.i.appserver.api
import com.kakao.i.databinding.KakaoiSdkActivityDefaultListBinding
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber

/**
 * Lists the providers of the information Kakao i answers with, as the app server reports them.
 */
@Keep
class SdkInfoProviderActivity : BaseActivity() {
    private lateinit var binding: KakaoiSdkActivityDefaultListBinding

    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, SdkInfoProviderActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = KakaoiSdkActivityDefaultListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        showNavigationButton {
            finish()
            clickStat("뒤로가기")
        }
        // The list stays empty until the providers arrive; a failed request only shows a toast.
        api.getServiceProviders().doOnSubscribe {
            showProgressDialog()
        }.doFinally {
            dismissProgressDialog()
        }.subscribeBy(onError = {
            Toast.makeText(this, R.string.kakaoi_sdk_unstable_network_connection, Toast.LENGTH_SHORT).show()
            Timber.e(it)
        }, onSuccess = { result ->
            // Providers are separated by 12dp margins, with none before the first or after the
            // last.
            binding.recyclerView.adapter = KKAdapter.newInstance(
                mutableListOf<KKAdapter.ViewInjector>().apply {
                    result.serviceProviders?.forEachIndexed { idx, it ->
                        if (idx != 0) add(Margin(12))
                        add(InfoItem(it))
                    }
                }
            )
        }).run { bindLifeCycle() }
        pageViewStat()
    }
}
