/*
 * Loads an image from the file path given in the launching intent, lets the user place gallery
 * images over it as movable stickers and paint on it, then renders the combined layout to a PNG
 * and offers sharing. Painting uses a DrawingView that is attached to the image container only
 * while the drawing sheet is open. Confirming a drawing bakes its strokes into the background
 * bitmap. Stickers share one activeSticker reference, which selectSticker and deselectAllStickers
 * swap so that at most one sticker shows its controls. Saving hides those controls, captures the
 * container on the main thread, writes the file on IO, then returns to Main to show a share dialog
 * whose buttons read savePath.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.lifecycleScope

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.base.lib_base.tools.UiMotion
import com.gyf.immersionbar.ImmersionBar
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActStickerLayoutBinding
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
import com.gartadex.ps.view.DrawingView
import com.gartadex.ps.view.StickerImageView
import com.gartadex.ps.view.StickerView
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class StickerActivity : LibBaseActivity() {
    /**
     * Assigned only in getLayoutId; any access before that call throws, as with any unset lateinit
     * property.
     */
    internal lateinit var viewBinding: ActStickerLayoutBinding
    internal var loadDialog: ZLoadingDialog? = null
    internal var saveDialog: Dialog? = null
    internal var saveImageView: ImageView? = null
    /**
     * Path of the last PNG that was written successfully, set on the main thread after the write;
     * the share buttons read it, so it stays empty until a save succeeds.
     */
    internal var savePath = ""
    /**
     * Created once in onBaseCreate and reused; it is added to allImageLayout when the drawing
     * sheet opens and removed when it closes.
     */
    private lateinit var drawingView: DrawingView
    /**
     * Mirrors the mode last passed to drawingView, so the eraser button can toggle it and
     * updateEraserButtonState can pick the matching icon.
     */
    private var isErasing = false

    private var currentBrushColor = Color.BLACK

    /**
     * Kept in step with the seek bar's progress and starts at 15.
     */
    private var currentBrushSize = DEFAULT_BRUSH_SIZE
    /**
     * The single sticker whose controls are visible, or null when none is selected.
     */
    private var activeSticker: StickerView? = null

    override fun getLayoutId(): View? {
        viewBinding = ActStickerLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        initDialog()

        // decodeFile returns null when the extra is missing or the file can't be decoded, so the
        // background keeps its layout default instead of failing.
        BitmapFactory.decodeFile(intent.getStringExtra("PATH"))?.let {
            viewBinding.backgroundImage.setImageBitmap(it)
        }
        // Match-parent params make the drawing surface cover the whole container once attached; it
        // is not attached here, only in showDrawingBottomSheet.
        drawingView = DrawingView(this).apply {
            layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            setBrushSize(currentBrushSize)
            setBrushColor(currentBrushColor)
        }
        // Cancel closes the sheet without copying any strokes into the background.
        viewBinding.canClick.setOnClickListener { hideDrawingBottomSheet() }
        viewBinding.confirmClick.setOnClickListener {
            // saveDrawingToImage also clears drawingView, so the next drawing session starts
            // empty.
            saveDrawingToImage()
            hideDrawingBottomSheet()
        }
        viewBinding.backClick.setOnClickListener {
            finish()
        }
        viewBinding.imgSave.setOnClickListener {
            // The selected sticker's controls would otherwise appear in the saved image; they are
            // hidden without animation so they are already gone when the layout is captured.
            hideStickers()

            loadDialog?.show()
            // The layout is drawn here on the main thread; only the file write runs on IO.
            val imageBitmap = FileUtils.getViewBitmap(viewBinding.allImageLayout)
            lifecycleScope.launch(Dispatchers.IO) {
                // The extension is passed separately here and appended again when savePath is
                // built below, so both refer to the same file.
                val fileName = "ps_${DateUtils.formatTime(System.currentTimeMillis(), 13)}"
                val isSave = FileUtils.savePhotoToSDCard(
                    mContext,
                    imageBitmap,
                    Constants.outPutPath,
                    fileName,
                    "png"
                )
                // Dialogs, the toast and the image view must be touched on the main thread; this
                // child coroutine stays tied to lifecycleScope like its parent.
                launch(Dispatchers.Main) {
                    loadDialog?.cancel()
                    if (isSave) {
                        savePath = Constants.outPutPath + "/" + fileName + ".png"
                        saveImageView?.setImageBitmap(imageBitmap)
                        saveDialog?.show()
                    } else {
                        ToastUtils.showToast(mContext, "保存失败")
                    }
                }
            }
        }
        viewBinding.addClick.setOnClickListener {
            selectImg()
        }
        viewBinding.paintClick.setOnClickListener {
            hideStickers()
            showDrawingBottomSheet()
        }
        // Making the container clickable, while the background below is not, lets taps on empty
        // space reach this listener and clear the sticker selection.
        viewBinding.allImageLayout.apply {
            isClickable = true
            setOnClickListener { deselectAllStickers() }
        }
        viewBinding.backgroundImage.isClickable = false
        // Range is 0 to 30, starting at 15; progress is passed straight through as the brush size,
        // so a progress of 0 gives a size of 0.
        viewBinding.brushSizeSeekBar.apply {
            max = MAX_BRUSH_SIZE.toInt()
            progress = DEFAULT_BRUSH_SIZE.toInt()
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    currentBrushSize = progress.toFloat()
                    drawingView.setBrushSize(currentBrushSize)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                override fun onStopTrackingTouch(seekBar: SeekBar?) {}
            })
        }
        // Each pair maps a swatch button in the sheet to a color; the safe call skips any id the
        // sheet layout doesn't contain.
        listOf(
            R.id.redClick to Color.RED,
            R.id.greenClick to Color.GREEN,
            R.id.blueClick to Color.BLUE,
            R.id.yellowClick to Color.YELLOW,
            R.id.purpleClick to Color.MAGENTA,
            R.id.cyanClick to Color.CYAN,
            R.id.blackClick to Color.BLACK,
            R.id.whiteClick to Color.WHITE,
            R.id.originClick to Color.parseColor("#FFA500"),
            R.id.brownClick to Color.parseColor("#A52A2A")
        ).forEach { (id, color) ->
            viewBinding.drawingBottomSheet.findViewById<ImageButton>(id)
                ?.setOnClickListener {
                    // Picking a color always leaves eraser mode, so the next stroke paints instead
                    // of erasing.
                    setErasingMode(false)
                    currentBrushColor = color
                    drawingView.setBrushColor(currentBrushColor)
                }
        }
        viewBinding.moreColorsButton.setOnClickListener { showColorPicker() }
        viewBinding.eraseButton.setOnClickListener { setErasingMode(!isErasing) }
        updateEraserButtonState()
    }

    /**
     * Entering eraser mode resets the size to 15 and moves the seek bar, which fires
     * onProgressChanged when the value changes and sets the same size again. Leaving eraser mode
     * keeps the current size.
     */
    private fun setErasingMode(isErasing: Boolean) {
        this.isErasing = isErasing
        drawingView.setErasingMode(isErasing)
        if (isErasing) {
            currentBrushSize = DEFAULT_BRUSH_SIZE
            drawingView.setBrushSize(currentBrushSize)
            viewBinding.brushSizeSeekBar.progress = DEFAULT_BRUSH_SIZE.toInt()
        }
        updateEraserButtonState()
    }

    /**
     * Resource 0 removes the highlight background when not erasing.
     */
    private fun updateEraserButtonState() {
        viewBinding.eraseButton.apply {
            if (isErasing) {
                setBackgroundResource(R.drawable.corners_solid_blue_58)
                setImageResource(R.drawable.ic_xiangpica_sel)
            } else {
                setBackgroundResource(0)
                setImageResource(R.drawable.ic_xiangpica_nor)
            }
        }
    }


    companion object {
        private const val DEFAULT_BRUSH_SIZE = 15f
        private const val MAX_BRUSH_SIZE = 30f

        /**
         * Passes the image path under the "PATH" key that onBaseCreate reads.
         */
        fun startActivity(context: Context, imagePath: String) {
            val intent = Intent(context, StickerActivity::class.java)
            intent.putExtra("PATH", imagePath)
            context.startActivity(intent)
        }
    }

    /**
     * Builds both dialogs once. The share listeners read savePath when clicked rather than at
     * setup, so they always use the latest saved file.
     */
    private fun initDialog() {
        loadDialog = ZLoadingDialog(mContext)
        loadDialog!!.setLoadingBuilder(Z_TYPE.ROTATE_CIRCLE)
            .setLoadingColor(Color.BLACK)
            .setHintText(getString(R.string.loading))
            .setHintTextColor(Color.BLACK)
        loadDialog!!.setCanceledOnTouchOutside(false)

        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)

        // Each share button passes savePath, a target package, a label and an activity name to
        // ShareUtils.shareToApp.
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath,
                "com.tencent.mm",
                "微信",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath,
                "com.tencent.mm",
                "朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(
                mContext,
                savePath,
                "com.tencent.mobileqq",
                "QQ",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }
        // Dismisses the dialog and finishes this screen; closeClick only cancels the dialog and
        // stays here.
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener { saveDialog!!.cancel() }
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Hides the add, paint and save buttons so no sticker or save action runs while drawing. The
     * parent check avoids adding the same view twice, which Android rejects with an exception.
     */
    private fun showDrawingBottomSheet() {
        UiMotion.setVisible(viewBinding.drawingBottomSheet, true, 32f)
        viewBinding.addClick.visibility = View.GONE
        viewBinding.paintClick.visibility = View.GONE
        viewBinding.imgSave.visibility = View.GONE
        if (drawingView.parent == null) {
            viewBinding.allImageLayout.addView(drawingView)
        }
    }

    /**
     * Always leaves eraser mode first, so the next session starts in paint mode; removeView does
     * nothing if the view isn't attached.
     */
    private fun hideDrawingBottomSheet() {
        setErasingMode(false)
        UiMotion.setVisible(viewBinding.drawingBottomSheet, false, 32f)
        viewBinding.addClick.visibility = View.VISIBLE
        viewBinding.paintClick.visibility = View.VISIBLE
        viewBinding.imgSave.visibility = View.VISIBLE
        viewBinding.allImageLayout.removeView(drawingView)
    }

    /**
     * toBitmap may return the drawable's own bitmap, so it is copied into a mutable ARGB_8888
     * bitmap before being drawn on. When the background has no drawable this returns early and the
     * strokes are not cleared.
     */
    private fun saveDrawingToImage() {
        val bitmap = viewBinding.backgroundImage.drawable?.toBitmap()
            ?.copy(Bitmap.Config.ARGB_8888, true) ?: return
        drawingView.drawToCanvas(Canvas(bitmap))
        viewBinding.backgroundImage.setImageBitmap(bitmap)
        drawingView.clear()
    }

    /**
     * The color is applied only when the envelope reports a user choice; the picker keeps its
     * state under the given preference name.
     */
    private fun showColorPicker() {
        ColorPickerDialog.Builder(mContext, 4)
            .setTitle("选择颜色")
            .setPreferenceName("MyColorPickerDialog")
            .setPositiveButton("确定", ColorEnvelopeListener { envelope, fromUser ->
                if (fromUser) {
                    setErasingMode(false)
                    currentBrushColor = envelope.color
                    drawingView.setBrushColor(currentBrushColor)
                }
            })
            .setNegativeButton("取消") { dialog, _ -> dialog.dismiss() }
            .attachAlphaSlideBar(true)
            .attachBrightnessSlideBar(true)
            .show()
    }

    private fun dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    /**
     * Opens a single-image gallery pick with no camera entry. Each picked file goes through Luban
     * with an ignoreBy threshold of 100 before it is returned.
     */
    private fun selectImg() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}
                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        // On compression failure the callback receives null as the compressed path
                        // for this source.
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
                override fun onCancel() {}
                // Only the first item is used. On Android 10 and above realPath is read, otherwise
                // path, and a null path adds no sticker.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.firstOrNull()?.let { media ->
                        val path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            media.realPath
                        } else {
                            media.path
                        }
                        path?.let(::addStickerImage)
                    }
                }
            })
    }

    /**
     * The sticker is a 100dp square pinned top-start. Any current selection is cleared first, so
     * only the new sticker will show controls.
     */
    private fun addStickerImage(path: String) {
        val stickerSize = StickerView.convertDpToPixel(100f, this)
        val layoutParams = FrameLayout.LayoutParams(
            stickerSize,
            stickerSize,
            android.view.Gravity.START or android.view.Gravity.TOP
        )

        val stickerImage = StickerImageView(this).apply {
            setOnStickerSelectListener { selectSticker(this) }
        }

        deselectAllStickers(animateControls = false)

        viewBinding.allImageLayout.addView(stickerImage, layoutParams)

        // Placement waits for the image-load callback and then for the background to have a size,
        // because centering needs real widths.
        stickerImage.setImageBitmap(path) {
            viewBinding.backgroundImage.doOnReady {
                centerStickerOnCanvas(stickerImage)
                stickerImage.bringToFront()
                selectSticker(stickerImage, animateControls = false)
                stickerImage.playEntryAnimation()
            }
        }
    }

    // Runs the action once the view has been laid out with a non-zero size.
    private fun View.doOnReady(action: () -> Unit) {
        // Even when the view is already sized, post defers the action to a later main-thread pass
        // instead of running it inline.
        if (width > 0 && height > 0) {
            post(action)
            return
        }

        // The listener removes itself on the first layout pass with a non-zero size, so the action
        // runs once.
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (this@doOnReady.width > 0 && this@doOnReady.height > 0) {
                    this@doOnReady.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    action()
                }
            }
        })
    }

    /**
     * Returns without moving the sticker if it has no size yet. If the background has zero size,
     * the container's center is used instead. Example: background at x=0 and 1080 wide with a
     * 300-wide sticker gives x = 540 - 150 = 390.
     */
    private fun centerStickerOnCanvas(stickerImage: StickerView) {
        val canvas = viewBinding.backgroundImage
        val layout = viewBinding.allImageLayout

        if (stickerImage.width <= 0 || stickerImage.height <= 0) return

        val centerX = when {
            canvas.width > 0 && canvas.height > 0 -> canvas.x + canvas.width / 2f
            else -> layout.width / 2f
        }
        val centerY = when {
            canvas.width > 0 && canvas.height > 0 -> canvas.y + canvas.height / 2f
            else -> layout.height / 2f
        }

        stickerImage.x = centerX - stickerImage.width / 2f
        stickerImage.y = centerY - stickerImage.height / 2f
    }

    /**
     * The previous sticker's controls are hidden only when switching to a different sticker, so
     * reselecting the same one doesn't hide and reshow them.
     */
    private fun selectSticker(stickerImage: StickerView, animateControls: Boolean = true) {
        if (activeSticker != stickerImage) {
            activeSticker?.setControlItemsHidden(true, animateControls)
        }
        activeSticker = stickerImage
        stickerImage.bringToFront()
        stickerImage.setControlItemsHidden(false, animateControls)
    }

    private fun deselectAllStickers(animateControls: Boolean = true) {
        activeSticker?.setControlItemsHidden(true, animateControls)
        activeSticker = null
    }

    /**
     * Deselects without animation so the controls vanish at once, which the save path relies on
     * before capturing the layout.
     */
    private fun hideStickers() {
        deselectAllStickers(animateControls = false)
    }

}
