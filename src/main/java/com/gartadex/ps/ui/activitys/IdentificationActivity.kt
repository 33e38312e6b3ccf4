package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.databinding.ActIdentificationLayoutBinding

/** The portrait ImageActivity's face check lets through, shown as it is. */
class IdentificationActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActIdentificationLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = ActIdentificationLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        viewBinding.imageView.setImageBitmap(openPicture() ?: return)
        viewBinding.backClick.setOnClickListener { finish() }
    }

    companion object {
        fun startActivity(context: Context, path: String) {
            context.startActivity(Intent(context, IdentificationActivity::class.java).putExtra("PATH", path))
        }
    }
}
