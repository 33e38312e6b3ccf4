package com.gartadex.ps.tools

import android.Manifest
import android.os.Environment

object Constants {
    /** Where every editor saves its work (ps_<time>.png), in the gallery's DCIM folder. */
    val outPutPath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/PS"

    /** Storage access for picking and saving pictures (no camera). */
    val notCameraPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
}
