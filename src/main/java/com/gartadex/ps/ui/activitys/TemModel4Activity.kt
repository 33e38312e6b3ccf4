/*
 * Lets the user fill three image slots from the gallery and export the composed layout as a PNG
 * that can then be shared. getLayoutId inflates the view binding, and onBaseCreate then wires the
 * click handlers and builds the dialogs. Picking an image runs the picture selector with
 * compression, decodes the chosen file into a DragZoomableView and hides that slot's placeholder.
 * Saving first checks pay status, renders outPutLayout to a bitmap and writes it on the IO
 * dispatcher. Back on Main it records imagePath and shows the save dialog, whose share buttons
 * read that path.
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
import com.gartadex.ps.databinding.ActTemModel4LayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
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

class TemModel4Activity : LibBaseActivity() {

    /**
     * Confirmation dialog built in initDialog; its confirm button finishes the activity and its
     * cancel button only closes the dialog.
     */
    private var backDialog: Dialog? = null

    /**
     * Assigned in getLayoutId, so every method that touches views depends on that call having
     * already run.
     */
    private lateinit var viewBinding: ActTemModel4LayoutBinding

    /**
     * Preview inside saveDialog, looked up in initDialog and filled after each successful save.
     */
    lateinit var saveImageView: ImageView

    var saveDialog: Dialog? = null

    /**
     * Absolute path of the last saved PNG; it stays null until a save succeeds.
     */
    var imagePath: String? = null

    /**
     * initView must run before initDialog only because both need mContext and viewBinding ready;
     * saveDialog is used by the save handler, which cannot fire before this method returns.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initDialog()
    }

    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()

        viewBinding.backClick.setOnClickListener {
            finish()
        }

        viewBinding.saveClick.setOnClickListener {
            // When payJudge returns false, the user is sent to PayActivity and nothing is rendered
            // or written.
            if (!JudgeUtils.payJudge(mContext)) {
                PayActivity.startActivity(mContext)
                return@setOnClickListener
            }

            saveBitmap(viewBinding.outPutLayout)
        }

        viewBinding.placeholderClick1.setOnClickListener {
            // Each placeholder is paired with its own zoomable view, so a pick only changes the
            // slot that was tapped.
            selectImg(viewBinding.zoomableImage1, viewBinding.placeholderClick1)
        }

        viewBinding.placeholderClick2.setOnClickListener {
            selectImg(viewBinding.zoomableImage2, viewBinding.placeholderClick2)
        }

        viewBinding.placeholderClick3.setOnClickListener {
            selectImg(viewBinding.zoomableImage3, viewBinding.placeholderClick3)
        }
    }

    private fun initDialog() {
        backDialog = PopUpDialog
            .wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)

        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener {
            finish()
        }

        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener {
            backDialog!!.cancel()
        }

        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)

        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            // The share handlers use imagePath with !!, which holds because saveDialog is shown
            // only after imagePath has been set in saveBitmap.
            ShareUtils.shareToApp(mContext, imagePath!!, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
        }

        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, imagePath!!, "com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }

        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, imagePath!!, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
        }

        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            // Dismissing before finishing closes the dialog window before the activity goes away.
            saveDialog!!.dismiss()
            finish()
        }

        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            saveDialog!!.cancel()
        }

        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Renders the layout to a bitmap on the main thread and writes it as
     * "<outPutPath>/ps_<time>.png" off the main thread. The result is then handled back on Main,
     * because it touches views and the dialog.
     */
    private fun saveBitmap(layout: ConstraintLayout) {
        val viewBitmap = FileUtils.getViewBitmap(layout)
        lifecycleScope.launch(Dispatchers.IO) {
            val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)

            val isSave = FileUtils.savePhotoToSDCard(
                mContext,
                viewBitmap,
                Constants.outPutPath,
                fileName,
                "png"
            )

            lifecycleScope.launch(Dispatchers.Main) {
                if (isSave) {
                    // The path is rebuilt from the same outPutPath and fileName passed to
                    // savePhotoToSDCard, with the ".png" extension matching the format argument,
                    // so the preview decodes exactly the file just written.
                    imagePath = "${Constants.outPutPath}/$fileName.png"
                    saveImageView.setImageBitmap(BitmapFactory.decodeFile(imagePath))
                    saveDialog!!.show()
                } else {
                    // On failure imagePath keeps its previous value and the dialog is not shown.
                    ToastUtils.showToast(mContext, getString(R.string.save_no))
                }
            }
        }
    }

    private fun selectImg(zoomableView: DragZoomableView, placeholderLayout: ConstraintLayout) {

        // Minimum and maximum of 1 together with SINGLE mode and direct return mean the result
        // list normally holds one item.
        PictureSelector.create(this@TemModel4Activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine { context: Context?, source: ArrayList<Uri>?, call: OnKeyValueResultCallbackListener? ->
                Luban.with(context)
                    .load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable) {
                            // A failed compression reports a null output path for that source
                            // instead of stopping the selection.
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
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.forEach {
                        // Android Q and later read realPath, and older versions read path; if
                        // decoding returns null, this item is skipped and the placeholder stays
                        // visible.
                        val bitmap: Bitmap = BitmapFactory.decodeFile(
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                                it.realPath
                            else
                                it.path
                        ) ?: return@forEach
                        zoomableView.setBitmap(bitmap)
                        placeholderLayout.visibility = View.GONE
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Inflating here assigns viewBinding, which initView and saveBitmap later rely on.
     */
    override fun getLayoutId(): View {
        viewBinding = ActTemModel4LayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    companion object {

        /**
         * Starts the editor from any Context with an explicit Intent and no extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TemModel4Activity::class.java))
        }
    }
}
