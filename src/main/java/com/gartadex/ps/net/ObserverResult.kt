package com.gartadex.ps.net

import com.apkfuns.logutils.LogUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/** Hands the server's answer to onResult; failures are logged unless onError is overridden. */
abstract class ObserverResult<T> : Observer<T> {
    override fun onSubscribe(d: Disposable) {}

    override fun onNext(t: T & Any) = onResult(t)

    override fun onError(e: Throwable) {
        LogUtils.e("request failed: ${e.message}")
    }

    override fun onComplete() {}

    abstract fun onResult(result: T)
}
