/*
 * A profile-editing screen: it loads the user's nickname, signature and avatar, lets the user pick
 * one gallery image as a new avatar, saves the edits, or deletes the account. The token built in
 * initView is sent with every request, so initView must run before initData, as onBaseCreate
 * orders them. When an image was picked, saving takes two steps: saveData uploads the file, then
 * hands the returned URL and the text fields to uploadData. Without an image it calls uploadData
 * directly. The loading dialog opened in saveData is closed by whichever callback ends that chain.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.apkfuns.logutils.LogUtils
import com.base.lib_base.LibBaseActivity
import com.base.lib_base.tools.SPUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.beans.BaseBean
import com.gartadex.ps.beans.InfoBean
import com.gartadex.ps.databinding.ActEditMineLayoutBinding
import com.gartadex.ps.net.ObserverResult
import com.gartadex.ps.net.RequestClient
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.luck.picture.lib.utils.ToastUtils
import com.gartadex.ps.tools.ActivityManager
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.PermissionUtils
import com.zyao89.view.zloading.ZLoadingDialog
import com.zyao89.view.zloading.Z_TYPE

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.ArrayList

import okhttp3.FormBody
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class EditMineDataActivity : LibBaseActivity() {

    /**
     * Assigned in getLayoutId, so it may only be touched after that call.
     */
    private lateinit var viewBinding: ActEditMineLayoutBinding
    /**
     * Created in initView and later dereferenced with !!, so saveData and every request callback
     * rely on initView having run first.
     */
    private var loadDialog: ZLoadingDialog? = null

    /**
     * Empty until initView fills it, so any request made before initView would send an empty
     * header.
     */
    private var token = ""
    private var uploadHead = ""
    /**
     * Stays null until the user picks an image; null or blank sends saveData down the branch that
     * does not upload an avatar.
     */
    private var imagePath: String? = null

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, EditMineDataActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): View {
        viewBinding = ActEditMineLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * initView comes first because it builds the token and the dialog that initData and the later
     * callbacks use.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        initView()
        initData()
    }

    private fun initView() {
        ActivityManager.addActivity(this)
        ImmersionBar.with(this).init()
        setStatusBar()
        loadDialog = ZLoadingDialog(getMContext())
        loadDialog!!.setLoadingBuilder(
            Z_TYPE.ROTATE_CIRCLE
        )//设置类型
            .setLoadingColor(Color.BLACK).setHintText(getString(R.string.loading))
            .setHintTextColor(Color.BLACK)
        loadDialog!!.setCanceledOnTouchOutside(false)

        // The header value is the literal "Bearer " followed by whatever string SPUtil returns for
        // this store and key.
        token =
            "Bearer " + SPUtil.getString(
                getMContext(),
                "apptoken",
                "apptoken_key"
            )

        viewBinding.usernameEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // This only shows a counter: typing "abcd" shows "4/8". The limit is not enforced
                // here.
                viewBinding.nameSize.text = s.length.toString() + "/8"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        viewBinding.signatureEdit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Same display-only counter for the signature: 12 characters shows "12/30".
                viewBinding.signSize.text = s.length.toString() + "/30"
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun afterTextChanged(s: Editable) {}
        })

        viewBinding.headClick.setOnClickListener {
            // selectImg runs only when the check returns true. This listener does not call it on
            // the false path.
            if (PermissionUtils.checkAndRequestPermissions(
                    this,
                    Constants.notCameraPermissions, 0
                )
            ) {
                selectImg()
            }
        }

        viewBinding.saveClick.setOnClickListener {
            saveData()
        }

        viewBinding.backClick.setOnClickListener { finish() }
        viewBinding.logoutClick.setOnClickListener { deleteAccount() }
    }

    private fun initData() {
        // Fetches the current profile to prefill the form; the response is handled on the main
        // thread so views can be updated directly.
        RequestClient.apiInstance
            .getInfo(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<InfoBean>() {
                override fun onResult(result: InfoBean) {
                    // A code of 1 means success. data and userinfo are force-unwrapped, so a
                    // success response missing either throws inside this callback.
                    if (result.code == 1) {
                        val data = result.data!!
                        val userinfo = data.userinfo!!
                        // A null nickname leaves the field empty with a hint; otherwise its
                        // toString() is written in, and the TextWatcher updates the counter.
                        if (userinfo.nickname == null) {
                            viewBinding.usernameEdit.setHint(getString(R.string.shurunicheng))
                        } else {
                            viewBinding.usernameEdit.setText(userinfo.nickname.toString())
                        }
                        if (userinfo.signature == null) {
                            viewBinding.signatureEdit.setHint(getString(R.string.add_sign))
                        } else {
                            viewBinding.signatureEdit.setText(userinfo.signature.toString())
                        }
                        // Loads the bundled default drawable when avatar is null, otherwise the
                        // avatar string, cropped to a circle in both cases.
                        Glide.with(getMContext())
                            .load(if (userinfo.avatar == null) R.drawable.head_def_img else userinfo.avatar.toString())
                            .apply(
                                RequestOptions
                                    .bitmapTransform(CircleCrop())
                            )
                            .into(viewBinding.headImg)
                    } else {
                        // message is force-unwrapped, so a failure response without a message
                        // throws here.
                        ToastUtils.showToast(getMContext(), result.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("message===={" + e.message + "}")
                    ToastUtils.showToast(getMContext(), getString(R.string.mine_data_error))
                }
            })
    }

    private fun selectImg() {
        // Opens the gallery for images only, with no camera tile, exactly one selection, and
        // direct return on a single pick. Cancelling does nothing.
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                // With max and min select set to 1 this loop normally runs once; if more items
                // arrived, imagePath and the preview would end on the last one.
                override fun onResult(result: ArrayList<LocalMedia>) {
                    for (media in result) {
                        // On Android Q and later realPath is used, on older versions path. The
                        // chosen value is what saveData later turns into a File.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            imagePath = media.realPath
                        } else {
                            imagePath = media.path
                        }
                        Glide.with(getMContext())
                            .load(imagePath)
                            .apply(
                                RequestOptions
                                    .bitmapTransform(CircleCrop())
                            )
                            .into(viewBinding.headImg)
                    }
                }

                override fun onCancel() {}
            })
    }

    /**
     * On success the stored token is set to null and pay_status to false, ActivityManager.exit()
     * is called, and then MainActivity is started with this activity's context.
     */
    private fun deleteAccount() {
        RequestClient.apiInstance
            .deleteAccount(token)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(result: BaseBean) {
                    if (result.code == 1) {
                        SPUtil.save(getMContext(), "apptoken", "apptoken_key", null)
                        SPUtil.save(getMContext(), "pay_status", "pay_status_key", false)
                        ActivityManager.exit()
                        MainActivity.startActivity(getMContext())
                    } else {
                        ToastUtils.showToast(getMContext(), result.message!!)
                    }
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("e========" + e.message)
                    ToastUtils.showToast(getMContext(), getString(R.string.logout_error))
                }
            })
    }

    /**
     * Validates the two text fields, then saves either with or without a new avatar, depending on
     * imagePath.
     */
    private fun saveData() {
        val userName = viewBinding.usernameEdit.text.toString()
        val signature = viewBinding.signatureEdit.text.toString()
        // isBlank rejects whitespace-only input too, so a name of "   " is refused before any
        // request or dialog is shown.
        if (userName.isBlank()) {
            ToastUtils.showToast(getMContext(), getString(R.string.shurunicheng))
            return
        }
        if (signature.isBlank()) {
            ToastUtils.showToast(getMContext(), getString(R.string.input_sign))
            return
        }
        // Shown only after validation passes. From here every path must cancel it in some
        // callback.
        loadDialog!!.show()

        if (!imagePath.isNullOrBlank()) {
            // 处理非空的情况
            val file = File(imagePath)
            // 创建RequestBody对象
            val requestBody: RequestBody =
                file.asRequestBody("multipart/form-data".toMediaTypeOrNull())

            // 创建MultipartBody.Part对象
            val filePart = MultipartBody.Part.createFormData("file", file.name, requestBody)

            // Sends the picked file as a multipart part named "file", using the file's own name.
            val apiInterface = RequestClient.apiInstance
            apiInterface.uploadHead(token, filePart)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : ObserverResult<BaseBean>() {
                    override fun onResult(result: BaseBean) {
                        if (result.code == 1) {
                            //上传成功
                            val url = result.data!!
                            val formBody = FormBody.Builder()
                                .add("avatar", url)
                                .add("nickname", userName)
                                .add("signature", signature)
                                .build()
                            // The profile update runs only after the upload succeeds, so a failed
                            // upload never changes the nickname or signature.
                            uploadData(formBody)
                        } else {
                            ToastUtils.showToast(getMContext(), result.message!!)
                            // On success uploadData's callbacks cancel the dialog when the profile
                            // request finishes.
                            loadDialog!!.cancel()
                        }
                    }

                    // An upload error ends the chain here, so the dialog must be cancelled here as
                    // well.
                    override fun onError(e: Throwable) {
                        LogUtils.e("message===={" + e.message + "}")
                        ToastUtils.showToast(getMContext(), getString(R.string.head_image_error))
                        loadDialog!!.cancel()
                    }
                })
        } else {
            // 处理空的情况
            val formBody = FormBody.Builder()
                .add("nickname", userName)
                .add("signature", signature)
                .build()
            uploadData(formBody)
        }
    }

    /**
     * Final step of both save paths. It posts the form and owns closing the dialog for them.
     */
    fun uploadData(formBody: FormBody) {
        val apiInterface = RequestClient.apiInstance
        apiInterface.setInfo(token, formBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : ObserverResult<BaseBean>() {
                override fun onResult(result: BaseBean) {
                    if (result.code == 1) {
                        // Success closes the screen. Failure keeps it open with the server message
                        // so the user can retry.
                        finish()
                    } else {
                        ToastUtils.showToast(getMContext(), result.message!!)
                    }
                    // Runs on both outcomes so the dialog never outlives the request.
                    loadDialog!!.cancel()
                }

                override fun onError(e: Throwable) {
                    LogUtils.e("message===={" + e.message + "}")
                    ToastUtils.showToast(getMContext(), getString(R.string.mine_data_edit_error))
                    loadDialog!!.cancel()
                }
            })
    }

    /**
     * Forwards the grant results to PermissionUtils, pairing with the request made from the avatar
     * click listener.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handlePermissionsResult(this, permissions, grantResults)
    }
}
