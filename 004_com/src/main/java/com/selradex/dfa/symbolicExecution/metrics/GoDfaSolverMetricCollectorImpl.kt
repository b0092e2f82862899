/*
 * Counts method and function resolves in two atomic longs, so increments from several threads are
 * not lost. The getters and toString read the current values, which
 * GoDfaFileSessionMetricsCollectorImpl adds to the global totals.
 */
package com.selradex.dfa.symbolicExecution.metrics

import java.util.concurrent.atomic.AtomicLong

class GoDfaSolverMetricCollectorImpl : GoDfaSolverMetricCollector {
  private val methodResolves = AtomicLong(0L)
  private val functionResolves = AtomicLong(0L)

  override fun countMethodResolve() {
    methodResolves.incrementAndGet()
  }

  val methodResolveCount
    get() = methodResolves.get()

  override fun countFunctionResolve() {
    functionResolves.incrementAndGet()
  }

  val functionResolveCount
    get() = functionResolves.get()

  override fun toString(): String {
    return "mResolve=${methodResolves.get()}, fResolve=${functionResolves.get()}"
  }
}
