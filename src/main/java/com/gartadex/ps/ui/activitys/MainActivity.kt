/*
 * Hosts a two-page main screen, HomeFragment and MineFragment, in a ViewPager2 that only the two
 * bottom buttons switch. On creation it registers with ActivityManager, builds the pages, prepares
 * a prompt dialog that can open the app's store page and refreshes the membership status from the
 * server into the "pay_status" preference. Whether the dialog shows depends on a counter kept in
 * SPUtil under "log_click", which both the launch check and the dialog's buttons write. The back
 * key needs two presses within three seconds to finish, and permission results are passed on to
 * PermissionUtils.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.LibBaseFragment
import com.base.lib_base.tools.SPUtil
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.OrderVipBean
import com.gartadex.ps.databinding.ActMainLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.PackageUtils
import com.gartadex.ps.tools.PermissionUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.ui.fragments.HomeFragment
import com.gartadex.ps.ui.fragments.MineFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MainActivity : LibBaseActivity() {
    private lateinit var viewBinding: ActMainLayoutBinding
    /**
     * Holds the dialog built in setupDialog; it is shown only from there, on the launch where the
     * stored counter reads 1.
     */
    private var goodDialog: Dialog? = null
    override fun getLayoutId(): View {
        viewBinding = ActMainLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        initView()
        setupDialog()
        queryVIP()
    }

    /**
     * Uses the uuid saved at login, and when that is null or blank MathUtils.getBlueId supplies
     * the id, so the query is sent even with no login. Only a code-1 reply overwrites pay_status,
     * and failures are ignored.
     */
    private fun queryVIP(){
        val uuid = SPUtil.getString(getMContext(), "uuid", "uuid_key")
        val finalUuid = if (uuid.isNullOrBlank()) {
            MathUtils.getBlueId(getMContext())
        } else {
            uuid
        }
        RequestClient.apiInstance.queryVip("YOUR_APP_ID", finalUuid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<OrderVipBean>() {
                override fun onResult(result: OrderVipBean) {
                    if (result.code==1){
                        SPUtil.save(
                            getMContext(),
                            "pay_status",
                            "pay_status_key",
                            result.data
                        )//会员类型保存
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    private fun initView() {
        // The fragments are created once, and createFragment hands back the same instance for a
        // position each time it is asked.
        val fragmentList = listOf<LibBaseFragment>(
            HomeFragment(),
            MineFragment()
        )

        // Swiping is disabled, so the page changes only through setFunctionView, which the two tab
        // buttons call.
        viewBinding.viewPager.isUserInputEnabled = false
        viewBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragmentList.size
            override fun createFragment(position: Int): LibBaseFragment = fragmentList[position]
        }


        viewBinding.homeClick.setOnClickListener {
            setFunctionView(0)
        }
        viewBinding.mineClick.setOnClickListener {
            setFunctionView(1)
        }
    }

    /**
     * type is the page index: 0 means home and any other value is treated as mine. Both icons are
     * first reset to the default tint and then only the selected one is tinted white, so type 1
     * leaves home on the default color and mine white. The page moves, with smooth scrolling, only
     * when it differs from the current item.
     */
    private fun setFunctionView(type: Int) {
        viewBinding.apply {
            homeClick.setColorFilter(
                ContextCompat.getColor(
                    getMContext(),
                    R.color.home_default_img_color
                )
            )
            mineClick.setColorFilter(
                ContextCompat.getColor(
                    getMContext(),
                    R.color.home_default_img_color
                )
            )
            if (viewPager.currentItem != type) {
                viewPager.setCurrentItem(type, true)
            }
            if (type == 0) {
                homeClick.setColorFilter(
                    ContextCompat.getColor(
                        getMContext(),
                        R.color.white
                    )
                )
            } else {
                mineClick.setColorFilter(ContextCompat.getColor(getMContext(), R.color.white))
            }
        }

    }
    private fun setupDialog(){
        val dialog = PopUpDialog.wrapWidthDialog(
            getMContext(),
            R.layout.popup_good,
            Gravity.CENTER,
        )
        // Each of the three buttons writes 100 to the log_click counter before dismissing, so once
        // the dialog is answered the launch check below never shows it again. goodClick also opens
        // the store page for this app's own package name.
        listOf(R.id.goodClick, R.id.noClick, R.id.cancelClick).forEach { id ->
            when (id) {
                R.id.goodClick -> {
                    dialog.findViewById<TextView>(id).setOnClickListener {
                        SPUtil.save(getMContext(), "log_click", "log_click_key", 100)
                        PackageUtils.openStorePage(
                            getMContext(),
                            PackageUtils.getPackageName(getMContext())!!,
                            ""
                        )
                        dialog.dismiss()
                    }
                }

                R.id.noClick -> {
                    dialog.findViewById<TextView>(id).setOnClickListener {
                        SPUtil.save(getMContext(), "log_click", "log_click_key", 100)
                        dialog.dismiss()
                    }
                }

                R.id.cancelClick -> {
                    dialog.findViewById<TextView>(id).setOnClickListener {
                        SPUtil.save(getMContext(), "log_click", "log_click_key", 100)
                        dialog.dismiss()
                    }
                }
            }
        }
        // 您可以在需要时显示弹窗
        goodDialog = dialog



        // The counter defaults to 0. The first run stores 1 and shows nothing, and the next
        // onBaseCreate reads 1, stores 100 and shows the dialog. After that the value is 100,
        // which every dialog button also writes, so no branch matches and the dialog stays hidden.
        val launchCount = SPUtil.getInt(getMContext(), "log_click", "log_click_key",0)
        when(launchCount){
            0->{
                SPUtil.save(getMContext(), "log_click", "log_click_key",1)
            }
            1->{
                SPUtil.save(getMContext(), "log_click", "log_click_key",100)
                goodDialog?.show()
            }
        }
    }
    /**
     * Set by the first back press and cleared 3000 ms later by the posted runnable; a second press
     * while it is still true finishes the activity.
     */
    private var hasPressedBack = false
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasPressedBack) {
                finish()
            } else {
                hasPressedBack = true
                Toast.makeText(this, getString(R.string.zaianyici), Toast.LENGTH_LONG).show()
                // 使用Handler来重置标志
                Handler().postDelayed({ hasPressedBack = false }, 3000)
            }
            // Returning true consumes the back key so the default back handling does not also run;
            // every other key goes to the superclass.
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * The superclass runs first, then PermissionUtils receives this activity with the permissions
     * and grant results; requestCode is not passed on.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handlePermissionsResult(this, permissions, grantResults)
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MainActivity::class.java))
        }
    }
}
