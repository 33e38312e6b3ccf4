package com.gartadex.ps.tools

import android.Manifest
import android.os.Environment
import com.gartadex.ps.R

object Constants {
    /** Where every editor saves its work (ps_<time>.png), in the gallery's DCIM folder. */
    val outPutPath: String
        get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath + "/PS"

    /** Storage access for picking and saving pictures (no camera). */
    val notCameraPermissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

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
}
