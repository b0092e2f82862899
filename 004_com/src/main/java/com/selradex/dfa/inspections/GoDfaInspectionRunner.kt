/*
 * Runs an intraprocedural data-flow analysis over Go functions and methods and turns its findings
 * into inspection problems. The visitor opens one analysis session when it is created. For each
 * declaration it translates the PSI to IR, runs the session on it and reads three kinds of results
 * from it: grouped error-variable facts, potential nil dereferences and always-true or
 * always-false conditions. Each result is mapped back to a PSI element before it is reported. When
 * the file itself is visited, the session is finished before the visit is passed to the base
 * visitor.
 */
package com.selradex.dfa.inspections

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.getDefaultOptions
import com.selradex.dfa.analysis.GoDfaInputRelations
import com.selradex.dfa.analysis.GoVarInvalidatedAnalysis
import com.selradex.dfa.analysis.errorVarMayBeNotNil
import com.selradex.dfa.analysis.extensions.GoPreludeExtension
import com.selradex.dfa.translator.GoDereferenceKind
import com.selradex.dfa.translator.getElement
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator
import com.selradex.dfa.translator.GoIrTranslatorExtension
import com.selradex.inspections.core.GoInspectionBase
import com.selradex.inspections.core.GoInspectionMessage
import com.selradex.inspections.core.GoProblemsHolder
import com.selradex.intentions.negate.GoBooleanExpressionUtil
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoVisitor
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.codeInspection.IntentionWrapper
import com.intellij.codeInspection.LocalInspectionToolSession
import com.intellij.codeInspection.ProblemHighlightType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.rml.dfa.AnalysisOptions
import com.intellij.rml.dfa.DfaAnalysisIrResult
import com.intellij.rml.dfa.DfaSessionProvider
import com.intellij.rml.dfa.IntraproceduralAnalysisDescription
import com.intellij.rml.dfa.analyzes.alwaysFalseLocalCondition
import com.intellij.rml.dfa.analyzes.alwaysTrueLocalCondition
import com.intellij.rml.dfa.analyzes.potentialNullDereference
import com.intellij.rml.dfa.attributes.DfaTuple
import com.intellij.rml.dfa.ide.DfaIntentionActionProvider
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl
import com.intellij.rml.dfa.ir.ast.IrObjectID

class GoDfaInspectionRunner : GoInspectionBase() {

  companion object {
    /**
     * Shared by every visitor: the Go input relations, errorVarMayBeNotNil as the one listed
     * analysis, GoVarInvalidatedAnalysis as a relation deriver and the prelude extension.
     */
    val analysisDescription = IntraproceduralAnalysisDescription(
      GoDfaInputRelations.relations,
      analyzes = listOf(errorVarMayBeNotNil),
      relationDeriver = listOf(GoVarInvalidatedAnalysis()),
      extensions = listOf(GoPreludeExtension())
    )

    /**
     * Starts from the local default options, installs the Go translator extension, sets four
     * consistency checks to Skip and keeps instructions ungrouped per statement.
     */
    val options = getDefaultOptions(GoDfaConfig.local).apply {
      set(AnalysisOptions.translatorExtension, GoIrTranslatorExtension())
      set(AnalysisOptions.checkEnvironment, AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip))
      set(AnalysisOptions.checkNotInitializedVars, AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip))
      set(AnalysisOptions.checkNotInitializedFields, AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip))
      set(AnalysisOptions.checkDeadConditions, AnalysisOptions.ConsistencyCheck(AnalysisOptions.CheckMode.Skip))
      set(AnalysisOptions.groupInstructionsInOneStatement, false)
    }

    /**
     * One translator instance is shared by all visitors; translate returns null for declarations
     * it cannot handle.
     */
    val inputTranslator = GoFunctionPsiToIrTranslator(GoDfaConfig.local)

    val LOG = Logger.getInstance(GoDfaInspectionRunner::class.java)
    /**
     * Used only to ask whether it is enabled; when it is, the nil-dereference reporting below is
     * skipped entirely.
     */
    private val interproceduralNilDereferenceInspection = GoMaybeNilInspection()
  }

  /**
   * The runner is on when at least one inspection in GoDfaInspection.allInspections is enabled for
   * the project.
   */
  override fun isEnabled(project: Project): Boolean = GoDfaInspection.allInspections.any { it.isEnabled(project) }
  /**
   * A file also has to pass the base class check, so both conditions must hold.
   */
  override fun isEnabledOnFile(file: GoFile): Boolean = file.project.let { isEnabled(it) && super.isEnabledOnFile(file) }
  override fun buildVisitor(holder: GoProblemsHolder, session: LocalInspectionToolSession): PsiElementVisitor {
    LOG.debug("Inspection GoDfaInspectionRunner started")
    return GoIntraproceduralDfaAnalysisVisitor(holder)
  }

  private fun isInterproceduralNilDereferenceInspectionEnabled(project: Project): Boolean = interproceduralNilDereferenceInspection.isEnabled(project)

  inner class GoIntraproceduralDfaAnalysisVisitor(val holder: GoProblemsHolder) : GoVisitor() {

    // Created once per visitor, so all functions visited by one visitor share a single session
    // until visitGoFile finishes it.
    private val session = DfaSessionProvider.instance.createSession(analysisDescription, holder.project, options)

    override fun visitFunctionOrMethodDeclaration(decl: GoFunctionOrMethodDeclaration) {
      LOG.debug("Process function ${decl.name}")
      // Declarations that do not translate produce no report and are not logged.
      val irFunction = inputTranslator.translate(decl) ?: return
      val result = session.runDfaForFunction(irFunction)
      if (result == null) {
        LOG.debug("Skip function ${decl.name} (analysis result is null)")
        return
      }
      val file = decl.containingFile as GoFile

      // Groups tuples by the pair (second, fourth) and keeps the pairs (third, fifth) for each
      // group. For example, tuples (t,a,x,b,y) and (t,a,z,b,w) become one key (a,b) with the list
      // [(x,y),(z,w)].
      val errorVarMayBeNilRelation = result.getRelation(errorVarMayBeNotNil).groupBy({it.second to it.fourth}, {it.third to it.fifth})
      // The closure object gets the result, the IR function, the file and this visitor, and is
      // invoked once per group.
      val errorVarMayBeNilFunction = GoDfaInspectionRunnerGoIntraproceduralDfaAnalysisVisitorVisitFunctionOrMethodDeclarationClosure(result, irFunction, file, this)
      errorVarMayBeNilRelation.forEach {
        errorVarMayBeNilFunction.invoke(it.key, it.value)
      }

      if (!isInterproceduralNilDereferenceInspectionEnabled(holder.project)) {
        // Each tuple destructures into the tuple itself, the dereferenced variable and the
        // container of the dereference.
        result.getRelation(potentialNullDereference).forEach { (tuple, variable, container) ->
          val usage = result.getElement(container, irFunction.name, file) ?: return@forEach
          val dereferenceKind = container.getUserData(GoFunctionPsiToIrTranslator.DEREFERENCE_KIND) ?: return@forEach
          val variableName = result.getElement(variable, irFunction.name, file) ?: return@forEach
          // Only the nilable-receiver branch sets this. The other branches leave it null, so
          // registerProblem uses its default GENERIC_ERROR_OR_WARNING.
          var highlightType: ProblemHighlightType? = null
          val message: GoInspectionMessage = when (dereferenceKind) {
              is GoDereferenceKind.MethodCallNilableReceiver -> {
              // A weak warning, adjusted by nonDefaultHighlightingType for this usage.
              highlightType = nonDefaultHighlightingType(ProblemHighlightType.WEAK_WARNING, usage)
              GoInspectionBase.message("go.inspection.problem.receiver.may.be.nil.in.call", code(variableName), code("nil"))
            }
              is GoDereferenceKind.MethodCallNotNilReceiver -> {
                GoInspectionBase.message("go.inspection.problem.method.call.may.lead.to.nil.pointer.dereference", REF)
              }
              is GoDereferenceKind.PointerDereference -> {
                GoInspectionBase.message("go.inspection.problem.potential.nil.pointer.dereference")
              }
              is GoDereferenceKind.FieldAccess -> {
                GoInspectionBase.message("go.inspection.problem.potential.nil.pointer.dereference")
              }
          }
          // Reflection builds a new inspection instance for each finding just to read its
          // shortName. This requires a public no-argument constructor.
          val problemGroup = GoProblemGroup(GoDfaNilDereferenceInspection::class.java.newInstance().shortName)
          if (highlightType != null) {
            registerProblem(tuple, usage, message, problemGroup, highlightType)
          } else {
            registerProblem(tuple, usage, message, problemGroup)
          }
        }
      }

      // Always-true relations are reported with the value true and always-false relations with
      // false. Negations can flip that value inside processConstantCondition.
      processConstantCondition(result, irFunction, file, result.getRelation(alwaysTrueLocalCondition), true)
      processConstantCondition(result, irFunction, file, result.getRelation(alwaysFalseLocalCondition), false)
    }

    override fun visitGoFile(file: GoFile) {
      // Ends the session that this visitor opened.
      session.finish()
      super.visitGoFile(file)
    }

    // A bare reference used as a return value, an assignment value or a short variable declaration
    // value is not worth reporting. For example, in `return ok` an always-true ok is not flagged.
    private fun isUselessConstantCondition(condition: PsiElement): Boolean {
      if (condition !is GoReferenceExpression) return false
      val parent = GoPsiUtil.skipParens(condition)?.parent
      return parent is GoReturnStatement || parent is GoAssignmentStatement || parent is GoShortVarDeclaration
    }

    private fun registerProblem(tuple: DfaTuple,
                                usage: PsiElement,
                                message: GoInspectionMessage,
                                problemGroup: GoProblemGroup,
                                highlightType: ProblemHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING) {
      // Quick fixes come from the tuple and are wrapped so they can be attached to the problem
      // descriptor.
      val fixes = DfaIntentionActionProvider.instance.getTupleIntentionAction(tuple).map { IntentionWrapper(it) }
      holder.registerProblem(usage, message, problemGroup, highlightType, *fixes.toTypedArray())
    }

    private fun processConstantCondition(result: DfaAnalysisIrResult, irFunction: IrFunctionDecl, file: GoFile,
                                         conditions: List<Pair<DfaTuple, IrObjectID>>, constant: Boolean) {
      conditions.forEach { (tuple, container) ->
        val element = result.getElement(container, irFunction.name, file) ?: return@forEach
        // Drops constants that are only passed along, as checked by isUselessConstantCondition.
        if (isUselessConstantCondition(element)) return@forEach
        var elementIter = element
        var value = constant
        // climb out of parentheses and logical negations, flipping the reported value for each negation
        while (true) {
          // The !! assumes skipParens never returns null for an element inside a condition.
          elementIter = GoPsiUtil.skipParens(elementIter)!!
          // If c is always true and written as !c, one pass moves to !c and reports false. With
          // !!c, a second pass restores true.
          if (!GoBooleanExpressionUtil.isLogicalNotExpression(elementIter.parent)) break
          elementIter = elementIter.parent
          value = !value
        }
        // The message is built from the adjusted value and the outermost negation is highlighted,
        // not the inner condition.
        val message = GoInspectionBase.message("go.inspection.problem.condition.is.always.true.or.false.without.condition", value)
        val problemGroup = GoProblemGroup(GoDfaConstantConditionInspection::class.java.newInstance().shortName)
        registerProblem(tuple, elementIter, message, problemGroup)
      }
    }
  }
}
