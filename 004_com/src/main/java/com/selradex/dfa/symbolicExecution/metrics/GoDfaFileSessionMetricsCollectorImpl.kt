/*
 * Holds the metrics of one file's inspection session and adds them to the process-wide totals in
 * GoDfaOtlMetrics when dumpMetrics is called. Callers register each external file id they load.
 * They get two solver collectors, one for return nilability and one for argument nilability, which
 * the solver increments while it runs. dumpMetrics then records the number of distinct file ids as
 * one histogram sample and adds each collector's counts to the shared atomic totals.
 */
package com.selradex.dfa.symbolicExecution.metrics

import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics.Companion.argNilabilityResolveFunctionCount
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics.Companion.argNilabilityResolveMethodCount
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics.Companion.loadedExternalFilesCountPerFileSession
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics.Companion.returnNilabilityResolveFunctionCount
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics.Companion.returnNilabilityResolveMethodCount
import java.util.concurrent.ConcurrentHashMap

class GoDfaFileSessionMetricsCollectorImpl : GoDfaFileSessionMetricsCollector {
  /**
   * A set rather than a counter, so registering the same id twice counts once; the concurrent key
   * set accepts adds from several threads.
   */
  private val processedFilesIds: MutableSet<Int> = ConcurrentHashMap.newKeySet()

  override fun addProcessedFile(id: Int) {
    processedFilesIds.add(id)
  }

  private val returnNilabilityCollector = GoDfaSolverMetricCollectorImpl()

  override fun getReturnNilabilityCollector(): GoDfaSolverMetricCollector = returnNilabilityCollector

  private val argumentNilabilityCollector = GoDfaSolverMetricCollectorImpl()

  override fun getArgumentNilabilityCollector(): GoDfaSolverMetricCollector = argumentNilabilityCollector

  override fun dumpMetrics(f: String) {
    // Totals are increased, not overwritten, so each call adds this session's full counts again;
    // for example, 3 method resolves dumped twice add 6 to the global total.
    loadedExternalFilesCountPerFileSession.record(processedFilesIds.size.toLong())
    returnNilabilityResolveFunctionCount.addAndGet(returnNilabilityCollector.functionResolveCount)
    returnNilabilityResolveMethodCount.addAndGet(returnNilabilityCollector.methodResolveCount)
    argNilabilityResolveFunctionCount.addAndGet(argumentNilabilityCollector.functionResolveCount)
    argNilabilityResolveMethodCount.addAndGet(argumentNilabilityCollector.methodResolveCount)
  }

  override fun toString(): String {
    return "extFiles=${processedFilesIds.size}, " +
           "retNilability={$returnNilabilityCollector}, argNilability={$argumentNilabilityCollector}"
  }
}
