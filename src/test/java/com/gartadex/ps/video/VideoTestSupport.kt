/*
 * Helpers shared by the video screen tests. run and ffmpeg call the system tools in a process,
 * probe reads a file's streams back as a map, startedBy captures the intent a screen's own starter
 * builds, and lastToast reads either kind of toast. TestMediaStore answers MediaStore inserts with
 * real files, so a test can read back what a screen saved, and FfprobeMetadataRetriever makes
 * MediaMetadataRetriever report ffprobe's duration and audio. Both must be in place before the
 * screen uses them: the provider through install(), the shadow through @Config.
 */
package com.gartadex.ps.video

import android.app.Activity
import android.content.ContentProvider
import android.content.Context
import android.content.Intent
import android.content.ContentUris
import android.content.ContentValues
import android.database.MatrixCursor
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.MediaStore
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.io.FileOutputStream

/** Runs a tool (ffmpeg/ffprobe) and returns its output; fails the test when it fails. */
fun run(vararg cmd: String): String {
    // stderr is merged into the output, so a failure's message carries the tool's error text.
    val p = ProcessBuilder(*cmd).redirectErrorStream(true).start()
    // The output is read to the end before waitFor, so a full pipe cannot stall the process.
    val out = p.inputStream.bufferedReader().readText()
    // A nonzero exit throws IllegalStateException carrying the output; FfprobeMetadataRetriever
    // catches exactly that type.
    check(p.waitFor() == 0) { out }
    return out
}

/**
 * -y overwrites an existing output file, and only errors are printed.
 */
fun ffmpeg(vararg args: String) = run("ffmpeg", "-y", "-loglevel", "error", *args)

/** ffprobe's values for the streams and format of a media file (a key of several streams joins them with ","). */
fun probe(path: String): Map<String, String> = run(
    "ffprobe", "-v", "error", "-count_frames", "-show_entries",
    "format=duration:stream=codec_type,width,height,nb_read_frames", "-of", "default=nw=1", path
).lines().filter { '=' in it }.groupBy({ it.substringBefore('=') }, { it.substringAfter('=') }).mapValues { it.value.joinToString(",") }

/** The intent a screen's own startActivity(ctx, ...) sends, called from a running activity. */
fun startedBy(start: (Context) -> Unit): Intent {
    // A plain started Activity serves as the Context; its shadow records the intent instead of
    // launching the screen.
    val host = Robolectric.buildActivity(Activity::class.java).setup().get()
    start(host)
    return shadowOf(host).nextStartedActivity
}

/** The latest toast's text, also for lib_base's ToastUtils, which shows its own TextView. */
fun lastToast(): String? = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()

/**
 * nanoTime gives each call its own folder under the app's cache dir.
 */
fun tempDir(): File = File(RuntimeEnvironment.getApplication().cacheDir, "test_${System.nanoTime()}").apply { mkdirs() }

/** The device's gallery: MediaStore rows whose DATA files are real files. */
class TestMediaStore : ContentProvider() {
    val rows = ArrayList<ContentValues>()
    /**
     * Ids are 1-based list positions: insert returns the new row count as the id, so id 3 is
     * rows[2].
     */
    private fun row(uri: Uri) = rows[ContentUris.parseId(uri).toInt() - 1]
    /**
     * The file exists only once the screen has written it through the stream registered in insert.
     */
    fun file(index: Int) = File(rows[index].getAsString(MediaStore.MediaColumns.DATA))

    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri {
        // Files go under the app's external files dir, in RELATIVE_PATH, named by DISPLAY_NAME;
        // values without them fail here.
        val dir = File(context!!.getExternalFilesDir(null), values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)).apply { mkdirs() }
        val file = File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
        // DATA is put into a copy, so the caller's values stay as they were.
        rows += ContentValues(values).apply { put(MediaStore.MediaColumns.DATA, file.path) }
        return ContentUris.withAppendedId(uri, rows.size.toLong()).also {
            // Makes the resolver's openOutputStream for this URI write the real file.
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
        }
    }
    override fun query(uri: Uri, projection: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(projection).apply { addRow(projection!!.map { row(uri).get(it) }) }
    /**
     * Merges the new values into that row and reports one row changed.
     */
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 1.also { row(uri).putAll(values) }
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null

    companion object {
        /**
         * Registered under MediaStore's authority, so the app's MediaStore calls reach this
         * provider.
         */
        fun install(): TestMediaStore = Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
    }
}

/** Robolectric has no media decoder: metadata is read with ffprobe, and an unreadable file throws as on a device. */
@Implements(MediaMetadataRetriever::class)
class FfprobeMetadataRetriever : ShadowMediaMetadataRetriever() {
    @Implementation
    override fun setDataSource(path: String) {
        // ffprobe's failure becomes IllegalArgumentException.
        val info = try { probe(path) } catch (e: IllegalStateException) { throw IllegalArgumentException(e.message) }
        // ffprobe gives seconds and the key wants milliseconds, so 1.2 becomes "1200"; a file with
        // no duration reports 0.
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, ((info["duration"] ?: "0").toDouble() * 1000).toLong().toString())
        // codec_type lists every stream, so any audio stream among them gives yes.
        addMetadata(path, MediaMetadataRetriever.METADATA_KEY_HAS_AUDIO, if ("audio" in info["codec_type"].orEmpty()) "yes" else "no")
        // The base call records the path as the data source, so later lookups find the values
        // added above.
        super.setDataSource(path)
    }
}
