package com.gartadex.ps.tools

import android.content.Context
import com.umeng.analytics.MobclickAgent

object UmengAnalytics {
    /** One event per home tile tap, carrying the tool's name. */
    fun trackHomeFunctionClick(context: Context, eventId: String, functionName: String) {
        MobclickAgent.onEventObject(context, eventId, mapOf("function" to functionName))
    }
}
