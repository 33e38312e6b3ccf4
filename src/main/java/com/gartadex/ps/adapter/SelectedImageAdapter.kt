/*
 * Keeps the chosen paths in the order they were added, each cell showing its check mark. addImage
 * appends one; a tap removes that one, animates the removal and calls onChange so the caller can
 * refresh counts.
 */
package com.gartadex.ps.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.gartadex.ps.databinding.AdapterImageBinding

/** The chosen pictures in order; tapping one takes it out again and reports the change. */
class SelectedImageAdapter(private val onChange: () -> Unit) :
    RecyclerView.Adapter<GalleryImageAdapter.Holder>() {

    private val paths = ArrayList<String>()

    /**
     * Returns the live list, not a copy; changes made through it skip the notify calls.
     */
    fun getAll(): ArrayList<String> = paths

    /**
     * There is no duplicate check, so the same path can be added twice.
     */
    fun addImage(path: String) {
        paths.add(path)
        notifyItemInserted(paths.size - 1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GalleryImageAdapter.Holder(AdapterImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: GalleryImageAdapter.Holder, position: Int) {
        Glide.with(holder.itemView).load(paths[position]).into(holder.binding.adapterImage)
        holder.binding.adapterCheck.visibility = View.VISIBLE
        holder.itemView.setOnClickListener {
            // Read at tap time because earlier removals shift rows without rebinding them;
            // NO_POSITION during a removal is ignored.
            val at = holder.bindingAdapterPosition
            if (at == RecyclerView.NO_POSITION) return@setOnClickListener
            paths.removeAt(at)
            notifyItemRemoved(at)
            onChange()
        }
    }

    override fun getItemCount() = paths.size
}
