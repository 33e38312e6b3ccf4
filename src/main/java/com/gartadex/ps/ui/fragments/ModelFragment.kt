package com.gartadex.ps.ui.fragments

import android.os.Bundle
import android.view.View
import com.base.lib_base.LibBaseFragment

/** The page ModelActivity keeps in its tab list; it shows nothing of its own. */
class ModelFragment : LibBaseFragment() {
    override fun getLayoutId(): View? = null

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {}
}
