/*
 * Wraps a generic Go PSI element together with a GoSubstitution and the element where the
 * instantiation happened, so that subclasses can show the element with its type parameters
 * replaced. Subclasses build their instantiated children through the protected helpers, which
 * either hand back `lazy` delegates or look type references up in `substitution.refs`. For each
 * child, the companion `create` computes a narrower substitution with `calcSubstitution` and
 * checks it with `isSelfRecursiveInstantiation`. It then calls the given constructor on the
 * unwrapped element and the unwrapped context, so wrappers do not nest. A substitution whose
 * parameters depend on each other in a cycle is replaced by the `GoSelfRecursiveSubstitution`
 * marker, and expansion stops there.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeParametersOwner
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.applySubstitution
import com.selradex.psi.impl.generics.realChildren
import com.selradex.psi.impl.generics.traverseSafe
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.psi.impl.generics.GoTypeArgument
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.light.LightElement
import kotlin.jvm.JvmStatic

/**
 * Lazy annotator for generic elements.
 *
 * Suppose you have following generic function:
 * ```go
 * func List[T interface{}](x []T)
 * ```
 *
 * You would like to calculate it for some `List[string]`:
 * ```go
 * func List(x []string)
 * ```
 *
 * A potential problem that functions and structs in go can be recursive:
 * ```go
 * func List[T interface{}]() []List[T]
 * ```
 *
 * In order to calculate its substitution with `T = string`, one should calculate substitution of `List`
 * inside its body, which will lead to an overflow.
 *
 * So, we decided to annotate types in bodies lazily.
 *
 * @param generic an annotated element (may be generic)
 * @param substitution substitution applied in instantiation process
 * @param instantiationContext an element context in which instantiation was performed
 */
abstract class GoInstantiatedElement<T : PsiElement>(val generic: T,
                                                     val substitution: GoSubstitution,
                                                     val instantiationContext: PsiElement) :
  LightElement(generic.manager, generic.language) {

  /**
   * A light element has no source of its own, so navigation is sent to the wrapped generic
   * element.
   */
  init {
    navigationElement = generic
  }

  override fun toString(): String = "{${generic.text}, $substitution}"

  override fun getText(): String = generic.text

  /**
   * Context and containing file come from the instantiation site, not from the generic's
   * declaration, so tree walks that start at this wrapper continue where the instantiation was
   * performed.
   */
  override fun getContext(): PsiElement = instantiationContext

  override fun getContainingFile(): PsiFile = instantiationContext.containingFile

  /**
   * Identity is the triple of generic, substitution and context, and the `javaClass` check keeps
   * wrappers of different subclasses around the same generic unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as GoInstantiatedElement<*>

    if (generic != other.generic) return false
    if (substitution != other.substitution) return false
    if (instantiationContext != other.instantiationContext) return false

    return true
  }

  /**
   * Combines the same three fields that `equals` compares, so equal wrappers hash equally.
   */
  override fun hashCode(): Int {
    var result = substitution.hashCode()
    result = 31 * result + instantiationContext.hashCode()
    result = 31 * result + generic.hashCode()
    return result
  }

  // Helper functions.

  protected fun instantiated(type: GoType) = instantiated(type, GoInstantiatedTypeFactory::create)

  /**
   * Returns a lazy delegate that passes null through and, under the self-recursive marker, yields
   * the type unchanged instead of wrapping it again.
   */
  @JvmName("maybeInstantiated")
  protected fun maybeInstantiated(type: GoType?) = maybeInstantiated(type, GoInstantiatedTypeFactory::create)

  /**
   * Construction is deferred until first access, which stops the endless expansion of recursive
   * declarations that the class documentation describes.
   */
  protected fun <T : PsiElement> instantiated(element: T, constructor: (T, GoSubstitution, PsiElement) -> T) =
    lazy { constructor(element, substitution, instantiationContext) }

  /**
   * The three `maybeInstantiated` overloads share one JVM name, which works only because their
   * parameter types differ on the JVM.
   */
  @JvmName("maybeInstantiated")
  protected fun <T : PsiElement> maybeInstantiated(element: T?, constructor: (T, GoSubstitution, PsiElement) -> T) =
    lazy { if (element != null && substitution !is GoSelfRecursiveSubstitution) constructor(element, substitution, instantiationContext) else element }

  /**
   * The whole list is mapped on first access, and `toMutableList` returns a new list that does not
   * alias `elements`.
   */
  protected fun <T : PsiElement> instantiated(elements: List<T>, constructor: (T, GoSubstitution, PsiElement) -> T) =
    lazy { elements.map { constructor(it, substitution, instantiationContext) }.toMutableList() }

  /**
   * Not lazy, since it is only a map lookup. When `refs` maps a reference to `T` to the argument
   * `string`, it returns the type reference expression of `string`. It falls back to `typeRef`
   * itself when there is no entry or the argument's type has no reference expression.
   */
  @JvmName("maybeInstantiated")
  protected fun maybeInstantiated(typeRef: GoTypeReferenceExpression?) =
    if (typeRef == null || substitution is GoSelfRecursiveSubstitution) typeRef
    else substitution.refs[typeRef]?.type?.typeReferenceExpression ?: typeRef

  /**
   * Same lookup without the null and self-recursive checks, so it is applied even under the marker
   * substitution.
   */
  protected fun instantiated(typeRef: GoTypeReferenceExpression) =
    substitution.refs[typeRef]?.type?.typeReferenceExpression ?: typeRef

  // The same helpers called on the element they instantiate: `generic.type.instantiated()`.
  @JvmName("instantiatedType")
  protected fun GoType.instantiated() = instantiated(this)

  /**
   * The explicit JVM names are needed because each extension compiles to the same signature as the
   * regular helper it delegates to.
   */
  @JvmName("maybeInstantiatedType")
  protected fun GoType?.maybeInstantiated() = maybeInstantiated(this)

  @JvmName("maybeInstantiatedElement")
  protected fun <T : PsiElement> T?.maybeInstantiated(constructor: (T, GoSubstitution, PsiElement) -> T) = maybeInstantiated(this, constructor)

  @JvmName("instantiatedList")
  protected fun <T : PsiElement> List<T>.instantiated(constructor: (T, GoSubstitution, PsiElement) -> T) = instantiated(this, constructor)

  @JvmName("maybeInstantiatedTypeRef")
  protected fun GoTypeReferenceExpression?.maybeInstantiated() = maybeInstantiated(this)

  /**
   * Static helpers shared by all wrappers. `create` is the entry point, and the other functions
   * compute, check and unwrap substitutions.
   */
  companion object {
    // The helpers below called on the element, as the wrappers' factories do inside `with(GoInstantiatedElement)`.
    @JvmName("elementRefersToTypeParameters")
    fun PsiElement.refersToTypeParameters(context: PsiElement): Boolean = refersToTypeParameters(this, context)

    @JvmName("unwrapInstantiatedReceiver")
    inline fun <reified T : PsiElement> T.unwrapInstantiatedElement(): T = unwrapInstantiatedElement(this)

    @JvmName("unwrapReceiverRecursively")
    fun PsiElement.unwrapInstantiationRecursively(): PsiElement = unwrapInstantiationRecursively(this)

    @JvmName("calcReceiverSubstitution")
    fun PsiElement.calcSubstitution(paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>, context: PsiElement): GoSubstitution? =
      calcSubstitution(this, paramsSubst, context)

    @JvmName("isSelfRecursive")
    fun GoSubstitution.isSelfRecursiveInstantiation(): Boolean = isSelfRecursiveInstantiation(this)

    // Property spelling of the same cycle check as the extension function above.
    val GoSubstitution.isSelfRecursiveInstantiation: Boolean
      @JvmName("getSelfRecursive") get() = isSelfRecursiveInstantiation(this)

    @JvmStatic
    inline fun <reified T : PsiElement> create(element: T,
                                                         substitution: GoSubstitution,
                                                         context: PsiElement,
                                                         constructor: (T, GoSubstitution, PsiElement) -> T): T {
      // Under the marker, no new substitution is computed. Elements that mention a type parameter
      // of the context are wrapped again with the marker so they stay flagged, and all other
      // elements are returned as they are.
      if (substitution is GoSelfRecursiveSubstitution) {
        return if (refersToTypeParameters(element, context)) {
          constructor(unwrapInstantiatedElement(element), GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
        } else {
          element
        }
      }

      // A null result means the substitution does not touch this element, so no wrapper is
      // created.
      val newSubstitution = calcSubstitution(element, substitution.params, context) ?: return element
      return when {
        // A cyclic dependency between the new parameters would expand forever, so the marker is
        // used in place of the computed substitution.
        isSelfRecursiveInstantiation(newSubstitution) -> {
          constructor(unwrapInstantiatedElement(element), GoSelfRecursiveSubstitution, unwrapInstantiationRecursively(context))
        }
        else -> {
          // Unwrapping the element one level and the context fully keeps each wrapper directly on
          // top of the generic PSI.
          constructor(unwrapInstantiatedElement(element), newSubstitution, unwrapInstantiationRecursively(context))
        }
      }
    }

    // True as soon as any `GoType` found under `element` is a type parameter as seen from
    // `context`.
    fun refersToTypeParameters(element: PsiElement, context: PsiElement): Boolean =
      element.traverseSafe().filterIsInstance<GoType>().any { GoTypeUtil.isTypeParameter(it, context) }

    @JvmStatic
    @JvmName("maybeUnwrapInstantiatedElement")
    inline fun <reified T : PsiElement> maybeUnwrapInstantiatedElement(element: T?): T? =
      element?.let { unwrapInstantiatedElement(element) }

    // Removes one level of wrapping only. With assertions disabled, a mismatching generic still
    // fails at the reified cast with a ClassCastException.
    inline fun <reified T : PsiElement> unwrapInstantiatedElement(element: T): T {
      val genericElement = if (element is GoInstantiatedElement<*>) {
        val unwrappedGeneric = element.generic
        assert(unwrappedGeneric is T) {
          "Instantiated element is expected to wrap ${T::class.simpleName}, but it wraps ${unwrappedGeneric::class.simpleName}"
        }
        unwrappedGeneric as T
      }
      else element
      return genericElement
    }

    // The cases are tried in order and the first match wins: an already instantiated element,
    // references inside the element, type parameters declared by the element, then references in
    // its sibling type. Null means no case applied.
    fun calcSubstitution(element: PsiElement, paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>, context: PsiElement): GoSubstitution? {
      // For an element that is already instantiated, the new parameters are pushed into its
      // existing arguments. With existing `{U -> []T}` and new `{T -> string}`, the update is `{U
      // -> []string}`. Later maps win in the `+` chain, so the result is `{T -> string, U ->
      // []string}` with the old refs kept.
      if (element is GoInstantiatedElement<*>) {
        val existingParamsSubst = element.substitution.params
        val updatedParamsSubst = applySubstitutionToParams(existingParamsSubst, paramsSubst, context)
        return if (updatedParamsSubst.isNotEmpty()) {
          GoSubstitution(paramsSubst + existingParamsSubst + updatedParamsSubst, element.substitution.refs)
        } else null
      }

      // Covers type references inside the element that resolve to parameters in `paramsSubst`.
      val refs = applySubstitution(element, paramsSubst)
      if (refs.isNotEmpty()) {
        return GoSubstitution(paramsSubst, refs)
      }

      // The element has no affected references but owns a signature or type parameters that are
      // substituted, so only the parameter map is carried.
      if (affectsTypeParametersOwner(element, paramsSubst)) {
        return GoSubstitution(paramsSubst, emptyMap())
      }

      // Last resort: the references are taken from the type returned by `findSiblingType`.
      val siblingTypeRefs = applySubstitutionToSiblingType(element, paramsSubst)
      if (siblingTypeRefs.isNotEmpty()) {
        return GoSubstitution(paramsSubst, siblingTypeRefs)
      }

      return null
    }

    // Returns only the entries whose type changed under the new parameters, judged by
    // `GoTypeUtil.identical`. An empty result tells `calcSubstitution` that the new parameters
    // change nothing.
    private fun applySubstitutionToParams(existingParamsSubst: Map<GoTypeParamDefinition, GoTypeArgument>,
                                          newParamsSubst: Map<GoTypeParamDefinition, GoTypeArgument>,
                                          context: PsiElement): Map<GoTypeParamDefinition, GoTypeArgument> {
      val updatedParamsSubst = mutableMapOf<GoTypeParamDefinition, GoTypeArgument>()
      for ((p, arg) in existingParamsSubst) {
        val t = arg.type
        val updatedType = GoInstantiatedTypeFactory.create(t, newParamsSubst, context)
        if (!GoTypeUtil.identical(t, updatedType, context)) {
          updatedParamsSubst[p] = GoTypeArgument.Type(updatedType)
        }
      }
      return updatedParamsSubst
    }

    // A signature owner with a signature is judged by that signature alone, and its own type
    // parameters are not consulted. Otherwise the element's type parameter definitions are checked
    // against the map, and anything else gives false.
    private fun affectsTypeParametersOwner(element: PsiElement, paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>): Boolean =
      (element as? GoSignatureOwner)?.signature?.let { affectsTypeParametersOwner(it, paramsSubst) } ?:
        (element as? GoTypeParametersOwner)?.typeParameters?.let(GoPsiImplUtil::getTypeParamDefinitions)?.any { paramsSubst.containsKey(it) } ?:
        false

    private fun applySubstitutionToSiblingType(element: PsiElement,
                                               paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>): Map<GoTypeReferenceExpression, GoTypeArgument> =
      (element as? GoNamedElement)?.findSiblingType()?.let { applySubstitution(it, paramsSubst) } ?: emptyMap()

    // Builds a graph from each parameter to the substituted parameters found in its argument's
    // leaves, then repeatedly removes parameters with no remaining dependencies. `{T -> string, U
    // -> []T}` empties the map in two rounds and gives false. In `{T -> List[T]}`, T depends on
    // itself, is never removed, and gives true.
    fun isSelfRecursiveInstantiation(substitution: GoSubstitution): Boolean {
      val paramsToDependencies = mutableMapOf<GoTypeParamDefinition, MutableSet<GoTypeParamDefinition>>()
      for ((p, arg) in substitution.params) {
        val dependencies = mutableSetOf<GoTypeParamDefinition>()
        for (leaf in collectLeaves(arg)) {
          collectTypeParameters(leaf, substitution).forEach { dependencies.add(it) }
        }
        paramsToDependencies[p] = dependencies
      }

      var paramsWithoutDependencies = removeParamsWithoutDependencies(paramsToDependencies)
      while (paramsWithoutDependencies.isNotEmpty()) {
        for (params in paramsToDependencies.values) {
          params.removeAll(paramsWithoutDependencies)
        }
        paramsWithoutDependencies = removeParamsWithoutDependencies(paramsToDependencies)
      }

      return paramsToDependencies.isNotEmpty()
    }

    // Walks arguments last in, first out. Light types are replaced by their real `GoType`
    // children, and instantiated types are replaced by the arguments in their refs. Every other
    // type is a leaf, so parameters hidden inside nested instantiations are still reached.
    fun collectLeaves(typeArgument: GoTypeArgument): HashSet<GoType> {
      val typeArguments = ArrayDeque<GoTypeArgument>()
      typeArguments.addFirst(typeArgument)

      val leaves = hashSetOf<GoType>()
      while (typeArguments.isNotEmpty()) {
        val t = typeArguments.removeFirst().type
        val currentTypes = if (t is GoLightType<*>) t.realChildren.filterIsInstance<GoType>() else listOf(t)
        for (type in currentTypes) {
          if (type is GoInstantiatedType<*>) {
            for (typeArg in type.substitution.refs.values) {
              typeArguments.addFirst(typeArg)
            }
          } else {
            leaves.add(type)
          }
        }
      }
      return leaves
    }

    // `filterValues` builds a separate map, so its key set is not a live view and can be removed
    // from the original keys. The removed set is returned so the caller can strip it from the
    // remaining dependency sets.
    private fun removeParamsWithoutDependencies(paramsToDependencies: MutableMap<GoTypeParamDefinition, MutableSet<GoTypeParamDefinition>>):
      Set<GoTypeParamDefinition> {
      val paramsWithoutDependencies =
        paramsToDependencies.filterValues { it.isEmpty() }.keys
      paramsToDependencies.keys.removeAll(paramsWithoutDependencies)
      return paramsWithoutDependencies
    }

    /**
     * Collects all type parameters that occur in substitution.
     */
    fun collectTypeParameters(element: PsiElement, substitution: GoSubstitution): Set<GoTypeParamDefinition> {
      // Must run on plain PSI, because it resolves every type reference under `element` and keeps
      // only those that resolve to parameters of this substitution.
      assert(element !is GoInstantiatedElement<*>)
      return element.traverseSafe()
        .mapNotNull { (it as? GoTypeReferenceExpression)?.resolve() as? GoTypeParamDefinition }
        .filter { it in substitution.params }
        .toSet()
    }

    /**
     * Cuts off substitution chain.
     */
    fun unwrapInstantiationRecursively(element: PsiElement): PsiElement =
      if (element is GoInstantiatedElement<*>) unwrapInstantiationRecursively(element.generic) else element
  }
}
