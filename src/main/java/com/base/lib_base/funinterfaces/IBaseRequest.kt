/*
 * Callbacks for request progress, a result, an error code with message, or user cancellation.
 */
package com.base.lib_base.funinterfaces

interface IBaseRequest<T> {
    fun onRequest(progress: Float)

    fun onRequestSuccess(t: T)

    fun onRequestError(errorCode: Int, errorMsg: String)

    fun onUserCanceled()
}
