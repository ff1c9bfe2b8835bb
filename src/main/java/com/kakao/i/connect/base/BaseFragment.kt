/*
 * RxFragment base that inflates a view binding in onCreateView and, once the view exists, passes
 * it with the typed host activity to onInitView. The activity is stored on attach and cleared on
 * detach, and onInitView is skipped while it is null.
 */
package com.kakao.i.connect.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.trello.rxlifecycle3.components.support.RxFragment

abstract class BaseFragment<AT : Activity, VB : ViewBinding> : RxFragment() {
    /**
     * Renames the getter to activity() so it does not clash with Fragment's own getActivity().
     */
    @get:JvmName("activity")
    var activity: AT? = null
        private set

    lateinit var binding: VB
        private set

    @Suppress("UNCHECKED_CAST")
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because of type erasure the cast to AT is unchecked, so a host of another Activity type
        // is not caught here.
        activity = (context as? Activity) as AT?
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = inflateBinding(inflater)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        activity = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.apply { onInitView(this, binding) }
    }

    protected abstract fun inflateBinding(inflater: LayoutInflater): VB

    protected abstract fun onInitView(activity: AT, binding: VB)
}
