/*
 * Lists the ratio labels from resources and tracks one selected position, shown white while the
 * others are grey; taps report the position.
 */
package com.gartadex.ps.adapter

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.gartadex.ps.R
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder

/** The crop ratios in the order the screens read the position: original, free, then width:height. */
class ResizeAdapter(private val context: Context, listener: OnResizeClickListener) :
    RecyclerAdapter<String>(context.resources.getStringArray(R.array.resize_options).toList()) {
    /**
     * Starts at 0, so the first label is highlighted before any tap.
     */
    private var selected = 0

    interface OnResizeClickListener {
        fun onResizeClick(position: Int)
    }

    init {
        // The selection is stored and all rows rebound before the listener hears the position;
        // tapping the selected row again still reports it.
        setOnItemClickListener { _, position ->
            selected = position
            notifyDataSetChanged()
            listener.onResizeClick(position)
        }
    }

    override fun getLayoutIdType(viewType: Int) = R.layout.item_font_tab

    override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
        val text = holder.findViewById<TextView>(R.id.txt_filter_tab)
        text.text = item
        text.setTextColor(ContextCompat.getColor(context, if (position == selected) R.color.white else R.color.gray_filter_color))
    }
}
