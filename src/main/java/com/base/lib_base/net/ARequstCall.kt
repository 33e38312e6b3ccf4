/*
 * Subclasses must handle success and failure, while onCacheError defaults to doing nothing.
 */
package com.base.lib_base.net

abstract class ARequstCall<T> {
    open fun onCacheError() {}
    abstract fun onSuccessCall(baseBack: T)
    abstract fun onFailedCall(errorCode: Int, errorMsg: String)
}
