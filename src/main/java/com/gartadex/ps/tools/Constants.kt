package com.gartadex.ps.tools

import android.Manifest
import android.os.Environment
import com.gartadex.ps.R
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

object Constants {
    /** Where every editor saves its work (ps_<time>.png), in the gallery's DCIM folder. */
    val outPutPath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/PS"

    /** Storage access for picking and saving pictures (no camera). */
    val notCameraPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    // Image editor: emoji sticker folders in assets; adjust entries by position (label, icon, filter).
    val names = arrayOf("emoji", "animal", "food")
    val textsAdjust = arrayOf("亮度", "对比度", "饱和度", "曝光", "锐化", "色温")
    val imageAdjust = arrayOf(R.drawable.adjust_brightness, R.drawable.adjust_contrast, R.drawable.adjust_saturation,
        R.drawable.adjust_exposure, R.drawable.adjust_sharpen, R.drawable.adjust_temperature)
    val filterAdjust = arrayOf<GPUImageFilter>(GPUImageBrightnessFilter(), GPUImageContrastFilter(), GPUImageSaturationFilter(),
        GPUImageExposureFilter(), GPUImageSharpenFilter(), GPUImageWhiteBalanceFilter())
}
