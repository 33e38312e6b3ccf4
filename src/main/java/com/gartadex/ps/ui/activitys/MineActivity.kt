/*
 * Shows the user's profile screen and handles its account actions. getLayoutId inflates the
 * binding, onBaseCreate wires every click listener through initView, and onResume reloads the
 * profile from the server through initData each time the screen returns to the foreground. The
 * logout and delete-account requests send the stored "apptoken" as a Bearer header. On code 1,
 * both clear the same stored entries ("apptoken", "pay_status", "uuid"), close the tracked
 * activities and restart MainActivity.
 */
package com.gartadex.ps.ui.activitys

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.CacheUtils
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.InfoBean
import com.gartadex.ps.databinding.ActMineLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.tools.PackageUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

//个人信息
class MineActivity : LibBaseActivity() {

    companion object {
        /**
         * Adds no intent flags, so the new screen opens in the caller's task.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MineActivity::class.java))
        }
    }

    /**
     * Assigned in getLayoutId, which must run before initView or initData, because reading a
     * lateinit property before assignment throws.
     */
    private lateinit var viewBinding: ActMineLayoutBinding
    override fun getLayoutId(): View {
        viewBinding = ActMineLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
    }

    /**
     * Only sets up the views and listeners; profile data arrives later from initData in onResume.
     */
    private fun initView() {
        ImmersionBar.with(this).init()
        setStatusBar()
        // This first ID comes from MathUtils.getBlueId; a successful initData replaces it with the
        // server uuid, using the "ID: " prefix with a space.
        viewBinding.oneId.text = "ID:" + MathUtils.getBlueId(mContext)
        viewBinding.backClick.setOnClickListener {
            finish()
        }
        viewBinding.clearClick.setOnClickListener {
            // The success toast is shown after the call returns, without checking what the cleanup
            // did.
            CacheUtils.cleanInternalCache(mContext)
            val msg = mContext.resources.getString(R.string.qinglichenggong)
            ToastUtils.showToast(mContext, msg)
        }
        //意见反馈
        viewBinding.feedBackClick.setOnClickListener {
            // The dialog's child views are looked up after show(), and each button handler closes
            // over this dialog instance.
            val dialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_feedback, Gravity.BOTTOM)
            dialog.show()
            val contentEdit = dialog.findViewById<EditText>(R.id.contentEt)
            dialog.findViewById<Button>(R.id.affClick).setOnClickListener {
                val content = contentEdit.text.toString()
                // Blank input shows a toast and keeps the dialog open; any non-empty text just
                // dismisses it.
                if (content.isEmpty()) {
                    ToastUtils.showToast(mContext, "请输入内容")
                    return@setOnClickListener
                }
                dialog.dismiss()
            }
            dialog.findViewById<Button>(R.id.cancelClick).setOnClickListener {
                dialog.dismiss()
            }
        }
        //隐私政策
        viewBinding.privacyClick.setOnClickListener {
            // This click passes 0 and the agreement click passes 1, which is the only difference
            // between the two entries.
            PrivacyActivity.startActivity(mContext, 0)
        }
        //用户协议
        viewBinding.agreementClick.setOnClickListener {
            PrivacyActivity.startActivity(mContext, 1)
        }
        //版本
        viewBinding.aboutUsClick.setOnClickListener {
            VersionActivity.startActivity(mContext)
        }
        //复制Id
        viewBinding.copyOneIdClick.setOnClickListener {
            // Copies the ID from MathUtils.getBlueId, which can differ from the server uuid shown
            // after initData.
            copyText(MathUtils.getBlueId(mContext))
        }
        //  五星好评
        viewBinding.goodClick.setOnClickListener {
            val appPackage = PackageUtils.getPackageName(mContext)
            // getPackageName must return a non-null name here or the assertion throws.
            PackageUtils.openStorePage(mContext, appPackage!!, "")
        }
        //退出登录
        viewBinding.outClick.setOnClickListener {
            exitLogin()
        }
        //注销登录
        viewBinding.logoutClick.setOnClickListener {
            deleteAccount()
        }
        //开通VIP
        viewBinding.payClick.setOnClickListener {
            // Reads the locally stored purchase flag, which defaults to false. Logout and account
            // deletion reset it to false, so after either one this click opens PayActivity again.
            val b = SPUtil.getBoolean(mContext, "pay_status", "pay_status_key", false)
            if (b) {
                ToastUtils.showToast(mContext, "恭喜您已经成为尊贵的VIP")
            } else {
                PayActivity.startActivity(mContext)
            }
        }
    }

    //退出登录
    private fun exitLogin() {
        RequestClient.apiInstance.logOut(
            "Bearer " + SPUtil.getString(
                mContext,
                "apptoken",
                "apptoken_key"
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(response: BaseBean) {
                    // Only code 1 is treated as success; any other code leaves the stored session
                    // in place and shows nothing.
                    if (response.code == 1) {
                        SPUtil.save(mContext, "apptoken", "apptoken_key", null)
                        SPUtil.save(mContext, "pay_status", "pay_status_key", false)
                        SPUtil.save(mContext, "uuid", "uuid_key", null)
                        // The stored session is cleared before the activities exit, so the
                        // MainActivity started next sees no token, pay status or uuid.
                        ActivityManager.exit()
                        MainActivity.startActivity(mContext)
                    }
                }

                // Network or parsing failures only log and toast; the stored session stays intact.
                override fun onError(e: Throwable) {
                    LogUtils.e("message===={${e.message}}")
                    ToastUtils.showToast(mContext, "个人信息获取失败.")
                }
            })
    }

    //注销登录
    private fun deleteAccount() {
        val token = SPUtil.getString(mContext, "apptoken", "apptoken_key")
        RequestClient.apiInstance.deleteAccount("Bearer " + token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(response: BaseBean) {
                    // On success, runs the same cleanup and restart sequence as exitLogin.
                    if (response.code == 1) {
                        SPUtil.save(mContext, "apptoken", "apptoken_key", null)
                        SPUtil.save(mContext, "pay_status", "pay_status_key", false)
                        SPUtil.save(mContext, "uuid", "uuid_key", null)
                        ActivityManager.exit()
                        MainActivity.startActivity(mContext)
                    } else {
                        // For a non-1 code, the server's message is shown; the non-null assertion
                        // throws if that message is null.
                        com.luck.picture.lib.utils.ToastUtils.showToast(mContext, response.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("e========" + e.message)
                    com.luck.picture.lib.utils.ToastUtils.showToast(
                        mContext,
                        getString(R.string.logout_error)
                    )
                }
            })
    }

    //复制
    private fun copyText(text: String) {
        // Replaces whatever is currently on the clipboard with a plain-text clip labelled "text".
        val clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtils.showToast(mContext, "已复制到剪贴板")
    }

    //获取数据
    private fun initData() {
        // Called from onResume, so returning from PayActivity, VersionActivity or PrivacyActivity
        // fetches the profile again.
        RequestClient.apiInstance.getInfo(
            "Bearer " + SPUtil.getString(
                mContext,
                "apptoken",
                "apptoken_key"
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<InfoBean>() {
                override fun onResult(response: InfoBean) {
                    if (response.code == 1) {
                        // A code of 1 is assumed to carry both data and userinfo; either being
                        // null throws here.
                        val data = response.data!!
                        val userinfo = data.userinfo!!
                        // Null fields fall back to fixed placeholder texts, so views never show
                        // "null". For example, a profile with a nickname but no signature shows
                        // the real name and the default signature prompt.
                        viewBinding.mineNameTv.text =
                            if (userinfo.nickname == null) "神秘人2349"
                            else userinfo.nickname.toString()
                        viewBinding.mineInfoTv.text =
                            if (userinfo.signature == null) "添加签名来介绍一下自己吧"
                            else userinfo.signature.toString()
                        viewBinding.oneId.text = "ID: " + userinfo.uuid
                        LogUtils.e("info.avatar==" + userinfo.avatar)
                        //头像
                        Glide.with(mContext)
                            .load(
                                if (userinfo.avatar == null) R.drawable.head_def_img
                                else userinfo.avatar.toString()
                            )
                            .apply(RequestOptions.bitmapTransform(CircleCrop()))
                            .into(viewBinding.mineHeadImg)
                    } else {
                        ToastUtils.showToast(mContext, response.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("message===={${e.message}}")
                    ToastUtils.showToast(mContext, "个人信息获取失败.")
                }
            })
    }

    /**
     * Refreshing here rather than in onBaseCreate keeps the profile current after any screen
     * opened from this one closes.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }
}
