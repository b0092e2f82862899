/*
 * Finds Go values that might be nil where the code needs a non-nil value, and builds the messages
 * for those problems. When a session starts, it stores a new metrics collector and a millisecond
 * measurer as session user data. When the session finishes, it reads both back, so
 * inspectionStarted must run first for the same session. The tree walk is handed to a separate
 * visitor object, which receives this inspection so it can call the nilability helpers and message
 * builders below. If a registry flag is on, a message can carry a local trace, rendered as one
 * line per step.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.symbolicExecution.common.GoParameterNilability
import com.selradex.dfa.symbolicExecution.metrics.GoDfaFileSessionMetricsCollector
import com.selradex.dfa.symbolicExecution.metrics.GoDfaFileSessionMetricsCollectorImpl
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics
import com.selradex.dfa.symbolicExecution.solver.GoParameterNilabilitySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.solver.SolverTask
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummary
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.i18n.GoBundle
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessage
import com.selradex.inspections.core.GoInspectionProblemUtil
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemsHolder
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.openapi.util.registry.Registry
import com.intellij.platform.diagnostic.telemetry.helpers.MillisecondsMeasurer
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.util.PsiTreeUtil

class GoMaybeNilInspection : GoInspectionBase() {
    override fun inspectionStarted(session: LocalInspectionToolSession, isOnTheFly: Boolean) {
        // A shared counter across all files, raised once per session start.
        GoDfaOtlMetrics.analyzedFilesCount.incrementAndGet()
        session.putUserData(
            FILE_SESSION_METRICS_COLLECTOR_KEY,
            GoDfaFileSessionMetricsCollectorImpl(),
        )
        // The measurer is read back as milliseconds in inspectionFinished.
        session.putUserData(FILE_PROCESSING_TIME_MEASURER_KEY, MillisecondsMeasurer())
    }

    override fun inspectionFinished(session: LocalInspectionToolSession, problemsHolder: ProblemsHolder) {
        // Both lookups throw if inspectionStarted did not run for this session, because that is
        // the only place these values are put.
        val collector = session.getUserData(FILE_SESSION_METRICS_COLLECTOR_KEY) ?: error("No metrics collector")
        // Metrics are dumped under the file's name before the processing time is recorded into the
        // global distribution.
        collector.dumpMetrics(session.file.name)
        val fileProcessingTimeMeasurer = session.getUserData(FILE_PROCESSING_TIME_MEASURER_KEY) ?: error("No file processing time measurer")
        GoDfaOtlMetrics.inspectionFileProcessingTimeDistributionMs.record(fileProcessingTimeMeasurer.asMilliseconds())

        LOG.debug("Collector: $collector")
        LOG.debug("File processing time: ${fileProcessingTimeMeasurer.asMilliseconds()}")
    }

    /**
     * The session and this inspection are handed over so the visitor can reach session data and
     * the internal helpers defined here.
     */
    override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor =
        GoMaybeNilInspectionBuildVisitorClosure(session, holder, this)

    /**
     * True only when the parameter's input domain is nilness and the signature has a non-null
     * nilability entry at that index whose inferred target for this function id is NotNil. A
     * missing domain short-circuits before any inference, and a null entry hits the elvis and
     * returns false.
     */
    internal fun GoParameterNilabilitySolver.isNotNilParam(
        summary: GoFunctionSummary,
        functionId: GoCallableId,
        paramIndex: Int,
    ): Boolean = summary.hasNilnessDomain(paramIndex) &&
        summary
            .signature
            .parameters
            .nilability[paramIndex]
            ?.let { inferNilability(it, functionId).target == GoParameterNilability.NotNil } ?: return false

    /**
     * getOrNull turns an out-of-range index into false instead of throwing; for example, index 3
     * with two input domains gives false.
     */
    internal fun GoFunctionSummary.hasNilnessDomain(argIndex: Int): Boolean =
        inputDomains.getOrNull(argIndex)?.let { it == GoValueDomain.Nilness } ?: return false

    /**
     * The message with the explanation is chosen only when the trace is non-null; otherwise
     * argName and funcName fill the short message.
     */
    internal fun getArgumentNilabilityInspectionMessage(
        file: GoFile,
        @NlsSafe funcName: String,
        @NlsSafe argName: String,
        value: SolverTask<GoConstantValue>,
    ): GoInspectionMessage {
        // This is null when the verbose registry flag is off or when no local trace could be built
        // for the file.
        val explanation = value
            .toLocalExplanation(file)
            .takeIf { Registry.`is`("go.dfa.global.verbose.inspection.message") }
        return when {
            explanation != null -> GoInspectionProblemUtil.message(
                "go.inspection.argument.must.be.non.nil.with.explanation",
                argName, funcName, explanation
            )

            else -> GoInspectionProblemUtil.message("go.inspection.argument.must.be.non.nil.without.explanation", argName, funcName)
        }
    }

    /**
     * This works like the argument message: the explanation variant is used only with the flag on
     * and a non-null trace.
     */
    internal fun getNilDereferenceInspectionMessage(file: GoFile, value: SolverTask<GoConstantValue>): GoInspectionMessage {
        val explanation = value
            .toLocalExplanation(file)
            .takeIf { Registry.`is`("go.dfa.global.verbose.inspection.message") }
        return when {
            explanation != null -> GoInspectionProblemUtil.message("go.inspection.problem.might.be.nil.with.explanation", explanation)
            else -> GoInspectionProblemUtil.message("go.inspection.problem.might.be.nil.without.explanation")
        }
    }

    /**
     * Only the first step of the restored global path, and only its local part, is rendered. Null
     * comes back if the file has no virtual-file path, the path is empty, that step has no local
     * path, or the file has no document.
     */
    private fun SolverTask<GoConstantValue>.toLocalExplanation(file: GoFile): String? {
        val filePath = file.virtualFile?.path ?: return null
        val globalStep = restoreGlobalPath().path.firstOrNull() ?: return null
        val localStep = globalStep.localPath ?: return null
        val document = PsiDocumentManager.getInstance(file.project).getDocument(file) ?: return null

        // An empty local path gives null rather than an empty string, so callers fall back to the
        // short message; otherwise the step lines are joined with a <br> separator.
        return localStep
            .path
            .map {
                // Each step kind gets its own bundle message quoting source text cut by range.
                // Assignment right-hand sides and call sources go through rhsExprRepresentation to
                // shorten calls, and Return or ParamSource steps throw, aborting the whole
                // explanation.
                val explanation = when (it) {
                    is LocalStep.Assignment -> GoBundle.message(
                        "go.inspection.problem.might.be.nil.explanation.assignment",
                        it.lhsRange.codeFragment(file), it.rhsRange.rhsExprRepresentation(file)
                    )

                    is LocalStep.ComparisonWithNilConditionSource -> GoBundle.message(
                        "go.inspection.problem.might.be.nil.explanation.nil.comparison",
                        it.mainRange.codeFragment(file)
                    )

                    is LocalStep.Dereference -> GoBundle.message(
                        "go.inspection.problem.might.be.nil.explanation.dereference",
                        it.operandRange.codeFragment(file)
                    )

                    is LocalStep.ArgumentPassing -> GoBundle.message(
                        "go.inspection.argument.must.be.non.nil.explanation.argument.passing",
                        it.mainRange.codeFragment(file),
                        it.callRange.codeFragment(file)
                    )

                    is LocalStep.NilSource -> when (it.kind) {
                        // Nil from default initialization and nil written explicitly get separate
                        // wording, both quoting the text of the step's range.
                        LocalStep.NilSource.Kind.DEFAULT_INITIALIZATION -> GoBundle.message(
                            "go.inspection.problem.might.be.nil.explanation.default.initialization.nil",
                            it.range.codeFragment(file)
                        )

                        LocalStep.NilSource.Kind.EXPLICIT ->
                            GoBundle.message(
                                "go.inspection.problem.might.be.nil.explanation.explicit.nil",
                                it.range.codeFragment(file)
                            )
                    }

                    is LocalStep.Return ->
                        error("Return step is not expected in local path")

                    is LocalStep.CallSource ->
                        GoBundle.message(
                            "go.inspection.problem.might.be.nil.explanation.call",
                            it.mainRange.rhsExprRepresentation(file)
                        )

                    is LocalStep.ParamSource ->
                        error("Param step is not expected in local path")
                }

                val lineNumber = document.getLineNumber(it.mainRange.startOffset) + 1
                GoBundle.message(
                    "go.inspection.problem.might.be.nil.explanation.line",
                    filePath,
                    it.mainRange.startOffset,
                    lineNumber,
                    explanation
                )
            }
            .ifEmpty { null }
            ?.joinToString(" <br>")
    }

    /**
     * If a call expression is found at the range's start offset, it is shown as the callee text
     * plus parentheses, with an ellipsis only when there are arguments. For example, foo(a, b)
     * becomes foo(…) and foo() stays foo(); without a call, the plain range text is used.
     */
    private fun TextRange.rhsExprRepresentation(file: GoFile): String {
        val call = PsiTreeUtil.findElementOfClassAtOffset(file, startOffset, GoCallExpr::class.java, true)
        when (call) {
            null -> return codeFragment(file)
            else -> {
                val parameters =
                    if (call.argumentList.argumentCount > 0) "…" // ellipsis
                    else ""
                return "${call.expression.text}($parameters)"
            }
        }
    }

    /**
     * The range is cut from the whole file text, so it has to lie within that text.
     */
    private fun TextRange.codeFragment(file: GoFile): String =
        substring(file.text)

    /**
     * The two keys link inspectionStarted to inspectionFinished; both methods must use these same
     * instances to find the stored values.
     */
    companion object {
        internal val LOG = logger<GoMaybeNilInspection>()
        internal val FILE_SESSION_METRICS_COLLECTOR_KEY =
            Key.create<GoDfaFileSessionMetricsCollector>("FILE_SESSION_METRICS_COLLECTOR_KEY")
        internal val FILE_PROCESSING_TIME_MEASURER_KEY =
            Key.create<MillisecondsMeasurer>("FILE_PROCESSING_TIME_MEASURER_KEY")
    }
}
