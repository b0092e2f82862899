/*
 * Wraps a generic named element together with a type substitution and an instantiation context.
 * Name, identifier, qualified name, visibility, blank and deprecated checks and the containing
 * file are all read from the wrapped generic element, so lookups and renames act on the real
 * source declaration. Only type computation is left to subclasses: getGoType defers to
 * getGoTypeInner, and the underlying type is worked out from this wrapper rather than from the
 * generic element.
 */
package com.selradex.psi.impl.generics.instantiated

import com.selradex.psi.GoFile
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoType
import com.selradex.psi.impl.GoNamedElementImpl
import com.selradex.psi.impl.generics.GoSubstitution
import com.selradex.stubs.GoNamedStub
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiNameIdentifierOwner
import com.intellij.psi.PsiNamedElement
import com.intellij.psi.ResolveState

abstract class GoInstantiatedNamedElement<T : GoNamedElement, S : GoNamedStub<*>>(
    generic: T, substitution: GoSubstitution, instantiationContext: PsiElement
) : GoInstantiatedStubbedElement<T, S>(generic, substitution, instantiationContext), GoNamedElement {
  override fun getContainingFile(): GoFile = (generic as GoNamedElement).containingFile as GoFile

  override fun getName(): String? = (generic as GoNamedElement).name

  /**
   * Renaming changes the generic declaration itself and returns what its setName returns, not this
   * wrapper.
   */
  override fun setName(name: String): PsiElement = (generic as PsiNamedElement).setName(name)

  override fun getNameIdentifier(): PsiElement? = (generic as PsiNameIdentifierOwner).nameIdentifier

  override fun isPublic(): Boolean = (generic as GoNamedElement).isPublic

  override fun getQualifiedName(): String? = (generic as GoNamedElement).qualifiedName

  override fun isBlank(): Boolean = (generic as GoNamedElement).isBlank

  override fun isDeprecated(): Boolean = (generic as GoNamedElement).isDeprecated

  override fun getGoType(context: ResolveState?): GoType? = getGoTypeInner(context)

  /**
   * Subclasses compute the element's type under the substitution here; getGoType adds nothing to
   * this result.
   */
  abstract fun getGoTypeInner(context: ResolveState?): GoType?

  override fun getGoUnderlyingType(context: ResolveState?): GoType? = GoNamedElementImpl.getGoUnderlyingType(this, context)
}
