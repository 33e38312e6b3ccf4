/*
 * Provides static wrappers over SharedPreferences. Every call opens the file named by spName in
 * MODE_PRIVATE and reads or writes one key. Callers pair a file name with a key, as the constant
 * pairs below do. Writes are queued with apply(), so they return before reaching disk, while reads
 * in the same process see the new value at once.
 */
package com.base.lib_base.tools

import android.annotation.SuppressLint
import android.content.Context

object SPUtil {
    /**
     * Each plain constant is used as a preferences file name, and its _KEY partner as a key inside
     * that file.
     */
    const val ONE = "one"
    const val ONE_KEY = "one_key"
    const val ORDER = "order"
    const val ORDER_KEY = "order_key"
    const val GOOD = "good"
    const val GOOD_KEY = "good_key"
    const val UUID = "uuid"
    const val UUID_KEY = "uuid_key"
    const val FIRST_RUN = "first_run" //是否第一次启动
    const val FIRST_RUN_KEY = "first_run_key"

    const val PAY_TYPE = "good_key"
    const val PAY_TYPE_KEY = "good_key"

    const val COMMAND = "command"
    const val COMMAND_KEY = "command_key"

    const val TRYOUT = "tryout"
    const val TRYOUT_KEY = "tryout_key"

    const val APPTOKEN = "apptoken"
    const val APPTOKEN_KEY = "apptoken_key"

    const val PAY_STATUS = "pay_status"
    const val PAY_STATUS_KEY = "pay_status_key"

    const val LOG_CLICK = "log_click"
    const val LOG_CLICK_KEY = "log_click_key"

    const val INFOS_SYS_FONT_SIZE = "INFOS_SYS_FONT_SIZE"
    const val INFOS = "INFOS"


    /**
     * 保存数据的方法，我们根据保存数据的类型，调用不同的保存方法
     *@param spName sp文件名称
     * @param key 键
     * @param value 值，为null时移除该键
     */
    @SuppressLint("CommitPrefEdits")
    @JvmStatic
    fun save(context: Context, spName: String, key: String, value: Any?) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        val editor = sp.edit()
        // Types are matched in the order shown. Anything else is stored as its toString text, so
        // save(..., 2.5) with a Double stores "2.5", which must be read back with getString and
        // parsed.
        when (value) {
            is String -> {
                editor.putString(key, value)
            }
            is Int -> {
                editor.putInt(key, value)
            }
            is Boolean -> {
                editor.putBoolean(key, value)
            }
            is Float -> {
                editor.putFloat(key, value)
            }
            is Long -> {
                editor.putLong(key, value)
            }
            // Passing null deletes the key, so a later getString returns null and the typed
            // getters return their default.
            null -> {
                editor.remove(key)
            }
            else -> {
                editor.putString(key, value.toString())
            }
        }
        // apply() writes asynchronously and reports no failure, unlike commit().
        editor.apply()
    }

    /**
     * 获得保存的字符串，不存在时返回null
     *
     * @param key 键
     */
    @JvmStatic
    fun getString(context: Context, spName: String, key: String): String? {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // The null default lets callers tell a missing key from a stored empty string.
        return sp.getString(key, null)
    }

    /**
     * 获取保存的int值
     *
     * @param key      对应的key
     * @param defValue 默认的值
     * @return 保存的值，不存在时返回默认值
     */
    @JvmStatic
    fun getInt(context: Context, spName: String, key: String, defValue: Int): Int {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // If the key holds a value of another type, such as a String saved through save,
        // SharedPreferences throws ClassCastException rather than returning defValue.
        return sp.getInt(key, defValue)
    }

    @JvmStatic
    fun getLong(context: Context, spName: String, key: String, defValue: Long): Long {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.getLong(key, defValue)
    }

    @JvmStatic
    fun getFloat(context: Context, spName: String, key: String, defValue: Float): Float {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.getFloat(key, defValue)
    }

    @JvmStatic
    fun getBoolean(context: Context, spName: String, key: String, defValue: Boolean): Boolean {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        return sp.getBoolean(key, defValue)
    }

    /**
     * 移除某一个key值已经对应的值
     *
     * @param key 键
     */
    @JvmStatic
    fun remove(context: Context, spName: String, key: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // Removing a key that is absent changes nothing.
        sp.edit().remove(key).apply()
    }

    /**
     * 清除所有数据
     */
    @JvmStatic
    fun clear(context: Context, spName: String) {
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // This removes every key in that one file only, and other spName files are untouched.
        sp.edit().clear().apply()
    }

    /**
     * 返回所有的键值对
     */
    @JvmStatic
    fun getAll(context: Context, spName: String):Map<String,*>{
        val sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE)
        // The map keeps stored types, so a Double saved through save comes back as a String.
        return sp.all
    }

}
