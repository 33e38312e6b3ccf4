/*
 * Shows color swatches for TextModifyActivity and frames the swatch at the activity's selected
 * color index.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Color
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.gartadex.ps.R
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder

class ColorAdapter (private val activity: TextModifyActivity,
                    list: ArrayList<String>)
    : RecyclerAdapter<String>(list) {

    override fun getLayoutIdType(viewType: Int): Int {
        return R.layout.item_color
    }

    override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
        val imageView: ImageView = holder.findViewById(R.id.img_color)
        val imgLayout: LinearLayout = holder.findViewById(R.id.ll_color)
        // The swatch color is read by position from the activity's colorList and parsed, so an
        // entry like "#FF0000" fills the image.
        imageView.setBackgroundColor(Color.parseColor(activity.colorList[position]))
        // Only the row whose position equals colorSelectedIndex gets the accent frame. Other rows
        // stay transparent.
        imgLayout.setBackgroundColor(ContextCompat.getColor(activity.mContext,
                if (activity.colorSelectedIndex==position) R.color.colorAccent else R.color.transparent))
    }

}
