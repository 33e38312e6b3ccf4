/*
 * Tests the membership purchase screen against StandInServer, with PayTask's recorded requests
 * read and its answer set through answerWith. Each test opens PayActivity through the app's own
 * startActivity and keeps the ActivityController, so the lifecycle can be driven mid-payment. VIP
 * status is read back through JudgeUtils.payJudge.
 */
package com.gartadex.ps.ui

import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alipay.sdk.app.PayTask
import com.base.lib_base.tools.SPUtil
import com.gartadex.ps.R
import com.gartadex.ps.net.RequestClient
import com.gartadex.ps.tools.JudgeUtils
import com.gartadex.ps.tools.MathUtils
import com.gartadex.ps.ui.activitys.PayActivity
import com.gartadex.ps.ui.activitys.PayProtocolActivity
import com.gartadex.ps.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StandInServer

@RunWith(RobolectricTestRunner::class)
class PayActivityTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var controller: ActivityController<PayActivity>

    @Before
    fun setUp() {
        RequestClient.HOST = StandInServer.start()
    }

    private fun open(): PayActivity {
        // A plain Activity calls PayActivity.startActivity, so the test uses exactly the intent
        // the app builds.
        val host = Robolectric.buildActivity(android.app.Activity::class.java).setup().get()
        PayActivity.startActivity(host)
        val intent = shadowOf(host).nextStartedActivity
        controller = Robolectric.buildActivity(PayActivity::class.java, intent).setup()
        val activity = controller.get()
        // Prices come from the server, so the screen is only checked once order1Text is filled.
        waitUntil { activity.findViewById<TextView>(R.id.order1Text).text.isNotEmpty() }
        return activity
    }

    private fun text(activity: PayActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun toast() = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString()

    @Test
    fun productsShowPerChannelAndTheProtocolOpens() {
        val activity = open()
        // Expected names and prices of the three products, in layout order.
        assertEquals(listOf("月度会员", "18.00", "年度会员", "68.00", "永久会员", "98.00"),
            listOf(text(activity, R.id.productText1), text(activity, R.id.order1Text),
                text(activity, R.id.productText2), text(activity, R.id.order2Text),
                text(activity, R.id.productText3), text(activity, R.id.order3Text)))
        assertEquals("￥36.00", text(activity, R.id.order1OldPriceText))
        activity.findViewById<View>(R.id.payPrivacyClick).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PayProtocolActivity::class.java.name, next.component!!.className)
        // Building PayProtocolActivity from the started intent checks that it sets up without
        // throwing.
        Robolectric.buildActivity(PayProtocolActivity::class.java, next).setup()
    }

    @Test
    fun alipayOrderIsCheckedAndOnlyAPaidOrderMakesTheUserVip() {
        val activity = open()
        // The first attempt runs before answerWith is called, so the pay call fails. The order is
        // still created and saved under "order", with goods id 2 for the second layout, and the
        // user stays non-VIP.
        activity.findViewById<View>(R.id.order2Layout).performClick()
        activity.findViewById<View>(R.id.toPayClick).performClick()
        waitUntil { toast() == "支付失败，请重试" }
        val orderNo = SPUtil.getString(app, "order", "order_key")!!
        assertTrue(PayTask.requests.last().contains(orderNo))
        assertEquals(2, StandInServer.orderOf(orderNo)!!.goodsId)
        assertFalse(JudgeUtils.payJudge(app))

        // Sets the answer the following pay calls get.
        PayTask.answerWith("9000")
        activity.findViewById<View>(R.id.toPayClick).performClick()
        // Alipay comes to the front, answers, and the user returns: one question only
        controller.pause().stop()
        val asking = { ShadowDialog.getShownDialogs().count { it is AlertDialog && it.isShowing } }
        waitUntil { asking() == 1 }
        controller.restart().start().resume()
        assertEquals(1, asking())
        val paidOrder = { SPUtil.getString(app, "order", "order_key")!! }
        // confirm waits for a showing AlertDialog and presses its positive button.
        val confirm = {
            waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        confirm()
        // The order is still unpaid on the server, so the check ends in the not-found toast within
        // a 20 s limit, and VIP stays off.
        waitUntil(20) { toast() == "暂未查询到支付结果，请稍后重试" }
        assertFalse(JudgeUtils.payJudge(app))

        PayTask.answerWith("9000")
        activity.findViewById<View>(R.id.toPayClick).performClick()
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.isShowing == true }
        // paidOrder reads the order number saved by this third attempt. Marking that order paid
        // before confirming lets the check succeed, close the screen and set VIP.
        StandInServer.markOrderPaid(paidOrder())
        confirm()
        waitUntil(20) { activity.isFinishing }
        assertTrue(JudgeUtils.payJudge(app))
    }

    @Test
    fun wechatPayWithoutWechatAndRestoreAndOrderRefusal() {
        val activity = open()
        // Switching to WeChat keeps the same product list. Paying then shows the not-installed
        // toast, since no WeChat app is present under Robolectric.
        activity.findViewById<View>(R.id.wxClick).performClick()
        assertEquals("月度会员", text(activity, R.id.productText1))
        activity.findViewById<View>(R.id.toPayClick).performClick()
        waitUntil { toast() == "未安装微信或微信版本过低" }

        // Restore fails until the server marks the MathUtils.getBlueId value paid, then succeeds
        // and sets VIP.
        activity.findViewById<View>(R.id.recoverClick).performClick()
        waitUntil { toast() == "恢复失败,请联系客服人员协助您处理" }
        assertFalse(JudgeUtils.payJudge(app))
        StandInServer.markUserPaid(MathUtils.getBlueId(app))
        activity.findViewById<View>(R.id.recoverClick).performClick()
        waitUntil { toast() == "恢复完毕" }
        assertTrue(JudgeUtils.payJudge(app))

        // Once VIP, a new purchase is refused with a toast before any order is made.
        activity.findViewById<View>(R.id.toPayClick).performClick()
        waitUntil { toast() == "已是会员，无需重复购买" }
    }
}
