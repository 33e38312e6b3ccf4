/*
 * Lists the device's image albums in a three-column grid and opens an album's images when it is
 * tapped. viewCreated starts an AsyncTask that runs loadPhotoAlbums on a pool thread, where
 * MediaStore image rows are grouped by bucket id. The adapter is then built on the main thread. A
 * tap replaces frame_container with GalleryAlbumImageFragment, passing that album's image paths
 * and name, and adds the change to the back stack.
 */
package com.gartadex.ps.ui.fragments

import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.GridLayoutManager
import com.base.lib_base.LibBaseFragment
import com.gartadex.ps.R
import com.gartadex.ps.adapter.GalleryAlbumAdapter
import com.gartadex.ps.adapter.GalleryAlbumRecyclerAdapter
import com.gartadex.ps.databinding.FrgGalleryAlbumLayoutBinding
import com.gartadex.ps.model.GalleryAlbum
import java.text.SimpleDateFormat
import java.util.Locale

class GalleryAlbumFragment : LibBaseFragment() {
    private lateinit var viewBinding: FrgGalleryAlbumLayoutBinding

    override fun getLayoutId(): View {
        viewBinding = FrgGalleryAlbumLayoutBinding.inflate(layoutInflater)
        return viewBinding.root
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        initTask()
    }

    /**
     * Both are assigned only in onPostExecute, so reading them before the task finishes throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mAlbums: ArrayList<GalleryAlbum>
    lateinit var mAdapter: GalleryAlbumRecyclerAdapter

    private fun initTask() {
        // onPreExecute and onPostExecute run on the main thread and doInBackground runs on the
        // executor thread, so only the query leaves the main thread.
        object : AsyncTask<Void?, Void?, ArrayList<GalleryAlbum>>() {
            @Deprecated("Deprecated in Java")
            override fun onPreExecute() {
                super.onPreExecute()
                viewBinding.progressBar.visibility = View.VISIBLE
            }

            @Deprecated("Deprecated in Java", ReplaceWith("loadPhotoAlbums()"))
            override fun doInBackground(vararg voids: Void?): ArrayList<GalleryAlbum> {
                return loadPhotoAlbums()
            }

            @Deprecated("Deprecated in Java")
            override fun onPostExecute(arrayList: ArrayList<GalleryAlbum>?) {
                super.onPostExecute(arrayList)
                // The fragment may have been left while the query ran; then there is no grid to fill.
                if (!isAdded) return
                viewBinding.progressBar.visibility = View.GONE
                // loadPhotoAlbums never returns null, even when the query fails, so this assertion
                // holds.
                mAlbums = arrayList!!
                mAdapter = GalleryAlbumRecyclerAdapter(
                    requireContext(),
                    mAlbums,
                    object : GalleryAlbumAdapter.OnGalleryAlbumClickListener {
                        override fun onGalleryAlbumClick(galleryAlbum: GalleryAlbum?) {
                            val bundle = Bundle()
                            // Paths arrive in newest-added-first order within the album, because
                            // that is how loadPhotoAlbums appends them.
                            bundle.putStringArrayList(
                                GalleryAlbumImageFragment.ALBUM_IMAGE_EXTRA,
                                galleryAlbum!!.mImageList
                            )
                            bundle.putString(
                                GalleryAlbumImageFragment.ALBUM_NAME_EXTRA,
                                galleryAlbum.mAlbumName
                            )
                            val galleryAlbumImageFragment = GalleryAlbumImageFragment()
                            galleryAlbumImageFragment.arguments = bundle
                            val fTransaction: FragmentTransaction =
                                activity!!.supportFragmentManager.beginTransaction()
                            fTransaction.replace(R.id.frame_container, galleryAlbumImageFragment)
                            // Because of the back stack, Back returns from the image list to this
                            // album grid.
                            fTransaction.addToBackStack(null)
                            fTransaction.commit()
                        }
                    })
                mAdapter.notifyDataSetChanged()
                viewBinding.listView.layoutManager =
                    GridLayoutManager(requireContext(), 3, GridLayoutManager.VERTICAL, false)
                viewBinding.listView.adapter = mAdapter
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null)
    }

    fun loadPhotoAlbums(): ArrayList<GalleryAlbum> {
        // Keyed by bucket id. Insertion order keeps albums in the order their newest image
        // appears: rows A:img3, B:img2, A:img1 give [A: img3, img1] and then [B: img2].
        val albumsMap = LinkedHashMap<Long, GalleryAlbum>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATE_TAKEN
        )
        try {
            mContext.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                "${MediaStore.Images.Media.DATE_ADDED} DESC"
            )?.use { cursor ->
                val bucketNameCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME)
                val dateTakenCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
                val dataCol = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                val bucketIdCol = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID)
                // If any needed column is missing, the loop is skipped and an empty list is
                // returned.
                if (bucketNameCol < 0 || dateTakenCol < 0 || dataCol < 0 || bucketIdCol < 0) return@use
                while (cursor.moveToNext()) {
                    // Rows without a file path are skipped and do not create an album.
                    val path: String = cursor.getString(dataCol) ?: continue
                    val albumId: Long = cursor.getLong(bucketIdCol)
                    // A bucket's first row creates its album, so its name and taken date come from
                    // that album's most recently added image.
                    val album = albumsMap[albumId] ?: GalleryAlbum(
                        albumId,
                        cursor.getString(bucketNameCol) ?: ""
                    ).also { a ->
                        a.mTakenDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                            .format(cursor.getLong(dateTakenCol))
                        albumsMap[albumId] = a
                    }
                    album.mImageList.add(path)
                }
            }
        } catch (_: SecurityException) {
        }
        return ArrayList(albumsMap.values)
    }
}
