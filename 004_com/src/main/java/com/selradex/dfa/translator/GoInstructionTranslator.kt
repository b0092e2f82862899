/*
 * Translates Go control-flow instructions into IR control-flow-graph regions for data-flow
 * analysis, one region per instruction. translate picks a handler by instruction kind, and each
 * handler appends assignments, invalidations, assumptions or custom statements to a fresh
 * IrCfgRegionBuilder before the region is built. Most value-producing statements pass through
 * translateAssignmentChain, which chooses among pairwise assignment, assignment through
 * temporaries, and multi-value handling. processAssignmentStatement then decides between
 * assignment and invalidation. config.mode splits the behaviour: Local mode models parameters,
 * receivers and error results with unknowns and nil assumptions, while Global mode emits dedicated
 * call and return statements. The shared mapper supplies variable IDs, temporaries and locations
 * throughout.
 */
package com.selradex.dfa.translator

import com.selradex.controlflow.instructions.GoAssignmentStatementInstruction
import com.selradex.controlflow.instructions.GoBranchInstruction
import com.selradex.controlflow.instructions.GoCommentInstruction
import com.selradex.controlflow.instructions.GoExpressionInstruction
import com.selradex.controlflow.instructions.GoExpressionStatementInstruction
import com.selradex.controlflow.instructions.GoForLoopBranchInstruction
import com.selradex.controlflow.instructions.GoIncDecStatementInstruction
import com.selradex.controlflow.instructions.GoInstruction
import com.selradex.controlflow.instructions.GoParameterDeclarationInstruction
import com.selradex.controlflow.instructions.GoReceiverInstruction
import com.selradex.controlflow.instructions.GoReturnStatementInstruction
import com.selradex.controlflow.instructions.GoSendStatementInstruction
import com.selradex.controlflow.instructions.GoShortVarDeclarationInstruction
import com.selradex.controlflow.instructions.GoVarDeclarationInstruction
import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaMode.Global
import com.selradex.dfa.GoDfaMode.Local
import com.selradex.dfa.analysis.GoVarWithErrAssociationStatement
import com.selradex.dfa.inspections.GoDfaErrorMayBeNotNilInspection
import com.selradex.dfa.translator.Assignable.VariableReference
import com.selradex.dfa.translator.global.GoDebugStateStatement
import com.selradex.dfa.translator.global.GoIrMultiAssignmentFromCallInstruction
import com.selradex.dfa.translator.global.GoIrReturnStatement
import com.selradex.dfa.translator.global.translateCall
import com.selradex.inspections.GoInspectionUtil
import com.selradex.psi.GoAssignmentStatement
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoIncDecStatement
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoParamDefinition
import com.selradex.psi.GoParameterDeclaration
import com.selradex.psi.GoRangeClause
import com.selradex.psi.GoReceiver
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoResult
import com.selradex.psi.GoReturnStatement
import com.selradex.psi.GoSendStatement
import com.selradex.psi.GoShortVarDeclaration
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.GoVarDeclaration
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.GoStdlibUtil
import com.selradex.util.Value
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.util.TextRange
import com.intellij.profile.codeInspection.InspectionProfileManager
import com.intellij.psi.PsiComment
import com.intellij.psi.PsiElement
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.irEmptyLocation
import com.intellij.rml.dfa.ir.ast.IrConstant
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrCfg
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder

/**
 * When invalidateInterfaceAssignments is true, assigning a non-constant, non-interface value to an
 * interface-typed target invalidates the target instead of assigning it.
 */
internal class GoInstructionTranslator(
  val config: GoDfaConfig,
  private val mapper: GoPsiMapper,
  private val invalidateInterfaceAssignments: Boolean
) {
  /**
   * checkCanceled lets a cancelled analysis stop here with the platform's cancellation exception.
   * The when is a statement, so instruction kinds it does not list, comments among them, fall
   * through and produce an empty region unless the debug step below adds something.
   */
  fun translate(inst: GoInstruction): IrCfg {
    ProgressManager.checkCanceled()
    val builder = IrCfgRegionBuilder()
    when (inst) {
      is GoBranchInstruction -> {
        // branches produce no statements
        return builder.build()
      }
      is GoAssignmentStatementInstruction -> translateAssignment(builder, inst.psi as GoAssignmentStatement)
      is GoShortVarDeclarationInstruction -> translateShortVarDeclaration(builder, inst.psi as GoShortVarDeclaration)
      is GoVarDeclarationInstruction -> translateVarDeclaration(builder, inst.psi as GoVarDeclaration, config)
      is GoReturnStatementInstruction -> translateReturn(builder, inst.psi as GoReturnStatement)
      is GoExpressionStatementInstruction -> translateExpression(builder, inst.psi as GoExpression)
      is GoExpressionInstruction -> translateExpression(builder, inst.psi as GoExpression)
      is GoParameterDeclarationInstruction -> translateParameterDeclaration(builder, inst.psi as GoParameterDeclaration, config)
      is GoReceiverInstruction -> translateReceiverInstruction(builder, inst.psi as GoReceiver, config)
      is GoIncDecStatementInstruction -> translateIncDec(builder, inst.psi as GoIncDecStatement)
      is GoForLoopBranchInstruction -> translateRangeClauseTrueBranch(builder, inst)
      is GoSendStatementInstruction -> translateSendStatement(builder, inst.psi as GoSendStatement)
    }

    // Debug state statements are only emitted when the config flag is set and the instruction is a
    // comment; when fromComment returns null, the region stays empty.
    if (config.addDebugStateInstruction && inst is GoCommentInstruction) {
      val comment = inst.psi as PsiComment
      GoDebugStateStatement.fromComment(comment)?.let {
        builder.addStatement(it)
      }
    }

    return builder.build()
  }

  /**
   * In Local mode the receiver starts as an unknown value through a FAKE assignment, so nothing is
   * assumed about it on entry; Global mode adds nothing for receivers.
   */
  private fun translateReceiverInstruction(builder: IrCfgRegionBuilder, receiver: GoReceiver, config: GoDfaConfig) {
    when (config.mode) {
      Local -> {
        val varRef = VariableReference(receiver as GoNamedElement, receiver.getTextRange())
        builder.addAssignment(varRef, IrUnknownExpr, GoAssignmentKind.FAKE, mapper)
      }
      Global -> {}
    }
  }

  private fun translateExpression(builder: IrCfgRegionBuilder, expr: GoExpression) {
    builder.processElement(expr, mapper, false, config)
  }

  /**
   * Only the true branch of a range loop, where an iteration is entered, assigns loop variables,
   * and each gets an unknown value. For `for k, v := range m` the new definitions are used
   * directly. For `for k, v = range m` the left expressions are resolved to definitions, and
   * unresolved ones are dropped.
   */
  private fun translateRangeClauseTrueBranch(builder: IrCfgRegionBuilder, branch: GoForLoopBranchInstruction) {
    if (!branch.isTrue) return
    val rangeClause = branch.rangeClause ?: return
    val vars: List<GoNamedElement> = when {
      rangeClause.varAssign != null -> rangeClause.varDefinitionList
      rangeClause.assign != null -> rangeClause.leftExpressionsList.mapNotNull { getVariableOrParameterOrReceiverDefinition(it) }
      else -> emptyList()
    }
    for (v in vars) {
      val varRef = VariableReference(v, v.getTextRange())
      builder.addAssignment(varRef, IrUnknownExpr, GoAssignmentKind.FAKE, mapper)
    }
  }

  /**
   * The result of ++/-- is not computed: the variable simply becomes unknown. If the operand does
   * not resolve to a variable, parameter or receiver, no statement is emitted.
   */
  private fun translateIncDec(builder: IrCfgRegionBuilder, expr: GoIncDecStatement) {
    val varOrParam = getVariableOrParameterOrReceiverDefinition(expr.expression) ?: return
    val varRef = VariableReference(varOrParam, varOrParam.getTextRange())
    builder.addAssignment(varRef, IrUnknownExpr, GoAssignmentKind.FAKE, mapper, mapper.getLocation(expr))
  }

  /**
   * Parameters inside a result list are named results and start at their zero values, so `(n int,
   * err error)` gives n the constant 0 and err the nil constant. Ordinary parameters become
   * unknown in Local mode and get no statement in Global mode.
   */
  private fun translateParameterDeclaration(builder: IrCfgRegionBuilder, declaration: GoParameterDeclaration, config: GoDfaConfig) {
    val isNamedReturn = PsiTreeUtil.getParentOfType(declaration, GoResult::class.java) != null
    if (isNamedReturn) {
      addDefaultVariableValues(builder, declaration.paramDefinitionList, config)
    } else {
      if (config.mode == Local) {
        for (param in declaration.paramDefinitionList) {
          val varRef = VariableReference(param as GoNamedElement, param.getTextRange())
          builder.addAssignment(varRef, IrUnknownExpr, GoAssignmentKind.FAKE, mapper, mapper.getLocation(declaration))
        }
      }
    }
  }

  /**
   * A spec with no initializers, such as `var a, b int`, gets zero values for both names.
   * Otherwise the spec goes through the assignment chain, so `var a, b = f()` reaches the
   * multi-value path with two targets and one expression.
   */
  private fun translateVarDeclaration(builder: IrCfgRegionBuilder, decl: GoVarDeclaration, config: GoDfaConfig) {
    for (varSpec in decl.varSpecList) {
      if (varSpec.expressionList.isEmpty()) {
        addDefaultVariableValues(builder, varSpec.varDefinitionList, config)
      } else {
        val varDefinitions = varSpec.varDefinitionList.map { VariableReference(it as GoNamedElement, it.getTextRange()) }
        translateAssignmentChain(builder, varDefinitions, varSpec.expressionList)
      }
    }
  }

  private fun translateShortVarDeclaration(builder: IrCfgRegionBuilder, decl: GoShortVarDeclaration) {
    // Each target uses the definition returned by getPrimaryDefinition but keeps the range of the
    // name as written. An unresolved definition yields null, which later steps skip, and `_`
    // becomes a blank reference.
    val primaryDefs = decl.definitionList.map { def ->
      val primaryDefinition = GoInspectionUtil.getPrimaryDefinition(def as GoNamedElement) ?: return@map null
      if (primaryDefinition.name == "_") return@map Assignable.BlankVariableReference(primaryDefinition)
      VariableReference(primaryDefinition, def.getTextRange())
    }
    translateAssignmentChain(builder, primaryDefs, decl.expressionList)
  }

  /**
   * For a plain `=`, left expressions are processed before the chain so that operands appearing on
   * the left are visited. A compound operator such as `+=` processes the whole statement once,
   * then sets each resolved target to unknown rather than computing the new value.
   */
  private fun translateAssignment(builder: IrCfgRegionBuilder, assign: GoAssignmentStatement) {
    val ls = assign.leftHandExprList.expressionList.map(::toAssignable)
    val rs = assign.expressionList
    val op = assign.assignOp
    if (op.assign != null) {
      for (expr in assign.leftHandExprList.expressionList) {
        builder.processElement(expr, mapper, true, config)
      }
      translateAssignmentChain(builder, ls, rs)
    }
    else {
      builder.processElement(assign, mapper, true, config)
      for (v in ls) {
        // Null entries come from targets that could not be resolved and are skipped.
        v?.let { builder.addAssignment(it, IrUnknownExpr, GoAssignmentKind.FAKE, mapper, mapper.getLocation(assign)) } ?: continue
      }
    }
  }

  /**
   * Parentheses are removed before classifying the target, but the range stored for a variable is
   * that of the original, possibly parenthesized, expression. Qualified references like `s.f` and
   * non-references like `a[i]` or `*p` are unsupported. `_` is blank, and an unresolved plain name
   * gives null.
   */
  private fun toAssignable(expr: GoExpression): Assignable? {
    val unwrappedExpr = expr.unwrapParentheses() ?: return null
    return when (unwrappedExpr) {
      is GoReferenceExpression -> {
        if (unwrappedExpr.qualifier != null) return Assignable.UnsupportedReference(unwrappedExpr)
        if (unwrappedExpr.textMatches("_")) return Assignable.BlankVariableReference(expr)
        val definition = getVariableOrParameterOrReceiverDefinitionFromReference(unwrappedExpr) ?: return null
        VariableReference(definition, expr.getTextRange())
      }
      else -> Assignable.UnsupportedReference(unwrappedExpr)
    }
  }

  /**
   * Adds assignments of the default values of their types to the given [vars].
   */
  private fun addDefaultVariableValues(builder: IrCfgRegionBuilder, vars: List<GoNamedElement>, config: GoDfaConfig) {
    // Each variable gets its type's zero value from getDefaultValue, tagged as default
    // initialization with the variable's own range.
    for (v in vars) {
      val type = v.getGoType(null)
      val assignmentKind = GoAssignmentKind.DefaultInitialization(v.getTextRange())
      builder.addAssignment(VariableReference(v, v.getTextRange()), getDefaultValue(type, v, config), assignmentKind, mapper)
    }
  }

  /**
   * Translates the assignment of [exprs] to [assignables], either pairwise
   * or as a multi-value assignment from a single expression.
   */
  private fun translateAssignmentChain(builder: IrCfgRegionBuilder, assignables: List<Assignable?>, exprs: List<GoExpression>) {
    // Equal counts mean pairwise assignment, as in `a, b = x, y`; unequal counts mean a single
    // multi-value expression, as in `a, b = f()`.
    if (assignables.size == exprs.size) {
      // With more than one pair, every right side is first stored into a temporary and only then
      // copied to the targets. This way `a, b = b, a` reads the old values and swaps them instead
      // of giving both the same value.
      if (isDependentMultiAssignment(assignables, exprs)) {
        val assignablesAndTmpVars = mapToTmpVarRefs(assignables, exprs)
        for ((assignableAndTmpVar, expr) in assignablesAndTmpVars.zip(exprs)) {
          val (_, tmp) = assignableAndTmpVar
          // Temporaries get FAKE assignments. For a null target the temporary is null as well, and
          // processAssignmentStatement only translates the expression.
          processAssignmentStatement(builder, tmp, expr, mapper.getLocation(expr), GoAssignmentKind.FAKE)
        }
        for ((assignableAndTmpVar, expr) in assignablesAndTmpVars.zip(exprs)) {
          val (a, tmpVar) = assignableAndTmpVar
          if (a == null || tmpVar == null) continue
          val assignmentKind = GoAssignmentKind.Explicit(a.referenceRange, expr.textRange)
          builder.addAssignment(a, IrVarRefExpr(tmpVar.varId, irEmptyLocation), assignmentKind, mapper)
        }
      } else {
        for ((a, expr) in assignables.zip(exprs)) {
          // A value assigned to an unsupported target is still translated, then recorded as an
          // unsupported operation instead of an assignment.
          if (a is Assignable.UnsupportedReference) {
            val irExpr = translateCoreExpr(expr, mapper, builder, config)
            builder.addUnsupportedOperation(irExpr, mapper.getLocation(expr))
            continue
          }
          // A null target gets an empty reference range; processAssignmentStatement then
          // translates the right side without assigning it.
          val referenceRange = a?.referenceRange ?: TextRange.EMPTY_RANGE
          val assignmentKind = GoAssignmentKind.Explicit(referenceRange, expr.textRange)
          processAssignmentStatement(builder, a, expr, mapper.getLocation(expr), assignmentKind)
        }
      }
      // Nil assumptions for error-returning calls are added after all assignments of the
      // statement, so they apply to the values just stored.
      addNullabilityAssumptionIfNeeded(builder, assignables, exprs)
    }
    else {
      // in case of a single function call `goFoo() (int, error)` add error-handling logic
      when(config.mode) {
        // Local mode for `n, err := f()`: the call is processed, every resolved target becomes
        // unknown, and then the trailing error variable is looked for.
        Local -> {
          for (expr in exprs) {
            builder.processElement(expr, mapper, true, config)
          }
          val notNullAssignables = assignables.filterNotNull()
          for (a in notNullAssignables) {
            builder.addAssignment(a, IrUnknownExpr, GoAssignmentKind.FAKE, mapper)
          }
          val errorAssignable = findLastErrorInMultiValueAssignment(notNullAssignables, exprs)
          val callExpr = exprs.firstOrNull()?.unwrapParentheses() as? GoCallExpr

          // For `n, err := f()` this adds an association of n with err at the call's location,
          // then a may-be-nil assumption on err. This only happens when the last resolved target
          // is a variable of an error type and the single right side is a call.
          if (errorAssignable != null && errorAssignable is VariableReference && callExpr != null) {
            val profile = InspectionProfileManager.getInstance(callExpr.project).currentProfile
            val tool = profile.getUnwrappedTool(GoDfaErrorMayBeNotNilInspection.KEY, callExpr) as GoDfaErrorMayBeNotNilInspection?
            if (tool != null && tool.isExcluded(callExpr)) return

            val dependentVars = notNullAssignables
                .filterIsInstance<VariableReference>()
                .filter { it != errorAssignable }
                .map { mapper.getVarID(it.varDefinition) }
            val errorVar = mapper.getVarID(errorAssignable.varDefinition)
            val callId = mapper.getLocation(callExpr)
            for (v in dependentVars) { builder.addStatement(GoVarWithErrAssociationStatement(v, errorVar, callId)) }
            builder.addVarMayBeNilAssumptionStmt(errorVar, mapper.getLocation(callExpr))
          }
        }
        // Global mode builds a multi-assignment statement only when the right side is a single
        // call and every target resolved. Otherwise the expression is processed and the resolved
        // targets become unknown.
        Global -> {
          val expr = if (exprs.size == 1) exprs.first() else null
          val notNullAssignables = assignables.filterNotNull()
          if (expr is GoCallExpr && notNullAssignables.size == assignables.size) {
            processMultiAssignmentFromCall(builder, notNullAssignables, expr)
          } else {
            if (expr != null) builder.processElement(expr, mapper, true, config)
            for (a in notNullAssignables) {
              builder.addAssignment(a, IrUnknownExpr, GoAssignmentKind.FAKE, mapper)
            }
          }
        }
      }
    }
  }

  /**
   * Each non-null target is paired with a new mapper temporary that carries the target's type; a
   * null target yields a null pair, and the zip keeps the pairs aligned with the expressions.
   */
  private fun mapToTmpVarRefs(assignables: List<Assignable?>, exprs: List<GoExpression>): List<Pair<Assignable?, Assignable.TmpVariableReference?>> {
    return assignables.zip(exprs).map { (a, expr) ->
      if (a == null) {
        null to null
      }
      else {
        a to Assignable.TmpVariableReference(mapper.makeTmpVar(expr), expr, a.type)
      }
    }
  }

  /**
   * For a multi-value assignment from a single expression (outside of a range clause),
   * returns the last assignable if it is not `_` and its type implements `error`.
   */
  private fun findLastErrorInMultiValueAssignment(assignables: List<Assignable>, rightExpressions: List<GoExpression>): Assignable? {
    // The list passed in has nulls filtered out, so the "last" entry is the last resolved target;
    // if the real last target was unresolved, an earlier one is tested. Range clauses are
    // excluded, so `k, err := range m` never qualifies.
    if (assignables.size >= 2 && rightExpressions.size == 1 && rightExpressions.first()?.parent !is GoRangeClause) {
      val lastAssignable = assignables.last()
      return lastAssignable.takeIf { it.name != "_" && GoStdlibUtil.implementsError(it.type, null) }
    } else {
      return null
    }
  }

  /**
   * If the call cannot be translated, or Local mode meets a `_` target, each target is explicitly
   * assigned an unknown value instead.
   */
  private fun processMultiAssignmentFromCall(builder: IrCfgRegionBuilder, assignables: List<Assignable>, expr: GoCallExpr) {
    val callExpr = translateCall(expr, mapper, builder)
    val hasIgnoredResult = assignables.any { it.name == "_" }
    if (callExpr == null || (config.mode == Local && hasIgnoredResult)) return assignables.forEach {
      val assignmentKind = GoAssignmentKind.Explicit(it.referenceRange, expr.textRange)
      builder.addAssignment(it, IrUnknownExpr, assignmentKind, mapper)
    }

    // Every target gets an IR variable: resolved variables their mapped ID, blanks a fresh blank
    // variable, temporaries their own ID, and unsupported targets a new temporary.
    val assignablesWithVars = assignables.map { a ->
      a to when (a) {
        is VariableReference -> mapper.getVarID(a.varDefinition)
        is Assignable.BlankVariableReference -> mapper.makeBlankVar(a.origin)
        is Assignable.TmpVariableReference -> a.varId
        is Assignable.UnsupportedReference -> mapper.makeTmpVar(a.assignee)
      }
    }

    val ranges = assignables.map { it.referenceRange }
    builder.addStatement(GoIrMultiAssignmentFromCallInstruction(
        assignablesWithVars.map { it.second },
        ranges,
        callExpr.callee,
        callExpr.arguments,
        mapper.getLocation(expr)
    ))

    // Unsupported targets received the call result through their temporaries, so each is now
    // assigned a reference to its temporary. This lets the value's flow into an unsupported target
    // still be recorded.
    for ((a, v) in assignablesWithVars.filter { it.first is Assignable.UnsupportedReference }) {
      val referenceRange = a.referenceRange
      val assignmentKind = GoAssignmentKind.Explicit(referenceRange, expr.textRange)
      builder.addAssignment(a, IrVarRefExpr(v, mapper.getLocation(expr)), assignmentKind, mapper)
    }
  }

  private fun processAssignmentStatement(
      builder: IrCfgRegionBuilder,
      a: Assignable?, expr: GoExpression,
      loc: IrLocation,
      assignmentKind: GoAssignmentKind
  ) {
    // The right side is translated before the null check, so its effects are recorded even when
    // there is no target to assign.
    val rhs = translateCoreExpr(expr, mapper, builder, config)
    a ?: return
    // Example: with a concrete error value `myErr` of a non-interface type, `var e error = myErr`
    // invalidates e, while `var x any = 5` assigns the constant normally.
    if (invalidateInterfaceAssignments &&
        a.type?.isInterface() == true &&
        !expr.hasInterfaceType() &&
        rhs !is IrConstantExpr) {
      // `assignable` has interface type while the assigned expression has not,
      // so an implicit type conversion takes place: the variable is invalidated instead.
      // Exception: the expression is a constant, which is assigned in the usual way.
      builder.addVarInvalidation(a, mapper, loc)
    } else {
      builder.addAssignment(a, rhs, assignmentKind, mapper, loc)
    }
  }

  /**
   * Integers get 0, floats and complex numbers 0.0, strings the empty string constant, and
   * booleans false. Nil-comparable types get the Global nilness constant or the Local null
   * constant; any other type, such as a struct, or a missing type gives an unknown value.
   */
  private fun getDefaultValue(type: GoType?, context: PsiElement, config: GoDfaConfig): IrExpr {
    if (type == null) return IrUnknownExpr
    val defaultTypeValue = when {
      GoTypeUtil.isIntegerType(type, context) -> Value.of(0)
      GoTypeUtil.isFloatType(type, context) -> Value.of(0.0)
      GoTypeUtil.isComplexType(type, context) -> Value.of(0.0)
      GoTypeUtil.isString(type, context) -> Value.of("")
      GoTypeUtil.isBoolean(type, context) -> Value.of(false)
      else -> null
    }

    if (defaultTypeValue != null) {
      return makeConstExpr(defaultTypeValue)
    } else if (GoTypeUtil.isAllowedComparingToNil(type, context)) {
      return if (config.mode == Global) IrNilnessConstant.Nil else IrConstant.makeNullConst()
    } else {
      return IrUnknownExpr
    }
  }

  /**
   * Local mode only translates the returned expressions and emits no return statement. Global mode
   * stores each value in a temporary and emits a return that references the temporaries, or
   * references the named results for a bare return.
   */
  private fun translateReturn(builder: IrCfgRegionBuilder, returnStmt: GoReturnStatement) {
    when (config.mode) {
      Local -> {
        for (retExpr in returnStmt.expressionList) {
          translateCoreExpr(retExpr, mapper, builder, config)
        }
      }
      Global -> {
        val exprs = extractReturnExprs(returnStmt).map { retExpr ->
          when (retExpr) {
            is GoReturnExpr.Expr -> {
              translateCoreExpr(retExpr.expr, mapper, builder, config).let {
                val exprLocation = mapper.getLocation(retExpr.expr)
                val tmpVar = assignToTmpVar(it, retExpr.expr, builder)
                IrVarRefExpr(tmpVar, exprLocation)
              }
            }
            is GoReturnExpr.NamedParam -> {
              IrVarRefExpr(mapper.getVarID(retExpr.param), mapper.getLocation(returnStmt))
            }
          }
        }
        builder.addStatement(GoIrReturnStatement(exprs, mapper.getLocation(returnStmt)))
      }
    }
  }

  /**
   * The temporary has no type, so processAssignmentStatement's interface check never applies to
   * it, and the assignment is FAKE.
   */
  private fun assignToTmpVar(irExpr: IrExpr, originalExpr: GoExpression, builder: IrCfgRegionBuilder): IrVarID {
    val tmpVar = mapper.makeTmpVar(originalExpr)
    val tmpAssignable = Assignable.TmpVariableReference(tmpVar, originalExpr, null)
    builder.addAssignment(tmpAssignable, irExpr, GoAssignmentKind.FAKE, mapper, mapper.getLocation(originalExpr))
    return tmpVar
  }

  /**
   * A return value is either a written expression or, for a bare return, a named result parameter.
   */
  private sealed class GoReturnExpr {
    class Expr(val expr: GoExpression) : GoReturnExpr()
    class NamedParam(val param: GoParamDefinition) : GoReturnExpr()
  }

  /**
   * The nearest enclosing signature owner supplies the result list. In `func f() (n int, err
   * error)` a bare `return` yields [n, err]. A bare return without named results yields an empty
   * list, and returns with expressions always use those expressions.
   */
  private fun extractReturnExprs(returnStmt: GoReturnStatement): List<GoReturnExpr> {
    val signature = PsiTreeUtil.getParentOfType(returnStmt, GoSignatureOwner::class.java)
    val namedReturnParams = signature?.signature?.result?.parameters?.definitionList ?: emptyList()
    if (returnStmt.expressionList.isEmpty() && namedReturnParams.isNotEmpty()) {
      return namedReturnParams.map { GoReturnExpr.NamedParam(it) }
    } else {
      return returnStmt.expressionList.map { GoReturnExpr.Expr(it) }
    }
  }

  /**
   * The channel is processed; the sent value is translated and recorded as an unsupported
   * operation, so it is not tracked into the channel. Without a send expression, only the channel
   * is processed.
   */
  private fun translateSendStatement(builder: IrCfgRegionBuilder, stmt: GoSendStatement) {
    stmt.channelExpression?.let { builder.processElement(it, mapper, true, config) }
    val expr = stmt.sendExpression ?: return
    val irExpr = translateCoreExpr(expr, mapper, builder, config)
    builder.addUnsupportedOperation(irExpr, mapper.getLocation(expr))
  }

  /**
   * Any assignment with more than one pair counts as dependent, whether or not the sides actually
   * share variables; mismatched sizes throw IllegalArgumentException.
   */
  private fun isDependentMultiAssignment(vars: List<Assignable?>, exprs: List<GoExpression>): Boolean {
    require(vars.size == exprs.size)
    return vars.size > 1
  }

  /**
   * Adds a may-be-nil assumption for each variable assigned from a call returning `error`,
   * except error constructors and pkg/errors wrapper functions.
   */
  private fun addNullabilityAssumptionIfNeeded(builder: IrCfgRegionBuilder, assignables: List<Assignable?>, exprs: List<GoExpression>) {
    // Only resolved variable targets assigned directly from a call of error type qualify, so `err
    // := f()` gets a may-be-nil assumption while `err = other` does not. Calls that GoStdlibUtil
    // identifies as error constructors are skipped as well.
    require(assignables.size == exprs.size)
    val vars = assignables.zip(exprs)
    for ((a, e) in vars) {
      if (a !is VariableReference || e !is GoCallExpr || !GoTypeUtil.isError(e.getGoType(null), e)) continue
      if (GoStdlibUtil.isErrorConstructor(e)) continue

      if (GoStdlibUtil.isPkgErrorsCall(e, "WithMessage", "WithMessagef", "WithStack", "Wrap", "Wrapf", "Cause")) {
        // pkg/errors wrapper functions get no nullability assumption
        continue
      }

      builder.addVarMayBeNilAssumptionStmt(mapper.getVarID(a.varDefinition), mapper.getLocation(e))
    }
  }
}
