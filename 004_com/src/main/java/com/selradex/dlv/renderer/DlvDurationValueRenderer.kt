/*
 * Renders a Delve duration variable as its nanosecond count followed by a readable form, such as
 * 90000000000 1m30s. getNumericValue maps named constants to counts, formatDuration splits the
 * count into units, and getFraction supplies the decimal part below the chosen unit.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation

import java.util.concurrent.TimeUnit
import java.util.function.Function
import kotlin.math.abs
import kotlin.math.log10

import org.jetbrains.concurrency.Promise

class DlvDurationValueRenderer : DlvValueRenderer {
  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val typePresentationAsync = value.getTypePresentationAsync(node)
    return typePresentationAsync.then<XValuePresentation>(Function{ typePresentation ->
      object : XValuePresentation() {
        override fun renderValue(renderer: XValueTextRenderer) {
          val numericValue = getNumericValue(value.getVariable().value)
          renderer.renderNumericValue(numericValue)
          try {
            // Only a value that parses as a Long gets the readable suffix; anything else shows as
            // the bare text.
            val ns = java.lang.Long.parseLong(numericValue)
            renderer.renderSpecialSymbol(" ")
            renderer.renderComment(formatDuration(ns))
          }
          catch (e: NumberFormatException) {
            // do nothing
          }

        }

        override fun getType(): String? {
          return typePresentation
        }
      }
    })
  }

  private fun getNumericValue(value: String): String {
    // Constant names, with or without their count in parentheses, map to nanoseconds; Second
    // (1000000000) gives 1000000000.
    return when (value) {
      "Minute" -> "60000000000"
      "Second" -> "1000000000"
      "Hour" -> "3600000000000"
      "Microsecond", "Microsecond (1000)" -> "1000"
      "Millisecond", "Millisecond (1000000)" -> "1000000"
      "Hour (3600000000000)" -> "3600000000000"
      "Second (1000000000)" -> "1000000000"
      "Minute (60000000000)" -> "60000000000"
      "Nanosecond", "Nanosecond (1)" -> "1"
      else -> value
    }
  }

  private fun formatDuration(nanoseconds: Long): String {
    var ns = nanoseconds
    // Zero returns early as 0s rather than 0ns.
    if (ns == 0L) {
      return "0s"
    }
    val sign = if (ns < 0) "-" else ""
    ns = abs(ns)
    // Below one second, a single unit is used: 1500 ns gives 1.5µs, and 2500000 ns gives 2.5ms.
    when {
      ns < TimeUnit.MICROSECONDS.toNanos(1) -> return sign + ns + "ns"
      ns < TimeUnit.MILLISECONDS.toNanos(1) -> {
        val micros = TimeUnit.NANOSECONDS.toMicros(ns)
        return sign + micros + getFraction(ns, TimeUnit.MICROSECONDS.toNanos(1)) + "\u00b5s"
      }
      ns < TimeUnit.SECONDS.toNanos(1) -> {
        val millis = TimeUnit.NANOSECONDS.toMillis(ns)
        return sign + millis + getFraction(ns, TimeUnit.MILLISECONDS.toNanos(1)) + "ms"
      }
    }
    val seconds = TimeUnit.NANOSECONDS.toSeconds(ns)

    // Seconds wrap at 60 and carry the sub-second fraction, while minutes and hours are prefixed
    // only when non-zero, so 3661500000000 ns gives 1h1m1.5s.
    var result = (seconds % 60).toString() + getFraction(ns, TimeUnit.SECONDS.toNanos(1)) + "s"

    val minutes = seconds / 60
    if (minutes > 0) {
      result = (minutes % 60).toString() + "m" + result
    }
    val hours = minutes / 60
    if (hours > 0) {
      result = hours.toString() + "h" + result
    }
    return sign + result
  }

  private fun getFraction(value: Long, precision: Long): String {
    val fraction = value - precision * (value / precision)
    if (fraction == 0L) {
      return ""
    }

    // Padding to log10(precision) digits keeps leading zeros: a remainder of 50 at precision
    // 1000000 gives .000050.
    val width = log10(precision.toDouble()).toInt().toString()
    val s = ".%0" + width + "d"
    val sa = arrayOfNulls<Any>(1)
    sa[0] = fraction
    val format = String.format(s, *sa)
    // Only trailing zeros are trimmed, so .000050 becomes .00005; the fraction is non-zero, so a
    // digit always stays after the dot.
    return StringUtil.trimTrailing(format, '0')
  }
}
