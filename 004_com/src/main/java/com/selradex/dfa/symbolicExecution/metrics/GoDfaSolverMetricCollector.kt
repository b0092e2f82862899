package com.selradex.dfa.symbolicExecution.metrics

/**
 * Counts method and function resolves made by the solver.
 */
interface GoDfaSolverMetricCollector {
  /**
   * Called once per method resolve.
   */
  fun countMethodResolve()

  /**
   * Called once per resolve of a plain function.
   */
  fun countFunctionResolve()
}
