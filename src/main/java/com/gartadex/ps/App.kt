/*
 * Keeps the running application object in a static field once it is created.
 */
package com.gartadex.ps

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        var instance: App? = null
    }
}
