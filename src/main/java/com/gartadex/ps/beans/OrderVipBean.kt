package com.gartadex.ps.beans

/** data: whether the user (queryVip) or the order (queryOrder) is paid. */
class OrderVipBean(val code: Int = 0, val message: String? = null, val data: Boolean? = null)
