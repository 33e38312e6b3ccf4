/*
 * Shows an image whose file path arrives in the launching Intent and lets the user crop, rotate
 * and flip it, then saves the cropped result as a PNG and opens a share dialog. onBaseCreate
 * decodes the file, scales it to the screen, and puts it in both imgMain and cropImageView. It
 * also wires every button to either the crop view or the dialogs. ResizeAdapter taps come back
 * through onResizeClick, which sets the crop frame's ratio. The confirm button crops and writes
 * the file on the IO dispatcher, then switches to the main thread to show saveDialog with the
 * saved picture. initDialog has to run before any handler fires, because the handlers use
 * backDialog, saveDialog and saveImageView with non-null assertions.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.isseiaoki.simplecropview.CropImageView
import com.gartadex.ps.R
import com.gartadex.ps.adapter.ColorAdapter
import com.gartadex.ps.adapter.ResizeAdapter
import com.gartadex.ps.databinding.ActCropLayoutBinding
import com.gartadex.ps.tools.AndroidUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.view.StickerView

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Acts as its own resize listener: the ResizeAdapter built in onBaseCreate receives this activity,
 * so list taps land in onResizeClick.
 */
class CropActivity : LibBaseActivity(), ResizeAdapter.OnResizeClickListener {
    lateinit var viewBinding: ActCropLayoutBinding
    /**
     * imagePath is read from the "PATH" extra. savePath stays null until a save succeeds, and the
     * share buttons read it after that.
     */
    var imagePath: String? = null
    var savePath: String? = null
    private lateinit var display: DisplayMetrics
    private var density: Float = 0f
    private var dWidth: Int = 0
    private var dHeight: Int = 0
    /**
     * imageBitmap keeps the scaled bitmap from start-up so the reset dialog can restore it after
     * originalBitmap has been replaced by a crop.
     */
    private lateinit var imageBitmap: Bitmap
    private lateinit var blurBitmap: Bitmap
    lateinit var originalBitmap: Bitmap
    private var backDialog: Dialog? = null
    var saveDialog: Dialog? = null
    /**
     * Assigned in initDialog from the save dialog's layout; shows a preview of the file just
     * written.
     */
    lateinit var saveImageView: ImageView

    companion object {
        /**
         * Puts the path under the "PATH" key, which onBaseCreate reads back.
         */
        fun startActivity(context: Context, path: String) {
            val intent = Intent(context, CropActivity::class.java)
            intent.putExtra("PATH", path)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): View {
        // viewBinding is assigned here, and every later method reads views through it.
        viewBinding = ActCropLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        imagePath = intent.getStringExtra("PATH")
        display = resources.displayMetrics
        density = resources.displayMetrics.density
        dWidth = display.widthPixels
        // Leaves 150 dp of the screen height free. For example, density 3 and a height of 2400 px
        // give 2400 - 450 = 1950 px.
        dHeight = (display.heightPixels - 150 * density).toInt()
        originalBitmap = BitmapFactory.decodeFile(imagePath)
        // Scales the decoded file to the dWidth by dHeight area worked out above before anything
        // displays it.
        originalBitmap = AndroidUtils.resizeImageToNewSize(originalBitmap, dWidth, dHeight)
        // At this point imageBitmap, blurBitmap and originalBitmap all refer to the same Bitmap
        // object.
        imageBitmap = originalBitmap
        blurBitmap = originalBitmap
        viewBinding.imgMain.setImageBitmap(originalBitmap)
        viewBinding.cropImageView.setImageBitmap(originalBitmap)
        RecyUtils.setHorizontalLayoutManager(viewBinding.listResize, mContext)
        viewBinding.listResize.adapter = ResizeAdapter(this, this)
        // Must come before the click handlers, because those handlers dereference backDialog and
        // saveDialog with !!.
        initDialog()
        var image: GPUImage = GPUImage(mContext)
        image.setImage(blurBitmap)
        // Loads blurBitmap into a GPUImage with a Gaussian blur filter of size 5.
        image.setFilter(GPUImageGaussianBlurFilter(5f))
        val colorAdapter = ColorAdapter(this)
        colorAdapter.setOnColorClick(object : ColorAdapter.ColorClickListener {
            override fun onItemClick(view: View, colorName: String) {
                // colorName must be a string Color.parseColor accepts; any other string throws
                // IllegalArgumentException.
                viewBinding.frameLayout.setBackgroundColor(Color.parseColor(colorName))
            }
        })
        // txtResize and txtRotate switch between two panels, so only one of listResize and
        // llRotate is visible at a time.
        viewBinding.txtResize.setOnClickListener {
            viewBinding.llRotate.visibility = View.GONE
            viewBinding.listResize.visibility = View.VISIBLE
        }
        viewBinding.cropCancel.setOnClickListener {
            backDialog!!.show()
        }
        viewBinding.cropConfirm.setOnClickListener {
            // If payJudge returns false, the user goes to PayActivity and nothing is cropped or
            // saved.
            if (!JudgeUtils.payJudge(mContext)) {
                PayActivity.startActivity(mContext)
            } else {
                // The name is "ps_" followed by the current time as formatted by DateUtils, and
                // the ".png" extension is added by the save call.
                val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
                try {
                    // Cropping and the file write run on the IO dispatcher so they stay off the
                    // main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        val croppedImage = viewBinding.cropImageView.croppedBitmap
                        if (croppedImage != null) {
                            // The cropped bitmap replaces originalBitmap; the reset dialog later
                            // restores imageBitmap in its place.
                            originalBitmap = croppedImage
                            val isSave = FileUtils.savePhotoToSDCard(
                                mContext, originalBitmap, Constants.outPutPath, fileName, "png"
                            )
                            // The dialog and image view are touched only from the main dispatcher.
                            lifecycleScope.launch(Dispatchers.Main) {
                                if (isSave) {
                                    // Rebuilt from the same folder and file name passed to
                                    // savePhotoToSDCard, so it points at the file just written.
                                    savePath = "${Constants.outPutPath}/${fileName}.png"
                                    saveImageView.setImageBitmap(BitmapFactory.decodeFile(savePath))
                                    saveDialog!!.show()
                                } else {
                                    ToastUtils.showToast(mContext, getString(R.string.retry))
                                }
                            }
                        } else {
                            // A null crop result shows the same retry toast as a failed save.
                            withContext(Dispatchers.Main) {
                                ToastUtils.showToast(mContext, getString(R.string.retry))
                            }
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
            }
        }
        viewBinding.txtRotate.setOnClickListener {
            viewBinding.listResize.visibility = View.GONE
            viewBinding.llRotate.visibility = View.VISIBLE
        }
        viewBinding.cropRotateLeft.setOnClickListener {
            // The rotate buttons turn the image in the crop view by -90 or +90 degrees.
            viewBinding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D)
        }
        viewBinding.cropRotateRight.setOnClickListener {
            viewBinding.cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D)
        }
        viewBinding.flipHorizontal.setOnClickListener {
            // Flips whatever bitmap the crop view currently holds, so earlier rotations and flips
            // add up. If the view has no bitmap, the tap does nothing.
            val bitmap = viewBinding.cropImageView.imageBitmap
            if (bitmap != null) {
                viewBinding.cropImageView.setImageBitmap(flip(bitmap, 0))
            }
        }
        viewBinding.flipVertical.setOnClickListener {
            val bitmap = viewBinding.cropImageView.imageBitmap
            if (bitmap != null) {
                viewBinding.cropImageView.setImageBitmap(flip(bitmap, 1))
            }
        }
        // Asks for confirmation before resetting. "No" only closes the dialog.
        viewBinding.imgReset.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("Are you sure you want to reset image?")
                .setPositiveButton(
                    "Yes"
                ) { dialog, _ ->
                    // Remove stickers one per pass until none is left
                    var done = false
                    // Each pass removes at most one StickerView and then re-reads the child count.
                    // The loop ends when a pass finds no sticker in frameLayout.
                    while (!done) {
                        val childCount = viewBinding.frameLayout.childCount
                        done = true
                        if (childCount > 0) {
                            var i = 0
                            while (i < childCount) {
                                val childAt = viewBinding.frameLayout.getChildAt(i)
                                if (childAt is StickerView) {
                                    viewBinding.frameLayout.removeView(childAt)
                                    done = false
                                    break
                                }
                                i++
                            }
                            if (childCount == 1) {
                                done = true
                            }
                        }
                    }
                    // Once the stickers are gone, padding, background colour and the three
                    // overlays go back to their starting state.
                    viewBinding.imageFrame.setPadding(0, 0, 0, 0)
                    viewBinding.frameLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            mContext,
                            R.color.transparent
                        )
                    )
                    viewBinding.overlayLight.visibility = View.GONE
                    viewBinding.overlayWeather.visibility = View.GONE
                    viewBinding.overlayTexture.visibility = View.GONE
                    // Only imgMain gets the restored bitmap. cropImageView keeps whatever image it
                    // has now.
                    originalBitmap = imageBitmap
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                    dialog.dismiss()
                }
                .setNegativeButton(
                    "No"
                ) { dialog, _ -> dialog.dismiss() }
                .show()
        }
        // A touch-down anywhere in frameLayout hides the sticker controls. Returning true consumes
        // every touch event on this view.
        viewBinding.frameLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideStickers()
            }
            true
        }
    }

    /**
     * Builds both dialogs once. Neither dialog closes on an outside touch, so the user must press
     * one of its buttons.
     */
    private fun initDialog() {
        backDialog =
            PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        // In the back dialog, affClick closes the activity and canClick only dismisses the dialog.
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener {
            finish()
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener {
            backDialog!!.cancel()
        }
        // The save dialog spans the full width and sits at the bottom. saveImageView is looked up
        // once here and reused for every save.
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById<ImageView>(R.id.imageView)
        // Each share button passes savePath!!. The dialog is shown only after a save succeeds, and
        // savePath is set just before that.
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
        // Closing the dialog and finishing sends the user back to the previous screen.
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
     * Maps list positions 0 to 11 to crop modes. Positions outside that range change nothing.
     * setCustomRatio takes width then height, so position 3 gives a 4:5 frame.
     */
    override fun onResizeClick(position: Int) {
        when (position) {
            0 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE)
            }

            1 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.FREE)
            }

            2 -> {
                viewBinding.cropImageView.setCustomRatio(1, 1)
            }

            3 -> {
                viewBinding.cropImageView.setCustomRatio(4, 5)
            }

            4 -> {
                viewBinding.cropImageView.setCustomRatio(2, 3)
            }

            5 -> {
                viewBinding.cropImageView.setCustomRatio(3, 2)
            }

            6 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_3_4)
            }

            7 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_4_3)
            }

            8 -> {
                viewBinding.cropImageView.setCustomRatio(1, 2)
            }

            9 -> {
                viewBinding.cropImageView.setCustomRatio(2, 1)
            }

            10 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_9_16)
            }

            11 -> {
                viewBinding.cropImageView.setCropMode(CropImageView.CropMode.RATIO_16_9)
            }
        }
    }


    /**
     * Copies the drawing cache of ll_root only to learn its size, then draws the view into a new
     * ARGB_8888 bitmap of that size. The view's background is cleared first, so it is left out of
     * the result and stays cleared afterwards.
     */
    private fun getScreenShot(): Bitmap {
        val view: View = findViewById(R.id.ll_root)
        view.background = null
        view.destroyDrawingCache()
        view.isDrawingCacheEnabled = true
        var bitmap = Bitmap.createBitmap(view.drawingCache)
        view.isDrawingCacheEnabled = false
        val screenshot = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(screenshot))
        return screenshot
    }

    /**
     * Type 0 mirrors left to right (x scale -1), type 1 mirrors top to bottom (y scale -1), and
     * any other type returns src unchanged. The output keeps src's width and height, with
     * filtering on.
     */
    private fun flip(src: Bitmap, type: Int): Bitmap {
        val matrix = Matrix()
        when (type) {
            0 -> {
                matrix.preScale(-1f, 1f)
            }

            1 -> {
                matrix.preScale(1f, -1f)
            }

            else -> {
                return src
            }
        }
        return Bitmap.createBitmap(src, 0, 0, src.width, src.height, matrix, true)
    }

    /**
     * Calls setControlItemsHidden(true) on every StickerView child of frameLayout and leaves other
     * children alone.
     */
    private fun hideStickers() {
        val frameLayout = viewBinding.frameLayout
        val childCount = viewBinding.frameLayout.childCount
        if (childCount != 0) {
            for (i in 0 until childCount) {
                val childView: View = frameLayout.getChildAt(i)
                if (childView is StickerView) {
                    childView.setControlItemsHidden(true)
                }
            }
        }
    }

    /**
     * The back key shows the confirmation dialog and returns true, so the default back handling is
     * skipped. The activity finishes only through that dialog's affClick.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog!!.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
