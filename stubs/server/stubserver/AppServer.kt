// Stand-in for the app server (Retrofit AppApi and ConnectApi at https://app.assistant.example/api,
// ConnectServerApi at https://connect.assistant.example/api). It answers from the request and its
// own in-memory state: users (sign-up, terms, name), instances (AIIDs), devices, a set-top's TVs
// (x-instances), alarms, kids, stamps, notifications, dictations and settings the app created or
// set. Server content (remote configs, terms and the pages of their urls, service lists, the set-top
// an account starts with) comes from stubs/server/seed.json. Error codes the app handles
// come from the state: 401 unknown token, 481 app older than minAppVersion, 482 a required term not
// approved (and the app's getUser of an account not signed up), 483 user not signed up (204 for the SDK's sdk/getUser, whose caller reads 204 as "sign-up
// required"), 484 unknown KakaoI-Instance, 485 unknown AIID of the app; 204 (no body) also where the
// code reads it as "nothing there": an unlinked account, a deleted alarm, unknown dictations.
// Translation: no translator can be had, so a translation is a reversible marking of the input
// ("[ko_KR>en_US] input"); dictation results describe the audio received (size, duration).
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

class AppServer {
    /** Apps whose version is below this get 481 (and SplashActivity's own check says "update"). */
    @Volatile var minAppVersion: String = "0"
    /** Kakao user ids whose account is under age (checkUnderAge). */
    val underAge: MutableSet<Long> = ConcurrentHashMap.newKeySet()
    val users = ConcurrentHashMap<Long, UserRec>()
    /** Access tokens signed out at the OAuth host. */
    val revoked: MutableSet<String> = ConcurrentHashMap.newKeySet()
    @Volatile lateinit var seed: JsonObject
        private set
    private val ids = AtomicLong(System.currentTimeMillis() / 1000 % 1_000_000 * 1000)
    private val routes = mutableListOf<Route>()
    /** Connected to by the voice server, for device ping and forwarded requests. */
    var voice: VoiceServer? = null

    class ApiError(val code: Int, message: String) : RuntimeException(message)

    class UserRec(val kakaoId: Long, val id: Long) {
        val registeredAt = System.currentTimeMillis()
        val profile = JsonObject().apply { addProperty("user_id", id) }
        val approvals = ConcurrentHashMap<Int, Boolean>()
        val instances = CopyOnWriteArrayList<JsonObject>()
        val devices = CopyOnWriteArrayList<JsonObject>()
        /** Lists of records by resource name (kids, stamp sheets, notifications, ...). */
        val lists = ConcurrentHashMap<String, CopyOnWriteArrayList<JsonObject>>()
        /** Settings objects stored by the request path (and instance) that set them. */
        val settings = ConcurrentHashMap<String, JsonObject>()
        fun list(name: String) = lists.getOrPut(name) { CopyOnWriteArrayList() }
        fun owns(aiid: String) = instances.any { it.str("id_string") == aiid } || devices.any { it.str("id_string") == aiid } ||
            lists.filterKeys { it.startsWith("xinstances/") }.values.any { l -> l.any { it.str("id") == aiid } }
    }

    private class Route(val method: String, val pattern: Regex, val fn: (Ctx) -> JsonElement)

    class Ctx(val call: Call, val match: MatchResult, val user: UserRec?) {
        val u get() = user ?: throw ApiError(483, "user not found")
        fun group(i: Int) = match.groupValues[i]
        val instance get() = instanceHeader(call)
    }

    companion object {
        /** The KakaoI-Instance header, without the "AIID " most callers put before the id ("XIID " for a TV). */
        fun instanceHeader(call: Call) = call.header("KakaoI-Instance")?.trim()?.removePrefix("AIID ")?.removePrefix("XIID ")?.trim()
    }

    init {
        reset()
        routes()
    }

    /** Back to the seed: no users, the seed's minimum version. */
    fun reset() {
        seed = File(StubServers.dir, "server/seed.json").takeIf { it.exists() }
            ?.let { JsonParser.parseString(it.readText()).asJsonObject } ?: JsonObject()
        minAppVersion = seed.str("min_app_version") ?: "0"
        users.clear()
        underAge.clear()
        revoked.clear()
    }

    /** A signed-up user with every term approved, as if the account already existed. */
    fun register(kakaoId: Long, name: String? = null): UserRec = users.getOrPut(kakaoId) {
        UserRec(kakaoId, kakaoId).also { u ->
            seedAccount(u)
            terms().forEach { u.approvals[it.int("id")] = true }
            name?.let { u.profile.addProperty("name", it) }
        }
    }

    fun userOfToken(token: String?): Long? =
        token?.takeIf { it.trim() !in revoked }?.let { Regex("local-access-token-(\\d+)").matchEntire(it.trim()) }?.groupValues?.get(1)?.toLong()

    fun handle(call: Call) {
        val path = call.path.removePrefix("/api/").removePrefix("/")
        // the pages the terms' urls name (terms of the app and of its services)
        Regex("terms/(\\d+)").matchEntire(path)?.let { m ->
            val t = (terms() + seed.getAsJsonObject("service_terms")?.entrySet()?.flatMap { it.value.asJsonObject.arr("terms") }.orEmpty()
                .map { it.asJsonObject }).firstOrNull { it.int("id") == m.groupValues[1].toInt() }
            return if (t == null) call.json(404, errorBody(404, "no page $path")) else call.send(200, termHtml(t).toByteArray(), "text/html; charset=utf-8")
        }
        val route = routes.firstOrNull { it.method == call.method && it.pattern.matches(path) }
        try {
            if (Regex("(^|/)(auth|preauth)/").containsMatchIn(path)) checkVersion(call)
            val user = if (Regex("(^|/)auth/").containsMatchIn(path)) authenticate(call, path) else null
            val ctx = Ctx(call, (route?.pattern ?: Regex(".*")).matchEntire(path)!!, user)
            val result = route?.fn?.invoke(ctx) ?: generic(ctx, path)
            if (result is JsonObject && !result.has("_code")) {
                result.addProperty("_code", 200)
                result.addProperty("_message", "OK")
            }
            call.json(200, result)
        } catch (e: ApiError) {
            if (e.code == 204) call.noContent() else call.json(e.code, errorBody(e.code, e.message ?: ""))
        }
    }

    private fun checkVersion(call: Call) {
        val version = call.header("KakaoI-Agent")?.let { Regex("\\S+/(\\d+(?:\\.\\d+)+)/\\d+ SDK/").find(it) }
            ?.groupValues?.get(1) ?: return
        if (compareVersions(version, minAppVersion) < 0) throw ApiError(481, "update required: $version < $minAppVersion")
    }

    /** The user of the bearer token, with the state's checks; null before sign-up where allowed. */
    private fun authenticate(call: Call, path: String): UserRec? {
        val token = call.header("Authorization")?.substringAfter(' ', "")
        val kakaoId = userOfToken(token) ?: throw ApiError(401, "invalid access token")
        val user = users[kakaoId]
        val preSignUp = Regex(".*/(getTerms|setTerms|getTermsWithContent|checkKakaoAccountTerms)$").matches(path)
        if (user == null) {
            if (preSignUp) return null
            if (path.endsWith("sdk/getUser")) throw ApiError(204, "user not signed up")
            // the app's user check: an account that has agreed to no terms yet signs up (MainActivity's Initializer)
            if (path.endsWith("auth/v0/getUser")) throw ApiError(482, "agreement required: not signed up")
            throw ApiError(483, "user not found")
        }
        if (preSignUp || path.endsWith("getUser") || path.endsWith("/leave")) return user
        if (terms().any { it.bool("required") && user.approvals[it.int("id")] != true }) throw ApiError(482, "agreement required")
        val aiid = agentAiid(call)
        if (aiid != null && !path.endsWith("addInstance") && !user.owns(aiid)) throw ApiError(485, "invalid AIID $aiid")
        val instance = instanceHeader(call)
        if (!instance.isNullOrBlank() && !user.owns(instance)) throw ApiError(484, "device not found: $instance")
        return user
    }

    private fun agentAiid(call: Call) = call.header("KakaoI-Agent")
        ?.let { Regex("AIID ([^)\\s]+)").find(it)?.groupValues?.get(1) }?.takeIf { it != "-" }

    fun terms(): List<JsonObject> = seed.arr("terms").map { it.asJsonObject }

    /** A term's document: the page its url names, or the body of a term of another format. */
    private fun termHtml(t: JsonObject) = "<html><body><h1>${t.str("title")}</h1><p>Version ${t.int("version")}</p></body></html>"

    /** The seed's set-tops of this account ("set_tops"): the provider linked, its TVs as the provider's x-instances. */
    private fun seedAccount(u: UserRec) = seed.arr("set_tops").map { it.asJsonObject }.filter { it.str("kakao_id") == "${u.kakaoId}" }.forEach { s ->
        u.settings["accountLink/${s.str("provider")}"] = obj("linked_at" to System.currentTimeMillis())
        s.arr("tvs").forEach { u.list("xinstances/${s.str("provider")}").add(it.asJsonObject.deepCopy()) }
    }

    fun userJson(u: UserRec, call: Call? = null) = obj(
        "id" to u.id, "kaccount_id" to u.kakaoId, "kapp_user_id" to u.kakaoId, "status" to 1,
        "registered_at" to u.registeredAt, "profile" to u.profile,
        "approvals" to obj("terms_approved" to terms().filter { it.bool("required") }.all { u.approvals[it.int("id")] == true },
            "offers_approved" to false),
        "invalid_aiid" to (call?.let { agentAiid(it) }?.let { !u.owns(it) } ?: false),
    )

    private fun newInstance(u: UserRec, appType: Int = 1): JsonObject {
        val n = ids.incrementAndGet()
        return obj("id_string" to "aiid-$n", "id_number" to "$n", "application_type_id" to appType, "status" to 1,
            "created_at" to System.currentTimeMillis(),
            "profile" to obj("wuw" to "default", "timezone_code" to "Asia/Seoul", "timezone_id" to "Asia/Seoul",
                "timezone_offset" to 540, "wu_sensitivity" to 2, "tone_type" to "default", "voice_type" to "default",
                "time_signal_sound_type" to "default", "package_version" to "1.0.0",
                "kids_mode_enabled" to false, "phonecall_allowed" to false))
            .also { u.instances.add(it) }
    }

    private fun signUp(c: Ctx): JsonElement {
        val token = c.call.param("access_token")
        val kakaoId = userOfToken(token) ?: throw ApiError(401, "invalid access token")
        if (users.containsKey(kakaoId)) throw ApiError(409, "already signed up")
        val approved = c.call.json?.arr("approvals")?.associate { it.asJsonObject.int("term_id") to it.asJsonObject.bool("approval") } ?: emptyMap()
        val missing = terms().filter { it.bool("required") && approved[it.int("id")] != true }
        if (missing.isNotEmpty()) throw ApiError(400, "required terms not approved: ${missing.map { it.int("id") }}")
        if (kakaoId in underAge && c.call.param("guardian_token").isNullOrBlank()) throw ApiError(400, "guardian consent required")
        val u = UserRec(kakaoId, kakaoId).also { u -> seedAccount(u); approved.forEach { (k, v) -> u.approvals[k] = v } }
        users[kakaoId] = u
        return userJson(u)
    }

    private fun device(c: Ctx): JsonObject? = c.instance?.let { id -> c.u.devices.firstOrNull { it.str("id_string") == id } }

    private fun instanceOrDevice(c: Ctx): JsonObject {
        val id = c.instance ?: agentAiid(c.call) ?: throw ApiError(484, "no instance")
        return c.u.instances.firstOrNull { it.str("id_string") == id } ?: c.u.devices.firstOrNull { it.str("id_string") == id }
            ?: throw ApiError(484, "device not found: $id")
    }

    private fun contents(key: String) = obj("contents" to seed.arr(key))

    private fun routes() {
        fun get(p: String, fn: (Ctx) -> JsonElement) = routes.add(Route("GET", Regex(p), fn))
        fun post(p: String, fn: (Ctx) -> JsonElement) = routes.add(Route("POST", Regex(p), fn))
        fun delete(p: String, fn: (Ctx) -> JsonElement) = routes.add(Route("DELETE", Regex(p), fn))
        val ok = { JsonObject() }

        // start-up
        get("client/open/v0/remoteconfig/min-app-version") { obj("data" to obj("version" to minAppVersion)) }
        post("client/open/v0/remoteconfig") { c ->
            val names = c.call.json?.arr("names")?.map { it.asString }
            obj("contents" to JsonArray().apply {
                seed.arr("remote_configs").filter { names == null || it.asJsonObject.str("name") in names }.forEach { add(it) }
            })
        }
        get("client/open/v1/remoteconfig/([^/]+)") { c ->
            seed.arr("remote_configs").firstOrNull { it.asJsonObject.str("name") == c.group(1) }?.asJsonObject?.deepCopy()
                ?: throw ApiError(404, "no remote config ${c.group(1)}")
        }
        get("client/open/v0/now") {
            val now = System.currentTimeMillis()
            obj("local_date_time" to LocalDateTime.now().toString(), "utc_date_time" to LocalDateTime.now(ZoneOffset.UTC).toString(),
                "unix_epoch" to now / 1000)
        }

        // sign-up, terms, user
        post("client/preauth/v0/(sdk/)?signup") { signUp(it) }
        post("client/preauth/v0/checkUnderAge") { c ->
            val kakaoId = userOfToken(c.call.param("access_token")) ?: throw ApiError(401, "invalid access token")
            obj("under_age" to (kakaoId in underAge), "guardian_url" to "https://auth.accounts.example/guardian?user=$kakaoId")
        }
        get("client/auth/v0/getTerms") { c ->
            obj("contents" to terms().map { t -> t.deepCopy().apply { addProperty("approval", c.user?.approvals?.get(t.int("id")) == true) } })
        }
        // the policies the customer centre lists are the terms documents (getPolicyWithContent opens them)
        get("client/auth/v0/getPolicies") { obj("contents" to terms()) }
        get("client/open/v0/getTermsWithContent|client/auth/v0/getPolicyWithContent") { c ->
            val id = (c.call.param("term_id") ?: c.call.param("policy_id"))?.toInt()
            val t = terms().firstOrNull { it.int("id") == id } ?: throw ApiError(404, "term not found: $id")
            // a "url" term's body is the address of its page, served above
            t.deepCopy().apply { addProperty("body", if (t.str("format") == "url") t.str("url") else termHtml(t)) }
        }
        post("client/auth/v0/setTerms") { c ->
            val u = c.user ?: throw ApiError(483, "user not found")
            // a service's terms (they name their type) need a guardian's consent for an under-age user
            if (c.call.json?.str("type") != null && u.kakaoId in underAge && c.call.param("guardian_token").isNullOrBlank()) throw ApiError(400, "guardian consent required")
            c.call.json?.arr("approvals")?.forEach { u.approvals[it.asJsonObject.int("term_id")] = it.asJsonObject.bool("approval") }
            ok()
        }
        // terms of one service (seed "service_terms"), approved per term id as setTerms records them
        get("client/auth/v0/getServiceTerms") { c ->
            serviceTerms(c.u, c.call.param("type")).apply {
                if (c.call.param("target") == "required") add("terms", gson.toJsonTree(arr("terms").filter { it.asJsonObject.bool("required") }))
            }
        }
        get("client/auth/v0/checkTerms") { c ->
            obj("approved" to serviceTerms(c.u, c.call.param("type")).arr("terms").all { !it.asJsonObject.bool("required") || it.asJsonObject.bool("approval") })
        }
        post("client/auth/v0/disapproveTerms") { c ->
            serviceTerms(c.u, c.call.param("type")).arr("terms").forEach { c.u.approvals.remove(it.asJsonObject.int("id")) }; ok()
        }
        get("client/auth/v0/(sdk/)?getUser") { c -> userJson(c.u, c.call) }
        post("client/auth/v0/updateUserProfile") { c ->
            c.call.json?.entrySet()?.forEach { (k, v) -> if (!v.isJsonNull) c.u.profile.add(k, v) }
            c.u.profile.addProperty("updated_at", System.currentTimeMillis())
            ok()
        }
        post("client/auth/v0/leave") { c -> users.remove(c.u.kakaoId); ok() }
        post("client/auth/v0/(registerPushToken|unregisterPushToken|broadcastADID)") { c ->
            c.u.settings[c.group(1)] = obj("value" to (c.call.param("push_token") ?: c.call.param("adid"))); ok()
        }

        // instances and devices
        post("client/auth/v0/addInstance") { c -> newInstance(c.u).deepCopy().apply { remove("profile") } }
        get("client/auth/v0/getInstance") { c ->
            instanceOrDevice(c).let { i ->
                obj("id_string" to i.str("id_string"), "status" to i.int("status"), "created_at" to i.get("created_at"),
                    "application_type" to obj("package_name" to "com.kakao.i.connect", "platform" to 1),
                    "meta_application_type" to (seed.getAsJsonObject("paths")?.get("client/auth/v0/getMetaApplicationType")
                        ?: obj("name" to "assistant", "display_name" to "Assistant app")),
                    "profile" to i.get("profile"))
            }
        }
        get("client/auth/v0/getDevices") { c -> obj("contents" to c.u.devices) }
        post("client/auth/v0/setDefaultDevice") { c ->
            val d = device(c) ?: throw ApiError(484, "device not found")
            c.u.devices.forEach { it.addProperty("is_default", it === d) }; ok()
        }
        post("client/auth/v0/addDevice") { c -> addDevice(c) }
        // a speaker registers itself (addDevice) with the channel the app opened; until then the app's check finds nothing
        get("client/auth/v0/checkDevice") { c ->
            c.u.devices.firstOrNull { it.str("serial_number") == c.call.param("serial_number") && it.str("channel_id") == c.call.param("channel_id") }
                ?: throw ApiError(404, "device not registered: ${c.call.param("serial_number")}")
        }
        post("client/auth/v0/removeDevice") { c -> c.u.devices.remove(device(c) ?: throw ApiError(484, "device not found")); ok() }
        post("client/auth/v0/updateDeviceProfile") { c ->
            val d = device(c) ?: throw ApiError(484, "device not found")
            c.call.json?.entrySet()?.forEach { (k, v) -> if (!v.isJsonNull) d.getAsJsonObject("profile").add(k, v) }
            obj("contents" to d)
        }
        post("client/auth/v0/vsc/device/ping") { c ->
            val connected = c.instance?.let { voice?.isConnected(it) } ?: false
            obj("result" to obj("status" to if (connected) 200 else 404))
        }

        // the quick-button workflow of a device (set from the chatbot; none yet: an empty name)
        get("da/system/auth/v1/open/devices/mine/workflows") { c ->
            val d = device(c) ?: throw ApiError(484, "device not found")
            obj("display_name" to (d.getAsJsonObject("workflows")?.str(c.call.param("transformer") ?: "") ?: ""))
        }

        // alarms of a device
        get("da/alarms/auth/v1/open/devices/mine/alarms") { c -> obj("alarms" to c.u.list("alarms/" + c.instance)) }
        post("da/alarms/auth/v1/open/devices/mine/alarms") { c ->
            val time = c.call.param("schedule_time") ?: throw ApiError(400, "schedule_time missing")
            val hour = time.substringBefore(':').toIntOrNull() ?: 0
            c.u.list("alarms/" + c.instance).add(obj("id" to ids.incrementAndGet(), "schedule_time" to time,
                "time_label" to "%d:%s".format(if (hour % 12 == 0) 12 else hour % 12, time.substringAfter(':').take(2)),
                // a one-time alarm is labelled with the date it rings
                "am_pm" to if (hour < 12) "AM" else "PM", "days_label" to (c.call.param("days_of_week")?.ifEmpty { null } ?: c.call.param("schedule_date") ?: ""),
                "status" to "ON", "repeat_type" to c.call.param("repeat_type"), "after_days" to 0))
            ok()
        }
        delete("da/alarms/auth/v1/open/devices/mine/alarms/([^/]+)") { c ->
            if (!c.u.list("alarms/" + c.instance).removeIf { it.str("id") == c.group(1) }) throw ApiError(204, "alarm not found")
            ok()
        }

        // kids
        get("client/auth/v0/getKids") { c ->
            obj("kids" to c.u.list("kids"), "setting" to obj("status" to 1, "main_kid_id" to c.u.list("kids").firstOrNull { it.bool("is_main_kid") }?.get("id")))
        }
        // one name is given to one kid (409)
        fun nameTaken(c: Ctx) = c.u.list("kids").any { it.str("name") == c.call.param("name") && it.str("id") != c.call.param("id") }
        post("client/auth/v0/addKid") { c ->
            if (nameTaken(c)) throw ApiError(409, "kid name in use")
            c.u.list("kids").add(kid(c.call.json!!).apply { addProperty("id", ids.incrementAndGet()) }); ok()
        }
        post("client/auth/v0/updateKid") { c ->
            if (nameTaken(c)) throw ApiError(409, "kid name in use")
            val kid = c.u.list("kids").firstOrNull { it.str("id") == c.call.param("id") } ?: throw ApiError(404, "kid not found")
            kid(c.call.json!!).entrySet().forEach { (k, v) -> kid.add(k, v) }; ok()
        }
        post("client/auth/v0/removeKid") { c ->
            if (!c.u.list("kids").removeIf { it.str("id") == c.call.param("id") }) throw ApiError(404, "kid not found"); ok()
        }
        post("client/auth/v0/updateKidPraiseStamp") { c -> c.u.settings["kidPraiseStamp"] = c.call.json!!; ok() }
        get("client/auth/v0/getKidServices") { contents("kid_services") }
        get("client/auth/v0/getKidCharacters") { contents("kid_characters") }

        // stamps
        get("da/stamp/auth/v1/api/stamp/list") { c ->
            obj("stampList" to obj("customType" to c.u.list("stampSheets"), "badgeType" to seed.arr("badge_stamp_sheets") + c.u.list("badgeSheets")))
        }
        post("da/stamp/auth/v1/api/custom_stamp/sheet/create") { c ->
            checkStampTitle(c)
            c.u.list("stampSheets").add(c.call.json!!.deepCopy().apply {
                addProperty("sheetId", ids.incrementAndGet().toInt()); addProperty("stampCount", 0); addProperty("progress", 0)
                // the app's statuses by number: 0 ready (starts later), 1 in progress, 2 complete
                val later = str("startTime")?.let { it > java.time.LocalDate.now().toString() } ?: false
                addProperty("status", if (later) "0" else "1"); addProperty("createTime", LocalDateTime.now().toString())
            }); ok()
        }
        post("da/stamp/auth/v1/api/custom_stamp/sheet/update") { c ->
            val s = sheet(c); checkStampTitle(c); c.call.json!!.entrySet().forEach { (k, v) -> if (!v.isJsonNull) s.add(k, v) }; ok()
        }
        post("da/stamp/auth/v1/api/custom_stamp/sheet/delete") { c -> c.u.list("stampSheets").remove(sheet(c)); ok() }
        get("da/stamp/auth/v1/api/custom_stamp/info") { c -> obj("sheetInfo" to sheet(c)) }
        post("da/stamp/auth/v1/api/custom_stamp/stamp/(add|delete)") { c ->
            val s = sheet(c)
            val count = (s.int("stampCount") + if (c.group(1) == "add") 1 else -1).coerceIn(0, s.int("sheetSize").coerceAtLeast(1))
            s.addProperty("stampCount", count)
            s.addProperty("progress", count * 100 / s.int("sheetSize").coerceAtLeast(1))
            s.addProperty("status", if (count >= s.int("sheetSize")) "2" else "1")
            obj("sheetInfo" to s)
        }
        get("da/stamp/auth/v1/api/badge_stamp/info") { c ->
            obj("badgeSheetInfo" to ((seed.arr("badge_stamp_sheets") + c.u.list("badgeSheets")).firstOrNull { it.asJsonObject.str("badgeSheetId") == c.call.param("badgeSheetId") }
                ?: throw ApiError(404, "badge sheet not found")))
        }

        // notification centre: the inbox in two groups, unread then read; what was delivered is read after
        post("da/noti_center/auth/v1/open/users/me/noti_center/inbox/reload") { c ->
            c.call.json?.arr("deleteNotiItemIds")?.forEach { id -> c.u.list("notis").removeIf { it.int("id") == id.asInt } }
            val (unread, read) = c.u.list("notis").map { it.deepCopy() }.partition { it.bool("unread") }
            c.u.list("notis").forEach { it.addProperty("unread", false) }
            obj("reloaded_noti_items" to listOf(unread, read))
        }
        // the subscriptions a device offers (seed "noti_subscriptions"), enabled per device as set
        get("da/noti_center/auth/v1/open/devices/mine/noti_center/subscription_clients/subscriptions") { c ->
            val aiid = instanceOrDevice(c).str("id_string")
            obj("subscriptions" to seed.arr("noti_subscriptions").map { f -> f.asJsonObject.deepCopy().apply {
                addProperty("enabled", c.u.settings["noti/$aiid/${str("id")}"]?.bool("enabled") ?: false) } })
        }
        post("da/noti_center/auth/v1/open/devices/mine/noti_center/subscription_clients/subscribe") { c ->
            val aiid = instanceOrDevice(c).str("id_string")
            val id = c.call.param("id") ?: throw ApiError(400, "id missing")
            if (seed.arr("noti_subscriptions").none { it.asJsonObject.str("id") == id }) throw ApiError(404, "no subscription $id")
            c.u.settings["noti/$aiid/$id"] = obj("enabled" to (c.call.param("enabled")?.toBoolean() ?: false)); ok()
        }
        delete("da/noti_center/auth/v1/open/users/me/noti_center/inbox_items/([0-9]+)") { c ->
            if (!c.u.list("notis").removeIf { it.str("id") == c.group(1) }) throw ApiError(404, "notification not found"); ok()
        }

        // user config, voice data, voice verification code
        get("client/auth/v0/getUserConfig") { c -> obj("config" to (c.u.settings["userConfig"] ?: obj("preserve_voice_data" to false))) }
        post("client/auth/v0/updateUserConfig") { c -> c.u.settings["userConfig"] = c.call.json ?: JsonObject(); ok() }
        get("client/auth/v0/getVoiceVerificationCode") { c ->
            obj("has_code" to (c.u.settings["voiceCode"] != null), "failure_count" to 0, "max_retry_count" to 5)
        }
        post("client/auth/v0/setVoiceVerificationCode") { c ->
            val code = c.call.param("code")?.takeIf { it.matches(Regex("\\d{4}")) } ?: throw ApiError(400, "code must be 4 digits")
            c.u.settings["voiceCode"] = obj("code" to code); ok()
        }
        post("client/auth/v0/removeVoiceVerificationCode") { c -> c.u.settings.remove("voiceCode"); ok() }

        // dictation: results are what the voice server stored for this user's dictation sessions
        get("da/dictation/auth/v1/open/devices/mine/dictation/available") { obj("is_available" to true) }
        get("da/dictation/auth/v1/open/devices/mine/dictations") { c ->
            val wanted = c.call.param("dictation_session_ids")?.split(',')?.map { it.trim() }
            val found = c.u.list("dictations").filter { wanted == null || it.str("dictation_session_id") in wanted }
            if (found.isEmpty()) throw ApiError(204, "no dictation results")
            obj("dictation_sessions" to found)
        }

        // translation (a reversible marking: no translator here), its saved results, the dictionary
        post("da/translate/auth/translator/translate.json") { c ->
            val input = c.call.param("input").orEmpty()
            // "auto": the language of the text's script; a text already in the output language is refused (422)
            val from = c.call.param("inputLanguage").orEmpty().let { if (it == "auto") scriptLanguage(input) else it }
            val to = c.call.param("outputLanguage").orEmpty()
            if (from == to) throw ApiError(422, "input and output language are the same: $to")
            val output = "[$from>$to] $input"
            obj("body" to obj("translateResult" to obj("input" to input, "output" to output,
                "inputList" to sentences(input).map { listOf(it) }, "outputList" to sentences(input).map { listOf("[$from>$to] $it") })),
                "locale" to obj("sourceLanguage" to from, "targetLanguage" to to))
        }
        post("da/translate/auth/translator/save-result.json") { c ->
            val id = ids.incrementAndGet()
            c.u.list("translations").add(obj("id" to id, "input" to c.call.param("input"), "output" to c.call.param("output"),
                "inputLanguage" to c.call.param("inputLanguage"), "outputLanguage" to c.call.param("outputLanguage")))
            obj("body" to obj("url" to "https://app.assistant.example/translate/result/$id"))
        }
        post("da/translate/auth/language/search-word.json") { c ->
            val query = c.call.param("query").orEmpty().trim()
            obj("body" to obj("words" to if (query.isEmpty()) emptyList() else listOf(obj("headword" to query,
                "readableSummary" to listOf("[${c.call.param("inputLanguage")}>${c.call.param("outputLanguage")}] $query"),
                "pronFile" to obj("US" to null), "url" to "https://app.assistant.example/dictionary?q=" + java.net.URLEncoder.encode(query, "UTF-8")))))
        }

        // lists of server content
        get("client/auth/v1/getMainRecommendations") { contents("main_recommendations") }
        get("client/auth/v1/getKakaoServices") { contents("kakao_services") }
        get("client/auth/v1/getNotices") { contents("notices") }
        get("client/auth/v1/getPopups") { contents("popups") }
        get("client/auth/v0/getPluginServices") { contents("plugins") }
        get("client/auth/v0/getSdkApplications") { contents("sdk_apps") }
        get("client/da/translate/auth/v0/getAvailableLanguages") { contents("languages") }
        // the providers of a tag (set-tops: "tv"); without one, those of no tag
        get("client/auth/v0/getAccountLinkProviders") { c -> obj("contents" to providers(c.call.param("tag"))) }
        get("client/auth/v1/getMainCards") {
            obj("main_card" to contents("main_banners"), "plugin_service" to contents("plugins"), "kakao_service" to contents("kakao_services"))
        }
        get("client/auth/v1/getNewBadgeItems") { c ->
            fun newest(key: String, at: String) = seed.arr(key).filter { it.asJsonObject.bool("is_new") }
                .maxOfOrNull { it.asJsonObject.get(at)?.takeIf { v -> v.isJsonPrimitive }?.asLong ?: 1L } ?: 0L
            val notice = seed.arr("notices").maxByOrNull { it.asJsonObject.int("id") }?.asJsonObject
            obj("kakao_service" to obj("startdate_at" to newest("kakao_services", "startdate_at")),
                "plugin_service" to obj("startdate_at" to newest("plugins", "startdate_at")),
                "notice" to obj("data" to notice?.let { obj("start_time" to it.get("created_at"), "end_time" to it.get("end_time")) }),
                "device_management_new_badge" to obj("data" to null),
                "noti_center" to obj("data" to obj("has_new_item" to c.u.list("notis").isNotEmpty())))
        }
        get("client/auth/v0/getMainList") {
            fun block(vararg items: JsonObject) = obj("interval" to 5000, "contents" to items.toList())
            obj("main_notice" to block(*seed.arr("notices").map { n -> n.asJsonObject.let {
                    obj("id" to it.str("id"), "title" to it.str("title"), "new_badge" to false, "link" to it.str("link")) } }.toTypedArray()),
                "main_inhouse_app" to block(*seed.arr("kakao_services").map { k -> k.asJsonObject.let {
                    obj("id" to it.str("id"), "type" to it.str("name"), "title" to it.str("display_name"), "message" to it.str("message"),
                        "new_badge" to it.bool("is_new"), "link" to null, "on_icon_url" to it.getAsJsonObject("icon_url")?.str("xxhdpi"),
                        "off_icon_url" to it.getAsJsonObject("icon_url")?.str("xxhdpi")) } }.toTypedArray()),
                "main_plugin_service" to block(*seed.arr("plugins").map { p -> p.asJsonObject.let {
                    obj("id" to it.str("bot_id"), "type" to "plugin", "title" to it.str("name"), "message" to it.str("usage"),
                        "new_badge" to it.bool("is_new"), "link" to null, "on_icon_url" to it.str("image_url"),
                        "off_icon_url" to it.str("image_url")) } }.toTypedArray()),
                "main_card" to block(*seed.arr("main_recommendations").map { r -> r.asJsonObject.let {
                    obj("id" to it.int("id"), "title" to it.str("message"), "message" to it.str("message"), "type" to "recommendation",
                        "position" to it.int("position"), "new_badge" to 0) } }.toTypedArray()),
                "banner" to block(*seed.arr("main_banners").map { it.asJsonObject }.toTypedArray()))
        }
        get("client/auth/v0/getAppChatBotMessages") { obj("contents" to seed.arr("chatbot_messages")) }
        get("client/auth/v1/getRecommendations|client/auth/v0/getRecommendations|client/auth/v0/sdk/getRecommendations") { obj("contents" to seed.arr("recommendations")) }
        get("da/system/auth/v1/open/users/me/xinstances") { c -> obj("xinstances" to c.u.list("xinstances")) }

        // Talk friends and chats of the signed-in account (seed "talk_friends", "talk_chats")
        get("da/system/auth/v1/internal/users/me/kakaotalk/(friends|chats)") { c ->
            val all = seed.arr("talk_" + c.group(1)).map { it.asJsonObject }
            val offset = c.call.param("offset")?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(50)
            obj("elements" to page, "total_count" to all.size, "has_more" to (offset + page.size < all.size),
                "favorite_count" to all.count { it.bool("favorite") })
        }
        get("da/system/auth/v1/internal/users/me/kakaotalk/optimizations/(find_receivers|receivers)") { c ->
            val friends = seed.arr("talk_friends").map { it.asJsonObject }
            val chats = seed.arr("talk_chats").map { it.asJsonObject }
            val id = c.call.param("receiver_id")
            val word = (c.call.param("nickname") ?: c.call.param("chat_title")).orEmpty().trim()
            val pool = if (c.call.param("chat_title") != null) chats else friends
            val matches = if (id != null) (friends + chats).filter { it.str("receiver_id") == id }
                else pool.filter { word.isNotEmpty() && it.str("receiver_title").orEmpty().contains(word, ignoreCase = true) }
            val receiver = matches.firstOrNull { it.str("receiver_title").equals(word, ignoreCase = true) } ?: matches.firstOrNull()
            obj("result" to obj("receiver" to receiver, "similars" to matches.filter { it !== receiver }))
        }

        // plugins (seed "plugins"); their activation per user
        get("client/auth/v0/getPluginServiceDetail") { c ->
            seed.arr("plugins").firstOrNull { it.asJsonObject.str("bot_id") == c.call.param("bot_id") }?.asJsonObject?.deepCopy()
                ?: throw ApiError(404, "plugin not found: ${c.call.param("bot_id")}")
        }
        get("client/auth/v0/getPluginServiceActivation") { c ->
            val bot = c.call.param("bot_id") ?: throw ApiError(400, "bot_id missing")
            obj("activation" to (c.u.settings["plugin/$bot"]?.bool("activation") ?: false), "bot_id" to bot)
        }
        post("client/auth/v0/setPluginServiceActivation") { c ->
            val bot = c.call.param("bot_id") ?: throw ApiError(400, "bot_id missing")
            if (seed.arr("plugins").none { it.asJsonObject.str("bot_id") == bot }) throw ApiError(404, "plugin not found: $bot")
            c.u.settings["plugin/$bot"] = obj("activation" to (c.call.param("activation")?.toBoolean() ?: false))
            obj("activation" to c.u.settings["plugin/$bot"]!!.bool("activation"), "bot_id" to bot)
        }

        // account links (seed "account_link_providers"): linked per user, activated per device
        get("client/auth/v0/getAccountLinkActivations") { c ->
            obj("contents" to providers(null).map { p ->
                val path = p.asJsonObject.str("path")
                val state = when {
                    c.u.settings["accountLink/$path"] == null -> "unlinked"
                    c.u.settings["accountLink/$path/${c.instance}"]?.bool("activation") == false -> "inactive"
                    else -> "active"
                }
                obj("name" to p.asJsonObject.str("name"), "state" to state)
            })
        }
        get("client/auth/v0/([^/]+)/getAccountLink") { c -> accountLink(c, c.group(1)) }
        // a tag's providers as the user linked them, with the x-instances (a set-top's TVs) each link holds
        get("client/auth/v0/getAccountLinkConnection") { c ->
            obj("contents" to providers(c.call.param("tag")).map { it.asJsonObject }.map { p ->
                obj("name" to p.str("name"), "connected" to (c.u.settings["accountLink/${p.str("path")}"] != null),
                    "is_multiple" to p.bool("is_multiple"), "instance_count" to c.u.list("xinstances/${p.str("path")}").size)
            })
        }
        get("client/auth/v0/([^/]+)/getXInstances") { c -> obj("contents" to c.u.list("xinstances/${c.group(1)}")) }
        post("client/auth/v0/([^/]+)/removeXInstance") { c ->
            if (!c.u.list("xinstances/${c.group(1)}").removeIf { it.str("id") == c.instance }) throw ApiError(404, "no x-instance ${c.instance}")
            ok()
        }
        // a partner login (Melon) starts with a ticket; the link completed after it keeps the
        // account the login was of (a Kakao account for "agree"/"authorize", a Melon id for "login")
        get("client/auth/v0/([^/]+)/prepareAccountLink") { c ->
            val path = c.group(1).also { provider(it) }
            val type = c.call.param("type") ?: throw ApiError(400, "type missing")
            val ticket = UUID.randomUUID().toString()
            c.u.settings["accountLinkTicket/$path"] = obj("ticket" to ticket, "type" to type)
            obj("ticket" to ticket, "cp_id" to "cp-$path", "request_type" to type, "melon_rest_api_key" to "key-$path",
                "redirect_url" to "https://app.assistant.example/partner/$path/$type",
                "callback_url" to "https://app.assistant.example/api/client/open/v0/$path/callback?ticket=$ticket")
        }
        post("client/auth/v0/([^/]+)/completeAccountLink") { c ->
            val path = c.group(1).also { provider(it) }
            val data = c.u.settings.remove("accountLinkTicket/$path")?.let { t ->
                val kakao = t.str("type") != "login"
                obj("melon_id" to if (kakao) "kakao-${c.u.kakaoId}" else "$path-${c.u.kakaoId}", "melon_id_type" to if (kakao) 1 else 0)
            } ?: c.u.settings["accountLink/$path"]?.get("data")
            c.u.settings["accountLink/$path"] = obj("linked_at" to System.currentTimeMillis(), "data" to data)
            accountLink(c, path)
        }
        // per-device (KakaoI-Instance) and per-meta-app (name) options of a linked account
        get("client/auth/v0/([^/]+)/get(Instance|Meta)AccountLinkOptions") { c ->
            val key = "accountLinkOptions/${c.group(1)}/" + (if (c.group(2) == "Instance") c.instance else c.call.param("name"))
            obj("options" to (c.u.settings[key] ?: throw ApiError(204, "no options: $key")))
        }
        post("client/auth/v0/([^/]+)/set(Instance|Meta)AccountLinkOptions") { c ->
            if (c.u.settings["accountLink/${c.group(1)}"] == null) throw ApiError(204, "account not linked: ${c.group(1)}")
            val key = "accountLinkOptions/${c.group(1)}/" + (if (c.group(2) == "Instance") c.instance else c.call.param("name"))
            val options = c.call.param("data")?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
                ?: throw ApiError(400, "data missing")
            c.u.settings[key] = options
            obj("options" to options)
        }
        post("client/auth/v0/([^/]+)/removeAccountLink") { c ->
            if (c.u.settings.remove("accountLink/${c.group(1)}") == null) throw ApiError(404, "account not linked: ${c.group(1)}")
            c.u.settings.keys.removeIf { it.startsWith("accountLink/${c.group(1)}/") }
            ok()
        }
        post("client/auth/v0/([^/]+)/setAccountLinkActivation") { c ->
            if (c.u.settings["accountLink/${c.group(1)}"] == null) throw ApiError(204, "account not linked: ${c.group(1)}")
            val aiid = c.instance ?: throw ApiError(484, "no instance")
            val on = c.call.param("activation")?.toBoolean() ?: false
            c.u.settings["accountLink/${c.group(1)}/$aiid"] = obj("activation" to on)
            obj("aiid" to aiid, "activation" to on, "favorite" to false)
        }

        // channels (a short-lived mailbox between the app and a device)
        get("client/auth/v0/openChannel") { c ->
            val ids = List(2) { UUID.randomUUID().toString() }
            ids.forEach { c.u.settings["channel/$it"] = JsonObject() }; obj("ids" to ids, "ttl" to 300)
        }
        post("client/auth/v0/closeChannel") { c -> c.u.settings.keys.removeIf { it.startsWith("channel/") }; ok() }
        get("client/open/v0/readFromChannel") { c ->
            val id = c.call.param("id")
            val data = users.values.firstNotNullOfOrNull { it.settings["channel/$id"] } ?: throw ApiError(404, "channel not found")
            obj("id" to id, "data" to (data.str("data") ?: ""))
        }
        post("client/open/v0/writeToChannel") { c ->
            val id = c.call.param("id")
            val data = users.values.firstNotNullOfOrNull { it.settings["channel/$id"] } ?: throw ApiError(404, "channel not found")
            data.addProperty("data", c.call.param("data")); ok()
        }

        // connection-problem reports: the files uploaded (multipart "file" parts), listed back by GET
        post("client/auth/v0/report/users/file") { c ->
            val boundary = Regex("boundary=\"?([^\";]+)").find(c.call.contentType)?.groupValues?.get(1) ?: throw ApiError(400, "multipart body expected")
            String(c.call.body, Charsets.UTF_8).split("--$boundary").mapNotNull { part ->
                val name = Regex("filename=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1) ?: return@mapNotNull null
                obj("filename" to name, "content" to part.substringAfter("\r\n\r\n").removeSuffix("\r\n"))
            }.ifEmpty { throw ApiError(400, "no file part") }.forEach { c.u.list("reports").add(it) }
            ok()
        }
        get("client/auth/v0/report/users/file") { c -> obj("files" to c.u.list("reports")) }

        // speaker requests carried to the device over the voice server
        post("da/system/auth/v1/open/devices/mine/request_text") { c ->
            val target = c.instance ?: throw ApiError(484, "no instance")
            if (voice?.requestText(target, c.call.param("utterance") ?: "") != true) throw ApiError(484, "device offline")
            ok()
        }
    }

    /** A notification the server posts to the user's inbox (as its services do), unread, about the user's devices. */
    fun addNoti(kakaoId: Long, name: String, message: String) {
        val u = users[kakaoId] ?: return
        val published = java.time.ZonedDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss Z"))
        u.list("notis").add(0, obj("id" to ids.incrementAndGet(), "name" to name, "unread" to true,
            "abstract_displayable_message" to message, "icon_url" to obj("xhdpi" to null, "xxhdpi" to null, "xxxhdpi" to null),
            "published_at" to published, "device_names" to u.devices.map { it.getAsJsonObject("profile").str("name") }))
    }

    /** A badge sheet a partner service (kidszoo) opens for the user as the kid plays one of its quizzes or tours, in progress. */
    fun addBadgeSheet(kakaoId: Long, type: String, title: String, service: String) {
        val u = users[kakaoId] ?: return
        u.list("badgeSheets").add(obj("badgeSheetId" to ids.incrementAndGet().toInt(), "type" to type, "title" to title,
            "serviceType" to service, "sheetSize" to 4, "stampCount" to 0, "progress" to 0, "status" to "1",
            "createTime" to LocalDateTime.now().toString()))
    }

    /** What the server holds of a user (for the tests): the user, its settings and lists; null when not signed up. */
    fun userState(kakaoId: Long): JsonElement = users[kakaoId]?.let { u ->
        userJson(u).apply {
            add("instances", gson.toJsonTree(u.instances)); add("term_approvals", gson.toJsonTree(u.approvals))
            add("settings", gson.toJsonTree(u.settings)); add("lists", gson.toJsonTree(u.lists))
        }
    } ?: com.google.gson.JsonNull.INSTANCE

    private fun providers(tag: String?) = seed.arr("account_link_providers").filter { it.asJsonObject.str("tag") == tag }

    private fun provider(path: String) = seed.arr("account_link_providers").firstOrNull { it.asJsonObject.str("path") == path }
        ?.asJsonObject ?: throw ApiError(404, "no account link provider: $path")

    /** The linked account of a provider (ProviderAccountResult); 204 while it is not linked. */
    private fun accountLink(c: Ctx, path: String): JsonObject {
        val p = provider(path)
        // the Talk account is the Kakao account itself: answered for every user (is_talk_user), as the sign-up tutorial asks
        if (c.u.settings["accountLink/$path"] == null && p.str("name") != "talk") throw ApiError(204, "account not linked: $path")
        fun config(aiid: String?) = obj("aiid" to aiid, "activation" to (c.u.settings["accountLink/$path/$aiid"]?.bool("activation") ?: true),
            "favorite" to false)
        return obj("devices" to c.u.devices.map { config(it.str("id_string")) },
            "applications" to c.u.instances.map { config(it.str("id_string")) },
            "app_user_id" to c.u.kakaoId, "is_talk_user" to (p.str("name") == "talk"),
            "xinstance" to obj("id" to 0, "unique_id" to "$path-${c.u.kakaoId}")).apply {
            // a link not made yet, or made with no data, has none: the app completes it then
            c.u.settings["accountLink/$path"]?.get("data")?.takeIf { !it.isJsonNull }?.let { add("data", it) }
        }
    }

    /**
     * A dictation the voice server received (Recognizer.SpeechToText, live or uploaded), as the
     * result the app polls: words that tell what was received (size, and the duration where the
     * format "codec/bits/rate/channels/_/_" gives it), only the last one with punctuation (the others
     * carry none, as the real server sends them). A session resumed under the same id adds up.
     */
    fun dictationReceived(kakaoId: Long, sessionId: String, format: String?, bytes: Long) {
        val u = users[kakaoId] ?: return
        val list = u.list("dictations")
        val total = bytes + (list.firstOrNull { it.str("dictation_session_id") == sessionId }?.int("received_bytes") ?: 0)
        val f = format.orEmpty().split('/').map { it.toIntOrNull() }
        val bytesPerSecond = if (f.size >= 4 && f[1] != null && f[2] != null && f[3] != null) f[1]!! / 8 * f[2]!! * f[3]!! else 0
        val seconds = if (bytesPerSecond > 0) total.toDouble() / bytesPerSecond else 0.0
        val words = listOf("받은", "음성", "${total}바이트") + (if (seconds > 0) listOf("%.1f초".format(seconds)) else emptyList())
        val step = if (seconds > 0) seconds / words.size else 1.0
        val result = words.mapIndexed { i, w ->
            obj("index" to i, "start" to i * step, "end" to (i + 1) * step, "space" to (i < words.size - 1), "word" to w,
                "eos" to (i == words.size - 1), "punctuation" to if (i == words.size - 1) "." else null, "disfluency_tag" to "O",
                "speaker" to "1")
        }
        val now = System.currentTimeMillis()
        list.removeIf { it.str("dictation_session_id") == sessionId }
        list.add(obj("dictation_session_id" to sessionId, "received_bytes" to total, "word_count" to words.size, "epd_count" to 1,
            "started_at" to now - (seconds * 1000).toLong(), "updated_at" to now, "analyzed" to listOf("STT", "SENTENCE", "KEYWORD"),
            "keywords" to listOf(obj("keyword" to "음성", "weight" to 1.0)), "result" to result, "analysis_status" to "PROCESSED"))
    }

    /** The language a text's letters are written in: Hangul is Korean, kana Japanese, Han Chinese, else English. */
    private fun scriptLanguage(text: String): String {
        val scripts = text.codePoints().toArray().map { Character.UnicodeScript.of(it) }
        return when {
            Character.UnicodeScript.HANGUL in scripts -> "ko_KR"
            Character.UnicodeScript.HIRAGANA in scripts || Character.UnicodeScript.KATAKANA in scripts -> "ja_JP"
            Character.UnicodeScript.HAN in scripts -> "zh_CN"
            else -> "en_US"
        }
    }

    /** The service's terms with this user's approvals; no terms for a type the seed lacks. */
    private fun serviceTerms(u: UserRec, type: String?): JsonObject {
        val s = type?.let { seed.getAsJsonObject("service_terms")?.getAsJsonObject(it) } ?: return obj("terms" to JsonArray())
        return obj("meta" to s.get("meta"), "terms" to s.arr("terms").map { t ->
            t.asJsonObject.deepCopy().apply { addProperty("approval", u.approvals[int("id")] == true) } })
    }

    /** A kid as the server keeps it: the birthday the app sends in epoch millis as a local "yyyy-MM-dd" date. */
    private fun kid(body: JsonObject) = body.deepCopy().apply {
        get("birthday")?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.let {
            addProperty("birthday", java.time.Instant.ofEpochMilli(it.asLong).atZone(java.time.ZoneId.systemDefault()).toLocalDate().toString())
        }
    }

    private fun sentences(text: String) = text.split(Regex("(?<=[.!?])\\s+")).filter { it.isNotBlank() }

    /** Another sheet of the user with the same title: 208, with the message the app shows. */
    private fun checkStampTitle(c: Ctx) {
        val title = c.call.param("title")
        if (c.u.list("stampSheets").any { it.str("title") == title && it.str("sheetId") != c.call.param("sheetId") }) {
            throw ApiError(208, "'$title' 스탬프가 이미 있어요.")
        }
    }

    private fun sheet(c: Ctx): JsonObject {
        val id = c.call.param("sheetId")
        return c.u.list("stampSheets").firstOrNull { it.str("sheetId") == id } ?: throw ApiError(404, "stamp sheet not found: $id")
    }

    private fun addDevice(c: Ctx): JsonElement {
        val serial = c.call.param("serial_number") ?: throw ApiError(400, "serial_number missing")
        c.u.devices.firstOrNull { it.str("serial_number") == serial }?.let { it.addProperty("channel_id", c.call.param("channel_id")); return it }
        val n = ids.incrementAndGet()
        // online from the start: the voice server plays the registered speaker's side
        val d = obj("id_string" to "aiid-$n", "serial_number" to serial, "channel_id" to c.call.param("channel_id"), "product_type_id" to 1, "status" to 1,
            "product_type" to obj("id" to 1, "name" to (c.call.param("product_type") ?: "speaker"), "created_at" to 0),
            "registered_at" to System.currentTimeMillis(), "is_default" to c.u.devices.isEmpty(), "is_alive" to true,
            "profile" to obj("name" to "speaker ${serial.takeLast(4)}", "wuw" to "default", "timezone_code" to "Asia/Seoul",
                "firmware_version" to obj("version_code" to 1, "version_string" to "1.0.0"),
                "middleware_version" to obj("version_code" to 210, "version_string" to "2.1.0")))
        c.u.devices.add(d)
        return d
    }

    /**
     * Every other endpoint: a request whose last path segment sets or updates something stores its
     * parameters under the matching getter's path (and KakaoI-Instance); a getter answers what was
     * stored there, merged over the seed's "paths" entry for it, or an empty result.
     */
    private fun generic(c: Ctx, path: String): JsonElement {
        val last = path.substringAfterLast('/')
        val base = path.substringBeforeLast('/', "")
        val write = Regex("^(set|update|add|remove|modify|prepare|complete|delete|subscribe)(.*)").find(last)
        val key = if (write != null && c.call.method != "GET") "$base/get${write.groupValues[2]}" else path
        val slot = "$key|${c.instance ?: ""}|${c.call.param("tag") ?: c.call.param("name") ?: c.call.param("bot_id") ?: ""}"
        val user = c.user
        if (c.call.method == "GET") {
            val stored = user?.settings?.get(slot)
            val fromSeed = seed.getAsJsonObject("paths")?.getAsJsonObject(path)
            return JsonObject().apply {
                fromSeed?.entrySet()?.forEach { (k, v) -> add(k, v) }
                stored?.entrySet()?.forEach { (k, v) -> add(k, v) }
            }
        }
        if (user != null) {
            val params = JsonObject()
            c.call.query.forEach { (k, v) -> params.addProperty(k, v) }
            c.call.form.forEach { (k, v) -> params.add(k, parseValue(v)) }
            // a body built on an answer model carries its "_code"/"_message": those belong to the answer, not the settings
            c.call.json?.entrySet()?.filterNot { it.key.startsWith("_") }?.forEach { (k, v) -> params.add(k, v) }
            if (write?.groupValues?.get(1) in setOf("remove", "delete")) user.settings.remove(slot)
            else user.settings.getOrPut(slot) { JsonObject() }.let { s -> params.entrySet().forEach { (k, v) -> s.add(k, v) } }
            return user.settings[slot]?.deepCopy() ?: JsonObject()
        }
        return JsonObject()
    }

    private fun parseValue(v: String): JsonElement = when {
        v == "true" || v == "false" -> gson.toJsonTree(v.toBoolean())
        v.startsWith("{") || v.startsWith("[") -> runCatching { JsonParser.parseString(v) }.getOrElse { gson.toJsonTree(v) }
        else -> gson.toJsonTree(v)
    }
}

fun compareVersions(a: String, b: String): Int {
    val x = a.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
    val y = b.substringBefore('-').split('.').map { it.toIntOrNull() ?: 0 }
    for (i in 0 until maxOf(x.size, y.size)) {
        val d = x.getOrElse(i) { 0 }.compareTo(y.getOrElse(i) { 0 })
        if (d != 0) return d
    }
    return 0
}

fun JsonObject.str(k: String): String? = get(k)?.takeIf { !it.isJsonNull }?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
fun JsonObject.int(k: String): Int = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt() ?: 0
fun JsonObject.bool(k: String): Boolean = get(k)?.takeIf { it.isJsonPrimitive }?.asString?.toBoolean() ?: false
fun JsonObject.arr(k: String): JsonArray = get(k)?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
