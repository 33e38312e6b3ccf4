/*
 * Robolectric checks of lib_base's tool helpers, all run against the one application context held
 * in `c`. The preference check saves six value types and reads each back. The cache check builds
 * real files in the cache folder, measures them, formats the sizes and then cleans the folder. Two
 * shorter checks cover the compressed picture size and which context a toast keeps.
 */
package com.base.lib_base

import android.app.Activity
import com.base.lib_base.tools.BitmapUtils
import com.base.lib_base.tools.CacheUtils
import com.base.lib_base.tools.SPUtil
import com.base.lib_base.tools.ToastUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

/** Preferences (SPUtil), cache clearing with its size (CacheUtils), compress sizes (BitmapUtils) and toasts (ToastUtils). */
@RunWith(RobolectricTestRunner::class)
class LibToolsTest {
    /**
     * The application from Robolectric, shared by every check; preferences, the cache folder and
     * the toast all go through it.
     */
    private val c = RuntimeEnvironment.getApplication()

    @Test
    fun preferencesKeepEachTypeAndNullRemovesTheKey() {
        // Six values of six different types go into the same preference file "p", one key each.
        mapOf("s" to "text", "i" to 7, "b" to true, "f" to 1.5f, "l" to 9L, "d" to 2.5).forEach { (k, v) -> SPUtil.save(c, "p", k, v) }
        assertEquals("text", SPUtil.getString(c, "p", "s"))
        assertEquals(7, SPUtil.getInt(c, "p", "i", 0))
        assertTrue(SPUtil.getBoolean(c, "p", "b", false))
        assertEquals(1.5f, SPUtil.getFloat(c, "p", "f", 0f), 0f)
        assertEquals(9L, SPUtil.getLong(c, "p", "l", 0L))
        // The Double was saved under "d" but is expected back only through getString, as the text
        // "2.5".
        assertEquals("2.5", SPUtil.getString(c, "p", "d"))
        // Saving null must remove the key instead of storing a value, so getString then gives
        // null, and getAll at the end counts 5 of the 6 keys.
        SPUtil.save(c, "p", "s", null)
        assertNull(SPUtil.getString(c, "p", "s"))
        // A key that was never saved gives back the default the caller passed in, here -1.
        assertEquals(-1, SPUtil.getInt(c, "p", "none", -1))
        assertEquals(5, SPUtil.getAll(c, "p").size)
    }

    @Test
    fun cacheSizeIsCountedAndCleaningEmptiesTheCacheButNotALinkedFolder() {
        val cache = c.cacheDir
        // The cache is emptied first so that files left by earlier runs do not change the sizes
        // counted below.
        CacheUtils.cleanInternalCache(c)
        File(cache, "a.bin").writeBytes(ByteArray(1000))
        File(cache, "sub").mkdirs()
        File(cache, "sub/b.bin").writeBytes(ByteArray(1048))
        val outside = File(c.filesDir, "keep").apply { mkdirs() }
        File(outside, "k.bin").writeBytes(ByteArray(5000))
        // A symbolic link inside the cache points at a 5000-byte folder outside it, so any size
        // that follows the link would come out above 2048.
        Files.createSymbolicLink(File(cache, "link").toPath(), outside.toPath())

        // Only the two real files count: 1000 + 1048 = 2048 bytes, and the linked 5000 bytes are
        // left out.
        assertEquals(2048L, CacheUtils.getFolderSize(cache))
        // getDirSize is given a plain file rather than a folder, and is expected to give 0.
        assertEquals(0L, CacheUtils.getDirSize(File(cache, "a.bin")))
        // 2048 bytes is exactly 2 KB, which is formatted with two decimals as "2.00KB".
        assertEquals("2.00KB", CacheUtils.getCacheSize(cache))
        // 1536 × 1024 bytes is 1.5 MB, so the value moves up to the MB unit and reads "1.50MB".
        assertEquals("1.50MB", CacheUtils.getFormatSize(1536.0 * 1024))

        // After cleaning, the cache folder itself still exists but is empty, and the empty size
        // reads "0.0Byte".
        CacheUtils.cleanInternalCache(c)
        assertTrue(cache.isDirectory)
        assertEquals(0, cache.list()!!.size)
        assertEquals("0.0Byte", CacheUtils.getCacheSize(cache))
        // The file behind the link survives, so cleaning removes the link and does not descend
        // through it, while the real subfolder is removed.
        assertTrue(File(outside, "k.bin").exists())
        assertFalse(File(cache, "sub").exists())
    }

    @Test
    fun compressSizeOfACoprimeSizeKeepsItsLongerSideAt800() {
        // For 1201 × 901 the longer side becomes 800 and the shorter one 901 × 800 / 1201 ≈ 600.2,
        // which comes out as 600.
        assertArrayEquals(intArrayOf(800, 600), BitmapUtils.getCompressPicSize(1201, 901))
    }

    @Test
    fun aToastShownFromAnActivityHoldsOnlyTheApplication() {
        // A fully set-up Activity is passed in, yet the toast's view must carry the application
        // context rather than that activity.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ToastUtils.showToast(screen, "saved")
        assertSame(c, ShadowToast.getLatestToast().view!!.context)
    }
}
