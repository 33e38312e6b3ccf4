/*
 * Click callback that carries the clicked item and its position.
 */
package com.base.lib_base.funinterfaces

interface IClickListener<T> {
    fun onClick(t: T, position: Int)
}
