// Stand-in for the host platform: only what this project calls.
@file:JvmName("PsiTreeUtilKt")

package com.intellij.psi.util

import com.intellij.lang.ASTNode
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.tree.IElementType
import kotlin.reflect.KClass

val PsiElement.startOffset: Int get() = textRange.startOffset

val PsiElement.endOffset: Int get() = textRange.endOffset

val PsiElement.elementType: IElementType? get() = PsiUtilCore.getElementType(this)

inline fun <reified T : PsiElement> PsiElement.parentOfType(withSelf: Boolean = false): T? =
  PsiTreeUtil.getParentOfType(this, T::class.java, !withSelf)

fun <T : PsiElement> PsiElement.parentOfTypes(vararg classes: KClass<out T>, withSelf: Boolean = false): T? {
  val start = if (withSelf) this else this.parent
  for (e in start.parentsWithSelf()) {
    if (classes.any { it.isInstance(e) }) {
      @Suppress("UNCHECKED_CAST")
      return e as T
    }
    if (e is PsiFile) return null
  }
  return null
}

private fun PsiElement?.parentsWithSelf(): Sequence<PsiElement> = generateSequence(this) { if (it is PsiFile) null else it.parent }

fun PsiElement.parents(withSelf: Boolean): Sequence<PsiElement> =
  if (withSelf) parentsWithSelf() else parent.parentsWithSelf()

fun PsiElement.siblings(forward: Boolean = true, withSelf: Boolean = true): Sequence<PsiElement> {
  val seq = generateSequence(this) { if (forward) it.nextSibling else it.prevSibling }
  return if (withSelf) seq else seq.drop(1)
}

/**
 * Every element under this one, depth first (this one first when childrenFirst is false); the walk
 * goes into an element's children only when canGoInside accepts it.
 */
fun PsiElement.descendants(childrenFirst: Boolean = false, canGoInside: (PsiElement) -> Boolean = { true }): Sequence<PsiElement> = sequence {
  if (!childrenFirst) yield(this@descendants)
  if (canGoInside(this@descendants)) {
    var child = firstChild
    while (child != null) {
      yieldAll(child.descendants(childrenFirst, canGoInside))
      child = child.nextSibling
    }
  }
  if (childrenFirst) yield(this@descendants)
}

inline fun <reified T : PsiElement> PsiElement.childrenOfType(): List<T> = PsiTreeUtil.getChildrenOfTypeAsList(this, T::class.java)

/** The leaves under this element, from the first (forward) or from the last. */
fun PsiElement.childLeafs(forward: Boolean = true): Sequence<PsiElement> =
  if (forward) descendants().filter { it.firstChild == null } else lastToFirstLeafs()

private fun PsiElement.lastToFirstLeafs(): Sequence<PsiElement> = sequence {
  if (firstChild == null) {
    yield(this@lastToFirstLeafs)
    return@sequence
  }
  var child = lastChild
  while (child != null) {
    yieldAll(child.lastToFirstLeafs())
    child = child.prevSibling
  }
}

/**
 * Climbs parents in this stub, unlike the platform, which follows each element's context, so an
 * element whose context differs from its parent gives other results.
 */
inline fun <reified T : PsiElement> PsiElement.contextOfType(): T? = PsiTreeUtil.getParentOfType(this, T::class.java, true)

val ASTNode.startOffsetInParent: Int get() = getStartOffsetInParent()
