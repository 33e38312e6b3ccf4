package com.gartadex.ps.tools

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

object PackageUtils {
    /** The app's package name, which its store page is keyed by. */
    fun getPackageName(context: Context): String? = context.packageName

    /** Opens the store page of appPackage, in marketPackage when one is given. */
    fun openStorePage(context: Context, appPackage: String, marketPackage: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackage"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (marketPackage.isNotEmpty()) intent.setPackage(marketPackage)
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            com.base.lib_base.tools.ToastUtils.showToast(context, "未找到应用商店")
        }
    }

    fun getVersionCode(context: Context): Long {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    }
}
