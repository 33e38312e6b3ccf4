/*
 * Shows video frame thumbnails, one per string in frames, each loaded by Glide into an ImageView
 * built in code, and reports a tapped item's adapter position to onFrameClick.
 */
package com.gartadex.ps.ui.activitys

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.gartadex.ps.R

class ThumbnailAdapter(
    private val frames: List<String>,
    private val onFrameClick: (Int) -> Unit
) : RecyclerView.Adapter<ThumbnailAdapter.VH>() {

    inner class VH(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val imageView = ImageView(parent.context)
        imageView.layoutParams = RecyclerView.LayoutParams(
            imageView.resources.getDimensionPixelSize(R.dimen.video_frame_thumbnail_width),
            imageView.resources.getDimensionPixelSize(R.dimen.video_frame_thumbnail_height)
        )
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        /**
         * The hex literal is a Long beyond Int range, so toInt keeps the ARGB bits as a negative
         * Int color.
         */
        imageView.setBackgroundColor(0xFF272E3B.toInt())
        imageView.isFocusable = true
        val holder = VH(imageView)
        imageView.setOnClickListener {
            // Read at click time, not bind time; this is NO_POSITION while the item is removed or
            // awaiting layout, and such clicks are dropped.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) onFrameClick(pos)
        }
        return holder
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        // The label is one-based, so position 0 reads as frame 1.
        holder.imageView.contentDescription = holder.imageView
            .context.getString(R.string.video_frame_thumbnail, position + 1)
        Glide.with(holder.imageView)
            .load(frames[position])
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .into(holder.imageView)
    }

    override fun getItemCount(): Int = frames.size

    override fun onViewRecycled(holder: VH) {
        // Clearing cancels any pending load so a recycled view doesn't get an old frame.
        Glide.with(holder.imageView).clear(holder.imageView)
        super.onViewRecycled(holder)
    }

}
