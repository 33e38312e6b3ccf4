package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.LibBaseActivity
import com.bumptech.glide.Glide
import com.gartadex.ps.R
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gyf.immersionbar.ImmersionBar
import java.io.File

/** The saved works (ps_* in Constants.outPutPath), newest first; a tap shows the picture. */
class MyProjectActivity : LibBaseActivity() {

    override fun getLayoutId(): View = layoutInflater.inflate(R.layout.act_collage_list_layout, null)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        findViewById<View>(R.id.backClick).setOnClickListener { finish() }
        val works = File(Constants.outPutPath).listFiles { f -> f.isFile && f.name.startsWith("ps_") }.orEmpty()
            .sortedWith(compareByDescending<File> { it.lastModified() }.thenByDescending { it.name })
        findViewById<TextView>(R.id.titleText).text = "我的项目 (${works.size})"
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        RecyUtils.setGridLayoutManager(list, mContext, 3)
        val adapter = object : RecyclerAdapter<File>(works) {
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_more

            override fun bindData(holder: RecyclerViewHolder, item: File, position: Int) {
                Glide.with(mContext).load(item).into(holder.findViewById<ImageView>(R.id.adapterImage))
            }
        }
        adapter.setOnItemClickListener { _, pos -> ShowImageActivity.startActivity(mContext, works[pos].absolutePath) }
        list.adapter = adapter
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, MyProjectActivity::class.java))
        }
    }
}
