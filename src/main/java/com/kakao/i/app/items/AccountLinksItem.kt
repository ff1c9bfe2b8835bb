/*
 * Shows all account links as a nested list inside one outer row and rebuilds it whenever the
 * account-links `LiveData` emits. Each link becomes one or more row injectors, chosen by provider
 * name. The observer's removal is stored as a `Runnable` in the inner `RecyclerView`'s tag, so
 * each bind detaches the observer from the previous bind before adding its own.
 */
package com.kakao.i.app.items

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.databinding.KakaoiSdkSimpleRecyclerviewBinding

internal class AccountLinksItem(
    private val accountLinksLiveData: LiveData<List<AccountLink>>,
    private val melonProductsLiveData: LiveData<MelonProductsResult>,
    private val talkListener: IAccountLinkTalkListener,
    private val melonListener: IAccountLinkMelonListener,
) : KKAdapter.ViewInjector {

    override fun layoutId() = R.layout.kakaoi_sdk_simple_recyclerview

    override fun inject(viewHolder: KKAdapter.VH) {
        val binding = KakaoiSdkSimpleRecyclerviewBinding.bind(viewHolder.itemView)
        // Every emission replaces the whole inner adapter. The host context must be a
        // LifecycleOwner.
        // An observer left on this row by an earlier bind, of this or an older item, is removed.
        (binding.recyclerView.tag as? Runnable)?.run()
        val observer = Observer<List<AccountLink>> { linkedAccounts ->
            binding.recyclerView.adapter = KKAdapter.newInstance(mutableListOf<KKAdapter.ViewInjector>().also {
                linkedAccounts.forEach { linkedAccount ->
                    when (linkedAccount.provider.name) {
                        "talk" -> {
                            it.add(Divider())
                            it.add(AccountLinkItemKakaoTalk(linkedAccount, talkListener))
                            it.add(Divider())
                            it.add(Margin(30))
                        }
                        "melon" -> {
                            it.add(Divider())
                            it.add(AccountLinkItemMelon(linkedAccount, melonProductsLiveData, melonListener))
                        }
                        else -> {
                            it.add(Divider())
                            it.add(AccountLinkItem(linkedAccount))
                            it.add(Divider())
                            it.add(Margin(30))
                        }
                    }
                }
            })
        }
        accountLinksLiveData.observe(binding.root.context as LifecycleOwner, observer)
        // Kept as a `Runnable` so the next bind can remove this exact observer without holding a
        // reference to it.
        binding.recyclerView.tag = Runnable { accountLinksLiveData.removeObserver(observer) }
    }
}
