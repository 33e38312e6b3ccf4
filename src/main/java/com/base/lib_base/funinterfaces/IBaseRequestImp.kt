package com.base.lib_base.funinterfaces

/**
 * Gives empty defaults so callers only have to implement onRequestSuccess.
 */
abstract class IBaseRequestImp<T> : IBaseRequest<T> {
    override fun onRequest(d: Float) {

    }

    override fun onUserCanceled() {

    }

    override fun onRequestError(errorCode: Int, msg: String) {

    }
}
