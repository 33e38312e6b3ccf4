package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.databinding.ActColourLayoutBinding
import java.io.File

/** Old photo repair: the AI service restores and colours the picture. */
class ColourActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActColourLayoutBinding
    private lateinit var bitmap: Bitmap

    override fun getLayoutId(): View {
        viewBinding = ActColourLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        bitmap = openPicture() ?: return
        val file = File(intent.getStringExtra("PATH")!!)
        viewBinding.imageView.setImageBitmap(bitmap)
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.startClick.setOnClickListener {
            runAi({ it.runColourRepair(file) }) { _, picture ->
                bitmap = picture
                viewBinding.imageView.setImageBitmap(picture)
            }
        }
        viewBinding.imgSave.setOnClickListener {
            savePicture(bitmap)?.let { ImageActivity.startActivity(mContext, it, 6) }
        }
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, ColourActivity::class.java).putExtra("PATH", path))
        }
    }
}
