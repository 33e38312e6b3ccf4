/*
 * Binds a list of PopAction entries to RecyclerView rows for a popup, picking one of two row
 * layouts per entry from that entry's own orientation. Each bind reads the entry's divider,
 * padding, spacing, size, icon and text settings and writes them onto the recycled row views,
 * falling back to defaults when a setting is zero, null or negative. The adapter-wide orientation
 * only decides whether icon-to-text spacing goes on the spacer's width or height. Click and
 * long-click listeners are stored on the adapter and looked up when a row is tapped, so they can
 * be set before or after the list.
 */
package com.base.lib_base.views.pop

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.R
import com.base.lib_base.funinterfaces.IClickListener
import com.base.lib_base.tools.CommonUtils
import com.base.lib_base.views.underLineView.UnderLineLayout

/** 弹框框内容适配器
 */
class PopAdapter(private val context: Context) :
    RecyclerView.Adapter<PopAdapter.Holder>() {
    /**
     * Null is swapped for an empty list, so the list!! reads below only fail if rows are bound
     * before any assignment; getItemCount reports 0 in that state.
     */
    var list: List<PopAction>? = null
        set(value) {
            field = value ?: ArrayList()
        }

    /**
     * Separate from each PopAction's orientation: this value only chooses which spacer dimension
     * imageTextMargin sets in setData.
     */
    var orientation = LinearLayout.VERTICAL
    private var iClickListener: IClickListener<PopAction>? = null
    private var iLongClickListener: IClickListener<PopAction>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val view: View = if (viewType == 0) {
            LayoutInflater.from(context).inflate(R.layout.item_pop, parent, false)
        } else {
            LayoutInflater.from(context).inflate(R.layout.item_pop1, parent, false)
        }
        return Holder(view)
    }

    override fun getItemViewType(position: Int): Int {
        // A HORIZONTAL entry gives type 0 and inflates item_pop, whose item_root setData casts to
        // UnderLineLayout; any other orientation gives type 1 and item_pop1, which uses lineView.
        return if (list!![position].orientation == LinearLayout.HORIZONTAL) {
            0
        } else {
            1
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        holder.setData(list!![position], position)
    }

    override fun getItemCount(): Int {
        return list?.size ?: 0
    }

    fun setiLongClickListener(iLongClickListener: IClickListener<PopAction>?) {
        this.iLongClickListener = iLongClickListener
    }

    fun setiClickListener(iClickListener: IClickListener<PopAction>?) {
        this.iClickListener = iClickListener
    }

    inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvItemName: TextView? = itemView.findViewById(R.id.tv_itemName)
        var lineView: TextView? =
            itemView.findViewById(R.id.lineView)
        var ivItemSrc: ImageView? =
            itemView.findViewById(R.id.iv_itemSrc)
        var emptyView: View? = itemView.findViewById(R.id.emptyView)
        var itemRoot: LinearLayout? = itemView.findViewById(R.id.item_root)
        /**
         * Every branch writes a value for both outcomes, because recycled holders would otherwise
         * keep the previous entry's styling.
         */
        fun setData(data: PopAction?, pos: Int) {
            val ctx = context
            //分割线颜色
            if (data!!.orientation == LinearLayout.HORIZONTAL) {
                // Type-0 rows draw the divider through UnderLineLayout: divideLineLeftOrTop and
                // divideLineRightOrBottom become left and right insets, and a color of 0 paints it
                // transparent.
                if (data.divideLineColor != 0) {
                    (itemRoot as UnderLineLayout).setLineColor(data.divideLineColor)
                } else {
                    (itemRoot as UnderLineLayout).setLineColor(ContextCompat.getColor(ctx, R.color.transparent))
                }
                (itemRoot as UnderLineLayout).setLineLeft(CommonUtils.dp2px(ctx, data.divideLineLeftOrTop))
                (itemRoot as UnderLineLayout).setLineRight(CommonUtils.dp2px(ctx, data.divideLineRightOrBottom))
                (itemRoot as UnderLineLayout).setLineSize(CommonUtils.dp2px(ctx, data.divideLineSize))
            } else {
                if (data.divideLineColor != 0) {
                    lineView!!.setBackgroundColor(data.divideLineColor)
                } else {
                    lineView!!.setBackgroundColor(ContextCompat.getColor(ctx, R.color.transparent))
                }
                // Type-1 rows size lineView instead: divideLineSize becomes its width,
                // divideLineHorizontalSpace is used for both side margins, and LeftOrTop and
                // RightOrBottom become the top and bottom margins.
                val layoutParams = lineView!!.layoutParams as LinearLayout.LayoutParams
                layoutParams.width = CommonUtils.dp2px(ctx, data.divideLineSize)
                layoutParams.setMargins(
                    CommonUtils.dp2px(ctx, data.divideLineHorizontalSpace),
                    CommonUtils.dp2px(ctx, data.divideLineLeftOrTop),
                    CommonUtils.dp2px(ctx, data.divideLineHorizontalSpace),
                    CommonUtils.dp2px(ctx, data.divideLineRightOrBottom)
                )
            }
            //item Padding
            val padding = data.padding
            if (padding != null) {
                itemRoot!!.setPadding(
                    CommonUtils.dp2px(ctx, padding.left),
                    CommonUtils.dp2px(ctx, padding.top),
                    CommonUtils.dp2px(ctx, padding.right),
                    CommonUtils.dp2px(ctx, padding.bottom)
                )
            } else {
                // A null padding resets to zero so a reused row does not keep the last entry's
                // padding.
                itemRoot!!.setPadding(0, 0, 0, 0)
            }
            //image与文字距离
            if (data.imageTextMargin > 0) {
                // The vertical branch sets the spacer width, any other orientation sets its
                // height, and the other dimension is left as it was.
                if (orientation == LinearLayout.VERTICAL) {//水平
                    (emptyView!!.layoutParams).width = CommonUtils.dp2px(ctx, data.imageTextMargin)
                } else {//垂直
                    emptyView!!.layoutParams.height = CommonUtils.dp2px(ctx, data.imageTextMargin)
                }
            } else {//image与文字挨着
                // With no margin the spacer collapses in both directions so icon and text touch.
                emptyView!!.layoutParams.width = 0
                emptyView!!.layoutParams.height = 0
            }
            //item 高、宽度
            if (data.height > -1) {
                // Any value from 0 up is passed through dp2px, for example height 40 becomes
                // dp2px(ctx, 40). The default -1, or anything lower, falls back to WRAP_CONTENT.
                itemRoot!!.layoutParams.height = CommonUtils.dp2px(ctx, data.height)
            } else {
                itemRoot!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            if (data.width > -1) {
                itemRoot!!.layoutParams.width = CommonUtils.dp2px(ctx, data.width)
            } else {
                itemRoot!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            //文字位置
            itemRoot!!.gravity = data.gravity

            // An imageResource of 0 means no icon: the ImageView is GONE and imageWH is ignored.
            // Otherwise imageWH gives a square size, and 0 means wrap content.
            if (data.imageResource != 0) {//设置了左边图标
                ivItemSrc!!.visibility = View.VISIBLE
                ivItemSrc!!.setImageResource(data.imageResource)
                //图标大小
                if (data.imageWH != 0) {
                    ivItemSrc!!.layoutParams.width = CommonUtils.dp2px(ctx, data.imageWH)
                    ivItemSrc!!.layoutParams.height = CommonUtils.dp2px(ctx, data.imageWH)
                } else {
                    ivItemSrc!!.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    ivItemSrc!!.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            } else {
                ivItemSrc!!.visibility = View.GONE
            }
            //文字颜色
            if (data.textColor != 0) {
                // textColor 0 falls back to darkGray and textSize 0 falls back to 14sp, so 0 can
                // never be used as an explicit value.
                tvItemName!!.setTextColor(data.textColor)
            } else {
                tvItemName!!.setTextColor(ContextCompat.getColor(ctx, R.color.darkGray))
            }
            //文字大小
            if (data.textSize != 0) {
                tvItemName!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,
                    data.textSize.toFloat()
                )
            } else {
                tvItemName!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }
            //文字设置
            tvItemName!!.text = data.name

            // The listener is created again on each bind and captures this bind's data and pos. It
            // writes pos into data.position but passes layoutPosition to the callback, which can
            // differ after items move.
            itemRoot!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (iClickListener != null) {
                        data.position = pos
                        iClickListener!!.onClick(data, layoutPosition)
                    }
                }
            })

            // The long-click callback receives the bound pos rather than layoutPosition.
            itemRoot!!.setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(v: View?): Boolean {
                    if (iLongClickListener != null) {
                        data.position = pos
                        iLongClickListener!!.onClick(data, pos)
                    }
                    // Returning false reports the long press as not consumed.
                    return false
                }
            })
        }
    }
}
