/*
 * Stand-in for Alipay's PayTask (billing service, not available here). Alipay is not on this device,
 * so payV2 answers that the payment failed ("4000"), never paid; only a test's own call to
 * answerWith() sets another answer for the next payment.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(private val activity: Activity) {

    /**
     * The activity and showPayLoading are ignored and nothing is shown, whereas Alipay's PayTask
     * opens its payment flow.
     */
    fun payV2(orderInfo: String?, showPayLoading: Boolean): Map<String, String> {
        requests += orderInfo.orEmpty()
        val status = nextAnswer ?: "4000"
        nextAnswer = null
        return mapOf("resultStatus" to status, "result" to "", "memo" to if (status == "4000") "支付宝未安装" else "")
    }

    companion object {
        private var nextAnswer: String? = null

        /** The order strings handed to payV2, oldest first. */
        val requests = mutableListOf<String>()

        /** For tests: the result status the next payV2 call answers. */
        fun answerWith(resultStatus: String) {
            nextAnswer = resultStatus
        }
    }
}
