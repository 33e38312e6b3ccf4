/*
 * A base fragment that builds its view through getLayoutId and forwards onViewCreated to the
 * abstract viewCreated, then installs click feedback. On attach it picks up up to three optional
 * listener interfaces from the host activity and drops them again on detach. Two private flags,
 * view created and user visible, feed lazyLoad, which checks that the host uses lazy loading.
 */
package com.base.lib_base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import com.base.lib_base.funinterfaces.FragmentLazyLoadListener
import com.base.lib_base.funinterfaces.FragmentListener
import com.base.lib_base.funinterfaces.FragmentLogoutListener
import com.base.lib_base.tools.UiMotion

abstract class LibBaseFragment : Fragment() {

    /**
     * The getter is renamed so it does not clash on the JVM with the explicit getMContext() below.
     */
    @get:JvmName("mContextValue")
    lateinit var mContext: Context

    fun getMContext(): Context = mContext

    var fragmentListener: FragmentListener? = null
    var fragmentLazyLoadListener: FragmentLazyLoadListener? = null
    var fragmentLogout: FragmentLogoutListener? = null

    /**
     * These two flags are set independently by onCreateView and setUserVisibleHint, and lazyLoad
     * clears them only when both are true.
     */
    private var isViewCreated: Boolean = false
    private var isUIVisible: Boolean = false
    private var view: View? = null

    var markView: View? = null

    /**
     * Each cast is tried on its own, and a host that lacks an interface raises ClassCastException,
     * which is swallowed. For example, a host implementing only FragmentListener leaves the other
     * two listeners null.
     */
    override fun onAttach(activity: Activity) {
        try {
            this.fragmentListener = activity as FragmentListener
        } catch (t: Exception) {
        }
        try {
            this.fragmentLazyLoadListener = activity as FragmentLazyLoadListener
        } catch (t: Exception) {
        }

        try {
            this.fragmentLogout = activity as FragmentLogoutListener
        } catch (t: Exception) {
        }
        this.mContext = activity
        super.onAttach(activity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        this.isViewCreated = true
        // This runs before getLayoutId, so lazyLoad here sees isViewCreated as true but the
        // subclass view not yet built.
        if (this.fragmentLazyLoadListener != null && this.fragmentLazyLoadListener!!.isUseLazyLoad()) {
            this.lazyLoad()
        }

        this.markView = getLayoutId()
        return markView
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * This uses activity!!, so calling it while the fragment is not attached throws.
     */
    protected open fun setStatusBar() {
        val window = activity!!.window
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

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    /**
     * The subclass's viewCreated runs first, and the feedback is installed on the view afterwards.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewCreated(view, savedInstanceState)
        UiMotion.installClickFeedback(view)
    }

    /**
     * Does nothing by default, so subclasses override it only if they need it.
     */
    open fun onReceive(action: String?, intent: Intent?) {

    }

    /**
     * This is only reached when the host is a FragmentLazyLoadListener reporting lazy loading. For
     * example, if visibility arrives first and onCreateView later, that later call finds both
     * flags true and resets them, so a later visibility hint needs onCreateView again.
     */
    open fun lazyLoad() {
        if (this.fragmentLazyLoadListener != null) {
            if (this.fragmentLazyLoadListener!!.isUseLazyLoad())
                if (this.isViewCreated && this.isUIVisible) {
                    this.isViewCreated = false
                    this.isUIVisible = false
                }
        }
    }

    /**
     * Becoming visible records the flag and tries lazyLoad, while becoming hidden only clears the
     * flag.
     */
    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)
        if (visible) {
            this.isUIVisible = true
            this.lazyLoad()
        } else {
            this.isUIVisible = false
        }
    }

    /**
     * The listeners obtained in onAttach are dropped when the fragment detaches.
     */
    override fun onDetach() {
        if (fragmentListener != null) {
            fragmentListener = null
        }
        if (fragmentLazyLoadListener != null) {
            fragmentLazyLoadListener = null
        }
        if (fragmentLogout != null) {
            fragmentLogout = null
        }
        super.onDetach()
    }

}
