/*
 * Formats a 4- or 16-byte address through InetAddress, then replaces the longest run of two or
 * more zero IPv6 groups with "::".
 */
@file:JvmName("DlvIpValueRendererKt")

package com.selradex.dlv.renderer

import com.intellij.openapi.util.TextRange
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.regex.Pattern

private val ZERO_RUN = Pattern.compile("(0:){2,}")

fun formatValidAddress(bytes: ByteArray): String? {
  if (bytes.size != 4 && bytes.size != 16) {
    return null
  }
  try {
    val ipStr = InetAddress.getByAddress(bytes).hostAddress
    val zeroRun = findLongestZeroRun(ipStr) ?: return ipStr
    // "0:0:0:0:0:0:0:1" becomes "::1", and "1:0:0:0:0:0:0:1" becomes "1::1".
    return if (zeroRun.startOffset == 0) ":" + zeroRun.replace(ipStr, ":") else zeroRun.replace(ipStr, ":")
  } catch (e: UnknownHostException) {
    return null
  }
}

private fun findLongestZeroRun(ip: String): TextRange? {
  // The appended ":" lets the last group match too.
  val matcher = ZERO_RUN.matcher(ip + ":")
  var longestRun: TextRange? = null
  while (matcher.find()) {
    var start = matcher.start()
    val end = matcher.end()
    // a match that starts inside a group keeps that group's trailing "0:"
    if (start > 0 && ip[matcher.start() - 1] != ':') {
      start += 2
      if (end - start == 2) {
        continue
      }
    }
    val run = TextRange.create(start, end)
    // Ties keep the earlier run.
    if (longestRun != null && run.length <= longestRun.length) {
      continue
    }
    longestRun = run
  }
  // Trims the appended ":" off a run that reaches the end, so "1:0:0:0:0:0:0:0" becomes "1::".
  return longestRun?.intersection(TextRange.allOf(ip))
}
