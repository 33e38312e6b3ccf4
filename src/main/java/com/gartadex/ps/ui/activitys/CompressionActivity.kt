package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaScannerConnection
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActCompressionLayoutBinding
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.JudgeUtils
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/** Compression: a JPEG quality, the compressed size shown next to the original's; save writes that JPEG. */
class CompressionActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActCompressionLayoutBinding
    private var bytes = ByteArray(0)

    override fun getLayoutId(): View {
        viewBinding = ActCompressionLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val bitmap = openPicture() ?: return
        val original = File(intent.getStringExtra("PATH")!!).length()
        viewBinding.qualityBar.onProgress { quality ->
            bytes = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, maxOf(quality, 1), it) }.toByteArray()
            viewBinding.imageView.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
            viewBinding.sizeText.text = getString(R.string.compression_size, original / 1024, bytes.size / 1024)
        }
        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.imgSave.setOnClickListener {
            if (!JudgeUtils.exportPayJudge(mContext)) return@setOnClickListener
            val file = File(Constants.outPutPath, "ps_" + DateUtils.formatTime(System.currentTimeMillis(), 13) + ".jpg")
            try {
                file.parentFile!!.mkdirs()
                file.writeBytes(bytes)
                MediaScannerConnection.scanFile(mContext, arrayOf(file.path), null, null)
                showSaved(file.path)
            } catch (e: IOException) {
                ToastUtils.showToast(mContext, getString(R.string.save_no))
            }
        }
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, CompressionActivity::class.java).putExtra("PATH", path))
        }
    }
}
