/*
 * An activity implements this, and LibBaseFragment picks it up in onAttach.
 */
package com.base.lib_base.funinterfaces

interface FragmentListener {
    fun onFragmentRequestPermission(permissions: Array<String?>, requestCode: Int)
}
