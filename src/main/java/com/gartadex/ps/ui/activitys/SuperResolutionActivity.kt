package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActSuperResolutionLayoutBinding
import java.io.File

/** Super resolution: the AI service enlarges the picture to twice its size. */
class SuperResolutionActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActSuperResolutionLayoutBinding
    private lateinit var bitmap: Bitmap

    override fun getLayoutId(): View {
        viewBinding = ActSuperResolutionLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        show(openPicture() ?: return)
        val file = File(intent.getStringExtra("PATH")!!)
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.startClick.setOnClickListener { runAi({ it.runSuperResolution(file, 2) }) { _, picture -> show(picture) } }
        viewBinding.imgSave.setOnClickListener { savePicture(bitmap)?.let { showSaved(it) } }
    }

    private fun show(picture: Bitmap) {
        bitmap = picture
        viewBinding.imageView.setImageBitmap(picture)
        viewBinding.sizeText.text = getString(R.string.ai_size, picture.width, picture.height)
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, SuperResolutionActivity::class.java).putExtra("PATH", path))
        }
    }
}
