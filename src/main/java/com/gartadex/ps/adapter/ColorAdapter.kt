/*
 * Shows each colour string from the resource array as a swatch background and maps a tap back to
 * that string for a ColorClickListener.
 */
package com.gartadex.ps.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import com.gartadex.ps.R
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder

/** Swatches of R.array.sticker_color; a tap reports the colour string. */
class ColorAdapter(context: Context) :
    RecyclerAdapter<String>(context.resources.getStringArray(R.array.sticker_color).toList()) {

    interface ColorClickListener {
        fun onItemClick(view: View, colorName: String)
    }

    fun setOnColorClick(listener: ColorClickListener) {
        // Wraps the base item click and looks the colour up by the tapped position.
        setOnItemClickListener { view, position -> listener.onItemClick(view, list[position]) }
    }

    override fun getLayoutIdType(viewType: Int) = R.layout.item_color

    override fun bindData(holder: RecyclerViewHolder, item: String, position: Int) {
        // parseColor throws IllegalArgumentException on text it cannot parse, so every array entry
        // must be a valid colour.
        holder.findViewById<ImageView>(R.id.img_color).setBackgroundColor(Color.parseColor(item))
    }
}
