/*
 * Reloads the activity's items only when the two ints differ: 2 and 3 reload, but 3 and 3 do not.
 */
package com.kakao.i.connect.device.config

internal class ReloadOnChange(
        private val activity: MiniLinkDetailActivity) : Function2<Int, Int, Unit> {

    override fun invoke(first: Int, second: Int) {
        if (first != second) {
            activity.reloadItems()
        }
    }
}
