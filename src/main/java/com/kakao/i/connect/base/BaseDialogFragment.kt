/*
 * Base dialog fragment that inflates a subclass-supplied view binding and styles the dialog window
 * from two flags: popUpMode gives a transparent, dimmed pop-up, and fullMode stretches the window
 * to fill the screen with a slide animation. The host activity is stored in onAttach and cleared
 * in onDetach. onCreateView builds the binding, then onViewCreated passes the activity and binding
 * to onInitView, which is skipped while no AppCompatActivity is held. Window attributes are
 * changed in onStart, and both flags may be on at once.
 */
package com.kakao.i.connect.base

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.kakao.i.connect.R

abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Host activity, held only between onAttach and onDetach or as set by setActivity; it stays
     * null when the host context is not an AppCompatActivity.
     */
    private var activity: AppCompatActivity? = null

    protected lateinit var binding: VB
        private set

    protected fun getActivityOrNull(): AppCompatActivity? = activity

    protected open val fullMode = false

    protected open val popUpMode = true

    /**
     * Lets the window draw the status bar background and colors it: from M the given color is
     * used, and below M a fixed text_black color replaces whatever is passed.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun setStatusBarColorIfPossible(@ColorInt color: Int) {
        val currentapiVersion = android.os.Build.VERSION.SDK_INT
        val window = requireDialog().window
        window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            requireDialog().window?.statusBarColor = color
        } else {
            requireDialog().window?.statusBarColor = ContextCompat.getColor(requireActivity(), R.color.text_black)
        }
    }

    override fun getTheme(): Int {
        return if (fullMode) R.style.DialogAnimationSlideUpDown else R.style.DialogAnimation
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The style id returned by getTheme is reused as the window animation, so with fullMode
        // true DialogAnimationSlideUpDown serves as both.
        val wmlp = requireDialog().window?.attributes
        wmlp?.windowAnimations = theme
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity = context as? AppCompatActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Window features must be requested before content is added, so this runs before the
        // binding is inflated.
        requireDialog().window?.requestFeature(Window.FEATURE_NO_TITLE)
        if (popUpMode) {
            requireDialog().window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // attachToRoot is true only when a container is supplied.
        binding = inflateBinding(inflater, container, container != null)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    @SuppressLint("PrivateResource")
    override fun onStart() {
        super.onStart()
        val currentapiVersion = android.os.Build.VERSION.SDK_INT
        // Dark status-bar icons from M; below M all system UI visibility flags are cleared.
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            requireDialog().window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            requireDialog().window?.decorView?.systemUiVisibility = 0
        }
        val layoutParams = requireDialog().window?.attributes

        if (popUpMode && layoutParams != null) {
            layoutParams.dimAmount = 0.5f
            layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            setStatusBarColorIfPossible(ContextCompat.getColor(requireActivity(), R.color.transparent))
        }
        if (fullMode && layoutParams != null) {
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
            setStatusBarColorIfPossible(ContextCompat.getColor(requireActivity(), R.color.transparent))
        }
        // Writing the attributes back makes the window apply the dim and size changes above.
        requireDialog().window?.attributes = layoutParams
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply { onInitView(this, binding) }
    }

    /**
     * A value set here is replaced on the next onAttach and cleared by onDetach.
     */
    protected fun setActivity(activity: AppCompatActivity?) {
        this.activity = activity
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater,
                                          container: ViewGroup?,
                                          attachToRoot: Boolean): VB

    protected abstract fun onInitView(activity: AppCompatActivity, binding: VB)
}
