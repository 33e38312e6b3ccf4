/*
 * Builds a long image by stacking pictures one after another and saves the result as a PNG. Every
 * picture is added to two strips at once, a vertical one and a horizontal one, so switching
 * direction only changes which strip is shown. The first picture comes from the launching intent
 * and later ones come from the gallery picker. Saving captures the visible strip's scroll layout
 * into a bitmap, writes it under a timestamped name and opens a dialog for preview, sharing or
 * leaving. Before the back key or back button can close the screen, a confirmation dialog must be
 * shown, so initDialog has to run before any click can reach backDialog.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActLongPuzzleLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.yalantis.ucrop.UCrop
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class LongPuzzleActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActLongPuzzleLayoutBinding

    /**
     * Chooses which strip is shown, highlighted and captured on save; false means vertical.
     */
    private var isHorizontal = false

    private var backDialog: Dialog? = null
    /**
     * Replaced on every initDialog call; it is the preview image inside the current save dialog.
     */
    internal lateinit var saveImageView: ImageView
    internal var saveDialog: Dialog? = null
    /**
     * Set only after a successful save, and read with !! by the share buttons, so sharing works
     * only once a save has completed.
     */
    var savePath: String? = null

    override fun getLayoutId(): View {
        viewBinding = ActLongPuzzleLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Dialogs are built before anything else because the click listeners below dereference
     * backDialog.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()

        initDialog()

        val path = intent.getStringExtra("PATH")
        // If the first picture cannot be decoded the screen closes at once, so the strips are
        // never left empty.
        if(!appendImage(path)){
            finish()
            return
        }

        viewBinding.backClick.setOnClickListener {
            backDialog!!.show()
        }

        viewBinding.addClick.setOnClickListener {
            selectImage()
        }
        viewBinding.verticalClick.setOnClickListener {
            isHorizontal = false
            setDefaultViewColor()
        }
        viewBinding.horizontalClick.setOnClickListener {
            isHorizontal = true
            setDefaultViewColor()
        }

        // Captures the layout matching isHorizontal; a null bitmap from the capture helper is
        // silently ignored.
        viewBinding.imgSave.setOnClickListener {
            if (isHorizontal) {
                FileUtils.getHorizontalScrollViewBitmap(viewBinding.horizontalLayout) {
                    it?.let { bitmap ->
                        saveImage(bitmap)
                    }
                }
            } else {
                FileUtils.getNestedScrollViewBitmap(viewBinding.verticalLayout) {
                    it?.let { bitmap ->
                        saveImage(bitmap)
                    }
                }
            }
        }
    }

    /**
     * Decodes the file once and reuses the same Bitmap in both strips. It returns false and shows
     * a toast when decoding fails, for example for a missing path; only onBaseCreate acts on the
     * result.
     */
    private fun appendImage(path: String?): Boolean{
        val bitmap = BitmapFactory.decodeFile(path)
        if (bitmap != null) {
            addTo(viewBinding.verticalPuzzleView, bitmap, false)
            addTo(viewBinding.horizontalPuzzleView, bitmap, true)
            return true
        } else {
            ToastUtils.showToast(mContext, "无法打开照片，请重新选择")
        }
        return false
    }

    /**
     * In a horizontal strip each image fills the height and takes its natural width; in a vertical
     * strip it fills the width and takes its natural height. adjustViewBounds keeps the aspect
     * ratio in both cases.
     */
    private fun addTo(layout: LinearLayout, bitmap: Bitmap, isHorizontal: Boolean) {
        val image = ImageView(mContext)
        image.adjustViewBounds = true
        image.layoutParams = LinearLayout.LayoutParams(
            if (isHorizontal) LinearLayout.LayoutParams.WRAP_CONTENT
            else LinearLayout.LayoutParams.MATCH_PARENT,
            if (isHorizontal) LinearLayout.LayoutParams.MATCH_PARENT
            else LinearLayout.LayoutParams.WRAP_CONTENT,
        )
        image.setImageBitmap(bitmap)
        layout.addView(image)
    }

    /**
     * Rebuilds both dialogs and rebinds all their buttons. saveImage calls it again, so
     * saveImageView always points at the newest dialog.
     */
    internal fun initDialog() {
        backDialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener {
            finish()
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener {
            backDialog!!.cancel()
        }

        // The three share buttons pass the package name, a display label and the target activity
        // to ShareUtils, which receives savePath.
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)

        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath!!,
                "com.tencent.mm",
                "微信",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath!!,
                "com.tencent.mm",
                "朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath!!,
                "com.tencent.mobileqq",
                "QQ",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }
        // Leaves the editor without further confirmation once the result has been saved.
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
     * The file name is "ps_" plus the formatted current time, and savePath is built from the same
     * folder and name with ".png". If the save helper writes somewhere else, the preview decode
     * returns null.
     */
    internal fun saveImage(bitmap: Bitmap) {
        lifecycleScope.launch {
            val name = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
            try {
                val saved = FileUtils.savePhotoToSDCard(
                    mContext,
                    bitmap,
                    Constants.outPutPath,
                    name,
                    "png"
                )

                // UI work is forced onto the main dispatcher. Rebuilding the dialogs first means
                // the preview and listeners belong to the dialog that is shown.
                lifecycleScope.launch(Dispatchers.Main) {
                    if (saved) {
                        initDialog()
                        savePath = Constants.outPutPath + "/" + name + ".png"
                        saveImageView.setImageBitmap(BitmapFactory.decodeFile(savePath))
                        saveDialog!!.show()
                    } else {
                        ToastUtils.showToast(mContext, "保存失败")
                    }
                }
            } catch (e: Throwable) {
                // Exceptions from saving are only logged, so the user sees no toast in that case.
                e.printStackTrace()
            }
        }

    }

    /**
     * Resets both tabs to grey, then turns the selected tab white and swaps which strip is
     * visible. The strip that is gone keeps its images, because both receive every picture.
     */
    private fun setDefaultViewColor() {
        viewBinding.verticalImage.setColorFilter(
            Color.parseColor("#9B9B9B"),
            PorterDuff.Mode.SRC_ATOP
        )
        viewBinding.horizontalImage.setColorFilter(
            Color.parseColor("#9B9B9B"),
            PorterDuff.Mode.SRC_ATOP
        )

        viewBinding.verticalText.setTextColor(Color.parseColor("#9B9B9B"))
        viewBinding.horizontalText.setTextColor(Color.parseColor("#9B9B9B"))

        if (isHorizontal) {
            viewBinding.horizontalImage.setColorFilter(
                Color.WHITE,
                PorterDuff.Mode.SRC_ATOP
            )
            viewBinding.horizontalText.setTextColor(Color.WHITE)
            viewBinding.horizontalLayout.visibility = View.VISIBLE
            viewBinding.verticalLayout.visibility = View.GONE
        } else {
            viewBinding.verticalImage.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
            viewBinding.verticalText.setTextColor(Color.WHITE)
            viewBinding.verticalLayout.visibility = View.VISIBLE
            viewBinding.horizontalLayout.visibility = View.GONE
        }
    }

    private fun selectImage() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCropEngine { fragment, srcUri, destinationUri, dataSource, requestCode ->
                val uCrop =
                    UCrop.of(requireNotNull(srcUri), requireNotNull(destinationUri), dataSource)
                        .withAspectRatio(1f, 1f)
                uCrop.start(mContext, requireNotNull(fragment), requestCode)
            }
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {
                        }

                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        override fun onError(source: String, e: Throwable) {
                            call?.onCallback(source, null)
                        }
                    }).launch()
            })
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .isDirectReturnSingle(true)
            .isEmptyResultReturn(false)
            .setImageSpanCount(4)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onCancel() {

                }

                // Only the first result is used, and it is the cropped file's path. If decoding
                // fails here, appendImage's false result is ignored, so only the toast appears and
                // the screen stays open.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.firstOrNull()?.let {
                        appendImage(it.cutPath)
                    }
                }
            })
    }

    /**
     * The back key is consumed and opens the confirmation dialog instead of closing the screen.
     * Other keys pass through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK){
            backDialog!!.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * The path goes in the "PATH" extra that onBaseCreate reads as the first picture.
         */
        fun startActivity(context: Context, path: String) {
            val intent = Intent(context, LongPuzzleActivity::class.java)
            intent.putExtra("PATH", path)
            context.startActivity(intent)
        }
    }
}
