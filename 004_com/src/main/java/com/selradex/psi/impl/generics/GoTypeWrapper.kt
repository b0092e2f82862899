/*
 * Lets code that asks an element for its type accept a bare GoType as such an owner. getGoType
 * hands back the wrapped type unchanged, and getGoUnderlyingType resolves it through GoPsiImplUtil
 * with the caller's resolve state. Every PsiElement member forwards to the wrapped type, so the
 * wrapper has no tree position, text or data of its own. Reads, edits and user data all act on the
 * wrapped type. equals, hashCode and toString are not overridden, so two wrappers of the same type
 * compare by identity and are not equal.
 */
package com.selradex.psi.impl.generics

import com.selradex.psi.GoCompositeElement
import com.selradex.psi.GoType
import com.selradex.psi.GoTypeOwner
import com.selradex.psi.impl.GoPsiImplUtil
import com.intellij.lang.ASTNode
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Iconable
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.NlsSafe
import com.intellij.openapi.util.TextRange
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiElementVisitor
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.PsiReference
import com.intellij.psi.ResolveState
import com.intellij.psi.scope.PsiScopeProcessor
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.SearchScope
import org.jetbrains.annotations.Contract
import javax.swing.Icon

/**
 * Wraps a [GoType] as a [GoTypeOwner], delegating all PSI calls to the wrapped type.
 */
internal class GoTypeWrapper(val type: GoType) : GoCompositeElement, GoTypeOwner {
  /**
   * The context is ignored. Callers get back the exact object this wrapper was built from,
   * whatever resolve state they pass.
   */
  override fun getGoType(context: ResolveState?): GoType = type
  /**
   * The result is computed afresh on each call from the wrapped type and the given context; the
   * wrapper caches nothing.
   */
  override fun getGoUnderlyingType(context: ResolveState?): GoType = GoPsiImplUtil.getUnderlyingType(type, context)

  @Contract(pure = true)
  override fun getProject(): Project {
    return type.getProject()
  }

  @Contract(pure = true)
  override fun getLanguage(): Language {
    return type.getLanguage()
  }

  @Contract(pure = true)
  override fun getManager(): PsiManager? {
    return type.getManager()
  }

  @Contract(pure = true)
  override fun getChildren(): Array<PsiElement> {
    // These are the wrapped type's children, so their parent is the wrapped type and never this
    // wrapper.
    return type.getChildren()
  }

  @Contract(pure = true)
  override fun getParent(): PsiElement? {
    // This is the wrapped type's parent, which does not hold the wrapper among its children.
    // Walking up and back down therefore reaches the wrapped type, not the wrapper.
    return type.getParent()
  }

  @Contract(pure = true)
  override fun getFirstChild(): PsiElement? {
    return type.getFirstChild()
  }

  @Contract(pure = true)
  override fun getLastChild(): PsiElement? {
    return type.getLastChild()
  }

  @Contract(pure = true)
  override fun getNextSibling(): PsiElement? {
    return type.getNextSibling()
  }

  @Contract(pure = true)
  override fun getPrevSibling(): PsiElement? {
    return type.getPrevSibling()
  }

  @Contract(pure = true)
  override fun getContainingFile(): PsiFile? {
    return type.getContainingFile()
  }

  @Contract(pure = true)
  override fun getTextRange(): TextRange? {
    // Offsets and lengths are those of the wrapped type in its file, since the wrapper occupies no
    // text of its own.
    return type.getTextRange()
  }

  @Contract(pure = true)
  override fun getStartOffsetInParent(): Int {
    return type.getStartOffsetInParent()
  }

  @Contract(pure = true)
  override fun getTextLength(): Int {
    return type.getTextLength()
  }

  @Contract(pure = true)
  override fun findElementAt(offset: Int): PsiElement? {
    return type.findElementAt(offset)
  }

  @Contract(pure = true)
  override fun findReferenceAt(offset: Int): PsiReference? {
    return type.findReferenceAt(offset)
  }

  @Contract(pure = true)
  override fun getTextOffset(): Int {
    return type.getTextOffset()
  }

  @Contract(pure = true)
  override fun getText(): @NlsSafe String? {
    return type.getText()
  }

  @Contract(pure = true)
  override fun textToCharArray(): CharArray {
    return type.textToCharArray()
  }

  @Contract(pure = true)
  override fun getNavigationElement(): PsiElement? {
    return type.getNavigationElement()
  }

  @Contract(pure = true)
  override fun getOriginalElement(): PsiElement? {
    return type.getOriginalElement()
  }

  @Contract(pure = true)
  override fun textMatches(text: CharSequence): Boolean {
    return type.textMatches(text)
  }

  @Contract(pure = true)
  override fun textMatches(element: PsiElement): Boolean {
    return type.textMatches(element)
  }

  @Contract(pure = true)
  override fun textContains(c: Char): Boolean {
    return type.textContains(c)
  }

  override fun accept(visitor: PsiElementVisitor) {
    // The visitor is handed the wrapped type, so visitor callbacks never receive a GoTypeWrapper.
    type.accept(visitor)
  }

  override fun acceptChildren(visitor: PsiElementVisitor) {
    type.acceptChildren(visitor)
  }

  override fun copy(): PsiElement? {
    // The copy is made from the wrapped type and is returned unwrapped, so it is not a GoTypeOwner
    // built by this class.
    return type.copy()
  }

  override fun add(element: PsiElement): PsiElement? {
    // Structural edits go straight into the wrapped type's tree.
    return type.add(element)
  }

  override fun addBefore(element: PsiElement, anchor: PsiElement?): PsiElement? {
    return type.addBefore(element, anchor)
  }

  override fun addAfter(element: PsiElement, anchor: PsiElement?): PsiElement? {
    return type.addAfter(element, anchor)
  }

  @Deprecated("Deprecated in Java")
  override fun checkAdd(element: PsiElement) {
    type.checkAdd(element)
  }

  override fun addRange(first: PsiElement?, last: PsiElement?): PsiElement? {
    return type.addRange(first, last)
  }

  override fun addRangeBefore(first: PsiElement, last: PsiElement, anchor: PsiElement?): PsiElement? {
    return type.addRangeBefore(first, last, anchor)
  }

  override fun addRangeAfter(first: PsiElement?, last: PsiElement?, anchor: PsiElement?): PsiElement? {
    return type.addRangeAfter(first, last, anchor)
  }

  override fun delete() {
    // This deletes the wrapped type itself; afterwards isValid reports whatever the wrapped type
    // reports.
    type.delete()
  }

  @Deprecated("Deprecated in Java")
  override fun checkDelete() {
    type.checkDelete()
  }

  override fun deleteChildRange(first: PsiElement?, last: PsiElement?) {
    type.deleteChildRange(first, last)
  }

  override fun replace(newElement: PsiElement): PsiElement? {
    // The field type is immutable, so after a replace this wrapper still points at the old element
    // rather than the returned one.
    return type.replace(newElement)
  }

  @Contract(pure = true)
  override fun isValid(): Boolean {
    // Validity follows the wrapped type, so a wrapper kept across edits becomes invalid when its
    // type does.
    return type.isValid()
  }

  @Contract(pure = true)
  override fun isWritable(): Boolean {
    return type.isWritable()
  }

  @Contract(pure = true)
  override fun getReference(): PsiReference? {
    return type.getReference()
  }

  @Contract(pure = true)
  override fun getReferences(): Array<PsiReference> {
    return type.getReferences()
  }

  @Contract(pure = true)
  override fun <T> getCopyableUserData(key: Key<T>): T? {
    // Copyable data lives on the wrapped type and is shared with every other wrapper of that same
    // type.
    return type.getCopyableUserData(key)
  }

  override fun <T> putCopyableUserData(key: Key<T>, value: T?) {
    type.putCopyableUserData(key, value)
  }

  override fun processDeclarations(
    processor: PsiScopeProcessor, state: ResolveState, lastParent: PsiElement?,
    place: PsiElement
  ): Boolean {
    // Scope walks that pass through the wrapper see exactly the declarations the wrapped type
    // offers for the same place and state.
    return type.processDeclarations(processor, state, lastParent, place)
  }

  @Contract(pure = true)
  override fun getContext(): PsiElement? {
    return type.getContext()
  }

  @Contract(pure = true)
  override fun isPhysical(): Boolean {
    return type.isPhysical()
  }

  @Contract(pure = true)
  override fun getResolveScope(): GlobalSearchScope {
    return type.getResolveScope()
  }

  @Contract(pure = true)
  override fun getUseScope(): SearchScope {
    return type.getUseScope()
  }

  @Contract(pure = true)
  override fun getNode(): ASTNode? {
    return type.getNode()
  }

  @Contract(pure = true)
  override fun isEquivalentTo(another: PsiElement?): Boolean {
    // The comparison is made by the wrapped type.
    return type.isEquivalentTo(another)
  }

  override fun <T> getUserData(key: Key<T>): T? {
    // Data put through one wrapper is visible through the type itself and through any other
    // wrapper of it.
    return type.getUserData(key)
  }

  override fun <T> putUserData(key: Key<T>, value: T?) {
    type.putUserData(key, value)
  }

  override fun getIcon(flags: @Iconable.IconFlags Int): Icon? {
    return type.getIcon(flags)
  }
}
