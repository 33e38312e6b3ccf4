/*
 * Stand-in for the app's server and its AI image service (not available here). One small HTTP server on
 * 127.0.0.1 that serves every endpoint of com.gartadex.ps.net.Api and AiServiceClient, in memory.
 * Sign-in, SMS and billing are plain stand-ins: codes it issues are readable through lastCode(), VIP and
 * order queries answer unpaid until a test's own call (markUserPaid / markOrderPaid) says otherwise.
 * start() sets the JVM property ps.host, the setting RequestClient.HOST reads.
 */
package server

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.RenderingHints
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URL
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.imageio.ImageIO
import kotlin.math.sqrt

object StandInServer {
    class Account(var password: String, val uuid: String) {
        var nickname: String? = null
        var signature: String? = null
        var avatar: String? = null
    }

    class Order(val orderNo: String, val uuid: String, val goodsId: Int)

    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()
    private val codes = ConcurrentHashMap<String, String>()
    private val orders = ConcurrentHashMap<String, Order>()
    private val paidUsers = ConcurrentHashMap.newKeySet<String>()
    private val paidOrders = ConcurrentHashMap.newKeySet<String>()
    private val files = ConcurrentHashMap<String, ByteArray>()
    private val gson = Gson()
    private var server: HttpServer? = null
    lateinit var host: String
        private set

    /** The fixed register code NowLoginActivity sends besides the ones issued here. */
    private const val FIXED_REGISTER_CODE = "6688"

    private val products = listOf(
        Triple("月度会员", "18.00", "36.00"), Triple("年度会员", "68.00", "198.00"), Triple("永久会员", "98.00", "298.00")
    ).let { p -> (0 until 6).map { i -> mapOf("id" to i + 1, "name" to p[i % 3].first, "price" to p[i % 3].second, "original_price" to p[i % 3].third) } }

    @Synchronized
    fun start(): String {
        if (server == null) {
            val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
            s.executor = Executors.newCachedThreadPool { r -> Thread(r, "stand-in-server").apply { isDaemon = true } }
            s.createContext("/") { ex -> ex.use { handle(it) } }
            s.start()
            server = s
            host = "http://127.0.0.1:${s.address.port}/api/v1/"
            System.setProperty("ps.host", host)
        }
        return host
    }

    fun lastCode(phone: String): String? = codes[phone]
    fun account(phone: String): Account? = accounts[phone]
    fun orderOf(orderNo: String): Order? = orders[orderNo]
    fun markUserPaid(uuid: String) { paidUsers += uuid }
    fun markOrderPaid(orderNo: String) {
        paidOrders += orderNo
        orders[orderNo]?.let { paidUsers += it.uuid }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/v1/")
        if (path.startsWith("files/")) {
            val bytes = files[path.removePrefix("files/")]
            if (bytes == null) send(ex, 404, "missing".toByteArray(), "text/plain") else send(ex, 200, bytes, "image/png")
            return
        }
        val body = ex.requestBody.readBytes()
        val type = ex.requestHeaders.getFirst("Content-Type") ?: ""
        val form = HashMap<String, String>()
        val parts = HashMap<String, ByteArray>()
        ex.requestURI.rawQuery?.let { form += parseForm(it) }
        if (type.startsWith("multipart/")) parseMultipart(body, type.substringAfter("boundary="), form, parts)
        else if (body.isNotEmpty()) form += parseForm(String(body))
        val answer = try {
            route(path, form, parts, ex.requestHeaders.getFirst("Authorization"))
        } catch (e: Exception) {
            fail(e.message ?: "error")
        }
        send(ex, 200, gson.toJson(answer).toByteArray(), "application/json; charset=utf-8")
    }

    private fun ok(data: Any? = null, message: String = "ok") = mapOf("code" to 1, "message" to message, "data" to data)
    private fun fail(message: String) = mapOf("code" to 0, "message" to message)

    private fun route(path: String, f: Map<String, String>, parts: Map<String, ByteArray>, auth: String?): Map<String, Any?> {
        val user = auth?.takeIf { it.startsWith("Bearer ") }?.removePrefix("Bearer ")?.let { tokens[it] }?.let { accounts[it] }
        return when (path) {
            "sms/code" -> {
                val phone = f["to"].orEmpty()
                if (phone.length != 11) return fail("手机号格式不正确")
                if (f["scene"] == "forget_password" && !accounts.containsKey(phone)) return fail("账号不存在")
                codes[phone] = (1000..9999).random().toString()
                ok(message = "验证码已发送")
            }
            "user/register" -> {
                val phone = f["account"].orEmpty()
                when {
                    accounts.containsKey(phone) -> fail("账号已注册")
                    f["code"] != codes[phone] && f["code"] != FIXED_REGISTER_CODE -> fail("验证码错误")
                    f["password"].isNullOrEmpty() || f["password"] != f["password_confirmation"] -> fail("两次密码不一致")
                    else -> {
                        accounts[phone] = Account(f["password"]!!, f["uuid"] ?: UUID.randomUUID().toString())
                        ok(message = "注册成功")
                    }
                }
            }
            "user/login" -> {
                val account = accounts[f["account"]]
                if (account == null || account.password != f["password"]) fail("账号或密码错误") else login(f["account"]!!)
            }
            "user/forget" -> {
                val phone = f["account"].orEmpty()
                val account = accounts[phone]
                when {
                    account == null -> fail("账号不存在")
                    f["code"] == null || f["code"] != codes[phone] -> fail("验证码错误")
                    f["new_password"].isNullOrEmpty() || f["new_password"] != f["new_password_confirmation"] -> fail("两次密码不一致")
                    else -> { account.password = f["new_password"]!!; codes.remove(phone); ok(message = "密码已重置") }
                }
            }
            "user/wx_login" -> {
                if (f["code"].isNullOrEmpty()) return fail("微信授权失败")
                val key = "wx_" + f["uuid"].orEmpty()
                accounts.getOrPut(key) { Account(UUID.randomUUID().toString(), f["uuid"] ?: UUID.randomUUID().toString()) }
                login(key)
            }
            "vip/query" -> ok(f["uuid"] in paidUsers)
            "goods/list" -> ok(mapOf("data" to products))
            "order/create" -> {
                val goods = f["goods_id"]?.toIntOrNull()
                if (goods == null || products.none { it["id"] == goods }) return fail("商品不存在")
                if (f["uuid"] in paidUsers) return fail("已是会员，无需重复购买")
                val no = "PS" + System.nanoTime()
                orders[no] = Order(no, f["uuid"].orEmpty(), goods)
                ok(mapOf("order_no" to no))
            }
            "order/pay" -> {
                val order = orders[f["order_no"]] ?: return fail("订单不存在")
                val price = products.first { it["id"] == order.goodsId }["price"]
                // Both payment replies carry a sign that is only the order number's hash, not a
                // signature made with a merchant key, so Alipay or WeChat Pay would not accept
                // them; an order counts as paid here only after markOrderPaid.
                if (f["type"] == "2") ok(mapOf("sign" to "out_trade_no=${order.orderNo}&total_amount=$price&sign=${order.orderNo.hashCode()}"))
                else ok(mapOf("appid" to "wx_stand_in", "partnerid" to "1900000000", "prepayid" to "wx" + order.orderNo,
                    "noncestr" to UUID.randomUUID().toString().take(16), "timestamp" to (System.currentTimeMillis() / 1000).toString(),
                    "sign" to order.orderNo.hashCode().toString()))
            }
            "order/query" -> ok(f["order_no"] in paidOrders)
            "user/info" -> user?.let { ok(mapOf("userinfo" to info(it))) } ?: fail("请先登录")
            "user/logout" -> user?.let { tokens.remove(auth!!.removePrefix("Bearer ")); ok(message = "已退出") } ?: fail("请先登录")
            "user/delete" -> user?.let { u ->
                accounts.entries.removeIf { it.value === u }
                tokens.values.removeIf { !accounts.containsKey(it) }
                ok(message = "账号已注销")
            } ?: fail("请先登录")
            "user/avatar" -> {
                if (user == null) return fail("请先登录")
                val image = parts["file"] ?: return fail("没有图片")
                ok(store(image))
            }
            "user/info/update" -> user?.let {
                f["avatar"]?.let { a -> it.avatar = a }
                it.nickname = f["nickname"]
                it.signature = f["signature"]
                ok(message = "保存成功")
            } ?: fail("请先登录")
            "video/parse" -> ok(mapOf("download_url" to resolveVideo(f["url"] ?: return fail("没有链接"))))
            "ai/matting" -> ok(store(png(matting(image(parts["image"])))))
            "ai/erase" -> ok(store(png(erase(image(parts["image"]), image(parts["mask"])))))
            "ai/colour" -> ok(store(png(colourRepair(image(parts["image"])))))
            "ai/super_resolution" -> ok(store(png(enlarge(image(parts["image"]), f["scale"]?.toIntOrNull() ?: 2))))
            else -> fail("unknown endpoint $path")
        }
    }

    private fun login(key: String): Map<String, Any?> {
        val token = UUID.randomUUID().toString()
        tokens[token] = key
        return ok(mapOf("token" to token, "userinfo" to info(accounts[key]!!)))
    }

    private fun info(a: Account) = mapOf("uuid" to a.uuid, "nickname" to a.nickname, "signature" to a.signature, "avatar" to a.avatar)

    private fun store(bytes: ByteArray): String {
        val name = UUID.randomUUID().toString() + ".png"
        files[name] = bytes
        return host + "files/" + name
    }

    /** Fetches the shared page and returns the video link it names (og:video or the first .mp4 link). */
    private fun resolveVideo(link: String): String {
        val connection = URL(link).openConnection()
        if (connection.contentType?.startsWith("video/") == true) return link
        val page = connection.getInputStream().use { String(it.readBytes()) }
        val meta = Regex("""og:video(?::url)?"\s+content="([^"]+)"""").find(page)?.groupValues?.get(1)
        return meta ?: Regex("""https?://[^"'\s<>]+\.mp4[^"'\s<>]*""").find(page)?.value
            ?: throw IllegalStateException("未找到视频")
    }

    private fun image(bytes: ByteArray?): BufferedImage =
        bytes?.let { ImageIO.read(ByteArrayInputStream(it)) } ?: throw IllegalStateException("图片无法读取")

    private fun png(image: BufferedImage) = ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()

    private fun channels(rgb: Int) = intArrayOf(rgb shr 16 and 255, rgb shr 8 and 255, rgb and 255)

    /** Pixels close to the border's average colour become transparent, with a soft edge. */
    private fun matting(src: BufferedImage): BufferedImage {
        val w = src.width
        val h = src.height
        val border = (0 until w).flatMap { listOf(src.getRGB(it, 0), src.getRGB(it, h - 1)) } +
            (0 until h).flatMap { listOf(src.getRGB(0, it), src.getRGB(w - 1, it)) }
        val bg = IntArray(3) { c -> border.sumOf { channels(it)[c] } / border.size }
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until h) for (x in 0 until w) {
            val p = channels(src.getRGB(x, y))
            val d = sqrt(((p[0] - bg[0]) * (p[0] - bg[0]) + (p[1] - bg[1]) * (p[1] - bg[1]) + (p[2] - bg[2]) * (p[2] - bg[2])).toDouble())
            val alpha = ((d - 30) / 40 * 255).coerceIn(0.0, 255.0).toInt()
            out.setRGB(x, y, (alpha shl 24) or (src.getRGB(x, y) and 0xFFFFFF))
        }
        return out
    }

    /** The painted (opaque, non-black) part of the mask is filled in from its edges inwards. */
    private fun erase(src: BufferedImage, mask: BufferedImage): BufferedImage {
        val w = src.width
        val h = src.height
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        val hole = Array(h) { y ->
            BooleanArray(w) { x ->
                val m = mask.getRGB(x * mask.width / w, y * mask.height / h)
                out.setRGB(x, y, src.getRGB(x, y))
                (m ushr 24) > 0 && (m and 0xFFFFFF) != 0
            }
        }
        var left = hole.sumOf { row -> row.count { it } }
        while (left > 0) {
            val filled = ArrayList<Triple<Int, Int, Int>>()
            for (y in 0 until h) for (x in 0 until w) if (hole[y][x]) {
                val known = listOf(x - 1 to y, x + 1 to y, x to y - 1, x to y + 1)
                    .filter { (a, b) -> a in 0 until w && b in 0 until h && !hole[b][a] }.map { (a, b) -> channels(out.getRGB(a, b)) }
                if (known.isNotEmpty()) filled += Triple(x, y, (0..2).fold(0) { acc, c -> (acc shl 8) or known.sumOf { it[c] } / known.size })
            }
            if (filled.isEmpty()) break
            for ((x, y, rgb) in filled) { out.setRGB(x, y, rgb); hole[y][x] = false }
            left -= filled.size
        }
        return out
    }

    /** Stretches the faded tonal range and tints the greys with warm, natural colours. */
    private fun colourRepair(src: BufferedImage): BufferedImage {
        val w = src.width
        val h = src.height
        val lum = Array(h) { y -> IntArray(w) { x -> channels(src.getRGB(x, y)).let { (it[0] * 299 + it[1] * 587 + it[2] * 114) / 1000 } } }
        val lo = lum.minOf { it.min() }
        val hi = maxOf(lum.maxOf { it.max() }, lo + 1)
        val out = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until h) for (x in 0 until w) {
            val l = (lum[y][x] - lo) * 255 / (hi - lo)
            val r = (l * 1.1 + 12).toInt().coerceIn(0, 255)
            val g = (l * 0.98 + 4).toInt().coerceIn(0, 255)
            val b = (l * 0.82).toInt().coerceIn(0, 255)
            out.setRGB(x, y, (r shl 16) or (g shl 8) or b)
        }
        return out
    }

    /** Bicubic enlargement by the given scale. */
    private fun enlarge(src: BufferedImage, scale: Int): BufferedImage {
        val out = BufferedImage(src.width * scale, src.height * scale, BufferedImage.TYPE_INT_ARGB)
        val g = out.createGraphics()
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC)
        g.drawImage(src, 0, 0, out.width, out.height, null)
        g.dispose()
        return out
    }

    private fun parseForm(text: String): Map<String, String> = text.split('&').filter { '=' in it }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8")
    }

    private fun parseMultipart(body: ByteArray, boundary: String, form: MutableMap<String, String>, parts: MutableMap<String, ByteArray>) {
        val text = String(body, Charsets.ISO_8859_1)
        for (part in text.split("--" + boundary.trim('"'))) {
            val split = part.indexOf("\r\n\r\n")
            if (split < 0) continue
            val headers = part.substring(0, split)
            val name = Regex("""name="([^"]*)"""").find(headers)?.groupValues?.get(1) ?: continue
            val content = part.substring(split + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            if ("filename=" in headers) parts[name] = content else form[name] = String(content, Charsets.UTF_8)
        }
    }

    private fun send(ex: HttpExchange, status: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }
}
