/*
 * Lists the four editing modes of the cloud-motion tool.
 */
package com.gartadex.ps.tools.cloudmotion

enum class CloudMotionTool {
    TRAJECTORY,
    ANCHOR,
    FREEZE,
    UNFREEZE,
}
