/*
 * Stateless screen helpers: hiding the keyboard, judging whether it is up, checking the network,
 * lenient integer parsing, screen size and dp conversion.
 */
package com.base.lib_base.tools

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.net.ConnectivityManager
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager

object CommonUtils {

    fun closeKeyBoard(activity: Activity) {
        // With no focused view there is no window token to hide the keyboard from, so nothing
        // happens.
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** The keyboard counts as shown when it covers more than 100dp of the root view. */
    fun isKeyboardShown(rootView: View): Boolean {
        val visible = Rect()
        rootView.getWindowVisibleDisplayFrame(visible)
        // Pixels between the root's bottom and the visible frame's bottom. For example, 2000 minus
        // 1200 gives 800 px, and on a density 2 screen 100dp is 200 px, so the keyboard counts as
        // shown.
        val covered = rootView.bottom - visible.bottom
        return covered > dp2px(rootView.context, 100)
    }

    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network gives null, which compares unequal to true and so returns false.
        return manager.activeNetworkInfo?.isConnected == true
    }

    /**
     * For example, " 12 " gives 12, while null, blank or "abc" give 0, so a failure cannot be told
     * apart from a real zero.
     */
    fun parseInt(value: String?): Int = value?.trim()?.toIntOrNull() ?: 0

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context): Int = context.resources.displayMetrics.heightPixels

    /**
     * Whole dp go through the float version, which adds 0.5 before truncating. For example, 1.4 px
     * becomes 1 and 1.5 px becomes 2.
     */
    fun dp2px(context: Context, dp: Int): Int = dp2px(context, dp.toFloat())

    fun dp2px(context: Context, dp: Float): Int =
        (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics) + 0.5f).toInt()
}
