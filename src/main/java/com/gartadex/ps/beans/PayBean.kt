/*
 * A reply whose data holds six nullable strings; code defaults to 0 and every other field to null.
 */
package com.gartadex.ps.beans

/** WeChat's pay fields; for Alipay, sign carries the order string. */
class PayBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(
        val appid: String? = null,
        val partnerid: String? = null,
        val prepayid: String? = null,
        val noncestr: String? = null,
        val timestamp: String? = null,
        val sign: String? = null
    )
}
