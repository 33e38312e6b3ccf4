package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import androidx.core.content.FileProvider
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.ToastUtils
import com.gartadex.ps.databinding.ActivityShowImageBinding
import com.gyf.immersionbar.ImmersionBar
import java.io.File

/** One saved work, with sharing to a chosen app or through the system's share sheet. */
class ShowImageActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActivityShowImageBinding

    override fun getLayoutId(): View {
        viewBinding = ActivityShowImageBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        val path = intent.getStringExtra("PATH").orEmpty()
        viewBinding.imgShow.setImageBitmap(BitmapFactory.decodeFile(path))
        viewBinding.imgFolder.setOnClickListener { finish() }
        mapOf(
            viewBinding.whatsappShare to "com.whatsapp", viewBinding.facebookShare to "com.facebook.katana",
            viewBinding.instagramShare to "com.instagram.android", viewBinding.messangerShare to "com.facebook.orca",
            viewBinding.twitterShare to "com.twitter.android", viewBinding.shareMore to null
        ).forEach { (button, app) -> button.setOnClickListener { share(path, app) } }
    }

    private fun share(path: String, app: String?) {
        val uri = FileProvider.getUriForFile(mContext, "$packageName.provider", File(path))
        val send = Intent(Intent.ACTION_SEND).setType("image/*").putExtra(Intent.EXTRA_STREAM, uri)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION).setPackage(app)
        if (app == null) return startActivity(Intent.createChooser(send, null))
        if (send.resolveActivity(packageManager) == null) ToastUtils.showToast(mContext, "未安装该应用") else startActivity(send)
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, ShowImageActivity::class.java).putExtra("PATH", path))
        }
    }
}
