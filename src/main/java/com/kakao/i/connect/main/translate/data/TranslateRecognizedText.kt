/*
 * Builds the displayed speech text from a finished part, which is analyzed text, followed by a
 * queue of recognized sentences still waiting for analysis. setRecognizedText overwrites the
 * newest queued sentence with the latest result, onBpd opens a new empty slot for the next
 * sentence, and setAnalyzedText moves a matching sentence, and any sentences queued ahead of it,
 * into the analyzed part. Problems are reported as system exceptions instead of thrown. toString
 * joins both parts with single spaces.
 */
package com.kakao.i.connect.main.translate.data

import com.kakao.i.KakaoI
import com.kakao.i.message.Events
import com.kakao.i.message.MessageBody
import timber.log.Timber
import java.util.LinkedList

class TranslateRecognizedText {

    private val analyzed = StringBuilder()
    private val recognized = LinkedList<String>()

    private fun sendSystemException(message: String) {
        KakaoI.sendEvent(
            Events.FACTORY.newSystemException(
                "Recognizer.InformAnalyzed",
                MessageBody().apply {
                    type = "INTERNAL_ERROR"
                    this.message = message
                }
            )
        )
        Timber.e(message)
    }

    fun clear() {
        analyzed.clear()
        recognized.clear()
    }

    fun onBpd() {
        recognized.add("")
    }

    fun setAnalyzedText(originText: String, replacementText: String) {
        // Matches by exact equality, taking the first equal entry.
        val targetIdx = recognized.indexOfFirst { it == originText }
        if (targetIdx >= 0) {
            if (targetIdx != 0) {
                val recognizedText = recognized.toTypedArray().contentToString()
                sendSystemException("unanalyzed sentence exists\n" +
                        "targetIdx=$targetIdx\n" +
                        "recognized=$recognizedText\n" +
                        "origin: $originText\n" +
                        "replacement: $replacementText"
                )

                // With recognized ["a", "b", "c"], origin "b" and replacement "B", "a" is moved as
                // is, "b" is dropped and "B" appended, so analyzed is "a B" and recognized is
                // ["c"].
                repeat(targetIdx) {
                    analyzed.append(if (analyzed.isEmpty()) "" else " ").append(recognized.remove())
                }
            }

            recognized.remove()
            analyzed.append(if (analyzed.isEmpty()) "" else " ").append(replacementText)

        } else {
            // When nothing matches, both parts stay unchanged and only the report is sent.
            val recognizedText = recognized.toTypedArray().contentToString()
            sendSystemException("originText was not found\n" +
                    "recognized=$recognizedText\n" +
                    "origin: $originText\n" +
                    "replacement: $replacementText"
            )
        }
    }

    fun setRecognizedText(text: String) {
        if (recognized.isNotEmpty()) {
            // Replaces the newest entry, so partial results for one sentence do not pile up;
            // onBpd's empty slot is what makes the next result start a new sentence.
            recognized.removeAt(recognized.size - 1)
        }
        recognized.add(text)
    }

    override fun toString(): String {
        // A space is added only when both parts are non-empty and the analyzed part does not
        // already end with one.
        val separator =
            if (analyzed.isNotEmpty() && !analyzed.endsWith(" ") && recognized.isNotEmpty()) {
                " "
            } else ""
        return analyzed.toString() + separator + recognized.joinToString(" ")
    }
}
