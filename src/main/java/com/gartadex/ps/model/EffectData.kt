package com.gartadex.ps.model

/** One overlay effect: its label and its picture (a bitmap drawable). */
class EffectData(val name: String, val icon: Int)
