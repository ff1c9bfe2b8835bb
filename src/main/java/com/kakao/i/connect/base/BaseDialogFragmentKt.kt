/*
 * Shows a dialog fragment by adding it under a tag with a state-loss-allowing commit, and returns
 * the same fragment.
 */
@file:JvmName("BaseDialogFragmentKt")

package com.kakao.i.connect.base

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment

fun DialogFragment.showAllowingStateLoss(activity: AppCompatActivity, tag: String): DialogFragment = apply {
    activity.supportFragmentManager.beginTransaction().apply {
        add(this@showAllowingStateLoss, tag)
        commitAllowingStateLoss()
    }
}
