package com.gartadex.ps.ui.fragments

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.LibBaseFragment
import com.dravorio.easyphotos.ui.AlbumActivity
import com.gartadex.ps.adapter.GalleryImageAdapter
import com.gartadex.ps.databinding.AdapterImageBinding
import com.gartadex.ps.databinding.FrgGalleryAlbumLayoutBinding
import java.io.File

/** One album's pictures in a grid; a tap picks or unpicks a picture in the hosting album. */
class GalleryAlbumImageFragment : LibBaseFragment() {
    private lateinit var viewBinding: FrgGalleryAlbumLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = FrgGalleryAlbumLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        val album = requireActivity() as AlbumActivity
        val paths = requireArguments().getStringArrayList(ALBUM_IMAGE_EXTRA) ?: arrayListOf()
        album.setTitle(requireArguments().getString(ALBUM_NAME_EXTRA))
        viewBinding.listView.layoutManager = GridLayoutManager(mContext, 4)
        viewBinding.listView.adapter = object : RecyclerView.Adapter<GalleryImageAdapter.Holder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                GalleryImageAdapter.Holder(AdapterImageBinding.inflate(LayoutInflater.from(parent.context), parent, false))

            override fun onBindViewHolder(holder: GalleryImageAdapter.Holder, position: Int) {
                val path = paths[position]
                album.engine?.loadPhoto(mContext, Uri.fromFile(File(path)), holder.binding.adapterImage)
                holder.binding.adapterCheck.visibility = if (album.isPicked(path)) View.VISIBLE else View.GONE
                holder.itemView.setOnClickListener {
                    album.toggle(path)
                    notifyItemChanged(holder.bindingAdapterPosition)
                }
            }

            override fun getItemCount() = paths.size
        }
    }

    companion object {
        const val ALBUM_IMAGE_EXTRA = "ALBUM_IMAGE_EXTRA"
        const val ALBUM_NAME_EXTRA = "ALBUM_NAME_EXTRA"
    }
}
