package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActPrivacyLayoutBinding

/** A titled text page: type 1 the personal information collected, 2 the third-party sharing list. */
class InfoTextActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActPrivacyLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = ActPrivacyLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        viewBinding.titleTv.text = intent.getStringExtra("title")
        viewBinding.privacyText.setText(if (intent.getIntExtra("type", 1) == 1) R.string.info_collect_text else R.string.info_share_text)
        viewBinding.agreementText.visibility = View.GONE
        viewBinding.backClick.setOnClickListener { finish() }
    }

    companion object {
        fun startActivity(context: Context, title: String, type: Int) {
            context.startActivity(Intent(context, InfoTextActivity::class.java).putExtra("title", title).putExtra("type", type))
        }
    }
}
