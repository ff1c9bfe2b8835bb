// Stand-in for the OAuth hosts (kauth.kakao.com: /oauth/authorize, /oauth/token; kapi.kakao.com:
// /v1/user/access_token_info, /v2/user/me, /v1/user/logout) as far as kapi/KakaoIAuthenticator and
// the login SDK stand-in need them. Tokens follow the login stand-in's local account:
// access "local-access-token-<user id>", refresh "local-refresh-token-<user id>"; the app-server
// stand-in accepts the same access tokens. Authorization codes are kept until exchanged.
package stubserver

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class OAuthServer(private val app: AppServer) {
    /** The account signed in where no refresh token names one (the login stand-in's local user). */
    @Volatile var defaultUserId = 1000001L
    private val codes = ConcurrentHashMap<String, Long>()

    fun userOfRefreshToken(token: String?): Long? =
        token?.let { Regex("local-refresh-token-(\\d+)").matchEntire(it.trim()) }?.groupValues?.get(1)?.toLong()

    fun handle(call: Call) {
        when {
            call.path == "/oauth/authorize" -> {
                val redirect = call.param("redirect_uri") ?: return call.json(400, oauthError("invalid_request", "redirect_uri missing"))
                val rt = call.header("RT")
                val user = if (rt.isNullOrBlank()) defaultUserId else userOfRefreshToken(rt)
                    ?: return call.json(401, oauthError("invalid_grant", "refresh token not found"))
                val code = UUID.randomUUID().toString()
                codes[code] = user
                call.send(302, ByteArray(0), "text/plain", mapOf("Location" to "$redirect?code=$code"))
            }
            call.path == "/oauth/token" && call.method == "POST" -> {
                val user = when (call.param("grant_type")) {
                    "authorization_code" -> codes.remove(call.param("code") ?: "")
                    "refresh_token" -> userOfRefreshToken(call.param("refresh_token"))
                    else -> null
                } ?: return call.json(400, oauthError("invalid_grant", "authorization code or refresh token not found"))
                app.revoked.remove("local-access-token-$user")
                call.json(200, obj("access_token" to "local-access-token-$user", "token_type" to "bearer",
                    "refresh_token" to "local-refresh-token-$user", "expires_in" to 43199, "refresh_token_expires_in" to 5183999))
            }
            else -> {
                val token = call.header("Authorization")?.substringAfter(' ', "")
                val user = app.userOfToken(token)
                    ?: return call.json(401, obj("msg" to "this access token does not exist", "code" to -401))
                when (call.path) {
                    "/v1/user/access_token_info" -> call.json(200, obj("id" to user, "app_id" to APP_ID, "expires_in" to 43199))
                    "/v2/user/me" -> call.json(200, obj("id" to user, "kakao_account" to obj(
                        "profile" to obj("nickname" to (app.users[user]?.profile?.str("name") ?: "user $user")),
                        "email" to "user$user@example.com")))
                    "/v1/user/logout", "/v1/user/unlink" -> { app.revoked.add(token!!); call.json(200, obj("id" to user)) }
                    else -> call.json(404, obj("msg" to "no such api: ${call.path}", "code" to -404))
                }
            }
        }
    }

    companion object {
        const val APP_ID = 100001L
    }

    private fun oauthError(error: String, description: String) = obj("error" to error, "error_description" to description)
}
