/*
 * Robolectric checks of lib_base's views and base screens, run inside a plain AppCompatActivity
 * `act`. Small helpers build attribute sets as if read from XML, give a view an exact size, and
 * render it into a bitmap so that colours can be read pixel by pixel. The popup checks show a
 * PopWindow against an anchor button, then read the placement, rows and window dimming from the
 * latest popup Robolectric records. ShowActivity and ShowFragment record what their setup hooks
 * see, so the checks can compare that with the finished screen.
 */
package com.base.lib_base

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.base.lib_base.funinterfaces.FragmentLogoutListener
import com.base.lib_base.funinterfaces.IClickListener
import com.base.lib_base.views.MaxScorllView
import com.base.lib_base.views.MaxSizeRecyclerView
import com.base.lib_base.views.RoundCornerTextView
import com.base.lib_base.views.SelfFishLinearLayout
import com.base.lib_base.views.pop.DecorRootView
import com.base.lib_base.views.pop.PopAction
import com.base.lib_base.views.pop.PopWindow
import com.base.lib_base.views.underLineView.UnderLineLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Saves the first child of the content frame as it stands inside onBaseCreate, so a check can
 * prove the root from getLayoutId is already the content by then. It also implements
 * FragmentLogoutListener so that a fragment hosted here has it to pick up as a listener.
 */
class ShowActivity : LibBaseActivity(), FragmentLogoutListener {
    /**
     * lazy makes getLayoutId and later checks see the same FrameLayout instance, which the
     * assertSame calls depend on.
     */
    val root by lazy { FrameLayout(this) }
    var contentAtCreate: View? = null
    override fun getLayoutId(): View = root
    override fun onBaseCreate(savedInstanceState: Bundle?) {
        contentAtCreate = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
    }
}

class ShowFragment : LibBaseFragment() {
    var viewAtCreate: View? = null
    /**
     * The view is built from getMContext, so the context has to be set before getLayoutId is
     * called.
     */
    override fun getLayoutId(): View = TextView(getMContext())
    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        // requireView is saved at viewCreated so it can be compared with markView, both after the
        // first creation and after the view is made again from the back stack.
        viewAtCreate = requireView()
    }
}

/** lib_base's popup menu, custom views and base screens. */
@RunWith(RobolectricTestRunner::class)
class LibViewsTest {
    /**
     * JUnit makes a new instance of the class for each check, so every check gets its own fresh
     * activity.
     */
    private val act = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    /**
     * Runs all tasks posted to the main looper, such as layout passes and a popup's delayed show,
     * before the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each pair is an attribute id and its XML text, for example R.attr.corner to "20px", built
     * into an AttributeSet that a view constructor can read.
     */
    private fun attrs(vararg a: Pair<Int, String>) =
        Robolectric.buildAttributeSet().apply { a.forEach { addAttribute(it.first, it.second) } }.build()

    /**
     * Measures with EXACTLY specs and lays the view out at the origin, so it can be drawn and
     * touched without being attached to a window.
     */
    private fun <V : View> sized(v: V, w: Int, h: Int): V = v.apply {
        measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
        layout(0, 0, measuredWidth, measuredHeight)
    }

    /**
     * Draws the view into a new ARGB bitmap, where any pixel the view does not paint stays 0
     * (fully transparent).
     */
    private fun pixels(v: View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }

    @Test
    fun popupShowsItsItemsBelowTheAnchorAndAClickReportsThePositionAndDismisses() {
        val anchor = Button(act)
        // The anchor is 200×80 at the top left of the screen, which leaves room below it.
        act.setContentView(FrameLayout(act).apply { addView(anchor, FrameLayout.LayoutParams(200, 80)) })
        idle()
        val pop = PopWindow(act, anchor)
        // Two rows, each 100×40.
        listOf("Copy", "Paste").forEach { pop.addAction(PopAction(it).apply { width = 100; height = 40 }) }
        var clicked: Pair<String?, Int>? = null
        pop.setiClickListener(object : IClickListener<PopAction?> {
            override fun onClick(t: PopAction?, position: Int) { clicked = t!!.name to position }
        })
        pop.show()
        idle()
        val window = shadowOf(act.application).latestPopupWindow
        assertTrue(window.isShowing)
        // While the popup is showing, the activity window is dimmed to alpha 0.8.
        assertEquals(0.8f, act.window.attributes.alpha, 0f)
        val decor = window.contentView.findViewById<DecorRootView>(R.id.decorRootView)
        // The anchor sits at the top of the screen, so the popup opens below it.
        assertEquals(PopWindow.BOTTOM, decor.direction)
        val list = window.contentView.findViewById<RecyclerView>(R.id.listView)
        // The rows show the action names in the order they were added.
        assertEquals(listOf("Copy", "Paste"), (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.tv_itemName).text.toString() })

        // Clicking the second row reports its action and position 1, closes the popup and puts the
        // window alpha back to 1.
        list.getChildAt(1).findViewById<View>(R.id.item_root).performClick()
        assertEquals("Paste" to 1, clicked)
        assertFalse(window.isShowing)
        assertEquals(1f, act.window.attributes.alpha, 0f)

        // A second popup uses an action with no size set; closing it by calling dismiss directly
        // must also restore the alpha.
        val again = PopWindow(act, anchor).apply { addAction(PopAction("Cut")); show() }
        idle()
        assertTrue(shadowOf(act.application).latestPopupWindow.isShowing)
        again.dismiss()
        assertFalse(shadowOf(act.application).latestPopupWindow.isShowing)
        assertEquals(1f, act.window.attributes.alpha, 0f)
    }

    @Test
    fun customViewsHonourTheirXmlAttributes() {
        // Red fill, a blue 4px stroke, 20px corners and a green pressed colour, on a 100×60 view.
        val round = sized(RoundCornerTextView(act, attrs(R.attr.solidColor to "#ff0000", R.attr.strokeColor to "#0000ff",
            R.attr.stroke to "4px", R.attr.corner to "20px", R.attr.pressColor to "#00ff00")), 100, 60)
        // The centre shows the fill, a point 4px below the top edge shows the stroke, and (1,1)
        // lies outside the rounded corner, so it stays transparent.
        assertEquals(Color.RED, pixels(round).getPixel(50, 30))
        assertEquals(Color.BLUE, pixels(round).getPixel(50, 4))
        assertEquals(0, pixels(round).getPixel(1, 1))
        // A press turns the fill to the pressed colour, and releasing turns it back to the solid
        // colour.
        round.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 30f, 0))
        assertEquals(Color.GREEN, pixels(round).getPixel(50, 30))
        round.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50f, 30f, 0))
        assertEquals(Color.RED, pixels(round).getPixel(50, 30))

        // A 4px green line on a 100×40 layout, starting 10px in from the left.
        val under = sized(UnderLineLayout(act, attrs(R.attr.lineSize to "4px", R.attr.lineColor to "#00ff00", R.attr.lineLeft to "10px")), 100, 40)
        val line = pixels(under)
        // Row 36 is one of the bottom four rows (36–39), where the line is drawn; x=5 falls inside
        // the 10px left inset, and row 10 is above the line.
        assertEquals(Color.GREEN, line.getPixel(50, 36))
        assertEquals(0, line.getPixel(5, 36))
        assertEquals(0, line.getPixel(50, 10))

        // Twenty rows of 50px would need 1000px of height.
        val recycler = MaxSizeRecyclerView(act, attrs(R.attr.maxHeight to "100px")).apply {
            layoutManager = LinearLayoutManager(act)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 20
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(View(act).apply { layoutParams = RecyclerView.LayoutParams(-1, 50) }) {}
            }
        }
        // Even with an EXACTLY 1000px spec, the measured height is capped at the 100px maxHeight.
        assertEquals(100, sized(recycler, 300, 1000).measuredHeight)

        // A child needing at least 500px, inside a 1000×1000 spec, is still capped at maxW 80 by
        // maxH 120.
        val scroll = MaxScorllView(act, attrs(R.attr.maxH to "120px", R.attr.maxW to "80px")).apply { addView(View(act).apply { minimumHeight = 500 }) }
        sized(scroll, 1000, 1000)
        assertEquals(80 to 120, scroll.measuredWidth to scroll.measuredHeight)

        val touched = mutableListOf<Boolean>()
        // The child's touch listener records the value of intercept it ran under; when intercepter
        // is "true" the layout should keep the ACTION_DOWN from reaching it.
        for (intercept in listOf("true", "false")) {
            val layout = SelfFishLinearLayout(act, attrs(R.attr.intercepter to intercept))
            val child = View(act).apply { setOnTouchListener { _, _ -> touched += intercept == "true"; true } }
            layout.addView(child, -1, -1)
            sized(layout, 100, 100).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 50f, 0))
        }
        // Only the "false" layout passed the touch on, so only false is recorded.
        assertEquals(listOf(false), touched)
    }

    @Test
    fun baseScreensHaveTheirRootAsContentBeforeTheirSetupRuns() {
        val a = Robolectric.buildActivity(ShowActivity::class.java).setup().get()
        // The root was already the content child inside onBaseCreate, and getMContext is the
        // activity itself.
        assertSame(a.root, a.contentAtCreate)
        assertSame(a, a.getMContext())

        val f = ShowFragment()
        // commitNow runs the transaction at once, so the fragment's view is created before the
        // next line.
        act.supportFragmentManager.beginTransaction().add(android.R.id.content, f).commitNow()
        assertSame(f.markView, f.viewAtCreate)
        // markView is attached directly to the content frame it was added into.
        assertSame(act.findViewById<ViewGroup>(android.R.id.content), f.markView!!.parent)
        assertSame(act, f.getMContext())
    }

    @Test
    fun anUncappedPopupShownAgainIsPlacedAndSizedAfresh() {
        val anchor = Button(act)
        val at = FrameLayout.LayoutParams(200, 80)
        act.setContentView(FrameLayout(act).apply { addView(anchor, at) })
        // maxHeight = -1 turns off the height cap; the same popup instance is shown twice, so
        // placement and size must be worked out again on each show.
        val pop = PopWindow(act, anchor).apply { maxHeight = -1 }
        listOf("Copy", "Paste").forEach { pop.addAction(PopAction(it).apply { width = 100; height = 40 }) }
        val shown = listOf(0, 400).map { top ->
            anchor.layoutParams = at.apply { topMargin = top }
            idle()
            pop.show()
            idle()
            val decor = shadowOf(act.application).latestPopupWindow.contentView.findViewById<DecorRootView>(R.id.decorRootView)
            // Each showing is dismissed before the anchor moves; only the direction and the
            // arrow's y are kept for the assertion.
            pop.dismiss()
            decor.direction to decor.arrowPoint!!.y
        }
        // Near the bottom it opens above: 2 rows of 40dp, plus the 20dp gap, less the 10dp arrow (density 1)
        assertEquals(listOf(PopWindow.BOTTOM to 0, PopWindow.TOP to 90), shown)
    }

    @Test
    fun thePopupArrowIsDrawnAfreshEachFrame() {
        // An arrow 40 wide and 20 high pointing down from (50,0), in a 100×100 view.
        val decor = sized(DecorRootView(act).apply { direction = PopWindow.BOTTOM; arrowWidth = 40; arrowHeight = 20; arrowPoint = Point(50, 0) }, 100, 100)
        // The first draw is made on purpose, so that the next one has to pick up the changed
        // arrowWidth.
        pixels(decor)
        decor.arrowWidth = 10
        // After narrowing the arrow to 10, the pixel at (80,19) must be empty on the next draw.
        assertEquals(0, pixels(decor).getPixel(80, 19))
    }

    @Test
    fun roundCornerSettersShowOnALaidOutViewAndOutlastAPress() {
        val round = sized(RoundCornerTextView(act, attrs(R.attr.solidColor to "#ff0000", R.attr.pressColor to "#00ff00")), 100, 60)
        round.setSolidColor(Color.YELLOW)
        round.setStrokeColor(Color.BLUE)
        round.setStroke(4)
        round.setCorner(20)
        round.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50f, 30f, 0))
        round.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50f, 30f, 0))
        val p = pixels(round)
        assertEquals(Color.YELLOW, p.getPixel(50, 30))
        assertEquals(Color.BLUE, p.getPixel(50, 4))
        // (3,3) is outside the 20px corner set by setCorner, so it stays transparent.
        assertEquals(0, p.getPixel(3, 3))
    }

    @Test
    fun aFragmentBackFromTheBackStackKeepsItsHostListeners() {
        val a = Robolectric.buildActivity(ShowActivity::class.java).setup().get()
        val f = ShowFragment()
        val fm = a.supportFragmentManager
        fm.beginTransaction().add(android.R.id.content, f).commitNow()
        // A replace with addToBackStack removes the first fragment's view; popping the back stack
        // creates that view again.
        fm.beginTransaction().replace(android.R.id.content, ShowFragment()).addToBackStack(null).commit()
        fm.executePendingTransactions()
        fm.popBackStackImmediate()
        // After returning, viewCreated has run again on the new view, and the fragment still has
        // the hosting activity as its fragmentLogout listener.
        assertSame(f.markView, f.viewAtCreate)
        assertSame(a, f.fragmentLogout)
    }
}
