/*
 * Wraps a Request built from the given context and a RequestViewImp, loading the saved token from
 * SPUtil into it. One progress dialog is held in the companion object and shared by every
 * instance. RequestViewImp shows it when a request starts progress and dismisses and clears it at
 * the end.
 */
package com.base.lib_base.net

import android.content.Context
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.tools.CommonUtils
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.views.BaseProgress
import com.google.gson.Gson
import java.util.TreeMap

open class LibApi(context: Context?) {

    var gson: Gson? = Gson()
    var map: TreeMap<String, Any>? = TreeMap()
    var request: Request? = null
    var context: Context? = null

    init {
        this.context = context
        // The parameter is nullable, but requireNotNull throws IllegalArgumentException here when
        // context is null.
        this.request = Request(requireNotNull(this.context), RequestViewImp())
        this.request!!.token = (
            SPUtil.getString(
                requireNotNull(this.context),
                "apptoken",
                "apptoken_key"
            )
        )
    }

    companion object {
        /**
         * Shared by all LibApi instances, so setDefaultProgress on one instance replaces the
         * dialog for every other.
         */
        private var progress: BaseProgress? = null
    }

    open fun isRedirect(): Boolean {
        // Reports true when there is no request, otherwise the request's own flag.
        return if (this.request != null) request!!.isRedirect else true
    }

    open fun setRedirect(redirect: Boolean) {
        this.request!!.isRedirect = redirect
    }

    open fun setDefaultProgress(progress: BaseProgress?) {
        Companion.progress = progress
    }

    open fun disProgress() {
        if (progress != null) {
            progress!!.dismiss()
            progress = null
        }
    }

    /**
     * After detach, RequestViewImp.onStart returns true without checking the network, because
     * context is null.
     */
    open fun detach() {
        if (this.context != null) this.context = null
        disProgress()
    }

    open fun getProgress(): BaseProgress? {
        return progress
    }

    /**
     * A null list becomes a new empty ArrayList, and any other list is returned unchanged.
     */
    open fun <T> checkList(list: List<T>?): List<T> {
        var result = list
        if (result == null)
            result = ArrayList()
        return result
    }


    private inner class RequestViewImp : IRequestView {

        override fun onStartProgress() {
            if (progress != null && !progress!!.isShown()) progress!!.show()
        }

        override fun onStart(): Boolean {
            // True when there is no context, otherwise whatever CommonUtils.isNetworkConnected
            // reports.
            return context == null || CommonUtils.isNetworkConnected(context!!)
        }

        override fun onEnd() {
            if (context != null) {
                LogUtils.i("Actiivty : onEnd ----> " + context!!.javaClass.simpleName)
            }
            // Dismissing and clearing the dialog means the next request shows no dialog until
            // setDefaultProgress is called again.
            if (progress != null) {
                progress!!.dismiss()
                progress = null
            }
        }
    }
}
