/*
 * A plain holder for one server reply; each field starts as empty text.
 */
package com.base.lib_base.net

/** The {status, message, data} answer of the server. */
class BaseBack {
    var status: String = ""
    var message: String = ""
    var data: String = ""
}
