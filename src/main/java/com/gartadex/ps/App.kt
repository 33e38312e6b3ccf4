package com.gartadex.ps

import android.app.Application

class App : Application() {

    override fun onCreate() {
        super.onCreate()
        instans = this
    }

    companion object {
        var instans: App? = null
    }
}
