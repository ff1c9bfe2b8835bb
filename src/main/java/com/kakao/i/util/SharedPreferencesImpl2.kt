/*
 * All values live in one map guarded by lock, filled once from the file, and getters read from it
 * under that lock. An editor gathers puts, removals and a clear flag in its own map. commit
 * applies the clear, then the changes, rewrites the file and finally calls the listeners outside
 * the lock. Listeners are held weakly, so one that nothing else references may stop being called.
 */
package com.kakao.i.util

import android.content.SharedPreferences
import org.json.JSONArray
import org.json.JSONObject
import timber.log.Timber
import java.io.File
import java.util.WeakHashMap

/**
 * SharedPreferences kept in one JSON file of the caller's choosing (not under shared_prefs).
 * Everything is read once on creation; each commit or apply rewrites the whole file. Numbers come
 * back in the type asked for, since JSON does not keep Int, Long and Float apart.
 */
class SharedPreferencesImpl2(private val file: File) : SharedPreferences {

    private val lock = Any()
    /**
     * A missing or unreadable file leaves the map empty; the error is only logged.
     */
    private val map: MutableMap<String, Any> = load()
    private val listeners = WeakHashMap<SharedPreferences.OnSharedPreferenceChangeListener, Any>()

    private fun load(): MutableMap<String, Any> {
        val result = HashMap<String, Any>()
        try {
            if (file.exists()) {
                val json = JSONObject(file.readText())
                json.keys().forEach { key ->
                    val value = json.get(key)
                    when (value) {
                        is JSONArray -> result[key] = (0 until value.length()).map { value.getString(it) }.toHashSet()
                        // JSON nulls are dropped, so that key reads as absent.
                        JSONObject.NULL -> Unit
                        else -> result[key] = value
                    }
                }
            }
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "failed to read %s", file)
        }
        return result
    }

    private fun write() {
        val json = JSONObject()
        map.forEach { (key, value) ->
            json.put(key, if (value is Set<*>) JSONArray(value) else value)
        }
        try {
            file.parentFile?.mkdirs()
            // The text goes to a sibling .tmp file that is renamed over the target; if the rename
            // fails, the target is written in place and the .tmp file deleted.
            val tmp = File(file.path + ".tmp")
            tmp.writeText(json.toString())
            if (!tmp.renameTo(file)) {
                file.writeText(json.toString())
                tmp.delete()
            }
        } catch (e: Exception) {
            Timber.tag(TAG).w(e, "failed to write %s", file)
        }
    }

    /**
     * A copy of the map, so callers can't change the stored entries; stored sets are shared, not
     * copied.
     */
    override fun getAll(): MutableMap<String, *> = synchronized(lock) { HashMap(map) }

    override fun getString(key: String?, defValue: String?): String? = synchronized(lock) {
        // Any stored value reads as its text, e.g. an Int 5 gives "5".
        map[key]?.toString() ?: defValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? = synchronized(lock) {
        (map[key] as? Set<String>)?.toMutableSet() ?: defValues
    }

    /**
     * Any Number is converted: a JSON value 2.9 read back with getInt gives 2.
     */
    override fun getInt(key: String?, defValue: Int): Int = synchronized(lock) {
        (map[key] as? Number)?.toInt() ?: defValue
    }

    override fun getLong(key: String?, defValue: Long): Long = synchronized(lock) {
        (map[key] as? Number)?.toLong() ?: defValue
    }

    override fun getFloat(key: String?, defValue: Float): Float = synchronized(lock) {
        (map[key] as? Number)?.toFloat() ?: defValue
    }

    override fun getBoolean(key: String?, defValue: Boolean): Boolean = synchronized(lock) {
        // Only a stored Boolean counts; the string "true" gives defValue.
        map[key] as? Boolean ?: defValue
    }

    override fun contains(key: String?): Boolean = synchronized(lock) { map.containsKey(key) }

    override fun edit(): SharedPreferences.Editor = EditorImpl()

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        synchronized(lock) { if (listener != null) listeners[listener] = Any() }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        synchronized(lock) { listeners.remove(listener) }
    }

    private inner class EditorImpl : SharedPreferences.Editor {
        private val modified = HashMap<String, Any?>()
        private var clear = false

        override fun putString(key: String, value: String?) = put(key, value)
        override fun putStringSet(key: String, values: MutableSet<String>?) = put(key, values?.toHashSet())
        override fun putInt(key: String, value: Int) = put(key, value)
        override fun putLong(key: String, value: Long) = put(key, value)
        override fun putFloat(key: String, value: Float) = put(key, value)
        override fun putBoolean(key: String, value: Boolean) = put(key, value)
        override fun remove(key: String) = put(key, null)

        /**
         * The clear empties the map at commit before this editor's own changes go in, so puts made
         * in the same editor survive it.
         */
        override fun clear(): SharedPreferences.Editor = apply { synchronized(this) { clear = true } }

        private fun put(key: String, value: Any?): SharedPreferences.Editor = apply {
            synchronized(this) { modified[key] = value }
        }

        override fun commit(): Boolean {
            val changed = ArrayList<String>()
            val toNotify: List<SharedPreferences.OnSharedPreferenceChangeListener>
            // Locks are taken in the order preferences, then editor; the editor's own methods take
            // only the editor lock.
            synchronized(lock) {
                synchronized(this) {
                    if (clear) {
                        map.clear()
                        clear = false
                    }
                    modified.forEach { (key, value) ->
                        if (value == null) map.remove(key) else map[key] = value
                        changed.add(key)
                    }
                    modified.clear()
                }
                write()
                // Listeners are copied under the lock and called after it is released, once for
                // each changed key in turn.
                toNotify = listeners.keys.toList()
            }
            changed.forEach { key ->
                toNotify.forEach { it.onSharedPreferenceChanged(this@SharedPreferencesImpl2, key) }
            }
            // True in every case; a failed write is only logged.
            return true
        }

        override fun apply() {
            // Runs the whole commit, file write included, on the calling thread.
            commit()
        }
    }

    companion object {
        private const val TAG = "SharedPreferencesImpl2"
    }
}
