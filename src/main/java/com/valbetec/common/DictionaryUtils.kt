/*
 * Persists one dictionary as JSON text under the key "all" in a preferences store named by TAG,
 * and reads it back through Gson. Callers use the lazily created single instance, and each read or
 * save opens its own storage wrapper.
 */
package com.valbetec.common

import com.eldevik.framework.BaseApplication
import com.eldevik.framework.util.SharedPreferencesUtil
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.valbetec.bean.Dictionary
import java.util.HashMap

class DictionaryUtils private constructor() {
    fun getDictionary(): Dictionary? {
        val storage = SharedPreferencesUtil(BaseApplication.getInstance(), TAG)
        val json = storage.getString("all")
        // When the stored text is null, Gson returns null, so callers must handle a missing
        // dictionary.
        return GsonBuilder().create()
            .fromJson<Dictionary>(json, Dictionary::class.java)
    }

    /**
     * JvmName keeps this getter from clashing on the JVM with the explicit getDictionary().
     */
    @get:JvmName("dictionary") val dictionary: Dictionary? get() = getDictionary()

    fun save(dictionary: Dictionary) {
        val storage = SharedPreferencesUtil(BaseApplication.getInstance(), TAG)
        storage.putString(
            "all",
            GsonBuilder().create().toJson(dictionary)
        )
        storage.commit()
    }

    /**
     * Stores the object's JSON text as is, under the same key as the bean overload, replacing the
     * earlier content.
     */
    fun save(dictionary: JsonObject) {
        val storage = SharedPreferencesUtil(BaseApplication.getInstance(), TAG)
        storage.putString("all", dictionary.toString())
        storage.commit()
    }

    companion object {
        private var utils: DictionaryUtils? = null
        private const val TAG = "dictionary"

        fun getInstance(): DictionaryUtils {
            if (utils == null) {
                utils =
                    DictionaryUtils()
            }
            return utils!!
        }

        @get:JvmName("instance") val instance: DictionaryUtils get() = getInstance()

        fun toMap(jsonArray: JsonArray): Map<Any, String> {
            val map: MutableMap<Any, String> = HashMap()
            for (element in jsonArray) {
                // Each element needs an integer "value" and a string "label". A repeated value
                // keeps the last label, e.g. two entries with value 1 leave the second label.
                map[element.asJsonObject["value"].asInt] =
                    element.asJsonObject["label"].asString
            }
            return map
        }
    }
}
