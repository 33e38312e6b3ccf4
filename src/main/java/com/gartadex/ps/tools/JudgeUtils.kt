package com.gartadex.ps.tools

import android.content.Context
import android.content.Intent
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils

/** The purchase state, as the server's answers (queryVip, queryOrder) stored it. */
object JudgeUtils {

    fun payJudge(context: Context): Boolean =
        SPUtil.getBoolean(context, "pay_status", "pay_status_key", false)

    /** Exports need VIP: an unpaid user is told so and sent to the purchase screen. */
    fun exportPayJudge(context: Context): Boolean {
        if (payJudge(context)) return true
        ToastUtils.showToast(context, "开通会员后即可导出")
        context.startActivity(
            Intent().setClassName(context, "com.gartadex.ps.ui.activitys.PayActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        return false
    }
}
