package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.databinding.ActClearMarkLayoutBinding
import java.io.File

/** Clear mark / watermark: paint over the unwanted part, the AI service fills it from around it. */
class ClearMarkActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActClearMarkLayoutBinding
    private lateinit var bitmap: Bitmap
    private lateinit var file: File

    override fun getLayoutId(): View {
        viewBinding = ActClearMarkLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        show(File(intent.getStringExtra("PATH") ?: ""), openPicture() ?: return)
        viewBinding.drawBoardView.setPaintColor(MASK_COLOR)
        viewBinding.drawBoardView.setScratchEnabled(true)
        // Stroke width in picture pixels: the bar's 1..100 spans up to a fifth of the longer side.
        viewBinding.strokeBar.onProgress {
            viewBinding.drawBoardView.setEraserStrokeWidth(maxOf(it, 1) * maxOf(bitmap.width, bitmap.height) / 500f)
        }
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.eraseConfirmClick.setOnClickListener {
            val mask = viewBinding.drawBoardView.scratchedBitmap ?: return@setOnClickListener
            runAi({ it.runErase(file, cachePng(mask, "mark_mask")) }, ::show)
        }
        viewBinding.imgSave.setOnClickListener {
            savePicture(bitmap)?.let { ImageActivity.startActivity(mContext, it, 5) }
        }
    }

    private fun show(source: File, picture: Bitmap) {
        file = source
        bitmap = picture
        viewBinding.imageView.setImageBitmap(picture)
        viewBinding.drawBoardView.setImageBitmap(Bitmap.createBitmap(picture.width, picture.height, Bitmap.Config.ARGB_8888))
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, ClearMarkActivity::class.java).putExtra("PATH", path))
        }
    }
}
