/*
 * Shows one image passed in by path and gives the user ways to act on it: close the screen, go
 * home, share the image to another app through ShareUtils, or pick a replacement from the gallery.
 * A picked replacement is first offered to Luban for compression, then routed by functionType to
 * one of six editor screens, and this screen finishes. The binding is created in getLayoutId and
 * used by onBaseCreate, so getLayoutId must have run before onBaseCreate touches any view.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.bumptech.glide.Glide
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.databinding.ActImageLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.ShareUtils

import java.io.File

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class ImageActivity : LibBaseActivity() {
    private lateinit var imageViewBinding: ActImageLayoutBinding
    /**
     * Overwritten in onBaseCreate from the "TYPE" extra, which defaults to 0 when absent; only 1
     * to 6 open an editor, any other value opens nothing.
     */
    private var functionType = 1

    companion object {
        /**
         * The extra keys "imagePath" and "TYPE" must match the keys read back in onBaseCreate, or
         * the screen gets no image and a type of 0.
         */
        fun startActivity(context: Context, imagePath: String,functionType:Int) {
            val intent = Intent(context, ImageActivity::class.java)
            intent.putExtra("imagePath", imagePath)
            intent.putExtra("TYPE",functionType)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        ActivityManager.addActivity(this)
        val path = intent.getStringExtra("imagePath")
        functionType = intent.getIntExtra("TYPE",0)
        // Glide loads asynchronously, so the image may appear after the click listeners below are
        // already set.
        Glide.with(mContext).load(path).into(imageViewBinding.zoomImageView)

        imageViewBinding.closeClick.setOnClickListener {
            finish()
        }

        imageViewBinding.homeClick.setOnClickListener {
            // finish() only marks this screen to close; the method keeps running, so MainActivity
            // is still started on the next line.
            finish()
            MainActivity.startActivity(mContext)
        }

        imageViewBinding.repeatClick.setOnClickListener {
            selectImg()

        }

        imageViewBinding.wxClick.setOnClickListener {
            // Each share button passes the same image path with a target package, a display label
            // and an explicit activity class name inside that package. The two buttons that share
            // a package differ only in the activity class they target.
            ShareUtils.shareToApp(
                mContext,
                path.toString(),
                "com.tencent.mm",
                "微信",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }

        imageViewBinding.pyqClick.setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                path.toString(),
                "com.tencent.mm",
                "朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        }

        imageViewBinding.wbClick.setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                path.toString(),
                "com.sina.weibo",
                "微博",
                "com.sina.weibo.composerinde.ComposerDispatchActivity"
            )
        }

        imageViewBinding.qqClick.setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                path.toString(),
                "com.tencent.mobileqq",
                "QQ",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }
    }


    private fun selectImg(){
        // Opens a portrait, image-only gallery limited to exactly one selection, with the camera
        // entry hidden.
        PictureSelector.create(this@ImageActivity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(source: String?, compressFile: File?) {
                            // Reports the compressed file's absolute path back to the picker for
                            // that source.
                            call?.onCallback(source,compressFile!!.absolutePath)
                        }

                        override fun onError(source: String?, e: Throwable?) {
                            // On a compression error the picker is told there is no compressed
                            // file for this source, rather than the selection being dropped.
                            call?.onCallback(source,null)
                        }
                    }).launch()
            })
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object: OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    result.forEach {
                        // Prefer the real path; fall back to the available path when it is missing or empty
                        val path = it.realPath.takeIf { !it.isNullOrEmpty() } ?: it.availablePath
                        // Example: a functionType of 3 opens CropActivity with the chosen path,
                        // while a functionType of 0 matches no branch.
                        when (functionType) {
                            1 -> {
                                ImageEditActivity.startActivity(mContext, path)
                            }
                            2 -> {
                                BlendingActivity.startActivity(mContext, path)
                            }
                            3 -> {
                                CropActivity.startActivity(mContext, path)
                            }
                            4 -> {
                                ClippingActivity.startActivity(mContext, path)
                            }
                            5 -> {
                                ClearMarkActivity.startActivity(mContext, path)
                            }
                            6 -> {
                                ColourActivity.startActivity(mContext, path)
                            }
                        }
                        // Runs once per result; since the selection is capped at one, this screen
                        // closes once, after starting the editor.
                        finish()
                    }
                }

                override fun onCancel() {

                }
            })

    }

    private fun queryFace(imagePath:String){
        val bitmap = FileUtils.correctImageRotation(imagePath)
        val options = FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .build()
        val client = FaceDetection.getClient(options)
        val image = InputImage.fromBitmap(bitmap, 0)
        val task = client.process(image)
        task.addOnSuccessListener { faces ->
            if (faces.isNotEmpty()) {
                if (faces.size > 1) {
                    ToastUtils.showToast(mContext, "未检测到人像或照片包含多个人像，请更换照片后重试.")
                } else {
                    IdentificationActivity.startActivity(mContext, imagePath)
                }
            } else {
                ToastUtils.showToast(mContext, "请选择人像照片编辑")
            }
        }.addOnFailureListener {
            it.printStackTrace()
            ToastUtils.showToast(mContext, "请选择人像照片编辑")
        }
    }

    override fun getLayoutId(): View {
        // Assigns the lateinit binding; every view reference in onBaseCreate depends on this
        // having run.
        imageViewBinding = ActImageLayoutBinding.inflate(layoutInflater)
        return imageViewBinding.root
    }
}
