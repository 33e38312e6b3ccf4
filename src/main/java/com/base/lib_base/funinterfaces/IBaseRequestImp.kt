/*
 * Empty defaults for progress, cancel and error, so subclasses must implement only
 * onRequestSuccess.
 */
package com.base.lib_base.funinterfaces

abstract class IBaseRequestImp<T> : IBaseRequest<T> {
    override fun onRequest(progress: Float) {

    }

    override fun onUserCanceled() {

    }

    override fun onRequestError(errorCode: Int, msg: String) {

    }
}
