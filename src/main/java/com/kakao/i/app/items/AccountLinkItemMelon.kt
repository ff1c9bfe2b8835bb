/*
 * Renders one melon account-link row whose panel shows either a login prompt or the linked account
 * with its product list. `inject` binds the views, sends the login and logout buttons to the melon
 * listener and registers this item as its own account-link listener, so toggle changes come back
 * through `checked`. `inject` also observes the products `LiveData`, and on every emission it
 * refreshes the account image, the account id and the inner product adapter. The lazy panel views
 * read `binding`, so `checked` and `setVisiblePanelView` only work once `inject` has run.
 */
package com.kakao.i.app.items

import android.view.View
import android.widget.CompoundButton
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.kakao.i.KakaoI
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.databinding.KakaoiSdkListItemAccountMelonBinding
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import timber.log.Timber

internal class AccountLinkItemMelon(
    private val accountLink: AccountLink,
    private val melonProductsLiveData: LiveData<MelonProductsResult>,
    private val melonLinkListener: IAccountLinkMelonListener,
) : AccountLinkItem(accountLink), IAccountLinkListener {

    /**
     * Assigned in `inject`. Each lazy view below reads it once, on first use, so touching any of
     * them before `inject` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: KakaoiSdkListItemAccountMelonBinding

    private val panelMelonLogin: View by lazy {
        binding.panelMelonLogin
    }
    private val panelMelonAccount: View by lazy {
        binding.panelMelonAccount
    }
    private val recyclerView: View by lazy {
        binding.recyclerView
    }
    private val panelMelon: View by lazy {
        binding.panelMelon
    }

    override fun layoutId() = R.layout.kakaoi_sdk_list_item_account_melon

    /**
     * `true` hides the login prompt and shows the account panel and the product list; `false` does
     * the reverse. The outer panel is made visible in both cases.
     */
    private fun setVisiblePanelView(loginStatus: Boolean) {
        panelMelon.visible()
        if (loginStatus) {
            panelMelonLogin.gone()
            panelMelonAccount.visible()
            recyclerView.visible()
        } else {
            panelMelonLogin.visible()
            panelMelonAccount.gone()
            recyclerView.gone()
        }
    }

    /**
     * If the link already holds melon data, the toggle goes to the listener, and the panel opens
     * on check and hides on uncheck. If there is no melon data, only a check does anything, and it
     * starts login instead of forwarding the toggle.
     */
    override fun checked(view: CompoundButton, accountLink: AccountLink, checked: Boolean) {
        val providerAccount = accountLink.result?.getData(ProviderAccountResult.MelonData::class.java)
        if (providerAccount != null) {
            melonLinkListener.checked(view, accountLink, checked)
            if (checked) {
                setVisiblePanelView(true)
            } else {
                panelMelon.gone()
            }
        } else if (checked) {
            melonLinkListener.login(accountLink)
        }
    }

    override fun inject(viewHolder: KKAdapter.VH) {
        super.inject(viewHolder)
        binding = KakaoiSdkListItemAccountMelonBinding.bind(viewHolder.itemView)
        binding.also {
            val view = it.root
            val context = view.context
            // The warning text is formatted with the host app's name.
            it.textMelonLoginWarn.text = context.getString(R.string.kakaoi_sdk_melon_login_warn, KakaoI.getAppName())
            it.melonLogoutButton.setOnClickListener {
                melonLinkListener.logout(accountLink)
            }
            it.melonLoginButton.setOnClickListener {
                melonLinkListener.login(accountLink)
            }
            setAccountLinkListener(this)
            // The host context must be a LifecycleOwner. Only this row observes the products there,
            // so observers left by an earlier bind or an earlier item are removed first.
            melonProductsLiveData.removeObservers(view.context as LifecycleOwner)
            melonProductsLiveData.observe(view.context as LifecycleOwner) { result ->
                val providerAccount = accountLink.result?.getData(ProviderAccountResult.MelonData::class.java)
                Timber.tag(TAG).d("ProviderAccountResult : $providerAccount")
                it.imgMelonAccountType.setImageResource(
                    if (providerAccount?.melonIdType == 1) {
                        R.drawable.kakaoi_sdk_img_account_kakao
                    } else {
                        R.drawable.kakaoi_sdk_img_account_melon
                    }
                )
                it.txtMelonAccountId.text = providerAccount?.melonId
                Timber.tag(TAG).d("MELON PRODUCTS $providerAccount")
                // A `null` result falls through to the login-prompt layout. A non-null result
                // shows the account panel only when the link is activated.
                if (result != null) {
                    if (accountLink.isActivated()) setVisiblePanelView(true) else it.panelMelon.gone()
                    val products = result.getProducts() ?: emptyList()
                    // The note shows only when there is at least one product and none of them is
                    // available. For example, two unavailable products show it, one available
                    // product hides it, and an empty list hides it.
                    it.descriptionView.isVisible = products.isNotEmpty() && products.all { product -> !product.isAvailable() }
                    it.recyclerView.adapter = KKAdapter.newInstance(
                        if (products.isEmpty()) {
                            listOf(MelonProductEmpty())
                        } else {
                            products.map { product ->
                                MelonProduct(product)
                            }
                        }
                    )
                } else {
                    setVisiblePanelView(false)
                }
            }
        }
    }

    companion object {
        const val TAG = "AccountLinkItemMelon"
    }
}
