/*
 * Closes any open loading dialog, then shows the save_no string as a toast.
 */
package com.gartadex.ps.ui.activitys

import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R

fun TextModifyActivity.showSaveNoToast() {
    if (loadDialog != null) loadDialog!!.cancel()
    ToastUtils.showToast(mContext, getString(R.string.save_no))
}
