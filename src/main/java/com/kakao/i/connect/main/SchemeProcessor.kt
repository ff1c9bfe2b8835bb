/*
 * Registers three URI processors with SchemeManager and implements each one. Each processor's
 * process returns whether it handled the URI. IntentProcessor parses intent: URIs and starts a
 * resolvable activity, falling back to the market. CommonProcessor maps mail, market and web
 * schemes to intents. HeyKakaoProcessor builds a tree of PathCommand nodes once through a builder
 * DSL, finds the node matching the URI's authority plus path, merges path and query parameters,
 * and executes that node to launch an Intent.
 */
package com.kakao.i.connect.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.kakao.i.template.SchemeManager
import com.kakao.i.util.gotoMarket
import java.net.URISyntaxException
import java.util.LinkedList
import java.util.Locale
import timber.log.Timber

/**
 * Scheme을 처리하는 객체
 *
 * @see SchemeManager
 */
object SchemeProcessor {
  private const val TAG = "SchemeProcessor"

  /** intent:URI 스킴 처리 */
  object IntentProcessor : SchemeManager.Processor {
    override val allowedSchemes = setOf("intent")
    override fun process(uri: Uri, context: Context): Boolean {
      val intent = try {
        Intent.parseUri(uri.toString(),
          Intent.URI_INTENT_SCHEME
        )
      } catch (e: URISyntaxException) {
        Timber.tag(TAG).e(e)
        return false
      }
      // The category is added and component and selector are cleared before resolving, so the
      // package manager picks the target by implicit matching with the browsable category
      // required, not by a name carried in the URI.
      intent.addCategory(Intent.CATEGORY_BROWSABLE)
      intent.component = null
      intent.selector = null
      val componentName = intent.resolveActivity(context.packageManager)
      // Both branches yield true or null, and the trailing != null turns that into the result, so
      // only the no-package case returns false.
      return if (componentName != null) {
        intent.component = componentName
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        true
      } else {
        // When no activity resolves, the parsed intent's package is handed to gotoMarket; with no
        // package a SchemeWarning is recorded and the result is false.
        val fallbackUrl = intent.`package`
        if (fallbackUrl != null) {
          context.gotoMarket(fallbackUrl)
          true
        } else {
          null.also {
            FirebaseCrashlytics.getInstance().recordException(
              SchemeWarning("Cannot process URI: $uri")
            )
          }
        }
      } != null
    }
  }

  /** http, https, mailto, market 처리 */
  object CommonProcessor : SchemeManager.Processor {
    override val allowedSchemes = setOf("mailto", "market", "http", "https")

    override fun process(uri: Uri, context: Context): Boolean {
      val scheme = uri.scheme ?: return false
      return try {
        val intent = when (scheme.lowercase(Locale.getDefault())) {
          "mailto" ->
            Intent(Intent.ACTION_SENDTO, uri)
          "market" ->
            Intent(Intent.ACTION_VIEW, uri)
          "http", "https" ->
            InAppBrowserActivity.newIntent(context, uri.toString())
          else -> null
        }
        intent?.apply {
          // Starting an activity from a non-Activity context needs NEW_TASK.
          if (context !is Activity) {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
          context.startActivity(this)
        }
        true
      } catch (t: Throwable) {
        Timber.tag(TAG).e(t)
        false
      }
    }
  }

  /**
   * Only recorded to Crashlytics by IntentProcessor, never thrown.
   */
  class SchemeWarning(message: String) : Exception(message)

  /** heykakao://command/sub/command 스킴 처리 */
  object HeyKakaoProcessor : SchemeManager.Processor {
    override val allowedSchemes = setOf("heykakao")
    /**
     * Matches a child key such as "{id}" and captures the name inside the braces, which find uses
     * as the parameter key.
     */
    private val regexPathParam = Regex("""^\{([A-Za-z_]+)\}$""")
    /**
     * Built once when the object is first used. For example, "home" with "voice".defaultTo makes
     * the bare path home launch the voice screen, and also adds home/voice as a child.
     */
    private val commands = path {
      "home".nested {
        "voice".defaultTo { ctx, params ->
          MainActivity.newIntent(ctx, 0, true, params?.get("mode"))
        }
        "music".to { ctx, params ->
          MainActivity.newIntent(ctx, 1, true, params?.get("mode"))
        }
        "translate".to { ctx, params ->
          val input = params?.get("input") ?: "ko_KR"
          // Missing translate parameters default to ko_KR input and en_US output.
          val output = params?.get("output") ?: "en_US"
          MainActivity.newIntentForTranslate(
            ctx, 2, true, input, output, autoStart = true
          )
        }
      }
      "dictation".nested {
        // Makes dictation itself launch with the last flag false, while dictation/record passes
        // true.
        defaultLauncher { ctx, _ ->
          MainActivity.newIntentForDictation(ctx, 3, true, false)
        }
        "record".to { ctx, _ ->
          MainActivity.newIntentForDictation(ctx, 3, true, true)
        }
      }
      "setting".nested {
        "mode".nested {
          "driving".to { ctx, _ ->
            MainActivity.newIntent(ctx, -1, false, "driving")
          }
          "normal".to { ctx, _ ->
            MainActivity.newIntent(ctx, -1, false, "normal")
          }
        }
      }
      "open".nested {
        "mediaplayer".to(mediaPlayerProvider)
      }
    }

    /**
     * 최상위 [SchemeBuilder.PathCommand]를 만들 때 사용
     *
     * @see SchemeBuilder.PathCommand.addAll
     */
    private fun path(block: SchemeBuilder.() -> Unit): SchemeBuilder.PathCommand {
      // The root's name plays no part in matching; only its children are looked up.
      val pathCommand = SchemeBuilder.PathCommand("/")
      pathCommand.addAll(SchemeBuilder().apply(block).list)
      return pathCommand
    }

    override fun process(uri: Uri, context: Context): Boolean {
      val (scheme, params) = commands.find(uri.authority.orEmpty() + uri.path.orEmpty())
        ?: return false
      return scheme.execute(context, params + uri.queryParameterNames.map {
        it to uri.getQueryParameter(it)!!
      })
    }

    /** [PathCommand] DSL Builder */
    private open class SchemeBuilder {
      val list = mutableListOf<PathCommand>()

      /**
       * 기본 구현
       *
       * 기본 생성자, [children]을 가짐.
       * ``path/target`` 형태의 경로를 [children]을 따라 내려가며 매칭.
       */
      open class PathCommand(val name: String) {
        // Keyed by name, so a later command with a duplicate name replaces the earlier one.
        private val children = mutableMapOf<String, PathCommand>()

        open fun addAll(commands: List<PathCommand>) {
          children.putAll(commands.map { it.name to it })
        }

        /** 기본 구현은 아무것도 실행하지 않고 false 반환 */
        open fun execute(context: Context, params: Map<String, String>?): Boolean {
          return false
        }

        /** [Pair.first]에 매치된 Command, [Pair.second]엔 해당 경로의 매개변수를 삽입 */
        fun find(path: String): Pair<PathCommand, Map<String, String>>? {
          // The path is split on slashes after trimming outer ones. For "home/music" the loop
          // descends root, home, music. A segment with no literal child uses the first placeholder
          // child and stores the segment under its name. If there is no placeholder it returns
          // null.
          val queries = LinkedList(path.trim('/').split("/"))
          val params = mutableMapOf<String, String>()
          var command: PathCommand = this
          while (queries.isNotEmpty() && command.children.isNotEmpty()) {
            command = command.children[queries.first()]?.also { queries.removeAt(0) } ?: run {
              val key = command.children.keys.mapNotNull {
                regexPathParam.find(it)?.destructured?.component1()
              }.firstOrNull() ?: return null
              params[key] = queries.removeAt(0)
              command.children["{$key}"]!!
            }
          }
          // Leftover segments after reaching a leaf mean no match. A matched inner node without a
          // launcher, such as "setting", is still returned, and its execute gives false.
          return if (queries.isEmpty()) {
            command to params
          } else {
            null
          }
        }
      }

      /**
       * 다른 경로로 넘겨 처리하는 Command
       *
       * @property[target] 실제 처리될 곳의 경로
       */
      class RedirectCommand(name: String, private val target: String) : PathCommand(name) {
        /**
         * The target is looked up from the root on each call, and the caller's params override the
         * target's path parameters.
         */
        override fun execute(context: Context, params: Map<String, String>?): Boolean {
          return commands.find(target)?.let { (command, param) ->
            command.execute(context, param + params.orEmpty())
          } ?: false
        }
      }

      /** [Intent]를 만들어 실행하는 Command */
      class LauncherCommand(
        name: String,
        val intentProvider: (Context, Map<String, String>?) -> Intent?) : PathCommand(name) {
        override fun execute(context: Context, params: Map<String, String>?): Boolean {
          // True only when the provider returns an intent; a null intent starts nothing.
          return intentProvider(context, params)?.also {
            if (context !is Activity) it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
          } != null
        }
      }

      class Nested(val name: String) : SchemeBuilder() {
        private lateinit var nestedCommand: PathCommand

        /**
         * If defaultTo or defaultLauncher ran, the node is that LauncherCommand; otherwise it is a
         * plain PathCommand. Either way the collected children are attached.
         */
        fun build(): PathCommand {
          if (!::nestedCommand.isInitialized) {
            nestedCommand = PathCommand(name)
          }
          return nestedCommand.also { it.addAll(list) }
        }

        /** 이 경로의 기본 Command로 지정하고, 하위 경로로도 추가 */
        fun String.defaultTo(intentProvider: (Context, Map<String, String>?) -> Intent?) {
          // Each call replaces nestedCommand, so the last default declared in a block wins.
          nestedCommand = LauncherCommand(name, intentProvider).also {
            list.add(LauncherCommand(this, intentProvider))
          }
        }

        fun defaultLauncher(intentProvider: (Context, Map<String, String>?) -> Intent?) {
          nestedCommand = LauncherCommand(name, intentProvider)
        }
      }

      fun String.nested(block: Nested.() -> Unit): PathCommand {
        // The built node is added to the enclosing builder's list, not to this Nested's own list.
        return Nested(this).also(block).build().apply { list.add(this) }
      }

      /**
       * 다른 경로로 넘기는 Command를 리스트에 추가
       *
       * @param[target] 실제 처리될 곳의 경로
       */
      fun String.to(target: String): RedirectCommand {
        return RedirectCommand(this, target).apply { list.add(this) }
      }

      /** 즉시 실행을 수행하는 Command를 리스트에 추가 */
      fun String.to(intentProvider: (Context, Map<String, String>?) -> Intent?): LauncherCommand {
        return LauncherCommand(this, intentProvider).apply { list.add(this) }
      }
    }
  }

  /**
   * [SchemeManager]에 Processor들을 추가하는 함수
   */
  fun initialize() {
    // Must be called before SchemeManager can dispatch these schemes.
    SchemeManager.apply {
      addProcessor(HeyKakaoProcessor)
      addProcessor(IntentProcessor)
      addProcessor(CommonProcessor)
    }
  }
}
