// Stand-in for the host platform: only what this project calls.
package com.intellij.platform.diagnostic.telemetry.helpers

import java.util.concurrent.atomic.AtomicLong

/** Adds up the time spent in the blocks it measures. */
class MillisecondsMeasurer {
  private val nanos = AtomicLong()

  inline fun <T> addMeasuredTime(block: () -> T): T {
    val start = System.nanoTime()
    try {
      return block()
    }
    finally {
      addElapsedNanos(System.nanoTime() - start)
    }
  }

  inline fun <T> withMeasuredTime(block: () -> T): T = addMeasuredTime(block)

  fun addElapsedNanos(elapsed: Long) {
    nanos.addAndGet(elapsed)
  }

  /** Adds a time measured in milliseconds; returns the new total in milliseconds. */
  fun addAndGet(millis: Long): Long = nanos.addAndGet(millis * 1_000_000) / 1_000_000

  fun asMilliseconds(): Long = nanos.get() / 1_000_000
}
