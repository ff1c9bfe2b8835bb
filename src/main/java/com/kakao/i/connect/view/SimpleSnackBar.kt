/*
 * Wraps a Material Snackbar in a custom ConstraintLayout inflated from SnackbarBinding.
 * Construction creates the Snackbar anchored at pos, hides its built-in text and adds this layout
 * into the Snackbar's view. The fluent setters return this so text, colours and buttons can be
 * chained before show(), and hide() dismisses the wrapped Snackbar. Instances come from the public
 * constructors or from Builder.with(context).into(pos, duration).
 */
package com.kakao.i.connect.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.kakao.i.connect.databinding.SnackbarBinding
import com.kakao.i.connect.util.extension.onClick

class SimpleSnackBar private constructor(
    context: Context,
    pos: View,
    duration: Int,
    attrs: AttributeSet?,
    defStyleAttr: Int
) :  ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * The message is empty because init hides the built-in text view; binding.snackText shows the
     * text instead.
     */
    private val snackBar = Snackbar.make(
            pos,
            "",
            duration)

    /**
     * Inflated with attachToParent true, so the layout's views are added directly to this
     * ConstraintLayout.
     */
    private var binding: SnackbarBinding = SnackbarBinding.inflate(LayoutInflater.from(context), this, true)

    constructor(context: Context, pos: View, duration: Int) : this(context, pos, duration, null, 0)

    constructor(context: Context, pos: View, duration: Int, attrs: AttributeSet?) :
            this(context, pos, duration, attrs, 0)

    constructor(context: Context, pos: View, duration: Int, defStyleAttr: Int) :
            this(context, pos, duration, null, defStyleAttr)

    /**
     * Property initialisers run before this block, so snackBar and binding already exist here.
     * Padding is cleared so the custom layout fills the Snackbar, and alpha 0.9 makes it slightly
     * translucent.
     */
    init {
        (snackBar.view as Snackbar.SnackbarLayout).apply {
            findViewById<TextView>(com.kakao.i.connect.R.id.snackbar_text).visibility = View.INVISIBLE
            setPadding(0, 0, 0, 0)
            alpha = 0.9f
            addView(this@SimpleSnackBar)
        }
    }

    fun background(drawableRes: Int): SimpleSnackBar {
        background = context.getDrawable(drawableRes)
        return this
    }

    fun buttonColor(drawableRes: Int): SimpleSnackBar {
        binding.negativeButton.background = context.getDrawable(drawableRes)
        return this
    }

    fun hide() {
        snackBar.dismiss()
    }

    fun setNegativeButton(stringRes: Int, onClickListener: ((SimpleSnackBar) -> Unit)? = null): SimpleSnackBar {
        binding.negativeButton.apply {
            text = context.resources.getString(stringRes)
            visibility = View.VISIBLE
            // The listener receives this snack bar so it can call hide(); tapping the button does
            // not dismiss the snack bar on its own.
            onClick { onClickListener?.invoke(this@SimpleSnackBar) }
        }
        return this
    }

    fun setPositiveButton(stringRes: Int, onClickListener: ((SimpleSnackBar) -> Unit)? = null): SimpleSnackBar {
        binding.positiveButton.apply {
            text = context.resources.getString(stringRes)
            visibility = View.VISIBLE
            onClick { onClickListener?.invoke(this@SimpleSnackBar) }
        }
        return this
    }

    fun show() {
        snackBar.show()
    }

    fun text(stringRes: Int): SimpleSnackBar {
        binding.snackText.text = context.resources.getString(stringRes)
        return this
    }

    fun text(string: String): SimpleSnackBar {
        binding.snackText.text = string
        return this
    }

    /**
     * The resource is read as a colour state list; if none is returned, the text colour stays
     * unchanged.
     */
    fun textColor(drawableRes: Int): SimpleSnackBar {
        ContextCompat.getColorStateList(context, drawableRes)?.let { binding.snackText.setTextColor(it) }
        return this
    }

    class Builder private constructor(private val context: Context) {

        companion object {
            /**
             * Every with() call returns a new Builder for the context it was given.
             */
            fun with(context: Context): Builder = Builder(context)
        }

        /**
         * The second argument is passed through as the Snackbar duration.
         */
        fun into(pos: View, i: Int): SimpleSnackBar = SimpleSnackBar(context, pos, i)
    }
}
