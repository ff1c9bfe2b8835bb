/*
 * Builds the dictation note text from two parts: sentences already replaced by their analyzed
 * form, and sentences still as recognized. setRecognizedText overwrites the last recognized entry,
 * and onBpd opens a new empty one. setAnalyzedText moves the matching recognized entry into the
 * analyzed text. Every change that alters the text republishes analyzed text followed by the
 * recognized entries joined by spaces.
 */
package com.kakao.i.connect.main.dictation.ui.data

import androidx.lifecycle.LiveData
import com.kakao.i.KakaoI
import com.kakao.i.message.Events
import com.kakao.i.message.MessageBody
import java.util.Arrays
import java.util.LinkedList
import timber.log.Timber

class DictationNoteLiveData : LiveData<String>() {
    /**
     * Each appended sentence ends with a space, so analyzed text flows directly into the
     * recognized part.
     */
    private val analyzed = StringBuilder()
    private val recognized = LinkedList<String>()

    private fun notifyValue() {
        value = analyzed.toString() + recognized.joinToString(" ")
    }

    private fun sendSystemException(message: String) {
        val messageBody = MessageBody().apply {
            type = "INTERNAL_ERROR"
            this.message = message
        }
        KakaoI.sendEvent(
            Events.FACTORY.newSystemException(
                "Recognizer.InformAnalyzed",
                messageBody
            )
        )
        Timber.e(message)
    }

    fun onBpd() {
        // The empty entry becomes the one the next setRecognizedText overwrites.
        recognized.add("")
    }

    fun setAnalyzedText(originText: String, replacementText: String) {
        // indexOf compares by equality, so if a sentence repeats, the first match wins. Example:
        // with recognized [a, b] and originText b, targetIdx is 1, so a is moved unchanged and b
        // is replaced.
        val targetIdx = recognized.indexOf(originText)
        if (targetIdx >= 0) {
            if (targetIdx != 0) {
                val recognizedArray = Arrays.toString(recognized.toArray())
                sendSystemException(
                    """unanalyzed sentence exists
targetIdx=$targetIdx
recognized=$recognizedArray
origin: $originText
replacement: $replacementText"""
                )
                // Sentences before the target were never analyzed; move them over as they are
                for (i in 0 until targetIdx) {
                    analyzed.append(recognized.remove() + " ")
                }
            }

            recognized.remove()
            analyzed.append("$replacementText ")
            notifyValue()
        } else {
            // With no match, only the error is reported; the note text is not republished.
            val recognizedArray = Arrays.toString(recognized.toArray())
            sendSystemException(
                """originText was not found
recognized=$recognizedArray
origin: $originText
replacement: $replacementText"""
            )

        }
    }

    fun setRecognizedText(text: String) {
        // The last entry is the sentence still being recognized; replace it
        if (recognized.isNotEmpty()) recognized.removeAt(recognized.lastIndex)
        recognized.add(text)
        notifyValue()
    }
}
