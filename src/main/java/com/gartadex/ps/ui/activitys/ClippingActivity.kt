/*
 * Lets the user cut the subject out of a local photo and place it over a new background.
 * onBaseCreate decodes the file named by the "PATH" extra, downsampled and turned upright, into a
 * scratch-capable image view and a zoom view. It then wires the tabs, adapters, preset data and
 * dialogs, in that order. The auto button runs clippingImage: a coroutine sends the file to
 * AiServiceClient.runMattingPro and loads the result through Glide, while a scan-line animation
 * plays. clippingJob, isAutoClick, animator and resultTarget are shared by that run, stopLoading
 * and onDestroy. The background tab picks a preset colour, a custom colour, a preset image or a
 * gallery photo for bgColorImage.
 */
package com.gartadex.ps.ui.activitys

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.UiMotion
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.ClippingAdapterBean
import com.gartadex.ps.databinding.ActClippingLayoutBinding
import com.gartadex.ps.net.AiServiceClient
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.ToastUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gartadex.ps.tools.dialog.ColorSelectDialog
import com.gartadex.ps.tools.dialog.PopUpDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import top.zibin.luban.Luban
import java.io.File
import java.io.IOException
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.math.max

class ClippingActivity : LibBaseActivity() {

    lateinit var viewBinding: ActClippingLayoutBinding
    /**
     * Path handed to ShareUtils by all three share buttons. They unwrap it with !!, so it must be
     * set before the save dialog's share rows are tapped.
     */
    var savePath: String? = null
    var saveDialog: Dialog? = null
    /**
     * Set to true by every background choice: preset colour, custom colour, preset image and
     * gallery photo.
     */
    var isColorImage = false
    lateinit var saveImageView: ImageView

    /**
     * Stays true until an auto-clip starts. Only a failed run sets it back to true, so after a
     * success the auto button shows a toast instead of running again. clippingImage's finally
     * block also reads it to decide whether to drop the Glide target.
     */
    private var isAutoClick = true
    private val colorList = ArrayList<ClippingAdapterBean>()
    private val imageList = ArrayList<ClippingAdapterBean>()
    private lateinit var colorAdapter: RecyclerAdapter<ClippingAdapterBean>
    private lateinit var imageAdapter: RecyclerAdapter<ClippingAdapterBean>
    private lateinit var colorSelectDialog: ColorSelectDialog
    private var backDialog: Dialog? = null
    /**
     * Current matting coroutine. The button handlers and clippingImage check isActive so that only
     * one run happens at a time.
     */
    private var clippingJob: Job? = null
    /**
     * Glide target that delivered the matting result. It is kept while its bitmap is on screen and
     * cleared after a failed run or in onDestroy.
     */
    private var resultTarget: CustomTarget<Bitmap>? = null
    private var animator: ObjectAnimator? = null
    private var file: File? = null
    /**
     * Bitmap now shown for editing. It starts as the decoded source and is replaced by the matting
     * result.
     */
    private var nowBitmap: Bitmap? = null

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        val path = intent.getStringExtra("PATH")
        // Only an existing, readable regular file passes. Anything else gives null, and the
        // activity shows a toast and finishes below.
        val sourceFile = path?.let(::File)?.takeIf { it.isFile && it.canRead() }
        val localBitmap = sourceFile?.let { source ->
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            // A bounds-only decode fills outWidth and outHeight without allocating pixels. If the
            // file cannot be decoded they stay negative, the loop below never runs, and the real
            // decode returns null.
            BitmapFactory.decodeFile(source.path, bounds)
            // Downsample until the longer side is at most 2048 px
            val options = BitmapFactory.Options().apply {
                inSampleSize = 1
                // Doubles the factor until the longer side fits. Example: for 5000x3000, 5000/1
                // and 5000/2 are both over 2048, so the loop stops at 4 and the image decodes at
                // 1250x750.
                while (max(bounds.outWidth, bounds.outHeight) / inSampleSize > 2048) inSampleSize *= 2
            }
            BitmapFactory.decodeFile(source.path, options)?.let { rotateImageIfNeeded(it, source.path) }
        }
        if (localBitmap == null) {
            ToastUtils.showToast(this, getString(R.string.clipping_image_unavailable))
            finish()
            return
        }
        file = sourceFile
        nowBitmap = localBitmap
        viewBinding.imageView.setImageBitmap(localBitmap)
        // Erasing stays off until the smear button is pressed.
        viewBinding.imageView.setScratchEnabled(false)
        viewBinding.zoomView.setBitmap(localBitmap)

        // The order matters. initView creates colorSelectDialog, which the colour click handler
        // uses. initAdapter must exist before initData calls notifyDataSetChanged. initDialog
        // builds backDialog, which the back button and back key unwrap.
        initView()
        initAdapter()
        initData()
        initDialog()
    }

    private fun initAdapter() {
        colorAdapter = object :
            RecyclerAdapter<ClippingAdapterBean>(colorList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_color
            }

            override fun bindData(
                holder: RecyclerViewHolder, item: ClippingAdapterBean, position: Int
            ) {
                val img = holder.findViewById<ImageView>(R.id.adapterImage)
                Glide.with(getMContext()).load(item.image).into(img)
                val check = holder.findViewById<LinearLayout>(R.id.adapterCheck)
                check.setBackgroundResource(0)
                if (item.isCheck) {
                    check.setBackgroundResource(R.drawable.corners_stroke_blue_100)
                }
            }
        }
        // Single selection: every bean is marked unchecked except the clicked one, and the list is
        // redrawn.
        colorAdapter.setOnItemClickListener { _, i ->
            for (e in colorList) {
                e.isCheck = (colorList[i] == e)
            }
            colorAdapter.notifyDataSetChanged()
            // The last colour entry opens the custom picker. Every other position is looked up in
            // Constants.color16 at the same index.
            if (i == colorList.size - 1) {
                colorSelectDialog.show()
            } else {
                isColorImage = true
                // Cancelling any Glide load and removing the drawable keeps an earlier preset or
                // gallery image from covering the new colour.
                Glide.with(this).clear(viewBinding.bgColorImage)
                viewBinding.bgColorImage.setImageDrawable(null)
                viewBinding.bgColorImage.setBackgroundColor(
                    Color.parseColor(
                        Constants.color16[i]
                    )
                )
            }
        }
        RecyUtils.setHorizontalLayoutManager(viewBinding.colorRecyclerView, getMContext())
        viewBinding.colorRecyclerView.adapter = colorAdapter

        imageAdapter = object :
            RecyclerAdapter<ClippingAdapterBean>(imageList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_image
            }

            override fun bindData(
                holder: RecyclerViewHolder, item: ClippingAdapterBean, position: Int
            ) {
                val img = holder.findViewById<ImageView>(R.id.adapterImage)
                Glide.with(getMContext()).load(item.image).into(img)
                val check = holder.findViewById<LinearLayout>(R.id.adapterCheck)
                check.setBackgroundResource(0)
                if (item.isCheck) {
                    check.setBackgroundResource(R.drawable.corners_stroke_blue_4)
                }
            }
        }
        imageAdapter.setOnItemClickListener { _, i ->
            for (e in imageList) {
                e.isCheck = (imageList[i] == e)
            }
            imageAdapter.notifyDataSetChanged()
            // Position 0 opens the gallery. Every other position shows its preset drawable over a
            // transparent background.
            if (i == 0) {
                selectImg()
            } else {
                isColorImage = true
                Glide.with(this).clear(viewBinding.bgColorImage)
                viewBinding.bgColorImage.setBackgroundColor(Color.TRANSPARENT)
                viewBinding.bgColorImage.setImageResource(imageList[i].image)
            }
        }
        // Preset background images are laid out in a six-column grid.
        RecyUtils.setGridLayoutManager(viewBinding.imageRecyclerView, getMContext(), 6)
        viewBinding.imageRecyclerView.adapter = imageAdapter
    }

    private fun initView() {
        // Tab 0 shows the cut-out panel with the erasable image view. Tab 1 shows the background
        // panel with the zoom view.
        viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText("抠图"))
        viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText("换背景"))
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val active = if (tab.position == 0) viewBinding.clippingLayout else viewBinding.backGroundLayout
                UiMotion.switchPanel(
                    active,
                    viewBinding.clippingLayout,
                    viewBinding.backGroundLayout
                )
                // The brush-size panel is visible only on tab 0, and only while smear mode is
                // selected.
                UiMotion.setVisible(
                    viewBinding.paintLayout,
                    tab.position == 0 && viewBinding.smearClick.isSelected
                )
                when (tab.position) {
                    0 -> {
                        viewBinding.imageView.visibility = View.VISIBLE
                        viewBinding.zoomView.visibility = View.GONE
                    }

                    1 -> {
                        // Copies the current erased result into the zoom view so the background
                        // tab shows manual edits. If no scratched bitmap exists, the zoom view
                        // keeps its previous bitmap.
                        viewBinding.imageView.scratchedBitmap?.let(viewBinding.zoomView::setBitmap)
                        viewBinding.zoomView.visibility = View.VISIBLE
                        viewBinding.imageView.visibility = View.GONE
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })

        colorSelectDialog = ColorSelectDialog(getMContext())
        colorSelectDialog.setOnColorSelectListener { color ->
            isColorImage = true
            Glide.with(this).clear(viewBinding.bgColorImage)
            viewBinding.bgColorImage.setImageDrawable(null)
            viewBinding.bgColorImage.setBackgroundColor(color)
        }

        viewBinding.strokeBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Clamped to at least 1, so a progress of 0 never gives a zero-width eraser.
                viewBinding.imageView.setEraserStrokeWidth(progress.coerceAtLeast(1).toFloat())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // Applies the bar's starting progress before the user drags it.
        viewBinding.imageView.setEraserStrokeWidth(viewBinding.strokeBar.progress.toFloat())

        viewBinding.backClick.setOnClickListener {
            backDialog!!.show()
        }
        viewBinding.imgSave.setOnClickListener {
            lifecycleScope.launch {
                saveClippedImage()
            }
        }
        viewBinding.autoClick.setOnClickListener {
            // Taps are ignored while a matting run is in progress.
            if (clippingJob?.isActive == true) return@setOnClickListener
            // Auto-clipping is allowed once. It becomes available again only if a run fails.
            if (isAutoClick) {
                setDefaultView(1)
            } else {
                ToastUtils.showToast(getMContext(), getString(R.string.not_repeat_operation))
            }
        }
        viewBinding.smearClick.setOnClickListener {
            // Switching to manual mode is blocked while matting is running.
            if (clippingJob?.isActive == true) return@setOnClickListener
            setDefaultView(2)
            viewBinding.imageView.setScratchEnabled(true)
        }
        viewBinding.colorRadioBt.setOnClickListener {
            // Child 0 of backGroundAnim is the colour list and child 1 is the image grid.
            UiMotion.switchChild(viewBinding.backGroundAnim, 0)
        }
        viewBinding.imageRadioBt.setOnClickListener {
            UiMotion.switchChild(viewBinding.backGroundAnim, 1)
        }

    }

    private fun initData() {
        // Positions follow the order in Constants. The click handlers depend on this: the last
        // colour opens the picker and the first image opens the gallery.
        for (i in Constants.colorList) {
            colorList.add(ClippingAdapterBean(i, false))
        }
        colorAdapter.notifyDataSetChanged()
        for (i in Constants.clippingImageList) {
            imageList.add(ClippingAdapterBean(i, false))
        }
        imageAdapter.notifyDataSetChanged()
    }

    private fun initDialog() {
        // Confirmation dialog for leaving: confirm finishes the activity and cancel only closes
        // the dialog. Tapping outside does nothing.
        backDialog =
            PopUpDialog.wrapWidthDialog(getMContext(), R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        val backEnsure = backDialog!!.findViewById<TextView>(R.id.affClick)
        backEnsure.setOnClickListener {
            finish()
        }
        val backCancel = backDialog!!.findViewById<TextView>(R.id.canClick)
        backCancel.setOnClickListener {
            backDialog!!.cancel()
        }

        // Bottom sheet for after saving. Each share row passes savePath plus a target package and
        // activity to ShareUtils. The remake button closes the sheet and finishes the activity.
        saveDialog = PopUpDialog.matchWidthDialog(getMContext(), R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        val wxClick = saveDialog!!.findViewById<LinearLayout>(R.id.wxClick)
        wxClick.setOnClickListener {
            ShareUtils.shareToApp(
                getMContext(),
                savePath!!,
                "com.tencent.mm",
                "微信",
                "com.tencent.mm.ui.tools.ShareImgUI"
            )
        }
        val pyqClick = saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick)
        pyqClick.setOnClickListener {
            ShareUtils.shareToApp(
                getMContext(),
                savePath!!,
                "com.tencent.mm",
                "朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI"
            )
        }
        val qqClick = saveDialog!!.findViewById<LinearLayout>(R.id.qqClick)
        qqClick.setOnClickListener {
            ShareUtils.shareToApp(
                getMContext(),
                savePath!!,
                "com.tencent.mobileqq",
                "QQ",
                "com.tencent.mobileqq.activity.JumpActivity"
            )
        }
        val reMakeClick = saveDialog!!.findViewById<Button>(R.id.reMakeClick)
        reMakeClick.setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        val closeClick = saveDialog!!.findViewById<ImageView>(R.id.closeClick)
        closeClick.setOnClickListener {
            saveDialog!!.cancel()
        }
        saveDialog!!.setCanceledOnTouchOutside(false)

    }

    /**
     * Resets both mode buttons to the grey state, then highlights the chosen one: 1 is auto, 2 is
     * smear. Any other value, such as the 0 passed after a failure, leaves both unselected and
     * hides the brush panel. Type 1 also starts clippingImage.
     */
    private fun setDefaultView(type: Int) {
        viewBinding.autoClick.isSelected = type == 1
        viewBinding.smearClick.isSelected = type == 2
        UiMotion.setVisible(viewBinding.paintLayout, type == 2)
        viewBinding.imageView.setScratchEnabled(type == 2)
        viewBinding.autoClick.setBackgroundResource(0)
        viewBinding.smearClick.setBackgroundResource(0)
        viewBinding.autoImage.setImageResource(R.drawable.ic_zhinengkoutu)
        viewBinding.smearImage.setImageResource(R.drawable.ic_shoudongkoutu)
        val normalImageTint = ColorStateList.valueOf(
            ContextCompat.getColor(getMContext(), R.color.gray_filter_color)
        )
        viewBinding.autoImage.imageTintList = normalImageTint
        viewBinding.smearImage.imageTintList = normalImageTint
        viewBinding.autoText.setTextColor(
            ContextCompat.getColor(getMContext(), R.color.gray_filter_color)
        )
        viewBinding.smearText.setTextColor(
            ContextCompat.getColor(getMContext(), R.color.gray_filter_color)
        )
        when (type) {
            1 -> {
                val activeImageTint = ColorStateList.valueOf(Color.WHITE)
                viewBinding.autoImage.imageTintList = activeImageTint
                viewBinding.autoText.setTextColor(Color.WHITE)
                clippingImage()
            }

            2 -> {
                val activeImageTint = ColorStateList.valueOf(Color.WHITE)
                viewBinding.smearImage.imageTintList = activeImageTint
                viewBinding.smearText.setTextColor(Color.WHITE)
            }
        }
    }

    /**
     * Shows the loading overlay and scan animation, then starts the matting coroutine. The guard
     * and the file check make extra calls do nothing.
     */
    private fun clippingImage() {
        if (clippingJob?.isActive == true) return
        val source = file ?: return
        isAutoClick = false
        // Saving stays disabled until stopLoading runs in the coroutine's finally block.
        viewBinding.imgSave.isEnabled = false
        viewBinding.loadingProgressBar.progress = 0
        viewBinding.loadingText.setText(R.string.clipping_loading)
        UiMotion.setVisible(viewBinding.loadLayout, true)
        viewBinding.animLayout.visibility = View.VISIBLE
        // Uses the parent's current height. If layout has not happened yet this is 0, so distance
        // is clamped to 0 and the line stays in place.
        val containerHeight = (viewBinding.animLayout.parent as View).height
        val topInset = viewBinding.scanTrail.layoutParams.height.toFloat()
        val lineHeight = viewBinding.scanLine.layoutParams.height.toFloat()
        // The pivot sits at the centre of the scan line, so flipping scaleY mirrors the trail
        // around the line. Example: a 40 px trail and a 4 px line give a pivot of 42.
        viewBinding.animLayout.pivotY = topInset + lineHeight / 2f
        viewBinding.animLayout.scaleY = 1F
        val distance = (containerHeight - lineHeight).coerceAtLeast(0f)
        animator = ObjectAnimator.ofFloat(viewBinding.animLayout, View.TRANSLATION_Y, -topInset, distance - topInset).apply {
            duration = 1800
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.REVERSE
            interpolator = LinearInterpolator()
            addListener(object : AnimatorListenerAdapter() {
                // Flip the scan line so its trail follows the direction of travel
                override fun onAnimationRepeat(animation: Animator) {
                    viewBinding.animLayout.scaleY = -viewBinding.animLayout.scaleY
                }
            })
            start()
        }
        // Runs on the lifecycle scope, so it is cancelled when the activity is destroyed as well
        // as by onDestroy.
        clippingJob = lifecycleScope.launch {
            // A child coroutine animates the progress bar. It ends with the parent job.
            val progress = launch { runProgress() }
            try {
                val client = AiServiceClient(MathUtils.getBlueId(getMContext()))
                val resultPath = client.runMattingPro(source, mapOf("mode" to "balanced"))
                // Suspends until Glide delivers the result bitmap or fails.
                val bitmap = loadResultBitmap(resultPath)
                // Cancelled before the bar is set to 100, so runProgress cannot overwrite the
                // final value.
                progress.cancel()
                nowBitmap = bitmap
                viewBinding.imageView.setImageBitmap(bitmap)
                viewBinding.zoomView.setBitmap(bitmap)
                viewBinding.loadingProgressBar.progress = 100
                viewBinding.loadingText.setText(R.string.clipping_handle_ok)
                // A short pause keeps the 100% and done text visible before the finally block
                // hides the overlay.
                delay(200)
            } catch (cancellation: CancellationException) {
                throw cancellation
            } catch (throwable: Exception) {
                // A failure re-enables auto mode, resets both mode buttons and shows the error
                // message, or a default text when there is none.
                isAutoClick = true
                setDefaultView(0)
                val message = throwable.message ?: getString(R.string.clipping_handle_error)
                ToastUtils.showToast(getMContext(), message)
            } finally {
                // Runs after success, failure and cancellation alike, so the overlay, the
                // animation and the save button are always restored.
                progress.cancel()
                stopLoading()
                // Only a failed run (which re-armed isAutoClick) drops its target here. A shown
                // result keeps it until onDestroy, since clearing it lets Glide pool the bitmap
                // that the views still draw.
                if (isAutoClick) {
                    resultTarget?.let { Glide.with(applicationContext).clear(it) }
                    resultTarget = null
                }
            }
        }
    }

    /**
     * Cancels the scan animation and resets translation and scale, so the next run starts from the
     * identity transform. It also re-enables saving.
     */
    private fun stopLoading() {
        animator?.cancel()
        animator = null
        viewBinding.animLayout.visibility = View.GONE
        viewBinding.animLayout.translationY = 0F
        viewBinding.animLayout.scaleY = 1F
        UiMotion.setVisible(viewBinding.loadLayout, false)
        viewBinding.imgSave.isEnabled = true
    }

    /**
     * Turns Glide's callback target into a suspending call and records the target in resultTarget
     * so it can be released later. Disallowing hardware bitmaps keeps the pixels readable by
     * software drawing in the editing views.
     */
    private suspend fun loadResultBitmap(imageUrl: String): Bitmap =
        suspendCancellableCoroutine { continuation ->
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    continuation.resume(resource)
                }

                override fun onLoadCleared(placeholder: android.graphics.drawable.Drawable?) = Unit

                override fun onLoadFailed(errorDrawable: android.graphics.drawable.Drawable?) {
                    // The failure surfaces as an IOException, which clippingImage's general catch
                    // turns into a toast.
                    continuation.resumeWithException(IOException("抠图图片获取失败"))
                }
            }
            resultTarget = target
            // Clearing is posted to the main thread because the cancellation handler may run on
            // another thread. resultTarget is set to null only if it still points at this target,
            // so a newer one is not lost.
            continuation.invokeOnCancellation { viewBinding.root.post { Glide.with(applicationContext).clear(target); if (resultTarget === target) resultTarget = null } }
            // Using the activity for Glide.with ties the request to this activity's lifecycle.
            Glide.with(this)
                .asBitmap()
                .apply(RequestOptions().disallowHardwareConfig())
                .load(imageUrl)
                .into(target)
        }

    /**
     * Opens the gallery for exactly one image, with no camera entry. Luban compresses the pick,
     * skipping files under 100 KB, before the result arrives.
     */
    private fun selectImg() {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source).ignoreBy(100)
                    .setCompressListener(ClippingCompressListener(call)).launch()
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
                    // With single selection the list normally holds one item. If there were more,
                    // each would load into the same view and the last one would win.
                    for (media in result) {
                        val resultUrl =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) media.realPath else media.path
                        isColorImage = true
                        // A transparent background keeps an earlier colour from showing around the
                        // photo.
                        viewBinding.bgColorImage.setBackgroundColor(Color.TRANSPARENT)
                        Glide.with(getMContext())
                            .load(resultUrl)
                            .into(viewBinding.bgColorImage)
                    }
                }

                override fun onCancel() {

                }

            })
    }

    /**
     * Reads the EXIF orientation and rotates or mirrors the bitmap to match. Example: a 4000x3000
     * bitmap tagged ROTATE_90 comes back as 3000x4000. Other orientation values leave the matrix
     * as identity. If reading the EXIF data throws an IOException, the input bitmap is returned as
     * it is.
     */
    fun rotateImageIfNeeded(inputBitmap: Bitmap, imagePath: String): Bitmap {
        var rotatedBitmap = inputBitmap
        try {
            val exifInterface = ExifInterface(imagePath)
            val orientation = exifInterface.getAttributeInt(
                ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
            )

            val matrix = Matrix()

            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> {
                    matrix.postRotate(90f)
                }

                ExifInterface.ORIENTATION_ROTATE_180 -> {
                    matrix.postRotate(180f)
                }

                ExifInterface.ORIENTATION_ROTATE_270 -> {
                    matrix.postRotate(270f)
                }

                ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> {
                    matrix.postScale(-1f, 1f)
                }

                ExifInterface.ORIENTATION_FLIP_VERTICAL -> {
                    matrix.postScale(1f, -1f)
                }
            }
            rotatedBitmap = Bitmap.createBitmap(
                inputBitmap, 0, 0, inputBitmap.width, inputBitmap.height, matrix, true
            )
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return rotatedBitmap
    }

    /**
     * viewBinding is assigned only here, so this must run before any code that reads viewBinding.
     */
    override fun getLayoutId(): View {
        viewBinding = ActClippingLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Cancels the matting job and the animation, hands the result target back to Glide, and
     * dismisses both dialogs so no dialog window outlives the activity.
     */
    override fun onDestroy() {
        clippingJob?.cancel()
        animator?.cancel()
        animator = null
        resultTarget?.let { Glide.with(applicationContext).clear(it) }
        resultTarget = null
        backDialog?.dismiss()
        saveDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * The back key always shows the leave-confirmation dialog instead of finishing directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog!!.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Starts this screen with the image path stored under the "PATH" key that onBaseCreate
         * reads.
         */
        fun startActivity(context: Context, path: String) {
            val intent = Intent(context, ClippingActivity::class.java)
            intent.putExtra("PATH", path)
            context.startActivity(intent)
        }
    }
}
