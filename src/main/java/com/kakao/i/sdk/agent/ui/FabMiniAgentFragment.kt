/*
 * Hosts a mic button and a child mini voice agent fragment, and shows content templates in a
 * dialog. The button's expanded state follows the agent's shown and hidden callbacks. An
 * activity-scoped view model subscribes to the template manager's content stream between onStart
 * and onStop and passes each render body on through LiveData. The view observes that LiveData and
 * opens the template dialog for every new body. The methods that touch binding work only after
 * onCreateView has run.
 */
package com.kakao.i.sdk.agent.ui

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import com.kakao.i.KakaoI
import com.kakao.i.extension._onClick
import com.kakao.i.message.RenderBody
import com.kakao.i.sdk.agent.R
import com.kakao.i.sdk.agent.databinding.KakaoiSdkAgentFabMiniAgentFragmentBinding
import com.kakao.i.sdk.agent.template.TemplateFragmentDialog
import com.trello.rxlifecycle3.components.support.RxFragment
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

internal class FabMiniAgentFragment : RxFragment(), MiniVoiceAgentFragment.Listener {

    companion object {
        const val TAG = "FabMiniAgentFragment"
    }

    private lateinit var binding: KakaoiSdkAgentFabMiniAgentFragmentBinding

    /**
     * Obtained through activityViewModels, so every fragment of the same activity shares one
     * instance, and its fields outlive this fragment's view.
     */
    class SharedViewModel : ViewModel() {

        private val templateManager = KakaoI.getTemplateManager()
        private val compositeDisposable = CompositeDisposable()

        private val _renderBodyLiveData = MutableLiveData<RenderBody>()
        val renderBodyLiveData: LiveData<RenderBody> = _renderBodyLiveData

        /**
         * The render body last put on screen, compared by identity. LiveData hands its latest
         * value to each new observer, so without this a recreated view would reopen the same
         * template.
         */
        var shownRenderBody: RenderBody? = null

        fun clearDisposable() {
            compositeDisposable.clear()
        }

        /**
         * Each call adds another subscription, so it has to be paired with clearDisposable.
         * LiveData.setValue must run on the main thread, so the stream has to emit there.
         */
        fun observingTemplate() {
            templateManager.observeContentTemplate()
                .subscribe { it -> _renderBodyLiveData.value = it }
                .addTo(compositeDisposable)
        }
    }

    private val viewModel: SharedViewModel by activityViewModels()

    /**
     * Found by ID in the child fragment manager on first access and cached afterwards.
     */
    private val miniVoiceAgentFragment: MiniVoiceAgentFragment by lazy {
        childFragmentManager.findFragmentById(R.id.miniAgentFragment) as MiniVoiceAgentFragment
    }

    /**
     * A single dialog instance is reused for every render body.
     */
    private val templateFragmentDialog: TemplateFragmentDialog by lazy {
        TemplateFragmentDialog()
    }

    fun miniAgentIsShowing(): Boolean = miniVoiceAgentFragment.isShowing

    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        miniVoiceAgentFragment.addListener(this)
    }

    override fun onMiniAgentShown() {
        binding.micFab.setExpanded(true)
    }

    override fun onMiniAgentHidden() {
        binding.micFab.setExpanded(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.apply {
            renderBodyLiveData.observe(viewLifecycleOwner) {
                // Skips a repeated delivery of the body that is already on screen.
                if (it === shownRenderBody) return@observe
                shownRenderBody = it
                // A fragment that is already added cannot be shown again, so the open dialog is
                // dismissed before it is shown with the new body.
                if (templateFragmentDialog.isAdded)
                    templateFragmentDialog.dismiss()
                templateFragmentDialog.show(parentFragmentManager, "TemplateFragmentDialog")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = KakaoiSdkAgentFabMiniAgentFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        viewModel.observingTemplate()
    }

    override fun onStop() {
        // Ends the template subscription started in onStart, because the activity-scoped
        // view model would otherwise keep it beyond this fragment.
        viewModel.clearDisposable()
        super.onStop()
    }

    fun hideMiniAgent() = miniVoiceAgentFragment.hide(true)

    fun showMiniAgent() = miniVoiceAgentFragment.show()

    /**
     * Removes the tint mode and makes the background tint transparent, so the button's own
     * drawable colours show unchanged.
     */
    fun setFabMaterialStyle() {
        binding.apply {
            micFab.imageTintMode = null
            micFab.backgroundTintList = ColorStateList.valueOf(Color.TRANSPARENT)
        }
    }

    /**
     * Needs binding, so it can only be called after onCreateView.
     */
    fun setFabButtonListener(callback: () -> Unit) {
        binding.micFab._onClick { callback() }
    }
}
