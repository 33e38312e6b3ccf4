package com.gartadex.ps.beans

/** code 1 = ok; data is the avatar URL after an upload. */
class BaseBean(val code: Int = 0, val message: String? = null, val data: String? = null)
