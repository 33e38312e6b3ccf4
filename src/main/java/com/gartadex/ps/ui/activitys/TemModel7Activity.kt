/*
 * Lets the user fill four placeholder slots with gallery images and save the composed layout as a
 * PNG with sharing options. Tapping a placeholder calls selectImg, which opens a single-image
 * picker that compresses with Luban, loads the pick into that slot's DragZoomableView and hides
 * the placeholder. Saving first passes a JudgeUtils.payJudge check. saveBitmap then renders
 * outPutLayout, writes the file on the IO dispatcher, and back on the main thread records
 * imagePath and shows saveDialog with a preview. The share buttons in that dialog read imagePath.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActTemModel7LayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.view.DragZoomableView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File

/**
 * 描述：模版7
 */
class TemModel7Activity : LibBaseActivity() {

    /**
     * Assigned in getLayoutId, which must run before initView, because initView reads every view
     * through this binding.
     */
    private lateinit var viewBinding: ActTemModel7LayoutBinding
    private var saveDialog: Dialog? = null
    private var backDialog: Dialog? = null
    /**
     * Late-initialised in initDialog from saveDialog's layout; saveBitmap's main-thread step
     * writes the saved preview into it.
     */
    lateinit var saveImageView: ImageView
    /**
     * Stays null until a save succeeds. The share handlers use it with !!, which holds because
     * saveDialog is shown only after this is assigned.
     */
    var imagePath: String? = null

    override fun getLayoutId(): View {
        viewBinding = ActTemModel7LayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Both run during creation, so saveDialog and saveImageView exist before any save tap can
     * reach saveBitmap.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initDialog()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        viewBinding.apply {

            backClick.setOnClickListener {
                finish()
            }

            saveClick.setOnClickListener {
                // When payJudge returns false, the user is sent to PayActivity and nothing is
                // rendered or written.
                if (!JudgeUtils.payJudge(mContext)) {
                    PayActivity.startActivity(mContext)
                    return@setOnClickListener
                }
                // outPutLayout is the container whose drawn content becomes the saved image, so
                // whatever the four zoomable views show at this moment is captured.
                saveBitmap(outPutLayout)
            }

            placeholderClick1.setOnClickListener {
                selectImg(zoomableImage1, placeholderClick1)
            }

            placeholderClick2.setOnClickListener {
                selectImg(zoomableImage2, placeholderClick2)
            }

            placeholderClick3.setOnClickListener {
                selectImg(zoomableImage3, placeholderClick3)
            }

            placeholderClick4.setOnClickListener {
                selectImg(zoomableImage4, placeholderClick4)
            }
        }

    }

    private fun initDialog() {
        // Centered confirmation dialog: its confirm button finishes the activity and its cancel
        // button only closes the dialog; touching outside does not close it.
        backDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).apply {
            setOnClickListener {
                finish()
            }
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).apply {
            setOnClickListener {
                backDialog!!.cancel()
            }
        }

        // Full-width bottom dialog. Each share button passes the saved file path, a target
        // package, a label and an activity class name to ShareUtils.shareToApp.
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog?.findViewById<ImageView>(R.id.imageView)!!
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).apply {
            setOnClickListener {
                ShareUtils.shareToApp(mContext, imagePath!!, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
            }
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).apply {
            setOnClickListener {
                ShareUtils.shareToApp(
                    mContext,
                    imagePath!!,
                    "com.tencent.mm",
                    "朋友圈",
                    "com.tencent.mm.ui.tools.ShareToTimeLineUI"
                )
            }
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).apply {
            setOnClickListener {
                ShareUtils.shareToApp(mContext, imagePath!!, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
            }
        }
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).apply {
            setOnClickListener {
                // Dismissing before finish keeps the dialog from staying attached to a window that
                // is going away.
                saveDialog!!.dismiss()
                finish()
            }
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).apply {
            setOnClickListener {
                saveDialog!!.cancel()
            }
        }
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    private fun saveBitmap(mLayout: ConstraintLayout) {
        // The layout is rendered on the main thread; writing the file runs on the IO dispatcher.
        val bitmap: Bitmap = FileUtils.getViewBitmap(mLayout)
        lifecycleScope.launch(Dispatchers.IO) {
            // The file name is "ps_" plus the current time formatted by DateUtils with style 13;
            // the extension is passed separately as "png".
            val time = DateUtils.formatTime(System.currentTimeMillis(), 13)
            val fileName = "ps_$time"
            val result = FileUtils.savePhotoToSDCard(mContext, bitmap, Constants.outPutPath, fileName, "png")
            // View updates must run on the main thread, so the result is handed back through a
            // second launch in the same lifecycleScope.
            lifecycleScope.launch(Dispatchers.Main) {
                if (result) {
                    // The path is rebuilt from the same directory, name and extension that were
                    // passed to savePhotoToSDCard.
                    imagePath = "${Constants.outPutPath}/$fileName.png"
                    // The preview is decoded from the written file rather than reusing the
                    // in-memory bitmap.
                    saveImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                    saveDialog!!.show()
                } else {
                    ToastUtils.showToast(mContext, getString(R.string.save_no))
                }
            }
        }
    }

    /**
     * zoomableView receives the picked image; placeholderLayout is the overlay that is hidden once
     * an image is set.
     */
    private fun selectImg(zoomableView: DragZoomableView, placeholderLayout: ConstraintLayout) {
        PictureSelector.create(this@TemModel7Activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine(object : CompressFileEngine {
                // Luban compresses every source Uri the picker hands over and reports each result
                // to the picker through listener.
                override fun onStartCompress(context: Context?, source: ArrayList<Uri>?, listener: OnKeyValueResultCallbackListener?) {
                    Luban.with(context)
                        .load(source)
                        .ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {}
                            override fun onSuccess(source: String, compressFile: File) {
                                // Maps each original source to the absolute path of its compressed
                                // file.
                                if (listener != null) listener.onCallback(source, compressFile.absolutePath)
                            }

                            override fun onError(source: String, e: Throwable) {
                                // Reports a null path for a source that failed to compress.
                                if (listener != null) listener.onCallback(source, null)
                            }
                        }).launch()
                }
            })
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Single mode with a maximum of one means the list normally holds one item.
                // isEmptyResultReturn(false) stops an empty selection from being returned.
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    result.forEach {
                        // From Android Q on, realPath is used because path may be a content Uri
                        // string that decodeFile cannot open directly.
                        val imagePath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.realPath else it.path
                        // If the picked file does not decode, decodeFile returns null and the
                        // pick is skipped.
                        zoomableView.setBitmap(BitmapFactory.decodeFile(imagePath) ?: return@forEach)
                        // The placeholder is hidden only after a bitmap was set, so a failed
                        // decode leaves the slot tappable.
                        placeholderLayout.visibility = View.GONE
                    }
                }

                override fun onCancel() {}
            })
    }

    companion object {
        /**
         * Starts this screen from any Context. A non-activity Context may need
         * FLAG_ACTIVITY_NEW_TASK, which is not added here.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TemModel7Activity::class.java))
        }
    }
}
