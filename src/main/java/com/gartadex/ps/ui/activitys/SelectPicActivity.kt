/*
 * Lets the user pick exactly the number of gallery photos given in the SIZE extra, then returns
 * their paths to the caller. Image paths come from MediaStore and fill a four-column grid. Tapping
 * a grid image appends it to a horizontal strip of selected images. Both adapters are kept in step
 * through the selected count, and the done button returns the list only when that count matches.
 */
package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.base.lib_base.LibBaseActivity
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.adapter.GalleryImageAdapter
import com.gartadex.ps.adapter.SelectedImageAdapter
import com.gartadex.ps.databinding.ActSelectPicLayoutBinding
import com.luck.picture.lib.utils.ToastUtils
import java.io.Serializable

class SelectPicActivity : LibBaseActivity() {

    /**
     * Assigned in getLayoutId and read throughout onBaseCreate, so getLayoutId has to run first or
     * the lateinit access throws.
     */
    private lateinit var viewBinding: ActSelectPicLayoutBinding

    private lateinit var selectedAdapter: SelectedImageAdapter
    private lateinit var galleryAdapter: GalleryImageAdapter

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        setStatusBar()

        // A missing extra gives 0, so no tap is ever accepted and done succeeds at once with an
        // empty list.
        val mSize = intent.getIntExtra("SIZE", 0)

        viewBinding.hintText.text = "请选择 $mSize 张照片"

        // 初始化 Adapter
        selectedAdapter = SelectedImageAdapter {
            // Runs when the selected adapter reports a change and rereads its size, so the gallery
            // sees the new count.
            galleryAdapter.setSelectedCount(selectedAdapter.getAll().size) // 同步已选数量

        }

        galleryAdapter = GalleryImageAdapter(mSize) { imagePath ->
            // 点击相册图片 -> 如果没超过 mSize，就加入已选列表
            if (selectedAdapter.getAll().size < mSize) {
                selectedAdapter.addImage(imagePath)
                galleryAdapter.setSelectedCount(selectedAdapter.getAll().size) // 更新已选数量
                viewBinding.recyclerSelected.smoothScrollToPosition(selectedAdapter.getAll().size - 1)
            }
        }

        // RecyclerView (画廊)
        viewBinding.recyclerGallery.layoutManager = GridLayoutManager(mContext, 4)
        viewBinding.recyclerGallery.adapter = galleryAdapter

        // 加载所有相册图片
        val galleryList = loadGalleryImages(mContext)
        galleryAdapter.setData(galleryList)

        // RecyclerView (已选中)
        viewBinding.recyclerSelected.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
        viewBinding.recyclerSelected.adapter = selectedAdapter

        viewBinding.btnDone.setOnClickListener {
            // Needs an exact match, so with fewer than mSize chosen the hint is shown again as a
            // toast and the screen stays open.
            if (mSize != selectedAdapter.getAll().size){
                ToastUtils.showToast(mContext, "请选择 $mSize 张照片")
            }else {
                val intent =Intent()
                // The caller reads the paths back from the REQUEST_DATA extra.
                intent.putExtra("REQUEST_DATA", selectedAdapter.getAll() as Serializable)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        viewBinding.backClick.setOnClickListener {
            finish()
        }

    }

    // 通过 MediaStore 查询相册图片路径，按添加时间倒序
    fun loadGalleryImages(context: Context): List<String> {
        val imageList = mutableListOf<String>()
        val uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        // Newest images first.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        // A null cursor leaves the list empty, and use closes the cursor after reading.
        context.contentResolver.query(uri, projection, null, null, sortOrder)?.use { cursor ->
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            while (cursor.moveToNext()) {
                val imagePath = cursor.getString(columnIndex)
                imageList.add(imagePath)
            }
        }
        return imageList
    }

    override fun getLayoutId(): View {
        viewBinding = ActSelectPicLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }
}
