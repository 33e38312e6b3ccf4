/*
 * Holds the picked paths for the album screens, which ask isPicked and call toggle. It turns the
 * paths into Photo objects only when done is tapped. Without a builder it closes at once.
 */
package com.dravorio.easyphotos.ui

import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dravorio.easyphotos.EasyPhotos
import com.dravorio.easyphotos.R
import com.dravorio.easyphotos.models.album.entity.Photo
import com.gartadex.ps.ui.fragments.GalleryAlbumFragment
import java.io.File

/**
 * The album EasyPhotos.createAlbum opens: albums (GalleryAlbumFragment), then one album's pictures
 * (GalleryAlbumImageFragment); up to count pictures are picked across albums and handed to the
 * callback by the done button. Leaving from the album list reports onCancel.
 */
class AlbumActivity : AppCompatActivity() {
    private lateinit var doneClick: TextView
    private val picked = ArrayList<String>()
    /**
     * Copied from the static once, at construction, so a later launch that replaces the static
     * does not change this screen's builder.
     */
    private val current = builder
    /**
     * Null when the screen was opened without a builder.
     */
    val engine get() = current?.engine

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a builder there is no limit or callback, so the screen closes before any layout
        // is set.
        if (current == null) return finish()
        setContentView(R.layout.act_collage_list_layout)
        doneClick = findViewById(R.id.doneClick)
        // The list view of this layout stays hidden; the fragments in frame_container show the
        // pictures instead.
        findViewById<View>(R.id.recyclerView).visibility = View.GONE
        findViewById<View>(R.id.backClick).setOnClickListener { onBackPressed() }
        doneClick.visibility = View.VISIBLE
        doneClick.setOnClickListener {
            // An empty pick does nothing, so onResult never receives an empty list.
            if (picked.isEmpty()) return@setOnClickListener
            finish()
            // Each path becomes a Photo named after its last segment, with a file Uri; isOriginal
            // is always false.
            current.callback.onResult(ArrayList(picked.map { Photo(File(it).name, Uri.fromFile(File(it)), it) }), false)
        }
        setTitle("相册")
        updateDone()
        // Only on a fresh start. After recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.frame_container, GalleryAlbumFragment()).commit()
        }
    }

    fun isPicked(path: String) = path in picked

    fun toggle(path: String) {
        // A successful remove means the path was picked, so a second tap unpicks it. Otherwise it
        // is added only under the limit: with count 3 and 3 picked, a fourth tap only shows the
        // toast.
        if (!picked.remove(path)) {
            if (picked.size < current!!.count) picked.add(path)
            else Toast.makeText(this, "最多选择${current.count}张", Toast.LENGTH_SHORT).show()
        }
        updateDone()
    }

    private fun updateDone() {
        // Shows picked over limit; for example, 2 picked of 9 shows 2/9 in brackets.
        doneClick.text = "完成(${picked.size}/${current!!.count})"
    }

    override fun onTitleChanged(title: CharSequence?, color: Int) {
        super.onTitleChanged(title, color)
        // The lookup is nullable, so a title set before or without titleText in the layout is
        // simply skipped.
        findViewById<TextView?>(R.id.titleText)?.text = title
    }

    override fun onBackPressed() {
        // Reports a cancel only when no fragment is on the back stack, that is when back leaves
        // the album list rather than one album's pictures.
        if (supportFragmentManager.backStackEntryCount == 0) current?.callback?.onCancel()
        super.onBackPressed()
    }

    companion object {
        /** The builder of the album being opened. */
        var builder: EasyPhotos.AlbumBuilder? = null
    }
}
