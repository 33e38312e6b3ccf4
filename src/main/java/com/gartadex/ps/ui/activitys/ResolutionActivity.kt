package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActResolutionLayoutBinding
import com.gartadex.ps.tools.AndroidUtils
import kotlin.math.roundToInt

/** Resolution: a new width and height (typing one sets the other, the ratio kept); save resizes. */
class ResolutionActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActResolutionLayoutBinding
    private var linking = false

    override fun getLayoutId(): View {
        viewBinding = ActResolutionLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val bitmap = openPicture() ?: return
        viewBinding.imageView.setImageBitmap(bitmap)
        viewBinding.sizeText.text = getString(R.string.ai_size, bitmap.width, bitmap.height)
        viewBinding.widthEdit.setText(bitmap.width.toString())
        viewBinding.heightEdit.setText(bitmap.height.toString())
        viewBinding.widthEdit.doAfterTextChanged { link(it.toString(), viewBinding.heightEdit, bitmap.height / bitmap.width.toFloat()) }
        viewBinding.heightEdit.doAfterTextChanged { link(it.toString(), viewBinding.widthEdit, bitmap.width / bitmap.height.toFloat()) }
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.imgSave.setOnClickListener {
            val width = viewBinding.widthEdit.text.toString().toIntOrNull() ?: 0
            val height = viewBinding.heightEdit.text.toString().toIntOrNull() ?: 0
            if (width !in 1..MAX_SIDE || height !in 1..MAX_SIDE) {
                ToastUtils.showToast(mContext, getString(R.string.resolution_invalid, MAX_SIDE))
            } else {
                savePicture(AndroidUtils.resizeImageToNewSize(bitmap, width, height))?.let { showSaved(it) }
            }
        }
    }

    private fun link(text: String, other: EditText, ratio: Float) {
        if (linking) return
        linking = true
        other.setText(text.toIntOrNull()?.let { (it * ratio).roundToInt().toString() } ?: "")
        linking = false
    }

    companion object {
        private const val MAX_SIDE = 8000

        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, ResolutionActivity::class.java).putExtra("PATH", path))
        }
    }
}
