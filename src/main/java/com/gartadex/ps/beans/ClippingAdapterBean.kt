/*
 * An image resource paired with a mutable checked flag.
 */
package com.gartadex.ps.beans

class ClippingAdapterBean(val image: Int, var isCheck: Boolean)
