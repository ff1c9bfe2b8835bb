/*
 * The second step of the Melon account chain. Given the linked account, it requests the user's
 * products and the meta application type together. It emits them as one Triple with the account,
 * in the order products, account, app type, which the activity destructures.
 */
package com.kakao.i.connect.main.player

import com.kakao.i.appserver.api
import com.kakao.i.appserver.response.MelonProductsResult
import com.kakao.i.appserver.response.ProviderAccountResult
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.api.appserver.response.MetaApplicationTypeResult
import kotlin.jvm.internal.Lambda
import io.reactivex.Single
import io.reactivex.SingleSource

internal object MediaPlayerFetchProductsAndMetaApp :
  (ProviderAccountResult) -> SingleSource<Triple<MelonProductsResult, ProviderAccountResult, MetaApplicationTypeResult>>,
  Lambda<SingleSource<Triple<MelonProductsResult, ProviderAccountResult, MetaApplicationTypeResult>>>(1) {

  override operator fun invoke(
    it: ProviderAccountResult
  ): SingleSource<Triple<MelonProductsResult, ProviderAccountResult, MetaApplicationTypeResult>> {
    // zip emits only when both requests succeed; if either fails the whole Single fails, and the
    // activity falls back to the login path.
    return Single.zip(api.getMyProducts(), connectApi.getMetaApplicationType(),
      { myProducts: MelonProductsResult, metaApplicationTypeResult: MetaApplicationTypeResult ->
        Triple(myProducts, it, metaApplicationTypeResult)
      })
  }
}
