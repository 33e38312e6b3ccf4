package com.gartadex.ps.model

/** One colour filter: a scale per channel applied after the saturation, and its label. */
class FilterData(val red: Float, val green: Float, val blue: Float, val saturation: Float, val text: String)
