/*
 * A product reply: data wraps a nested list of items with id, name and prices.
 */
package com.gartadex.ps.beans

class ProductBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(val data: List<Datas>? = null) {
        class Datas(val id: Int = 0, val name: String? = null, val price: String? = null, val original_price: String? = null)
    }
}
