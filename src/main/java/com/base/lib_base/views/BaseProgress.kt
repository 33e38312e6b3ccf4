package com.base.lib_base.views

/**
 * 进度条
 *
 */
 abstract class BaseProgress  {

     /**
      * Accepts null.
      */
     abstract fun setProgressTip(tip:String?)
    /**
     * 隐藏进度
     */
    abstract fun dismiss()

    /**
     * 进度条是否显示
     * @return boolean
     */
    abstract fun isShown(): Boolean

    /**
     * 显示进度
     */
    abstract fun show()
}
