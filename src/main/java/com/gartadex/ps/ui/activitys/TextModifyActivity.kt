package com.gartadex.ps.ui.activitys

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActTextModifyLayoutBinding
import com.gartadex.ps.net.AiServiceClient
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.RecyUtils
import kotlinx.coroutines.launch
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/**
 * Text modify: paint over the text to remove, confirm has the AI service erase it, then add new
 * text (drag it into place) in the chosen font and colour, and save ps_<time>.png.
 */
class TextModifyActivity : LibBaseActivity() {
    lateinit var viewBinding: ActTextModifyLayoutBinding
    var loadDialog: Dialog? = null
    var imageBitmap: Bitmap? = null
    var drawingImagePath: String? = null
    var savePath: String? = null
    var saveDialog: Dialog? = null
    lateinit var saveImageView: ImageView
    val colorList = ArrayList<String>()
    var colorSelectedIndex = 0
    var fontSelectedIndex = 0
    private val fontList = ArrayList<String>()
    private var textView: TextView? = null

    override fun getLayoutId(): View {
        viewBinding = ActTextModifyLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val bitmap = openPicture() ?: return
        imageBitmap = bitmap
        drawingImagePath = intent.getStringExtra("PATH")
        loadDialog = loadingDialog()
        saveDialog = saveDialog { savePath }
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        viewBinding.drawBoardView.setPaintColor(MASK_COLOR)
        viewBinding.drawBoardView.setEraserStrokeWidth(maxOf(bitmap.width, bitmap.height) / 20f)
        viewBinding.drawBoardView.setScratchEnabled(true)
        showInitialBitmaps(emptyBoard())

        colorList.addAll(resources.getStringArray(R.array.sticker_color))
        fontList.addAll(resources.getStringArray(R.array.fonts_sticker))
        val colorAdapter = ColorAdapter(this, colorList)
        val fontAdapter = FontAdapter(this, fontList)
        colorAdapter.setOnItemClickListener { _, i ->
            colorSelectedIndex = i
            colorAdapter.notifyDataSetChanged()
            styleText()
        }
        fontAdapter.setOnItemClickListener { _, i ->
            fontSelectedIndex = i
            fontAdapter.notifyDataSetChanged()
            styleText()
        }
        RecyUtils.setHorizontalLayoutManager(viewBinding.colorRecyclerView, mContext)
        RecyUtils.setHorizontalLayoutManager(viewBinding.fontRecyclerView, mContext)
        viewBinding.colorRecyclerView.adapter = colorAdapter
        viewBinding.fontRecyclerView.adapter = fontAdapter

        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.eraseConfirmClick.setOnClickListener { erase() }
        viewBinding.addTextClick.setOnClickListener { addText() }
        viewBinding.imgSave.setOnClickListener {
            if (JudgeUtils.exportPayJudge(mContext)) {
                // Strokes not yet erased are not part of the picture.
                resetDrawBoard()
                loadDialog?.show()
                lifecycleScope.launch { SaveImageCoroutine(textView != null, this@TextModifyActivity).saveImage() }
            }
        }
    }

    private fun emptyBoard() = imageBitmap?.let { Bitmap.createBitmap(it.width, it.height, Bitmap.Config.ARGB_8888) }

    fun resetDrawBoard() = setDrawBoardBitmap(emptyBoard())

    private fun erase() {
        val mask = viewBinding.drawBoardView.scratchedBitmap ?: return
        val source = File(drawingImagePath ?: return)
        viewBinding.eraseConfirmClick.isClickable = false
        loadDialog?.show()
        lifecycleScope.launch {
            val file = try {
                download(AiServiceClient(MathUtils.getBlueId(mContext)).runErase(source, cachePng(mask, "text_mask")))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            if (file == null) showDownloadError() else showDownloadedImage(file)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun addText() {
        val text = viewBinding.textInput.text.toString().trim()
        if (text.isEmpty()) return
        val view = TextView(this)
        view.text = text
        view.textSize = 36f
        // Dragging puts the text's centre under the finger.
        view.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                v.x += event.x - v.width / 2f
                v.y += event.y - v.height / 2f
            }
            true
        }
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        viewBinding.imageContainer.addView(view, FrameLayout.LayoutParams(wrap, wrap, Gravity.CENTER))
        textView = view
        styleText()
    }

    /** The chosen colour and font, on the text added last. */
    private fun styleText() {
        val view = textView ?: return
        view.setTextColor(Color.parseColor(colorList[colorSelectedIndex]))
        view.typeface = Typeface.createFromAsset(assets, fontList[fontSelectedIndex])
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, TextModifyActivity::class.java).putExtra("PATH", path))
        }
    }
}
