/*
 * A reply whose data carries only an order_no, which may be null.
 */
package com.gartadex.ps.beans

class OrderBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(val order_no: String? = null)
}
