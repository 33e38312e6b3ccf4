/*
 * Shows a bitmap fitted and centred in the view and lets the user edit motion inputs on it in
 * normalized 0..1 image coordinates: flow paths dragged with TRAJECTORY, pins toggled with ANCHOR,
 * and a mask brushed with FREEZE or UNFREEZE. Touch points pass through viewToNorm and are either
 * collected in drawing or applied at once, then committed in finishStroke or handleAnchor. Each
 * committed edit pushes an UndoAction, sets fieldDirty and calls the listener. While previewing
 * with at least one path, a Choreographer frame callback invalidates every frame, and onDraw has
 * CloudMotionEngine draw the bitmap warped by a MeshField that ensureField rebuilds lazily. Until
 * setImage is called, onDraw draws nothing and touches are ignored, because imageRect stays empty.
 */
package com.gartadex.ps.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View

import com.gartadex.ps.R
import com.gartadex.ps.tools.cloudmotion.CloudMotionEngine
import com.gartadex.ps.tools.cloudmotion.CloudMotionTool
import com.gartadex.ps.tools.cloudmotion.FlowPath
import com.gartadex.ps.tools.cloudmotion.MeshField

import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.sin

/**
 * 云动效画布：
 * - TRAJECTORY：拖出流线（多条可叠加，首点圆点，尾部箭头）
 * - FREEZE / UNFREEZE：遮罩笔刷
 * - ANCHOR：固定图钉
 * - 预览：沿流线路径的变形动画
 */
class CloudMotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    /**
     * Entries of undoStack, newest last. AddPath carries no data because undoing it drops the last
     * path. RemoveAnchor keeps the list index so the pin can be put back in place. MaskEdit owns a
     * mutable copy of freezeMask taken before a stroke; that copy is recycled when the entry is
     * dropped and becomes the live mask when the entry is undone.
     */
    sealed class UndoAction {
        object AddPath : UndoAction()
        data class AddAnchor(val point: PointF) : UndoAction()
        data class RemoveAnchor(val point: PointF, val index: Int) : UndoAction()
        data class MaskEdit(val before: Bitmap) : UndoAction()
    }

    /**
     * onEdited fires after committed edits, undo and resetAll; onCanUndoChanged reports whether
     * undoStack is non-empty and is sent from notifyUndo.
     */
    interface Listener {
        fun onEdited()
        fun onCanUndoChanged(canUndo: Boolean)
    }

    var listener: Listener? = null

    /**
     * Switching tool discards a half-drawn trajectory and re-syncs the animator, which also
     * invalidates so overlays tied to the tool appear or vanish.
     */
    var tool: CloudMotionTool = CloudMotionTool.TRAJECTORY
        set(value) {
            field = value
            drawing.clear()
            syncAnimator()
        }

    /**
     * Brush diameter in view pixels: paintAt halves it and converts it to a fraction of the
     * displayed image, and onDraw outlines a circle of this diameter around the finger.
     */
    var brushSizePx: Float = 36f * resources.displayMetrics.density

    /** 预览波动幅度（百分比） */
    var amplitudePercent: Int = 140

    /** 循环周期（秒） */
    var loopSeconds: Int = 5

    /** 覆盖在画布底部的提示文字 */
    var overlayHint: String = ""

    /**
     * Held by reference, not copied; setImage and release replace it.
     */
    private var source: Bitmap? = null
    /**
     * Mutable copy that the brush edits and the field is built from; autoMask is an immutable copy
     * of the same input, kept so resetAll can restore it.
     */
    private var freezeMask: Bitmap? = null
    private var autoMask: Bitmap? = null
    /**
     * Cached warp field, rebuilt by ensureField only when fieldDirty is set or it is missing.
     */
    private var meshField: MeshField? = null

    /**
     * Committed paths in normalized coordinates, drawn in order; undoing AddPath removes the last
     * one.
     */
    private val paths = ArrayList<FlowPath>()
    private val anchors = ArrayList<PointF>()
    private val undoStack = ArrayList<UndoAction>()

    /**
     * Where the bitmap lands in view pixels after fitting; every normalized/view conversion goes
     * through it.
     */
    private val imageRect = RectF()
    /**
     * Normalized points of the trajectory being dragged; cleared on commit and on tool change.
     */
    private val drawing = ArrayList<PointF>()

    /**
     * Last in-image touch position in view pixels, used only for the brush outline.
     */
    private var fingerX = 0f
    private var fingerY = 0f
    /**
     * True while a mask stroke is in progress, which also means its undo snapshot has been taken.
     */
    private var showBrush = false
    private var previewing = false
    /**
     * Whether frameCallback is currently posted, so syncAnimator never posts it twice.
     */
    private var animating = false
    private var previewStartNs = 0L

    /**
     * Set by every change to paths, anchors or the mask; cleared only after a rebuild.
     */
    private var fieldDirty = true

    /**
     * Maps bitmap pixels onto imageRect; set in updateImageRect.
     */
    private val drawMatrix = Matrix()
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    /**
     * Committed paths are dashed in the app blue, 14dp on and 9dp off; the live* paints draw the
     * stroke being dragged in white with the same dash.
     */
    private val pathPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = context.getColor(R.color.blue)
        strokeWidth = 5f * resources.displayMetrics.density
        pathEffect = DashPathEffect(
            floatArrayOf(14f * resources.displayMetrics.density, 9f * resources.displayMetrics.density),
            0f
        )
    }
    private val liveStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
        strokeWidth = 5f * resources.displayMetrics.density
        pathEffect = DashPathEffect(
            floatArrayOf(14f * resources.displayMetrics.density, 9f * resources.displayMetrics.density),
            0f
        )
    }
    private val startPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.blue)
    }
    private val liveStartPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    private val arrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = context.getColor(R.color.blue)
    }
    private val liveArrowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }
    /**
     * Undashed so the short neck just behind the arrowhead reads as solid.
     */
    private val pathNeckPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = context.getColor(R.color.blue)
        strokeWidth = 5f * resources.displayMetrics.density
    }
    private val liveNeckPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        color = Color.WHITE
        strokeWidth = 5f * resources.displayMetrics.density
    }
    /** 红色圆形图钉 */
    private val anchorFill = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#E53935")
    }
    /**
     * Used twice per pin: as the outer ring and as an inner ring at 0.42 of the radius.
     */
    private val anchorStroke = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 2.5f * resources.displayMetrics.density
    }
    /**
     * drawHint resets textSize before each draw because it may shrink it to fit.
     */
    private val hintPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textSize = 12f * resources.displayMetrics.density
        textAlign = Paint.Align.CENTER
        setShadowLayer(4f, 0f, 1f, Color.parseColor("#88000000"))
    }
    private val brushPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
        strokeWidth = 1.5f * resources.displayMetrics.density
    }

    /**
     * Reused across draws and reset before each use.
     */
    private val livePath = Path()
    private val arrowPath = Path()

    /**
     * Re-posts itself every frame while shouldAnimate holds, invalidating each time. On the first
     * frame where it no longer holds, it clears animating and does not re-post, so a later
     * syncAnimator can start it again.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (!shouldAnimate()) {
                animating = false
                return
            }
            invalidate()
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    /**
     * Replaces the image and drops all edits. The mask is copied twice, as the immutable reset
     * copy and the mutable brush copy, after recycling the previous copies. The cached field is
     * freed and marked dirty, and previewing stops.
     */
    fun setImage(bitmap: Bitmap, mask: Bitmap) {
        source = bitmap
        autoMask?.recycle()
        autoMask = mask.copy(Bitmap.Config.ARGB_8888, false)
        freezeMask?.recycle()
        freezeMask = mask.copy(Bitmap.Config.ARGB_8888, true)
        paths.clear()
        anchors.clear()
        clearUndo()
        drawing.clear()
        meshField?.recycle()
        meshField = null
        fieldDirty = true
        stopPreview()
        notifyUndo()
        requestLayout()
        invalidate()
    }

    fun hasTrajectories(): Boolean = paths.isNotEmpty()

    fun canUndo(): Boolean = undoStack.isNotEmpty()

    /**
     * Pops the newest action and reverses it. AddAnchor removes every pin whose coordinates
     * exactly equal the stored ones. RemoveAnchor reinserts at the old index clamped to the
     * current size; for example, index 3 with 2 pins appends at 2. MaskEdit recycles the live mask
     * and makes the snapshot the live mask.
     */
    fun undo() {
        if (undoStack.isEmpty()) return
        when (val last = undoStack.removeAt(undoStack.lastIndex)) {
            is UndoAction.AddPath -> if (paths.isNotEmpty()) paths.removeAt(paths.lastIndex)
            is UndoAction.AddAnchor -> anchors.removeAll { it.x == last.point.x && it.y == last.point.y }
            is UndoAction.RemoveAnchor ->
                anchors.add(last.index.coerceIn(0, anchors.size), last.point)
            is UndoAction.MaskEdit -> {
                freezeMask?.recycle()
                freezeMask = last.before
            }
        }
        fieldDirty = true
        notifyUndo()
        listener?.onEdited()
        syncAnimator()
    }

    /**
     * Clears paths, pins and history, and restores freezeMask from a fresh mutable copy of
     * autoMask. If autoMask is null, the mask is left as it is. Unlike setImage, it reports
     * onEdited.
     */
    fun resetAll() {
        paths.clear()
        anchors.clear()
        clearUndo()
        drawing.clear()
        autoMask?.let {
            freezeMask?.recycle()
            freezeMask = it.copy(Bitmap.Config.ARGB_8888, true)
        }
        meshField?.recycle()
        meshField = null
        fieldDirty = true
        stopPreview()
        notifyUndo()
        listener?.onEdited()
        syncAnimator()
    }

    /**
     * Deep copies: each point goes into a new PointF, so callers cannot change the view's paths.
     */
    fun snapshotPaths(): List<FlowPath> = paths.map { path ->
        FlowPath(path.points.map { PointF(it.x, it.y) })
    }

    fun snapshotAnchors(): List<PointF> = anchors.map { PointF(it.x, it.y) }

    /**
     * Returns an immutable copy, or null when no image has been set.
     */
    fun snapshotMask(): Bitmap? = freezeMask?.copy(Bitmap.Config.ARGB_8888, false)

    /**
     * Setting true builds the field first; frames only animate once there is at least one path.
     */
    var isPreviewing: Boolean
        get() = previewing
        set(value) {
            if (value) startPreview() else stopPreview()
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateImageRect()
    }

    /**
     * Draw order: base bitmap (warped while animating, plain otherwise), mask overlay for the mask
     * tools, committed paths, the live stroke (one point shows only its start dot), pins, the hint
     * unless previewing, then the brush outline. updateImageRect runs on every draw, so placement
     * follows the current size and bitmap.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val bmp = source ?: return
        updateImageRect()

        if (shouldAnimate()) {
            drawPreview(canvas, bmp)
        } else {
            canvas.save()
            canvas.concat(drawMatrix)
            canvas.drawBitmap(bmp, 0f, 0f, bitmapPaint)
            canvas.restore()
        }

        if (tool == CloudMotionTool.FREEZE || tool == CloudMotionTool.UNFREEZE) {
            drawFreezeOverlay(canvas, bmp)
        }

        for (path in paths) {
            drawFlowPath(canvas, path.points, false)
        }
        if (drawing.size == 1) {
            val pt = normToView(drawing[0])
            canvas.drawCircle(pt.x, pt.y, 6f * resources.displayMetrics.density, liveStartPaint)
        } else if (drawing.size >= 2) {
            drawFlowPath(canvas, drawing, true)
        }

        for (anchor in anchors) {
            drawAnchor(canvas, anchor)
        }
        if (overlayHint.isNotBlank() && !previewing) {
            drawHint(canvas)
        }

        if (showBrush && (tool == CloudMotionTool.FREEZE || tool == CloudMotionTool.UNFREEZE)) {
            canvas.drawCircle(fingerX, fingerY, brushSizePx / 2f, brushPaint)
        }
    }

    /**
     * Centres overlayHint at the bottom of the image with 14dp padding. Text wider than the space
     * is scaled by the ratio: 400px of text in 300px drops to 0.75 of 12dp. Nothing is drawn when
     * the image is narrower than twice the padding.
     */
    private fun drawHint(canvas: Canvas) {
        val pad = 14f * resources.displayMetrics.density
        val maxW = imageRect.width() - pad * 2f
        if (maxW <= 0f) return
        hintPaint.textSize = 12f * resources.displayMetrics.density
        var text = overlayHint
        if (hintPaint.measureText(text) > maxW) {
            hintPaint.textSize *= maxW / hintPaint.measureText(text)
        }
        canvas.drawText(text, imageRect.centerX(), imageRect.bottom - pad - hintPaint.descent(), hintPaint)
    }

    /**
     * Every event is consumed. Events outside imageRect give no normalized point and are ignored,
     * except up and cancel, which still commit the stroke so a drag that ends off the image is
     * kept.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val p = viewToNorm(event.x, event.y)
        if (p == null) {
            if (event.actionMasked == MotionEvent.ACTION_UP ||
                event.actionMasked == MotionEvent.ACTION_CANCEL) {
                finishStroke()
                showBrush = false
                invalidate()
            }
            return true
        }
        fingerX = event.x
        fingerY = event.y

        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Stops parents from intercepting the gesture until up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                when (tool) {
                    CloudMotionTool.TRAJECTORY -> {
                        drawing.clear()
                        drawing.add(p)
                    }
                    // Pins react only to the down event, so one tap toggles at most one pin.
                    CloudMotionTool.ANCHOR -> handleAnchor(p)
                    CloudMotionTool.FREEZE, CloudMotionTool.UNFREEZE -> {
                        // The snapshot is taken before the first dab, so undo restores the mask as
                        // it was before the stroke.
                        pushMaskUndo()
                        paintAt(p)
                        showBrush = true
                    }
                    else -> Unit
                }
            }
            MotionEvent.ACTION_MOVE -> {
                when (tool) {
                    CloudMotionTool.TRAJECTORY -> {
                        drawing.add(p)
                    }
                    CloudMotionTool.FREEZE, CloudMotionTool.UNFREEZE -> {
                        // A stroke whose down fell outside the image takes its snapshot here.
                        if (!showBrush) pushMaskUndo()
                        paintAt(p)
                        showBrush = true
                    }
                    else -> Unit
                }
                invalidate()
            }
            // Up and cancel are treated alike: the stroke is committed, not discarded.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
                finishStroke()
                showBrush = false
            }
        }
        invalidate()
        return true
    }

    /**
     * Stops the frame loop and frees the field. Previewing is switched off, so reattaching does
     * not resume the animation until isPreviewing is set again.
     */
    override fun onDetachedFromWindow() {
        previewing = false
        animating = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        meshField?.recycle()
        meshField = null
        super.onDetachedFromWindow()
    }

    /**
     * A trajectory is kept only if it has at least two points and a summed length over 0.015 in
     * normalized units, so taps and tiny jitters are dropped. Kept strokes are replaced by
     * CloudMotionEngine.stylizePath's output before storage.
     */
    private fun finishStroke() {
        when (tool) {
            CloudMotionTool.TRAJECTORY -> {
                if (drawing.size >= 2 && pathLength(drawing) > 0.015f) {
                    val smooth = CloudMotionEngine.stylizePath(drawing)
                    paths.add(FlowPath(smooth))
                    undoStack.add(UndoAction.AddPath)
                    fieldDirty = true
                    notifyUndo()
                    listener?.onEdited()
                }
            }
            CloudMotionTool.FREEZE, CloudMotionTool.UNFREEZE -> {
                // The undo entry for this mask stroke was already pushed at its first dab.
                fieldDirty = true
                listener?.onEdited()
            }
            else -> Unit
        }
        // Cleared in every case; syncAnimator starts the loop if this was the first path while
        // previewing.
        drawing.clear()
        syncAnimator()
    }

    /**
     * A tap within 0.035 normalized units of a pin removes the first such pin; otherwise it adds
     * one. Either way, the entry needed to reverse the change is recorded. The list and the undo
     * entry get separate PointF copies.
     */
    private fun handleAnchor(p: PointF) {
        val hitRadius = 0.035f
        val index = anchors.indexOfFirst { hypot(it.x - p.x, it.y - p.y) < hitRadius }
        if (index >= 0) {
            val removed = anchors.removeAt(index)
            undoStack.add(UndoAction.RemoveAnchor(removed, index))
        } else {
            anchors.add(PointF(p.x, p.y))
            undoStack.add(UndoAction.AddAnchor(PointF(p.x, p.y)))
        }
        fieldDirty = true
        notifyUndo()
        listener?.onEdited()
    }

    private fun paintAt(p: PointF) {
        val mask = freezeMask ?: return
        // Converts the brush radius (half the outlined diameter) to a fraction of the image's shorter
        // displayed side, clamped to 0.02..0.28. For example, 108px on a 1080px side gives 0.05.
        val radius = (brushSizePx / 2f / min(imageRect.width(), imageRect.height()).coerceAtLeast(1f))
            .coerceIn(0.02f, 0.28f)
        CloudMotionEngine.paintMask(mask, p.x, p.y, radius, tool == CloudMotionTool.FREEZE)
    }

    /**
     * notifyUndo may drop the oldest entries once the stack exceeds 20.
     */
    private fun pushMaskUndo() {
        val mask = freezeMask ?: return
        undoStack.add(UndoAction.MaskEdit(mask.copy(Bitmap.Config.ARGB_8888, true)))
        notifyUndo()
    }

    /**
     * With no paths, the plain bitmap is shown even while previewing.
     */
    private fun shouldAnimate(): Boolean = previewing && paths.isNotEmpty()

    /**
     * Brings the frame loop in line with shouldAnimate. previewStartNs is reset only when the loop
     * starts, so the phase restarts at zero after every stop. The view is invalidated in every
     * case.
     */
    private fun syncAnimator() {
        if (shouldAnimate()) {
            if (!animating) {
                animating = true
                previewStartNs = System.nanoTime()
                Choreographer.getInstance().postFrameCallback(frameCallback)
            }
        } else if (animating) {
            animating = false
            Choreographer.getInstance().removeFrameCallback(frameCallback)
        }
        invalidate()
    }

    private fun startPreview() {
        if (previewing) return
        ensureField()
        previewing = true
        syncAnimator()
    }

    fun stopPreview() {
        previewing = false
        syncAnimator()
    }

    /**
     * The phase is the fractional position in the loop: with loopSeconds 5 and 12.5 s elapsed,
     * 12.5 / 5 = 2.5, giving phase 0.5. Drawing is in bitmap pixels through drawMatrix.
     */
    private fun drawPreview(canvas: Canvas, bmp: Bitmap) {
        ensureField()
        val mesh = meshField ?: return
        val elapsed = (System.nanoTime() - previewStartNs) / 1_000_000_000.0
        val cycle = loopSeconds.toDouble()
        val phase = ((elapsed / cycle) % 1.0).toFloat()
        canvas.save()
        canvas.concat(drawMatrix)
        CloudMotionEngine.drawWarpedBand(canvas, bmp, mesh, phase, amplitudePercent)
        canvas.restore()
    }

    /**
     * Rebuilds only when dirty or missing, sized to the source pixels from paths, anchors and the
     * mask. With no source, fieldDirty stays set.
     */
    private fun ensureField() {
        val bmp = source ?: return
        if (!fieldDirty && meshField != null) return
        meshField?.recycle()
        meshField = CloudMotionEngine.buildField(
            bmp.width, bmp.height, paths, anchors, freezeMask
        )
        fieldDirty = false
    }

    /**
     * SRC_IN tints the mask's pixels with one colour while keeping their alpha, so only masked
     * areas show. The scale stretches the mask over the bitmap when their sizes differ: a 540-wide
     * mask over a 1080-wide bitmap is scaled by 2.
     */
    private fun drawFreezeOverlay(canvas: Canvas, bmp: Bitmap) {
        val mask = freezeMask ?: return
        val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG).apply {
            colorFilter = PorterDuffColorFilter(
                Color.parseColor("#733D7FFF"),
                PorterDuff.Mode.SRC_IN
            )
        }
        canvas.save()
        canvas.concat(drawMatrix)
        canvas.scale(
            bmp.width.toFloat() / mask.width,
            bmp.height.toFloat() / mask.height
        )
        canvas.drawBitmap(mask, 0f, 0f, paint)
        canvas.restore()
    }

    /** 虚线 + 箭头颈部 + 起点圆点 + 箭头 */
    private fun drawFlowPath(canvas: Canvas, points: List<PointF>, live: Boolean) {
        // Needs at least two points; a single live point is drawn by onDraw as a dot.
        if (points.size < 2) return
        val density = resources.displayMetrics.density
        val arrowSize = 20f * density
        val endNorm = points.last()
        val end = normToView(endNorm)
        // The direction is normalized to unit length; dirLen is floored at 1px so a zero vector
        // cannot divide by zero.
        val dir = tailViewDir(points)
        val dirLen = hypot(dir.x, dir.y).coerceAtLeast(1f)
        val ux = dir.x / dirLen
        val uy = dir.y / dirLen
        val angle = atan2(uy, ux)

        val pad = 6f * density
        // An end closer to a view edge than arrowSize + 6dp is clamped inside that margin, so the
        // arrowhead stays fully visible. With 20dp arrows, the margin is 26dp.
        val safeMargin = arrowSize + pad
        var ex = end.x
        var ey = end.y
        if (ex < safeMargin || ex > width - safeMargin ||
            ey < safeMargin || ey > height - safeMargin
        ) {
            ex = ex.coerceIn(safeMargin, width - safeMargin)
            ey = ey.coerceIn(safeMargin, height - safeMargin)
        }

        // The dashed line stops 0.78 arrow lengths behind the arrowhead apex, and the solid neck
        // runs from 1.35 back to that point, so neither pokes out past the apex.
        val tipX = ex - ux * arrowSize * 0.78f
        val tipY = ey - uy * arrowSize * 0.78f
        val hookX = ex - ux * arrowSize * 1.35f
        val hookY = ey - uy * arrowSize * 1.35f

        livePath.reset()
        val first = normToView(points.first())
        livePath.moveTo(first.x, first.y)
        // Only the middle points are used: the raw last point is replaced by the tip position
        // added next.
        for (i in 1 until points.lastIndex) {
            val pt = normToView(points[i])
            livePath.lineTo(pt.x, pt.y)
        }
        livePath.lineTo(tipX, tipY)
        canvas.drawPath(livePath, if (live) liveStrokePaint else pathPaint)

        // 箭头颈部（尾部实线）
        canvas.drawLine(hookX, hookY, tipX, tipY, if (live) liveNeckPaint else pathNeckPaint)

        // 起点圆点
        canvas.drawCircle(first.x, first.y, 6f * density, if (live) liveStartPaint else startPaint)

        drawArrowHead(canvas, ex, ey, angle, arrowSize, live)
    }

    /**
     * Walks back from the end to the nearest point at least 18dp away, so the arrow follows the
     * tail's overall heading rather than jitter in the last samples. If none is far enough, it
     * falls back to the first-to-end vector, which may be short or zero.
     */
    private fun tailViewDir(points: List<PointF>): PointF {
        val end = normToView(points.last())
        val minDist = 18f * resources.displayMetrics.density
        for (i in points.lastIndex - 1 downTo 0) {
            val prev = normToView(points[i])
            val dx = end.x - prev.x
            val dy = end.y - prev.y
            if (hypot(dx, dy) >= minDist) return PointF(dx, dy)
        }
        val first = normToView(points.first())
        return PointF(end.x - first.x, end.y - first.y)
    }

    private fun drawArrowHead(
        canvas: Canvas,
        tipX: Float,
        tipY: Float,
        angle: Float,
        size: Float,
        live: Boolean
    ) {
        // Notched arrowhead: apex at the given point, wings one size back at ±0.5 rad from the
        // reverse heading, and the notch 0.42 size straight back.
        arrowPath.reset()
        arrowPath.moveTo(tipX, tipY)
        arrowPath.lineTo(
            tipX - cos(angle - 0.5f) * size,
            tipY - sin(angle - 0.5f) * size
        )
        arrowPath.lineTo(
            tipX - cos(angle) * size * 0.42f,
            tipY - sin(angle) * size * 0.42f
        )
        arrowPath.lineTo(
            tipX - cos(angle + 0.5f) * size,
            tipY - sin(angle + 0.5f) * size
        )
        arrowPath.close()
        canvas.drawPath(arrowPath, if (live) liveArrowPaint else arrowPaint)
    }

    /** 红色圆形图钉 + 白圈 */
    private fun drawAnchor(canvas: Canvas, anchor: PointF) {
        // Pins are a fixed 8dp radius on screen whatever the image scale.
        val pt = normToView(anchor)
        val density = resources.displayMetrics.density
        val r = 8f * density
        canvas.drawCircle(pt.x, pt.y, r, anchorFill)
        canvas.drawCircle(pt.x, pt.y, r, anchorStroke)
        canvas.drawCircle(pt.x, pt.y, r * 0.42f, anchorStroke)
    }

    /**
     * Fit-centre: the scale is the smaller ratio. A 1000x500 bitmap in an 800x800 view gives scale
     * 0.8, an 800x400 image, and a top edge of 200. Nothing changes without a source or before the
     * view is sized.
     */
    private fun updateImageRect() {
        val bmp = source ?: return
        if (width == 0 || height == 0) return
        val scale = min(width.toFloat() / bmp.width, height.toFloat() / bmp.height)
        val w = bmp.width * scale
        val h = bmp.height * scale
        val left = (width - w) / 2f
        val top = (height - h) / 2f
        imageRect.set(left, top, left + w, top + h)
        drawMatrix.reset()
        drawMatrix.setRectToRect(
            RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()),
            imageRect,
            Matrix.ScaleToFit.FILL
        )
    }

    /**
     * Returns null outside imageRect; the clamp keeps edge points within 0..1.
     */
    private fun viewToNorm(x: Float, y: Float): PointF? {
        if (!imageRect.contains(x, y)) return null
        return PointF(
            ((x - imageRect.left) / imageRect.width()).coerceIn(0f, 1f),
            ((y - imageRect.top) / imageRect.height()).coerceIn(0f, 1f)
        )
    }

    private fun normToView(p: PointF): PointF =
        PointF(imageRect.left + p.x * imageRect.width(), imageRect.top + p.y * imageRect.height())

    /**
     * Sum of segment lengths in normalized units; 0 for fewer than two points.
     */
    private fun pathLength(points: List<PointF>): Float {
        var len = 0f
        for (i in 1 until points.size) {
            len += hypot(points[i].x - points[i - 1].x, points[i].y - points[i - 1].y)
        }
        return len
    }

    /**
     * Caps the history at 20 by dropping the oldest entries, recycling any mask snapshots they
     * own, then reports whether undo is possible.
     */
    private fun notifyUndo() {
        while (undoStack.size > 20) {
            val removed = undoStack.removeAt(0)
            if (removed is UndoAction.MaskEdit) removed.before.recycle()
        }
        listener?.onCanUndoChanged(undoStack.isNotEmpty())
    }

    /**
     * Recycles the mask snapshots the stack owns before clearing; it does not notify the listener.
     */
    private fun clearUndo() {
        for (action in undoStack) {
            if (action is UndoAction.MaskEdit) action.before.recycle()
        }
        undoStack.clear()
    }

    /**
     * Stops the frame loop, drops the bitmap and field references, frees undo snapshots and
     * detaches the listener; afterwards onDraw draws nothing.
     */
    fun release() {
        previewing = false
        animating = false
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        source = null
        freezeMask = null
        autoMask = null
        meshField = null
        clearUndo()
        listener = null
    }
}
