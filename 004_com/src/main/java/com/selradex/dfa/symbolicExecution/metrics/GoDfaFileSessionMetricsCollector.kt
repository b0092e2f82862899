package com.selradex.dfa.symbolicExecution.metrics

/**
 * Collects `GoDfa` metrics that occur during the single inspection of a single file.
 * Don't provide access to the results. Use [dumpMetrics] to dump results in global aggregator.
 */
interface GoDfaFileSessionMetricsCollector {
  /**
   * Records a file id; repeated ids count once, so the dumped value is the number of distinct
   * files.
   */
  fun addProcessedFile(id: Int)

  fun getReturnNilabilityCollector(): GoDfaSolverMetricCollector

  fun getArgumentNilabilityCollector(): GoDfaSolverMetricCollector

  fun dumpMetrics(f: String)
}
