package com.base.lib_base.net

/**
 * A singleton whose urls property always returns one shared mutable list held in its companion
 * object.
 */
open class RequestTransaction private constructor() {

    open val urls:MutableList<String>
        get() = RequestTransaction.urls

    companion object {

        private val urls: MutableList<String> = ArrayList()

        val instance = RequestTransaction()

    }
}
