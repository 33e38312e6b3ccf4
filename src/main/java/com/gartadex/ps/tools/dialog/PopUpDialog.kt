/*
 * Builds themed Dialogs from a layout resource and places each one by the popupSite gravity. The
 * window animation is chosen by animationStyle from the vertical part of that same gravity. Each
 * builder returns the Dialog without showing it, so the caller decides when to show it.
 */
package com.gartadex.ps.tools.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.gartadex.ps.R

object PopUpDialog {

    /**
     * Full-width variant; wrapWidthDialog differs only in wrapping the width. A null context throws
     * here.
     */
    fun matchWidthDialog(context: Context?, layoutId: Int, popupSite: Int): Dialog {
        val dialog = Dialog(context!!, R.style.DialogTheme)
        dialog.setContentView(View.inflate(context, layoutId, null))
        val dialogWindow = dialog.window
        // popupSite is a set of Gravity flags, used both to place the window and to pick its
        // animation.
        dialogWindow!!.setGravity(popupSite)
        dialogWindow.setWindowAnimations(animationStyle(popupSite))
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    fun wrapWidthDialog(context: Context?, layoutId: Int, popupSite: Int): Dialog {
        val dialog = Dialog(context!!, R.style.DialogTheme)
        dialog.setContentView(View.inflate(context, layoutId, null))
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(popupSite)
        dialogWindow.setWindowAnimations(animationStyle(popupSite))
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    private fun animationStyle(gravity: Int): Int {
        // Masking keeps only the vertical bits, so BOTTOM or CENTER_HORIZONTAL still selects the
        // bottom panel animation, while TOP, CENTER or no vertical gravity falls through to
        // main_menu_animStyle.
        return when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.BOTTOM -> R.style.BottomPanelAnimation
            else -> R.style.main_menu_animStyle
        }
    }

}
