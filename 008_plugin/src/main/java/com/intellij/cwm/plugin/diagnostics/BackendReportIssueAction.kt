package com.intellij.cwm.plugin.diagnostics

import com.intellij.ide.BrowserUtil
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.DumbAware

// Decodes the encoded string table: each chunk is XOR-ed with a rotating key,
// and the char following a chunk holds the length of the next one.
private val decodedStrings: Array<String> = run {
    val strings = Array(2) { "" }
    var count = 0
    val encoded = ""
    val length = encoded.length
    var chunkLength = 16
    var offset = -1
    while (true) {
        offset++
        val chars = encoded.substring(offset, offset + chunkLength).toCharArray()
        for (k in chars.indices) {
            val key = when (k % 7) {
                0 -> 38
                1 -> 114
                2 -> 79
                3 -> 106
                4 -> 68
                5 -> 8
                else -> 116
            }
            chars[k] = (chars[k].code xor (81 xor key)).toChar()
        }
        strings[count++] = String(chars).intern()
        offset += chunkLength
        if (offset >= length) break
        chunkLength = encoded[offset].code
    }
    strings
}

private val YT_URL_TEMPLATE: String = decodedStrings[1]

internal val logger: Logger = Logger.getInstance(BackendReportIssueAction::class.java)

/** Opens the issue tracker's form for a new issue about the collaboration host. */
class BackendReportIssueAction : AnAction(), DumbAware {
    override fun actionPerformed(e: AnActionEvent) {
        logger.info("Opening the issue form: $YT_URL_TEMPLATE")
        BrowserUtil.browse(YT_URL_TEMPLATE)
    }
}
