/*
 * Gives views small motion effects: a press scale on clickable views, a vertical fade-and-slide
 * when a view is shown or made GONE, and a sideways one when a ViewAnimator changes child. The
 * slide effects share panelAnimation's timings, and they become instant when the system has
 * animators turned off.
 */
package com.base.lib_base.tools

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.StateListAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.AbsSeekBar
import android.widget.EditText
import android.widget.ViewAnimator

import androidx.recyclerview.widget.RecyclerView

object UiMotion {
    private const val ENTER_MS = 220L
    private const val EXIT_MS = 160L

    fun installClickFeedback(view: View) {
        if (view is EditText || view is AbsSeekBar) return
        // Zero-height or match-parent containers hand the feedback down to their children
        val isContainer = view is ViewGroup && view.layoutParams !is RecyclerView.LayoutParams &&
            ((view.layoutParams?.height ?: 0) == 0 || view.layoutParams?.height == ViewGroup.LayoutParams.MATCH_PARENT)
        // A null layoutParams counts as height 0, so such a group is treated as a container and
        // its children are visited instead of the group being scaled.
        if (view.isClickable && !isContainer) {
            // An existing state list animator is kept, and the view's children are not visited.
            if (view.stateListAnimator != null) return

            view.stateListAnimator = StateListAnimator().apply {
                addState(intArrayOf(android.R.attr.state_pressed, android.R.attr.state_enabled), scaleAnimator(view, 0.96f, 80L))
                // The empty state set matches every state, so it must follow the pressed spec to
                // act as the release fallback.
                addState(IntArray(0), scaleAnimator(view, 1f, 140L))
            }
        } else if (view is ViewGroup) {
            for (index in 0 until view.childCount) {
                installClickFeedback(view.getChildAt(index))
            }
        }
    }

    /**
     * Each animator is given only an end value, so it starts from the current scale and a quick
     * release scales back from mid-press.
     */
    private fun scaleAnimator(view: View, scale: Float, duration: Long): AnimatorSet {
        return AnimatorSet().apply {
            playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, scale),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, scale)
            )
            this.duration = duration
            interpolator = DecelerateInterpolator()
        }
    }

    fun setVisible(view: View, visible: Boolean, distanceDp: Float = 16f) {
        val target = if (visible) View.VISIBLE else View.GONE
        if (view.visibility == target) return

        view.clearAnimation()
        // Hiding animates only a view that is already laid out. The offset is in dp, so 16 dp at
        // density 2.75 gives a 44 px offset.
        if ((visible || view.isLaidOut) && view.isAttachedToWindow && ValueAnimator.areAnimatorsEnabled()) {
            val distance = distanceDp * view.resources.displayMetrics.density
            view.startAnimation(panelAnimation(visible, distance, horizontal = false))
        }
        view.visibility = target
    }

    fun switchPanel(selected: View?, vararg panels: View) {
        panels.forEach { setVisible(it, it == selected) }
    }

    fun switchChild(animator: ViewAnimator, child: Int) {
        if (child !in 0 until animator.childCount || child == animator.displayedChild) return

        // Going forward at density 3 gives 60 px: the new child slides in from +60 to 0 and the
        // old one leaves toward -60. Going back mirrors this.
        val direction = if (child > animator.displayedChild) 1 else -1
        val distance = animator.resources.displayMetrics.density * 20f * direction
        for (index in 0 until animator.childCount) {
            animator.getChildAt(index).clearAnimation()
        }

        animator.inAnimation = if (ValueAnimator.areAnimatorsEnabled())
            panelAnimation(true, distance, horizontal = true) else null
        animator.outAnimation = if (ValueAnimator.areAnimatorsEnabled())
            panelAnimation(false, -distance, horizontal = true) else null
        animator.displayedChild = child
    }

    /**
     * Entering fades from 0 to 1 while sliding from the offset to rest over 220 ms; exiting
     * reverses this over 160 ms.
     */
    private fun panelAnimation(show: Boolean, distance: Float, horizontal: Boolean): Animation {
        return AnimationSet(true).apply {
            duration = if (show) ENTER_MS else EXIT_MS
            interpolator = DecelerateInterpolator()
            addAnimation(AlphaAnimation(if (show) 0f else 1f, if (show) 1f else 0f))
            addAnimation(
                if (horizontal) {
                    TranslateAnimation(if (show) distance else 0f, if (show) 0f else distance, 0f, 0f)
                } else {
                    TranslateAnimation(0f, 0f, if (show) distance else 0f, if (show) 0f else distance)
                }
            )
        }
    }
}
