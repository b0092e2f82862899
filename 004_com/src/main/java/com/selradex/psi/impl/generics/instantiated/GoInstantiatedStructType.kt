package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoFieldDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoStructType
import com.selradex.psi.impl.GoPsiImplUtil
import com.selradex.psi.impl.generics.GoSelfRecursiveSubstitution
import com.selradex.psi.impl.generics.GoSubstitution
import com.intellij.psi.PsiElement

/**
 * Struct type whose field declarations are seen through a substitution; only create() builds it,
 * so the wrapped generic and context are always unwrapped first.
 */
class GoInstantiatedStructType private constructor(generic: GoStructType,
                                                   substitution: GoSubstitution,
                                                   instantiationContext: PsiElement)
  : GoInstantiatedType<GoStructType>(generic, substitution, instantiationContext), GoStructType {

  /**
   * Field declarations are wrapped lazily through the substitution; the struct keywords and braces
   * below come straight from the generic.
   */
  private val fieldDeclarationListImpl: List<GoFieldDeclaration>
    by instantiated(generic.fieldDeclarationList, GoInstantiatedFieldDeclaration.Companion::create)

  override fun getFieldDeclarationList() = fieldDeclarationListImpl
  override fun getLbrace(): PsiElement? = generic.lbrace
  override fun getRbrace(): PsiElement? = generic.rbrace
  override fun getStruct(): PsiElement = generic.struct
  override fun getAllMethods(): List<GoNamedSignatureOwner> = GoPsiImplUtil.getAllMethods(this)
  override fun getAllMethods(context: PsiElement?): List<GoNamedSignatureOwner> = GoPsiImplUtil.getAllMethods(this, context)
  override fun getFieldDefinitions(): List<GoNamedElement> = GoPsiImplUtil.getFieldDefinitions(this)

  companion object {
    // Keeps a wrapper from wrapping another wrapper: an instantiated element is replaced by its
    // generic, which must be a struct type.
    private fun unwrapInstantiatedElement(element: PsiElement): PsiElement = when (element) {
      is GoInstantiatedElement<*> ->
        element.generic.let { generic ->
          assert(generic is GoStructType) {
            "Instantiated element is expected to wrap ${GoStructType::class.simpleName}, " +
            "but it wraps ${generic::class.simpleName}"
          }
          generic as GoStructType
        }
      else ->
        element
    }

    // Builds an instance carrying the self-recursive substitution, so the recursion ends here
    // instead of expanding again.
    private fun selfRecursive(type: GoStructType, context: PsiElement): GoStructType =
      GoInstantiatedStructType(
        unwrapInstantiatedElement(type) as GoStructType,
        GoSelfRecursiveSubstitution,
        unwrapInstantiationRecursively(context)
      )

    fun create(type: GoStructType, substitution: GoSubstitution, context: PsiElement): GoStructType =
      when (substitution) {
        is GoSelfRecursiveSubstitution ->
          when {
            // Without type parameters nothing can change under substitution, so the type itself
            // serves as its own instance.
            !type.refersToTypeParameters(context) ->
              // We may have hit an a-priori self recursive type (e.g. `type t struct { t }` or `type t struct { *t }`) with
              // a self recursive instantiation as a parent.
              // Then, we'll simply get the same self recursive type over and over again.
              // Since there are no type parameters in the type definition, there is no need to create real instantiated types.
              type
            else ->
              selfRecursive(type, context)
          }
        else ->
          when (val newSubstitution = calcSubstitution(type, substitution.params, context)) {
            // A null substitution leaves the given type as it is, whether generic or already
            // instantiated.
            null ->
              // We were not able to calculate the substitution, so the type parameters seem not to be in scope.
              // We simply return the generic type that we've been given because we can't sensibly build a more specific type.
              type
            else ->
              when {
                // Checked before the general case so that a self-recursive result always takes the
                // same form as the branch above.
                newSubstitution.isSelfRecursiveInstantiation ->
                  // This substitution instantiates the type arguments in a new self recursive type of the given generic type.
                  // Then, we have degenerated into a simple case of a self-recursive instantiation, which we handle accordingly.
                  selfRecursive(type, context)
                else ->
                  GoInstantiatedStructType(
                    unwrapInstantiatedElement(type) as GoStructType,
                    newSubstitution,
                    unwrapInstantiationRecursively(context)
                  )
              }
          }
      }
  }
}
