/*
 * Shows a list of PopAction items in a popup bubble with an arrow, placed beside an anchor view.
 * Callers add actions and set sizes, colors and direction, then call show. Each show reads the
 * current settings, builds a new PopupWindow around a RecyclerView fed by PopAdapter, dims the
 * activity window and positions the popup. resolveDirection must run before the placement math,
 * because it fills popWidth and popHeight from the actions' dp sizes and picks TOP or BOTTOM for
 * AUTO. Item clicks dismiss before reaching the caller's listener, and every dismissal restores
 * the window alpha through resetLight.
 */
package com.base.lib_base.views.pop

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.base.lib_base.R
import com.base.lib_base.funinterfaces.IClickListener
import com.base.lib_base.tools.CommonUtils
import com.base.lib_base.views.MaxSizeRecyclerView

/**
 * context must be an Activity because show changes its window attributes to dim it; the anchor's
 * position in that window drives all placement.
 */
class PopWindow(private val context: Activity, private val anchor: View) {
    companion object {
        /**
         * Values for setDirection. AUTO makes resolveDirection pick TOP or BOTTOM on each show; a
         * value outside 0..3 leaves the popup at x 0, y 0 plus the location offsets.
         */
        val AUTO = -1
        const val TOP = 0
        const val BOTTOM = 1
        const val LEFT = 2
        const val RIGHT = 3
        /**
         * Values for orientation; they pick the list's LinearLayoutManager axis and how
         * resolveDirection combines item sizes.
         */
        const val HORIZONTAL = 0
        const val VERTICAL = 1
    }


    /**
     * Either may be null; show wraps them so the popup is dismissed before they run.
     */
    private var iClickListener: IClickListener<PopAction?>? = null
    private var iLongClickListener: IClickListener<PopAction?>? = null

    /**
     * Null until the first show and replaced on every show, which is why dismiss checks it.
     */
    private var popupWindow: PopupWindow? = null


    /**
     * 弹窗中项得数据项
     */
    private val popActions = ArrayList<PopAction?>()

    /**
     * 弹窗的背景色
     */
    var popBgColor = Color.WHITE

    /**
     * 弹窗的宽度
     */
    private var popWidth = 0

    /**
     * 弹窗的高度
     */
    private var popHeight = 0

    /**
     * 弹窗水平方向的偏移值
     */
    private var popLocationXOffset = 0

    /**
     * 弹窗垂直方向的偏移值
     */
    private var popLocationYOffset = 0

    /**
     * 弹窗最大宽度
     */
    var maxWidth = 200

    /**
     * 弹窗最大高度
     */
    var maxHeight = 400

    /**
     * 弹窗圆角度数
     */
    var corner = 1

    /**
     * 弹窗显示方向
     */
    private var direction = AUTO

    /**
     * 方向 0.横向 1.纵向
     */
    var orientation = VERTICAL

    /**
     * 锚点偏移距离
     */
    var anchorOffsetDist = 0

    /**
     * 箭头高度
     */
    var arrowHeight = 10

    /**
     * 箭头宽度
     */
    var arrowWidth = 15

    /**
     * view偏离点偏移
     */
    private var offset = 0

    /**
     * 弹窗透明度
     */
    private var windowAlpha = 0.8f

    /**
     * 弹窗边框颜色
     */
    private var popStrokeColor = 0

    /**
     * 弹窗边框宽度
     */
    private var popStrokeWidth = 1

    /**
     * 屏幕宽
     */
    private val screenWidth: Int = CommonUtils.getScreenWidth(context)

    /**
     * 屏幕高
     */
    private val screenHeight: Int = CommonUtils.getScreenHeight(context)

    /**
     * 显示弹窗
     */
    fun show() {
        if (CommonUtils.isKeyboardShown(anchor.rootView)){
            CommonUtils.closeKeyBoard(context)
        }
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.popwindow,null)
        val popRoot = layout.findViewById<View>(R.id.pop_root)
        // The root's start padding is kept in offset and added or subtracted in the horizontal
        // arrow and position math below.
        offset = popRoot.getPaddingStart()

        // Arrow sizes and stroke width are set in dp and converted to px here; corner and both
        // colors pass through unchanged.
        val decorRootView = layout.findViewById<DecorRootView>(R.id.decorRootView)
        decorRootView.popBgColor = popBgColor
        decorRootView.corner = corner
        decorRootView.arrowHeight = CommonUtils.dp2px(context, arrowHeight)
        decorRootView.arrowWidth = CommonUtils.dp2px(context, arrowWidth)
        decorRootView.popStrokeWidth = CommonUtils.dp2px(context, popStrokeWidth)
        decorRootView.popStrokeColor = popStrokeColor

        popupWindow = PopupWindow(layout, RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT)
        val popAdapter = PopAdapter(context)
        popAdapter.orientation = orientation
        // The list can hold nulls because addAction accepts them; the cast does not check this.
        @Suppress("UNCHECKED_CAST")
        popAdapter.list = popActions as List<PopAction>
        val listView = layout.findViewById<MaxSizeRecyclerView>(R.id.listView)

        // maxHeight and maxWidth are in dp; -1 turns the cap off, and resolveDirection applies the
        // same caps to its size estimate.
        if (maxHeight != -1) {
            listView.maxHeight = CommonUtils.dp2px(context, maxHeight)
        }

        if (maxWidth != -1) {
            listView.maxWidth = CommonUtils.dp2px(context, maxWidth)
        }

        if (orientation == VERTICAL) {
            listView.setLayoutManager(LinearLayoutManager(context))
        } else {
            listView.setLayoutManager(LinearLayoutManager(context, RecyclerView.HORIZONTAL, false))
        }
        listView.setAdapter(popAdapter)
        // A click always dismisses first, then forwards to iClickListener if one is set.
        popAdapter.setiClickListener(object : IClickListener<PopAction> {
            override fun onClick(popAction: PopAction, position: Int) {
                popupWindow!!.dismiss()
                if (iClickListener != null) {
                    iClickListener!!.onClick(popAction, position)
                }
            }
        })
        // A long click dismisses only when iLongClickListener is set; without it the popup stays
        // open.
        popAdapter.setiLongClickListener(object : IClickListener<PopAction> {
            override fun onClick(popAction: PopAction, position: Int) {
                if (iLongClickListener != null) {
                    popupWindow!!.dismiss()
                    iLongClickListener!!.onClick(popAction, position)
                }
            }
        })

        // A non-null background together with outside touchable lets a tap outside close the
        // popup.
        popupWindow!!.setFocusable(true)
        popupWindow!!.setOutsideTouchable(true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable())

        // Every path that closes the popup, including outside taps, ends here and restores full
        // window alpha.
        popupWindow!!.setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                resetLight()
            }
        })

        //获取anchor的绝对位置
        val location = IntArray(2)

        //获取anchor的绝对位置
        val anchorRect = Rect()
        anchor.getGlobalVisibleRect(anchorRect)

        //设置activity背景阴影效果
        val window = context.window
        // The whole activity window takes windowAlpha, 0.8 by default, while the popup is open.
        val params = window.attributes
        params.alpha = windowAlpha
        context.window.attributes = params

        // Window coordinates match what showAtLocation with NO_GRAVITY expects.
        anchor.getLocationInWindow(location)

        // Android View的坐标系统有一点特别重要需要记住也是最容易忽略的，它是一个二维坐标系，只有X轴和Y轴，没有Z轴
        //点击anchor控件，判断显示在上还是下
        // A local, so an AUTO direction is decided again on each show.
        val direction = resolveDirection(anchor, location)
        decorRootView.direction = direction

        //anchor的宽度
        val anchorWidth = anchor.measuredWidth

        //相对于anchor控件，pop应该向右偏移的距离
        var dX = 0

        //pop相对于anchor应该向上偏移的距离
        var dY = 0

        //箭头view的y坐标
        var arrowY = 0

        //箭头view的x坐标
        var arrowX = 0

        // TOP and BOTTOM place the popup horizontally around the anchor; LEFT and RIGHT set their
        // own x below.
        if (direction == AUTO || direction == TOP || direction == BOTTOM) {

            // Narrow popup centered on the anchor: anchor x 100, width 300, popWidth 200, offset
            // 10 gives dX 100+150-100-10 = 140 and arrowX 100.
            if (popWidth < anchorWidth) {
                //箭头指向anchor中心位置
                dX = location[0] + anchorWidth / 2 - popWidth / 2 - offset
                arrowX = popWidth / 2
            } else {
                //居中显示在锚点正上方
                // pop的宽度应该偏移的量
                dX = popWidth / 2 - anchorWidth / 2
                // Wide popup that fits to the right: with dp 10 = 30px, anchor x 50, width 100,
                // popWidth 400, dX is 50-150-30 = -130, clamped to 0, so arrowX = 50-0+50-offset.
                if (location[0] + popWidth <= screenWidth) {
                    //pop居右的条件
                    dX = location[0] - dX - CommonUtils.dp2px(context, 10f)
                    if (dX < 0) {
                        dX = 0
                    }
                    arrowX = location[0] - dX + anchorWidth / 2 - offset
                } else {
                    // The arrow is placed as though the popup's right edge meets the screen's:
                    // anchor x 900, width 100, popWidth 400, screen 1080, offset 10 gives
                    // 400-100+50+10-80 = 280.
                    dX = location[0]
                    //箭头指向anchor中心位置
                    arrowX = popWidth - anchorWidth + anchorWidth / 2 + offset - (screenWidth - location[0] - anchorWidth)
                }
            }
        }
        val popLocationY: Int
        val popLeftX: Int
        val popLeftY: Int
        // In LEFT and RIGHT dX becomes an absolute x and the arrow point stays at 0,0.
        when (direction) {
            // popHeight already includes the anchorOffsetDist+20 dp gap from resolveDirection, so
            // the popup's bottom lands that far above the anchor's top.
            TOP -> {
                popupWindow!!.animationStyle = R.style.PopupWindow_animB2T
                dY = popHeight
                dY -= CommonUtils.dp2px(context, arrowHeight + anchorOffsetDist)  //  不让这个小三角形遮挡住anchor控件
                arrowY = dY
                popLocationY = location[1] - popHeight
            }

            // Placed below the anchor's bottom edge, with the arrow at the top of the bubble.
            BOTTOM -> {
                popupWindow!!.animationStyle = R.style.PopupWindow_animT2B
                arrowY = 0
                popLocationY = location[1] + anchor.measuredHeight + CommonUtils.dp2px(context, anchorOffsetDist)
            }

            // x is the anchor's left edge minus popWidth and a dp gap, with 5 dp more when the
            // popup is wider than the anchor.
            LEFT -> {
                if (popWidth > anchorWidth) {
                    popLeftX = location[0] - popWidth - CommonUtils.dp2px(context, anchorOffsetDist + 5)
                } else {
                    if (popWidth > -1) {
                        popLeftX = location[0] - popWidth - CommonUtils.dp2px(context, anchorOffsetDist)
                    } else {
                        popLeftX = location[0] - maxWidth - CommonUtils.dp2px(context, anchorOffsetDist + 5)
                    }
                }

                // Both branches center the popup on the anchor vertically: anchor y 500, height
                // 100, popHeight 300 gives 500-(150-50) = 400.
                popLeftY = if (popHeight / 2 > anchor.measuredHeight / 2) {
                    location[1] - (popHeight / 2 - anchor.measuredHeight / 2)
                } else {
                    location[1] + (anchor.measuredHeight / 2 - popHeight / 2)
                }
                arrowY = 0
                popLocationY = popLeftY
                arrowX = 0
                dX = popLeftX
            }

            // x is the anchor's right edge plus anchorOffsetDist+5 dp; y is centered as in LEFT.
            RIGHT -> {
                val popRightX: Int
                if (popWidth > -1) {
                    popRightX = location[0] + anchorWidth + CommonUtils.dp2px(context, anchorOffsetDist + 5)
                } else {
                    popRightX = location[0] + maxWidth + CommonUtils.dp2px(context, anchorOffsetDist + 5)
                }
                val popRightY = if (popHeight / 2 > anchor.measuredHeight / 2) {
                    location[1] - (popHeight / 2 - anchor.measuredHeight / 2)
                } else {
                    location[1] + (anchor.measuredHeight / 2 - popHeight / 2)
                }
                arrowY = 0
                arrowX = 0
                dX = popRightX
                popLocationY = popRightY
            }

            else -> popLocationY = 0
        }
        val arrowPoint = Point(arrowX, arrowY)
        decorRootView.arrowPoint = arrowPoint
        // The location offsets are in dp and are added only here, after direction and arrow are
        // fixed.
        popupWindow!!.showAtLocation(
            anchor,
            Gravity.NO_GRAVITY,
            dX +CommonUtils.dp2px(context,popLocationXOffset),
            popLocationY+ CommonUtils.dp2px(context,popLocationYOffset)
        )
    }

    /**
     * 判断view是否可以展示在顶部
     * @return 0 顶部 1 底部
     */
    private fun resolveDirection(anchor: View, loc: IntArray): Int {
        // Besides returning the direction, this writes popWidth and popHeight in px, which show
        // reads right after.
        val anchorHeight = anchor.measuredHeight
        // 弹窗展示在锚点下方时的底部位置
        var popBottom = anchorHeight + loc[1] + CommonUtils.dp2px(context, anchorOffsetDist + 20)
        // Reset so repeated shows do not add onto the previous sizes.
        popWidth = 0
        popHeight = 0
        for (i in popActions.indices) {
            // A null entry in popActions throws here.
            val widthPx: Int = CommonUtils.dp2px(context, popActions[i]!!.width)
            val heightPx: Int = CommonUtils.dp2px(context, popActions[i]!!.height)
            // Vertical lists stack heights and take the widest item; horizontal lists sum widths
            // and take the tallest.
            if (orientation == VERTICAL) {
                popHeight += heightPx
                if (popWidth < widthPx) {
                    popWidth = widthPx
                }
                // popBottom grows by each uncapped height, so the AUTO decision ignores maxHeight.
                popBottom += heightPx
            } else {
                if (popHeight < heightPx) {
                    popHeight = heightPx
                }
                popWidth += widthPx
            }
        }
        if (orientation == HORIZONTAL) {
            popBottom += popHeight
        }
        // Caps are compared in px, and only when they are not -1.
        if (maxHeight != -1 && popHeight > CommonUtils.dp2px(context, maxHeight)) {
            popHeight = CommonUtils.dp2px(context, maxHeight)
        }
        if (maxWidth != -1 && popWidth > CommonUtils.dp2px(context, maxWidth)) {
            popWidth = CommonUtils.dp2px(context, maxWidth)
        }
        // The same gap counted in popBottom is added after capping, so a capped popup is still
        // taller than its list.
        popHeight += CommonUtils.dp2px(context, anchorOffsetDist + 20)
        // Screen 2000, anchor y 1700, height 100, dp factor 3, gap 0: popBottom = 1800+60 = 1860;
        // two 40 dp items add 240 → 2100 > 2000, so TOP.
        if (direction == AUTO) {
            if (popBottom > screenHeight) {
                return TOP
            } else {
                return BOTTOM
            }
        }
        // A fixed direction is returned unchanged, though the sizes above are still computed.
        return direction
    }

    /**
     * Actions accumulate across shows; nothing in this class removes them.
     */
    fun addAction(action: PopAction?) {
        popActions.add(action)
    }

    /**
     * A null list is ignored.
     */
    fun addActions(list: List<PopAction?>?) {
        if (list != null) {
            popActions.addAll(list)
        }
    }

    /**
     * Public so callers can undo the dimming; the dismiss listener also calls it.
     */
    fun resetLight() {
        val window = context.window
        val params = window.attributes
        params.alpha = 1f
        context.window.attributes = params
    }

    fun setiClickListener(iClickListener: IClickListener<PopAction?>?) {
        this.iClickListener = iClickListener
    }

    fun setiLongClickListener(iLongClickListener: IClickListener<PopAction?>?) {
        this.iLongClickListener = iLongClickListener
    }

    /**
     * Offsets are in dp and take effect at the next show.
     */
    fun setPopLocationXOffset(popLocationXOffset: Int) {
        this.popLocationXOffset = popLocationXOffset
    }

    fun setPopLocationYOffset(popLocationYOffset: Int) {
        this.popLocationYOffset = popLocationYOffset
    }

    /**
     * 设置方向
     * 默认自适应显示在顶端，还是底端
     * @param direction
     */
    fun setDirection(direction: Int) {
        // Read at the next show; TOP, BOTTOM, LEFT, RIGHT or AUTO.
        this.direction = direction
    }

    /**
     * Dismissing fires the dismiss listener, which restores the window alpha.
     */
    fun dismiss() {
        if (popupWindow != null) {
            popupWindow!!.dismiss()
        }
    }

    /**
     * Applied to the activity window at the next show and reset to 1 on dismiss.
     */
    fun setWindowAlpha(windowAlpha: Float) {
        this.windowAlpha = windowAlpha
    }

    /**
     * In dp; converted for the bubble at show.
     */
    fun setPopStrokeWidth(popStrokeWidth: Int) {
        this.popStrokeWidth = popStrokeWidth
    }

    fun setPopStrokeColor(popStrokeColor: Int) {
        this.popStrokeColor = popStrokeColor
    }

}
