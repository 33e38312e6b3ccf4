/*
 * Stand-in for Umeng's MobclickAgent (an analytics service, not available here): records the pages and
 * events the app reports instead of sending them.
 */
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    /** What was reported, oldest first: "page_start:<name>", "page_end:<name>", "<eventId>:<attributes>". */
    val recorded = mutableListOf<String>()

    @JvmStatic
    fun onPageStart(page: String) {
        recorded += "page_start:$page"
    }

    @JvmStatic
    fun onPageEnd(page: String) {
        recorded += "page_end:$page"
    }

    @JvmStatic
    fun onEventObject(context: Context, eventId: String, attributes: Map<String, Any>) {
        // Context is ignored here; Umeng's SDK uses it to send events.
        recorded += "$eventId:$attributes"
    }
}
