package com.gartadex.ps.tools

import android.app.Activity

/** The open screens, so that exit() can close them all (log out, account deletion). */
object ActivityManager {
    private val activities = ArrayList<Activity>()

    fun addActivity(activity: Activity) {
        activities.removeAll { it.isFinishing || it.isDestroyed }
        activities.add(activity)
    }

    fun exit() {
        for (activity in activities) {
            if (!activity.isFinishing) activity.finish()
        }
        activities.clear()
    }
}
