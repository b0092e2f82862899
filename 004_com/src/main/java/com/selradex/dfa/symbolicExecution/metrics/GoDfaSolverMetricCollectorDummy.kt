/*
 * Discards every count, for callers that need a collector but want no metrics.
 */
package com.selradex.dfa.symbolicExecution.metrics

class GoDfaSolverMetricCollectorDummy : GoDfaSolverMetricCollector {
  override fun countMethodResolve() = Unit

  override fun countFunctionResolve() = Unit
}
