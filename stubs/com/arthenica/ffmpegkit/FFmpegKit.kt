// Stand-in for FFmpegKit (com.arthenica:ffmpeg-kit, retired; no registry serves it): runs the system
// `ffmpeg` with the same arguments in a process. Async calls run on a thread; cancel kills the process.
package com.arthenica.ffmpegkit

import android.util.Log
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import kotlin.concurrent.thread

class ReturnCode(val value: Int) {
    companion object {
        const val SUCCESS = 0
        const val CANCEL = 255

        @JvmStatic
        fun isSuccess(returnCode: ReturnCode?): Boolean = returnCode?.value == SUCCESS
    }
}

fun interface FFmpegSessionCompleteCallback {
    fun apply(session: FFmpegSession)
}

/**
 * No output or logs are kept on the session, unlike FFmpegKit's, whose getOutput and getAllLogs
 * return ffmpeg's messages; here the output only reaches Log, on failure.
 */
class FFmpegSession internal constructor(private val arguments: Array<String>) {
    val sessionId: Long = nextId.incrementAndGet()

    @Volatile
    var returnCode: ReturnCode? = null
        private set
    private var process: Process? = null
    private var cancelled = false

    internal fun run(): FFmpegSession {
        val started = synchronized(this) {
            if (cancelled) null
            else ProcessBuilder(listOf("ffmpeg", "-nostdin", "-hide_banner") + arguments)
                .redirectErrorStream(true).start().also { process = it }
        }
        val log = started?.inputStream?.bufferedReader()?.readText().orEmpty()
        val code = if (started == null) ReturnCode.CANCEL else started.waitFor()
        returnCode = ReturnCode(if (cancelled) ReturnCode.CANCEL else code)
        if (code != 0) Log.w("FFmpegKit", log.takeLast(2000))
        return this
    }

    internal fun cancel() = synchronized(this) {
        cancelled = true
        process?.destroy()
    }

    private companion object {
        val nextId = AtomicLong()
    }
}

object FFmpegKit {
    private val sessions = ConcurrentHashMap<Long, FFmpegSession>()

    @JvmStatic
    fun executeWithArguments(arguments: Array<String>): FFmpegSession = FFmpegSession(arguments).run()

    @JvmStatic
    fun executeWithArgumentsAsync(arguments: Array<String>, completeCallback: FFmpegSessionCompleteCallback): FFmpegSession {
        val session = FFmpegSession(arguments)
        sessions[session.sessionId] = session
        thread(name = "ffmpeg-${session.sessionId}") {
            session.run()
            sessions.remove(session.sessionId)
            completeCallback.apply(session)
        }
        return session
    }

    @JvmStatic
    fun cancel(sessionId: Long) {
        sessions[sessionId]?.cancel()
    }
}
