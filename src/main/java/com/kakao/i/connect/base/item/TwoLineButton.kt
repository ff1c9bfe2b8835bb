/*
 * Builds one settings-list row with a title, a message, an optional button, a progress bar and an
 * error badge, and writes it into a ListItem2LineButtonBinding for SettingsAdapter. The Builder
 * collects the values, and build() fixes them in the private constructor. inject() copies each
 * value to its view and registers a detach listener that cancels the item's coroutines. When
 * progress is on, inject() also launches a coroutine that waits briefly for the bar to be shown
 * and then starts its animation.
 */
package com.kakao.i.connect.base.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import com.kakao.i.connect.ConnectApp
import com.kakao.i.connect.databinding.ListItem2LineButtonBinding
import com.kakao.i.connect.device.config.SettingsAdapter
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TwoLineButton private constructor(
    private val title: String? = null,
    private val value: String? = null,
    private val buttonText: String? = null,
    private val progressVisible: Boolean = false,
    private val errorVisible: Boolean = false,
    private val actionEnabled: Boolean = true,
    private val action: ((View) -> Unit)? = null,
) : SettingsAdapter.ViewInjector<ListItem2LineButtonBinding> {

    /**
     * One scope per item. Its running coroutines are cancelled when the bound root view detaches,
     * and coroutines launched on it after that still run.
     */
    private val scope = MainScope()

    /**
     * Hands the generated binding's three-argument inflate function to the ViewInjector contract.
     */
    override fun inflator(): (LayoutInflater, ViewGroup?, Boolean) -> ListItem2LineButtonBinding = ListItem2LineButtonBinding::inflate

    override fun inject(binding: ListItem2LineButtonBinding) {
        binding.title.text = title
        binding.message.text = value

        with(binding.button) {
            if (buttonText !=  null) {
                visibility = View.VISIBLE
                text = buttonText
                isEnabled = actionEnabled
                // A null action sets a null listener, which clears any listener left from an
                // earlier bind of a reused view; the button is still shown and still follows
                // actionEnabled.
                setOnClickListener(action?.let { View.OnClickListener { action(it) } })
            } else {
                visibility = View.GONE
            }
        }

        // Each inject() call adds a new listener, and each one removes itself on its first detach,
        // so a view bound several times while attached holds several listeners that all cancel
        // this same scope.
        binding.root.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // do nothing
            }

            override fun onViewDetachedFromWindow(v: View) {
                // cancelChildren() leaves the scope itself active, so a later bind of this item
                // can launch the progress coroutine again.
                scope.coroutineContext.cancelChildren()
                binding.root.removeOnAttachStateChangeListener(this)
            }
        })

        with(binding.progressBar) {
            if (progressVisible) {
                visible()
                // Polls at most five times, so playAnimation() runs after about 500 ms at the latest, whether
                // or not the bar became shown.
                scope.launch {
                    // Wait up to five 100 ms intervals for the progress view to be shown
                    for (i in 0 until 5) {
                        if (!isShown) {
                            delay(100)
                        } else {
                            break
                        }
                    }
                    // MainScope runs on the main dispatcher, so this view call happens on the UI
                    // thread.
                    playAnimation()
                }
            } else {
                gone()
            }
        }
        binding.errorBadge.visibility = if (errorVisible) View.VISIBLE else View.GONE
    }


    /**
     * Each setter returns the builder for chaining. The Int overloads resolve the resource at once
     * through getString, so id 0 stores null.
     */
    class Builder(title: String?) {

        private var title: String? = title
        private var value: String? = null
        private var buttonText: String? = null
        private var actionEnabled: Boolean = true
        private var progressVisible: Boolean = false
        private var errorVisible: Boolean = false
        private var action: ((View) -> Unit)? = null

        constructor(@StringRes titleId: Int): this(getString(titleId))

        fun setTitle(title: String?): Builder {
            this.title = title
            return this
        }

        fun setTitle(@StringRes titleId: Int): Builder {
            title = getString(titleId)
            return this
        }

        fun setValue(value: String?): Builder {
            this.value = value
            return this
        }

        fun setValue(@StringRes valueId: Int): Builder {
            value = getString(valueId)
            return this
        }

        fun setButtonText(buttonText: String?): Builder {
            this.buttonText = buttonText
            return this
        }

        fun setButtonText(@StringRes buttonTextId: Int): Builder {
            buttonText = getString(buttonTextId)
            return this
        }

        fun setProgressVisible(progressVisible: Boolean): Builder {
            this.progressVisible = progressVisible
            return this
        }

        fun setActionEnabled(actionEnabled: Boolean): Builder {
            this.actionEnabled = actionEnabled
            return this
        }

        fun setErrorVisible(errorVisible: Boolean): Builder {
            this.errorVisible = errorVisible
            return this
        }

        fun setAction(action: ((View) -> Unit)?): Builder {
            this.action = action
            return this
        }

        /**
         * Copies the current values, so the builder can be changed and built again, and each built
         * row gets its own MainScope.
         */
        fun build() = TwoLineButton(
            title, value, buttonText, progressVisible, errorVisible, actionEnabled, action
        )


        companion object {
            // Id 0 maps to null instead of a lookup, so passing 0 means "no text"; for example,
            // setValue(0) clears the message.
            fun getString(@StringRes textId: Int) = if (textId == 0) null else ConnectApp.appContext.getString(textId)
        }
    }
}
