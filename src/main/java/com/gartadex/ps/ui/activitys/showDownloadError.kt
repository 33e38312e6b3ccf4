/*
 * On failed processing, re-enables erase confirm, dismisses any loading dialog and shows a failure
 * toast.
 */
package com.gartadex.ps.ui.activitys

import com.base.lib_base.tools.ToastUtils

fun TextModifyActivity.showDownloadError() {
    viewBinding!!.eraseConfirmClick.isClickable = true
    if (loadDialog != null) loadDialog!!.cancel()
    ToastUtils.showToast(mContext, "处理失败...")
}
