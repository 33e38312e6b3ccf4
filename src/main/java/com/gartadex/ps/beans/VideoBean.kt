/*
 * A reply whose data carries a single download_url, which may be null.
 */
package com.gartadex.ps.beans

class VideoBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(val download_url: String? = null)
}
