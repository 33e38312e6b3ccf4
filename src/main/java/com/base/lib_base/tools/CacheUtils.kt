/*
 * Deletes app storage areas and measures directory sizes. Each directory cleaner goes through
 * clearDirectory, which keeps the directory and passes every child to the recursive deleteEntry.
 * Databases are removed through Context.deleteDatabase instead. cleanApplicationData runs the
 * no-SP variant first and empties shared_prefs last. getFolderSize walks a tree summing file
 * lengths, and getFormatSize turns the byte count into a two-decimal string with a unit.
 */
package com.base.lib_base.tools

import android.content.Context

import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.nio.file.Files

object CacheUtils {
    /**
     * 清理内部缓存（/data/data/com.xxx.xxx/cache）
     */
    @JvmStatic
    fun cleanInternalCache(context: Context) {
        clearDirectory(context.cacheDir)
    }

    /**
     * 清理外部缓存（/sdcard/Android/data/com.xxx.xxx/cache"）
     */
    @JvmStatic
    fun cleanExternalCache(context: Context) {
        // externalCacheDir can be null when external storage is unavailable. clearDirectory then
        // returns without doing anything.
        clearDirectory(context.externalCacheDir)
    }

    /**
     * 清理数据库（/data/data/com.xxx.xxx/databases）
     */
    @JvmStatic
    fun cleanDatabases(context: Context) {
        for (item in context.databaseList()) {
            context.deleteDatabase(item)
        }
    }

    /**
     * 根据名称清理指定数据库
     *
     * @param dbName 数据库名称
     */
    @JvmStatic
    fun cleanDatabaseByName(context: Context, dbName: String) {
        context.deleteDatabase(dbName)
    }

    /**
     * 清理sp缓存 (/data/data/com.xxx.xxx/shared_prefs)
     */
    @JvmStatic
    fun cleanSharedPreference(context: Context) {
        clearDirectory(File(context.applicationInfo.dataDir, "shared_prefs"))
    }

    /**
     * file文件 (/data/data/com.xxx.xxx/files)
     */
    @JvmStatic
    fun cleanFiles(context: Context) {
        clearDirectory(context.filesDir)
    }

    /**
     * 清理自定义路径文件
     *
     * @param filePath 自定义路径
     * /data/data/com.xxx.xxx/
     */
    @JvmStatic
    fun cleanCustomCache(filePath: String) {
        // Blank paths are ignored.
        if (filePath.isBlank()) return
        clearDirectory(File(filePath))
    }

    /**
     * 清除应用程序的数据（sp + 内部缓存 + 外部缓存 + 数据库 + /files + 自定义缓存目录）
     *
     * @param filepath 自定义路径
     */
    @JvmStatic
    fun cleanApplicationData(context: Context, vararg filepath: String) {
        // Shared preferences are cleared only after every other area and the custom paths.
        cleanApplicationDataNoSP(context, *filepath)
        cleanSharedPreference(context)
    }

    @JvmStatic
    fun cleanApplicationDataNoSP(context: Context, vararg filepath: String) {
        cleanInternalCache(context)
        cleanExternalCache(context)
        cleanDatabases(context)
        cleanFiles(context)
        for (filePath in filepath) {
            cleanCustomCache(filePath)
        }
    }

    /**
     * 清空目录下的所有内容，不清空这个目录
     */
    internal fun clearDirectory(directory: File?) {
        if (directory == null) return
        // A symbolic link to a directory is not followed, so the link target's contents stay
        // untouched.
        if (Files.isSymbolicLink(directory.toPath())) return
        if (!directory.isDirectory) return
        // listFiles returns null on an I/O error, and then nothing is deleted.
        val files = directory.listFiles()
        if (files != null) {
            for (file in files) {
                deleteEntry(file)
            }
        }
    }

    /**
     * 递归删除目录下的所有文件及目录本身
     *
     * @param file 需删除的文件目录
     * @return `boolean` 成功则返回true
     */
    private fun deleteEntry(file: File): Boolean {
        // A symbolic link is deleted as a single entry rather than recursed into.
        if (file.isDirectory && !Files.isSymbolicLink(file.toPath())) {
            // If a directory cannot be listed, it returns false without deleting anything.
            val entries: Array<File?> = file.listFiles() ?: return false
            var allDeleted = true
            // Deletion keeps going after a failed child so that as much as possible is removed.
            // The directory itself is attempted only when all children are gone, because
            // File.delete fails on a non-empty directory.
            for (entry in entries) {
                if (!deleteEntry(entry!!)) {
                    allDeleted = false
                }
            }
            if (!allDeleted) {
                return false
            }
        }
        return file.delete()
    }

    /**
     * 删除文件夹或文件
     *
     * @param filePath `filePath` 文件路径
     * @param deleteThisPath `deleteThisPath` 是否连同该路径本身一起删除，否则只清空其内容
     */
    @JvmStatic
    fun deleteFolderFile(filePath: String?, deleteThisPath: Boolean) {
        if (filePath == null || filePath.isBlank()) return
        val file = File(filePath)
        // With true, the path itself is removed, even when it is a plain file. With false, only a
        // directory's contents are cleared, and a plain file is left alone.
        if (deleteThisPath) {
            deleteEntry(file)
        } else clearDirectory(file)
    }

    /**
     * 获取目录文件大小
     *
     *
     * 符号链接会被跳过
     *
     * @param file `File`
     * @return `long` 大小，查询失败则返回0
     */
    @JvmStatic
    fun getFolderSize(file: File?): Long {
        if (file == null) {
            return 0
        }
        var fileSize = 0L
        // A symbolic link contributes 0 bytes, which also keeps the walk out of link loops.
        if (!Files.isSymbolicLink(file.toPath())) {
            if (file.isFile) {
                fileSize += file.length()
            } else {
                // A missing path lists as null and adds 0.
                val fileList = file.listFiles()
                if (fileList != null) {
                    for (subFile in fileList) {
                        fileSize += getFolderSize(subFile)
                    }
                }
            }
        }
        return fileSize
    }

    @JvmStatic
    fun getDirSize(dir: File?): Long {
        // A plain file gives 0 here, whereas getFolderSize would return its length.
        val isDir = dir != null && dir.isDirectory
        if (isDir) return getFolderSize(dir)
        return 0
    }

    /**
     * 获取缓存大小(形式:xxKB、xxMB、zzGB)
     */
    @JvmStatic
    fun getCacheSize(file: File?): String {
        return getFormatSize(getFolderSize(file).toDouble())
    }

    /**
     * 格式化单位
     *
     * @param size 单位为字节
     * @return (Byte, KB, MB, GB, TB)
     */
    @JvmStatic
    fun getFormatSize(size: Double): String {
        var size = size
        // NaN fails the >= test, so NaN, infinity and negative sizes are all reported as 0.0.
        if (size.isInfinite() || size.isNaN() || !(size >= 0.0)) {
            size = 0.0
        }
        if (size < 1024) {
            // Small sizes use Double.toString, so 512 bytes prints as "512.0Byte".
            return size.toString() + "Byte"
        }
        var cache = size / 1024
        val units = arrayOf("KB", "MB", "GB", "TB")
        var index = 0
        // The unit is capped at TB. For example, 1536 bytes gives "1.50KB", and 5368709120 bytes
        // divides down twice more to "5.00GB".
        while (cache >= 1024 && index < units.lastIndex) {
            cache /= 1024
            index++
        }
        return BigDecimal.valueOf(cache)
            .setScale(2, RoundingMode.HALF_UP)
            .toPlainString() + units[index]
    }
}
