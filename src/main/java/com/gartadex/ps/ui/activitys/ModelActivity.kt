/*
 * Lets the user lay a chosen frame image over a photo, then save the combined view as a PNG and
 * share it. The starting intent gives the photo path, a first frame drawable id and a tab index.
 * The tab index picks which pair of Constants lists fills imageList, the thumbnail strip, and
 * modelList, the full frames; both are read by the same position. onBaseCreate runs initView
 * before initData, because initData notifies the adapter that initView creates, and initDialog
 * builds the save dialog whose image view and share buttons the save click relies on.
 */
package com.gartadex.ps.ui.activitys

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope

import com.base.lib_base.LibBaseActivity
import com.base.lib_base.LibBaseFragment
import com.base.lib_base.tools.ToastUtils
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import com.gartadex.ps.R
import com.gartadex.ps.databinding.ActModelLayoutBinding
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.DateUtils
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.ShareUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gartadex.ps.tools.dialog.PopUpDialog
import com.gartadex.ps.ui.fragments.ModelFragment

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *<pre>
 * @Package:        com.gartadex.ps.ui.activitys
 * @ClassName:      ModelActivity
 *
 * @Description:
 *
 * 模板制作页
 *
 *
 */
class ModelActivity :LibBaseActivity(){

    private val tabArray = ArrayList<LibBaseFragment>()

    /**
     * Built in initView over the imageList instance itself, so filling that list later and calling
     * notifyDataSetChanged is enough to refresh the strip.
     */
    private lateinit var modelAdapter: RecyclerAdapter<Int>

    lateinit var viewBinding: ActModelLayoutBinding

    //原始传递过来的选中位置
    private var frameDrawableId = 0
    /**
     * File path of the photo to be framed; initView decodes it once into bgImage.
     */
    private var path:String = ""

    private var backDialog:Dialog ?= null
    /**
     * Created in initDialog and shown only after a successful save; its image view is assigned to
     * saveImageView.
     */
    var saveDialog: Dialog?=null
    lateinit var saveImageView: ImageView

    /**
     * Full-size frame drawable ids; a click on thumbnail position p shows modelList[p], so this
     * list must be at least as long as imageList and in the same order.
     */
    private var modelList = ArrayList<Int>()
    private var imageList = ArrayList<Int>()

    /**
     * Set only after a save succeeds; the share buttons read it with !!, which relies on the
     * dialog being shown only once this has a value.
     */
    var savePath:String? = null

    companion object {
        /**
         * The extras keys must match those read in initView and initData. frameDrawableId is passed on as
         * a drawable resource id.
         */
        fun startActivity(context: Context,frameDrawableId:Int,tabItem:Int,path:String) {
            val intent = Intent(context, ModelActivity::class.java)
            intent.putExtra("IMG_POS",frameDrawableId)
            intent.putExtra("TAB_ITEM",tabItem)
            intent.putExtra("PATH",path)
            context.startActivity(intent)
        }
    }

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        initView()
        initData()
        initDialog()
    }

    /**
     * tabItem values 0 to 5 each load one pair of lists; any other value, including a missing
     * extra that defaults to 0 only when absent, falls through every branch and leaves both lists
     * empty. Clearing first keeps the lists from holding entries twice.
     */
    private fun initData() {
        val tabItem = intent.getIntExtra("TAB_ITEM",0)
        modelList.clear()
        imageList.clear()
        when(tabItem){
            0 -> {
                modelList.addAll(Constants.festivalModelList)
                imageList.addAll(Constants.festivalList)
            }
            1 -> {
                modelList.addAll(Constants.cuteModelList)
                imageList.addAll(Constants.cuteList)
            }
            2 -> {
                modelList.addAll(Constants.interestModelList)
                imageList.addAll(Constants.interestList)
            }
            3 -> {
                modelList.addAll(Constants.polaroidModelList)
                imageList.addAll(Constants.polaroidList)
            }
            4 -> {
                modelList.addAll(Constants.atmosphereModelList)
                imageList.addAll(Constants.atmosphereList)
            }
            5 -> {
                modelList.addAll(Constants.insModelList)
                imageList.addAll(Constants.insList)
            }
        }

        // Needed because the adapter was handed imageList while it was still empty.
        modelAdapter.notifyDataSetChanged()

    }

    private fun initView() {

        backDialog = PopUpDialog.wrapWidthDialog(mContext,
            R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener{
            finish()
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener{
            backDialog!!.cancel()
        }

        // Read as a drawable resource id below; 0 is used if the extra is absent.
        frameDrawableId = intent.getIntExtra("IMG_POS",0)
        // Calling toString on a missing extra gives the text "null" rather than a null value.
        path = intent.getStringExtra("PATH").toString()

        val bitmap: Bitmap = BitmapFactory.decodeFile(path)
        viewBinding.bgImage.setImageBitmap(bitmap)
        // The frame drawable is cast to BitmapDrawable, so it must be a plain bitmap resource. It
        // is drawn in backgroundImage, on top of the photo in bgImage.
        val bgDrawable = ContextCompat.getDrawable(mContext,frameDrawableId)
        val bgBitmap = (bgDrawable as BitmapDrawable).bitmap
        viewBinding.backgroundImage.setImageBitmap(bgBitmap)

        viewBinding.backClick.setOnClickListener {
            backDialog!!.show()
        }

        tabArray.add(ModelFragment())

        modelAdapter = object :RecyclerAdapter<Int>(imageList){
            override fun bindData(holder: RecyclerViewHolder, item: Int, position: Int) {
                val imageView = holder.findViewById<ImageView>(R.id.adapterImage)
                Glide.with(mContext).load(item).into(imageView)
            }

            override fun getLayoutIdType(viewType: Int): Int {
                return R.layout.adapter_home_function
            }
        }
        RecyUtils.setHorizontalLayoutManager(viewBinding.recyclerView,mContext)
        viewBinding.recyclerView.adapter = modelAdapter
        // Swaps only the overlay bitmap; the photo underneath stays as it is.
        modelAdapter.setOnItemClickListener{ _, position ->
            val modelDrawable = ContextCompat.getDrawable(mContext,modelList[position])
            val showBitmap:Bitmap = (modelDrawable as BitmapDrawable).bitmap
            viewBinding.backgroundImage.setImageBitmap(showBitmap)
        }

        viewBinding.saveClick.setOnClickListener{
            // If payJudge returns false, the user goes to PayActivity and nothing is saved.
            if (!JudgeUtils.payJudge(mContext)){
                PayActivity.startActivity(mContext)
                return@setOnClickListener
            }
            lifecycleScope.launch {
                // The name comes from the current time through DateUtils.formatTime with format
                // code 13, and the file is written as fileName plus ".png" under
                // Constants.outPutPath.
                val fileName = "ps_" + DateUtils.formatTime (System.currentTimeMillis(), 13)
                // Drawing picTrueLayout to a bitmap happens on the main thread, before the switch
                // to IO, since it reads live views.
                val srcBmp: Bitmap = FileUtils.getViewBitmap(viewBinding.picTrueLayout)
                try {
                    val saved = withContext(Dispatchers.IO) {
                        FileUtils.savePhotoToSDCard(
                            mContext, srcBmp, Constants.outPutPath, fileName, "png")
                    }
                    // The result is shown on Main. A true return fills the save dialog from the
                    // written file; false shows a failure toast.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (saved) {
                            savePath = Constants.outPutPath + "/" + fileName + ".png"
                            saveImageView.setImageBitmap(BitmapFactory.decodeFile(savePath))
                            saveDialog!!.show()
                        } else {
                            ToastUtils.showToast(mContext, "保存失败")
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    // Cancellation, for example when the activity's lifecycle ends, is rethrown so
                    // the coroutine stops. Any other error only shows the toast.
                    if (e is CancellationException) throw e
                    ToastUtils.showToast(mContext, "保存失败")
                }
            }

        }

    }

    private fun initDialog() {

        backDialog = PopUpDialog.wrapWidthDialog(mContext,
            R.layout.popup_back_hint, Gravity.CENTER)
        backDialog!!.setCanceledOnTouchOutside(false)
        backDialog!!.findViewById<TextView>(R.id.affClick).setOnClickListener{
            finish()
        }
        backDialog!!.findViewById<TextView>(R.id.canClick).setOnClickListener{
            backDialog!!.cancel()
        }

        saveDialog = PopUpDialog.matchWidthDialog(mContext,R.layout.popup_save,
            Gravity.BOTTOM)
        // Looked up once here; each successful save puts the new image into this view.
        saveImageView = saveDialog!!.findViewById(R.id.imageView)
        // Each share button passes a target package, a label and an activity class name to
        // ShareUtils.shareToApp, together with the saved file path.
        saveDialog!!.findViewById<LinearLayout>(R.id.wxClick).setOnClickListener {
            ShareUtils.shareToApp(mContext,savePath!!,"com.tencent.mm","微信",
                "com.tencent.mm.ui.tools.ShareImgUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.pyqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext,savePath!!,"com.tencent.mm","朋友圈",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI")
        }
        saveDialog!!.findViewById<LinearLayout>(R.id.qqClick).setOnClickListener {
            ShareUtils.shareToApp(mContext,savePath!!,"com.tencent.mobileqq","QQ",
                "com.tencent.mobileqq.activity.JumpActivity")
        }

        // Closes the dialog and ends the activity, returning to the previous screen to start over.
        saveDialog!!.findViewById<Button>(R.id.reMakeClick).setOnClickListener {
            saveDialog!!.dismiss()
            finish()
        }
        saveDialog!!.findViewById<ImageView>(R.id.closeClick).setOnClickListener {
            saveDialog!!.cancel()
        }
        // Only the close button or a share or remake action dismisses the dialog.
        saveDialog!!.setCanceledOnTouchOutside(false)

    }

    /**
     * Assigns viewBinding; initView reads it at once, so it depends on this having run first.
     */
    override fun getLayoutId(): View {
        viewBinding = ActModelLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    /**
     * Back presses open the confirm dialog instead of leaving. In that dialog affClick finishes
     * the activity and canClick just closes the dialog.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backDialog!!.show()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

}
