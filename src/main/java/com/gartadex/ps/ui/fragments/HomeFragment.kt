/*
 * Drives the home screen: a banner, a grid of video templates, a panel of feature buttons and a
 * four-column grid of recent DCIM photos. A feature tap is first logged through trackHomeClick,
 * then gated by checkPayAccess, which decides from the FunStatus and the isViVo flag whether
 * JudgeUtils.payJudge must approve. Image features then go through selectImg, and the picker
 * result is routed to the matching editing activity by that same FunStatus. The photo grid is
 * filled only by defaultViewStyle, which picks a file-name prefix, queries MediaStore through
 * loadImagesFromDCIM and animates the list height to fit. imageList is shared with imageAdapter,
 * so it is cleared and refilled in place and the adapter is notified after each change.
 */
package com.gartadex.ps.ui.fragments

import android.animation.ValueAnimator
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.base.lib_base.LibBaseFragment
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import com.bumptech.glide.Glide
import com.dravorio.easyphotos.EasyPhotos
import com.dravorio.easyphotos.callback.SelectCallback
import com.dravorio.easyphotos.models.album.entity.Photo
import com.umeng.analytics.MobclickAgent
import com.gartadex.ps.R
import com.gartadex.ps.beans.ImageBean
import com.gartadex.ps.databinding.FrgHomeLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEg
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.PermissionUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.UmengAnalytics
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gartadex.ps.tools.baserecycler.SizeUtils
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.ui.activitys.BlendingActivity
import com.gartadex.ps.ui.activitys.ClearMarkActivity
import com.gartadex.ps.ui.activitys.ClippingActivity
import com.gartadex.ps.ui.activitys.CloudMotionActivity
import com.gartadex.ps.ui.activitys.ColourActivity
import com.gartadex.ps.ui.activitys.CompressionActivity
import com.gartadex.ps.ui.activitys.CropActivity
import com.gartadex.ps.ui.activitys.FrameMoreActivity
import com.gartadex.ps.ui.activitys.ImageEditActivity
import com.gartadex.ps.ui.activitys.LongPuzzleActivity
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.ui.activitys.PhotoMusicVideoActivity
import com.gartadex.ps.ui.activitys.ResolutionActivity
import com.gartadex.ps.ui.activitys.StickerActivity
import com.gartadex.ps.ui.activitys.SuperResolutionActivity
import com.gartadex.ps.ui.activitys.TemplateActivity
import com.gartadex.ps.ui.activitys.TextModifyActivity
import com.gartadex.ps.ui.activitys.VideoExtractActivity
import com.gartadex.ps.ui.activitys.VideoFrameActivity
import com.gartadex.ps.ui.activitys.VideoModelActivity
import com.gartadex.ps.ui.activitys.WebActivity
import com.youth.banner.adapter.BannerImageAdapter
import com.youth.banner.holder.BannerImageHolder
import com.youth.banner.indicator.CircleIndicator
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import pub.devrel.easypermissions.EasyPermissions
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener
import java.io.File
import kotlin.math.ceil

class HomeFragment : LibBaseFragment() {

    /**
     * Key for each home feature. checkPayAccess uses it for pay gating and selectImg uses it to
     * route the picked image, so a new image feature needs a branch in both places.
     */
    enum class FunStatus {
        EDIT,
        BLEND,
        CROP,
        CLIP,
        MARK,
        COLOR,
        TEXT_MODIFY,
        LONG_PUZZLE,
        STICKER,
        RESOLUTION,
        SUPER_RESOLUTION,
        COMPRESSION,
        COLLAGE,
        TEMPLATE,
        VIDEO_MODEL,
        VIDEO_EXTRACT,
        VIDEO_FRAME,
        DYNAMIC_PHOTO,
        MUSIC_PHOTO
    }

    private var launchCount = 0
    /**
     * Chooses which gating table checkPayAccess applies; when false, initView also decides
     * freeImage's visibility from a stored flag.
     */
    private var isViVo = false
    /**
     * Backing list handed to imageAdapter by reference. It is changed in place (clear, then
     * addAll) so the adapter keeps seeing the same object, and notifyDataSetChanged has to follow
     * each change.
     */
    private val imageList = ArrayList<ImageBean>()
    private lateinit var imageAdapter: RecyclerAdapter<ImageBean>
    private lateinit var templateAdapter: RecyclerAdapter<Int>
    /**
     * Assigned in getLayoutId; every other member reads it, so none of them may run before the
     * view is inflated.
     */
    private lateinit var viewBinding: FrgHomeLayoutBinding

    /**
     * Inflates the binding and returns its root as the fragment's content view.
     */
    override fun getLayoutId(): View {
        viewBinding = FrgHomeLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initView()
    }

    private fun initView() {
        // freeImage is set only when isViVo is false; it follows the boolean stored under
        // command/command_key, which defaults to false and hides it.
        if (!isViVo) {
            val isClickPuzzle = SPUtil.getBoolean(mContext, "command", "command_key", false)
            viewBinding.freeImage.visibility = if (isClickPuzzle) View.VISIBLE else View.GONE
        }
        launchCount = SPUtil.getInt(mContext, "log_click", "log_click_key", 0)

        // setupImageRecyclerView only creates the adapter; the photo grid stays empty until
        // defaultViewStyle loads images after a tab tap.
        setupBanner()
        setupTemplateAdapter()
        setupFunctionClicks()
        setupImageRecyclerView()
    }

    private fun setupImageRecyclerView() {
        // 创建图片Adapter
        imageAdapter = object : RecyclerAdapter<ImageBean>(imageList) {
            // Each cell loads the bean's file path into its ImageView with Glide.
            override fun getLayoutIdType(itemType: Int): Int = R.layout.adapter_home_image_list

            override fun bindData(
                holder: RecyclerViewHolder,
                item: ImageBean,
                position: Int
            ) {
                val imageView = holder.findViewById<ImageView>(R.id.imageView)
                Glide.with(this@HomeFragment.mContext).load(item.path).into(imageView)
            }
        }
        // Tapping a photo opens the editor on that file directly, skipping the picker, but still
        // behind the EDIT pay check.
        imageAdapter.setOnItemClickListener { _, position ->
            if (!checkPayAccess(FunStatus.EDIT)) return@setOnItemClickListener
            val image = imageList[position].path!!
            ImageEditActivity.startActivity(mContext, image)
        }

        // Four columns here must match itemsPerRow in updateRecyclerViewHeight, which sizes the
        // list from the same count.
        val gridLayout = GridLayoutManager(mContext, 4)
        gridLayout.orientation = GridLayoutManager.VERTICAL

        viewBinding.imageRecyclerView.layoutManager = gridLayout
        viewBinding.imageRecyclerView.adapter = imageAdapter
    }

    /**
     * 从DCIM目录加载最近的12张图片
     */
    private fun loadImagesFromDCIM(prefix: String? = null): List<ImageBean> {
        // This local list shadows the field of the same name. The query fills only the local list,
        // and the caller copies it into the field. The result holds at most twelve images from
        // paths containing /DCIM/, newest first by DATE_ADDED. With prefix "ps_", the selection
        // becomes DATA LIKE '%/DCIM/%' AND DISPLAY_NAME LIKE 'ps_%'.
        val imageList = mutableListOf<ImageBean>()

        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )

        // Values go in as ? arguments through selectionArgs, so the prefix is bound rather than
        // spliced into the SQL text.
        val selectionBuilder = StringBuilder(MediaStore.Images.Media.DATA + " LIKE ?")
        val selectionArgs = mutableListOf("%/DCIM/%")

        // A null or empty prefix adds no name filter, so the camera tab, which passes "", gets
        // every DCIM image.
        if (!prefix.isNullOrEmpty()) {
            selectionBuilder.append(" AND ")
            selectionBuilder.append(MediaStore.Images.Media.DISPLAY_NAME)
            selectionBuilder.append(" LIKE ?")
            selectionArgs.add("$prefix%")
        }

        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        // A null cursor skips the use block and returns an empty list, which loadImagesAndAnimate
        // shows as the no-photo state.
        val cursor = requireActivity().contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            projection,
            selectionBuilder.toString(),
            selectionArgs.toTypedArray(),
            sortOrder
        )

        cursor?.use {
            val pathColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            val nameColumn = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

            var count = 0
            // Only added rows count toward the cap. A row with an empty path is skipped without
            // counting, so later rows can still fill the twelve slots.
            while (it.moveToNext() && count < 12) {
                val path = it.getString(pathColumn)
                val displayName = it.getString(nameColumn)
                if (!path.isNullOrEmpty()) {
                    imageList.add(ImageBean(path, displayName))
                    count++
                }
            }
        }

        return imageList
    }

    /**
     * 加载图片并以动画更新列表高度
     */
    private fun loadImagesAndAnimate(prefix: String) {
        // All three state views are hidden first, then exactly one is shown. permissionText
        // appears when the non-camera permissions are missing, noPhotoText when the query finds
        // nothing, and the grid otherwise. Without permission, imageList and the grid height are
        // left unchanged.
        viewBinding.noPhotoText.visibility = View.GONE
        viewBinding.imageRecyclerView.visibility = View.GONE
        viewBinding.permissionText.visibility = View.GONE

        if (EasyPermissions.hasPermissions(mContext, *Constants.notCameraPermissions)) {
            // 从DCIM加载图片
            val loadedImages = loadImagesFromDCIM(prefix)

            // When nothing is found, imageList is emptied and the no-photo text shows. The height
            // is computed from imageList.size.
            if (loadedImages.isEmpty()) {
                imageList.clear()
                viewBinding.noPhotoText.visibility = View.VISIBLE
                viewBinding.imageRecyclerView.visibility = View.GONE
            } else {
                viewBinding.noPhotoText.visibility = View.GONE
                viewBinding.imageRecyclerView.visibility = View.VISIBLE
                imageList.clear()
                imageList.addAll(loadedImages)
            }
            // This runs in both branches, so emptying the list also clears the stale cells.
            imageAdapter.notifyDataSetChanged()
            // With zero photos, the row count is coerced to 1, so even the hidden grid is sized
            // for one row.
            updateRecyclerViewHeight(imageList.size)
        } else {
            viewBinding.permissionText.visibility = View.VISIBLE
        }
    }

    /**
     * 以动画更新RecyclerView高度
     */
    private fun updateRecyclerViewHeight(imageCount: Int) {
        // The target height assumes square cells: the screen width minus 8dp, split across four
        // columns, times the row count. Example: a 1080px screen where 8dp is 24px, with 7 images,
        // gives rows = ceil(7/4) = 2, itemWidth = (1080 − 24) / 4 = 264, and a target of 528px.
        val itemsPerRow = 4
        val rows = ceil(imageCount.toDouble() / itemsPerRow).toInt().coerceAtLeast(1)

        val spacing = SizeUtils.dp2px(8f)
        val screenWidth = resources.displayMetrics.widthPixels
        val itemWidth = (screenWidth - spacing) / itemsPerRow
        val targetHeight = itemWidth * rows

        val currentHeight = viewBinding.imageRecyclerView.height
        // Before the first layout the height reads 0, so the animation starts at the target and
        // simply sets it instead of growing from zero.
        val startHeight = if (currentHeight > 0) currentHeight else targetHeight

        val animator = ValueAnimator.ofInt(startHeight, targetHeight)
        animator.duration = 300
        // Each frame writes the animated value into layoutParams and reassigns them, which asks
        // the view to lay out again at the new height.
        animator.addUpdateListener { animation ->
            val params = viewBinding.imageRecyclerView.layoutParams
            params.height = animation.animatedValue as Int
            viewBinding.imageRecyclerView.layoutParams = params
        }
        animator.start()
    }

    private fun setupBanner() {
        viewBinding.homeBanner.apply {
            // Pages are drawable resource ids from Constants.imageList, and Glide loads each id
            // into the holder's image view.
            setAdapter(object : BannerImageAdapter<Int>(Constants.imageList) {
                override fun onBindView(
                    holder: BannerImageHolder,
                    data: Int,
                    position: Int,
                    size: Int
                ) {
                    Glide.with(holder.itemView).load(data).into(holder.imageView)
                }
            })
            // Registers the banner as an observer of the host activity's lifecycle.
            addBannerLifecycleObserver(requireActivity())
            setIndicator(CircleIndicator(mContext))
            setOnBannerListener { _, position ->
                when (position) {
                    1 -> {
                        if (!checkPayAccess(FunStatus.EDIT)) return@setOnBannerListener
                        selectImg(FunStatus.EDIT)
                    }
                    2 -> {
                        if (!checkPayAccess(FunStatus.CLIP)) return@setOnBannerListener
                        selectImg(FunStatus.CLIP)
                    }
                    3 -> {
                        // With no status, checkPayAccess asks payJudge when isViVo is false and
                        // returns true when it is set.
                        if (!checkPayAccess()) return@setOnBannerListener
                        // The frame screen opens only when the permission check returns true.
                        // Nothing here retries afterwards, so after granting, the user has to tap
                        // again.
                        if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                            FrameMoreActivity.startActivity(mContext)
                        }
                    }
                }
            }
        }
    }

    private fun setupTemplateAdapter() {
        // Cells show Constants.videoImageList. A click uses the same position to index
        // Constants.videoNameList, so the two lists must stay aligned in order and length.
        templateAdapter = object : RecyclerAdapter<Int>(Constants.videoImageList) {
            override fun getLayoutIdType(itemType: Int): Int = R.layout.adapter_home_function

            override fun bindData(
                holder: RecyclerViewHolder,
                item: Int,
                position: Int
            ) {
                Glide.with(this@HomeFragment.mContext).load(item)
                    .into(holder.findViewById<ImageView>(R.id.adapterImage))
            }
        }

        templateAdapter.setOnItemClickListener { _, position ->
            if (!checkPayAccess(FunStatus.VIDEO_MODEL)) return@setOnItemClickListener
            if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                VideoModelActivity.startActivity(
                    mContext, Constants.videoNameList[position]
                )
            }
        }

        // Two template columns, set up through RecyUtils instead of a manual GridLayoutManager.
        RecyUtils.setGridLayoutManager(viewBinding.recyclerView, mContext, 2)
        viewBinding.recyclerView.adapter = templateAdapter
    }

    private fun setupFunctionClicks() {
        // Each entry shares one handler: log the event by status, check payment, then pick an
        // image and let selectImg route it. A status added here also needs a branch in
        // trackHomeClickByStatus and in selectImg's result; otherwise the tap is not logged or the
        // picked image is dropped.
        val gatedFunctions = mapOf<ViewGroup, FunStatus>(
            viewBinding.function3Click to FunStatus.BLEND,
            viewBinding.function4Click to FunStatus.CROP,
            viewBinding.function6Click to FunStatus.CLIP,
            viewBinding.function7Click to FunStatus.MARK,
            viewBinding.function8Click to FunStatus.COLOR,
            viewBinding.function9Click to FunStatus.TEXT_MODIFY,
            viewBinding.function11Click to FunStatus.LONG_PUZZLE,
            viewBinding.stickerClick to FunStatus.STICKER,
            viewBinding.function13Click to FunStatus.SUPER_RESOLUTION,
            viewBinding.function14Click to FunStatus.RESOLUTION,
            viewBinding.function16Click to FunStatus.COMPRESSION,
            viewBinding.dynamicPhotoClick to FunStatus.DYNAMIC_PHOTO
        )

        viewBinding.messageClick.setOnClickListener {
            trackHomeClick("home_click_message", "消息")
            val messageDialog = PopUpDialog.matchWidthDialog(mContext, R.layout.popup_message, Gravity.BOTTOM)
            val contactLayout = messageDialog.findViewById<ConstraintLayout>(R.id.h5Layout)
            // isOk is read once, when the dialog is built. The contact row is hidden for a paid
            // user whose good_key value is "2", and the h5 button checks this captured value.
            val isOk = SPUtil.getBoolean(mContext, "pay_status", "pay_status_key", false)
            if (isOk && "2" == SPUtil.getString(mContext, "good_key", "good_key")) {
                contactLayout.visibility = View.GONE
            }
            messageDialog.findViewById<ImageView>(R.id.backClick).setOnClickListener {
                messageDialog.cancel()
            }
            messageDialog.findViewById<Button>(R.id.h5Click).setOnClickListener {
                // Users who have not paid only get a toast; the chat page opens after a
                // confirmation dialog.
                if (!isOk) {
                    ToastUtils.showToast(mContext, "成为会员即可解锁VIP专属服务特权")
                } else {
                    showCustomerServiceConfirm {
                        WebActivity.startActivity(
                            mContext,
                            "https://im.example/web/im?cptid=YOUR_CPTID&oid=YOUR_OID",
                            "专属客服"
                        )
                    }
                }
            }
            // This button has no payment check. After confirmation it builds an
            // open-customer-service-chat request and sends it through an API created for the given
            // app id.
            messageDialog.findViewById<Button>(R.id.wxClick).setOnClickListener {
                showCustomerServiceConfirm {
                    val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
                    val req = WXOpenCustomerServiceChat.Req()
                    req.corpId = "YOUR_CORP_ID"
                    req.url = "https://work.weixin.qq.com/kfid/YOUR_KFID"
                    api.sendReq(req)
                }
            }
            messageDialog.show()
        }

        viewBinding.function1Click.setOnClickListener {
            trackHomeClick("home_click_edit", "图片编辑")
            if (!checkPayAccess(FunStatus.EDIT)) return@setOnClickListener
            selectImg(FunStatus.EDIT)
        }

        viewBinding.function12Click.setOnClickListener {
            trackHomeClick("home_click_video_frame", "视频抽帧")
            // VIDEO_FRAME needs a video rather than an image, so it goes to selectVideo instead of
            // selectImg.
            if (!checkPayAccess(FunStatus.VIDEO_FRAME)) return@setOnClickListener
            selectVideo()
        }

        viewBinding.musicPhotoClick.setOnClickListener {
            trackHomeClick("home_click_music_photo", "音乐照片")
            if (!checkPayAccess(FunStatus.MUSIC_PHOTO)) return@setOnClickListener
            PhotoMusicVideoActivity.startActivity(mContext)
        }

        // One listener is registered per view, and the status captured for each entry drives
        // logging, gating and routing.
        gatedFunctions.forEach { (view, status) ->
            view.setOnClickListener {
                trackHomeClickByStatus(status)
                if (!checkPayAccess(status)) return@setOnClickListener
                selectImg(status)
            }
        }

        // MARK is reachable both from function7Click through the map and from this button, each
        // logged under its own event id.
        viewBinding.function15Click.setOnClickListener {
            trackHomeClick("home_click_clear_mark", "去水印")
            if (!checkPayAccess(FunStatus.MARK)) return@setOnClickListener
            selectImg(FunStatus.MARK)
        }

        viewBinding.function17Click.setOnClickListener {
            trackHomeClick("home_click_extract", "视频提取")
            if (!checkPayAccess(FunStatus.VIDEO_EXTRACT)) return@setOnClickListener
            VideoExtractActivity.startActivity(mContext)
        }

        viewBinding.myProjectClick.setOnClickListener {
            trackHomeClick("home_click_my_project", "我的项目")
            // Each tab reloads the grid only when permission is held; the number passed chooses
            // the name prefix in defaultViewStyle.
            if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                defaultViewStyle(1)
            }
        }

        viewBinding.cameraClick.setOnClickListener {
            trackHomeClick("home_click_camera", "相机")
            if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                defaultViewStyle(2)
            }
        }

        viewBinding.function10Click.setOnClickListener {
            trackHomeClick("home_click_frame", "相框模板")
            if (!checkPayAccess()) return@setOnClickListener
            if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                FrameMoreActivity.startActivity(mContext)
            }
        }

        // COLLAGE is a free entry without the isViVo flag and not in the ViVo pay list, so
        // checkPayAccess returns true either way and only the permission check can stop this.
        viewBinding.function2Click.setOnClickListener {
            trackHomeClick("home_click_collage", "图片拼接")
            if (!checkPayAccess(FunStatus.COLLAGE)) return@setOnClickListener
            if (PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
                // Up to nine photos are picked and handed straight to the puzzle screen, which
                // writes to Constants.outPutPath under request code 103.
                EasyPhotos.createAlbum(this, false, GlideEg.getInstance())
                    .setCount(9)
                    .setPuzzleMenu(false)
                    .setFileProviderAuthority("com.gartadex.ps.fileProvider")
                    .start(object : SelectCallback() {
                        override fun onResult(
                            photos: ArrayList<Photo>?,
                            isOriginal: Boolean
                        ) {
                            EasyPhotos.startPuzzleWithPhotos(
                                requireActivity(), photos, Constants.outPutPath,
                                "AlbumBuilder", 103, false, GlideEg.getInstance()
                            )
                        }
                    })
            }
        }

        viewBinding.function5Click.setOnClickListener {
            trackHomeClick("home_click_template", "拼图模板")
            // TEMPLATE is also a free entry and not in the ViVo list, so this check passes in both
            // modes.
            if (!checkPayAccess(FunStatus.TEMPLATE)) return@setOnClickListener
            TemplateActivity.startActivity(mContext)
        }

        viewBinding.moreClick.setOnClickListener {
            trackHomeClick("home_click_more", "更多")
            // Same gate as the frame button: with no status, only payJudge decides, and only when
            // isViVo is false.
            if (!checkPayAccess()) return@setOnClickListener
            FrameMoreActivity.startActivity(mContext)
        }

        viewBinding.settingClick.setOnClickListener {
            trackHomeClick("home_click_setting", "设置")
            // Payment status is read at tap time: a paid user gets a toast, anyone else is sent to
            // PayActivity.
            val isPay = SPUtil.getBoolean(mContext, "pay_status", "pay_status_key", false)
            if (isPay) {
                ToastUtils.showToast(mContext, "恭喜您已经成为尊贵的VIP")
            } else {
                PayActivity.startActivity(mContext)
            }
        }
    }

    /**
     * ViVo 版本下需要支付判断的功能。
     */
    private fun isVivoPayRequired(status: FunStatus): Boolean {
        // With isViVo set, only these five features need payment; every other status, and a null
        // status, is open.
        return when (status) {
            FunStatus.CLIP,
            FunStatus.MARK,
            FunStatus.COLOR,
            FunStatus.SUPER_RESOLUTION,
            FunStatus.TEXT_MODIFY -> true
            else -> false
        }
    }

    private fun isNonVivoFreeEntry(status: FunStatus): Boolean {
        // Without the isViVo flag, collage and template skip the pay check.
        return status == FunStatus.COLLAGE || status == FunStatus.TEMPLATE
    }

    private fun isNonVivoExportOnlyEntry(status: FunStatus): Boolean {
        // Without the isViVo flag, these video and photo-motion features also skip the pay check
        // here.
        return status == FunStatus.VIDEO_MODEL ||
                status == FunStatus.VIDEO_EXTRACT ||
                status == FunStatus.VIDEO_FRAME ||
                status == FunStatus.DYNAMIC_PHOTO ||
                status == FunStatus.MUSIC_PHOTO
    }

    private fun checkPayAccess(status: FunStatus? = null): Boolean {
        // Without the isViVo flag, the free and export-only sets pass, and any other status, or
        // null, is decided by payJudge. With the flag, only isVivoPayRequired statuses ask
        // payJudge. Example: CLIP without the flag goes to payJudge; COLLAGE returns true in both
        // modes; a null status returns true under ViVo.
        if (!isViVo) {
            if (status != null && (isNonVivoFreeEntry(status) || isNonVivoExportOnlyEntry(status))) {
                return true
            }
            return JudgeUtils.payJudge(mContext)
        }
        if (status != null && isVivoPayRequired(status)) {
            return JudgeUtils.payJudge(mContext)
        }
        return true
    }

    private fun trackHomeClick(eventId: String, functionName: String) {
        // Single route for home analytics: every click sends an event id and a readable feature
        // name.
        UmengAnalytics.trackHomeFunctionClick(mContext, eventId, functionName)
    }

    private fun trackHomeClickByStatus(status: FunStatus) {
        // Maps a status from gatedFunctions to its event. Statuses without a branch send nothing
        // here; their buttons call trackHomeClick themselves.
        when (status) {
            FunStatus.CLIP -> trackHomeClick("home_click_clip", "AI抠图")
            FunStatus.MARK -> trackHomeClick("home_click_mark", "消除笔")
            FunStatus.COLOR -> trackHomeClick("home_click_color", "老照片修复")
            FunStatus.SUPER_RESOLUTION -> trackHomeClick("home_click_super_resolution", "超分辨率")
            FunStatus.TEXT_MODIFY -> trackHomeClick("home_click_text_modify", "文字修改")
            FunStatus.BLEND -> trackHomeClick("home_click_blend", "图片融合")
            FunStatus.CROP -> trackHomeClick("home_click_crop", "图片裁剪")
            FunStatus.LONG_PUZZLE -> trackHomeClick("home_click_long_puzzle", "长图拼接")
            FunStatus.STICKER -> trackHomeClick("home_click_sticker", "照片贴图")
            FunStatus.RESOLUTION -> trackHomeClick("home_click_resolution", "分辨率调节")
            FunStatus.COMPRESSION -> trackHomeClick("home_click_compression", "图片压缩")
            FunStatus.DYNAMIC_PHOTO -> trackHomeClick("home_click_dynamic_photo", "动态照片")
            else -> Unit
        }
    }

    /**
     * @param status 1:表示点击了我的项目, 2:表示点击了相机, 其他表示默认状态
     */
    private fun defaultViewStyle(status: Int) {
        // Both tabs are reset to the default background and unselected, then the chosen one is
        // marked. 1 selects my projects with prefix "ps_", 2 selects the camera with "" (every
        // DCIM image), and any other value leaves both unselected and loads with "". The grid is
        // made visible here, but loadImagesAndAnimate hides all three views again and sets the
        // final state.
        viewBinding.imageRecyclerView.visibility = View.VISIBLE
        viewBinding.permissionText.visibility = View.GONE

        viewBinding.myProjectClick.setBackgroundResource(R.drawable.home_tab_default)
        viewBinding.cameraClick.setBackgroundResource(R.drawable.home_tab_default)
        viewBinding.myProjectClick.isSelected = false
        viewBinding.cameraClick.isSelected = false

        var prefix = ""
        when (status) {
            1 -> {
                viewBinding.myProjectClick.setBackgroundResource(R.drawable.home_tab_select)
                viewBinding.myProjectClick.isSelected = true
                prefix = "ps_"
            }
            2 -> {
                viewBinding.cameraClick.setBackgroundResource(R.drawable.home_tab_select)
                viewBinding.cameraClick.isSelected = true
                prefix = ""
            }
        }
        loadImagesAndAnimate(prefix)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart("HomeFragment")
        // Only visibility is adjusted, from whatever imageList already holds; nothing is queried
        // again, so the grid shows the last loaded set. With permission but nothing loaded yet,
        // noPhotoText appears. Without permission, nothing is changed.
        if (EasyPermissions.hasPermissions(mContext, *Constants.notCameraPermissions)) {
            viewBinding.myProjectClick.isSelected = true
            viewBinding.permissionText.visibility = View.GONE
            viewBinding.noPhotoText.visibility = View.GONE
            viewBinding.imageRecyclerView.visibility = View.GONE

            if (imageList.isEmpty()) {
                viewBinding.noPhotoText.visibility = View.VISIBLE
                viewBinding.imageRecyclerView.visibility = View.GONE
            } else {
                viewBinding.noPhotoText.visibility = View.GONE
                viewBinding.imageRecyclerView.visibility = View.VISIBLE
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the analytics page that onResume started, so the two calls stay paired.
        MobclickAgent.onPageEnd("HomeFragment")
    }

    private fun selectVideo() {
        // 视频选择
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofVideo())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .isDirectReturnSingle(true)
            .isEmptyResultReturn(false)
            .setImageSpanCount(4)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Only the first result is used. The real path is preferred, falling back to
                    // availablePath when it is null or empty, and cancel does nothing.
                    result.firstOrNull()?.let { media ->
                        // 优先使用真实路径，为空时使用可用路径
                        val videoPath = media.realPath?.takeIf { it.isNotEmpty() } ?: media.availablePath
                        VideoFrameActivity.startActivity(mContext, videoPath)
                    }
                }

                override fun onCancel() {}
            })
    }

    private fun selectImg(status: FunStatus) {
        // If the permission check fails, the picker is not opened and the tap has no further
        // effect here.
        if (!PermissionUtils.checkAndRequestPermissions(requireActivity(), Constants.notCameraPermissions, 0)) {
            return
        }
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setCompressEngine(CompressFileEngine { context, source, call ->
                Luban.with(context).load(source)
                    .ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {}

                        // Reports the compressed file's absolute path back to the picker for that
                        // source.
                        override fun onSuccess(source: String, compressFile: File) {
                            call?.onCallback(source, compressFile.absolutePath)
                        }

                        // On failure the source is still reported, with a null compressed path.
                        override fun onError(source: String, e: Throwable) {
                            call?.onCallback(source, null)
                        }
                    }).launch()
            })
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .isDirectReturnSingle(true)
            .isEmptyResultReturn(false)
            .setImageSpanCount(4)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    result.firstOrNull()?.let { media ->
                        // 优先使用真实路径，为空时使用可用路径
                        val path = media.realPath?.takeIf { it.isNotEmpty() } ?: media.availablePath
                        // Routes by the status passed to selectImg. Statuses without a screen here
                        // (COLLAGE, TEMPLATE, the video ones, MUSIC_PHOTO) fall into else, and the
                        // selection is dropped.
                        when (status) {
                            FunStatus.EDIT -> ImageEditActivity.startActivity(mContext, path)
                            FunStatus.BLEND -> BlendingActivity.startActivity(mContext, path)
                            FunStatus.CROP -> CropActivity.startActivity(mContext, path)
                            FunStatus.CLIP -> ClippingActivity.startActivity(mContext, path)
                            FunStatus.MARK -> ClearMarkActivity.startActivity(mContext, path)
                            FunStatus.COLOR -> ColourActivity.startActivity(mContext, path)
                            FunStatus.TEXT_MODIFY -> TextModifyActivity.startActivity(mContext, path)
                            FunStatus.LONG_PUZZLE -> LongPuzzleActivity.startActivity(mContext, path)
                            FunStatus.STICKER -> StickerActivity.startActivity(mContext, path)
                            FunStatus.RESOLUTION -> ResolutionActivity.startActivity(mContext, path)
                            FunStatus.SUPER_RESOLUTION -> SuperResolutionActivity.startActivity(mContext, path)
                            FunStatus.COMPRESSION -> CompressionActivity.startActivity(mContext, path)
                            FunStatus.DYNAMIC_PHOTO -> CloudMotionActivity.startActivity(mContext, path)
                            else -> Unit
                        }
                    }
                }

                override fun onCancel() {}
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Every result goes to PermissionUtils whatever the requestCode is; the action that asked
        // is not resumed from here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        PermissionUtils.handlePermissionsResult(
            requireActivity(), permissions, grantResults
        )
    }

    private fun showCustomerServiceConfirm(onConfirm: () -> Unit) {
        // Runs onConfirm only from the positive button; the negative button has no listener and
        // just closes the dialog.
        AlertDialog.Builder(requireContext())
            .setTitle("提示")
            .setMessage("是否跳转到客服？")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ -> onConfirm() }
            .show()
    }

}
