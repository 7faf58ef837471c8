/*
 * Wraps Android SharedPreferences so the app reads and writes key/value settings through three
 * fixed preference files exposed as static fields. Each Prefs instance opens its file once from
 * the application instance and keeps one Editor for its whole lifetime. Every write goes through
 * that editor and is committed at once, so the value is persisted before the write method returns.
 * Reads go straight to SharedPreferences and fall back to a default when the key is absent.
 * Arbitrary objects are stored by Java-serializing them and saving the Base64 text as a string,
 * then read back by reversing those steps.
 */
package com.zalratec.hailiangxs.utils

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import android.util.Base64
import com.zalratec.hailiangxs.XsApp
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

/**
 * SharePreferences 应用
 */
object PrefsProvider {
    @JvmField
    val prefs = Prefs("pzzs_prefs")
    @JvmField
    val prefs2 = Prefs("pzzs_prefs2")
    @JvmField
    val mainCache = Prefs("pzzs_main_cache")

    class Prefs(name: String) {

        val context = XsApp.getInstance()
        val prefs: SharedPreferences = context.getSharedPreferences(name, MODE_PRIVATE)
        // Every put and remove call reuses this one editor. Each of them commits before returning,
        // so no edit is left pending between calls.
        val editor: SharedPreferences.Editor = prefs.edit()

        fun getBoolean(key: String, defaultVal: Boolean): Boolean {
            return prefs.getBoolean(key, defaultVal)
        }

        fun getBoolean(key: String): Boolean {
            return prefs.getBoolean(key, false)
        }

        fun getString(key: String, defaultVal: String): String {
            // The default is non-null, so an absent key returns defaultVal and the assertion
            // holds.
            return prefs.getString(key, defaultVal)!!
        }

        fun getString(key: String): String {
            return prefs.getString(key, "")!!
        }

        fun getInt(key: String, defaultVal: Int): Int {
            return prefs.getInt(key, defaultVal)
        }

        fun getInt(key: String): Int {
            return prefs.getInt(key, 0)
        }

        fun getFloat(key: String, defaultVal: Float): Float {
            return prefs.getFloat(key, defaultVal)
        }

        fun getFloat(key: String): Float {
            return prefs.getFloat(key, 0f)
        }

        fun getLong(key: String, defaultVal: Long): Long {
            return prefs.getLong(key, defaultVal)
        }

        fun getLong(key: String): Long {
            return prefs.getLong(key, 0)
        }

        fun getAll(): Map<String, *> {
            return prefs.all
        }

        fun exists(key: String): Boolean {
            return prefs.contains(key)
        }

        // commit() writes synchronously on the calling thread, and its boolean result is
        // discarded. Returning this allows chained writes such as putInt("a", 1).putString("b",
        // "x").
        fun putString(key: String, value: String): Prefs {
            editor.putString(key, value)
            editor.commit()
            return this
        }

        fun putInt(key: String, value: Int): Prefs {
            editor.putInt(key, value)
            editor.commit()
            return this
        }

        fun putFloat(key: String, value: Float): Prefs {
            editor.putFloat(key, value)
            editor.commit()
            return this
        }

        fun putLong(key: String, value: Long): Prefs {
            editor.putLong(key, value)
            editor.commit()
            return this
        }

        fun putBoolean(key: String, value: Boolean): Prefs {
            editor.putBoolean(key, value)
            editor.commit()
            return this
        }

        fun putObject(key: String, `object`: Any) {
            val baos = ByteArrayOutputStream()
            var oos: ObjectOutputStream? = null
            try {
                oos = ObjectOutputStream(baos)
                // Every object in the graph must be Serializable. Otherwise writeObject throws an
                // IOException subclass, which is caught below, and nothing is stored under the
                // key.
                oos.writeObject(`object`)
                val bytes = baos.toByteArray()
                // Base64.DEFAULT output may contain line breaks. getObject decodes with the same
                // flag, so the two stay compatible.
                val value = String(Base64.encode(bytes, Base64.DEFAULT), Charsets.UTF_8)
                editor.putString(key, value)
                editor.commit()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    baos.close()
                    oos?.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        // Returns null when the key is absent, or when reading the stream throws one of the caught
        // exceptions.
        fun <T> getObject(key: String, clazz: Class<T>): T? {
            if (prefs.contains(key)) {
                val stringBase64 = prefs.getString(key, null)
                val bytes = Base64.decode(stringBase64, Base64.DEFAULT)
                val bais = ByteArrayInputStream(bytes)
                var ois: ObjectInputStream? = null
                var obj: Any? = null
                try {
                    ois = ObjectInputStream(bais)
                    obj = ois.readObject()
                } catch (e: StreamCorruptedException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } catch (e: ClassNotFoundException) {
                    e.printStackTrace()
                } finally {
                    try {
                        bais.close()
                        ois?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }

                // The cast is unchecked, so a stored object of another type only fails where the
                // caller uses the result.
                return obj as T?
            }
            return null
        }

        fun remove(key: String): Prefs {
            editor.remove(key)
            editor.commit()
            return this
        }


        // Clears every key in this file only; the other Prefs files are untouched.
        fun removeAll(): Prefs {
            editor.clear()
            editor.commit()
            return this
        }
    }

}
