package com.selradex.psi.impl.generics

import com.selradex.psi.GoArrayOrSliceType
import com.selradex.psi.GoCallExpr
import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoExpression
import com.selradex.psi.GoIndexOrSliceExpr
import com.selradex.psi.GoInterfaceType
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoPointerType
import com.selradex.psi.GoSignature
import com.selradex.psi.GoSpecType
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeList
import com.selradex.psi.GoTypeParamDefinition
import com.selradex.psi.GoTypeReferenceExpression
import com.selradex.psi.impl.GoLightType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.GoTypeUtil
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedSpecType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedType
import com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory
import com.intellij.psi.PsiElement
import com.intellij.psi.ResolveState
import com.intellij.psi.util.PsiTreeUtil

/** The elements a worked-out type is made of: the pointed-to type of "*T", the element of "[]T", the types of a result list. */
val GoLightType<*>.realChildren: List<PsiElement>
  get() = when (this) {
    is GoPointerType -> listOfNotNull(type)
    is GoArrayOrSliceType -> listOfNotNull(type)
    is GoTypeList -> typeList
    is GoInterfaceType -> constraintElemList
    else -> emptyList()
  }

/**
 * The element and everything under it, level by level: light types give their real children, other
 * elements their stub children, so the walk never parses a file.
 */
fun PsiElement.traverseSafe(): Sequence<PsiElement> =
  generateSequence(sequenceOf(this)) { level ->
    val next = level.flatMap { node ->
      if (node is GoLightType<*>) node.realChildren.asSequence()
      else PsiTreeUtil.getStubChildrenOfTypeAsList(node, GoCompositeElement::class.java).asSequence()
    }
    if (next.any()) next else null
  }.flatten()

/**
 * The type references under the element that name one of the substituted type parameters, each with
 * the argument it stands for: in "[]T" with T = int, the reference "T" maps to "int".
 */
fun applySubstitution(element: PsiElement,
                      paramsSubst: Map<GoTypeParamDefinition, GoTypeArgument>): Map<GoTypeReferenceExpression, GoTypeArgument> {
  if (paramsSubst.isEmpty()) return emptyMap()
  val refs = LinkedHashMap<GoTypeReferenceExpression, GoTypeArgument>()
  for (ref in element.traverseSafe().filterIsInstance<GoTypeReferenceExpression>()) {
    val argument = paramsSubst[ref.resolve() as? GoTypeParamDefinition ?: continue] ?: continue
    refs[ref] = argument
  }
  return refs
}

/** The type parameters of the spec type paired in order with the arguments; extra or missing ones are left out. */
private fun paramsSubstitution(specType: GoSpecType, typeArgs: List<GoType>): Map<GoTypeParamDefinition, GoTypeArgument> =
  GoPsiImplUtil.getTypeParamDefinitions(specType.typeParameters).zip(typeArgs) { p, arg -> p to GoTypeArgument.Type(arg) }.toMap()

/** The spec type of a generic declaration seen with the given type arguments: "struct{ v T }" of Box for Box[string] reads "struct{ v string }". */
fun getInstantiatedSpecType(specType: GoSpecType, typeArgs: List<GoType>): GoType =
  getInstantiatedSpecType(specType, typeArgs, specType)

private fun getInstantiatedSpecType(specType: GoSpecType, typeArgs: List<GoType>, context: PsiElement): GoType {
  val params = paramsSubstitution(specType, typeArgs)
  if (params.isEmpty()) return specType
  return GoInstantiatedSpecType.create(specType, GoSubstitution(params, emptyMap()), context)
}

/** The spec type instantiated with the type arguments written on the type that names it ("Box[string]"). */
fun getInstantiatedSpecType(specType: GoSpecType, type: GoType): GoType =
  getInstantiatedSpecType(specType, type.typeArguments?.types.orEmpty(), type)

fun getInstantiatedSpecType(specType: GoSpecType, type: GoInstantiatedType<*>, context: PsiElement): GoType =
  getInstantiatedSpecType(specType, type.typeArguments?.types.orEmpty(), context)

/**
 * The underlying type of a generic declaration seen with the given type arguments: for
 * "type List[T any] []T", the underlying type "[]T" with List[int] reads "[]int".
 */
fun getInstantiatedUnderlyingType(underlyingType: GoType, typeArgs: List<GoType>, specType: GoSpecType): GoType {
  val params = paramsSubstitution(specType, typeArgs)
  if (params.isEmpty()) return underlyingType
  return GoInstantiatedTypeFactory.create(underlyingType, params, specType)
}

/** The underlying type of the declaration the type names, instantiated with the type arguments written on the type. */
fun getInstantiatedUnderlyingType(underlyingType: GoType, type: GoType): GoType {
  val typeArgs = type.typeArguments?.types ?: return underlyingType
  val specType = (type.typeReferenceExpression?.resolve() as? com.selradex.psi.GoTypeSpec)?.specType ?: return underlyingType
  return getInstantiatedUnderlyingType(underlyingType, typeArgs, specType)
}

/** The type arguments written at a call, as in Max[int](1, 2); empty where they are all inferred. */
fun getExplicitTypeArgumentElements(call: GoCallExpr): List<GoTypeArgument> =
  (call.expression as? GoIndexOrSliceExpr)?.let(::getTypeArguments).orEmpty()

/** The type arguments written on an instantiation by index, in written order, as in Map[int, []string]; the indexed expression is left out. */
fun getTypeArguments(index: GoIndexOrSliceExpr): List<GoTypeArgument> =
  generateSequence(index.lbrack.nextSibling) { it.nextSibling }.mapNotNull {
    when (it) {
      is GoType -> GoTypeArgument.Type(it)
      is GoExpression -> GoTypeArgument.Expression(it)
      else -> null
    }
  }.toList()

/** Whether the function declares type parameters, or the method's receiver type does ("func (b Box[T]) Get() T", "func (s *Stack[T]) Push(v T)"). */
fun hasTypeParameters(owner: GoSignatureOwner): Boolean =
  owner.signature?.typeParameters != null ||
  GoTypeUtil.unwrapPointerAndParTypes((owner as? GoMethodDeclaration)?.receiverType)?.typeArguments != null

/** The callee's signature with the substitution worked out at the call applied. */
fun getInstantiatedSignature(callExpr: GoCallExpr, owner: GoSignatureOwner, substitution: GoSubstitution,
                             state: ResolveState): GoSignature? {
  val signature = owner.signature ?: return null
  if (substitution.isEmpty) return signature
  return GoInstantiatedSignature.create(signature, substitution, callExpr)
}

/**
 * The method's signature seen from the type it is called on: for "func (b Box[T]) Get() T" called on a
 * Box[string], the receiver's parameter T is string. Null where the context gives no type arguments.
 */
fun getInstantiatedSignature(context: GoType, owner: GoSignatureOwner, state: ResolveState): GoSignature? {
  val method = owner as? GoMethodDeclaration ?: return null
  val receiverType = GoTypeUtil.unwrapPointerAndParTypes(method.receiverType) ?: return null
  val receiverArgs = receiverType.typeArguments?.types ?: return null
  val contextType = if (context is GoPointerType) context.type ?: return null else context
  val contextArgs = contextType.typeArguments?.types ?: return null
  val params = receiverArgs.zip(contextArgs).mapNotNull { (param, arg) ->
    (GoPsiImplUtil.contextlessResolve(param) as? GoTypeParamDefinition)?.let { it to GoTypeArgument.Type(arg) }
  }.toMap()
  if (params.isEmpty()) return null
  return GoInstantiatedSignature.create(owner, params, context)
}
