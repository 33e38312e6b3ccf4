/*
 * A reply with only a code and message; code defaults to 0.
 */
package com.gartadex.ps.beans

class CodeBean(val code: Int = 0, val message: String? = null)
