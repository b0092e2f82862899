/*
 * Converts symbolic-interpreter results into Go summary objects. toValueSummary walks every
 * symbolic value. Constants become GoConstantValue entries. Symbolic expressions become constants
 * or dependencies, depending on their restriction and on summaryMode; restrictions of the nilness
 * or bool kind are handed to processRestrictionsWithDomainSizeTwo, and call results go through
 * translateCall. toFunctionParametersSummary turns per-parameter nilability and call-argument
 * dependencies into a GoFunctionParametersSummary by resolving each call in the PSI tree. Local
 * paths are attached only when traceLocalPath is true, and are read from the paths map keyed by
 * the originating symbolic value.
 */
package com.selradex.dfa.symbolicExecution.interpreter

import com.selradex.dfa.symbolicExecution.common.NestedLoggerWrapper
import com.selradex.dfa.symbolicExecution.common.getArgumentElement
import com.selradex.dfa.symbolicExecution.summaries.GoConstantValue
import com.selradex.dfa.symbolicExecution.summaries.GoDependencyValue
import com.selradex.dfa.symbolicExecution.summaries.GoFunctionParametersSummary
import com.selradex.dfa.symbolicExecution.summaries.GoNilnessValue
import com.selradex.dfa.symbolicExecution.summaries.GoParameterDependency
import com.selradex.dfa.symbolicExecution.summaries.GoParameterLocal
import com.selradex.dfa.symbolicExecution.summaries.GoParameterSummary
import com.selradex.dfa.symbolicExecution.summaries.GoValue
import com.selradex.dfa.symbolicExecution.summaries.GoValueRestriction
import com.selradex.dfa.symbolicExecution.summaries.GoValueSummary
import com.selradex.dfa.symbolicExecution.summaries.id.GoCallableIdFactory
import com.selradex.dfa.symbolicExecution.trace.LocalPath
import com.selradex.dfa.symbolicExecution.trace.LocalStep
import com.selradex.dfa.translator.createDereferenceStep
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoFile
import com.selradex.psi.GoFunctionOrMethodDeclaration
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoMethodSpec
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.openapi.diagnostic.Logger
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.rml.dfa.ir.ast.IrFunctionDecl

/**
 * Shared by every function here, including the private setLocalPath helper, for warnings about
 * missing paths and unresolved calls.
 */
private val LOG: Logger = Logger.getInstance("com.selradex.dfa.symbolicExecution.GoNilabilityConverter")

/**
 * Convenience overload that supplies the application-wide GoCallableIdFactory instance and
 * otherwise delegates unchanged.
 */
fun SymbolicValues.toValueSummary(
    file: GoFile,
    symbolRestrictions: SymbolicRestrictionHandler,
    traceLocalPath: Boolean,
    summaryMode: Boolean = true
): GoValueSummary = toValueSummary(file, GoCallableIdFactory.getInstance(), symbolRestrictions, traceLocalPath, summaryMode)

/**
 * Builds one summary from all values in the set. The result is chosen only after the loop, so a
 * single unsupported value overrides everything else collected. For example, {Bool(true), Integer}
 * yields just {Unsupported}.
 */
fun SymbolicValues.toValueSummary(
    file: GoFile,
    callableFactory: GoCallableIdFactory,
    symbolRestrictions: SymbolicRestrictionHandler,
    traceLocalPath: Boolean,
    summaryMode: Boolean = true
): GoValueSummary {
    val logger = NestedLoggerWrapper(LOG)
    // Once true it is never reset, and it takes priority in the final when.
    var mayBeUnsupported = false
    val constantValues: MutableSet<GoConstantValue> = mutableSetOf()
    val dependencies: MutableSet<GoDependencyValue> = mutableSetOf()
    for (value in this) {
        when (value) {
            is ConstantValue -> {
                when (value) {
                    is ConstantValue.Nilness -> {
                        // A Nilness that is neither isNil nor isNotNil adds nothing and simply
                        // reaches the end of this iteration.
                        if (value.isNil) {
                            constantValues.add(
                                createConstant(
                                    GoConstantValue.Nilness(GoNilnessValue.NIL),
                                    value,
                                    traceLocalPath
                                )
                            )
                            continue
                        }

                        if (value.isNotNil) {
                            constantValues.add(
                                createConstant(
                                    GoConstantValue.Nilness(GoNilnessValue.NOT_NIL),
                                    value,
                                    traceLocalPath
                                )
                            )
                            continue
                        }
                    }
                    is ConstantValue.Bool -> {
                        val bool = value.bool
                        if (bool) {
                            constantValues.add(createConstant(GoConstantValue.Bool(true), value, traceLocalPath))
                        } else {
                            constantValues.add(createConstant(GoConstantValue.Bool(false), value, traceLocalPath))
                        }
                        continue
                    }
                    is ConstantValue.Integer -> {
                        // Integer constants have no summary counterpart, so they mark the whole
                        // result as unsupported instead of being added.
                        mayBeUnsupported = true
                        continue
                    }
                }
            }
            is SymbolicExpression -> {
                val restriction = getRestriction(value)
                // A symbol whose restriction allows no value contributes neither a constant nor a
                // dependency.
                if (restriction.isEmpty) continue
                // An unrestricted symbol cannot be narrowed to constants. Unknowns and field
                // accesses become the Unknown constant, while parameters and call results are kept
                // as dependencies so that callers can substitute them later.
                if (restriction.isAnything()) {
                    when (value) {
                        is SymbolicExpression.Unknown, is SymbolicExpression.FieldAccess -> {
                            constantValues.add(GoConstantValue.Unknown)
                        }
                        is SymbolicExpression.Parameter -> {
                            val parameterDependency = GoDependencyValue.Parameter(value.idx)
                            if (traceLocalPath) {
                                parameterDependency.setLocalPath(value, paths)
                            }
                            dependencies.add(parameterDependency)
                        }
                        is SymbolicExpression.CallReturnValue -> {
                            // translateCall returns null when no callable id can be built for the
                            // call; the value then degrades to Unknown rather than being dropped.
                            val callDependency = translateCall(file, callableFactory, value, symbolRestrictions)
                            if (callDependency != null) {
                                if (traceLocalPath) {
                                    callDependency.setLocalPath(value, paths)
                                }
                                dependencies.add(callDependency)
                            } else {
                                logger.debug { "Cannot translate call dependency for $value" }
                                constantValues.add(GoConstantValue.Unknown)
                            }
                        }
                    }
                    continue
                }
                assert(restriction.values.isNotEmpty())
                val isNilnessRestriction = restriction.values.all { it is ConstantValue.Nilness }
                val isBoolRestriction = restriction.values.all { it is ConstantValue.Bool }
                // A restriction mixing kinds, or holding other kinds such as integers, cannot be
                // summarised, so the whole summary becomes unsupported.
                if (!isNilnessRestriction && !isBoolRestriction) {
                    mayBeUnsupported = true
                    continue
                }
                assert(isNilnessRestriction || isBoolRestriction)

                // handle case with domain size equal to 2!
                val (mapping1, mapping2) = if (isNilnessRestriction) {
                    Pair(
                        ConstantValue.Nilness(true) to GoConstantValue.Nilness(GoNilnessValue.NIL),
                        ConstantValue.Nilness(false) to GoConstantValue.Nilness(GoNilnessValue.NOT_NIL)
                    )
                } else {
                    Pair(
                        ConstantValue.Bool(true) to GoConstantValue.Bool(true),
                        ConstantValue.Bool(false) to GoConstantValue.Bool(false)
                    )
                }

                // Unlike setLocalPath, a missing entry here just gives a null path, with no
                // warning.
                val path: LocalPath? = if (traceLocalPath) paths[value] else null

                val (newConstantValues, newDependencies) =
                    processRestrictionsWithDomainSizeTwo(mapping1, mapping2, value, restriction, path, summaryMode)

                constantValues.addAll(newConstantValues)
                dependencies.addAll(newDependencies)
                continue
            }
        }
    }

    // Precedence: unsupported beats everything; then constants, with any dependencies kept
    // alongside; then dependencies alone. If nothing was collected, for example when every symbol
    // had an empty restriction, the result is {Unsupported} with no dependencies.
    return when {
        mayBeUnsupported -> GoValueSummary(setOf(GoConstantValue.Unsupported), setOf())
        constantValues.isNotEmpty() -> GoValueSummary(constantValues, dependencies)
        dependencies.isNotEmpty() -> GoValueSummary(setOf(), dependencies)
        else -> GoValueSummary(constantValues + GoConstantValue.Unsupported, dependencies)
    }
}

/**
 * Turns a two-valued restriction on one symbol into summary constants or dependencies. Both target
 * values get the given path before either is chosen, even the one that is not returned.
 */
fun processRestrictionsWithDomainSizeTwo(
    mapping1: Pair<ConstantValue, GoConstantValue>,
    mapping2: Pair<ConstantValue, GoConstantValue>,
    symbol: SymbolicExpression,
    restriction: ConstantValueSet,
    path: LocalPath?,
    summaryMode: Boolean
): Pair<List<GoConstantValue>, List<GoDependencyValue>> {
    val (constRestriction1, targetValue1) = mapping1
    val (constRestriction2, targetValue2) = mapping2

    targetValue1.localPath = path
    targetValue2.localPath = path

    val constantValues = mutableListOf<GoConstantValue>()
    val dependencies = mutableListOf<GoDependencyValue>()

    // Both values still possible. Non-parameters yield both targets plus Unknown. In summary mode
    // a parameter instead becomes a dependency on that parameter index, so the caller's argument
    // decides; outside summary mode it is treated like the others.
    if (restriction.contains(constRestriction1) && restriction.contains(constRestriction2)) {
        when (symbol) {
            is SymbolicExpression.CallReturnValue,
            is SymbolicExpression.Unknown,
            is SymbolicExpression.FieldAccess -> {
                constantValues.add(targetValue1)
                constantValues.add(targetValue2)
                constantValues.add(GoConstantValue.Unknown)
            }
            is SymbolicExpression.Parameter -> {
                if (summaryMode) {
                    val parameter = GoDependencyValue.Parameter(symbol.idx)
                    parameter.localPath = path
                    dependencies.add(parameter)
                } else {
                    constantValues.add(targetValue1)
                    constantValues.add(targetValue2)
                    constantValues.add(GoConstantValue.Unknown)
                }
            }
        }
    } else {
        // Only one side is allowed. Membership of the first interpreter value picks target 1;
        // anything else picks target 2. For example, a call return restricted to {Bool(true)}
        // yields [Bool(true)].
        val isSatisfied1 = restriction.contains(constRestriction1)

        when (symbol) {
            is SymbolicExpression.Parameter ->
                if (summaryMode) {
                    constantValues.add(GoConstantValue.Unknown)
                } else if (isSatisfied1) {
                    constantValues.add(targetValue1)
                } else {
                    constantValues.add(targetValue2)
                }
            is SymbolicExpression.Unknown,
            is SymbolicExpression.CallReturnValue,
            is SymbolicExpression.FieldAccess ->
                if (isSatisfied1) {
                    constantValues.add(targetValue1)
                } else {
                    constantValues.add(targetValue2)
                }
        }
    }

    return Pair(constantValues, dependencies)
}

/**
 * Returns the same constant it was given, with its localPath set from paths[origin] when tracing
 * is on.
 */
fun SymbolicValues.createConstant(const: GoConstantValue, origin: SymbolicValue, traceLocalPath: Boolean): GoConstantValue {
    if (traceLocalPath) {
        const.setLocalPath(origin, paths)
    }
    return const
}

/**
 * A missing path only logs a warning; the value keeps whatever localPath it already had.
 */
private fun GoValue.setLocalPath(source: SymbolicValue, paths: Map<SymbolicValue, LocalPath>) {
    val path = paths[source]
    if (path == null) {
        LOG.warn("Path is null for source=$source")
    } else {
        localPath = path
    }
}

private fun translateCall(
    file: GoFile,
    callableFactory: GoCallableIdFactory,
    callRetVal: SymbolicExpression.CallReturnValue,
    symbolicRestrictions: SymbolicRestrictionHandler
): GoDependencyValue.Call? {
    val call = callRetVal.call
    // A call with no resolvable callable id produces no dependency at all.
    val id = callableFactory.fromSymbolicCall(call, file) ?: return null

    // Collects a restriction for every return slot of the call, not only the one this value reads.
    // For example, with returnArity 2 and idx 1, the dependency holds two restrictions and index
    // 1.
    val restrictions = (0 until call.returnArity).map {
        symbolicRestrictions.getRestriction(SymbolicExpression.CallReturnValue(it, call)).toValueRestriction()
    }

    return GoDependencyValue.Call(id, call.range, callRetVal.idx, restrictions)
}

/**
 * Maps interpreter restrictions one-to-one onto summary restrictions; Invalidated has no concrete
 * meaning and becomes UNKNOWN.
 */
fun Restriction.toValueRestriction(): GoValueRestriction = when (this) {
    is Restriction.Nilness -> if (nil) GoValueRestriction.IS_NIL else GoValueRestriction.IS_NOT_NIL
    is Restriction.Bool -> if (bool) GoValueRestriction.IS_TRUE else GoValueRestriction.IS_FALSE
    is Restriction.NotRestricted -> GoValueRestriction.NOT_RESTRICTED
    is Restriction.Invalidated -> GoValueRestriction.UNKNOWN
}

/**
 * Produces one GoParameterSummary per declared parameter of func, keyed by its index. Each summary
 * combines the parameter's local nilability with the calls that receive it as an argument.
 */
fun ParametersNilability.toFunctionParametersSummary(
    func: IrFunctionDecl,
    file: GoFile,
    traceLocalPath: Boolean
): GoFunctionParametersSummary {
    val destination = mutableMapOf<Int, GoParameterSummary>()
    for (idx in func.parameters.indices) {
        var interpreterLocalNilability = getParameterLocalNilability(idx)
        // A missing local nilability is logged and replaced by Unknown, so the !! uses below
        // cannot fail on it.
        if (interpreterLocalNilability == null) {
            LOG.warn("Cannot get local nilability for parameter $idx of function ${func.name}")
            interpreterLocalNilability = ParameterLocalNilability.Unknown
        }

        val dependencies: MutableSet<GoParameterDependency> = mutableSetOf()

        for (dependency in getParameterNilabilityDependencies(idx)) {
            val (callDependency, argumentIdx, localPath) = dependency
            // The call expression is recovered from the file by the text range stored in the
            // dependency, so that range must match the call's offsets in this file.
            val callExpr = PsiTreeUtil.findElementOfClassAtRange(
                file,
                callDependency.range.startOffset,
                callDependency.range.endOffset,
                GoCallExpr::class.java
            )
            val declaration = GoPsiImplUtil.resolveCall(callExpr)

            // An unresolvable call weakens the parameter's nilability by merging Unknown and
            // records no dependency.
            if (callExpr == null || declaration == null) {
                LOG.warn("Cannot find or resolve call dependency for parameter $idx in function ${func.name}")
                interpreterLocalNilability = interpreterLocalNilability!!.merge(ParameterLocalNilability.Unknown)
                continue
            }

            when (declaration) {
                is GoFunctionOrMethodDeclaration -> {
                    // This uses the singleton factory rather than an injected one; a null id
                    // likewise merges Unknown and skips the dependency.
                    val id = GoCallableIdFactory.getInstance().fromSymbolicCall(callDependency, file)
                    if (id == null) {
                        LOG.warn("Cannot convert all dependencies for parameter $idx of function ${func.name} due to function id")
                        interpreterLocalNilability = interpreterLocalNilability!!.merge(ParameterLocalNilability.Unknown)
                        continue
                    }

                    val parameterDependency = GoParameterDependency(
                        id,
                        argumentIdx,
                        callDependency.prettyName
                    )

                    // When tracing, a missing local path or argument element skips this call, so
                    // the dependency is not added even though its id was built.
                    if (traceLocalPath) {
                        if (localPath == null) {
                            LOG.warn("Cannot get local path for parameter $idx of function ${func.name}")
                            continue
                        }
                        // The method flag is passed with argumentIdx so that getArgumentElement
                        // can locate the argument for method calls.
                        val argumentElement = callExpr.getArgumentElement(
                            declaration is GoMethodDeclaration,
                            argumentIdx
                        )
                        if (argumentElement == null) {
                            LOG.warn("Cannot get argument element for parameter $argumentIdx of call ${callExpr.expression}")
                            continue
                        }
                        // Extends the recorded path with a step linking the argument's text range
                        // to the called expression's range.
                        parameterDependency.localPath = (
                            localPath.addStep(
                                LocalStep.ArgumentPassing(
                                    argumentElement.textRange,
                                    callExpr.expression.textRange
                                )
                            )
                        )
                    }

                    dependencies.add(parameterDependency)
                }

                is GoMethodSpec -> {
                    // A GoMethodSpec target only merges Unknown into the nilability and adds no
                    // dependency.
                    interpreterLocalNilability = interpreterLocalNilability!!.merge(ParameterLocalNilability.Unknown)
                }

                else -> {
                    // Other declaration kinds are logged and skipped without changing the
                    // nilability.
                    LOG.warn("Unknown type of call dependency for parameter $idx of function ${func.name}")
                    continue
                }
            }
        }

        // Built from the nilability after all Unknown merges made in the loop above.
        val summaryLocalNilability = GoParameterLocal(interpreterLocalNilability!!.nilability)
        if (traceLocalPath) {
            // Only a NotNil result carries a path, extended with a step built from its
            // dereference; every other case stores null.
            val path =
                if (interpreterLocalNilability is ParameterLocalNilability.NotNil) {
                    interpreterLocalNilability.localPath?.addStep(createDereferenceStep(interpreterLocalNilability.dereference))
                } else null

            summaryLocalNilability.localPath = path
        }

        destination[idx] = GoParameterSummary(
            summaryLocalNilability,
            dependencies
        )
    }
    return GoFunctionParametersSummary(destination)
}
