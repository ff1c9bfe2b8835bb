// Stand-in for the streaming voice server (http/KakaoIClient at https://vsc.assistant.example): a
// plain one. GET /v1/instructions is the down-channel, kept open as a multipart stream per app
// instance (the AIID of its KakaoI-Agent header); POST /v1/events takes the multipart upload of an
// event ("metadata", and for Recognizer.Speech the "audio" PCM stream and a closing "metadata").
// A Recognizer.Text or Recognizer.Speech event is answered, in the event's own multipart response,
// with directives built from what was sent: Recognizer.InformRecognized (FINAL, speech only),
// Synthesizer.Speak (a WAV part by Content-Id, "cid:" url) and Template.Render (FULL_TEXT) echoing
// the utterance. While audio streams in, BPD/EPD and StopCapture go down the
// down-channel (energy-based end point). The text of an audio request is nextUtterance when a test
// set it, else a description of the audio received. A Recognizer.SpeechToText (dictation, live or
// uploaded) is handed to the app server, whose dictation results describe what was received.
// A client that lists the ChatBubble capability (the chat screen) gets its answer as a
// ChatBubble.Render instead of the Template.Render. An utterance asking to call someone ("<name>에게
// 전화해줘") is answered with PhoneCall.FindContact for that name, and the ContactFound event with
// MakeCall of the first candidate. A MusicRecognizer.Recognize stream is stopped
// (MusicRecognizer.StopCapture) after 3 s of audio and answered with what was heard. An utterance
// asking to play something ("<title> 틀어줘") is answered with AudioPlayer.Play (content channel)
// of a track titled so, whose audio GET /smartstream/stub-music/<token>.wav?title= generates (a tone) and
// streams at four times the pace of playback; its url is a cached stream's (mcache://), played
// through the app's local cache proxy; the offset its AudioPlayer.Stopped reports is kept with the track,
// and a PlaybackController.ResumeCommanded (the player's Play on a stopped track) is answered with
// AudioPlayer.Play of the track the event's ContentState names, from that offset.
// A phone's System.SynchronizeState is answered with System.RequestSynchronizeState offering what it
// lacks of the voices and tones (availableVoiceTypes/availableToneTypes, JSON lists of id, name and
// value) and its voiceType/toneType: the one it picked from the offer, kept per AIID, else the first.
// The speakers registered on the app server are played plainly: each keeps its state (the wake words
// it offers, its wake word and sensitivity, voice, tone, do-not-disturb mode and period, kids mode), a
// SystemController.SynchronizeClientState of cause getInfo for one is answered with
// SystemController.RequestSynchronizeClientState of that state, and an UpdateClientSettingsRequired
// for one sets what it carries and is answered so too (a target with an open down-channel, such as
// the phone itself, gets System.RequestSynchronizeState pushed instead and applies it).
// /ping, /trace and every other event answer 204 with no content type (an empty answer).
package stubserver

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class VoiceServer(private val app: AppServer) {
    /** What the next audio request "said"; null: the recognized text describes the audio. */
    @Volatile var nextUtterance: String? = null
    /** Every event received, newest last (type, dialogRequestId, body), for tests to read. */
    val events = CopyOnWriteArrayList<JsonObject>()
    private val channels = ConcurrentHashMap<String, DownChannel>()
    /** The AudioPlayer.Play of each track played, by token; its offset is where the track last stopped. */
    private val tracks = ConcurrentHashMap<String, JsonObject>()
    /** The voice and tone each phone picked from the offer, by AIID. */
    private val picks = ConcurrentHashMap<String, MutableMap<String, String>>()
    /** The state of each registered speaker, by AIID (setting keys as the SDK names them). */
    private val speakers = ConcurrentHashMap<String, MutableMap<String, String>>()

    init {
        app.voice = this
    }

    fun isConnected(aiid: String) = channels[aiid]?.open == true

    /** Forgets what it was sent and kept, and ends the open down-channels. */
    fun reset() {
        events.clear(); nextUtterance = null; tracks.clear(); picks.clear(); speakers.clear()
        closeChannels()
    }

    fun closeChannels() {
        channels.values.forEach { it.close() }
        channels.clear()
    }

    /** Sends a directive down the channel of an app instance; false when it has none open. */
    fun push(aiid: String, type: String, body: JsonObject, dialogRequestId: String? = null): Boolean =
        channels[aiid]?.send(listOf(Part.json(instruction(type, body, dialogRequestId)))) ?: false

    /** A text request the app server forwards to a device: the device sends it as its own event. */
    fun requestText(aiid: String, utterance: String) =
        push(aiid, "Recognizer.RequestText", obj("utterance" to utterance))

    fun handle(call: Call) {
        when {
            call.path == "/ping" || call.path == "/trace" -> call.noContent()
            call.path.startsWith("/smartstream/stub-music/") -> stream(call, toneWav(call.param("title").orEmpty()))
            call.path == "/v1/instructions" -> authorized(call)?.let { downChannel(call, it) }
            call.path == "/v1/events" && call.method == "POST" -> authorized(call)?.let { event(call, it) }
            else -> call.json(404, exception("NOT_FOUND", "no such endpoint: ${call.path}"))
        }
    }

    /** The channel key of the caller (its AIID, else its user), or null after answering 401. */
    private fun authorized(call: Call): String? {
        val user = app.userOfToken(call.header("Authorization")?.substringAfter(' ', ""))
        if (user == null) {
            call.json(401, exception("UNAUTHORIZED", "invalid access token"))
            return null
        }
        return call.header("KakaoI-Agent")?.let { Regex("AIID ([^)\\s]+)").find(it)?.groupValues?.get(1) }
            ?.takeIf { it != "-" } ?: "user-$user"
    }

    private fun downChannel(call: Call, key: String) {
        val channel = DownChannel(call)
        channels.put(key, channel)?.close()
        channel.awaitClose()
        channels.remove(key, channel)
    }

    private fun event(call: Call, key: String) {
        val boundary = Regex("boundary=\"?([^\";]+)").find(call.contentType)?.groupValues?.get(1)
            ?: return call.json(400, exception("BAD_REQUEST", "multipart body expected"))
        val reader = MultipartIn(call.ex.requestBody, boundary)
        var metadata: JsonObject? = null
        var audio: AudioMeter? = null
        while (true) {
            val headers = reader.nextPart() ?: break
            val disposition = headers["content-disposition"].orEmpty()
            if (disposition.contains("name=\"audio\"")) {
                val meter = AudioMeter(key, metadata?.let { header(it)?.str("dialogRequestId") },
                    music = metadata?.let { header(it)?.str("type") } == "MusicRecognizer.Recognize")
                // a dictation streams or uploads a whole recording: no end point of its own
                if (metadata?.let { header(it)?.str("type") } == "Recognizer.SpeechToText") meter.finish()
                reader.readPart { b, off, len -> meter.feed(b, off, len) }
                audio = meter
            } else {
                val out = ByteArrayOutputStream()
                reader.readPart { b, off, len -> out.write(b, off, len) }
                val text = out.toString(Charsets.UTF_8).trim()
                if (text.startsWith("{")) {
                    val json = JsonParser.parseString(text).asJsonObject
                    if (metadata == null) metadata = json else audio?.closing = json
                }
            }
        }
        val event = metadata?.getAsJsonObject("event") ?: return call.json(400, exception("BAD_REQUEST", "metadata missing"))
        val header = event.getAsJsonObject("header")
        val type = header.str("type").orEmpty()
        val dialog = header.str("dialogRequestId")
        val body = event.getAsJsonObject("body") ?: JsonObject()
        val user = app.userOfToken(call.header("Authorization")?.substringAfter(' ', ""))
        events.add(obj("type" to type, "dialogRequestId" to dialog, "body" to body, "audioBytes" to (audio?.bytes ?: 0),
            "closing" to audio?.closing?.let { header(it)?.str("type") }))
        when (type) {
            "Recognizer.Text" -> answer(call, dialog, body.str("utterance").orEmpty(), recognized = false, chat = chatClient(metadata))
            "Recognizer.Speech" -> {
                val meter = audio ?: AudioMeter(key, dialog)
                meter.finish()
                val canceled = meter.closing?.getAsJsonObject("event")?.getAsJsonObject("header")?.str("type") == "Recognizer.Canceled"
                if (canceled) call.noContent()
                else answer(call, dialog, nextUtterance?.also { nextUtterance = null } ?: meter.describe(), recognized = true)
            }
            "MusicRecognizer.Recognize" -> {
                val canceled = audio?.closing?.getAsJsonObject("event")?.getAsJsonObject("header")?.str("type") == "System.RequestCanceled"
                if (canceled || audio == null) call.noContent()
                else answer(call, dialog, audio.describe(), recognized = false).also { audio.finish() }
            }
            "Vendor.HeyKakao.PhoneCall.ContactFound" -> {
                val first = body.getAsJsonObject("data")?.getAsJsonArray("candidates")?.firstOrNull()?.asJsonObject?.str("id")
                if (first == null) call.noContent()
                else reply(call, listOf(Part.json(instruction("Vendor.HeyKakao.PhoneCall.MakeCall",
                    obj("token" to body.str("token").orEmpty(), "data" to obj("contactId" to first)), dialog))))
            }
            "Recognizer.SpeechToText" -> {
                val closing = audio?.closing?.getAsJsonObject("event")?.getAsJsonObject("header")?.str("type")
                if (user != null && dialog != null && closing != "System.RequestCanceled") {
                    app.dictationReceived(user, dialog, body.str("format"), audio?.bytes ?: 0)
                }
                call.noContent()
            }
            "AudioPlayer.Stopped" -> {
                tracks[body.str("token")]?.getAsJsonObject("audioItem")?.add("offset", body.get("offset"))
                call.noContent()
            }
            "PlaybackController.ResumeCommanded" -> {
                val content = metadata.arr("state").map { it.asJsonObject }
                    .firstOrNull { it.getAsJsonObject("header")?.str("type") == "AudioPlayer.ContentState" }?.getAsJsonObject("body")
                val play = content?.str("token")?.let { tracks[it] }
                if (play == null) call.noContent()
                else reply(call, listOf(Part.json(instruction("AudioPlayer.Play", play.deepCopy(), dialog))))
            }
            "System.SynchronizeState" -> {
                val lacking = offer(key, settingsOf(body)).toList()
                if (lacking.isEmpty()) call.noContent()
                else reply(call, listOf(Part.json(instruction("System.RequestSynchronizeState", obj("settings" to settings(lacking)), dialog))))
            }
            "SystemController.SynchronizeClientState" -> {
                val target = body.getAsJsonObject("target")
                val speaker = speaker(user, target?.str("id"))
                if (speaker == null || body.str("cause") != "getInfo") call.noContent()
                else reply(call, listOf(speakerState(target, speaker, dialog)))
            }
            // a setting the app changed for a device goes on to that device, which applies it; a
            // registered speaker, played here, applies it and answers with its state
            "SystemController.UpdateClientSettingsRequired" -> {
                val target = body.getAsJsonObject("target")
                val id = target?.str("id")
                val speaker = speaker(user, id)
                when {
                    id != null && push(id, "System.RequestSynchronizeState", obj("settings" to body.get("settings"))) -> call.noContent()
                    speaker == null -> call.noContent()
                    else -> {
                        speaker.putAll(settingsOf(body))
                        speakerReported(user, id!!, speaker)
                        reply(call, listOf(speakerState(target, speaker, dialog)))
                    }
                }
            }
            else -> call.noContent()
        }
    }

    /**
     * What a phone lacks of the offer: the voices and tones and its voice and tone, the one it
     * picked from the offer (kept from what it reports) or else the first offered.
     */
    private fun offer(aiid: String, reported: Map<String, String>): Map<String, String> {
        val picked = picks.getOrPut(aiid) { ConcurrentHashMap() }
        val offer = mutableMapOf<String, String>()
        for ((kind, types) in listOf("Voice" to voices, "Tone" to tones)) {
            val key = kind.lowercase() + "Type"
            reported[key]?.takeIf { v -> types.any { it.str("value") == v } }?.let { picked[key] = it }
            offer["available${kind}Types"] = gson.toJson(types)
            offer[key] = picked[key] ?: types.first().str("value")!!
        }
        return offer.filter { (k, v) -> reported[k] != v }
    }

    /** The state of a speaker registered to the user, as it starts: its profile's wake word where offered, nothing else set. */
    private fun speaker(user: Long?, aiid: String?): MutableMap<String, String>? {
        val device = app.users[user ?: return null]?.devices?.firstOrNull { it.str("id_string") == aiid } ?: return null
        return speakers.getOrPut(aiid!!) {
            val profile = device.getAsJsonObject("profile")
            ConcurrentHashMap(mapOf("availableWuws" to wakeWords.joinToString(","), "customWuws" to "",
                "wuw" to (profile?.str("wuw")?.takeIf { it in wakeWords } ?: wakeWords.first()), "wuSensitivity" to "0",
                "availableVoiceTypes" to gson.toJson(voices), "availableToneTypes" to gson.toJson(tones),
                "voiceType" to voices.first().str("value")!!, "toneType" to tones.first().str("value")!!,
                "doNotDisturbMode" to "disabled", "doNotDisturbRepeatingPeriod" to "",
                "timezoneId" to (profile?.str("timezone_code") ?: "Asia/Seoul"), "kidsModeEnabled" to "false"))
                .also { speakerReported(user, aiid, it) }
        }
    }

    /** The app server's record of the speaker follows the wake word it reports. */
    private fun speakerReported(user: Long?, aiid: String, state: Map<String, String>) {
        app.users[user]?.devices?.firstOrNull { it.str("id_string") == aiid }?.getAsJsonObject("profile")?.addProperty("wuw", state["wuw"])
    }

    private fun speakerState(target: JsonObject?, state: Map<String, String>, dialog: String?) = Part.json(instruction(
        "SystemController.RequestSynchronizeClientState", obj("target" to target, "settings" to settings(state.toList())), dialog))

    private fun settingsOf(body: JsonObject): Map<String, String> = body.arr("settings").map { it.asJsonObject }
        .filter { it.str("key") != null }.associate { it.str("key")!! to (it.str("value") ?: "") }

    private fun settings(pairs: List<Pair<String, String>>) = pairs.map { (k, v) -> obj("key" to k, "value" to v) }

    /** Whether the request lists the ChatBubble capability (a chat screen is open). */
    private fun chatClient(metadata: JsonObject?) = metadata?.getAsJsonObject("service")?.getAsJsonArray("capabilities")
        ?.any { it.asJsonObject.str("interface") == "ChatBubble" } == true

    /** The directives of one answer, in the event's multipart response. */
    private fun answer(call: Call, dialog: String?, utterance: String, recognized: Boolean, chat: Boolean = false) {
        Regex("(.+?)(에게|한테) 전화").find(utterance)?.let { m ->
            val find = obj("token" to UUID.randomUUID().toString(), "data" to obj("receiver" to m.groupValues[1].trim()))
            return reply(call, listOfNotNull(
                if (recognized) Part.json(instruction("Recognizer.InformRecognized", obj("type" to "FINAL", "text" to utterance), dialog)) else null,
                Part.json(instruction("Vendor.HeyKakao.PhoneCall.FindContact", find, dialog))))
        }
        Regex("(.+?)\\s*틀어\\s*줘").find(utterance)?.let { m -> return play(call, dialog, utterance, m.groupValues[1].trim(), recognized) }
        val reply = if (utterance.isBlank()) "잘 못 들었어요." else "\"$utterance\"(이)라고 말씀하셨어요."
        val speakToken = UUID.randomUUID().toString()
        val audioId = "speech-$speakToken"
        val parts = mutableListOf<Part>()
        if (recognized) parts += Part.json(instruction("Recognizer.InformRecognized", obj("type" to "FINAL", "text" to utterance), dialog))
        parts += Part.json(instruction("Synthesizer.Speak", obj("token" to speakToken, "url" to "cid:$audioId", "format" to "AUDIO_WAV",
            "text" to reply, "mood" to "neutral", "hasWuw" to false), dialog))
        parts += Part(mapOf("Content-Type" to "application/octet-stream", "Content-Id" to "<$audioId>"), silenceWav(reply.length * 60L))
        parts += if (chat) Part.json(instruction("ChatBubble.Render", obj("token" to UUID.randomUUID().toString(), "text" to reply,
            "mood" to "neutral"), dialog))
        else Part.json(instruction("Template.Render", obj("token" to UUID.randomUUID().toString(), "type" to "FULL_TEXT", "ttl" to 8000,
            "data" to obj("title" to obj("plainText" to utterance), "content" to obj("paragraph" to obj("plainText" to reply)),
                "utterance" to utterance)), dialog))
        reply(call, parts)
    }

    /** AudioPlayer.Play of a track titled by the request, its audio served by this stand-in. */
    private fun play(call: Call, dialog: String?, utterance: String, title: String, recognized: Boolean) {
        val token = UUID.randomUUID().toString()
        val item = obj("audioItemId" to token, "token" to token, "offset" to 0,
            "url" to "mcache://${call.host}:443/smartstream/stub-music/$token.wav?title=" + java.net.URLEncoder.encode(title, "UTF-8"),
            "contentMeta" to obj("title" to title, "subtitle" to utterance))
        val play = obj("action" to "REPLACE_ALL", "playChannel" to "content", "controllable" to listOf("PAUSE", "RESUME", "SEEK"), "audioItem" to item)
        tracks[token] = play
        reply(call, listOfNotNull(
            if (recognized) Part.json(instruction("Recognizer.InformRecognized", obj("type" to "FINAL", "text" to utterance), dialog)) else null,
            Part.json(instruction("AudioPlayer.Play", play.deepCopy(), dialog))))
    }

    /** Sends audio over time, at four times the pace of its playback, as a stream from afar comes. */
    private fun stream(call: Call, audio: ByteArray) {
        call.ex.responseHeaders.set("Content-Type", "audio/wav")
        call.ex.sendResponseHeaders(200, audio.size.toLong())
        runCatching {
            call.ex.responseBody.use { out ->
                for (at in audio.indices step 6400) { out.write(audio, at, minOf(6400, audio.size - at)); out.flush(); Thread.sleep(100) }
            }
        }
    }

    private fun reply(call: Call, parts: List<Part>) {
        val boundary = "stub-" + UUID.randomUUID()
        val out = ByteArrayOutputStream()
        parts.forEach { out.write("--$boundary\r\n".toByteArray()); it.writeTo(out) }
        out.write("--$boundary--\r\n".toByteArray())
        call.send(200, out.toByteArray(), "multipart/related; boundary=$boundary")
    }

    /** Watches the PCM (16 bit, 16 kHz, mono) of one request for speech and its end. */
    private inner class AudioMeter(private val key: String, private val dialog: String?, private val music: Boolean = false) {
        var bytes = 0L
        var closing: JsonObject? = null
        private var voiced = 0L
        private var begunAt = -1L
        private var silentSince = -1L
        private var stopped = false
        private var odd: Int? = null

        fun feed(b: ByteArray, off: Int, len: Int) {
            var i = off
            var sum = 0.0
            var n = 0
            odd?.let { lo -> val s = ((b[i].toInt() shl 8) or lo).toShort().toInt(); sum += s * s; n++; i++; odd = null }
            while (i + 1 < off + len) {
                val s = ((b[i + 1].toInt() shl 8) or (b[i].toInt() and 0xff)).toShort().toInt()
                sum += s.toDouble() * s; n++; i += 2
            }
            if (i < off + len) odd = b[i].toInt() and 0xff
            bytes += len
            if (n == 0 || stopped) return
            if (music) {
                if (Math.sqrt(sum / n) > 500) voiced += n * 2L
                if (bytes / 32 >= 3_000) { stopped = true; push(key, "MusicRecognizer.StopCapture", JsonObject(), dialog) }
                return
            }
            val loud = Math.sqrt(sum / n) > 500
            if (loud) {
                voiced += n * 2L
                silentSince = -1
                if (begunAt < 0) { begunAt = bytes; push(key, "Recognizer.InformRecognized", obj("type" to "BPD"), dialog) }
            } else if (begunAt >= 0 && silentSince < 0) silentSince = bytes
            val ms = bytes / 32
            if ((silentSince >= 0 && (bytes - silentSince) / 32 >= 700) || ms >= 10_000 || (begunAt < 0 && ms >= 5_000)) stop()
        }

        fun stop() {
            if (stopped) return
            stopped = true
            if (begunAt >= 0) push(key, "Recognizer.InformRecognized", obj("type" to "EPD"), dialog)
            push(key, "Recognizer.StopCapture", JsonObject(), dialog)
        }

        fun finish() { stopped = true }

        fun describe() = if (voiced == 0L) "" else "%.1f초 ${if (music) "음악" else "음성"}".format(voiced / 32000.0)
    }

    private class Part(val headers: Map<String, String>, val body: ByteArray) {
        fun writeTo(out: OutputStream) {
            headers.forEach { (k, v) -> out.write("$k: $v\r\n".toByteArray()) }
            out.write("\r\n".toByteArray())
            out.write(body)
            out.write("\r\n".toByteArray())
        }

        companion object {
            fun json(json: JsonElement) = Part(mapOf("Content-Type" to "application/json; charset=UTF-8"),
                gson.toJson(json).toByteArray(Charsets.UTF_8))
        }
    }

    /**
     * An open down-channel. Each part is followed at once by the next boundary, so the client's
     * reader sees the part end without waiting for the part after it.
     */
    private class DownChannel(val call: Call) {
        private val boundary = "stub-" + UUID.randomUUID()
        private val closed = CountDownLatch(1)
        @Volatile var open = true
        private val out: OutputStream

        init {
            call.ex.responseHeaders.set("Content-Type", "multipart/related; boundary=$boundary")
            call.ex.sendResponseHeaders(200, 0)
            out = call.ex.responseBody
            out.write("--$boundary".toByteArray())
            out.flush()
        }

        @Synchronized
        fun send(parts: List<Part>): Boolean {
            if (!open) return false
            return try {
                parts.forEach { out.write("\r\n".toByteArray()); it.writeTo(out); out.write("--$boundary".toByteArray()) }
                out.flush()
                true
            } catch (e: Exception) {
                close(); false
            }
        }

        @Synchronized
        fun close() {
            if (!open) return
            open = false
            runCatching { out.write("--\r\n".toByteArray()); out.close() }
            closed.countDown()
        }

        fun awaitClose() {
            while (!closed.await(60, TimeUnit.SECONDS)) Unit
        }
    }

    /** Reads a multipart body part by part as it streams in. */
    private class MultipartIn(private val input: InputStream, boundary: String) {
        private val delimiter = "\r\n--$boundary".toByteArray()
        private val buf = ByteArray(64 * 1024)
        private var start = 0
        private var end = 0
        private var done = false

        init {
            // The first boundary has no CRLF before it: pretend it had one.
            buf[0] = '\r'.code.toByte(); buf[1] = '\n'.code.toByte(); end = 2
            skipTo { _, _, _ -> }
        }

        /** Headers of the next part (lower-case names), or null after the closing boundary. */
        fun nextPart(): Map<String, String>? {
            if (done) return null
            if (!fill(2)) return null
            if (buf[start] == '-'.code.toByte() && buf[start + 1] == '-'.code.toByte()) { done = true; return null }
            start += 2 // CRLF after the boundary
            val headers = mutableMapOf<String, String>()
            while (true) {
                val line = readLine() ?: return null
                if (line.isEmpty()) return headers
                headers[line.substringBefore(':').trim().lowercase()] = line.substringAfter(':').trim()
            }
        }

        fun readPart(sink: (ByteArray, Int, Int) -> Unit) = skipTo(sink)

        private fun readLine(): String? {
            while (true) {
                for (i in start until end - 1) {
                    if (buf[i] == '\r'.code.toByte() && buf[i + 1] == '\n'.code.toByte()) {
                        return String(buf, start, i - start, Charsets.UTF_8).also { start = i + 2 }
                    }
                }
                if (!fill(end - start + 1)) return null
            }
        }

        /** Hands on the bytes up to the next delimiter and steps over it. */
        private fun skipTo(sink: (ByteArray, Int, Int) -> Unit) {
            while (true) {
                val at = indexOfDelimiter()
                if (at >= 0) {
                    if (at > start) sink(buf, start, at - start)
                    start = at + delimiter.size
                    return
                }
                // Keep a tail that could be the start of the delimiter.
                val safe = end - delimiter.size + 1
                if (safe > start) { sink(buf, start, safe - start); start = safe }
                if (!fill(end - start + 1)) { done = true; return }
            }
        }

        private fun indexOfDelimiter(): Int {
            outer@ for (i in start..end - delimiter.size) {
                for (j in delimiter.indices) if (buf[i + j] != delimiter[j]) continue@outer
                return i
            }
            return -1
        }

        /** Makes at least n bytes available from start; false at the end of the stream. */
        private fun fill(n: Int): Boolean {
            if (end - start >= n) return true
            if (start > 0) { System.arraycopy(buf, start, buf, 0, end - start); end -= start; start = 0 }
            while (end - start < n) {
                val r = input.read(buf, end, buf.size - end)
                if (r < 0) return false
                end += r
            }
            return true
        }
    }

    companion object {
        /** What the server offers: the wake words a speaker listens for, the voices and tones it speaks in. */
        val wakeWords = listOf("헤이 어시스턴트", "어시스턴트", "미니야")
        val voices = listOf(obj("id" to 1, "name" to "Spring", "value" to "Spring"), obj("id" to 2, "name" to "Ryan", "value" to "Ryan"))
        val tones = listOf(obj("id" to 1, "name" to "Default", "value" to "default"), obj("id" to 2, "name" to "Friendly", "value" to "friendly"))

        fun instruction(type: String, body: JsonObject, dialogRequestId: String? = null) = obj("instruction" to obj(
            "header" to obj("type" to type, "messageId" to UUID.randomUUID().toString(), "dialogRequestId" to dialogRequestId),
            "body" to body))

        fun header(metadata: JsonObject): JsonObject? = metadata.getAsJsonObject("event")?.getAsJsonObject("header")

        /** The answer a refused request gets (the client reads it as an ExceptionBody). */
        fun exception(type: String, message: String) = obj(
            "header" to obj("type" to "System.Exception", "messageId" to UUID.randomUUID().toString()),
            "body" to obj("type" to type, "message" to message))

        /** A 30 s WAV (8 kHz, 16 bit, mono) of a tone whose pitch is taken from the title. */
        fun toneWav(title: String): ByteArray {
            val n = 30 * 8000
            val hz = 220 + Math.floorMod(title.hashCode(), 440)
            return ByteBuffer.allocate(44 + 2 * n).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + 2 * n); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(8000); putInt(16000); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(2 * n)
                for (i in 0 until n) putShort((6000 * Math.sin(2 * Math.PI * hz * i / 8000)).toInt().toShort())
            }.array()
        }

        /** A WAV of silence (16 kHz, 16 bit, mono) lasting ms milliseconds, at least 300. */
        fun silenceWav(ms: Long): ByteArray {
            val data = (ms.coerceIn(300, 5000) * 32).toInt()
            return ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN).apply {
                put("RIFF".toByteArray()); putInt(36 + data); put("WAVEfmt ".toByteArray())
                putInt(16); putShort(1); putShort(1); putInt(16000); putInt(32000); putShort(2); putShort(16)
                put("data".toByteArray()); putInt(data)
            }.array()
        }
    }
}
