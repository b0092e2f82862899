/*
 * Runs a nil-dereference check, and optionally a nil-argument check, on each Go function or method
 * declaration and reports findings to the problems holder. The visit translates the declaration to
 * IR and infers which values it dereferences. A summary solver then decides, in the nilness
 * domain, whether each of those values can be nil. When argument checking is enabled, call
 * arguments inferred from the same IR are also checked against callee parameters that a parameter
 * solver finds must be non-nil. The session must already hold a metrics collector and a file
 * processing time measurer, and each stage's time is added to shared metrics.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.symbolicExecution.common.getArgumentElement
import com.selradex.dfa.symbolicExecution.common.isFileWithinLimit
import com.selradex.dfa.symbolicExecution.common.toGoCallExpr
import com.selradex.dfa.symbolicExecution.interpreter.inferDereferences
import com.selradex.dfa.symbolicExecution.interpreter.inferStaticCallArguments
import com.selradex.dfa.symbolicExecution.metrics.GoDfaFileSessionMetricsCollector
import com.selradex.dfa.symbolicExecution.metrics.GoDfaOtlMetrics
import com.selradex.dfa.symbolicExecution.metrics.GoFunctionSummaryProviderMetricsWrapper
import com.selradex.dfa.symbolicExecution.solver.GoParameterNilabilitySolver
import com.selradex.dfa.symbolicExecution.solver.GoSummarySolver
import com.selradex.dfa.symbolicExecution.solver.GoValueDomain
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionSummaryProvider
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableId
import com.selradex.dfa.symbolicExecution.summaries.id.toGoFunctionSummaryId
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.dfa.translator.getOriginalElement
import com.selradex.inspections.GoInspectionUtil
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.GoVisitor
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrLocation

/**
 * One visitor serves a whole inspection session, so every visited declaration reports into the
 * same holder and reads the same session data.
 */
class GoMaybeNilInspectionBuildVisitorClosure internal constructor(
    private val session: LocalInspectionToolSession,
    private val holder: GoProblemsHolder,
    private val inspection: GoMaybeNilInspection,
) : GoVisitor() {
    override fun visitFunctionOrMethodDeclaration(o: GoFunctionOrMethodDeclaration): Unit = GoDfaOtlMetrics.inspectionTotalTime.withMeasuredTime {
        super.visitFunctionOrMethodDeclaration(o)

        val config = GoDfaConfig.global
        // Files over the configured limit return before the session data is read, so they never
        // fail on a missing collector or measurer.
        if (!isFileWithinLimit(o.containingFile, config)) {
            return@withMeasuredTime
        }

        // Both values are required session state; if either is absent, error throws
        // IllegalStateException and the visit is aborted.
        val collector = session.getUserData(GoMaybeNilInspection.FILE_SESSION_METRICS_COLLECTOR_KEY)
                        ?: error("No metrics collector")
        val fileProcessingMeasurer = session.getUserData(GoMaybeNilInspection.FILE_PROCESSING_TIME_MEASURER_KEY)
                                     ?: error("No file processing time measurer")
        fileProcessingMeasurer.withMeasuredTime {
            // The provider is wrapped so that summary lookups for this file are recorded in the
            // session collector.
            val summaryProvider = GoFunctionSummaryProviderMetricsWrapper(
                GoFunctionSummaryProvider.createProvider(holder.project, session.file),
                collector,
                o.containingFile as GoFile
            )
            val entryFunctionId = o.toGoFunctionSummaryId()

            val irFunction = GoDfaOtlMetrics.inspectionTranslationToIrStageTime.withMeasuredTime {
                // Leaves the whole visit without recording any timing when translation fails
                GoFunctionPsiToIrTranslator(config).translateAndPerformTransformStages(o) ?: return
            }

            val dereferenceInfos = GoDfaOtlMetrics.inspectionInterpretationStageTime.withMeasuredTime {
                inferDereferences(irFunction, o.containingFile as GoFile, true)
            }

            GoDfaOtlMetrics.inspectionReturnNilabilitySolverStageTime.withMeasuredTime {
                val summarySolver = GoSummarySolver(
                    summaryProvider,
                    holder.project,
                    config.returnNilabilitySolverConfig,
                    collector.getReturnNilabilityCollector(),
                )
                // Each inferred dereference destructures into the summary of the dereferenced
                // value, its variable id and the IR location of the dereference.
                for ((valueSummary, varId, location) in dereferenceInfos) {
                    val original = varId.getOriginalElement()

                    // Only a type owner can yield a value domain, so any other element is logged
                    // and skipped.
                    if (original !is GoTypeOwner) {
                        GoMaybeNilInspection.LOG.warn("Original element of varId is not type owner")
                        continue
                    }

                    // Values whose type does not map to the nilness domain are not checked at all.
                    if (GoValueDomain.fromTypeOwner(original) != GoValueDomain.Nilness) continue
                    // A null task means nothing is reported for this dereference; a non-null task
                    // supplies the detail for the problem message.
                    val task = summarySolver.find(valueSummary, entryFunctionId, GoValueDomain.Nilness,
                                                  GoMaybeNilInspectionBuildVisitorVisitFunctionOrMethodDeclarationValueClosure1x1x1x1x1)
                               ?: continue

                    // The translator stores the PSI class on the IR location, and that class plus
                    // the two offsets recover the exact element to highlight; if either lookup
                    // misses, the visit fails.
                    val clazz = location.getUserData(GoFunctionPsiToIrTranslator.PSI_ELEMENT_CLASS_KEY)
                                ?: error("Unable to get psi element class for location $location")
                    val element = PsiTreeUtil.findElementOfClassAtRange(o.containingFile, location.offset1, location.offset2, clazz)
                                  ?: error("Unable to get psi element for location $location")
                    holder.registerProblem(element,
                                           inspection.getNilDereferenceInspectionMessage(o.containingFile as GoFile, task),
                                           GoDfaExplainNilDereferenceQuickFix(element))
                }
            }
            // This check reuses the translated IR, and its interpretation time is added to the
            // same stage metric as dereference inference.
            if (config.checkArgumentNilability) {
                val callArguments = GoDfaOtlMetrics.inspectionInterpretationStageTime.withMeasuredTime {
                    inferStaticCallArguments(irFunction, o.containingFile as GoFile, true)
                }

                GoDfaOtlMetrics.inspectionArgNilabilitySolverStageTime.withMeasuredTime {
                    argumentNilabilityAnalysis(o, entryFunctionId, callArguments, collector, session.file)
                }
            }
            // The counter is reached only when translation succeeded, because a failed translation
            // returns from the whole visit.
            GoDfaOtlMetrics.analyzedFunctionsCount.incrementAndGet()
        }
    }

    /**
     * Reports arguments that may be nil when they are passed to a callee parameter that the
     * parameter solver finds must be non-nil. It builds its own provider and two solvers, and both
     * solvers share the argument-nilability collector.
     */
    private fun argumentNilabilityAnalysis(o: GoFunctionOrMethodDeclaration,
                                           entryFunction: GoCallableId?,
                                           callArguments: Map<IrLocation, List<GoValueSummary>>,
                                           collector: GoDfaFileSessionMetricsCollector,
                                           file: PsiFile) {
        val summaryProvider = GoFunctionSummaryProviderMetricsWrapper(
            GoFunctionSummaryProvider.createProvider(holder.project, file),
            collector,
            o.containingFile as GoFile
        )

        val config = GoDfaConfig.global
        val solverCollector = collector.getArgumentNilabilityCollector()
        val summarySolver = GoSummarySolver(
            summaryProvider,
            o.project,
            config.argNilabilitySolverConfig,
            solverCollector,
        )
        val paramSolver = GoParameterNilabilitySolver(
                summaryProvider,
                o.project,
                config.paramNilabilitySolverConfig,
                solverCollector,
        )
        // Each entry maps a call's IR location to its argument summaries in order, and the list
        // index is used as the parameter index.
        for ((location, argSummaries) in callArguments) {
            val callExpr = location.toGoCallExpr(o.containingFile)
                ?: error("Unable to find a call expr element at location=$location")
            // A call that cannot be resolved is logged and skipped; a resolved target that is not
            // a function or method declaration, or that lacks an id or a name, is skipped without
            // logging.
            val declaration = GoInspectionUtil.resolveCall(callExpr)
            if (declaration == null) {
                GoMaybeNilInspection.LOG.warn("Unable to resolve call expr: ${callExpr.text}")
                continue
            }

            if (declaration !is GoFunctionOrMethodDeclaration) continue
            val functionId = declaration.toGoFunctionSummaryId() ?: continue
            val functionName = declaration.name ?: continue
            val isMethodDeclaration = declaration is GoMethodDeclaration
            // The callee summary is fetched only when an argument first yields a task, so calls
            // with no suspect argument never load it.
            val declarationSummary = lazy(
                GoMaybeNilInspectionBuildVisitorArgumentNilabilityAnalysisDeclarationSummaryLazyClosure1x1(summaryProvider, declaration)
            )
            for ((argIndex, argSummary) in argSummaries.withIndex()) {
                val task = summarySolver.find(
                    argSummary,
                    entryFunction,
                    GoValueDomain.Nilness,
                    GoMaybeNilInspectionBuildVisitorArgumentNilabilityAnalysisValueClosure1x1,
                ) ?: continue
                // A missing callee summary abandons the remaining arguments of this call through
                // break, but the loop still moves on to the next call.
                if (declarationSummary.value === null) {
                    GoMaybeNilInspection.LOG.warn("Unable to get function summary for declaration: ${declaration.name}")
                    break
                }

                // An argument is reported only if the callee's parameter at that index has a
                // nilness domain and the solver finds it must be non-nil; e.g. for argIndex 1,
                // failing either condition skips it.
                if (with(inspection) { !declarationSummary.value!!.hasNilnessDomain(argIndex) ||
                    !paramSolver.isNotNilParam(declarationSummary.value!!, functionId, argIndex) }) continue

                // The method flag and the index together locate the argument's PSI element; if
                // that element is missing, the visit fails with an error.
                val argElement = callExpr.getArgumentElement(isMethodDeclaration, argIndex)
                                 ?: error("Unable to find an arg element at index=$argIndex")
                holder.registerProblem(
                    argElement,
                    inspection.getArgumentNilabilityInspectionMessage(
                        o.containingFile as GoFile,
                        functionName,
                        argElement.text,
                        task,
                    ),
                    GoDfaExplainNilArgumentQuickFix(callExpr, argIndex),
                )
            }
        }
    }
}
