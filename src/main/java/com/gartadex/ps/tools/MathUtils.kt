package com.gartadex.ps.tools

import android.content.Context
import com.base.lib_base.tools.SPUtil
import java.util.UUID

object MathUtils {
    /** One id per install, made on first use and kept; purchases and AI calls are bound to it. */
    fun getBlueId(context: Context): String {
        SPUtil.getString(context, "blue_id", "blue_id_key")?.let { return it }
        val id = UUID.randomUUID().toString().replace("-", "")
        SPUtil.save(context, "blue_id", "blue_id_key", id)
        return id
    }
}
