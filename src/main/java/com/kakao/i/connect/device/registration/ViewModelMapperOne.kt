/*
 * Wraps each access point in a view model, passing 0 as the second argument.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.nearby.model.AP

internal object ViewModelMapperOne : (AP) -> APSelectViewHolder.APViewModel {
    override fun invoke(ap: AP): APSelectViewHolder.APViewModel = APSelectViewHolder.APViewModel(ap, 0)
}
