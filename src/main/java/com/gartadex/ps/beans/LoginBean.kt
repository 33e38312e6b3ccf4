/*
 * A login reply whose data carries a token and InfoBean's UserInfo.
 */
package com.gartadex.ps.beans

class LoginBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(val token: String? = null, val userinfo: InfoBean.UserInfo? = null)
}
