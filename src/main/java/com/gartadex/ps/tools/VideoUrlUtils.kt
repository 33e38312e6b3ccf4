/*
 * Pulls the first http or https link out of shared text and drops the punctuation stuck to its
 * end.
 */
package com.gartadex.ps.tools

/**
 * 视频链接工具类
 * 从分享的文本中提取有效的视频链接
 */
object VideoUrlUtils {
    // 匹配URL的正则表达式
    private val URL_REGEX = Regex(
        """https?://[^\s\u4e00-\u9fa5「」【】（）：，。！？；…]+""",
        RegexOption.IGNORE_CASE
    )

    // 需要去除的后置无效字符
    private val TRAILING_INVALID_CHARS = charArrayOf(')', '）', ']', '】', '.', ',', ';', '：', '!', '！', '?', '？', '…')

    /**
     * 从文本中提取视频链接
     *
     * @param text 包含视频链接的文本
     * @return 提取出的纯净视频链接，如果未找到则返回null
     */
    fun extractUrl(text: String): String? {
        val trimmedText = text.trim()
        // The match stops at whitespace, CJK ideographs and full-width punctuation, so a link
        // written directly against Chinese text still ends cleanly.
        val matchResult = URL_REGEX.find(trimmedText) ?: return null
        // 去除后置的无效字符
        return matchResult.value.trimEnd(*TRAILING_INVALID_CHARS)
    }
}
