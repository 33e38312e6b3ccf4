package com.gartadex.ps.tools.pay

/** Alipay's payV2 answer: resultStatus "9000" paid, "8000" processing, "6001" cancelled, else failed. */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
}
