/*
 * Lets the user fill four drag-and-zoom image slots from the gallery, then renders the composed
 * layout to a PNG and offers it for sharing. initView wires the slot and toolbar clicks and
 * initDialog builds the dialogs, both from onBaseCreate. A slot click goes through selectImg,
 * which opens a single-image picker with compression and decodes the chosen file into that slot's
 * DragZoomableView. Saving is gated by JudgeUtils.payJudge. saveBitmap writes the file, stores its
 * path in imagePath and shows saveDialog, whose share buttons read that shared path.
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
import com.gartadex.ps.databinding.ActTemModel1LayoutBinding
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
import java.util.ArrayList

class TemModel1Activity : LibBaseActivity() {
    private var backDialog: Dialog? = null
    /**
     * Assigned only in initDialog; saveBitmap's main-thread step writes the decoded result into
     * it, so initDialog must have run before any save completes.
     */
    lateinit var saveImageView: ImageView
    var saveDialog: Dialog? = null
    /**
     * Set only after a successful save; every share handler in saveDialog reads it.
     */
    var imagePath: String? = null
    /**
     * Assigned only in getLayoutId, so that must run before onBaseCreate touches any view in the
     * binding.
     */
    private lateinit var viewBinding: ActTemModel1LayoutBinding
    companion object {
        fun startActivity(context: Context){
            val intent = Intent(context, TemModel1Activity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initDialog()
    }

    override fun getLayoutId(): View {
        viewBinding = ActTemModel1LayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    private fun initView(){
        ImmersionBar.with(this).init()
        setStatusBar()

        // All four slots get the same scale bounds, 0.25f to 5.0f.
        viewBinding.zoomableImage1.setScaleRange(0.25f, 5.0f)
        viewBinding.zoomableImage2.setScaleRange(0.25f, 5.0f)
        viewBinding.zoomableImage3.setScaleRange(0.25f, 5.0f)
        viewBinding.zoomableImage4.setScaleRange(0.25f, 5.0f)

        viewBinding.backClick.setOnClickListener {
            finish()
        }

        viewBinding.saveClick.setOnClickListener {
            // When the check fails nothing is rendered or written; the user is sent to PayActivity
            // instead.
            if (JudgeUtils.payJudge(mContext)){
                saveBitmap(viewBinding.outPutLayout)
            }else{
                PayActivity.startActivity(mContext)
            }
        }
        // Each placeholder passes its own slot and itself, so a result lands in the matching slot
        // and only that placeholder is hidden.
        viewBinding.placeholderClick1.setOnClickListener {
            selectImg(viewBinding.zoomableImage1,viewBinding.placeholderClick1)
        }
        viewBinding.placeholderClick2.setOnClickListener {
            selectImg(viewBinding.zoomableImage2,viewBinding.placeholderClick2)
        }
        viewBinding.placeholderClick3.setOnClickListener {
            selectImg(viewBinding.zoomableImage3,viewBinding.placeholderClick3)
        }
        viewBinding.placeholderClick4.setOnClickListener {
            selectImg(viewBinding.zoomableImage4,viewBinding.placeholderClick4)
        }
    }

    // Renders the layout on the main thread, writes the PNG on the IO dispatcher, then shows the
    // result on the main thread
    private fun saveBitmap(layout: ConstraintLayout){
        // The view is captured here, before the switch to the IO dispatcher, so the layout is read
        // on the main thread.
        val saveBitmap = FileUtils.getViewBitmap(layout)
        lifecycleScope.launch(Dispatchers.IO) {
            // The name is "ps_" plus the formatted current time, so two saves that format to the
            // same time target the same name.
            val outPutName = "ps_"+ DateUtils.formatTime(System.currentTimeMillis(),13)
            val outPutState = FileUtils.savePhotoToSDCard(mContext,saveBitmap,Constants.outPutPath,outPutName,"png")
            lifecycleScope.launch(Dispatchers.Main) {
                if (outPutState){
                    // Rebuilds the path from the same directory, name and extension passed to
                    // savePhotoToSDCard, then decodes the file back so the preview shows what was
                    // written.
                    imagePath = Constants.outPutPath +"/"+ outPutName+".png"
                    val bitmap = BitmapFactory.decodeFile(imagePath)
                    saveImageView.setImageBitmap(bitmap)
                    saveDialog!!.show()
                }else{
                    ToastUtils.showToast(mContext,getString(R.string.save_no))
                }
            }
        }

    }

    private fun initDialog(){
        // Centered confirmation dialog: the confirm button finishes the activity and the cancel
        // button only closes the dialog; outside touches are ignored.
        backDialog = PopUpDialog.wrapWidthDialog(mContext,R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        val affClick = backDialog!!.findViewById<TextView>(R.id.affClick)
        val canClick = backDialog!!.findViewById<TextView>(R.id.canClick)
        affClick.setOnClickListener {
            finish()
        }
        canClick.setOnClickListener {
            backDialog!!.cancel()
        }

        // Full-width dialog anchored at the bottom. It holds the preview image, three share
        // buttons, a remake button and a close button.
        saveDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        val wxClick = saveDialog!!.findViewById<LinearLayout>(R.id.wxClick)
        val pyqClick = saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick)
        val qqClick = saveDialog!!.findViewById<LinearLayout>(R.id.qqClick)
        val reMakeClick = saveDialog!!.findViewById<Button>(R.id.reMakeClick)
        val closeClick = saveDialog!!.findViewById<ImageView>(R.id.closeClick)
        // Each share button passes the saved imagePath together with a target package, label and
        // activity class to ShareUtils.
        wxClick.setOnClickListener {
            ShareUtils.shareToApp(mContext,imagePath!!, "com.tencent.mm","微信","com.tencent.mm.ui.tools.ShareImgUI")
        }
        pyqClick.setOnClickListener {
            ShareUtils.shareToApp(mContext,imagePath!!, "com.tencent.mm","朋友圈","com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        qqClick.setOnClickListener {
            ShareUtils.shareToApp(mContext,imagePath!!, "com.tencent.mobileqq","QQ","com.tencent.mobileqq.activity.JumpActivity")
        }
        // Remake closes the dialog and ends the activity, discarding the current composition.
        reMakeClick.setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        closeClick.setOnClickListener {
            saveDialog!!.cancel()
        }
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    private fun selectImg(zoomableView: DragZoomableView, placeholderLayout: ConstraintLayout){
        // Opens a gallery-only, portrait picker that returns directly after exactly one image,
        // with camera capture hidden.
        PictureSelector.create(this)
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

                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        // A compression error reports null as the compressed path instead of
                        // throwing.
                        override fun onError(source: String, e: Throwable) {
                            call?.onCallback(source, null)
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
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // With a maximum of one selection the loop body runs at most once; an empty
                    // result is not returned because isEmptyResultReturn is false.
                    for (media in result) {
                        // From Android Q on, path can be a content URI that decodeFile cannot
                        // open, so the file-system realPath is used instead.
                        val path: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            media.realPath
                        } else {
                            media.path
                        }
                        // An undecodable file is skipped, leaving the slot empty and its
                        // placeholder visible.
                        val bitmap = BitmapFactory.decodeFile(path) ?: continue
                        zoomableView.setBitmap(bitmap)
                        placeholderLayout.visibility = View.GONE
                    }
                }

                // Cancelling leaves the slot and its placeholder unchanged.
                override fun onCancel() {}
            })
    }
}
