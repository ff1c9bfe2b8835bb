/*
 * Builds the view model from the access point and 0, like ViewModelMapperOne.
 */
package com.kakao.i.connect.device.registration

import com.kakao.i.nearby.model.AP

internal object ViewModelMapperTwo : (AP) -> APSelectViewHolder.APViewModel {
    override fun invoke(ap: AP): APSelectViewHolder.APViewModel = APSelectViewHolder.APViewModel(ap, 0)
}
