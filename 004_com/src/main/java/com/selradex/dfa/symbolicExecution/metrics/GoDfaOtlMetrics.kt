/*
 * Keeps process-wide totals for the Go DFA analysis and publishes them through the platform's
 * OpenTelemetry meter. Analysis code updates atomic counters and millisecond measurers in the
 * companion. On the companion's first use, a batch callback is registered that reads all of them
 * whenever the meter collects and reports them as observable counters. Two histograms are built
 * lazily with fixed bucket boundaries and receive samples directly, one per recorded value.
 */
package com.selradex.dfa.symbolicExecution.metrics

import com.intellij.platform.diagnostic.telemetry.Scope
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.diagnostic.telemetry.helpers.MillisecondsMeasurer
import io.opentelemetry.api.metrics.LongHistogram
import io.opentelemetry.api.metrics.Meter
import java.util.concurrent.atomic.AtomicLong

@JvmField
val GoDfaScope = Scope("goDfaScope")

@Suppress("SpellCheckingInspection")
class GoDfaOtlMetrics {
  // Companion members exist once per process, so every inspection session adds into the same
  // totals and the collector reports them cumulatively.
  companion object {
    /**
     * These are exported through monotonic counters, so the reported value is the running total;
     * the adds in GoDfaFileSessionMetricsCollectorImpl use addAndGet.
     */
    val analyzedFunctionsCount = AtomicLong()
    val analyzedFilesCount = AtomicLong()
    val computedFileGistsCount = AtomicLong()
    val resolveIssueCount = AtomicLong()
    val returnNilabilityResolveMethodCount = AtomicLong()
    val returnNilabilityResolveFunctionCount = AtomicLong()
    val argNilabilityResolveMethodCount = AtomicLong()
    val argNilabilityResolveFunctionCount = AtomicLong()

    /**
     * Each measurer accumulates elapsed time and is read with asMilliseconds when the batch
     * callback runs, matching the .ms suffix of its counter.
     */
    val inspectionTotalTime = MillisecondsMeasurer()
    val inspectionTranslationToIrStageTime = MillisecondsMeasurer()
    val inspectionInterpretationStageTime = MillisecondsMeasurer()
    val inspectionReturnNilabilitySolverStageTime = MillisecondsMeasurer()
    val inspectionArgNilabilitySolverStageTime = MillisecondsMeasurer()
    val inspectionSolverStageResolveTime = MillisecondsMeasurer()
    val inspectionSolverStageLoadSummaryTime = MillisecondsMeasurer()
    val inspectionSolverStageLoadSummaryTranslationTime = MillisecondsMeasurer()

    /**
     * Built on first access rather than in init, and not part of the batch callback: each
     * dumpMetrics call records one sample, the distinct external-file count of one session.
     */
    val loadedExternalFilesCountPerFileSession: LongHistogram by lazy {
      val meter = TelemetryManager.getMeter(GoDfaScope)
      // Thirty-eight boundaries: 0 to 9 in steps of 1, 10 to 95 in steps of 5, 100 to 1000 in
      // steps of 100. Buckets are upper-inclusive, so a session that loaded 12 files lands in (10,
      // 15], and a count above 1000 falls into the last open bucket.
      val bins = (0..9L step 1) + (10..95L step 5) + (100..1_000L step 100)
      meter.histogramBuilder("go.dfa.loaded.files.per.file.count")
        .ofLongs()  // Long threshold
        .setExplicitBucketBoundariesAdvice(bins)
        .build()
    }

    /**
     * Same lazy pattern; each recorded value, in milliseconds, becomes one sample.
     */
    val inspectionFileProcessingTimeDistributionMs: LongHistogram by lazy {
      val meter = TelemetryManager.getMeter(GoDfaScope)
      // Nineteen boundaries: 0, 20, 40, 60, 80, then 100 to 900 by 100, then 1000 to 5000 by 1000.
      // A 950 ms sample lands in (900, 1000]; anything over 5000 goes to the overflow bucket.
      val bins = (0..99L step 20) + (100..999L step 100) + (1_000..5_000L step 1_000)
      meter.histogramBuilder("go.dfa.inspection.file.processing.time.distribution.ms")
        .ofLongs()  // Long threshold
        .setExplicitBucketBoundariesAdvice(bins)
        .build()
    }

    /**
     * Creates one observer per atomic counter and per measurer; buildObserver attaches no callback
     * of its own, so values reach the exporter only through the shared batch callback below.
     */
    private fun setupOpenTelemetryReporting(meter: Meter) {
      val analyzedFunctionsCounter =
        meter.counterBuilder("go.dfa.analyzed.functions.count")
          .buildObserver()
      val analyzedFilesCounter =
        meter.counterBuilder("go.dfa.analyzed.files.count")
          .buildObserver()
      val computedFileGistsCounter =
        meter.counterBuilder("go.dfa.computed.file.gists.count")
          .buildObserver()
      val resolveIssueCounter =
        meter.counterBuilder("go.dfa.resolve.issue.count")
          .buildObserver()
      val returnNilabilityResolveMethodsCounter =
        meter.counterBuilder("go.dfa.return.nilability.resolve.method.count")
          .buildObserver()
      val returnNilabilityResolveFunctionsCounter =
        meter.counterBuilder("go.dfa.return.nilability.resolve.function.count")
          .buildObserver()
      val argNilabilityResolveMethodsCounter =
        meter.counterBuilder("go.dfa.arg.nilability.resolve.method.count")
          .buildObserver()
      val argNilabilityResolveFunctionsCounter =
        meter.counterBuilder("go.dfa.arg.nilability.resolve.function.count")
          .buildObserver()

      val inspectionTotalTimeCounter =
        meter.counterBuilder("go.dfa.inspection.total.time.ms")
          .buildObserver()
      val inspectionTranslationToIrStageTimeCounter =
        meter.counterBuilder("go.dfa.inspection.translation.to.ir.stage.time.ms")
          .buildObserver()
      val inspectionInterpretationStageTimeCounter =
        meter.counterBuilder("go.dfa.inspection.interpretation.stage.time.ms")
          .buildObserver()
      val inspectionReturnNilabilitySolverStageTimeCounter =
        meter.counterBuilder("go.dfa.inspection.return.nilability.solver.stage.time.ms")
          .buildObserver()
      val inspectionArgNilabilitySolverStageTimeCounter =
        meter.counterBuilder("go.dfa.inspection.arg.nilability.solver.stage.time.ms")
          .buildObserver()

      val inspectionSolverStageResolveTimeCounter =
        meter.counterBuilder("go.dfa.inspection.solver.stage.resolve.time.ms")
          .buildObserver()
      val inspectionSolverStageLoadSummaryTimeCounter =
        meter.counterBuilder("go.dfa.inspection.solver.stage.load.summary.time.ms")
          .buildObserver()
      val inspectionSolverStageLoadSummaryTranslationTimeCounter =
        meter.counterBuilder("go.dfa.inspection.solver.stage.load.summary.translation.time.ms")
          .buildObserver()

      // OpenTelemetry accepts records only for observers passed after the Runnable, so a new
      // metric must be added both inside the callback and to this list. The callback runs on each
      // collection and reads all sixteen values in one pass.
      meter.batchCallback(
        Runnable {
          analyzedFunctionsCounter.record(analyzedFunctionsCount.get())
          analyzedFilesCounter.record(analyzedFilesCount.get())
          computedFileGistsCounter.record(computedFileGistsCount.get())
          resolveIssueCounter.record(resolveIssueCount.get())
          returnNilabilityResolveMethodsCounter.record(returnNilabilityResolveMethodCount.get())
          returnNilabilityResolveFunctionsCounter.record(returnNilabilityResolveFunctionCount.get())
          argNilabilityResolveMethodsCounter.record(argNilabilityResolveMethodCount.get())
          argNilabilityResolveFunctionsCounter.record(argNilabilityResolveFunctionCount.get())

          inspectionTotalTimeCounter.record(inspectionTotalTime.asMilliseconds())
          inspectionTranslationToIrStageTimeCounter.record(inspectionTranslationToIrStageTime.asMilliseconds())
          inspectionInterpretationStageTimeCounter.record(inspectionInterpretationStageTime.asMilliseconds())
          inspectionReturnNilabilitySolverStageTimeCounter.record(inspectionReturnNilabilitySolverStageTime.asMilliseconds())
          inspectionArgNilabilitySolverStageTimeCounter.record(inspectionArgNilabilitySolverStageTime.asMilliseconds())
          inspectionSolverStageResolveTimeCounter.record(inspectionSolverStageResolveTime.asMilliseconds())
          inspectionSolverStageLoadSummaryTimeCounter.record(inspectionSolverStageLoadSummaryTime.asMilliseconds())
          inspectionSolverStageLoadSummaryTranslationTimeCounter.record(inspectionSolverStageLoadSummaryTranslationTime.asMilliseconds())
        },

        analyzedFunctionsCounter,
        analyzedFilesCounter,
        computedFileGistsCounter,
        resolveIssueCounter,
        returnNilabilityResolveMethodsCounter,
        returnNilabilityResolveFunctionsCounter,
        argNilabilityResolveMethodsCounter,
        argNilabilityResolveFunctionsCounter,

        inspectionTotalTimeCounter,
        inspectionTranslationToIrStageTimeCounter,
        inspectionInterpretationStageTimeCounter,
        inspectionReturnNilabilitySolverStageTimeCounter,
        inspectionArgNilabilitySolverStageTimeCounter,
        inspectionSolverStageResolveTimeCounter,
        inspectionSolverStageLoadSummaryTimeCounter,
        inspectionSolverStageLoadSummaryTranslationTimeCounter,
      )
    }

    /**
     * Runs once, when the companion is first initialized and after the fields above it, so
     * registration happens a single time and the callback never reads an unset field.
     */
    init {
      setupOpenTelemetryReporting(TelemetryManager.getMeter(GoDfaScope))
    }
  }
}
