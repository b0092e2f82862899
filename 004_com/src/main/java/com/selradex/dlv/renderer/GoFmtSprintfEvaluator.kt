/*
 * Renders a Go fmt-style format string into text built from debugger values, asynchronously. The
 * format is parsed into tokens: literal text, escaped percents and malformed placeholders pass
 * through unchanged, and each placeholder takes the next argument in order. The placeholder is
 * then formatted by a verb-specific helper that reads the argument's value through getValue. Each
 * token becomes a promise of an optional piece, and the pieces are joined in token order. A single
 * empty piece makes the whole result null.
 */
package com.selradex.dlv.renderer

import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi
import com.selradex.i18n.GoBundle
import com.selradex.inspections.fmtstring.parser.GoFmtStringParser
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringBadPlaceholder
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringEscapedPercent
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringPlaceholder
import com.selradex.inspections.fmtstring.parser.tokens.GoFmtStringTextParsed
import com.selradex.util.Value
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.util.text.StringUtil
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.collectResults
import org.jetbrains.concurrency.resolvedPromise
import java.nio.charset.StandardCharsets
import java.util.Locale
import java.util.Optional

/**
 * printDiagnostics decides what happens to a placeholder that cannot be formatted: it either
 * becomes an inline "%!" marker or it makes the whole rendering fail with null.
 */
class GoFmtSprintfEvaluator(private val format: String,
                            private val args: List<GoFmtSprintfArgument>,
                            private val printDiagnostics: Boolean) {

  /**
   * Adds exactly one promise per token, in order, so the joined text follows the format even when
   * the values resolve out of order.
   */
  fun eval(dlvXValue: DlvXValue, receiver: DlvApi.Variable): Promise<String?> {
    val tokens = GoFmtStringParser.parse(format, true)
    val results = ArrayList<Promise<Optional<String>>>()
    // index of the argument consumed by the next placeholder
    var index = 0
    for (token in tokens) {
      if (token is GoFmtStringEscapedPercent) {
        results.add(resolvedPromise(Optional.of("%")))
      }
      else if (token is GoFmtStringTextParsed || token is GoFmtStringBadPlaceholder) {
        results.add(resolvedPromise(Optional.of(token.text)))
      }
      else if (token is GoFmtStringPlaceholder) {

        // Starts as resolved null, so any placeholder the when below does not handle falls through
        // to the diagnostic or empty branch.
        var promise: Promise<String?> = resolvedPromise(null)
        val verb = token.verb
        var formatKnown = true
        // Only bare placeholders such as %d are formatted. Placeholders like %5d, %.2f or %[1]d
        // keep the null promise.
        if (token.width == null && token.precision == null && token.verbIndex == null) {
          when (verb) {
            's' -> promise = formatString(dlvXValue, receiver, index)
            'q' -> promise = formatQuotedString(dlvXValue, receiver, index)
            'x', 'X' -> promise = formatHex(dlvXValue, receiver, index, verb == 'X')
            'd' -> promise = formatDecimal(dlvXValue, receiver, index)
            'b' -> promise = formatBinary(dlvXValue, receiver, index)
            't' -> promise = formatBool(dlvXValue, receiver, index)
            'f', 'F' -> promise = formatFloat(dlvXValue, receiver, index)
            'p' -> promise = formatPointer(receiver, index)
            else -> formatKnown = false
          }
        }
        results.add(promise.then { result ->
          when {
            result != null -> Optional.of(result)
            // When a placeholder has a width, precision or index, the marker shows the whole
            // token. When the verb is handled but the value could not be formatted, it shows only
            // the verb, e.g. "%!d". Otherwise it reports the verb as unsupported.
            printDiagnostics -> {
              when {
                token.width != null || token.precision != null || token.verbIndex != null -> {
                  Optional.of("%!${token.text}" + GoBundle.message("go.debugger.fmt.sprintf.unsupported.format"))
                }
                formatKnown -> {
                  Optional.of("%!${verb}" + GoBundle.message("go.debugger.fmt.sprintf.cannot.format.value"))
                }
                else -> {
                  Optional.of("%!${token.text}" + GoBundle.message("go.debugger.fmt.sprintf.unsupported.verb"))
                }
              }
            }
            else -> Optional.empty()
          }
        })
        // Advances for every placeholder, including unformatted ones, so later placeholders still
        // line up with their arguments. Text and escaped percents consume no argument.
        index++
      }
    }
    // Waits for all pieces. Any empty Optional yields null for the whole string rather than
    // partial text.
    return results.collectResults().then {
      val builder = StringBuilder()
      for (item in it) {
        if (item.isPresent) {
          builder.append(item.get())
        }
        else {
          return@then null
        }
      }
      builder.toString()
    }
  }

  private fun formatFloat(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { value ->
      value?.double?.let {
        // Unit-test mode pins Locale.US so the decimal separator stays stable. "%f" always gives
        // six decimals, e.g. 1.5 becomes "1.500000".
        val locale = if (ApplicationManager.getApplication().isUnitTestMode) Locale.US else Locale.getDefault()
        return@then String.format(locale, "%f", it)
      }
      return@then null
    }

  private fun formatQuotedString(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { value ->
      if (value == null) return@then null
      // A string value takes priority over bytes. Bytes are decoded as UTF-8 before the characters
      // are escaped and quoted.
      return@then value.string?.let { "\"${StringUtil.escapeStringCharacters(it)}\"" }
             ?: value.bytes?.let { "\"${StringUtil.escapeStringCharacters(String(it, StandardCharsets.UTF_8))}\"" }
    }

  private fun formatString(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { value ->
      if (value == null) return@then null
      return@then value.string
             ?: value.bytes?.let { String(it, StandardCharsets.UTF_8) }
    }

  /**
   * Only dynamic arguments expose an address. Any other argument, or a missing address, yields
   * null. For example, address 255 becomes "0xff".
   */
  private fun formatPointer(receiver: DlvApi.Variable, index: Int): Promise<String?> {
    val argument = getArgument(index) as? GoFmtSprintfArgumentDynamic
    if (argument != null) {
      val valueAddress = argument.getValueAddress(receiver)
      return resolvedPromise(valueAddress?.let { "0x" + it.toString(16) })
    }
    return resolvedPromise(null)
  }

  private fun formatHex(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int, uppercase: Boolean): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { value ->
      if (value == null) return@then null
      // Tries the integer first with no padding, then bytes padded to two digits each, then string
      // characters. For example, bytes 10 and 255 give "0aff".
      return@then value.integer?.let { formatHex(it, 0, uppercase) }
             ?: value.bytes?.fold(StringBuilder()) { sb, b -> sb.append(formatHex(java.lang.Byte.toUnsignedInt(b).toLong(), 2, uppercase)) }?.toString()
             ?: value.string?.let { formatCharsAsHex(it, uppercase) }
    }

  private fun formatCharsAsHex(s: String, uppercase: Boolean): String {
    val builder = StringBuilder()
    val format = if (uppercase) "%02X" else "%02x"
    for (char in s) {
      // Formats each UTF-16 char code, so characters above 0xFF produce more than two hex digits.
      val formatted = String.format(format, char.code)
      builder.append(formatted)
    }
    return builder.toString()
  }

  private fun formatHex(value: Long?, zeroPaddingWidth: Int, uppercase: Boolean): String? {
    if (value == null) return null
    // A width of 2 builds "%02x" (or "%02X"); a width of 0 builds plain "%x".
    val padding = if (zeroPaddingWidth > 0) "0" + zeroPaddingWidth else ""
    val conversion = if (uppercase) "X" else "x"
    val format = "%${padding}$conversion"
    // A negative value is printed as a sign followed by its magnitude, e.g. -255 becomes "-ff",
    // instead of Java's two's-complement hex.
    return if (value < 0) "-" + String.format(format, Math.abs(value)) else String.format(format, value)
  }

  private fun formatDecimal(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { formatDecimal(it?.integer) }

  private fun formatDecimal(value: Long?) = value?.let { String.format("%d", it) }

  private fun formatBinary(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { formatBinary(it?.integer) }

  private fun formatBinary(value: Long?): String? {
    if (value == null) return null
    // Follows the same sign rule as hex, e.g. -5 becomes "-101".
    return if (value < 0) "-" + java.lang.Long.toBinaryString(Math.abs(value)) else java.lang.Long.toBinaryString(value)
  }

  private fun formatBool(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<String?> =
    getValue(dlvXValue, receiver, index).then { it?.bool?.toString() }

  /**
   * Resolves to null when the index has no argument or the argument returns no promise, and every
   * formatter then yields null.
   */
  private fun getValue(dlvXValue: DlvXValue, receiver: DlvApi.Variable, index: Int): Promise<Value<*>?> {
    val arg = getArgument(index)
    if (arg != null) {
      val value = arg.getValue(dlvXValue, receiver)
      if (value != null) return value
    }
    return resolvedPromise(null)
  }

  /**
   * An index past the end of args gives null instead of throwing, which covers formats with more
   * placeholders than arguments.
   */
  private fun getArgument(index: Int): GoFmtSprintfArgument? = if (index < args.size) args[index] else null

  /**
   * The largest accessorsDepth among the dynamic arguments, or 0 when there are none.
   */
  val maxDynamicArgumentAccessorsDepth: Int
    get() = args.asSequence().filterIsInstance<GoFmtSprintfArgumentDynamic>().map { it.accessorsDepth }.maxOrNull() ?: 0
}
