/*
 * Lists font tabs for TextModifyActivity. Each tab shows the same sample string drawn in the
 * typeface from the asset path given as its item, and the tab at the selected index is framed.
 */
package com.gartadex.ps.ui.activitys

import android.graphics.Typeface
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.gartadex.ps.R
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder

class FontAdapter (private val activity: TextModifyActivity,
                   list: ArrayList<String>)
    : RecyclerAdapter<String>(list) {

    override fun getLayoutIdType(viewType: Int): Int {
        return R.layout.item_font_tab
    }

    override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
        val textView: TextView = holder.findViewById(R.id.txt_filter_tab)
        val fontLayout: ConstraintLayout = holder.findViewById(R.id.fontLayout)
        textView.text = activity.resources.getString(R.string.text_type_face)
        // The highlight follows fontSelectedIndex like the color list. The tabs must be rebound
        // after the index changes for the frame to move.
        fontLayout.setBackgroundColor(ContextCompat.getColor(activity.mContext,
                if (activity.fontSelectedIndex==position) R.color.colorAccent else R.color.transparent))

        // The item is an asset path, and each bind loads the typeface from it again.
        textView.typeface = Typeface.createFromAsset(activity.mContext.assets, item)
    }

}
