package com.gartadex.ps.ui.activitys

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.LibBaseActivity
import com.gartadex.ps.R
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import com.gyf.immersionbar.ImmersionBar

/** The puzzle templates (Constants.templateList); a tap opens that template's screen. */
class TemplateActivity : LibBaseActivity() {

    override fun getLayoutId(): View = layoutInflater.inflate(R.layout.act_collage_list_layout, null)

    override fun onBaseCreate(savedInstanceState: Bundle?) {
        ImmersionBar.with(this).init()
        findViewById<View>(R.id.backClick).setOnClickListener { finish() }
        findViewById<TextView>(R.id.titleText).text = "拼图模板"
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        RecyUtils.setGridLayoutManager(list, mContext, 2)
        val adapter = object : RecyclerAdapter<Int>(Constants.templateList) {
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_more

            override fun bindData(holder: RecyclerViewHolder, item: Int, position: Int) {
                holder.findViewById<ImageView>(R.id.adapterImage).setImageResource(item)
            }
        }
        adapter.setOnItemClickListener { _, pos ->
            when (pos) {
                0 -> TemModel1Activity.startActivity(mContext)
                1 -> TemModel4Activity.startActivity(mContext)
                2 -> TemModel6Activity.startActivity(mContext)
                3 -> TemModel7Activity.startActivity(mContext)
                4 -> TemModel9Activity.startActivity(mContext)
            }
        }
        list.adapter = adapter
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, TemplateActivity::class.java))
        }
    }
}
