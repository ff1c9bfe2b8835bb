/*
 * Shows the translated text from the activity-scoped TranslateViewModel and asks that shared model
 * to switch to presentation mode when the content view is tapped.
 */
package com.kakao.i.connect.main.translate.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.kakao.i.connect.databinding.FragmentTranslateOutputBinding
import com.kakao.i.connect.main.translate.data.DisplayMode
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModel

class TranslateOutputFragment : Fragment() {
    private lateinit var binding: FragmentTranslateOutputBinding
    private val viewModel: TranslateViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTranslateOutputBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // setDisplayMode ignores this request while listening or while the input is blank.
        binding.contentView.setOnClickListener {
            viewModel.setDisplayMode(DisplayMode.PRESENTATION)
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, and a blank
        // input clears the text even when an earlier result is still stored.
        viewModel.outputResult.observe(viewLifecycleOwner) { result ->
            binding.tvTranslatedText.text =
                if (viewModel.inputText.value.isNullOrBlank()) ""
                else result.getOutputText()
        }

    }

}
