/*
 * A settings row that binds a DiscreteSlider. On every inject it sets the current value, the tick
 * mark labels and the accessibility descriptions, and it passes each value change to action.
 */
package com.kakao.i.connect.device.config

import android.util.SparseArray
import android.view.LayoutInflater
import android.view.ViewGroup
import com.kakao.i.connect.databinding.ListItemDiscreteSliderBinding
import com.kakao.i.connect.view.DiscreteSlider

class SensitiveSlider(
    private val value: () -> Int,
    private val tickMarkTextArr: SparseArray<String>,
    private val contentDescriptionArr: SparseArray<String>,
    private val action: (Int) -> Unit
) : SettingsAdapter.ViewInjector<ListItemDiscreteSliderBinding> {

    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItemDiscreteSliderBinding {
        return ListItemDiscreteSliderBinding::inflate
    }

    override fun inject(binding: ListItemDiscreteSliderBinding) {
        with(binding.discreteSlider) {
            // value is a function called on each bind, so a row bound again shows the current
            // setting rather than one captured at construction.
            setValue(value())
            setTickMarkTextArray(tickMarkTextArr)
            setContentDescriptionArray(contentDescriptionArr)
            setOnValueChangedListener(object : DiscreteSlider.OnValueChangedListener {
                override fun onValueChanged(value: Int) {
                    action(value)
                }
            })
        }
    }
}
