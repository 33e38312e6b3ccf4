package com.gartadex.ps.tools

import android.Manifest
import android.os.Environment
import com.gartadex.ps.R
import com.gartadex.ps.model.EffectData
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter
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

    // Cut-out backgrounds: colour swatches (the last one opens the palette) and their colours,
    // index for index; images, the first of which picks one from the gallery.
    val color16 = arrayOf("#FFFFFF", "#000000", "#F44336", "#E91E63", "#9C27B0", "#673AB7", "#3F51B5", "#2196F3",
        "#03A9F4", "#00BCD4", "#009688", "#4CAF50", "#8BC34A", "#FFEB3B", "#FF9800", "#795548")
    val colorList = arrayOf(R.drawable.clipping_color_1, R.drawable.clipping_color_2, R.drawable.clipping_color_3,
        R.drawable.clipping_color_4, R.drawable.clipping_color_5, R.drawable.clipping_color_6, R.drawable.clipping_color_7,
        R.drawable.clipping_color_8, R.drawable.clipping_color_9, R.drawable.clipping_color_10, R.drawable.clipping_color_11,
        R.drawable.clipping_color_12, R.drawable.clipping_color_13, R.drawable.clipping_color_14, R.drawable.clipping_color_15,
        R.drawable.clipping_color_16, R.drawable.clipping_color_more)
    val clippingImageList = arrayOf(R.drawable.clipping_bg_add, R.drawable.clipping_bg_1, R.drawable.clipping_bg_2,
        R.drawable.clipping_bg_3, R.drawable.clipping_bg_4, R.drawable.clipping_bg_5)
    // Image editor: emoji sticker folders in assets; adjust entries by position (label, icon, filter).
    val names = arrayOf("emoji", "animal", "food")
    val textsAdjust = arrayOf("亮度", "对比度", "饱和度", "曝光", "锐化", "色温")
    val imageAdjust = arrayOf(R.drawable.adjust_brightness, R.drawable.adjust_contrast, R.drawable.adjust_saturation,
        R.drawable.adjust_exposure, R.drawable.adjust_sharpen, R.drawable.adjust_temperature)
    val filterAdjust = arrayOf<GPUImageFilter>(GPUImageBrightnessFilter(), GPUImageContrastFilter(), GPUImageSaturationFilter(),
        GPUImageExposureFilter(), GPUImageSharpenFilter(), GPUImageWhiteBalanceFilter())

    // Blend screen: blend pictures; blend modes by position (label, two-input filter); effect sets.
    val imgBlend = arrayOf(R.drawable.blend_1, R.drawable.blend_2, R.drawable.blend_3)
    val textBlendType = arrayOf("正片叠底", "滤色", "叠加", "变暗", "变亮", "柔光")
    val filtersBlend = arrayOf<Class<out GPUImageTwoInputFilter>>(GPUImageMultiplyBlendFilter::class.java,
        GPUImageScreenBlendFilter::class.java, GPUImageOverlayBlendFilter::class.java, GPUImageDarkenBlendFilter::class.java,
        GPUImageLightenBlendFilter::class.java, GPUImageSoftLightBlendFilter::class.java)
    private fun effects(name: String, vararg icons: Int) = Array(icons.size) { EffectData("$name${it + 1}", icons[it]) }
    val light1Array = effects("光影", R.drawable.fx_light1_1, R.drawable.fx_light1_2)
    val light2Array = effects("光晕", R.drawable.fx_light2_1, R.drawable.fx_light2_2)
    val festivalArray = effects("节日", R.drawable.fx_festival_1, R.drawable.fx_festival_2)
    val loveArray = effects("爱心", R.drawable.fx_love_1, R.drawable.fx_love_2)
    val prismArray = effects("棱镜", R.drawable.fx_prism_1, R.drawable.fx_prism_2)
    val neonArray = effects("霓虹", R.drawable.fx_neon_1, R.drawable.fx_neon_2)
    val dustArray = effects("尘埃", R.drawable.fx_dust_1, R.drawable.fx_dust_2)
    val stainArray = effects("污渍", R.drawable.fx_stain_1, R.drawable.fx_stain_2)
    val vintageArray = effects("复古", R.drawable.fx_vintage_1, R.drawable.fx_vintage_2)
    val scratchArray = effects("划痕", R.drawable.fx_scratch_1, R.drawable.fx_scratch_2)
    val snowArray = effects("雪", R.drawable.fx_snow_1, R.drawable.fx_snow_2)
    val cloudArray = effects("云", R.drawable.fx_cloud_1, R.drawable.fx_cloud_2)
    val fogArray = effects("雾", R.drawable.fx_fog_1, R.drawable.fx_fog_2)
    val sunlightArray = effects("阳光", R.drawable.fx_sunlight_1, R.drawable.fx_sunlight_2)
    /** Photo frames by tab: thumbnails (*List) and the frames drawn over the photo (*ModelList), index for index. */
    val festivalList = arrayListOf(R.drawable.frame_festival_1_s, R.drawable.frame_festival_2_s)
    val festivalModelList = arrayListOf(R.drawable.frame_festival_1, R.drawable.frame_festival_2)
    val cuteList = arrayListOf(R.drawable.frame_cute_1_s, R.drawable.frame_cute_2_s)
    val cuteModelList = arrayListOf(R.drawable.frame_cute_1, R.drawable.frame_cute_2)
    val interestList = arrayListOf(R.drawable.frame_interest_1_s, R.drawable.frame_interest_2_s)
    val interestModelList = arrayListOf(R.drawable.frame_interest_1, R.drawable.frame_interest_2)
    val polaroidList = arrayListOf(R.drawable.frame_polaroid_1_s, R.drawable.frame_polaroid_2_s)
    val polaroidModelList = arrayListOf(R.drawable.frame_polaroid_1, R.drawable.frame_polaroid_2)
    val atmosphereList = arrayListOf(R.drawable.frame_atmosphere_1_s, R.drawable.frame_atmosphere_2_s)
    val atmosphereModelList = arrayListOf(R.drawable.frame_atmosphere_1, R.drawable.frame_atmosphere_2)
    val insList = arrayListOf(R.drawable.frame_ins_1_s, R.drawable.frame_ins_2_s)
    val insModelList = arrayListOf(R.drawable.frame_ins_1, R.drawable.frame_ins_2)

    /** TemplateActivity's five templates, in the order TemModel1/4/6/7/9 open. */
    val templateList = arrayListOf(R.drawable.template_1, R.drawable.template_4, R.drawable.template_6, R.drawable.template_7, R.drawable.template_9)

    /** Backgrounds the collage (puzzle) screen offers. */
    val collageBgList = arrayListOf(R.drawable.collage_bg_1, R.drawable.collage_bg_2, R.drawable.collage_bg_3)

    /** Video templates: their clips (assets/video_model/<name>.mp4) and thumbnails, index for index. */
    val videoNameList = arrayListOf("video_model_1", "video_model_2")
    val videoImageList = arrayListOf(R.drawable.video_model_1, R.drawable.video_model_2)

    /** Home banner: 1 opens the editor picker, 2 the cut-out picker, 3 the photo frames. */
    val imageList = arrayListOf(R.drawable.home_banner_1, R.drawable.home_banner_2, R.drawable.home_banner_3, R.drawable.home_banner_4)
}
