package com.selradex.psi.impl.generics

import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParameter
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.GoTypeSpec
import com.selradex.psi.impl.GoLightType.LightUntypedBoolType
import com.selradex.psi.impl.GoLightType.LightUntypedComplexType
import com.selradex.psi.impl.GoLightType.LightUntypedFloatType
import com.selradex.psi.impl.GoLightType.LightUntypedNumericType
import com.selradex.psi.impl.GoLightType.LightUntypedRuneType
import com.selradex.psi.impl.GoLightType.LightUntypedStringType
import com.selradex.psi.impl.GoLightType.LightUntypedType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.selradex.psi.impl.typesCompatibility.GoTypesCompatible
import com.selradex.sdk.GoSdkUtil
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState

private const val REMOVE_RENAMED_PARAMETERS_MAX_DEPTH: Int = 1000
private const val SUBSTITUTIONS_THRESHOLD: Int = 1_000

/**
 * Returns true if reverse type inference is supported in the SDK version.
 */
fun isReverseTypeInferenceEnabled(context: PsiElement): Boolean =
  GoSdkUtil.featureSupported(context, true) { it.supportsReverseTypeInference() } == GoSdkUtil.FeatureSupported.YES

/**
 * Performs the type inference on function call with type [parameters] [arguments] and [substitution]
 *
 * @param typeParameters type parameters of the callee (generic) function or method
 * @param substitution type arguments which were specified explicitly at function call site
 * @param parameters parameter types of the callee (generic) function or method
 * @param arguments argument types for the call
 * @param reverseTypeInference if true, argument types are instantiated as well and used for reverse type inference
 *
 * @return the type inference result containing the mapping from type parameters to the inferred type arguments and a boolean flag
 * indicating whether all function call type parameters were inferred
 */
fun runFunctionCallTypeInference(typeParameters: List<GoTypeParamDefinition>,
                                 substitution: Map<GoTypeParamDefinition, GoTypeArgument>,
                                 parameters: List<GoType>,
                                 arguments: List<GoType?>,
                                 state: ResolveState?,
                                 reverseTypeInference: Boolean): GoTypeInferenceResult {
  if (typeParameters.isEmpty()) return GoTypeInferenceResult(emptyMap(), true)
  // When every type parameter already has an explicit argument there is nothing to infer; the
  // explicit map is returned unchanged and marked as fully inferred.
  if (typeParameters.size == substitution.size) return GoTypeInferenceResult(substitution, true)

  // Renames type parameters for all parameters and arguments, so the same type parameters defined 
  // in different generic types won't influence the inference process:
  //
  // func Map[S, T any](s []S, c func(S) T) []T
  // func main() {
  //     var i []int
  //     r := Map(i, func(x int) string { return strconv.Itoa(x) })
  // }
  //
  // When applying a function argument type to a lambda parameter the compiler will derive the type
  // func (int) string |= func(S) T. In order for the inference to work the compiler must be able to figure
  // out that S is a type variable being inferred, rather than the being type parameter of the generic function.
  val renamedTypeParameters = renameTypeParameters(typeParameters)

  // Parameters whose instantiation yields null are dropped, so later zipping with arguments pairs
  // by position only over the remaining ones.
  val instantiatedParameters = instantiateTypes(parameters, substitution, renamedTypeParameters, state)
    .filterNotNull()
  // Arguments are instantiated only in reverse mode, where a generic function value passed as an
  // argument must carry the renamed parameters too; otherwise they are unified as given.
  val instantiatedArguments = if (reverseTypeInference) instantiateTypes(arguments, substitution, renamedTypeParameters, state) else arguments
  // Seeds the unifier with explicit type arguments, keyed by the renamed parameter so they match
  // the renamed types produced above.
  val initialSubstitutionMap: Map<GoTypeParameter, GoType> = renamedTypeParameters.mapNotNull { 
    if (substitution[it.typeParamDefinition] != null) it to substitution[it.typeParamDefinition]!!.type else null 
  }.toMap()
  
  return infer(
    renamedTypeParameters,
    initialSubstitutionMap,
    instantiatedParameters, 
    instantiatedArguments, 
    state, 
    reverseTypeInference
  ).let { 
    // Explicitly given type arguments are added last, so on a key clash they override the inferred
    // value for the same parameter.
    GoTypeInferenceResult(it.substitution + substitution, it.ok) 
  }
}

/**
 * Performs the type inference on function call with type [parameters] [arguments] and [typeArguments]
 *
 * @param typeParameters type parameters of the callee (generic) function or method
 * @param typeArguments type arguments which were specified explicitly at function call site
 * @param parameters parameter types of the callee (generic) function or method
 * @param arguments argument types for the call
 * @param reverseTypeInference if true, argument types are instantiated as well and used for reverse type inference
 *
 * @return the type inference result containing the mapping from type parameters to the inferred type arguments and a boolean flag
 * indicating whether all function call type parameters were inferred
 */
fun runFunctionCallTypeInference(typeParameters: List<GoTypeParamDefinition>,
                                 typeArguments: List<GoTypeArgument>,
                                 parameters: List<GoType>,
                                 arguments: List<GoType?>,
                                 state: ResolveState?,
                                 reverseTypeInference: Boolean): GoTypeInferenceResult {
  
  return runFunctionCallTypeInference(
    typeParameters,
    typeParameters.zip(typeArguments).toMap(),
    parameters,
    arguments,
    state, 
    reverseTypeInference
  )
}

/**
 * Every renamed parameter shares one map from original definition to its renamed counterpart, so
 * any of them can rebuild the full renaming.
 */
private fun renameTypeParameters(typeParameters: List<GoTypeParamDefinition>): List<RenamedTypeParameter> {
  val renamedTypeParameters = typeParameters.map { RenamedTypeParameter(it) }
  val renamedTypeParametersSubstitutionMap = renamedTypeParameters.asSequence().map {
    it.typeParamDefinition to GoTypeArgument.Type(it)
  }.toMap()

  renamedTypeParameters.forEach {
    it.renamedTypeParametersSubstitutionMap = renamedTypeParametersSubstitutionMap
  }

  return renamedTypeParameters
}

private fun instantiateTypes(parameters: List<GoType?>,
                             substitution: Map<GoTypeParamDefinition, GoTypeArgument>,
                             renamedTypeParameters: List<RenamedTypeParameter>,
                             state: ResolveState?) =
  parameters.map { parameter ->
    parameter?.let {
      // Explicit substitution is added after the renaming map, so an explicitly supplied argument
      // replaces the renamed placeholder for that parameter. first() assumes a non-empty list,
      // which holds because the empty case returns early.
      val renamedSubstitution = renamedTypeParameters
                                  .first()
                                  .renamedTypeParametersSubstitutionMap
                                  .toMap(LinkedHashMap()) + substitution
      GoInstantiatedTypeFactory.create(
        type = parameter,
        paramsSubst = renamedSubstitution,
        context = GoPsiImplUtil.getContextElement(state) ?: parameter
      )
    }
  }

private fun convertSubstitution(substitution: Map<GoTypeParameter, GoType>): Map<GoTypeParamDefinition, GoTypeArgument> =
  substitution
    .map { (k, v) ->
      val key = k.typeParamDefinition
      // If stripping renamed parameters exceeds the depth limit and returns null, the original
      // type is kept.
      val value = removeRenamedParameters(v) ?: v
      key to GoTypeArgument.Type(value)
    }.toMap()

/**
 * Returns null once depth passes REMOVE_RENAMED_PARAMETERS_MAX_DEPTH, so callers must fall back to
 * the unmodified type.
 */
private fun removeRenamedParameters(type: GoType?, depth: Int = 0): GoType? {
  // Prevent infinite recursion. 
  if (depth > REMOVE_RENAMED_PARAMETERS_MAX_DEPTH) return null

  return if (type is GoInstantiatedType<*>) {
    val substitution = mutableMapOf<GoTypeParamDefinition, GoTypeArgument>()
    type.substitution.params.forEach { (k, v) ->
      val vv = v.type
      if (vv is RenamedTypeParameter) {
        // If the type argument is the same as this renamed parameter in the substitution - 
        // finish substitution processing as types are the same.
        // If not replace the renamed type by the original parameter so other instantiated types will
        // reference the original type.
        if (vv.typeParamDefinition != k) {
          // The renamed parameter is swapped for the original type parameter of its definition; a
          // mapping of a parameter onto its own renamed form is dropped.
          substitution[k] = GoTypeArgument.Type(vv.typeParamDefinition.typeParameter!!)
        }
      }
      else {
        val typeParamSubst = removeRenamedParameters(vv, depth+1)
        // A nested argument that hit the depth limit is left out of the rebuilt substitution
        // rather than copied in partially.
        if (typeParamSubst != null) {
          substitution[k] = GoTypeArgument.Type(typeParamSubst)
        }
      }
    }
    GoInstantiatedTypeFactory.create(type.generic, substitution, type.instantiationContext)
  }
  else {
    type
  }
}

private fun infer(typeParameters: List<GoTypeParameter>,
                  initialSubstitution: Map<GoTypeParameter, GoType>,
                  parameters: List<GoType>,
                  arguments: List<GoType?>,
                  state: ResolveState?,
                  reverseTypeInference: Boolean): GoTypeInferenceResult {
  val unifier = Unifier(typeParameters, initialSubstitution, state)
  // zip truncates to the shorter list, so extra arguments (or extra parameters) are ignored during
  // unification.
  val types = parameters.zip(arguments)

  // The function below is the only one function in the unification algorithm which use 
  // reverse type inference.
  // The other steps (constraint unification, untyped constants inference, substitution simplification)
  // are the same in legacy or semi-reverse type inference mode.
  types
    .filter { (p, a) -> a != null && a !is LightUntypedType && (
            p.isParametrized(typeParameters, initialSubstitution) ||
            reverseTypeInference && a.isGenericFunctionType()) }
    .forEach { (p, a) -> unifier.unify(p, a, reverseTypeInference) }
  // Order matters: direct unification first, then constraint-based inference, then untyped
  // constant defaults, so typed arguments always win over constant defaults.
  if (unifier.allInferred()) {
    return unifier.success()
  }

  // When there are parameters with core types in type set or type arguments were inferred but they do not
  // satisfy their constraints yet, then unify types with core types and check 
  // type arguments satisfy their constraints.
  if (!inferFromConstraints(unifier, state)) {
    return unifier.failure()
  }
  if (unifier.allInferred()) {
    return unifier.success()
  }

  // Only if there are still some type arguments without values then 
  // check if there are some untyped constants in arguments, 
  // choose the maximum type among them and use its default type (int, float64, etc). 
  if (!inferFromUntypedConstants(types, unifier)) {
    return unifier.failure()
  }

  simplify(unifier)

  if (unifier.allInferred()) {
    return unifier.success()
  }
  return unifier.failure()
}

private fun inferFromConstraints(unifier: Unifier, state: ResolveState?): Boolean {
  // The result is captured before the loop, and reapplied after it, so assignments made while
  // checking constraints (for example the underlying type for a tilde term) are overwritten by the
  // earlier inferred values.
  val inferred = unifier.getResult()
  for (typeParam in unifier.typeParameters) {
    val coreTerm = typeParam.coreTerm(state)
    if (coreTerm != null) {
      val known = unifier.get(typeParam)
      if (known != null) {
        // type param has an inferred type t
        // if core term has a tilde and t is not a type parameter, 
        // then set the type param to the underlying type of t 
        if (coreTerm.hasTilde && !GoTypeUtil.isTypeParameter(known, GoPsiImplUtil.getContextElement(state))) {
           // For a term like ~int and an inferred named type MyInt, the parameter is unified using
           // int, the underlying type.
           unifier.set(typeParam, known.getUnderlyingType(state))
        }
        // unify the type param (or its inferred type if any) and the core type
        if (!unifier.unify(typeParam, coreTerm.type, true)) {
           return false
        }
      }
      else {
        // type param not inferred yet
        // if the type set has a single term without "~", then unify the type param and the core type
        if (coreTerm.single && !coreTerm.hasTilde) {
           if (!unifier.unify(typeParam, coreTerm.type, true)) {
             return false
           }
        }
      }
    }
    else if (unifier.contains(typeParam)) {
      // type param has no core term but has an inferred type,
      // so check if it satisfies type parameter's constraints
      val constraintInterface = typeParam.getUnderlyingType(state)
      // Safe because contains() was checked just above.
      val typeArgument = unifier.get(typeParam)!!
      val context = GoPsiImplUtil.getContextElement(state)
      if (
        GoTypeUtil.checkImplementsInterface(constraintInterface, typeArgument, false, context) { l, r -> 
          GoTypeUtil.sameSignatures(l, r) { ll, rr ->
            unifier.unify(ll, rr, true)
          } 
        } !is GoTypesCompatible) 
      {
        return false
      }
    }
  }

  inferred.forEach { (k, v) ->
    unifier.set(k, v)
  }

  return true
}

private fun inferFromUntypedConstants(types: List<Pair<GoType, GoType?>>, unifier: Unifier): Boolean {
  // check if there are some untyped arguments (constants)
  // and calculate maximum type for them so they can be used for inference
  val maxUntyped = mutableMapOf<GoTypeParameter, LightUntypedType>()
  for ((p, a) in types) {
    // Only untyped arguments whose parameter is directly a still-uninferred type parameter take
    // part; untyped constants inside composite parameter types are ignored.
    if (a is LightUntypedType && p is GoTypeParameter && unifier.get(p) == null) {
      // Returning null from compute removes the entry, and the elvis then fails inference; for
      // example an untyped string and an untyped bool for the same parameter have no common
      // maximum.
      maxUntyped.compute(p) { _, maxType ->
        if (maxType == null) {
          a
        }
        else {
          maxUntypedType(a, maxType)
        }
      } ?: return false
    }
  }

  // set the default type of the maximum untyped type for each type parameter
  for ((k, v) in maxUntyped) {
    val defaultType = v.defaultType
    // An untyped kind without a default type cannot fix the parameter, so inference fails.
    if (defaultType == null) {
      return false
    }
    unifier.set(k, defaultType)
  }
  return true
}

// The loop below implements substitution simplification.
//
// A substitution may consist of types that are indirectly recursive:
//     * ST_1 {
//         Elem: ST_2[ST_1]
//       }
//     * ST_2[P0] {
//         Elem: ST_1
//       }
//
// Infinite recursion is prevented in removeRenamedParameters by a depth limit,
// so the resulting substitution may still be indirectly recursive.
//
// To deal with this the substitution simplification algorithm does the following:
//   * apply substitution on itself
//   * replace renamed parameters in the resulting types by the original type parameters
//   * repeat simplification steps at most SUBSTITUTIONS_THRESHOLD times 
private fun simplify(unifier: Unifier) {
  // Keeps track of substitutions to replace in each iteration. 
  val instantiated = mutableMapOf<GoTypeParameter, GoType>()
  // Each pass applies the previous pass's changes, then re-instantiates every result with the
  // whole current substitution, and stops once nothing changes.
  var i = 0
  do {
    // Increment the counter to break the possible infinite loop
    i++
    
    for ((tp, t) in instantiated) {
      unifier.set(tp, t)
    }
    instantiated.clear()
    for ((tp, t) in unifier.getResult()) {
      // Replace RenamedTypeParameter 's new instances by the original type parameters to 
      // allow processing nested substitutions.
      val instantiatedType = GoInstantiatedTypeFactory.create(
        type = removeRenamedParameters(t) ?: t, 
        paramsSubst = convertSubstitution(unifier.getResult()),
        context = t
      )
      // Only types that actually changed are recorded, so an empty map means a fixed point was
      // reached.
      if (!GoTypeUtil.identical(t, instantiatedType, t)) {
        instantiated[tp] = instantiatedType
      }
    }
  } while (instantiated.isNotEmpty() && i < SUBSTITUTIONS_THRESHOLD)

  // Reaching the threshold is treated as a runaway loop and raises an exception instead of
  // returning a partial substitution; ending exactly at the limit with no pending changes also
  // throws.
  if (i == SUBSTITUTIONS_THRESHOLD) throw IllegalStateException(
    "Too many substitutions during constraint type inference are detected (possible infinite loop)"
  )
}

private fun GoType.isParametrized(typeParameters: List<GoTypeParameter>, substitution: Map<GoTypeParameter, GoType>): Boolean {
  val resolved = substitution[this]
  // An already bound parameter counts as parametrized only if its bound type still is, following
  // chains of bindings.
  if (resolved != null) return resolved.isParametrized(typeParameters, substitution)

  return when {
    this is GoTypeParameter && typeParameters.contains(this) -> true
    // An instantiated type is parametrized when any type parameter referenced in its generic body
    // maps to a type that is itself parametrized.
    this is GoInstantiatedType<*> -> generic.traverseSafe()
      .any { 
        (it as? GoTypeReferenceExpression)
          ?.resolve()
          ?.let { it as? GoTypeParamDefinition }
          ?.let { typeParamDefinition ->
            this.substitution.params[typeParamDefinition]?.type?.let { it.isParametrized(typeParameters, substitution) }
          }
          ?: false
      }
    else -> false
  }
}

internal fun GoTypeParameter.coreTerm(state: ResolveState?): CoreTerm? {
  val constraintInterface = this.getUnderlyingType(state)
  val typeSet = computeTypeSet(constraintInterface, state)
  // Tilde is true if any term of the set has it, not only the single term.
  val hasTilde = (typeSet as? GoTypeSet.Terms)?.terms?.any { it.hasTilde() } ?: false

  if (typeSet is GoTypeSet.Terms) {
    // A type set with exactly one term yields that term with single set; more terms fall back to
    // the core type with single cleared, and no core type gives null.
    val singleTermType = typeSet.terms.singleOrNull()?.type
    if (singleTermType != null)  return CoreTerm(singleTermType, hasTilde, true)
  }

  // Otherwise use the core type of the type parameter.
  val coreType = GoTypeUtil.getCoreType(this, state)
  return if (coreType != null) CoreTerm(coreType, hasTilde, false) else null
}

internal fun GoNamedElement.isUserDefinedNamedType(context: PsiElement?): Boolean {
  // The predeclared error type counts as user defined even though it is declared with a
  // basic-looking spec; other specs qualify when their type is not basic.
  return this is GoTypeSpec && (this.name == "error" || !GoTypeUtil.isBasicType(this.specType.type, context))
}

internal fun GoNamedElement.hasName(): Boolean {
  return this is GoTypeSpec || this is GoTypeParamDefinition
}

fun identical(r1: GoTypeInferenceResult, r2: GoTypeInferenceResult, context: PsiElement?): Boolean {
  if (r1.ok != r2.ok) return false
  // Equal sizes plus every key of r1 found in r2 means both results cover the same type
  // parameters.
  if (r1.substitution.size != r2.substitution.size) return false
  return r1.substitution.all { (k, v) ->
    val j = r2.substitution[k] ?: return false
    GoTypeUtil.identical(v.type, j.type, true, context)
  }
}

private fun Unifier.success() =
  GoTypeInferenceResult(convertSubstitution(this.getResult()), true)

private fun Unifier.failure() =
  GoTypeInferenceResult(convertSubstitution(this.getResult()), false)

/**
 * Returns the maximum of two untyped types, or null if one cannot decide.
 */
private fun maxUntypedType(left: LightUntypedType, right: LightUntypedType): LightUntypedType? {
  // Order of preference is complex, float, rune, then the remaining numeric kind; for example an
  // untyped 1 and 2.5 give float, so the default becomes float64. Mixed categories such as string
  // and numeric give null.
  return when {
    left == right -> left
    left is LightUntypedStringType && right is LightUntypedStringType -> left
    left is LightUntypedBoolType && right is LightUntypedBoolType -> left
    left is LightUntypedNumericType && right is LightUntypedNumericType -> when {
      left is LightUntypedComplexType -> left
      right is LightUntypedComplexType -> right
      left is LightUntypedFloatType -> left
      right is LightUntypedFloatType -> right
      left is LightUntypedRuneType -> left
      right is LightUntypedRuneType -> right
      else -> left
    }
    else -> null
  }
}
