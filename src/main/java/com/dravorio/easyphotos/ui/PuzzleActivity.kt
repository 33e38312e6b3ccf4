/*
 * Takes picture paths from the intent, decodes each scaled down and draws them through PuzzleView,
 * whose columns, spacing and corner setters redraw at once. The tab panels, the column and
 * background pickers and the two seek bars change only that view or the background image. Saving
 * captures rlContainer as it stands, so background and grid land in one PNG whose path goes back
 * as the result.
 */
package com.dravorio.easyphotos.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.dravorio.easyphotos.R
import com.gartadex.ps.databinding.ActCollageLayoutBinding
import com.gartadex.ps.tools.Constants
import com.gartadex.ps.tools.FileUtils
import com.gartadex.ps.tools.RecyUtils
import com.gartadex.ps.tools.baserecycler.RecyclerAdapter
import com.gartadex.ps.tools.baserecycler.RecyclerViewHolder
import kotlin.math.ceil

/**
 * Lays the picked pictures out in a grid (layout tab: 1 to 3 columns; border tab: spacing and
 * corners; background tab), and saves what the container shows as <DIR>/<PREFIX>_<time>.png.
 */
class PuzzleActivity : AppCompatActivity() {
    private lateinit var binding: ActCollageLayoutBinding
    private lateinit var puzzle: PuzzleView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActCollageLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Paths that fail to decode are dropped, so the grid may hold fewer pictures than were
        // passed in.
        val photos = intent.getStringArrayListExtra(PATHS).orEmpty().mapNotNull { decode(it) }
        puzzle = PuzzleView(this, photos)
        // The grid fills the container, so its cells are sized by the container's measured width
        // and height.
        binding.rlContainer.addView(puzzle, RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

        val panels = listOf(binding.tabLayout to binding.llFrame, binding.tabBorder to binding.llBorder, binding.tabBg to binding.llBg)
        // Each tab shows its own panel and hides the other two; which one shows first is left to
        // the layout.
        for ((tab, panel) in panels) tab.setOnClickListener {
            panels.forEach { it.second.visibility = if (it.second == panel) View.VISIBLE else View.GONE }
        }

        // One choice per column count up to 3. For example, 2 pictures give 1 and 2, and no
        // pictures give an empty list.
        val columns = ArrayList((1..minOf(photos.size, 3)).toList())
        // A column choice is checked when it equals the view's current columns, so the start value
        // is checked at first.
        binding.listFrames.adapter = choices(binding.listFrames, columns, { puzzle.columns == it }, { image, cols ->
            val preview = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)
            // Each preview is 60 px square with 4 px gaps, the cells filled grey through the same
            // cells function the view uses.
            val paint = Paint().apply { color = Color.GRAY }
            // A new Canvas per cell, all drawing onto the same preview bitmap.
            cells(photos.size, cols, 60, 60, 4f).forEach { Canvas(preview).drawRect(it, paint) }
            image.setImageBitmap(preview)
        }) { puzzle.columns = it }
        // isOn is always false here, so no background ever shows the check mark.
        binding.listBg.adapter = choices(binding.listBg, Constants.collageBgList, { false }, { image, bg ->
            image.setImageResource(bg)
        }) { binding.imgBackground.setImageResource(it) }

        // Progress is read as dp and turned into pixels. For example, 10 on a density 3 screen
        // gives 30 px of spacing; the corner bar works the same way.
        binding.seekbarSpace.setOnSeekBarChangeListener(seek { puzzle.spacing = it * resources.displayMetrics.density })
        binding.seekbarCorner.setOnSeekBarChangeListener(seek { puzzle.corner = it * resources.displayMetrics.density })

        binding.btnNext.setOnClickListener {
            // DIR must be in the intent; without it this line throws.
            val dir = intent.getStringExtra(DIR)!!
            val name = intent.getStringExtra(PREFIX) + "_" + System.currentTimeMillis()
            // Captures the whole container, background image included, not just the grid.
            if (FileUtils.savePhotoToSDCard(this, FileUtils.getViewBitmap(binding.rlContainer), dir, name, "png")) {
                // The path is rebuilt from the same dir and name with the png extension passed to
                // the save.
                setResult(RESULT_OK, Intent().putExtra(RESULT_PATH, "$dir/$name.png"))
                Toast.makeText(this, "已保存", Toast.LENGTH_SHORT).show()
                finish()
            } else {
                Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds a horizontal picker over items. show fills each row's image, isOn decides its check
     * mark, and a tap calls pick and then rebinds every row so the check follows the new state.
     */
    private fun <T> choices(
        list: androidx.recyclerview.widget.RecyclerView, items: ArrayList<T>, isOn: (T) -> Boolean,
        show: (ImageView, T) -> Unit, pick: (T) -> Unit
    ): RecyclerAdapter<T> {
        RecyUtils.setHorizontalLayoutManager(list, this)
        val adapter = object : RecyclerAdapter<T>(items) {
            // Both pickers share the adapter_color row layout.
            override fun getLayoutIdType(viewType: Int) = R.layout.adapter_color

            override fun bindData(holder: RecyclerViewHolder, item: T, position: Int) {
                show(holder.findViewById(R.id.adapterImage), item)
                holder.findViewById<LinearLayout>(R.id.adapterCheck).visibility = if (isOn(item)) View.VISIBLE else View.GONE
            }
        }
        adapter.setOnItemClickListener { _, pos ->
            pick(items[pos])
            // Rebinds all rows so isOn is asked again after the pick changed the state.
            adapter.notifyDataSetChanged()
        }
        return adapter
    }

    /**
     * Adapts a seek bar to one progress callback; touch start and stop do nothing.
     */
    private fun seek(change: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = change(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    /** The picture at path, sampled down so its longer side stays near 1080. */
    private fun decode(path: String): Bitmap? {
        // First pass reads only the size, not the pixels.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        // Doubles the sample while the halved longer side still reaches 1080. For example, at 4000
        // px, 4000/2 is 2000, so sample 2; 4000/4 is 1000, so the loop stops and the picture
        // decodes near 2000 px. An unreadable file leaves sizes at -1, so sample stays 1 and the
        // second decode returns null.
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= 1080) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    /** Draws each picture centre-cropped into its cell, with rounded corners. */
    private class PuzzleView(context: Context, val photos: List<Bitmap>) : View(context) {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        /**
         * Starts at the largest offered count and stays at least 1 even with no pictures.
         */
        var columns = minOf(photos.size, 3).coerceAtLeast(1)
            set(value) { field = value; invalidate() }
        var spacing = 0f
            set(value) { field = value; invalidate() }
        var corner = 0f
            set(value) { field = value; invalidate() }

        override fun onDraw(canvas: Canvas) {
            // Cells are recomputed on every draw from the current size and settings.
            cells(photos.size, columns, width, height, spacing).forEachIndexed { i, cell ->
                val b = photos[i]
                // The larger ratio makes the picture cover the whole cell. For example, a 300x200
                // cell and a 600x600 picture give ratios 0.5 and 0.33, so scale is 0.5.
                val scale = maxOf(cell.width() / b.width, cell.height() / b.height)
                val w = (cell.width() / scale).toInt()
                val h = (cell.height() / scale).toInt()
                // Centred crop of the picture matching the cell's shape; in the example above this
                // gives 600x400 from y 100 to 500.
                val src = Rect((b.width - w) / 2, (b.height - h) / 2, (b.width + w) / 2, (b.height + h) / 2)
                // save and restore keep each cell's rounded clip from cutting into the next cell.
                canvas.save()
                canvas.clipPath(Path().apply { addRoundRect(cell, corner, corner, Path.Direction.CW) })
                canvas.drawBitmap(b, src, cell, paint)
                canvas.restore()
            }
        }
    }

    companion object {
        /**
         * Intent keys EasyPhotos fills and this screen reads; RESULT_PATH carries the saved file
         * back.
         */
        const val PATHS = "PATHS"
        const val DIR = "DIR"
        const val PREFIX = "PREFIX"
        const val RESULT_PATH = "RESULT_PATH"

        /** Grid cells for n pictures in cols columns; the last row's cells widen to fill it. */
        fun cells(n: Int, cols: Int, width: Int, height: Int, space: Float): List<RectF> {
            // Rows round up. For example, 5 pictures in 3 columns give 2 rows.
            val rows = ceil(n / cols.toFloat()).toInt()
            // Every row has the same height; space appears above, between and below rows.
            val cellH = (height - space * (rows + 1)) / rows
            return (0 until n).map { i ->
                val row = i / cols
                // Full rows hold cols cells and the last holds the rest. For example, 5 in 3
                // columns leave 2 in the second row.
                val inRow = minOf(cols, n - row * cols)
                // With width 300 and no space, the first row's cells are 100 wide and the second
                // row's two cells are 150.
                val cellW = (width - space * (inRow + 1)) / inRow
                // Column index times cell width plus gap, after a leading gap.
                val left = space + (i % cols) * (cellW + space)
                val top = space + row * (cellH + space)
                RectF(left, top, left + cellW, top + cellH)
            }
        }
    }
}
