package com.gartadex.ps.tools

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtils {
    /** 13 gives a file-name safe stamp down to the millisecond; anything else a readable date. */
    fun formatTime(time: Long, type: Int): String {
        val pattern = if (type == 13) "yyyyMMddHHmmssSSS" else "yyyy-MM-dd HH:mm:ss"
        return SimpleDateFormat(pattern, Locale.US).format(Date(time))
    }
}
