/*
 * A reply whose data holds a userinfo with uuid, nickname, signature and avatar, all nullable.
 */
package com.gartadex.ps.beans

class InfoBean(val code: Int = 0, val message: String? = null, val data: Data? = null) {
    class Data(val userinfo: UserInfo? = null)

    class UserInfo(
        val uuid: String? = null,
        val nickname: String? = null,
        val signature: String? = null,
        val avatar: String? = null
    )
}
