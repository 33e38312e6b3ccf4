/*
 * Lets the user fill three zoomable image slots from the gallery and export the combined layout as
 * a PNG. Tapping a placeholder opens a single-image picker. The picked image is compressed with
 * Luban and decoded into that slot's DragZoomableView, and the placeholder is hidden. Saving first
 * checks JudgeUtils.payJudge and sends the user to PayActivity when it fails. Otherwise it renders
 * outPutLayout to a bitmap, writes it on the IO dispatcher and shows a bottom dialog with a
 * preview and share buttons. getLayoutId must run before onBaseCreate, and initDialog before any
 * save, because each assigns lateinit fields the others read.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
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
import com.gartadex.ps.databinding.ActTemModel6LayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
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

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class TemModel6Activity : LibBaseActivity() {

    companion object {
        /**
         * Launches with a plain Intent and no extras, since the screen needs no input state.
         */
        fun startActivity(context: Context) {
            val intent = Intent(context, TemModel6Activity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only in getLayoutId; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewBinding: ActTemModel6LayoutBinding

    //返回弹窗
    private var backDialog: Dialog? = null

    //保存弹窗
    var saveDialog: Dialog? = null
    /**
     * Preview inside the save dialog, bound in initDialog; saveBitmap writes into it, so a save
     * before initDialog would throw.
     */
    lateinit var saveImageView: ImageView
    /**
     * Full path of the last PNG that saved successfully, null until then; the share buttons
     * dereference it with !!.
     */
    var imagePath: String? = null

    /**
     * initView wires the click listeners, then initDialog builds both dialogs and binds
     * saveImageView.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initDialog()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        viewBinding.backClick.setOnClickListener { finish() }
        // When payJudge returns false the user goes to PayActivity and nothing is rendered or
        // written.
        viewBinding.saveClick.setOnClickListener {
            if (!JudgeUtils.payJudge(getMContext())) {
                PayActivity.startActivity(getMContext())
                return@setOnClickListener
            }
            saveBitmap(viewBinding.outPutLayout)
        }
        // Each placeholder is paired with its own zoomable view, so a pick fills and hides only
        // that one slot.
        viewBinding.placeholderClick1.setOnClickListener { selectImg(viewBinding.zoomableImage1, viewBinding.placeholderClick1) }
        viewBinding.placeholderClick2.setOnClickListener { selectImg(viewBinding.zoomableImage2, viewBinding.placeholderClick2) }
        viewBinding.placeholderClick3.setOnClickListener { selectImg(viewBinding.zoomableImage3, viewBinding.placeholderClick3) }
    }

    private fun initDialog() {
        backDialog = PopUpDialog.wrapWidthDialog(getMContext(), R.layout.popup_back_hint, Gravity.CENTER)
        // Both dialogs close only through their own buttons, not by tapping outside.
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener { finish() }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener { backDialog!!.cancel() }
        saveDialog = PopUpDialog.matchWidthDialog(getMContext(), R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        // Each share button hands the saved file to ShareUtils with a target package, a display
        // label and an activity class name.
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(getMContext(), imagePath!!, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(getMContext(), imagePath!!, "com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(getMContext(), imagePath!!, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
        }
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            saveDialog!!.cancel()
        }
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * The layout is rendered on the main thread and the file is written on the IO dispatcher; the
     * view and dialog updates are posted back to Main. imagePath is assigned only when the save succeeds, and the save dialog
     * is shown only after that, so its share buttons can rely on imagePath being set.
     */
    private fun saveBitmap(layout: ConstraintLayout) {
        // Captured on the calling main thread before the coroutine starts, because the view has to
        // be drawn on the UI thread.
        val viewBitmap = FileUtils.getViewBitmap(layout)
        lifecycleScope.launch(Dispatchers.IO) {
            // The name is ps_ plus the current time in DateUtils format 13; the png extension is
            // passed separately and appended again when imagePath is rebuilt below.
            val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
            val isSave = FileUtils.savePhotoToSDCard(getMContext(), viewBitmap, Constants.outPutPath, fileName, "png")
            // Switches back to Main because the preview, dialog and toast all touch views.
            lifecycleScope.launch(Dispatchers.Main) {
                if (isSave) {
                    imagePath = Constants.outPutPath + "/" + fileName + ".png"
                    // The preview is decoded back from the written file, so it shows what was
                    // actually saved.
                    saveImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                    saveDialog!!.show()
                } else {
                    ToastUtils.showToast(getMContext(), getString(R.string.save_no))
                }
            }
        }
    }

    private fun selectImg(zoomableView: DragZoomableView, placeholderLayout: ConstraintLayout) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine { context, source: ArrayList<Uri>?, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable) {
                            // On failure the callback still fires for that source, with null as
                            // the compressed path.
                            call?.onCallback(source, null)
                        }

                    }).launch()
            }
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Single selection with direct return means result holds at most one item; if a
                // file fails to decode it is skipped and its placeholder stays visible.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.forEach {
                        // From Android 10 (Q) the file path is read from realPath, since path
                        // there may hold a content URI that decodeFile cannot open.
                        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            it.realPath
                        } else {
                            it.path
                        }
                        val bitmap = BitmapFactory.decodeFile(path) ?: return@forEach
                        zoomableView.setBitmap(bitmap)
                        placeholderLayout.visibility = View.GONE
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Called by the base class to obtain the content view; it also creates viewBinding, which
     * every other method reads.
     */
    override fun getLayoutId(): View {
        viewBinding = ActTemModel6LayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
