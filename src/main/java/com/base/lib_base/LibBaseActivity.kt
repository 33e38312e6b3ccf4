/*
 * A base activity that takes its root view from the subclass's getLayoutId, sets it as the content
 * view and then calls the subclass's onBaseCreate. After that it hands the root view to
 * UiMotion.installClickFeedback. It also keeps the app's text at the default font scale by
 * overriding getResources, and offers a helper that turns the status bar transparent with dark
 * icons.
 */
package com.base.lib_base

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.base.lib_base.tools.CommonUtils
import com.base.lib_base.tools.UiMotion

abstract class LibBaseActivity : AppCompatActivity() {

    /**
     * Kotlin would emit getMContext() for this property, which would clash with the explicit
     * getMContext() below, so the getter is renamed on the JVM.
     */
    @get:JvmName("mContextValue")
    lateinit var mContext: Context

    fun getMContext(): Context = mContext

    /**
     * Holds the root view returned by getLayoutId, or null if the subclass returned none.
     */
    var markView: View? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is set before getLayoutId runs, so subclasses can already use mContext while
        // building their view.
        mContext = this

        markView = getLayoutId()
        setContentView(markView)
        // This runs after setContentView, so views looked up here are already attached to the
        // window.
        this.onBaseCreate(savedInstanceState)
        markView?.let { view ->
            UiMotion.installClickFeedback(view)
        }
    }

    /**
     * Clears the translucent flags so that statusBarColor takes effect and the transparent color
     * shows. The flags that remain are layout fullscreen and a light status bar, so content draws
     * under the bar and the icons are dark.
     */
    protected open fun setStatusBar() {
        val window = window
        val decorView = window.decorView
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        val option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        decorView.systemUiVisibility = option
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        val ui = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        decorView.systemUiVisibility = ui
    }

    abstract fun getLayoutId(): View?

    abstract fun onBaseCreate(savedInstanceState: Bundle?)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Activity.onTouchEvent only sees touches that no view consumed. On a press there, if some
        // view has focus and a window token, CommonUtils.closeKeyBoard is called.
        if (event.action == MotionEvent.ACTION_DOWN && currentFocus != null && currentFocus!!.windowToken != null) {
            CommonUtils.closeKeyBoard(this)
        }
        return super.onTouchEvent(event)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reading resources runs the getResources override below, which resets a non-default font
        // scale before the superclass handles the change.
        if (newConfig.fontScale != 1f) {//非默认值
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    override fun getResources(): Resources {  //还原字体大小
        val res = super.getResources()
        val config = res.configuration
        // For example, a system font scale of 1.3 is replaced by a fresh default Configuration.
        // That also resets every other configuration field, not only fontScale.
        if (config.fontScale != 1f) {//非默认值
            val newConfig = Configuration()
            newConfig.setToDefaults()//设置默认
            res.updateConfiguration(newConfig, res.displayMetrics)
        }
        return res
    }
}
