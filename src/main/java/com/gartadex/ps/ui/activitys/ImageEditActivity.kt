/*
 * Runs a single-screen photo editor. The picture named by the "PATH" extra is decoded, scaled to
 * the screen and shown in imgMain. A four-entry option grid opens one panel at a time:
 * colour-matrix filter presets, GPUImage adjust tools, combined hue/saturation/brightness sliders,
 * or layers (text and image stickers, border padding and colour). originalBitmap holds the
 * committed image, and every preview is rendered from it into imgMain. Confirm copies the
 * displayed bitmap back into originalBitmap, and cancel redisplays originalBitmap; selectedIndex
 * tells both buttons which panel is open. Saving draws llRoot into a bitmap, writes it as a PNG
 * and opens a dialog that shares that file.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.base.lib_base.tools.UiMotion
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActImageEditLayoutBinding
import com.gartadex.ps.model.FilterData
import com.gartadex.ps.tools.AndroidUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.GPUImageFilterTools
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.view.StickerImageView
import com.gartadex.ps.view.StickerTextView
import com.gartadex.ps.view.StickerView

import java.io.File

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageEditActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActImageEditLayoutBinding
    /**
     * Committed image that every filter, adjust and HSL preview renders from. Confirm replaces it
     * with the bitmap currently shown, and reset sets it back to imageBitmap.
     */
    lateinit var originalBitmap: Bitmap
    private lateinit var display: DisplayMetrics
    /**
     * Last output of groupFilter, which is the only place that assigns it.
     */
    lateinit var hslBitmap: Bitmap
    /**
     * Position of the chosen option and of its panel: 0 filter, 1 adjust, 2 HSL, 3 layers. Confirm
     * and cancel branch on it.
     */
    var selectedIndex = 0
    /**
     * Option icons, read by position in the option grid and recycled in onDestroy.
     */
    var arrayImg: TypedArray? = null
    private lateinit var saveImageView: ImageView
    var imagePath: String? = null
    /**
     * Assigned only after savePhotoToSDCard reports success; shareSavedPhoto reads it.
     */
    private var photoFile: File? = null
    private var fontSelectedIndex = 0
    private var colorSelectedIndex = 0
    /**
     * Set to -1 by setFilterData, so no thumbnail is enlarged after the filter group changes.
     */
    private var filterSelectedIndex = 0
    private var adjustSelectedIndex = 0
    /**
     * Index into Constants.filterAdjust that adjust1Listener passes to filterApply.
     */
    private var adjustPosition = 0
    private var filterSaturation = 0f
    private var filterNameSelectedIndex = 0
    /**
     * Wraps the Constants.filterAdjust entry of the selected adjust tool; adjust1Listener feeds
     * slider progress to it.
     */
    private var filterAdjuster: GPUImageFilterTools.FilterAdjuster? = null
    /**
     * These three are rebuilt on every groupFilter call, around that call's new filter instances.
     */
    private var filterAdjusterSat: GPUImageFilterTools.FilterAdjuster? = null
    private var filterAdjusterBright: GPUImageFilterTools.FilterAdjuster? = null
    private var filterAdjusterHue: GPUImageFilterTools.FilterAdjuster? = null
    private var stickerSelectedIndex = 0
    private var stickerNameSelectedIndex = 0

    /**
     * The scaled image as first loaded; reset restores originalBitmap to it, and nothing else
     * reassigns it.
     */
    private lateinit var imageBitmap: Bitmap

    /**
     * Source for both the blurred thumbnail and the blurred frame background.
     */
    private lateinit var blurBitmap: Bitmap
    private val fontList = ArrayList<String>()
    /**
     * Backing list of filterDetailAdapter. setFilterData refills it in place, so the adapter keeps
     * its reference to this list.
     */
    private val filterList = ArrayList<FilterData>()
    private val adjustList = ArrayList<Int>()
    private val stickerNameList = ArrayList<String>()
    /**
     * File names inside the asset folder Constants.names[stickerNameSelectedIndex]; stickerAdapter
     * reads it.
     */
    private val stickerList = ArrayList<String>()
    private val tabItemNameList = ArrayList<String>()

    private var backDialog: Dialog? = null
    private var saveDialog: Dialog? = null
    private lateinit var optionAdapter: RecyclerAdapter<String>
    private lateinit var filterDetailAdapter: RecyclerAdapter<FilterData>
    private lateinit var filterNameAdapter: RecyclerAdapter<String>
    private lateinit var adjustAdapter: RecyclerAdapter<Int>
    private lateinit var stickerAdapter: RecyclerAdapter<String>
    private lateinit var fontAdapter: RecyclerAdapter<String>
    /**
     * Shared by the border colour adapter and the text dialog's colour adapter. Both clear it and
     * refill it from R.array.sticker_color, so its contents stay the same.
     */
    private val colorList = ArrayList<String>()

    internal var dWidth = 0
    /**
     * Screen height minus 150 dp, used as the target height when scaling the loaded image.
     */
    private var dHeight = 0
    private var density = 0f
    var arrayText = ArrayList<String>()
    private val stickerColor = ArrayList<String>()
    private val fontsSticker = ArrayList<String>()
    /**
     * The filter render in flight, kept so that a newer tap or onDestroy can cancel it.
     */
    private var filterJob: Job? = null

    /**
     * onBaseCreate uses viewBinding, and only this method assigns it, so this must run before
     * onBaseCreate.
     */
    override fun getLayoutId(): View {
        viewBinding = ActImageEditLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        arrayImg = resources.obtainTypedArray(R.array.img_options)
        arrayText.addAll(resources.getStringArray(R.array.text_options))
        stickerColor.addAll(resources.getStringArray(R.array.sticker_color))
        fontsSticker.addAll(resources.getStringArray(R.array.fonts_sticker))
        initDialog()
        imagePath = intent.getStringExtra("PATH")
        display = resources.displayMetrics
        density = resources.displayMetrics.density
        dWidth = display.widthPixels
        // Example: with heightPixels 2400 and density 3, dHeight is 2400 - 450 = 1950.
        dHeight = (display.heightPixels - 150 * density).toInt()
        // The result is null for a blank path and for any exception raised while decoding.
        val decodedBitmap = decodeImagePath(imagePath)
        // Finishing and returning here keeps the lateinit bitmaps below from being read while
        // still unassigned.
        if (decodedBitmap == null) {
            ToastUtils.showToast(getMContext(), "图片加载失败")
            finish()
            return
        }
        originalBitmap = AndroidUtils.resizeImageToNewSize(decodedBitmap, dWidth, dHeight)
        // All three fields start as the same scaled bitmap. Later steps reassign originalBitmap
        // but never imageBitmap.
        imageBitmap = originalBitmap
        blurBitmap = originalBitmap
        viewBinding.imgMain.setImageBitmap(originalBitmap)

        // The adapters are lateinit and are attached just below, so initAdapter has to run first.
        initAdapter()
        RecyUtils.setGridLayoutManager(viewBinding.listOptions, getMContext(), 4)
        viewBinding.listOptions.adapter = optionAdapter
        // The first filter group is loaded to match filterNameSelectedIndex starting at 0.
        filterList.addAll(AndroidUtils.filter_clr1)
        RecyUtils.setHorizontalLayoutManager(viewBinding.listFilterstype, getMContext())
        viewBinding.listFilterstype.adapter = filterDetailAdapter;
        // Tab positions map to the preset groups in the when block of filterNameAdapter's click
        // handler.
        setTabNameData(resources.getStringArray(R.array.filters))
        RecyUtils.setHorizontalLayoutManager(viewBinding.filterNames, getMContext())
        viewBinding.filterNames.adapter = filterNameAdapter
        RecyUtils.setHorizontalLayoutManager(viewBinding.listAdjust, getMContext())
        viewBinding.listAdjust.adapter = adjustAdapter
        // A Gaussian blur with radius 5 is rendered once for the borderBlur preview image.
        val gpuImage = GPUImage(getMContext())
        gpuImage.setImage(blurBitmap)
        gpuImage.setFilter(GPUImageGaussianBlurFilter(5f))
        viewBinding.borderBlur.setImageBitmap(gpuImage.bitmapWithFilterApplied)
        // A click renders the same blur again and sets it as the frameLayout background. The blur
        // shows around the image once border padding is applied.
        viewBinding.borderBlur.setOnClickListener {
            val gpuImage = GPUImage(getMContext())
            gpuImage.setImage(blurBitmap)
            gpuImage.setFilter(GPUImageGaussianBlurFilter(5f))
            viewBinding.frameLayout.background =
                BitmapDrawable(resources, gpuImage.bitmapWithFilterApplied)
        }

        colorList.clear()
        colorList.addAll(getMContext().resources.getStringArray(R.array.sticker_color))

        RecyUtils.setHorizontalLayoutManager(viewBinding.listBorder, getMContext())
        val colorAdapter = object : RecyclerAdapter<String>(colorList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_color
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.img_color)
                val linearLayout = holder.findViewById<LinearLayout>(R.id.ll_color)
                // Color.parseColor throws IllegalArgumentException on an entry it cannot parse.
                imageView.setBackgroundColor(Color.parseColor(colorList[position]))
                if (colorSelectedIndex == position) {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.colorAccent
                        )
                    )
                } else {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.transparent
                        )
                    )
                }
            }
        }
        viewBinding.listBorder.adapter = colorAdapter
        // A tapped swatch becomes the frame background colour. The highlight moves through
        // colorSelectedIndex, which the text dialog's colour list also uses.
        colorAdapter.setOnItemClickListener { view, position ->
            viewBinding.frameLayout.setBackgroundColor(Color.parseColor(colorList[position]))

            colorSelectedIndex = position
            colorAdapter.notifyDataSetChanged()
        }

        viewBinding.backClick.setOnClickListener { backDialog!!.show() }
        // Both buttons are hidden until an option is chosen again, which shows them.
        viewBinding.confirmClick.setOnClickListener {
            viewBinding.confirmClick.visibility = View.GONE
            viewBinding.cancelClick.visibility = View.GONE

            when (selectedIndex) {
                // For panels 0–2 the preview in imgMain becomes the new committed image. If the
                // drawable is not a BitmapDrawable, originalBitmap keeps its old value.
                0, 1, 2 -> {
                    val resultBitmap = getMainImageBitmap()
                    if (resultBitmap != null) {
                        originalBitmap = resultBitmap
                        viewBinding.imgMain.setImageBitmap(originalBitmap)
                    }
                    when (selectedIndex) {
                        0 -> UiMotion.setVisible(viewBinding.llFilter, false)
                        1 -> UiMotion.setVisible(viewBinding.llAdjust, false)
                        2 -> UiMotion.setVisible(viewBinding.llHsl, false)
                    }
                }

                // Stickers already live in frameLayout, so confirming layers only hides their
                // controls and closes the panel.
                3 -> {
                    hideStickers()
                    UiMotion.setVisible(viewBinding.llLayers, false)
                }
            }
        }

        // Panels 0–2 are undone by showing originalBitmap again. Stickers added while layers was
        // open are not removed by cancel.
        viewBinding.cancelClick.setOnClickListener {
            viewBinding.confirmClick.visibility = View.GONE
            viewBinding.cancelClick.visibility = View.GONE
            when (selectedIndex) {
                0 -> {
                    UiMotion.setVisible(viewBinding.llFilter, false)
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                }

                1 -> {
                    UiMotion.setVisible(viewBinding.llAdjust, false)
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                }

                2 -> {
                    UiMotion.setVisible(viewBinding.llHsl, false)
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                }

                3 -> {
                    hideStickers()
                    UiMotion.setVisible(viewBinding.llLayers, false)
                }
            }
        }

        // When JudgeUtils.payJudge returns false, PayActivity is opened and nothing is saved.
        viewBinding.imgSave.setOnClickListener {
            if (!JudgeUtils.payJudge(getMContext())) {
                PayActivity.startActivity(getMContext())
            } else {
                // Panels close and sticker controls are hidden before the capture, so none of them
                // appear in the saved image.
                showPanel(null)
                hideStickers()
                // There is no dispatcher switch here, so captureScreenshot draws on
                // lifecycleScope's main dispatcher.
                lifecycleScope.launch {
                    val screenshot = captureScreenshot()
                    val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
                    // If the save fails, photoFile keeps whatever it held before, which is null
                    // until a first successful save.
                    if (FileUtils.savePhotoToSDCard(getMContext(), screenshot, Constants.outPutPath, fileName, "png")) {
                        photoFile = File(Constants.outPutPath, "$fileName.png")
                    }
                    // The preview and dialog appear whether or not the file was written.
                    saveImageView.setImageBitmap(screenshot)
                    saveDialog!!.show()
                }
            }
        }

        // Reset clears stickers, border padding, the background colour and the three overlays,
        // then shows imageBitmap as the committed image.
        viewBinding.imgReset.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("Are you sure you want to reset image?")
                .setPositiveButton("Yes") { dialog, _ ->
                    removeAllStickers()
                    viewBinding.imageFrame.setPadding(0, 0, 0, 0)
                    viewBinding.frameLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.transparent
                        )
                    )
                    viewBinding.overlayLight.visibility = View.GONE
                    viewBinding.overlayWeather.visibility = View.GONE
                    viewBinding.overlayTexture.visibility = View.GONE
                    originalBitmap = imageBitmap
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                    dialog.dismiss()
                }
                .setNegativeButton("No") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        viewBinding.llText.setOnClickListener {
            openTextDialog()
        }
        viewBinding.llSticker.setOnClickListener {
            openEmojiDialog()
        }

        // The border button swaps the layer controls for the border controls; borderBack swaps
        // them back.
        viewBinding.llBorder.setOnClickListener {
            UiMotion.setVisible(viewBinding.layerLayout, false)
            UiMotion.setVisible(viewBinding.borderLayout, true)
        }
        viewBinding.borderBack.setOnClickListener {
            UiMotion.setVisible(viewBinding.layerLayout, true)
            UiMotion.setVisible(viewBinding.borderLayout, false)
        }
        // Each listener is a new inner-class instance, so it can read viewBinding and the adjuster
        // fields.
        viewBinding.seekbarBorder.setOnSeekBarChangeListener(borderListener())
        viewBinding.seekbarAdjust1.setOnSeekBarChangeListener(adjust1Listener())
        viewBinding.seekbarHue.setOnSeekBarChangeListener(hueListener())
        viewBinding.seekbarSaturation.setOnSeekBarChangeListener(saturationListener())
        viewBinding.seekbarBrightness.setOnSeekBarChangeListener(brightnessListener())

        // A touch-down on the frame hides the controls of every sticker. Returning true consumes
        // the rest of that gesture.
        viewBinding.frameLayout.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideStickers()
            }
            true
        }
    }

    /**
     * Both dialogs are built once. Their buttons are wired here, and later code only shows or
     * dismisses them.
     */
    private fun initDialog() {
        backDialog = PopUpDialog.wrapWidthDialog(getMContext(), R.layout.popup_back_hint, Gravity.CENTER)
        // With outside touches disabled, this dialog closes only through its two buttons. affClick
        // finishes the activity.
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick)
            .setOnClickListener { finish() }
        backDialog!!.findViewById<TextView>(R.id.canClick)
            .setOnClickListener { backDialog!!.cancel() }

        saveDialog =
            PopUpDialog.matchWidthDialog(getMContext(), R.layout.popup_save, Gravity.BOTTOM)
        // This preview view is looked up once; the save handler sets the captured bitmap on it.
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        // Each share row passes a target package, a display label and an activity class name to
        // shareSavedPhoto.
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            shareSavedPhoto("com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            shareSavedPhoto("com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            shareSavedPhoto("com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
        }
        // This button dismisses the dialog and closes the editor.
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener { saveDialog!!.cancel() }
        saveDialog!!.setCanceledOnTouchOutside(false)
    }

    /**
     * Clears tabItemNameList and refills it in place, so filterNameAdapter keeps the same list.
     */
    private fun setTabNameData(stringArray: Array<String>) {
        tabItemNameList.clear()
        tabItemNameList.addAll(stringArray)
    }

    /**
     * Replaces the thumbnails with a new preset group and clears the highlight. The image
     * currently shown is left as it is.
     */
    private fun setFilterData(filterArrayList: ArrayList<FilterData>) {
        filterList.clear()
        filterList.addAll(filterArrayList)
        filterSelectedIndex = -1
        filterDetailAdapter.notifyDataSetChanged()
    }

    /**
     * Creates every adapter used outside the dialogs. stickerAdapter is created here and reused by
     * each sticker dialog.
     */
    private fun initAdapter() {
        optionAdapter = object : RecyclerAdapter<String>(arrayText) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_oprion
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.img_option)
                val textView = holder.findViewById<TextView>(R.id.txt_option)
                // getResourceId returns 0 when position has no resource in arrayImg.
                Glide.with(getMContext()).load(arrayImg!!.getResourceId(position, 0))
                    .into(imageView)
                textView.text = arrayText[position]
                if (selectedIndex == position) {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                    imageView.setColorFilter(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                    imageView.setColorFilter(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                }
            }
        }
        // Positions 0–3 of the panels list line up with the option indices.
        optionAdapter.setOnItemClickListener { _, position ->
            val panels = listOf(
                viewBinding.llFilter,
                viewBinding.llAdjust,
                viewBinding.llHsl,
                viewBinding.llLayers
            )
            val isAlreadySelected = position == selectedIndex
            // Tapping the option whose panel is already visible does nothing, so its preview is
            // not reset. getOrNull returns null for positions past 3, which then fall through.
            if (isAlreadySelected && panels.getOrNull(position)?.visibility == View.VISIBLE) {
                return@setOnItemClickListener
            }
            selectedIndex = position
            viewBinding.confirmClick.visibility = View.VISIBLE
            viewBinding.cancelClick.visibility = View.VISIBLE
            // Any position past 3 opens the filter panel.
            when (position) {
                0 -> showPanel(viewBinding.llFilter)
                // Opening adjust resets it to the first tool with the slider at 0, and shows the
                // committed image without a render.
                1 -> {
                    showPanel(viewBinding.llAdjust)
                    adjustSelectedIndex = 0
                    adjustPosition = 0
                    filterAdjuster = GPUImageFilterTools.FilterAdjuster(Constants.filterAdjust[0])
                    viewBinding.seekbarAdjust1.progress = 0
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                    adjustAdapter.notifyDataSetChanged()
                }

                // Sliders are centred at 50 and the committed image is shown. Nothing renders
                // until the user drags a slider.
                2 -> {
                    showPanel(viewBinding.llHsl)
                    viewBinding.seekbarHue.progress = 50
                    viewBinding.seekbarSaturation.progress = 50
                    viewBinding.seekbarBrightness.progress = 50
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                }

                3 -> showPanel(viewBinding.llLayers)
                else -> showPanel(viewBinding.llFilter)
            }
            optionAdapter.notifyDataSetChanged()
        }

        filterDetailAdapter = object : RecyclerAdapter<FilterData>(filterList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_filter
            }

            // Each bind draws a bitmap the size of originalBitmap through this item's matrix. The
            // math is the same as in applyColorFilter.
            override fun bindData(holder: RecyclerViewHolder, item: FilterData, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.thumbnail_filter)
                val textView = holder.findViewById<TextView>(R.id.filterName)
                imageView.setImageResource(R.drawable.thumb_filter)
                if (filterSelectedIndex == position) {
                    holder.itemView.scaleX = 1.1f
                    holder.itemView.scaleY = 1.1f
                } else {
                    holder.itemView.scaleX = 1f
                    holder.itemView.scaleY = 1f
                }
                val filteredBitmap = Bitmap.createBitmap(
                    originalBitmap.width,
                    originalBitmap.height,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(filteredBitmap)
                val paint = Paint()
                val colorMatrix = ColorMatrix()
                // Saturation is applied first, then postConcat multiplies the result by the
                // per-channel scale; alpha is kept at 1.
                colorMatrix.setSaturation(item.saturation)
                val rgbaMatrix = ColorMatrix()
                rgbaMatrix.setScale(item.red, item.green, item.blue, 1f)
                colorMatrix.postConcat(rgbaMatrix)
                paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
                canvas.drawBitmap(originalBitmap, 0f, 0f, paint)
                imageView.setImageBitmap(filteredBitmap)
                textView.text = item.text
            }
        }
        // A tap renders the chosen preset from originalBitmap and shows it as an unconfirmed
        // preview.
        filterDetailAdapter.setOnItemClickListener { _, position ->
            filterSelectedIndex = position
            val r = filterList[position].red
            val g = filterList[position].green
            val b = filterList[position].blue
            val s = filterList[position].saturation
            filterSaturation = s
            // Cancelling the previous job stops an older render from reaching imgMain. withContext
            // throws on return when its job was cancelled, so setImageBitmap is skipped.
            filterJob?.cancel()
            filterJob = lifecycleScope.launch {
                // The render runs on Dispatchers.Default, and the result is set back on the main
                // dispatcher.
                val filteredBitmap = withContext(Dispatchers.Default) {
                    applyColorFilter(originalBitmap, r, g, b, filterSaturation)
                }
                viewBinding.imgMain.setImageBitmap(filteredBitmap)
            }
            filterDetailAdapter.notifyDataSetChanged()
        }
        filterNameAdapter = object : RecyclerAdapter<String>(tabItemNameList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_font_tab
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val textView = holder.findViewById<TextView>(R.id.txt_filter_tab)
                textView.text = item
                if (filterNameSelectedIndex == position) {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                }
            }
        }
        // Tabs 0–15 select fixed preset groups; any other position falls back to the first group.
        filterNameAdapter.setOnItemClickListener { _, position ->
            filterNameSelectedIndex = position
            when (position) {
                0 -> setFilterData(AndroidUtils.filter_clr1)
                1 -> setFilterData(AndroidUtils.filter_clr2)
                2 -> setFilterData(AndroidUtils.filter_duo)
                3 -> setFilterData(AndroidUtils.filter_pink)
                4 -> setFilterData(AndroidUtils.filter_fresh)
                5 -> setFilterData(AndroidUtils.filter_euro)
                6 -> setFilterData(AndroidUtils.filter_dark)
                7 -> setFilterData(AndroidUtils.filter_ins)
                8 -> setFilterData(AndroidUtils.filter_elegant)
                9 -> setFilterData(AndroidUtils.filter_golden)
                10 -> setFilterData(AndroidUtils.filter_tint)
                11 -> setFilterData(AndroidUtils.filter_film)
                12 -> setFilterData(AndroidUtils.filter_lomo)
                13 -> setFilterData(AndroidUtils.filter_movie)
                14 -> setFilterData(AndroidUtils.filter_retro)
                15 -> setFilterData(AndroidUtils.filter_bw)
                else -> setFilterData(AndroidUtils.filter_clr1)
            }
            filterNameAdapter.notifyDataSetChanged()
        }

        // bindData indexes Constants.textsAdjust and Constants.imageAdjust by position, so both
        // must be at least as long as this list.
        adjustList.addAll(Constants.imageAdjust.asList())
        adjustAdapter = object : RecyclerAdapter<Int>(adjustList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_adjust
            }

            override fun bindData(holder: RecyclerViewHolder, item: Int, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.img_adjust)
                val textView = holder.findViewById<TextView>(R.id.text_adjust)
                textView.text = Constants.textsAdjust[position]
                imageView.setImageResource(Constants.imageAdjust[position])
                if (adjustSelectedIndex == position) {
                    imageView.setColorFilter(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                    imageView.setColorFilter(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                }
            }
        }
        // Choosing a tool sets the slider to 50 of 100 and passes 50 to the new adjuster. The
        // committed image is shown until the user drags.
        adjustAdapter.setOnItemClickListener { _, position ->
            adjustPosition = position
            adjustSelectedIndex = position
            filterAdjuster =
                GPUImageFilterTools.FilterAdjuster(Constants.filterAdjust[position])
            viewBinding.seekbarAdjust1.max = 100
            viewBinding.seekbarAdjust1.progress = 50
            filterAdjuster?.adjust(50)
            viewBinding.imgMain.setImageBitmap(originalBitmap)
            adjustAdapter.notifyDataSetChanged()
        }
        // Items are file names, loaded from the asset folder of the current sticker tab at each
        // bind.
        stickerAdapter = object : RecyclerAdapter<String>(stickerList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_color
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.img_color)
                val linearLayout = holder.findViewById<LinearLayout>(R.id.ll_color)
                if (stickerSelectedIndex == position) {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.colorAccent
                        )
                    )
                } else {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.transparent
                        )
                    )
                }
                // assets.open throws IOException for a missing file. use closes the stream after
                // the drawable is built.
                getMContext().assets.open(
                        Constants.names[stickerNameSelectedIndex] + "/" + stickerList[position]
                ).use { inputStream ->
                    val drawable = Drawable.createFromStream(inputStream, null)
                    imageView.setImageDrawable(drawable)
                }
            }
        }
    }

    private fun decodeImagePath(path: String?): Bitmap? {
        if (path.isNullOrBlank()) {
            return null
        }
        return try {
            when {
                path.startsWith("content://") -> {
                    val uri = Uri.parse(path)
                    val resolvedPath = FileUtils.getPath(getMContext(), uri)
                    if (!resolvedPath.isNullOrBlank()) {
                        // This return leaves the function directly from inside the try, so decode
                        // errors still reach the catch.
                        return BitmapFactory.decodeFile(resolvedPath)
                    }
                    // openInputStream can return null, and the whole expression is then null.
                    contentResolver.openInputStream(uri)?.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }

                path.startsWith("file://") -> BitmapFactory.decodeFile(Uri.parse(path).path)
                else -> BitmapFactory.decodeFile(path)
            }
        } catch (error: Exception) {
            error.printStackTrace()
            null
        }
    }

    /**
     * Returns null when imgMain holds no drawable or one that is not a BitmapDrawable.
     */
    private fun getMainImageBitmap(): Bitmap? {
        return (viewBinding.imgMain.drawable as? BitmapDrawable)?.bitmap
    }

    /**
     * Draws llRoot and its children into a new bitmap at the view's size. Bitmap.createBitmap
     * throws if llRoot has zero width or height, so it must already be laid out.
     */
    fun captureScreenshot(): Bitmap {
        val width = viewBinding.llRoot.width
        val height = viewBinding.llRoot.height
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        viewBinding.llRoot.draw(canvas)
        return bitmap
    }

    /**
     * Walking from the last child down keeps the indices still to visit valid after each removal.
     * Example: with children [image, sticker, sticker], index 2 is removed before index 1.
     */
    private fun removeAllStickers() {
        val frame = viewBinding.frameLayout
        for (i in frame.childCount - 1 downTo 0) {
            if (frame.getChildAt(i) is StickerView) {
                frame.removeViewAt(i)
            }
        }
    }

    /**
     * Shows a toast and stops when no saved file exists yet; otherwise it hands the path and
     * target to ShareUtils.shareToApp.
     */
    private fun shareSavedPhoto(packageName: String, appName: String, activityName: String) {
        val photoPath = photoFile?.absolutePath
        if (photoPath.isNullOrBlank()) {
            ToastUtils.showToast(getMContext(), "分享失败")
            return
        }
        ShareUtils.shareToApp(getMContext(), photoPath, packageName, appName, activityName)
    }

    /**
     * Produces a recoloured copy of source: saturation first, then per-channel multiplication.
     * Example: pixel (200,100,50) at saturation 0 becomes luminance 0.213·200 + 0.715·100 +
     * 0.072·50 ≈ 118 in every channel; red scale 1.2 then gives about 141.
     */
    fun applyColorFilter(
        source: Bitmap,
        red: Float,
        green: Float,
        blue: Float,
        saturation: Float
    ): Bitmap {
        val filteredBitmap = Bitmap.createBitmap(
            source.width,
            source.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(filteredBitmap)
        val paint = Paint()
        val colorMatrix = ColorMatrix()
        colorMatrix.setSaturation(saturation)
        val rgbaMatrix = ColorMatrix()
        rgbaMatrix.setScale(red, green, blue, 1f)
        colorMatrix.postConcat(rgbaMatrix)
        paint.colorFilter = ColorMatrixColorFilter(colorMatrix)
        canvas.drawBitmap(source, 0f, 0f, paint)
        return filteredBitmap
    }

    /**
     * Builds a text entry dialog with font and colour pickers. Done turns the entered text into a
     * StickerTextView on the frame.
     */
    private fun openTextDialog() {
        var dialog: Dialog = Dialog(getMContext())
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(getMContext())
        val dialogView = inflater.inflate(R.layout.dialog_text_layout, null)
        val dialogEditText = dialogView.findViewById<EditText>(R.id.dialogEditText)
        val dialogButton = dialogView.findViewById<Button>(R.id.btn_done)
        val listFont = dialogView.findViewById<RecyclerView>(R.id.list_font)
        val listColor = dialogView.findViewById<RecyclerView>(R.id.list_color)

        builder.setView(dialogView)
        builder.setCancelable(true)
        // The font list is refilled from R.array.fonts_sticker each time the dialog opens.
        // fontSelectedIndex carries over between openings.
        fontList.clear()
        fontList.addAll(
            resources.getStringArray(R.array.fonts_sticker)
        )
        fontAdapter = object : RecyclerAdapter<String>(fontList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_font_tab
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val textView = holder.findViewById<TextView>(R.id.txt_filter_tab)
                // The label is the asset file name without folder or extension. Example:
                // "fonts/Abc.ttf" shows "Abc".
                textView.text = item.substringAfterLast('/').substringBeforeLast('.')
                textView.typeface = Typeface.createFromAsset(assets, item)
                if (fontSelectedIndex == position) {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.white
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                }
            }
        }
        RecyUtils.setHorizontalLayoutManager(listFont, getMContext())
        listFont.adapter = fontAdapter

        // Font and colour taps style the EditText. The Done button later copies those styles onto
        // the sticker.
        fontAdapter.setOnItemClickListener { _, position ->
            this@ImageEditActivity.fontSelectedIndex = position
            val typeface = Typeface.createFromAsset(assets, fontList.get(position))
            dialogEditText.setTypeface(typeface)
            fontAdapter.notifyDataSetChanged()
        }
        RecyUtils.setHorizontalLayoutManager(listColor, getMContext())
        // This refills the same colorList object the border adapter shows, from the same resource,
        // so that list keeps the same entries.
        colorList.clear()
        colorList.addAll(getMContext().resources.getStringArray(R.array.sticker_color))

        val colorAdapter = object : RecyclerAdapter<String>(colorList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_color
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.img_color)
                val linearLayout = holder.findViewById<LinearLayout>(R.id.ll_color)
                imageView.setBackgroundColor(Color.parseColor(item))
                if (colorSelectedIndex == position) {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.colorAccent
                        )
                    )
                } else {
                    linearLayout.setBackgroundColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.transparent
                        )
                    )
                }
            }
        }
        listColor.adapter = colorAdapter

        colorAdapter.setOnItemClickListener { _, position ->
            dialogEditText.setTextColor(Color.parseColor(colorList[position]))
            colorSelectedIndex = position
            colorAdapter.notifyDataSetChanged()
        }

        // The sticker copies the text, typeface and colour state from the EditText. It is added to
        // the frame first, then centred once it has a size.
        dialogButton.setOnClickListener {
            val sticker = StickerTextView(this)
            sticker.tv_main!!.text = dialogEditText.text.toString()
            sticker.tv_main!!.typeface = dialogEditText.typeface
            sticker.tv_main!!.setTextColor(dialogEditText.textColors)
            addStickerToFrame(sticker)
            showStickerOnCanvas(sticker)
            // The lambda reads dialog when clicked, and by then it holds the dialog created below.
            dialog.dismiss()
        }
        // dialog must be reassigned before show, since the Done and sticker handlers dismiss
        // through this variable.
        dialog = builder.create()
        dialog.show()
    }

    /**
     * Opens a sticker picker with one tab per Constants.names entry. Each tab lists the files of
     * the asset folder with that name.
     */
    private fun openEmojiDialog() {
        var dialog: Dialog = Dialog(this)
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(getMContext())
        val view = inflater.inflate(R.layout.dialog_sticker_layout, null)
        val listSticker = view.findViewById<RecyclerView>(R.id.list_sticker)
        val listStickerTab = view.findViewById<RecyclerView>(R.id.list_sticker_tab)
        builder.setView(view)
        builder.setCancelable(true)
        stickerNameList.clear()
        stickerNameList.addAll(Constants.names)
        RecyUtils.setHorizontalLayoutManager(listStickerTab, getMContext())
        val emojiNameAdapter = object : RecyclerAdapter<String>(stickerNameList) {
            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_emoji
            }

            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val textView = holder.findViewById<TextView>(R.id.emojiText)
                textView.text = item
                if (stickerNameSelectedIndex == position) {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.blue_color
                        )
                    )
                } else {
                    textView.setTextColor(
                        ContextCompat.getColor(
                            getMContext(),
                            R.color.gray_filter_color
                        )
                    )
                }
            }
        }
        listStickerTab.adapter = emojiNameAdapter

        // A tab tap reloads stickerList from the chosen asset folder and refreshes both lists.
        emojiNameAdapter.setOnItemClickListener { _, position ->
            stickerNameSelectedIndex = position
            stickerList.clear()
            stickerList.addAll(
                getMContext().assets.list(Constants.names[position])
            )
            stickerAdapter.notifyDataSetChanged()
            emojiNameAdapter.notifyDataSetChanged()
        }
        RecyUtils.setGridLayoutManager(listSticker, getMContext(), 7)
        // The list opens on the last tab the user chose, since stickerNameSelectedIndex is kept
        // between openings.
        stickerList.clear()
        stickerList.addAll(
            getMContext().assets.list(Constants.names[stickerNameSelectedIndex])
        )
        listSticker.adapter = stickerAdapter
        stickerAdapter.notifyDataSetChanged()
        // The tapped file is decoded, added to the frame as a StickerImageView, and the picker
        // closes.
        stickerAdapter.setOnItemClickListener { _, position ->
            stickerSelectedIndex = position
            // Drawable.createFromStream returns null for an asset it cannot decode. The drawable!! below
            // then throws.
            val drawable = getMContext().assets.open(
                    Constants.names[stickerNameSelectedIndex] + "/" + stickerList[position]
            ).use { inputStream ->
                Drawable.createFromStream(inputStream, null)
            }
            // The sticker joins the frame before its drawable is set. showStickerOnCanvas is
            // passed to setImageDrawable as a callback.
            val sticker = StickerImageView(this)
            addStickerToFrame(sticker)
            sticker.setImageDrawable(drawable!!) {
                showStickerOnCanvas(sticker)
            }
            dialog.dismiss()
            stickerAdapter.notifyDataSetChanged()
        }

        dialog = builder.create()
        dialog.show()
    }

    /**
     * Renders the adjust preview for user drags only. The progress values set in code when the
     * panel opens or a tool is chosen trigger no render.
     */
    inner class adjust1Listener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            if (fromUser) {
                filterAdjuster?.adjust(progress)
                // Each change builds a new GPUImage from originalBitmap with the same
                // Constants.filterAdjust entry that filterAdjuster wraps.
                filterApply(adjustPosition)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Pads imageFrame by progress pixels on each side, which shows the frame's colour or blur
     * behind it. Unlike the other listeners, it also runs for changes made in code.
     */
    inner class borderListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            viewBinding.imageFrame.setPadding(progress, progress, progress, progress)
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Renders hue, saturation and brightness together from originalBitmap on the calling thread,
     * with a new filter group each call. Each progress value goes through its own FilterAdjuster.
     */
    fun groupFilter(progressHue: Int, progressSat: Int, progressBright: Int) {
        val gpuImage = GPUImage(this)
        gpuImage.setImage(originalBitmap)
        val gpuImageFilterGroup = GPUImageFilterGroup()

        //设置色相
        val hueFilter = GPUImageHueFilter()
        gpuImageFilterGroup.addFilter(hueFilter)
        //设置饱和度
        val saturationFilter = GPUImageSaturationFilter()
        gpuImageFilterGroup.addFilter(saturationFilter)
        //设置亮度
        val brightnessFilter = GPUImageBrightnessFilter()
        gpuImageFilterGroup.addFilter(brightnessFilter)
        // mergedFilters lists the filters in the order they were added, so indices 0, 1 and 2 are
        // hue, saturation and brightness.
        val mergedFilters = gpuImageFilterGroup.mergedFilters
        filterAdjusterHue = GPUImageFilterTools.FilterAdjuster(mergedFilters[0])
        filterAdjusterHue!!.adjust(progressHue)
        filterAdjusterSat = GPUImageFilterTools.FilterAdjuster(mergedFilters[1])
        filterAdjusterSat!!.adjust(progressSat)
        filterAdjusterBright = GPUImageFilterTools.FilterAdjuster(mergedFilters[2])
        filterAdjusterBright!!.adjust(progressBright)
        gpuImage.setFilter(gpuImageFilterGroup)
        // Confirm later takes this bitmap from imgMain through getMainImageBitmap.
        hslBitmap = gpuImage.bitmapWithFilterApplied
        viewBinding.imgMain.setImageBitmap(hslBitmap)
    }

    /**
     * Each of the three slider listeners passes its own new progress and reads the other two from
     * their seek bars, so every render uses all three current values.
     */
    inner class hueListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            if (fromUser) {
                groupFilter(progress, viewBinding.seekbarSaturation.progress,viewBinding.seekbarBrightness.progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class saturationListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            if (fromUser) {
                groupFilter(viewBinding.seekbarHue.progress,progress,viewBinding.seekbarBrightness.progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class brightnessListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {
            if (fromUser) {
                groupFilter(viewBinding.seekbarHue.progress,viewBinding.seekbarSaturation.progress,progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /**
     * Other stickers lose their controls. Selecting this sticker later hides every sticker's
     * controls, brings it to the front and shows its controls again.
     */
    private fun addStickerToFrame(sticker: StickerView) {
        val frame = viewBinding.frameLayout
        hideStickers(false)
        sticker.setOnStickerSelectListener {
            hideStickers(true)
            sticker.bringToFront()
            sticker.setControlItemsHidden(false)
        }

        // The sticker starts as a 100 dp square at the frame's top-start; positionStickerInFrame
        // moves it once it is laid out.
        val initialSizePx = StickerView.convertDpToPixel(100f, getMContext())
        val params = FrameLayout.LayoutParams(
            initialSizePx,
            initialSizePx,
            Gravity.TOP or Gravity.START
        )
        frame.addView(sticker, params)
    }

    fun showStickerOnCanvas(sticker: StickerView) {
        waitForStickerLayout(sticker) {
            positionStickerInFrame(sticker)
        }
    }

    /**
     * Runs action once the view has a size. If it is already sized, the action is posted;
     * otherwise a global layout listener runs it on its first callback.
     */
    private fun waitForStickerLayout(sticker: View, action: () -> Unit) {
        if (sticker.width > 0 && sticker.height > 0) {
            sticker.post(action)
            return
        }
        sticker.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val observer = sticker.viewTreeObserver
                    // The listener removes itself before calling action, so action runs only once
                    // per registration.
                    if (observer.isAlive) {
                        observer.removeOnGlobalLayoutListener(this)
                    } else {
                        sticker.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    }
                    action()
                }
            }
        )
    }

    /**
     * Centres the sticker over imgMain, or over the frame while imgMain has no size. Example:
     * imgMain at x 0 with width 1080 gives centerX 540, so a 300 px sticker gets x 390.
     */
    private fun positionStickerInFrame(sticker: StickerView) {
        val frame = viewBinding.frameLayout
        val imgMain = viewBinding.imgMain
        // It does nothing if the sticker is still unsized.
        if (sticker.width <= 0 || sticker.height <= 0)
            return
        val centerX: Float
        val centerY: Float
        if (imgMain.width > 0 && imgMain.height > 0) {
            centerX = imgMain.x + imgMain.width / 2f
            centerY = imgMain.y + imgMain.height / 2f
        } else {
            centerX = frame.width / 2f
            centerY = frame.height / 2f
        }
        sticker.x = centerX - sticker.width / 2f
        sticker.y = centerY - sticker.height / 2f
        sticker.bringToFront()
        // Controls are shown without animation, then the sticker's entry animation plays.
        sticker.setControlItemsHidden(false, false)
        sticker.playEntryAnimation()
    }

    /**
     * By default controls are hidden without animation; the sticker selection handler passes true
     * to animate.
     */
    private fun hideStickers(animate: Boolean = false) {
        val frame = viewBinding.frameLayout
        for (i in 0 until frame.childCount) {
            val child = frame.getChildAt(i)
            if (child is StickerView) {
                child.setControlItemsHidden(true, animate)
            }
        }
    }

    /**
     * Hands the target panel and all four panels to UiMotion.switchPanel. The save handler passes
     * null.
     */
    private fun showPanel(linearLayout: LinearLayout?) {
        UiMotion.switchPanel(
            linearLayout,
            viewBinding.llFilter,
            viewBinding.llAdjust,
            viewBinding.llHsl,
            viewBinding.llLayers
        )
    }

    /**
     * Renders one Constants.filterAdjust entry over originalBitmap synchronously and shows the
     * result as an unconfirmed preview.
     */
    fun filterApply(position: Int) {
        val gpuImage = GPUImage(this@ImageEditActivity)
        gpuImage.setImage(originalBitmap)
        gpuImage.setFilter(Constants.filterAdjust.get(position))
        viewBinding.imgMain.setImageBitmap(gpuImage.bitmapWithFilterApplied)
    }

    /**
     * The running filter job is cancelled before teardown so its result is not set on a destroyed
     * view, and the TypedArray is released.
     */
    override fun onDestroy() {
        filterJob?.cancel()
        arrayImg?.recycle()
        arrayImg = null
        super.onDestroy()
    }

    /**
     * The back key always opens the exit confirmation instead of closing directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog!!.show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            val intent = Intent(context, ImageEditActivity::class.java)
            intent.putExtra("PATH", path)
            context.startActivity(intent)
        }
    }

}
