/*
 * Runs a photo-editing screen. It loads an image from the path passed in the intent, fits it to
 * the screen, and lets the user blend a second picture into it or lay light, texture and weather
 * overlays on top. For a blend, the type chosen in listBlendType picks a GPUImage two-input filter
 * class by index, and a bundled thumbnail or a gallery pick supplies the second bitmap. That
 * bitmap is cropped to originalBitmap's size, and the filtered result goes only to imgMain, so
 * originalBitmap stays the unfiltered base for the next blend. The three effect tabs share
 * lightList, tabItemNameList, lightAdapter, effectOverlay and seekbarBlend, and each tab rebinds
 * them when its button is tapped. Saving draws ll_root into a bitmap, writes it as a PNG and opens
 * a share dialog.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.ThumbnailUtils
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.UiMotion
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.adapter.ColorAdapter
import com.gartadex.ps.adapter.ResizeAdapter
import com.gartadex.ps.databinding.ActBlendLayoutBinding
import com.gartadex.ps.model.EffectData
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.AndroidUtils
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.view.StickerView

import java.io.ByteArrayOutputStream

import jp.co.cyberagent.android.gpuimage.GPUImage
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter

import kotlinx.coroutines.launch

/**
 * Hooks into LibBaseActivity through getLayoutId, which supplies the root view, and onBaseCreate,
 * which does all the setup.
 */
class BlendingActivity: LibBaseActivity(), ResizeAdapter.OnResizeClickListener {
    private lateinit var viewBinding: ActBlendLayoutBinding
    /**
     * Screen density, used only to turn the 150 dp reserved for the bottom controls into pixels.
     */
    private var density = 0f
    /**
     * Each of these four indices is compared with the bound position in an adapter's bindData to
     * decide which row is highlighted, so changing one needs a notifyDataSetChanged on that
     * adapter.
     */
    private var blendTypeSelectedIndex = 0
    private var blendSelectedIndex = 0
    private var lightNameSelectedIndex = 0
    private var lightSelectedIndex = 0
    /**
     * Confirmation dialog shown on back or backClick. It is created in initDialog before any
     * listener can show it, which is why the !! uses hold.
     */
    private var dialog: Dialog? = null


    /**
     * Chooses the second blend input when a blend type is tapped. When true, it is the gallery
     * bitmap in blendBitmap; when false, it is the bundled image at blendImagePosition.
     */
    var isFromGallery = false
    private var hasPressedBack: Boolean = false
    private lateinit var display: DisplayMetrics
    lateinit var saveImageView : ImageView
    /**
     * Target box for the loaded photo: the full screen width, and the screen height minus 150 dp.
     */
    private var dWidth = 0
    private var dHeight = 0

    /**
     * Base image that every blend filter reads. Filtered results are only shown in imgMain, so
     * this keeps the unfiltered photo. Reset is the only place that reassigns it.
     */
    lateinit var originalBitmap: Bitmap
    /**
     * Points at the same fitted bitmap as originalBitmap after loading. Reset copies it back into
     * originalBitmap.
     */
    private lateinit var imageBitmap: Bitmap
    private lateinit var blurBitmap: Bitmap


    private lateinit var blendTypeAdapter: RecyclerAdapter<String>
    private lateinit var blendAdapter: RecyclerAdapter<Int>
    private lateinit var textureNameAdapter: RecyclerAdapter<String>
    private lateinit var lightAdapter: RecyclerAdapter<EffectData>
    private lateinit var lightNameAdapter: RecyclerAdapter<String>
    private lateinit var weatherNameAdapter: RecyclerAdapter<String>

    /**
     * These lists are handed by reference to the adapters in initAdapter. Code refills them in
     * place with clear and addAll, and never assigns a new list, so the adapters keep seeing
     * current data.
     */
    private var blendTypeList = ArrayList<String>()
    private var blendList = ArrayList<Int>()
    private var lightList = ArrayList<EffectData>()
    /**
     * Tab names shared by the light, texture and weather name adapters. Whichever tab was opened
     * last decides what they show.
     */
    private var tabItemNameList = ArrayList<String>()
    var imagePath : String? = null
    /**
     * Index into Constants.imgBlend of the bundled image used as the second blend input.
     */
    var blendImagePosition = 0
    /**
     * Index into Constants.filtersBlend. It defaults to 0, so tapping a thumbnail before any blend
     * type uses the first filter.
     */
    var blendFilterPosition = 0
    var textureNameSelectedIndex = 0
    var weatherNameSelectedIndex = 0


    var arrayImg : TypedArray?= null
    var arrayText = java.util.ArrayList<String>()
    private var stickerColor = java.util.ArrayList<String>()
    private var fontsSticker = java.util.ArrayList<String>()


    /**
     * Inflates the view binding and returns its root. Every viewBinding access in this class
     * relies on this having run first.
     */
    override fun getLayoutId(): View {
        viewBinding = ActBlendLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Loads and fits the photo, fills the blend lists, and wires every click and touch listener.
     * Each tab button rebinds the shared lists, adapters and seekbar listener.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        initDialog()
        arrayImg = resources.obtainTypedArray(R.array.img_options)
        arrayText.addAll(resources.getStringArray(R.array.text_options))
        stickerColor.addAll(resources.getStringArray(R.array.sticker_color))
        fontsSticker.addAll(resources.getStringArray(R.array.fonts_sticker))
        // The path comes from the "PATH" extra that the companion startActivity puts into the
        // intent.
        imagePath = intent.getStringExtra("PATH")
        display = resources.displayMetrics
        density = resources.displayMetrics.density
        dWidth = display.widthPixels
        // Example: a 1080×2400 px screen at density 3.0 gives dWidth 1080 and dHeight 2400 − 450 =
        // 1950.
        dHeight = (display.heightPixels - 150 * density).toInt()
        originalBitmap = BitmapFactory.decodeFile(imagePath)
        originalBitmap = AndroidUtils.resizeImageToNewSize(originalBitmap, dWidth, dHeight)
        // imageBitmap starts as the same object as originalBitmap, so reset can restore the
        // fitted, unfiltered image.
        imageBitmap = originalBitmap
        blurBitmap = originalBitmap
        viewBinding.imgMain.setImageBitmap(originalBitmap)

        initAdapter()
        // initAdapter has already wrapped blendList, so filling it afterwards is enough for the
        // adapter to show the items once it is attached.
        blendList.addAll(Constants.imgBlend)
        RecyUtils.setHorizontalLayoutManager(viewBinding.listBlend, mContext)
        viewBinding.listBlend.adapter = blendAdapter


        blendTypeList.addAll(Constants.textBlendType)
        RecyUtils.setHorizontalLayoutManager(viewBinding.listBlendType, mContext)
        viewBinding.listBlendType.adapter = blendTypeAdapter

        // Sets the blend tab icon and text to white when the screen opens.
        viewBinding.blendImage.setColorFilter(
            ContextCompat.getColor(mContext, R.color.white))
        viewBinding.blendText.setTextColor(
            ContextCompat.getColor(mContext, R.color.white))

        val blur = GPUImage(mContext)
        blur.setImage(blurBitmap)
        blur.setFilter(GPUImageGaussianBlurFilter(5.0f))



        ColorAdapter(this).setOnColorClick(object : ColorAdapter.ColorClickListener {
            override fun onItemClick(view: View, colorName: String) {
                viewBinding.frameLayout.setBackgroundColor(Color.parseColor(colorName))
            }

        })


        // Hides the options panel and the seekbar but leaves any overlay as it is.
        viewBinding.effectBack.setOnClickListener {
            UiMotion.setVisible(viewBinding.llBlendType, false)
            UiMotion.setVisible(viewBinding.seekbarBlend, false)
        }


        viewBinding.backClick.setOnClickListener {
            dialog!!.show()
        }

        // Saving needs JudgeUtils.payJudge to pass. Otherwise PayActivity opens and nothing is
        // captured.
        viewBinding.imgSave.setOnClickListener {
            if (!JudgeUtils.payJudge(mContext)) {
                PayActivity.startActivity(mContext)
                return@setOnClickListener
            }
            // Hides the options panel before the capture is taken.
            showPanel(null)
            // lifecycleScope runs this block on the main thread and cancels it if the activity is
            // destroyed, so getScreenShot can touch views.
            lifecycleScope.launch {
                val bitmap = getScreenShot()
                val fileName = "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13)
                // savePath changes only when the write succeeds. On failure it keeps its last
                // value, which starts as an empty string, and the share buttons use that value.
                // The dialog opens in both cases.
                if (FileUtils.savePhotoToSDCard(mContext, bitmap, Constants.outPutPath, fileName, "png")) {
                    savePath = Constants.outPutPath + "/" + fileName + ".png"
                }
                saveImageView.setImageBitmap(bitmap)
                saveDialog!!.show()
            }
        }

        viewBinding.imgReset.setOnClickListener {
            AlertDialog.Builder(this@BlendingActivity)
                .setMessage("Are you sure you want to reset image?")
                .setPositiveButton("Yes") { dialogInterface, _ ->
                    // Remove stickers one at a time until none is left
                    var i = 0
                    // Each pass removes at most one StickerView. The loop ends on the pass that
                    // finds no sticker.
                    while (i == 0) {
                        // Each pass re-reads childCount, because removing a view shifts the
                        // indices of the rest.
                        val count = viewBinding.frameLayout.childCount
                        i = 1
                        if (count > 0) {
                            for (j in 0 until count) {
                                val view = viewBinding.frameLayout.getChildAt(j)
                                if (view is StickerView) {
                                    viewBinding.frameLayout.removeView(view)
                                    i = 0
                                    break
                                }
                            }
                            // Example: children [image, sticker1, sticker2]. Pass 1 removes
                            // sticker1 and pass 2 removes sticker2. Pass 3 sees one non-sticker
                            // child and stops. With a single child, the loop always stops after
                            // that pass, whether or not that child was a sticker.
                            if (count == 1) {
                                i = 1
                            }
                        }
                    }
                    // Clears the frame padding and background color and hides all three overlays.
                    viewBinding.imageFrame.setPadding(0, 0, 0, 0)
                    viewBinding.frameLayout.setBackgroundColor(resources.getColor(R.color.transparent))
                    viewBinding.overlayLight.visibility = View.GONE
                    viewBinding.overlayWeather.visibility = View.GONE
                    viewBinding.overlayTexture.visibility = View.GONE
                    // Puts the fitted, unfiltered bitmap back in originalBitmap and shows it. That
                    // drops any blend, because blends only ever changed imgMain.
                    originalBitmap = imageBitmap
                    viewBinding.imgMain.setImageBitmap(originalBitmap)
                    dialogInterface.dismiss()
                }.setNegativeButton("No") { dialogInterface, i -> dialogInterface.dismiss() }.show()
        }

        // The effect tabs swap other adapters into listBlend and listBlendType. This tab refills
        // the blend lists from Constants and reattaches its own adapters so both rows show blend
        // data again.
        viewBinding.llBlend.setOnClickListener {
            setDefaultView(viewBinding.blendImage, viewBinding.blendText)
            showPanel(viewBinding.llBlendType)
            // The gallery button shows only in the blend tab, because only blends take a second
            // image. The seekbar is hidden because blends have no strength control here.
            viewBinding.effectGallery.visibility = View.VISIBLE
            viewBinding.seekbarBlend.visibility = View.GONE
            blendList.clear()
            blendTypeList.clear()
            blendList.addAll(Constants.imgBlend)
            blendTypeList.addAll(Constants.textBlendType)
            viewBinding.listBlend.adapter = blendAdapter
            viewBinding.listBlendType.adapter = blendTypeAdapter
            viewBinding.llBlendType.visibility = View.VISIBLE
        }

        // The light tab makes overlayLight the target. It shows the light set names and draws the
        // first light1Array entry right away through setLight.
        viewBinding.llLight.setOnClickListener {
            setDefaultView(viewBinding.lightImage, viewBinding.lightText)
            showPanel(viewBinding.llBlendType)
            viewBinding.effectGallery.visibility = View.GONE
            viewBinding.seekbarBlend.visibility = View.VISIBLE
            // Each effect tab sets the seekbar listener and the thumbnails' overlay for its own
            // overlay.
            viewBinding.seekbarBlend.setOnSeekBarChangeListener(effectLightListener())
            effectOverlay = viewBinding.overlayLight
            setTabNameData(resources.getStringArray(R.array.effect_light))
            viewBinding.listBlendType.adapter = lightNameAdapter
            viewBinding.listBlend.adapter = lightAdapter
            setLight(viewBinding.overlayLight, Constants.light1Array)
            viewBinding.llBlendType.visibility = View.VISIBLE

        }

        // The texture tab builds a new name adapter on each tap. The adapter wraps the shared
        // tabItemNameList, and its highlight reads textureNameSelectedIndex.
        viewBinding.llTexture.setOnClickListener {
            setDefaultView(viewBinding.textureImage, viewBinding.textureText)
            showPanel(viewBinding.llBlendType)
            viewBinding.effectGallery.visibility = View.GONE
            viewBinding.seekbarBlend.visibility = View.VISIBLE
            viewBinding.seekbarBlend.setOnSeekBarChangeListener(effectTextureListener())
            effectOverlay = viewBinding.overlayTexture
            setTabNameData(resources.getStringArray(R.array.effect_texture))
            textureNameAdapter = object : RecyclerAdapter<String>(tabItemNameList) {
                override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                    val textName = holder.findViewById<TextView>(R.id.txt_filter_tab)
                    textName.text = item
                    if (textureNameSelectedIndex == position) {
                        textName
                            .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    } else {
                        textName
                            .setTextColor(ContextCompat.getColor(mContext, R.color.gray_filter_color))
                    }
                }

                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.item_font_tab
                }
            }
            viewBinding.listBlendType.adapter = textureNameAdapter
            textureNameAdapter.setOnItemClickListener { v, position ->
                textureNameSelectedIndex = position
                when (position) {
                    // Texture entries are drawn on overlayTexture through setLight. Indices 0 to 3
                    // pick a set, and any other index falls back to dust.
                    0 -> setLight(viewBinding.overlayTexture, Constants.dustArray)
                    1 -> setLight(viewBinding.overlayTexture, Constants.stainArray)
                    2 -> setLight(viewBinding.overlayTexture, Constants.vintageArray)
                    3 -> setLight(viewBinding.overlayTexture, Constants.scratchArray)
                    else -> setLight(viewBinding.overlayTexture, Constants.dustArray)
                }
                // lightAdapter is notified because setLight has just refilled lightList with the
                // chosen set.
                lightAdapter.notifyDataSetChanged()
                textureNameAdapter.notifyDataSetChanged()
            }
            // Only fills the thumbnail list with the dust set. No texture bitmap is drawn until a
            // name or thumbnail is tapped, so overlayTexture shows whatever bitmap it already
            // holds.
            setLightData(Constants.dustArray)
            viewBinding.listBlend.adapter = lightAdapter
            viewBinding.overlayTexture.visibility = View.VISIBLE // Show the texture overlay
            viewBinding.llBlendType.visibility = View.VISIBLE
        }

        // Same flow as the texture tab, but aimed at overlayWeather, with the snow set as the
        // first thumbnail list.
        viewBinding.llWeather.setOnClickListener {
            setDefaultView(viewBinding.weatherImage, viewBinding.weatherText)
            showPanel(viewBinding.llBlendType)
            viewBinding.effectGallery.visibility = View.GONE
            viewBinding.seekbarBlend.visibility = View.VISIBLE
            viewBinding.seekbarBlend.setOnSeekBarChangeListener(effectWeatherListener())
            effectOverlay = viewBinding.overlayWeather
            setTabNameData(resources.getStringArray(R.array.effect_weather))
            weatherNameAdapter = object : RecyclerAdapter<String>(tabItemNameList) {
                override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                    val textName = holder.findViewById<TextView>(R.id.txt_filter_tab)
                    textName.text = item
                    if (weatherNameSelectedIndex == position) {
                        textName
                            .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                    } else {
                        textName
                            .setTextColor(ContextCompat.getColor(mContext, R.color.gray_filter_color))
                    }
                }

                override fun getLayoutIdType(viewType: Int): Int {
                    return R.layout.item_font_tab
                }
            }
            viewBinding.listBlendType.adapter = weatherNameAdapter
            weatherNameAdapter.setOnItemClickListener { v, position ->
                weatherNameSelectedIndex = position
                when (position) {
                    // Indices 0 to 3 pick a weather set, and any other index falls back to snow.
                    // The result is drawn on overlayWeather.
                    0 -> setLight(viewBinding.overlayWeather, Constants.snowArray)
                    1 -> setLight(viewBinding.overlayWeather, Constants.cloudArray)
                    2 -> setLight(viewBinding.overlayWeather, Constants.fogArray)
                    3 -> setLight(viewBinding.overlayWeather, Constants.sunlightArray)
                    else -> setLight(viewBinding.overlayWeather, Constants.snowArray)
                }
                lightAdapter.notifyDataSetChanged()
                weatherNameAdapter.notifyDataSetChanged()
            }
            setLightData(Constants.snowArray)
            viewBinding.listBlend.adapter = lightAdapter
            viewBinding.overlayWeather.visibility = View.VISIBLE
            viewBinding.llBlendType.visibility = View.VISIBLE
        }

        // Opens the single-image picker. Its result becomes the gallery blend input.
        viewBinding.effectGallery.setOnClickListener {
            selectImg()
        }

        // A press on the frame hides the control handles of every sticker.
        viewBinding.frameLayout.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                hideStickers()
            }
            // Returning true consumes every touch on the frame, not only ACTION_DOWN.
            true
        }
    }
    /**
     * Builds both dialogs once and wires their buttons. It must run before anything shows dialog
     * or saveDialog, or reads saveImageView.
     */
    private fun initDialog() {
        dialog = PopUpDialog.wrapWidthDialog(mContext, R.layout.popup_back_hint, Gravity.CENTER)
        dialog!!.setCanceledOnTouchOutside(false)
        // affClick confirms leaving and finishes the activity. canClick only closes the dialog.
        dialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener { finish() }
        dialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener { dialog!!.cancel() }

        // The bottom save dialog previews the saved bitmap in saveImageView, which the save
        // handler fills before showing it.
        saveDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_save, Gravity.BOTTOM)
        saveImageView = saveDialog!!.findViewById(R.id.imageView)

        // Each share button passes the current savePath to ShareUtils.shareToApp with a target
        // package, a label and an activity class name.
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath, "com.tencent.mm", "微信", "com.tencent.mm.ui.tools.ShareImgUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath, "com.tencent.mm", "朋友圈", "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext, savePath, "com.tencent.mobileqq", "QQ", "com.tencent.mobileqq.activity.JumpActivity")
        }
        // reMakeClick closes the dialog and leaves the editor.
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
     * Path of the last PNG written successfully. It stays empty until a save succeeds.
     */
    private var savePath = ""
    /**
     * The overlay that the open effect tab draws into. It is set by the light, texture and weather
     * tabs, and lightAdapter's click reads it, so a thumbnail can only be tapped after one of
     * those tabs has run.
     */
    private lateinit var effectOverlay: ImageView
    var saveDialog: Dialog? = null


    /**
     * Prepares a gallery bitmap as the second blend input off the main thread, then applies the
     * blend on the main thread.
     */
    inner class createBmp : AsyncTask<Bitmap, Void, Bitmap>() {
        override fun doInBackground(vararg params: Bitmap?): Bitmap {
            // The one argument is blendBitmap, passed by selectImg or by the blend-type click when
            // isFromGallery is true.
            val bitmap = params[0]!!
            // Halves both sides before cropping. Example: a 3000×4000 pick becomes 1500×2000.
            val resized = AndroidUtils.resizeImageToNewSize(bitmap,
                bitmap.width / 2, bitmap.height / 2)
            val bos = ByteArrayOutputStream()
            resized.compress(Bitmap.CompressFormat.JPEG, 20, bos)
            // The result stays local: the companion blendBitmap keeps the picked gallery bitmap, so
            // every pass starts from it and parallel tasks don't overwrite one another.
            var blended = resized
            // Crop to the original image's size when it is not square
            blended = if (originalBitmap.width > originalBitmap.height) {
                ThumbnailUtils.extractThumbnail(blended, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)

            } else if (originalBitmap.width < originalBitmap.height) {
                ThumbnailUtils.extractThumbnail(blended, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
            } else {
                blended

            }
            return blended
        }

        /**
         * Runs on the main thread, so it can build the filter and set imgMain. The filter always
         * reads the unfiltered originalBitmap, so blends never stack.
         */
        override fun onPostExecute(bitmap: Bitmap?) {
            super.onPostExecute(bitmap)
            val imageFilterGPU = GPUImage(this@BlendingActivity)
            imageFilterGPU.setImage(originalBitmap) // this loads image on which you want to apply

            // Uses the current blend type, so picking a new image keeps the chosen blend mode.
            imageFilterGPU.setFilter(createBlendFilter(Constants.filtersBlend[blendFilterPosition], bitmap!!))
            viewBinding.imgMain.setImageBitmap(imageFilterGPU.bitmapWithFilterApplied)
        }

    }
    /**
     * Turns all four tab icons and labels white, then turns the chosen pair blue. Exactly one tab
     * is marked at a time.
     */
    private fun setDefaultView(imageView: ImageView, textView: TextView) {
        viewBinding.blendImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.lightImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.textureImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.weatherImage.setColorFilter(ContextCompat.getColor(mContext, R.color.white))

        viewBinding.blendText.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.lightText.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.textureText.setTextColor(ContextCompat.getColor(mContext, R.color.white))
        viewBinding.weatherText.setTextColor(ContextCompat.getColor(mContext, R.color.white))

        imageView.setColorFilter(ContextCompat.getColor(mContext, R.color.blue_color))
        textView.setTextColor(ContextCompat.getColor(mContext, R.color.blue_color))
    }

    /**
     * Refills lightList in place so that lightAdapter, which holds this list, shows the new
     * entries after a rebind or notify.
     */
    private fun setLightData(lightArray: Array<EffectData>) {
        lightList.clear()
        lightList.addAll(lightArray)
    }

    /**
     * The light, texture and weather name adapters all wrap this same list, so clearing it and
     * refilling it in place changes what each of them shows.
     */
    private fun setTabNameData(stringArray: Array<String>) {
        // Update the existing list instead of reassigning
        tabItemNameList.clear()
        tabItemNameList.addAll(stringArray)
    }
    /**
     * Creates the blend-type, blend-thumbnail, light-name and light adapters with their click
     * handlers. Each wraps one of the shared lists by reference.
     */
    private fun initAdapter() {
        blendTypeAdapter = object : RecyclerAdapter<String>(blendTypeList) {
            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
                val textView =
                    holder.findViewById<TextView>(R.id.text_blend_type)
                textView.text = blendTypeList[position]
                if (blendTypeSelectedIndex == position) {
                    textView
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    textView
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray_filter_color))
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_blend_type
            }
        }
        // Tapping a blend type stores its index as the filter to use and rebuilds the blend from
        // originalBitmap. Constants.filtersBlend needs an entry for every index in textBlendType.
        blendTypeAdapter.setOnItemClickListener { view, position ->
            blendFilterPosition = position
            blendTypeSelectedIndex = position
            // Moves the thumbnail highlight to the first item. blendImagePosition is left
            // unchanged, so the second input is still the last picked bundled image.
            blendSelectedIndex = 0
            val imageFilterGPU = GPUImage(mContext)
            imageFilterGPU.setImage(originalBitmap) // this loads image on which you want to apply
            // isFromGallery chooses the second input. When false, it is the bundled resource at
            // blendImagePosition. When true, it is the gallery bitmap held in blendBitmap.
            if (!isFromGallery) {
                // Decodes the bundled image fresh each time, because the crop below recycles the
                // decoded bitmap.
                var images = BitmapFactory.decodeResource(resources, Constants.imgBlend[blendImagePosition])

                // Crop to the original image's size when it is not square
                val adjustedBitmap = when {
                    originalBitmap.width > originalBitmap.height -> {
                        // For landscape images, crop to the original size
                        ThumbnailUtils.extractThumbnail(images, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                    }
                    originalBitmap.width < originalBitmap.height -> {
                        // For portrait images, crop to the original size
                        ThumbnailUtils.extractThumbnail(images, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                    }
                    else -> {
                        // For a square image, use the blend image as is
                        images
                    }
                }
                imageFilterGPU.setFilter(createBlendFilter(Constants.filtersBlend[blendFilterPosition], adjustedBitmap))
                viewBinding.imgMain.setImageBitmap(imageFilterGPU.bitmapWithFilterApplied)

            } else {
                // From Gallery
                createBmp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, blendBitmap)
            }
            blendAdapter.notifyDataSetChanged()
            blendTypeAdapter.notifyDataSetChanged()
        }




        // Shows the bundled blend images. The selected one is scaled up by 10% to mark it.
        blendAdapter = object : RecyclerAdapter<Int>(blendList) {
            override fun bindData(holder: RecyclerViewHolder, item: Int, position: Int) {
                val imageView =
                    holder.findViewById<ImageView>(R.id.thumbnail_blend)
                imageView
                    .setImageResource(blendList[position])

                if (blendSelectedIndex == position) {
                    imageView.scaleX = 1.1f
                    imageView.scaleY = 1.1f
                } else {
                    imageView.scaleX = 1.0f
                    imageView.scaleY = 1.0f
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_blend
            }

        }
        // Tapping a thumbnail switches the input back to bundled images and blends the tapped
        // image with the current filter type.
        blendAdapter.setOnItemClickListener { view, position ->
            isFromGallery = false
            blendImagePosition = position
            blendSelectedIndex = position
            // Decode the image resource from the list
            val image = BitmapFactory.decodeResource(resources, blendList[blendImagePosition])


            // Crop to the original image's size when it is not square
            val adjustedBitmap = when {
                originalBitmap.width > originalBitmap.height -> {
                    // For landscape images, crop to the original size
                    ThumbnailUtils.extractThumbnail(image, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                }
                originalBitmap.width < originalBitmap.height -> {
                    // For portrait images, crop to the original size
                    ThumbnailUtils.extractThumbnail(image, originalBitmap.width, originalBitmap.height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT)
                }
                else -> {
                    // For a square image, use the blend image as is
                    image
                }
            }


            val imageFilterGPU = GPUImage(this)
            imageFilterGPU.setImage(originalBitmap) // this loads image on which you want to apply

            // Runs on the main thread. The two-input filter combines originalBitmap with the
            // cropped thumbnail image, and the result replaces only what imgMain shows.
            imageFilterGPU.setFilter(createBlendFilter(Constants.filtersBlend[blendFilterPosition], adjustedBitmap!!))
            viewBinding.imgMain.setImageBitmap(imageFilterGPU.bitmapWithFilterApplied)
            blendAdapter.notifyDataSetChanged()
        }



        // Names for the light sets. Its highlight follows lightNameSelectedIndex.
        lightNameAdapter = object : RecyclerAdapter<String>(tabItemNameList) {
            override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {

                val textName =
                    holder.findViewById<TextView>(R.id.txt_filter_tab)
                textName.text = item

                if (lightNameSelectedIndex == position) {
                    textName
                        .setTextColor(ContextCompat.getColor(mContext, R.color.white))
                } else {
                    textName
                        .setTextColor(ContextCompat.getColor(mContext, R.color.gray_filter_color))
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_font_tab
            }
        }
        // Picks one of six light sets by index and falls back to light1Array for any other index.
        // It resets the thumbnail highlight to 0 because setLight draws the first entry of the new
        // set.
        lightNameAdapter.setOnItemClickListener { view, position ->
            lightNameSelectedIndex = position
            lightSelectedIndex = 0
            when (position) {
                0 -> setLight(viewBinding.overlayLight, Constants.light1Array)
                1 -> setLight(viewBinding.overlayLight, Constants.light2Array)
                2 -> setLight(viewBinding.overlayLight, Constants.festivalArray)
                3 -> setLight(viewBinding.overlayLight, Constants.loveArray)
                4 -> setLight(viewBinding.overlayLight, Constants.prismArray)
                5 -> setLight(viewBinding.overlayLight, Constants.neonArray)
                else -> setLight(viewBinding.overlayLight, Constants.light1Array)
            }
            lightAdapter.notifyDataSetChanged()
            lightNameAdapter.notifyDataSetChanged()
        }

        // This adapter is shared by the light, texture and weather tabs. It shows whatever set
        // lightList currently holds, and the tapped item is scaled up by 10%.
        lightAdapter = object : RecyclerAdapter<EffectData>(lightList) {
            override fun bindData(holder: RecyclerViewHolder, item: EffectData, position: Int) {
                val thumbnail =
                    holder.findViewById<ImageView>(R.id.thumbnail_filter)
                val textName =
                    holder.findViewById<TextView>(R.id.filterName)
                textName.text = lightList[position].name
                thumbnail
                    .setImageResource(lightList[position].icon)
                if (lightSelectedIndex == position) {
                    holder.itemView.scaleX = 1.1f
                    holder.itemView.scaleY = 1.1f
                } else {
                    holder.itemView.scaleX = 1.0f
                    holder.itemView.scaleY = 1.0f
                }
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.item_filter
            }

        }
        // Draws the tapped entry's image into the overlay of the open tab.
        lightAdapter.setOnItemClickListener { view1, position ->
            lightSelectedIndex = position
            effectOverlay.visibility = View.VISIBLE
            val drawable = viewBinding.imgMain.drawable
            // imgMain must hold a BitmapDrawable here. It does from onBaseCreate on, because every
            // path sets it with setImageBitmap.
            val bitmapImage = (drawable as BitmapDrawable).bitmap
            val overlayDrawable = ContextCompat.getDrawable(mContext, lightList[position].icon)
            // The overlay is scaled to the size of the bitmap imgMain shows, so it covers the
            // photo exactly. Example: a 720×720 icon over a 1080×1440 photo is stretched to
            // 1080×1440.
            val resizedImage = Bitmap.createScaledBitmap(
                (overlayDrawable as BitmapDrawable).bitmap, bitmapImage.width, bitmapImage.height, true)
            when {
                // The overlay of the open effect tab was made visible just above, and it is the one
                // drawn on.
                effectOverlay == viewBinding.overlayLight -> {
                    viewBinding.overlayLight.setImageBitmap(resizedImage)
                    viewBinding.overlayLight.imageAlpha = viewBinding.seekbarBlend.progress
                }
                effectOverlay == viewBinding.overlayTexture -> {
                    viewBinding.overlayTexture.setImageBitmap(resizedImage)
                    viewBinding.overlayTexture.imageAlpha = viewBinding.seekbarBlend.progress
                }
                effectOverlay == viewBinding.overlayWeather -> {
                    viewBinding.overlayWeather.setImageBitmap(resizedImage)
                    viewBinding.overlayWeather.imageAlpha = viewBinding.seekbarBlend.progress
                }
            }
            // Example: with progress at 40, the overlay first gets alpha 40. Setting progress to
            // 90 then fires the tab's seekbar listener, which sets alpha 90. If progress is
            // already 90, no callback fires, and the alpha set above is already 90.
            viewBinding.seekbarBlend.progress = 90
            lightAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Opens a single-image picker with no camera, in portrait orientation, returning right after
     * one pick. Cancel does nothing.
     */
    private fun selectImg() {
        PictureSelector.create(this)
            .openGallery(
                SelectMimeType.ofImage()
            )
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(
                PictureSelectorStyle()
            )
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: java.util.ArrayList<LocalMedia>) {
                    for (media in result) {
                        // On Android 10 (Q) and later, realPath is used for the decode, and on
                        // earlier versions media.path.
                        val path: String? =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                media.realPath
                            } else {
                                media.path
                            }
                        // The flag is set before the task starts, so later blend-type taps also
                        // reuse this gallery image instead of a bundled one.
                        isFromGallery = true
                        blendBitmap = BitmapFactory.decodeFile(path)
                        // Runs on the thread pool, so several picks can be processed at once. Each
                        // task reads its bitmap from its own argument.
                        createBmp().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, blendBitmap)
                    }
                }

                override fun onCancel() {}
            })
    }
    /**
     * Loads an effect set into lightList and draws its first entry into imgLight at 90 seekbar
     * units of alpha. effect must not be empty, because effect[0] is read.
     */
    fun setLight(imgLight: ImageView, effect: Array<EffectData>) {
        lightList.clear()
        lightList.addAll(effect)
        imgLight.visibility = View.VISIBLE
        val drawable = viewBinding.imgMain.drawable
        val bitmapImage = (drawable as BitmapDrawable).bitmap
        // The entry's icon resource must decode to a BitmapDrawable for the cast below.
        val overlayDrawable = ContextCompat.getDrawable(mContext, effect[0].icon)
        val resizedImage = Bitmap.createScaledBitmap(
            (overlayDrawable as BitmapDrawable).bitmap, bitmapImage.width, bitmapImage.height, true)
        imgLight.setImageBitmap(resizedImage)
        // Setting progress before reading it means the overlay always starts at 90, whatever the
        // seekbar showed before.
        viewBinding.seekbarBlend.progress = 90
        imgLight.imageAlpha = viewBinding.seekbarBlend.progress
    }


    /**
     * Each of the three listeners writes seekbar progress straight into one overlay's imageAlpha,
     * with no scaling. An effect tab installs a new instance on each tap.
     */
    inner class effectLightListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            viewBinding.overlayLight.imageAlpha = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    inner class effectTextureListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            viewBinding.overlayTexture.imageAlpha = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

        }
    }

    inner class effectWeatherListener : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            viewBinding.overlayWeather.imageAlpha = progress
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {

        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

        }
    }
    /**
     * Renders ll_root into a new ARGB_8888 bitmap. Called from the save coroutine on the main
     * thread.
     */
    fun getScreenShot(): Bitmap {
        val root = findViewById<View>(R.id.ll_root)
        // The root's background is removed here and never restored.
        root.background = null
        root.destroyDrawingCache()
        root.isDrawingCacheEnabled = true
        // The copy of the drawing cache supplies only the width and height. The returned pixels
        // come from root.draw below.
        val cacheBitmap = Bitmap.createBitmap(root.drawingCache)
        root.isDrawingCacheEnabled = false
        val returnedBitmap =
            Bitmap.createBitmap(cacheBitmap.width, cacheBitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        root.draw(canvas)
        return returnedBitmap
    }

    /**
     * Hides the control items of every StickerView in the frame. Other children are left as they
     * are.
     */
    private fun hideStickers() {
        val frameLayout = viewBinding.frameLayout
        val count = viewBinding.frameLayout.childCount
        if (count == 0)
            return

        for (i in 0..<count) {
            val view = frameLayout.getChildAt(i)
            if (view is StickerView) {
                view.setControlItemsHidden(true)
            }
        }
    }


    /**
     * Shows llBlendType when the argument is non-null and hides it on null. Which layout is passed
     * does not matter, because only its nullness is checked.
     */
    private fun showPanel(linearLayout: LinearLayout?) {
        UiMotion.setVisible(viewBinding.llBlendType,  linearLayout != null)
    }


    /**
     * Builds the blend filter by reflection and gives it the second input bitmap.
     */
    private fun createBlendFilter(filterClass: Class<out GPUImageTwoInputFilter?>,image: Bitmap): GPUImageFilter {
        return try {
            // newInstance needs a public no-argument constructor. Any failure, including on
            // setBitmap, is caught below.
            val filter = filterClass.newInstance()
            filter!!.setBitmap(image)
            filter
        } catch (e: Exception) {
            e.printStackTrace()
            // Fallback is a plain GPUImageFilter, so imgMain shows originalBitmap without the
            // blend.
            GPUImageFilter()
        }
    }
    /**
     * Back shows the leave confirmation and consumes the key. Other keys go to the default
     * handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog!!.show()
            true
        } else super.onKeyDown(keyCode, event)
    }

    /**
     * Releases the TypedArray obtained in onBaseCreate before the base class tears down.
     */
    override fun onDestroy() {
        arrayImg?.recycle()
        arrayImg = null
        super.onDestroy()
    }
    override fun onResizeClick(position: Int) {
    }

    /**
     * These values live on the class, not on an instance, so they outlast any single activity.
     */
    companion object {
        var saturation: Float = 0.0f
        /**
         * Gallery bitmap picked in selectImg. It must be set before createBmp reads it, which
         * isFromGallery ensures for the blend-type click.
         */
        lateinit var blendBitmap : Bitmap
        /**
         * Starts the editor, passing the image path as the "PATH" extra that onBaseCreate reads.
         */
        fun startActivity(context: Context, path: String) {
            val intent = Intent(context, BlendingActivity::class.java)
            intent.putExtra("PATH", path)
            context.startActivity(intent)
        }
    }
}
