package com.gartadex.ps.tools

import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter

object GPUImageFilterTools {

    /** Sets a filter's strength from a 0..100 bar; 50 leaves the picture unchanged. */
    class FilterAdjuster(private val filter: GPUImageFilter) {
        fun adjust(percentage: Int) {
            val p = percentage / 100f
            when (filter) {
                is GPUImageBrightnessFilter -> filter.setBrightness(range(p, -1f, 1f))
                is GPUImageContrastFilter -> filter.setContrast(range(p, 0f, 2f))
                is GPUImageSaturationFilter -> filter.setSaturation(range(p, 0f, 2f))
                is GPUImageExposureFilter -> filter.setExposure(range(p, -2f, 2f))
                is GPUImageSharpenFilter -> filter.setSharpness(range(p, -4f, 4f))
                is GPUImageHueFilter -> filter.setHue(range(p, -180f, 180f))
                is GPUImageWhiteBalanceFilter -> filter.setTemperature(range(p, 2000f, 8000f))
            }
        }

        private fun range(p: Float, start: Float, end: Float) = start + (end - start) * p
    }
}
