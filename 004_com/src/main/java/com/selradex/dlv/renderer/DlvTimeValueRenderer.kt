package com.selradex.dlv.renderer

import com.selradex.dlv.DlvUtil.getByName
import com.selradex.dlv.DlvXValue
import com.selradex.dlv.protocol.DlvApi.Variable
import com.intellij.openapi.util.text.StringUtil
import com.intellij.xdebugger.frame.XValueNode
import com.intellij.xdebugger.frame.presentation.XValuePresentation
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises.resolvedPromise
import java.math.BigInteger
import java.time.DateTimeException
import java.time.LocalDateTime
import java.time.Month
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.TimeUnit.SECONDS
import kotlin.math.abs
import kotlin.math.sign

/**
 * Renders Go `time.Time` values.
 *
 * `wall` — consists of:
 *
 * | has-monotonic-flag (1 bit) | seconds since January 1, 1885 (33 bit) | nanoseconds (30 bit) |
 *
 *        flag denotes whether monotonic time was stored or not
 *
 * `ext` — with the flag set, monotonic time in nanoseconds; otherwise seconds since January 1, year 1.
 * `loc` — pointer to the Location struct
 */
class DlvTimeValueRenderer(private val value: DlvXValue) : DlvValueRenderer {

  private val UTC = ZoneId.of("UTC")
  /**
   * Selects the low 30 bits of wall, which hold the nanoseconds.
   */
  private val NANOS_MASK = BigInteger.valueOf(0b11_1111_1111_1111_1111_1111_1111_1111)
  private val MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1885, Month.JANUARY, 1, 0, 0) // 1885-1-1 00:00:00 UTC
  private val NON_MONOTONIC_TIME_ORIGIN = LocalDateTime.of(1, Month.JANUARY, 1, 0, 0) // 1-1-1 00:00:00 UTC

  override fun getPresentation(node: XValueNode, value: DlvXValue): Promise<XValuePresentation> {
    val promise = computeValue(value.variable)
    // A null result means the fields could not be decoded, and the default renderer takes over.
    return promise.thenAsync { v ->
      if (v != null)
        value.getTypePresentationAsync(node).then { t -> DlvRegularValuePresentation(v, t) }
      else
        DlvValueRenderers.DEFAULT.getPresentation(node, value)
    }
  }

  private fun computeValue(variable: Variable): Promise<String?> {
    val wallVar = getByName(variable.children, "wall")
    val extVar = getByName(variable.children, "ext")
    val locVar = getByName(variable.children, "loc")
    // If any field is absent, the result is null and the default renderer is used.
    if (wallVar == null || extVar == null || locVar == null) {
      return resolvedPromise()
    }
    try {
      // wall goes through BigInteger because bit 63 may be set, which a signed Long cannot hold as
      // a plain decimal.
      val wall = BigInteger(wallVar.value)
      val ext = extVar.value.toLong()
      val nanos = wall.and(NANOS_MASK).toLong()

      if (hasMonotonic(wall)) {
        // Clearing flag bit 63 and dropping the 30 nanosecond bits leaves seconds since 1885. For
        // example, wall = 2^63 + 5·2^30 + 7 gives 5 s and 7 ns.
        val seconds = wall.clearBit(63).shiftRight(30).toLong()
        val time = ZonedDateTime
          .of(MONOTONIC_TIME_ORIGIN, UTC)
          .plusSeconds(seconds)
          .plusNanos(nanos)
          .withZoneSameInstant(ZoneId.systemDefault())
        val nanoFormat = getNanoFormat(time.nano)
        // The monotonic reading from ext is appended as m=±seconds.nanos.
        return resolvedPromise(time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss${nanoFormat} ZZZ 'm=${formatMonotonicTime(ext)}'")))
      }
      else {
        val zoneId = getZoneId(locVar)
        return zoneId.thenAsync { zone ->
          if (zone == null) {
            return@thenAsync resolvedPromise(null)
          }
          // Without the flag, ext holds seconds since year 1 and the zone comes from loc.
          val time = ZonedDateTime
            .of(NON_MONOTONIC_TIME_ORIGIN, UTC)
            .plusSeconds(ext)
            .plusNanos(nanos)
            .withZoneSameInstant(zone)
          val nanoFormat = getNanoFormat(time.nano)
          return@thenAsync resolvedPromise(time.format(DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm:ss${nanoFormat} ZZZ")))
        }
      }
    }
    catch (e: NumberFormatException) {
      return resolvedPromise(null)
    }
    catch (e: DateTimeException) {
      return resolvedPromise(null)
    }
  }

  /**
   * ```
   * type Location struct {
   *  name string  <-- this is the "name" we are looking for
   *  zone []zone
   *  tx []zoneTrans
   *  extend string
   *  cacheZone *zone
   *  cacheStart int64
   *  cacheEnd int64
   *  cacheDepth int
   * }
   * ```
   */
  private fun getZoneId(locationPointer: Variable): Promise<ZoneId?> {
    // Exactly one child is expected, the pointed-to Location; anything else leaves the zone
    // unknown.
    if (locationPointer.children.size != 1) {
      return resolvedPromise<ZoneId?>(null)
    }
    val location = locationPointer.children[0]
    // A nil Location pointer stands for UTC.
    if (BigInteger.ZERO == location.addr) {
      return resolvedPromise(UTC)
    }
    val promise = DlvValueRenderers.loadChildrenIfNeeded(value, location)
    return promise.then { loaded -> getZoneIdOf(loaded) }
  }

  /**
   * Maps the Location name to a zone:
   * - "Local" -> the system default zone
   * - "Factory" -> UTC
   * - "EST", "MST", "HST", "ROC" -> fixed offsets UTC-5, UTC-7, UTC-10, UTC+8
   * - any other name is parsed as a zone ID, null if it can't be parsed
   */
  private fun getZoneIdOf(loaded: Variable): ZoneId? {
    val byName = getByName(loaded.children, "name") ?: return null

    return when (val name = byName.value) {
      "Factory" -> ZoneId.of(ZoneOffset.ofHours(0).id) // UTC
      "Local" -> ZoneId.systemDefault()
      "EST" -> ZoneId.of(ZoneOffset.ofHours(-5).id)
      "MST" -> ZoneId.of(ZoneOffset.ofHours(-7).id)
      "HST" -> ZoneId.of(ZoneOffset.ofHours(-10).id)
      "ROC" -> ZoneId.of(ZoneOffset.ofHours(8).id)
      "Asia/Qyzylorda" -> tryGetZoneId(name, 5) // fixed offset if the JDK doesn't know the zone
      "Asia/Qostanay" -> tryGetZoneId(name, 6) // fixed offset if the JDK doesn't know the zone
      else -> try {
        ZoneId.of(name)
      }
      catch (e: DateTimeException) {
        null
      }
    }
  }

  private fun tryGetZoneId(zoneName: String, offsetHours: Int): ZoneId =
    try {
      ZoneId.of(zoneName)
    }
    catch (e: DateTimeException) {
      ZoneId.of(ZoneOffset.ofHours(offsetHours).id)
    }

  /**
   * Builds the fraction pattern with trailing zeros trimmed. For example, 500000000 gives ".S",
   * 123450000 gives ".SSSSS", and 0 gives no fraction.
   */
  private fun getNanoFormat(nanoseconds: Int): String = when (nanoseconds) {
    0 -> ""
    else -> run {
      var digitsCnt = 9
      var nanos = nanoseconds
      while (nanos > 0 && nanos % 10 == 0) {
        digitsCnt -= 1
        nanos /= 10
      }
      return ".${StringUtil.repeat("S", digitsCnt)}" // 10^(-9) 999999999ns = 999999999
    }
  }

  private fun hasMonotonic(wall: BigInteger): Boolean = wall.testBit(63)
  /**
   * Splits signed nanoseconds into seconds and a nine-digit fraction. For example, -1500000000
   * gives "-1.500000000" and 0 gives "+0.000000000".
   */
  private fun formatMonotonicTime(ext: Long): String {
    val absNanos = abs(ext)
    val seconds = absNanos / SECONDS.toNanos(1)
    val nanos = absNanos - (seconds * SECONDS.toNanos(1))
    return String.format("%+d.%09d", ext.sign * seconds, nanos)
  }
}
