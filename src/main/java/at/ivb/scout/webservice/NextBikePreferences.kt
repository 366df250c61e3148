/*
 * Keeps one login key in a private SharedPreferences file named after the package plus a "_mock"
 * suffix. One instance is shared per process through SingletonHolder, and the key's mere presence
 * decides isLoggedIn.
 */
package at.ivb.scout.webservice

import android.content.Context
import android.content.SharedPreferences
import kotlin.jvm.JvmStatic

class NextBikePreferences private constructor(context: Context) {

    val preferences: SharedPreferences

    init {
        val fileName = context.packageName + "_mock"
        preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    /**
     * Passing null removes the key, so isLoggedIn turns false. Storing any string, even an empty
     * one, counts as logged in.
     */
    fun setLoginKey(loginKey: String?) {
        if (loginKey == null) {
            preferences.edit().remove("loginkey").apply()
        } else {
            preferences.edit().putString("loginkey", loginKey).apply()
        }
    }

    fun getLoginKey(): String? {
        return preferences.getString("loginkey", null)
    }

    fun isLoggedIn(): Boolean {
        return preferences.contains("loginkey")
    }

    companion object {

        private val holder = SingletonHolder(::NextBikePreferences)

        @JvmStatic
        fun getInstance(context: Context): NextBikePreferences {
            return holder.getInstance(context)
        }
    }
}
