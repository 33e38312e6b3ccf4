/*
 * Shows the version screen: it registers with ActivityManager, sets up the immersive status bar,
 * makes the back button finish the activity, and displays the version code prefixed with "V ".
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.databinding.ActAboutUsLayoutBinding
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.PackageUtils

class VersionActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActAboutUsLayoutBinding
    /**
     * viewBinding is only assigned here, so its uses in onBaseCreate depend on this having run
     * first.
     */
    override fun getLayoutId(): View {
        viewBinding =  ActAboutUsLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()

        viewBinding.backClick.setOnClickListener{
            finish()
        }

        viewBinding.packCodeText.text = "V "+PackageUtils.getVersionCode(mContext)
    }

    companion object{
        /**
         * Lets callers open this screen without building the Intent themselves.
         */
        fun startActivity(context: Context){
            context.startActivity(Intent(context, VersionActivity::class.java))
        }
    }
}
