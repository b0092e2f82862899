/*
 * Translates Go PSI expressions and conditions into the DFA IR. Statements go into an
 * IrCfgRegionBuilder, and the functions return IR expressions or conditions. translateCoreExpr is
 * the entry for values: negations and binary expressions of boolean type become a
 * boolean-expression graph that writes true or false into a temp variable, and everything else
 * goes through translateNonBooleanCoreExpr. translateCoreCondition folds constant conditions and
 * maps relational operators to IrEqualityKind comparisons. Assignment and dereference kinds ride
 * on IrLocation user data, so addAssignment and addDereference stamp the location before adding
 * their statements.
 */
package com.selradex.dfa.translator

import com.selradex.dfa.GoDfaConfig
import com.selradex.dfa.GoDfaMode
import com.selradex.dfa.translator.Assignable.BlankVariableReference
import com.selradex.dfa.translator.Assignable.TmpVariableReference
import com.selradex.dfa.translator.Assignable.UnsupportedReference
import com.selradex.dfa.translator.Assignable.VariableReference
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator.Companion.ASSIGNMENT_KIND
import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator.Companion.DEREFERENCE_KIND
import com.selradex.dfa.translator.global.GoIrUnsupportedOperation
import com.selradex.dfa.translator.global.translateCallExpr
import com.selradex.inspections.GoNilnessInspection
import com.selradex.intentions.negate.GoBooleanExpressionUtil
import com.selradex.psi.GoBinaryExpr
import com.selradex.psi.GoBuiltinCallExpr
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoConditionalExpr
import com.selradex.psi.GoExpression
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoQualifier
import com.selradex.psi.GoReferenceExpression
import com.selradex.psi.GoResolvable
import com.selradex.psi.GoUnaryExpr
import com.selradex.psi.impl.GoExpressionEvaluator
import com.selradex.psi.impl.GoExpressionUtil
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.util.GoStdlibUtil
import com.intellij.psi.PsiElement
import com.intellij.rml.dfa.DfaInternalException
import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrAssignmentStmt
import com.intellij.rml.dfa.ir.ast.IrComparisonCondition
import com.intellij.rml.dfa.ir.ast.IrCondition
import com.intellij.rml.dfa.ir.ast.IrConstant
import com.intellij.rml.dfa.ir.ast.IrConstantCondition
import com.intellij.rml.dfa.ir.ast.IrConstantExpr
import com.intellij.rml.dfa.ir.ast.IrEqualityKind
import com.intellij.rml.dfa.ir.ast.IrExpr
import com.intellij.rml.dfa.ir.ast.IrIntConstant
import com.intellij.rml.dfa.ir.ast.IrUnknownExpr
import com.intellij.rml.dfa.ir.ast.IrUnsupportedCondition
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVarRefExpr
import com.intellij.rml.dfa.ir.cfg.IrBoolExprTranslator
import com.intellij.rml.dfa.ir.cfg.IrCfgRegionBuilder

/**
 * The kind is written onto the location object itself, so a location shared by several statements
 * carries only the kind set last.
 */
fun IrLocation.setAssignmentKind(kind: GoAssignmentKind) {
  putUserData(ASSIGNMENT_KIND, kind)
}

/**
 * Throws if nothing was stored, so any assignment statement read here must have been built by a
 * path that called setAssignmentKind first, such as addAssignment or toVarRefExpr.
 */
val IrAssignmentStmt.assignmentKind: GoAssignmentKind
  get() = location.getUserData(ASSIGNMENT_KIND) ?: error("No assignment kind for $this")

private fun translateNonBooleanCoreExpr(
  expr: GoExpression,
  mapper: GoPsiMapper,
  builder: IrCfgRegionBuilder,
  config: GoDfaConfig,
): IrExpr {
  // If unwrapping the parentheses yields null, the result is unknown and no statements are
  // emitted.
  val unwrappedExpr = expr.unwrapParentheses() ?: return IrUnknownExpr
  // In Global mode, calls go to translateCallExpr. Calls that isNeverNil accepts (error
  // constructors, append) fall through instead, so they end as IrNilnessConstant.NotNil below.
  if (config.mode == GoDfaMode.Global && unwrappedExpr is GoCallExpr && !isNeverNil(unwrappedExpr)) {
    return translateCallExpr(unwrappedExpr, mapper, builder, config) ?: IrUnknownExpr
  }
  // Only qualified references such as `p.f` become field loads; a bare identifier falls through to
  // the variable lookup below.
  if (config.mode == GoDfaMode.Global && unwrappedExpr is GoReferenceExpression) {
    val qualifier = unwrappedExpr.qualifier
    if (qualifier != null) {
      return translateQualifiedReferenceExpr(qualifier, unwrappedExpr, mapper, builder, config)
    }
  }
  // The visitor runs over the original, still-parenthesised expression, so statements for its
  // parts are added before the result value is chosen.
  builder.processElement(expr, mapper, true, config)

  val irConstant = evaluateExpression(unwrappedExpr)
  val irVariable = getVariableOrParameterOrReceiverDefinition(unwrappedExpr)
  val isNil = isNil(unwrappedExpr)

  // A constant wins over a variable. A resolved definition that also satisfies isNil is not used
  // as a reference and falls to the mode-specific nil handling.
  return when {
    irConstant != null -> makeConstExpr(irConstant)
    irVariable != null && !isNil -> mapper.makeRefExpr(irVariable)
    else -> {
      // Global mode tracks nilness with IrNilnessConstant and also knows never-nil forms: `&x`
      // gives NotNil. Local mode only distinguishes a null constant from unknown.
      when (config.mode) {
        GoDfaMode.Global -> {
          when {
            isNeverNil(unwrappedExpr) -> IrNilnessConstant.NotNil
            isNil(unwrappedExpr) -> IrNilnessConstant.Nil
            else -> IrUnknownExpr
          }
        }
        GoDfaMode.Local -> {
          when {
            isNil(unwrappedExpr) -> IrConstant.makeNullConst()
            else -> IrUnknownExpr
          }
        }
      }
    }
  }
}

private fun isNil(expr: GoExpression): Boolean {
  return GoExpressionUtil.isNil(expr)
}

/**
 * Syntactic check for expressions whose value cannot be nil: an address-of with an operand,
 * builtin `new`, stdlib error constructors, and calls whose callee text is `append`.
 */
private fun isNeverNil(expr: GoExpression): Boolean {
  return when {
    expr is GoUnaryExpr -> {
      // An `&` with no operand, as in incomplete code, is not counted as never-nil.
      expr.operator?.text == "&" && expr.expression != null
    }
    expr is GoBuiltinCallExpr && expr.isTrulyBuiltin -> {
      expr.expression.unwrapParentheses()?.textMatches("new") ?: false
    }
    expr is GoCallExpr -> {
      when {
        GoStdlibUtil.isErrorConstructor(expr) || expr.expression.unwrapParentheses()?.textMatches("append") ?: false -> {
          true
        }
        else -> false
      }
    }
    else -> false
  }
}

/**
 * Constant folding comes first. If the evaluator yields a boolean, for example `1 < 2` giving
 * true, a constant condition is returned and no statements are emitted for the condition.
 */
fun translateCoreCondition(
  condition: GoExpression,
  psiMapper: GoPsiMapper,
  builder: IrCfgRegionBuilder,
  config: GoDfaConfig,
): IrCondition {
  val location = psiMapper.getLocation(condition)
  GoExpressionEvaluator.evaluateExpression(condition)?.bool?.let {
    return IrConstantCondition(it, location)
  }
  when (condition) {
    is GoConditionalExpr -> {
      // Only the six relational operators are mapped. Any other GoConditionalExpr leaves the when
      // with a null kind and returns an unsupported condition without visiting the expression.
      val equalityKind = when {
        condition.eq != null -> IrEqualityKind.EQ
        condition.notEq != null -> IrEqualityKind.NEQ
        condition.greater != null -> IrEqualityKind.GT
        condition.greaterOrEqual != null -> IrEqualityKind.GTEQ
        condition.less != null -> IrEqualityKind.LT
        condition.lessOrEqual != null -> IrEqualityKind.LTEQ
        else -> null
      }
      if (equalityKind != null) {
        // A missing right operand, as in incomplete code, gives an unsupported condition instead
        // of a comparison.
        return translateCoreCondition(condition.left, condition.right ?: return IrUnsupportedCondition(location), equalityKind, location,
                                      psiMapper, builder, config)
      }
    }
    is GoReferenceExpression -> {
      // The reference is visited first, so its statements come before the comparison that uses it.
      builder.processElement(condition, psiMapper, true, config)
      val definition = GoNilnessInspection.tryCastToVariableOrParameterDefinition(condition.resolve())
      // Only a resolved variable or parameter of boolean type becomes `v == true`; any other
      // reference ends as an unsupported condition.
      if (definition != null && GoTypeUtil.isBoolean(definition.getGoType(null), definition)) {
        // a boolean variable used as a condition is compared with `true`
        return createComparisonCondition(psiMapper.makeRefExpr(definition),
                                         IrConstant.makeBoolConst(true),
                                         getVarType(definition),
                                         IrType.Boolean,
                                         IrEqualityKind.EQ,
                                         location)
      }
    }
    else -> {
      // Other condition forms are still visited, so their nested statements are emitted, but the
      // condition itself is unsupported.
      builder.processElement(condition, psiMapper, true, config)
    }
  }
  return IrUnsupportedCondition(location)
}

fun translateCoreCondition(
  left: GoExpression,
  right: GoExpression,
  kind: IrEqualityKind,
  loc: IrLocation,
  psiMapper: GoPsiMapper,
  builder: IrCfgRegionBuilder,
  config: GoDfaConfig,
): IrCondition {
  // The left operand is translated before the right, so their statements appear in source order.
  // The operand types come from the PSI, not from the IR results.
  val leftExpr = translateCoreExpr(left, psiMapper, builder, config)
  val rightExpr = translateCoreExpr(right, psiMapper, builder, config)
  return createComparisonCondition(leftExpr, rightExpr, getExprType(left), getExprType(right), kind, loc)
}

private fun createComparisonCondition(
  leftExpr: IrExpr,
  rightExpr: IrExpr,
  leftType: IrType,
  rightType: IrType,
  kind: IrEqualityKind,
  loc: IrLocation,
): IrCondition {
  // Two constants are folded. EQ and NEQ always give a comparison. Ordering comparisons need both
  // sides to be Integer or Boolean, so `a > b` on integers gives an IrComparisonCondition, while
  // the same operator on any other type is unsupported.
  return when {
    leftExpr is IrConstantExpr && rightExpr is IrConstantExpr -> evalCondition(leftExpr, rightExpr, kind, loc)
    kind.isEqualityGroup() ||
    (kind.isComparisonGroup() && leftType.isAllowedInComparisons && rightType.isAllowedInComparisons) -> IrComparisonCondition(leftExpr,
                                                                                                                               rightExpr,
                                                                                                                               kind,
                                                                                                                               loc)
    else -> IrUnsupportedCondition(loc)
  }
}

/**
 * Equality compares the constants' `attr` values. Ordering is folded only for two IrIntConstant
 * values: 3 LT 5 gives true. Any other pair of constant kinds gives an unsupported condition.
 */
private fun evalCondition(left: IrConstantExpr, right: IrConstantExpr, kind: IrEqualityKind, loc: IrLocation): IrCondition {
  val first = left.const
  val second = right.const
  return when {
    kind.isEqualityGroup() -> when (kind) {
      IrEqualityKind.EQ -> IrConstantCondition(first.attr == second.attr, loc)
      IrEqualityKind.NEQ -> IrConstantCondition(first.attr != second.attr, loc)
      else -> throw DfaInternalException("Comparison kind $kind have not to be in equality group")
    }
    // A mixed pair, such as an integer constant and a boolean constant under GT, takes the else
    // branch and is unsupported.
    kind.isComparisonGroup() -> if (first is IrIntConstant && second is IrIntConstant) {
      when (kind) {
        IrEqualityKind.GT -> IrConstantCondition(first.value > second.value, loc)
        IrEqualityKind.LT -> IrConstantCondition(first.value < second.value, loc)
        IrEqualityKind.GTEQ -> IrConstantCondition(first.value >= second.value, loc)
        IrEqualityKind.LTEQ -> IrConstantCondition(first.value <= second.value, loc)
        else -> throw DfaInternalException("Comparison kind $kind have not to be in comparison group")
      }
    }
    else IrUnsupportedCondition(loc)
    else -> IrUnsupportedCondition(loc)
  }
}

/**
 * This is the single point where PSI is visited for statement emission. The recursive flag is
 * passed through to GoExpressionVisitor unchanged.
 */
fun IrCfgRegionBuilder.processElement(element: PsiElement, psiMapper: GoPsiMapper, recursive: Boolean, config: GoDfaConfig) {
  element.accept(GoExpressionVisitor(this, psiMapper, recursive, config))
}

fun translateCoreExpr(expr: GoExpression, mapper: GoPsiMapper, builder: IrCfgRegionBuilder, config: GoDfaConfig): IrExpr {
  val state = GoPsiImplUtil.createContextOnElement(expr)
  // A negation or binary expression of boolean type that is not constant becomes a temp variable.
  // The boolean graph assigns true or false to it on each outcome path with the FAKE kind. For `a
  // && b`, the temp is true on the path where both hold and false on the others.
  if (isComplexBooleanExpression(expr) && GoTypeUtil.isBoolean(expr.getGoType(state), expr) && !isConstantExpression(expr)) {
    val resultVar = mapper.makeTmpVar(expr)
    val boolExprGraph = IrBoolExprTranslator().translate(expr, GoBoolExprProvider(config, mapper)) { value ->
      addAssignment(TmpVariableReference(resultVar, expr, null), IrConstant.makeBoolConst(value), GoAssignmentKind.FAKE, mapper)
    }
    builder.addBoolExprGraph(boolExprGraph)
    // The caller gets a reference to the temp, located at the whole expression.
    return IrVarRefExpr(resultVar, mapper.getLocation(expr))
  }

  return translateNonBooleanCoreExpr(expr, mapper, builder, config)
}

/**
 * The check is purely syntactic: an arithmetic binary expression also returns true, so callers
 * must check the boolean type themselves, as translateCoreExpr does.
 */
fun isComplexBooleanExpression(expr: GoExpression): Boolean {
  val condition = expr.unwrapParentheses() ?: expr
  return condition is GoUnaryExpr && GoBooleanExpressionUtil.isLogicalNotExpression(condition) || condition is GoBinaryExpr
}

internal fun IrCfgRegionBuilder.addDereference(ref: GoResolvable,
                                               loc: PsiElement,
                                               requireNotNullAfterDereference: Boolean,
                                               kind: GoDereferenceKind,
                                               mapper: GoPsiMapper) {
  // A reference that does not resolve to a variable, parameter or receiver adds nothing.
  val definition = getVariableOrParameterOrReceiverDefinitionFromReference(ref) ?: return
  this.addDereference(definition, loc, requireNotNullAfterDereference, kind, mapper)
}

internal fun IrCfgRegionBuilder.addDereference(variable: GoNamedElement,
                                               loc: PsiElement,
                                               requireNotNullAfterDereference: Boolean,
                                               kind: GoDereferenceKind,
                                               mapper: GoPsiMapper) {
  val varId = mapper.getVarID(variable)
  addDereference(varId, loc, requireNotNullAfterDereference, kind, mapper)
}

internal fun IrCfgRegionBuilder.addDereference(varId: IrVarID,
                                               loc: PsiElement,
                                               requireNotNullAfterDereference: Boolean,
                                               kind: GoDereferenceKind,
                                               mapper: GoPsiMapper) {
  // The dereference kind is attached to the usage location, so later consumers of the statement
  // can read it from user data.
  val usageAttr = mapper.getLocation(loc).apply { putUserData(DEREFERENCE_KIND, kind) }
  addVarDereferenceStmt(varId, requireNotNullAfterDereference, true, usageAttr)
}

internal fun IrCfgRegionBuilder.addVarInvalidation(assignable: Assignable,
                                                   mapper: GoPsiMapper,
                                                   location: IrLocation) {
  // Each variant maps to a different variable ID source. UnsupportedReference emits no statement.
  when (assignable) {
    is VariableReference -> addVarInvalidationStmt(mapper.getVarID(assignable.varDefinition), location)
    is BlankVariableReference -> addVarInvalidationStmt(mapper.makeBlankVar(assignable.origin), location)
    is TmpVariableReference -> addVarInvalidationStmt(assignable.varId, location)
    is UnsupportedReference -> {/* nothing to do */
    }
  }
}

internal fun IrCfgRegionBuilder.addAssignment(
  assignable: Assignable,
  expr: IrExpr,
  kind: GoAssignmentKind,
  mapper: GoPsiMapper,
  location: IrLocation? = null,
) {
  // An explicit location overrides the default, which is derived from the target's PSI, and the
  // kind is stamped on whichever location is used. An unsupported target records a
  // GoIrUnsupportedOperation holding the value, with no assignment kind.
  when (assignable) {
    is VariableReference -> {
      val varId = mapper.getVarID(assignable.varDefinition)
      val loc = location ?: mapper.getLocation(assignable.varDefinition)
      loc.setAssignmentKind(kind)
      addAssignmentStmt(varId, expr, loc)
    }
    is BlankVariableReference -> {
      val varId = mapper.makeBlankVar(assignable.origin)
      val loc = location ?: mapper.getLocation(assignable.origin)
      loc.setAssignmentKind(kind)
      addAssignmentStmt(varId, expr, loc)
    }
    is TmpVariableReference -> {
      val loc = location ?: mapper.getLocation(assignable.origin)
      loc.setAssignmentKind(kind)
      addAssignmentStmt(assignable.varId, expr, loc)
    }
    is UnsupportedReference -> {
      val loc = location ?: mapper.getLocation(assignable.assignee)
      addUnsupportedOperation(expr, loc)
    }
  }
}

internal fun IrCfgRegionBuilder.addUnsupportedOperation(expr: IrExpr, location: IrLocation) {
  addStatement(GoIrUnsupportedOperation(expr, location))
}

fun translateQualifiedReferenceExpr(qualifier: GoQualifier,
                                    expr: GoReferenceExpression,
                                    mapper: GoPsiMapper,
                                    builder: IrCfgRegionBuilder,
                                    config: GoDfaConfig): IrExpr {
  // The qualifier `p` of `p.f` is translated first. A qualifier that is not a GoExpression gives
  // unknown with no statements.
  val qualifierIrExpr = (qualifier as? GoExpression)?.let { translateCoreExpr(it, mapper, builder, config) }
                        ?: return IrUnknownExpr
  // The qualifier must be a variable to be dereferenced and loaded from, so a non-variable result
  // is first stored into a temp.
  val qualifierVariable = qualifierIrExpr.toVarRefExpr(mapper, builder, qualifier).variable
  // Field IDs are keyed by the reference's canonical text, so the same field name always maps to
  // one ID within the mapper.
  val fieldId = mapper.getFieldID(expr.reference.canonicalText)
  val tmpVar = mapper.makeTmpVar(expr)
  val location = expr.getLocation(config)
  // The dereference with requireNotNull set comes before the load. For `p.next` this gives:
  // dereference p, then tmp = load p.next.
  builder.addDereference(qualifierVariable, qualifier, true, GoDereferenceKind.FieldAccess, mapper)
  builder.addLoadStmt(tmpVar, qualifierVariable, indexVar = null, fieldId, location)
  return IrVarRefExpr(tmpVar, location)
}

private fun IrExpr.toVarRefExpr(mapper: GoPsiMapper, builder: IrCfgRegionBuilder, origin: PsiElement): IrVarRefExpr {
  // An existing variable reference is reused as is. Any other expression is copied into a fresh
  // temp through a FAKE assignment, so assignmentKind can read it later.
  return this as? IrVarRefExpr ?: run {
    val tmpVar = mapper.makeTmpVar(origin)
    val location = mapper.getLocation(origin)
    location.setAssignmentKind(GoAssignmentKind.FAKE)
    builder.addAssignmentStmt(tmpVar, this, location)
    IrVarRefExpr(tmpVar, location)
  }
}

/**
 * A new set is built on each access. Only Integer and Boolean allow ordering comparisons to be
 * modelled.
 */
private val IrType.isAllowedInComparisons
  get() = this in setOf(IrType.Integer, IrType.Boolean)
