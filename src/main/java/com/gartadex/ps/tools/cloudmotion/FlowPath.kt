/*
 * Wraps a list of points in a data class with value equality.
 */
package com.gartadex.ps.tools.cloudmotion

import android.graphics.PointF

data class FlowPath(
    val points: List<PointF>,
)
