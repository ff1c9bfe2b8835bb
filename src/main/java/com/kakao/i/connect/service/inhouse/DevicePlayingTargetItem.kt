/*
 * Binds a list row that shows which device content will play on, and opens a device picker when
 * the row is tapped. The host activity's selectedDevice is the shared state: it is read when the
 * row is bound and written back when the picker reports a choice. Each tap, pick and close is
 * logged through the activity's click tracking, tagged with its source.
 */
package com.kakao.i.connect.service.inhouse

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.kakao.i.connect.R
import com.kakao.i.connect.databinding.ListItemDevicePlayingTargetBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.connect.util.extension.getString
import com.kakao.i.connect.util.extension.onClick

class DevicePlayingTargetItem(
    val contentsListActivity: ContentsListActivity
) : SettingsAdapter.ViewInjector<ListItemDevicePlayingTargetBinding> {

    /**
     * Returns the generated binding's inflate function, matching the (inflater, parent,
     * attachToParent) shape the adapter calls.
     */
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDevicePlayingTargetBinding =
        ListItemDevicePlayingTargetBinding::inflate

    override fun inject(binding: ListItemDevicePlayingTargetBinding) {
        // Read once at bind time, and later handed to the picker as its initially selected device.
        val selectedDevice = contentsListActivity.selectedDevice
        // Without a selected device, playback targets this phone
        binding.tvCurDevice.text = selectedDevice?.deviceProfile?.name ?: getString(R.string.my_mobile)
        binding.root.onClick {
            contentsListActivity.trackClick {
                click.copy = "콘텐츠 전송 기기 선택"
                click.layer("selectdevice")
                pageMeta {
                    // A null source is sent as an empty provider.
                    provider = contentsListActivity.source ?: ""
                }
            }

            PlayingTargetDeviceSelectFragment(
                selectedDevice,
                contentsListActivity.deviceListSubject.firstOrError()
            ).apply {
                // A null device means the user picked this phone rather than a speaker.
                onDeviceClicked = { device ->
                    contentsListActivity.selectedDevice = device
                    if (device == null) {
                        contentsListActivity.trackClick {
                            click.copy = "나의 모바일"
                            click.layer("mymobile")
                            pageMeta {
                                provider = contentsListActivity.source ?: ""
                            }
                        }
                    } else {
                        contentsListActivity.trackClick {
                            click.copy = "카카오미니"
                            click.layer("kakaomini")
                            pageMeta {
                                provider = contentsListActivity.source ?: ""
                            }
                        }
                    }
                }
                onClose = {
                    contentsListActivity.trackClick {
                        click.copy = "닫기"
                        click.layer("close")
                        pageMeta {
                            provider = contentsListActivity.source ?: ""
                        }
                    }
                }
            }.show((binding.root.context as FragmentActivity).supportFragmentManager, "PlayingTargetDeviceSelectFragment")
        }
    }
}
