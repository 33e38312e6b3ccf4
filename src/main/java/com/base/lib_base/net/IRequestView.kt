/*
 * Hooks a screen gives request code to show a request's state.
 */
package com.base.lib_base.net

interface IRequestView {
    fun onStartProgress()

    /** False means there is no network and the request is not sent. */
    fun onStart(): Boolean

    fun onEnd()
}
