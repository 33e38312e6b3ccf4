package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActPrivacyLayoutBinding

/** Type 0 shows the privacy policy, 1 the user agreement. */
class PrivacyActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActPrivacyLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = ActPrivacyLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        val privacy = intent.getIntExtra("type", 0) == 0
        viewBinding.titleTv.setText(if (privacy) R.string.privacy_title else R.string.agreement_title)
        viewBinding.privacyText.visibility = if (privacy) View.VISIBLE else View.GONE
        viewBinding.agreementText.visibility = if (privacy) View.GONE else View.VISIBLE
        viewBinding.backClick.setOnClickListener { finish() }
    }

    companion object {
        fun startActivity(context: Context, type: Int) {
            context.startActivity(Intent(context, PrivacyActivity::class.java).putExtra("type", type))
        }
    }
}
