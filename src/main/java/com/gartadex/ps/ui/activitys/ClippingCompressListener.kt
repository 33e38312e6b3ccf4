/*
 * Bridges Luban compression results to a key-value callback. Success passes the source with the
 * compressed file's absolute path, and failure passes the source with null. Start is ignored, and
 * nothing happens when the callback is null.
 */
package com.gartadex.ps.ui.activitys

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import top.zibin.luban.OnNewCompressListener
import java.io.File

internal class ClippingCompressListener(
    private val call: OnKeyValueResultCallbackListener?
) : OnNewCompressListener {
    override fun onStart() = Unit

    override fun onSuccess(source: String, compressFile: File) {
        call?.onCallback(source, compressFile.absolutePath)
    }

    override fun onError(source: String, e: Throwable) {
        call?.onCallback(source, null)
    }
}
