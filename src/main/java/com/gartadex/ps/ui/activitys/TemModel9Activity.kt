/*
 * Builds a picture from a template with four image slots and lets the user share the result.
 * Tapping a slot's placeholder opens a single-image gallery picker that compresses the pick with
 * Luban, then decodes it into that slot's DragZoomableView and hides the placeholder. Saving runs
 * only when JudgeUtils.payJudge passes: the output layout is rendered to a bitmap, written as a
 * PNG off the main thread, and shown in a bottom share dialog. imagePath links saving and sharing,
 * because it is set only after a successful write and the share buttons read it.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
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
import com.gartadex.ps.databinding.ActTemModel9LayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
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

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

import java.io.File

/**
 * @ClassName TemModel9Activity
 */
class TemModel9Activity : LibBaseActivity() {

    companion object {

        /**
         * Starts the screen with a plain intent that carries no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TemModel9Activity::class.java))
        }

    }

    /**
     * Confirmation dialog: its confirm button finishes the activity and its cancel button only
     * closes the dialog.
     */
    private var backDialog: Dialog? = null
    private lateinit var viewBinding: ActTemModel9LayoutBinding
    /**
     * Bottom share sheet shown after a successful save; it is lateinit, so initDialog must run
     * before any save reaches it.
     */
    internal lateinit var saveDialog: Dialog
    /**
     * Preview inside the share sheet, filled by decoding the saved file back from disk.
     */
    internal lateinit var saveImageView: ImageView
    /**
     * Absolute path of the last saved PNG; it stays null until the first successful save.
     */
    var imagePath: String? = null

    /**
     * initView and initDialog both use viewBinding, which is assigned only in getLayoutId, so that
     * method must already have run.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initDialog()
    }

    /**
     * 初始化view
     */
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        viewBinding.backClick.setOnClickListener {
            finish()
        }
        viewBinding.saveClick.setOnClickListener {
            // When payJudge returns false, nothing is rendered or written and the user is sent to
            // the payment screen instead.
            if (JudgeUtils.payJudge(mContext)) {
                saveBitmap(viewBinding.outPutLayout)
            } else {
                PayActivity.startActivity(mContext)
            }
        }
        // Each placeholder is paired with its own zoomable view, so a pick fills only the slot
        // that was tapped.
        viewBinding.placeholderClick1.setOnClickListener {
            selectImg(viewBinding.zoomableImage1, viewBinding.placeholderClick1)
        }
        viewBinding.placeholderClick2.setOnClickListener {
            selectImg(viewBinding.zoomableImage2, viewBinding.placeholderClick2)
        }
        viewBinding.placeholderClick3.setOnClickListener {
            selectImg(viewBinding.zoomableImage3, viewBinding.placeholderClick3)
        }
        viewBinding.placeholderClick4.setOnClickListener {
            selectImg(viewBinding.zoomableImage4, viewBinding.placeholderClick4)
        }
    }

    /**
     * 初始化Dialog视图
     */
    private fun initDialog() {
        //backDialog
        backDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        // Taps outside the dialog do not close it, so the user must choose one of its two buttons.
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener {
            finish()
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener {
            backDialog!!.cancel()
        }
        //saveDialog
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog.findViewById(R.id.imageView)
        saveDialog.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            // Shares the saved image with an external app named by package and activity class;
            // imagePath! is non-null here because the sheet is shown only after imagePath is set.
            ShareUtils.shareToApp(
                mContext,
                this.imagePath!!,
                "com.tencent.mm",
                "微信",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }
        saveDialog.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                this.imagePath!!,
                "com.tencent.mm",
                "朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        }
        saveDialog.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                this.imagePath!!,
                "com.tencent.mobileqq",
                "QQ",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }
        // Closes the sheet and leaves the screen so another picture can be made.
        saveDialog.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog.dismiss()
            finish()
        }
        saveDialog.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            saveDialog.cancel()
        }
        saveDialog.setCanceledOnTouchOutside(false)
    }


    /**
     * 保存位图
     * @param layout ConstraintLayout
     */
    private fun saveBitmap(layout: ConstraintLayout) {
        // The view is drawn into a bitmap on the calling thread before the switch to IO, so only
        // the file write runs in the background.
        val viewBitmap = FileUtils.getViewBitmap(layout)
        lifecycleScope.launch(Dispatchers.IO) {
            // The name comes from the current time, so saves get distinct files only when their
            // formatted times differ.
            val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
            val isSave = FileUtils.savePhotoToSDCard(
                mContext,
                viewBitmap,
                Constants.outPutPath,
                fileName,
                "png"
            )
            // Goes back to Main before touching views; the path is rebuilt from the same folder,
            // name and extension passed to the write, so it points at the file just saved.
            lifecycleScope.launch(Dispatchers.Main) {
                if (isSave) {
                    this@TemModel9Activity.imagePath =
                        Constants.outPutPath + "/" + fileName + ".png"
                    saveImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                    saveDialog.show()
                } else {
                    // A failed write leaves imagePath at its previous value and only shows a
                    // toast.
                    ToastUtils.showToast(mContext, getString(R.string.save_no))
                }
            }
        }
    }

    /**
     * 选择图片
     * @param zoomableView 需要填充数据的view
     */
    private fun selectImg(zoomableView: DragZoomableView, placeholderLayout: ConstraintLayout) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine(
                CompressFileEngine { context, source, listener ->
                    Luban.with(context).load(source).ignoreBy(100)
                        .setCompressListener(object : OnNewCompressListener {
                            override fun onStart() {}
                            // With ignoreBy(100), Luban skips files under 100 KB; the resulting
                            // path is handed back to the picker through its callback.
                            override fun onSuccess(source: String, compressFile: File) {
                                listener?.onCallback(source, compressFile.absolutePath)
                            }

                            // On a compression error, a null compressed path goes back to the
                            // picker for this source.
                            override fun onError(source: String, e: Throwable) {
                                listener?.onCallback(source, null)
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
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // Max and min of one plus single mode give at most one item, but the loop would
                // handle more; each decoded image replaces the slot's bitmap.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (media in result) {
                        // From Android 10 (Q) on, realPath is read instead of path because
                        // decodeFile needs a file-system path.
                        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            media.realPath
                        } else {
                            media.path
                        }
                        // When decoding returns null, the item is skipped and the placeholder
                        // stays visible.
                        zoomableView.setBitmap(BitmapFactory.decodeFile(path) ?: continue)
                        placeholderLayout.visibility = View.GONE
                    }
                }

                // Cancelling the picker leaves the slot and its placeholder unchanged.
                override fun onCancel() {

                }
            })
    }

    /**
     * Inflates the binding and returns its root as the screen's content view; this is the only
     * place viewBinding is assigned.
     */
    override fun getLayoutId(): View {
        viewBinding = ActTemModel9LayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
