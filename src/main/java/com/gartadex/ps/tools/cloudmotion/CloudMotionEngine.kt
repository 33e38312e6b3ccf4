/*
 * Turns a still photo plus user brush strokes into a looping drift animation in which masked
 * regions slide along one main direction. stylizePath cleans raw stroke points. buildField reduces
 * all strokes to one unit direction and paints a soft alpha mask along them, then cuts out the
 * freeze mask and anchor circles. renderFrame and drawWarpedBand draw the source image and, over
 * it, a shifted copy clipped by that mask. buildAutoFreezeMask guesses a starting freeze mask,
 * which paintMask edits and isFrozen reads; all points and queries use normalized 0..1
 * coordinates.
 */
package com.gartadex.ps.tools.cloudmotion

import android.graphics.Bitmap
import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

object CloudMotionEngine {

    // ── path smoothing ───────────────────────────────────────────
    fun stylizePath(raw: List<PointF>): List<PointF> {
        // Zero or one point is returned unchanged, without smoothing or resampling.
        if (raw.size < 2) return raw
        // Drops interior points closer than 0.003 (normalized units) to the last kept point.
        val simplified = simplify(raw, 0.003f)
        // One Chaikin pass turns n points into 2(n-1)+2 points.
        val smooth = chaikin(simplified, 1)
        // The output count is clamped to 16..64, so 10 smoothed points resample to 16 and 200
        // resample to 64.
        val target = min(64, max(16, smooth.size))
        return resample(smooth, target)
    }

    /** freezeMask 在该点的冻结程度（0..1）是否达到 threshold */
    fun isFrozen(mask: Bitmap?, nx: Float, ny: Float, threshold: Float = 0.45f): Boolean {
        if (mask == null || mask.isRecycled) return false
        // Reads the alpha of the nearest pixel; the default threshold of 0.45 means an alpha of
        // about 115 or more counts as frozen.
        val a = sampleMask(mask, nx, ny)
        return a >= threshold
    }

    // ── 自动天空分层 mask ────────────────────────────────────────
    // 颜色 + 纹理投票给“像天空”，从图顶部洪泛作为主连通区；天空外侧作为前景保持静止。
    // 这比固定比例裁切更准：云朵、山、树、建筑都可能压进画面上半部。
    fun buildAutoFreezeMask(src: Bitmap): Bitmap {
        // Scales the longer side to 256, so 4000x3000 becomes 256x192; smaller images are scaled
        // up, and each side is at least 16.
        val scale = 256f / max(src.width, src.height)
        val w = max(16, (src.width * scale).roundToInt())
        val h = max(16, (src.height * scale).roundToInt())
        val small = Bitmap.createScaledBitmap(src, w, h, true)
        val px = IntArray(w * h)
        small.getPixels(px, 0, w, 0, 0, w, h)
        // createScaledBitmap can return src itself when the size already matches, and the caller's
        // bitmap must not be recycled.
        if (small !== src) small.recycle()

        val lum = FloatArray(px.size)
        val sat = FloatArray(px.size)
        val tex = FloatArray(px.size)
        for (i in px.indices) {
            val r = Color.red(px[i])
            val g = Color.green(px[i])
            val b = Color.blue(px[i])
            lum[i] = (0.299f * r + 0.587f * g + 0.114f * b) / 255f
            val mx = max(r, max(g, b)).toFloat()
            val mn = min(r, min(g, b)).toFloat()
            // HSV-style saturation; near-black pixels get 0 so there is no division by zero.
            sat[i] = if (mx < 1f) 0f else (mx - mn) / mx
        }

        // Texture is the variance of luma in a 3x3 window; border pixels keep 0.
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            var avg = 0f
            for (oy in -1..1) for (ox in -1..1) avg += lum[(y + oy) * w + x + ox]
            avg /= 9f
            var v = 0f
            for (oy in -1..1) for (ox in -1..1) {
                val d = lum[(y + oy) * w + x + ox] - avg
                v += d * d
            }
            tex[i] = v / 9f
        }
        val texSorted = tex.copyOf().also { it.sort() }
        // texLimit is the 85th percentile of texture, floored at 0.002, so detail is judged
        // against the image's own texture level.
        val texLimit = texSorted[(texSorted.size * 0.85f).toInt().coerceIn(0, texSorted.lastIndex)]
            .coerceAtLeast(0.002f)

        // 分数越高越像“天空/云”。我们不把纹理完全当作反证，因为云本身就很有纹理。
        val score = FloatArray(px.size)
        for (y in 0 until h) {
            val t = 1f - y / (h - 1).toFloat()
            // topBias falls from 1.0 on the top row to 0.28 on the bottom row; at mid-height t=0.5
            // it is 0.46. Because h is at least 16, h-1 is never zero.
            val topBias = 0.28f + 0.72f * t * t
            for (x in 0 until w) {
                val i = y * w + x
                val r = Color.red(px[i])
                val g = Color.green(px[i])
                val b = Color.blue(px[i])
                val grass = g > r + 12 && g > b + 8 && sat[i] > 0.16f
                val darkTree = lum[i] < 0.48f && sat[i] < 0.38f && !grass
                val cloud = sat[i] < 0.22f && lum[i] > 0.22f
                val blueSky = b > r + 6 && b >= g - 8
                // The order of the branches decides ties: for pixel (90,140,100), grass holds
                // (saturation 50/140≈0.36), so it scores 0.05 even though it could also match
                // other cases.
                val base = when {
                    grass -> 0.05f
                    blueSky -> 1.0f
                    cloud -> 0.90f
                    darkTree -> 0.08f
                    else -> 0.18f
                }
                // Ranges from 1.0 for flat pixels down to 0.35 at or above texLimit, so a flat
                // blue pixel on the top row scores 1.0.
                val detailWeight = (1f - (tex[i] / texLimit).coerceIn(0f, 1f)) * 0.65f + 0.35f
                score[i] = base * topBias * detailWeight
            }
        }

        // 只在上 45% 里选高分种子，避免地面假云把下方整块误判成天空。
        val seedCandidates = ArrayList<Float>(px.size / 2)
        for (y in 0 until (h * 0.45f).toInt()) {
            for (x in 0 until w) seedCandidates.add(score[y * w + x])
        }
        seedCandidates.sort()
        // The seed threshold is the 38th percentile of the scores in the top 45% of rows, never
        // below 0.28; 0.35 is used only if the index falls outside the list.
        val seedThreshold = max(
            0.28f,
            seedCandidates.getOrElse((seedCandidates.size * 0.38f).toInt()) { 0.35f },
        )
        val seed = BooleanArray(px.size) { score[it] >= seedThreshold }
        // Only seeds 4-connected to the top row become sky, so sky-colored patches lower down stay
        // frozen.
        var sky = floodSkyFromTop(seed, w, h)
        var skyCount = sky.count { it }

        // 洪泛得到的天空过少时，在上 42% 用放宽的阈值兜底。
        if (skyCount < px.size * 0.08f) {
            for (y in 0 until (h * 0.42f).toInt()) {
                for (x in 0 until w) {
                    val i = y * w + x
                    sky[i] = seed[i] || score[i] > seedThreshold * 0.75f
                }
            }
        }

        // 1 means frozen and 0 means free to move.
        val maskVals = FloatArray(px.size) { 1f }
        for (i in sky.indices) if (sky[i]) maskVals[i] = 0f

        // 暗树叶/远山会紧贴天空边界，单独收一轮，但只扩张已被天空洪水确认的局部。
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            val i = y * w + x
            // Only bright sky pixels are tested. The 5x5 window takes 25 samples with clamped
            // edges, and 12 or more that are darker by more than 0.18 luma refreeze the pixel.
            if (!sky[i] || lum[i] < 0.72f) continue
            var darkNeighbors = 0
            for (oy in -2..2) for (ox in -2..2) {
                val ni = (y + oy).coerceIn(0, h - 1) * w + (x + ox).coerceIn(0, w - 1)
                if (lum[ni] < lum[i] - 0.18f) darkNeighbors++
            }
            if (darkNeighbors >= 12) maskVals[i] = 1f
        }

        // Three 3x3 max passes grow frozen areas about 3 pixels into the sky; border pixels are
        // not changed.
        repeat(3) { dilate(maskVals, w, h) }
        // 地面假云容易出现在“天空下方”的列：每列从 38% 往下，一旦遇到前景或强纹理，其下全部冻结。
        for (x in 0 until w) {
            var foundBreak = false
            // From 38% of the height downward, the first frozen value above 0.55 or texture above
            // 90% of texLimit freezes everything below it in that column to at least 0.95.
            for (y in (h * 0.38f).toInt() until h) {
                val i = y * w + x
                if (maskVals[i] > 0.55f || tex[i] > texLimit * 0.9f) foundBreak = true
                if (foundBreak) maskVals[i] = max(maskVals[i], 0.95f)
            }
        }
        // Two separable 3-tap blurs soften the mask edge before it is converted to alpha.
        repeat(2) { boxBlur(maskVals, w, h) }

        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val out = IntArray(px.size)
        for (i in out.indices) {
            val a = (maskVals[i].coerceIn(0f, 1f) * 255f).toInt()
            // Only alpha carries the mask value; the color is the same purple that paintMask uses
            // for freezing.
            out[i] = Color.argb(a, 168, 120, 255)
        }
        bmp.setPixels(out, 0, w, 0, 0, w, h)
        return bmp
    }

    /**
     * Breadth-first fill. Queue arrays the size of the pixel count are enough because offer marks
     * a pixel before enqueuing it, so each pixel is enqueued at most once.
     */
    private fun floodSkyFromTop(movable: BooleanArray, w: Int, h: Int): BooleanArray {
        val out = BooleanArray(movable.size)
        val qx = IntArray(movable.size)
        val qy = IntArray(movable.size)
        var head = 0
        var tail = 0
        fun offer(x: Int, y: Int) {
            val i = y * w + x
            if (movable[i] && !out[i]) {
                out[i] = true
                qx[tail] = x
                qy[tail] = y
                tail++
            }
        }
        // The fill starts from every movable pixel on the top row.
        for (x in 0 until w) offer(x, 0)
        val dx = intArrayOf(1, -1, 0, 0)
        val dy = intArrayOf(0, 0, 1, -1)
        while (head < tail) {
            val x = qx[head]
            val y = qy[head]
            head++
            for (k in 0 until 4) {
                val nx = x + dx[k]
                val ny = y + dy[k]
                if (nx in 0 until w && ny in 0 until h) offer(nx, ny)
            }
        }
        return out
    }

    // ── mesh 构建 ───────────────────────────────────────────────
    // 把笔画沿途的切向量累加，得到整条流的"主运动方向"。
    // 用户刷的是 A→B，就认它是主风向，整层云向 (B - A) 方向平移。
    fun buildField(
        width: Int,
        height: Int,
        paths: List<FlowPath>,
        anchors: List<PointF>,
        freezeMask: Bitmap?,
        @Suppress("UNUSED_PARAMETER") meshCols: Int = 48,
    ): MeshField {
        // Either a unit vector or (0,0) when the strokes cancel out or are all shorter than two
        // points.
        val dir = overallDirection(paths)
        // The mask is built at full width×height, so it matches the source without stretching when
        // those sizes agree.
        val mask = buildMotionMask(width, height, paths, anchors, freezeMask)
        return MeshField(
            motionMask = mask,
            dirX = dir.x,
            dirY = dir.y,
        )
    }

    // ── per-frame 渲染 ──────────────────────────────────────────
    // 位移 = amplitude * (phase mod 1)，沿主运动方向平移。
    fun renderFrame(
        src: Bitmap,
        field: MeshField,
        phase: Float,
        amplitudePercent: Int,
        out: Bitmap,
    ) {
        // Areas of out that the drawing does not cover stay black.
        out.eraseColor(Color.BLACK)
        val canvas = Canvas(out)
        if (out.width != src.width || out.height != src.height) {
            // Maps source coordinates onto an output bitmap of a different size.
            canvas.scale(out.width.toFloat() / src.width, out.height.toFloat() / src.height)
        }
        drawWarpedBand(
            canvas = canvas,
            src = src,
            field = field,
            phase = phase,
            amplitudePercent = amplitudePercent,
        )
    }

    fun drawWarpedBand(
        canvas: Canvas,
        src: Bitmap,
        field: MeshField,
        phase: Float,
        amplitudePercent: Int,
    ) {
        // The unmoved source is drawn first, so any area the mask leaves out shows the still
        // image.
        canvas.drawBitmap(src, 0f, 0f, null)
        // A zero direction gives a static frame.
        if (field.dirX == 0f && field.dirY == 0f) return

        // 相位折回 [0,1)，位移随相位线性增长
        val t = (phase % 1f + 1f) % 1f
        // The largest shift is 9% of the shorter side at 100%. For a shorter side of 1080 and
        // amplitude 50, it is 48.6 px, and t=0.5 along (1,0) shifts by 24.3 px. The shift jumps
        // back to 0 as phase wraps.
        val maxDisp = min(src.width, src.height) * 0.09f * (amplitudePercent / 100f)
        val dispX = field.dirX * maxDisp * t
        val dispY = field.dirY * maxDisp * t

        // An offscreen layer keeps DST_IN from touching the base image already on the canvas.
        val layerCount = canvas.saveLayer(
            0f,
            0f,
            src.width.toFloat(),
            src.height.toFloat(),
            null,
        )
        val cloudPaint = Paint(Paint.FILTER_BITMAP_FLAG)
        canvas.save()
        canvas.translate(dispX, dispY)
        // The shifted copy goes into the layer, with filtering for sub-pixel offsets.
        canvas.drawBitmap(src, 0f, 0f, cloudPaint)
        canvas.restore()

        val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        // DST_IN multiplies the layer's alpha by the mask's alpha, so the shifted copy stays only
        // where strokes were painted.
        maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        val motionMask = field.motionMask
        if (motionMask.width == src.width && motionMask.height == src.height) {
            canvas.drawBitmap(motionMask, 0f, 0f, maskPaint)
        } else {
            // A mask of a different size is stretched over the whole source rectangle.
            canvas.drawBitmap(
                motionMask,
                Rect(0, 0, motionMask.width, motionMask.height),
                Rect(0, 0, src.width, src.height),
                maskPaint,
            )
        }
        // Restoring the layer composites the masked, shifted copy over the base image.
        canvas.restoreToCount(layerCount)
    }

    // ── 内部：把笔画与冻结区合成一张 alpha mask ──────────────────
    private fun buildMotionMask(
        width: Int,
        height: Int,
        paths: List<FlowPath>,
        anchors: List<PointF>,
        freezeMask: Bitmap?,
    ): Bitmap {
        // Starts fully transparent, meaning nothing moves until strokes are drawn.
        val out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(out)
        canvas.drawColor(Color.TRANSPARENT)
        val shortSide = min(width, height).toFloat()

        // 笔画直接成为 alpha 来源，沿轨迹画出柔边粗线。
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeCap = Paint.Cap.ROUND
            strokeJoin = Paint.Join.ROUND
            // Stroke width is 16% of the shorter side, with a blur of 35% of that width; a shorter
            // side of 1000 gives a 160 px stroke and a 56 px blur.
            strokeWidth = shortSide * 0.16f
            color = Color.WHITE
            maskFilter = BlurMaskFilter(shortSide * 0.16f * 0.35f, BlurMaskFilter.Blur.NORMAL)
        }
        strokePaths(canvas, paths, width, height, strokePaint)

        // 用户自己的冻结 mask 明确是“保护区”，必须永远挖掉，优先级最高。
        val holePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            // DST_OUT scales the destination alpha by (1 - source alpha), so a freeze alpha of 220
            // leaves about 14% of the stroke.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            color = Color.BLACK
        }
        if (freezeMask != null && !freezeMask.isRecycled) {
            canvas.save()
            // Stretches the freeze mask, for example 256x192, over the full mask size.
            canvas.scale(
                width.toFloat() / freezeMask.width,
                height.toFloat() / freezeMask.height,
            )
            canvas.drawBitmap(freezeMask, 0f, 0f, holePaint)
            canvas.restore()
        }

        // anchor 是用户手动“钉住”的点，在其周围挖出柔边小洞。
        val anchorHolePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            color = Color.BLACK
            maskFilter = BlurMaskFilter(shortSide * 0.04f, BlurMaskFilter.Blur.NORMAL)
        }
        // Anchor holes have a radius of 9% of the shorter side, softened by a blur of 4%.
        val anchorRadius = shortSide * 0.09f
        for (anchor in anchors) {
            canvas.drawCircle(anchor.x * width, anchor.y * height, anchorRadius, anchorHolePaint)
        }
        return out
    }

    private fun strokePaths(
        canvas: Canvas,
        paths: List<FlowPath>,
        width: Int,
        height: Int,
        paint: Paint,
    ) {
        // One Path object is reused and reset for each flow.
        val path = Path()
        for (flow in paths) {
            val pts = flow.points
            if (pts.size < 2) continue
            path.reset()
            val first = pts.first()
            path.moveTo(first.x * width, first.y * height)
            for (i in 1 until pts.size) {
                val p = pts[i]
                path.lineTo(p.x * width, p.y * height)
            }
            canvas.drawPath(path, paint)
        }
    }

    /**
     * Each path's net displacement is normalized and then weighted by its arc length. Path
     * (0,0)→(0.3,0)→(0.3,0.4) has net (0.3,0.4) with magnitude 0.5 and length 0.7, so it adds
     * (0.42,0.56).
     */
    private fun overallDirection(paths: List<FlowPath>): PointF {
        var sumX = 0f
        var sumY = 0f
        for (flow in paths) {
            val pts = flow.points
            if (pts.size < 2) continue
            var pathDx = 0f
            var pathDy = 0f
            var pathLen = 0f
            for (i in 0 until pts.size - 1) {
                val dx = pts[i + 1].x - pts[i].x
                val dy = pts[i + 1].y - pts[i].y
                val len = hypot(dx.toDouble(), dy.toDouble()).toFloat()
                pathDx += dx
                pathDy += dy
                pathLen += len
            }
            // A closed loop with zero net displacement contributes nothing; the floor only
            // prevents division by zero.
            val mag = hypot(pathDx.toDouble(), pathDy.toDouble()).toFloat().coerceAtLeast(1e-6f)
            sumX += pathDx / mag * pathLen
            sumY += pathDy / mag * pathLen
        }
        val mag = hypot(sumX.toDouble(), sumY.toDouble()).toFloat()
        // Opposing strokes can cancel to zero, and drawWarpedBand then draws a still image.
        if (mag < 1e-6f) return PointF(0f, 0f)
        return PointF(sumX / mag, sumY / mag)
    }

    // ── mask 编辑（freeze 涂抹 / 擦除） ──────────────────────────
    fun paintMask(mask: Bitmap, nx: Float, ny: Float, radiusNorm: Float, freeze: Boolean) {
        // Draws straight onto the given mask, so it has to be a mutable bitmap.
        val canvas = Canvas(mask)
        val cx = nx * mask.width
        val cy = ny * mask.height
        // The radius is relative to the mask's shorter side.
        val r = radiusNorm * min(mask.width, mask.height)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
        }
        if (freeze) {
            // An alpha of 220 (about 0.86) is above the default isFrozen threshold of 0.45.
            paint.color = Color.argb(220, 0xA8, 0x78, 0xFF)
        } else {
            paint.color = Color.TRANSPARENT
            // CLEAR zeroes every pixel in the circle, which unfreezes it completely.
            paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        }
        canvas.drawCircle(cx, cy, r, paint)
    }

    private fun sampleMask(mask: Bitmap, nx: Float, ny: Float): Float {
        // Uses the nearest pixel; values outside 0..1 are clamped to the edge. For example, nx=0.5
        // on a width of 256 gives x=127.
        val x = (nx * (mask.width - 1)).coerceIn(0f, (mask.width - 1).toFloat()).toInt()
        val y = (ny * (mask.height - 1)).coerceIn(0f, (mask.height - 1).toFloat()).toInt()
        val alpha = Color.alpha(mask.getPixel(x, y))
        return alpha / 255f
    }

    // ── path 工具 ────────────────────────────────────────────────
    private fun simplify(points: List<PointF>, eps: Float): List<PointF> {
        // The first and last points are always kept.
        if (points.size < 3) return points
        val out = ArrayList<PointF>(points.size)
        out.add(points.first())
        for (i in 1 until points.size - 1) {
            val last = out.last()
            val p = points[i]
            val d = hypot((p.x - last.x).toDouble(), (p.y - last.y).toDouble()).toFloat()
            // Distance is measured from the last kept point, so a slow drag made of tiny steps
            // still keeps one point about every eps.
            if (d >= eps) out.add(p)
        }
        out.add(points.last())
        return out
    }

    private fun chaikin(points: List<PointF>, iterations: Int): List<PointF> {
        var current = points
        repeat(iterations) {
            if (current.size < 3) return current
            val next = ArrayList<PointF>(current.size * 2)
            next.add(current.first())
            for (i in 0 until current.size - 1) {
                val a = current[i]
                val b = current[i + 1]
                // Adds the quarter points, so segment (0,0)-(1,0) gives (0.25,0) and (0.75,0); the
                // original endpoints stay in place.
                next.add(PointF(0.75f * a.x + 0.25f * b.x, 0.75f * a.y + 0.25f * b.y))
                next.add(PointF(0.25f * a.x + 0.75f * b.x, 0.25f * a.y + 0.75f * b.y))
            }
            next.add(current.last())
            current = next
        }
        return current
    }

    private fun resample(points: List<PointF>, count: Int): List<PointF> {
        if (points.size < 2 || count < 2) return points
        // cumulative[i] is the arc length from the first point to point i.
        val cumulative = FloatArray(points.size)
        for (i in 1 until points.size) {
            cumulative[i] = cumulative[i - 1] + hypot(
                (points[i].x - points[i - 1].x).toDouble(),
                (points[i].y - points[i - 1].y).toDouble(),
            ).toFloat()
        }
        // If every point coincides, the floor prevents division by zero and every output point
        // equals the first point.
        val total = cumulative.last().coerceAtLeast(1e-6f)
        val out = ArrayList<PointF>(count)
        var cursor = 0
        for (i in 0 until count) {
            // Target distances are evenly spaced, from 0 for the first output to total for the
            // last.
            val targetDist = total * i / (count - 1)
            // Target distances only increase, so the cursor only moves forward and the walk is
            // linear.
            while (cursor < cumulative.size - 1 && cumulative[cursor + 1] < targetDist) cursor++
            val a = points[cursor]
            val b = points[min(cursor + 1, points.size - 1)]
            val start = cumulative[cursor]
            val end = cumulative[min(cursor + 1, cumulative.size - 1)]
            val seg = (end - start).coerceAtLeast(1e-6f)
            val t = ((targetDist - start) / seg).coerceIn(0f, 1f)
            out.add(PointF(a.x + (b.x - a.x) * t, a.y + (b.y - a.y) * t))
        }
        return out
    }

    private fun dilate(data: FloatArray, w: Int, h: Int) {
        // Reads from a copy so growth cannot spread again within the same pass.
        val src = data.copyOf()
        for (y in 1 until h - 1) for (x in 1 until w - 1) {
            var m = 0f
            for (oy in -1..1) for (ox in -1..1) {
                m = max(m, src[(y + oy) * w + x + ox])
            }
            data[y * w + x] = m
        }
    }

    private fun boxBlur(data: FloatArray, w: Int, h: Int) {
        val tmp = FloatArray(data.size)
        // Horizontal pass: each value is the mean of the 2 or 3 in-range neighbors, and the
        // vertical pass below does the same on the result.
        for (y in 0 until h) for (x in 0 until w) {
            var s = 0f
            var n = 0
            for (ox in -1..1) {
                val nx = x + ox
                if (nx in 0 until w) { s += data[y * w + nx]; n++ }
            }
            tmp[y * w + x] = s / n
        }
        for (y in 0 until h) for (x in 0 until w) {
            var s = 0f
            var n = 0
            for (oy in -1..1) {
                val ny = y + oy
                if (ny in 0 until h) { s += tmp[ny * w + x]; n++ }
            }
            data[y * w + x] = s / n
        }
    }
}
