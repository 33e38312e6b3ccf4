package com.gartadex.ps.tools

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

object RecyUtils {
    fun setGridLayoutManager(recyclerView: RecyclerView, context: Context, spanCount: Int) {
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    fun setHorizontalLayoutManager(recyclerView: RecyclerView, context: Context) {
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
    }
}
