/*
 * Settings screen offering back, profile editing and logout. It registers itself with
 * ActivityManager on creation, so ActivityManager knows it when logout calls exit. Logout saves a
 * null token, calls exit, then opens MainActivity. The companion helper starts the screen from any
 * Context.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.databinding.ActSettingLayoutBinding
import com.gartadex.ps.tools.ActivityManager

class SettingActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActSettingLayoutBinding
    override fun onBaseCreate(savedInstanceState: Bundle?) {

        ActivityManager.addActivity(this)

        ImmersionBar.with(this).init()
        setStatusBar()

        viewBinding.backClick.setOnClickListener {
            finish()
        }

        viewBinding.editClick.setOnClickListener {
            EditMineDataActivity.startActivity(mContext)
        }

        viewBinding.outClick.setOnClickListener {
            // The token is saved as null before exit and before MainActivity is started.
            SPUtil.save(mContext, "apptoken", "apptoken_key",null)
            ActivityManager.exit()
            MainActivity.startActivity(mContext)
        }

    }



    override fun getLayoutId(): View {
        // Sets viewBinding, which the click listeners in onBaseCreate depend on.
        viewBinding = ActSettingLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    companion object{

        /**
         * Uses a plain Intent with no extras or flags.
         */
        fun startActivity(context: Context){
            context.startActivity(Intent(context, SettingActivity::class.java))
        }
    }


}
