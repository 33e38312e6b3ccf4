package com.gartadex.ps.ui.activitys

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.databinding.ActWebviewLayoutBinding

/** Shows a web page (customer service chat) under a title bar; back goes back in the page first. */
class WebActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActWebviewLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = ActWebviewLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        viewBinding.titleText.text = intent.getStringExtra("title")
        viewBinding.webView.settings.javaScriptEnabled = true
        viewBinding.webView.settings.domStorageEnabled = true
        viewBinding.webView.webViewClient = WebViewClient()
        viewBinding.webView.loadUrl(intent.getStringExtra("url").orEmpty())
        viewBinding.backClick.setOnClickListener {
            if (viewBinding.webView.canGoBack()) viewBinding.webView.goBack() else finish()
        }
    }

    companion object {
        fun startActivity(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }
}
