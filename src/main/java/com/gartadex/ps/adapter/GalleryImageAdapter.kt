/*
 * Shows a grid of path strings loaded by Glide. setData replaces the list and setSelectedCount
 * changes the dimming; both rebind every row. A tap passes the path to onClick whatever the count,
 * so limiting picks is up to the caller.
 */
package com.gartadex.ps.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gartadex.ps.databinding.AdapterImageBinding

/** Gallery grid of picture paths; a tap hands the path on. Dimmed once max pictures are chosen. */
class GalleryImageAdapter(private val max: Int, private val onClick: (String) -> Unit) :
    RecyclerView.Adapter<GalleryImageAdapter.Holder>() {

    /**
     * SelectedImageAdapter reuses this holder and its item layout.
     */
    class Holder(val binding: AdapterImageBinding) : RecyclerView.ViewHolder(binding.root)

    private val paths = ArrayList<String>()
    private var selectedCount = 0

    fun setData(list: List<String>) {
        paths.clear()
        // The elements are copied in, so later changes to the caller's list do not show.
        paths.addAll(list)
        notifyDataSetChanged()
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(AdapterImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val path = paths[position]
        Glide.with(holder.itemView).load(path).into(holder.binding.adapterImage)
        // The dimming is all or nothing. For example, with max 9, a count of 9 or more dims every
        // cell to 40 percent.
        holder.itemView.alpha = if (selectedCount >= max) 0.4f else 1f
        holder.itemView.setOnClickListener { onClick(path) }
    }

    override fun getItemCount() = paths.size
}
