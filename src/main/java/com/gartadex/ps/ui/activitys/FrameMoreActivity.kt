/*
 * Shows a tabbed, two-column grid of frame drawables and opens a single-image gallery picker when
 * a frame is tapped. Choosing a tab sets tabItemPosition and refills modelImageList, which the
 * grid adapter reads in place. Tapping a frame must first pass a permission check and
 * JudgeUtils.payJudge. Then PictureSelector returns one image, compressed by Luban when large
 * enough, and ModelActivity starts with the frame drawable, the current tab index and the image
 * path.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseActivity
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActMoreLayoutBinding
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.style.PictureSelectorStyle
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.GlideEngine
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.PermissionUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import java.io.File
import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

class FrameMoreActivity : LibBaseActivity() {

    companion object {
        /**
         * Needs only a Context, so any caller can open the screen without passing extras.
         */
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, FrameMoreActivity::class.java))
        }
    }

    private lateinit var viewBinding: ActMoreLayoutBinding

    /**
     * Index of the selected tab, 0 to 5, in the order of the labels in setupTabs. It selects the
     * list in initData and is also passed to ModelActivity.
     */
    private var tabItemPosition = 0

    /**
     * The same ArrayList instance is given to moreAdapter, so initData clears and refills it in
     * place rather than replacing it.
     */
    private var modelImageList: ArrayList<Int> = ArrayList()

    private lateinit var moreAdapter: RecyclerAdapter<Int>

    override fun getLayoutId(): View {
        viewBinding = ActMoreLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * initView must run before initData, because initData calls notifyDataSetChanged on the
     * lateinit moreAdapter. The tabs are added before the selection listener, so adding the first
     * tab does not trigger initData early.
     */
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this)
            .init()
        setStatusBar()
        setupTabs()
        initView()
        initData()
    }

    private fun initView() {
        viewBinding.backClick.setOnClickListener { this.finish() }
        moreAdapter = object : RecyclerAdapter<Int>(modelImageList) {
            override fun bindData(holder: RecyclerViewHolder?, item: Int, position: Int) {
                // The item is loaded as a resource id. The !! throws if the holder is null.
                Glide.with(mContext)
                    .load(item)
                    .into(holder?.findViewById(R.id.adapterImage)!!)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_more
            }
        }
        // Lays the frames out in a grid two columns wide.
        RecyUtils.setGridLayoutManager(viewBinding.recyclerView,mContext,2)
        viewBinding.recyclerView.adapter = moreAdapter
        // If permissions are not yet granted, the check returns false and this tap does nothing
        // more. The user has to tap again after granting.
        moreAdapter.setOnItemClickListener { _,
                                             pos ->
            if (PermissionUtils.checkAndRequestPermissions(this, Constants.notCameraPermissions, 0)) {
                if (JudgeUtils.payJudge(mContext)) {
                    // This passes the list entry itself, the drawable value, not its index.
                    // selectImg names it frameDrawableId, and ModelActivity receives that value.
                    selectImg(modelImageList[pos])
                }
            }
        }

    }

    private fun initData() {
        // For a position outside 0 to 5 the list stays empty and the grid is cleared.
        modelImageList.clear()
        when (tabItemPosition) {
            0 -> {
                modelImageList.addAll(Constants.festivalModelList)
            }
            1 -> {
                modelImageList.addAll(Constants.cuteModelList)
            }
            2 -> {
                modelImageList.addAll(Constants.interestModelList)
            }
            3 -> {
                modelImageList.addAll(Constants.polaroidModelList)
            }
            4 -> {
                modelImageList.addAll(Constants.atmosphereModelList)
            }
            5 -> {
                modelImageList.addAll(Constants.insModelList)
            }
        }
        moreAdapter.notifyDataSetChanged()
    }

    private fun setupTabs() {
        // The label order must match the when branches in initData, because the tab position is
        // used directly as the list index.
        val list = arrayListOf("节日", "可爱", "兴趣", "拍立得", "氛围", "ins")
        for (i in 0 until list.size) {
            val text = list[i]
            viewBinding.tabLayout.addTab(viewBinding.tabLayout.newTab().setText(text))
        }
        // Reload the model list whenever another tab is selected
        viewBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The !! throws if the listener receives a null tab.
                tabItemPosition = tab!!.position
                initData()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun selectImg(frameDrawableId: Int) {
        PictureSelector.create(this)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(GlideEngine.createGlideEngine())
            .setSelectorUIStyle(PictureSelectorStyle())
            .setMaxSelectNum(1)
            .setMinSelectNum(1)
            .setCompressEngine(CompressFileEngine { context,
                                                    source,
                                                    call ->
                Luban.with(context)
                    .load(source)
                    .ignoreBy(100)
                    .setCompressListener(object : OnNewCompressListener {
                        override fun onStart() {

                        }

                        override fun onSuccess(
                            source: String?,
                            compressFile: File?
                        ) {
                            // The !! throws if Luban reports success without a file.
                            call?.onCallback(source, compressFile!!.absolutePath)
                        }

                        override fun onError(
                            source: String?,
                            e: Throwable?
                        ) {
                            // On failure a null compressed path is handed back to the picker for
                            // this source.
                            call?.onCallback(source, null)
                        }
                    }).launch()
            })
            .setImageSpanCount(4)
            .isEmptyResultReturn(false)
            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .isDirectReturnSingle(true)
            .isDisplayCamera(false)
            .isSelectZoomAnim(true)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) {
                    // Because setMaxSelectNum is 1, this loop starts ModelActivity at most once
                    // per pick.
                    for (media in result) {
                        // A non-empty realPath is preferred. For example, an empty realPath falls
                        // through to availablePath.
                        val path = if (media.realPath != null && media.realPath.isNotEmpty()) {
                            media.realPath
                        } else {
                            media.availablePath
                        }
                        // tabItemPosition is read when the result arrives, not when the frame was
                        // tapped.
                        ModelActivity.startActivity(mContext, frameDrawableId, tabItemPosition, path)
                    }

                }

                // Cancelling the picker leaves the screen unchanged.
                override fun onCancel() {

                }
            })
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Every result is forwarded to PermissionUtils regardless of requestCode.
        PermissionUtils.handlePermissionsResult(this, permissions, grantResults)
    }
}
