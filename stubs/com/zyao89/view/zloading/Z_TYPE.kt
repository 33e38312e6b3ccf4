package com.zyao89.view.zloading

/** Stands in for ZLoading's Z_TYPE (com.zyao89.view:zloading, not served): the animation kinds called. */
enum class Z_TYPE {
    ROTATE_CIRCLE
}
