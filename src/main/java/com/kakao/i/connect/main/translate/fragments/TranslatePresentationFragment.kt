package com.kakao.i.connect.main.translate.fragments

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.kakao.i.connect.api.appserver.connectApi
import com.kakao.i.connect.databinding.FragmentTranslatePresentationBinding
import com.kakao.i.connect.main.translate.TranslateDicBottomSheet
import com.kakao.i.connect.main.translate.data.DisplayMode
import com.kakao.i.connect.main.translate.data.TranslateLanguageManager
import com.kakao.i.connect.main.translate.viewmodel.TranslateViewModel
import com.kakao.i.connect.util.TranslateTtsPlayer
import com.kakao.i.extension.gone
import com.kakao.i.extension.visible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Large-text view of one side of the translation, shown in presentation mode: the input side
 * (tap to edit, clear) or the output side (tap a word for the dictionary). Both sides can read
 * their text aloud and copy it.
 */
class TranslatePresentationFragment : Fragment() {
    private lateinit var binding: FragmentTranslatePresentationBinding
    private val viewModel: TranslateViewModel by activityViewModels()
    private val disposables = CompositeDisposable()

    private val isInput: Boolean by lazy {
        requireArguments().getBoolean(EXTRA_IS_INPUT, true)
    }

    private val languageManager: TranslateLanguageManager
        get() = if (isInput) viewModel.inputLanguageManager else viewModel.outputLanguageManager

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTranslatePresentationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (isInput) {
            // Tapping the input text goes back to editing with the keyboard open.
            binding.textView.setOnClickListener {
                viewModel.setOpenKeyboard(true)
                viewModel.setDisplayMode(DisplayMode.EDIT)
            }
            binding.btnClear.visible()
            binding.btnClear.setOnClickListener {
                viewModel.setInputText("")
                viewModel.setDisplayMode(DisplayMode.EDIT)
            }
            viewModel.inputText.observe(viewLifecycleOwner) {
                binding.textView.setText(it.orEmpty(), false, languageManager.locale)
            }
        } else {
            binding.btnClear.gone()
            // Output text is searchable word by word; a selected word opens the dictionary.
            binding.textView.setOnTextSelectedListener { word, wordStart, wordEnd ->
                binding.textView.setBackgroundColorSpan(word, wordStart, wordEnd)
                searchWord(word)
            }
            viewModel.outputResult.observe(viewLifecycleOwner) { result ->
                val text = if (viewModel.inputText.value.isNullOrBlank()) "" else result.outputText.orEmpty()
                binding.textView.setText(text, true, languageManager.locale)
            }
        }

        viewModel.localeChangedEvent.observe(viewLifecycleOwner) {
            binding.btnPlayTts.visible(languageManager.isTtsAvailable())
        }
        binding.btnPlayTts.visible(languageManager.isTtsAvailable())
        binding.btnPlayTts.setOnClickListener { playTts() }

        binding.btnTextCopy.setOnClickListener {
            val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(ClipData.newPlainText(null, binding.textView.text))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        TranslateTtsPlayer.getInstance(requireContext()).stopTts()
        disposables.clear()
    }

    private fun playTts() {
        val text = binding.textView.text?.toString().orEmpty()
        if (text.isBlank()) return
        connectApi.getTtsApi(languageManager.locale, text)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = { Timber.e(it) }, onSuccess = {
                TranslateTtsPlayer.getInstance(requireContext()).playTts(listOf(it))
            }).addTo(disposables)
    }

    private fun searchWord(word: String) {
        connectApi.searchWord(word, viewModel.outputLanguageManager.locale, viewModel.inputLanguageManager.locale)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onError = {
                Timber.e(it)
                binding.textView.removeBackgroundColorSpan()
            }, onSuccess = { result ->
                val found = result.body?.words?.firstOrNull()
                if (found == null) {
                    binding.textView.removeBackgroundColorSpan()
                } else {
                    TranslateDicBottomSheet(requireActivity(), found, viewLifecycleOwner.lifecycle).apply {
                        dialogDismissListener = { binding.textView.removeBackgroundColorSpan() }
                    }.show()
                }
            }).addTo(disposables)
    }

    companion object {
        private const val EXTRA_IS_INPUT = "isInput"

        fun newInstance(isInput: Boolean) = TranslatePresentationFragment().apply {
            arguments = Bundle().apply { putBoolean(EXTRA_IS_INPUT, isInput) }
        }
    }
}
