package com.kakao.i.connect.device.config

/**
 * Receives the battery level before and after a request of pollBatteryLevel; the list is rebuilt
 * only when the level changed.
 */
internal class BatteryLevelReceiver(
        private val activity: MiniLinkDetailActivity) : Function2<Int, Int, Unit> {

    override fun invoke(before: Int, after: Int) {
        MiniLinkDetailActivity.logger.d("battery level : $before -> $after")
        ReloadOnChange(activity).invoke(before, after)
    }
}
