/*
 * Builds a Go call hierarchy whose children are the declarations that refer to a node's element,
 * found by a subclass-supplied search. buildChildren maps the node's element to its enclosing
 * declaration and runs the search over the chosen scope. For recursive method nodes it also
 * searches from each super method. References are grouped by calling element in a shared multimap,
 * and one child descriptor is produced per caller.
 */
package com.selradex.hierarchy

import com.selradex.go.GoGotoUtil
import com.selradex.go.GoSuperMethodSearch
import com.selradex.psi.GoExpression
import com.selradex.psi.GoMethodDeclaration
import com.selradex.psi.GoNamedElement
import com.selradex.psi.GoNamedSignatureOwner
import com.selradex.psi.GoSignatureOwner
import com.selradex.psi.GoVarOrConstSpec
import com.selradex.psi.impl.GoPsiUtil
import com.intellij.ide.hierarchy.HierarchyNodeDescriptor
import com.intellij.ide.hierarchy.HierarchyTreeStructure
import com.intellij.openapi.progress.ProgressManager
import com.intellij.openapi.progress.blockingContextToIndicator
import com.intellij.psi.PsiElement
import com.intellij.psi.search.SearchScope
import com.intellij.psi.util.PsiTreeUtil
import com.intellij.util.ObjectUtils
import com.intellij.util.containers.MultiMap
import java.util.Collections
import java.util.function.BiConsumer

/**
 * The root descriptor has no parent and no references; scopeType selects the search scope, and
 * recursive enables the super-method search.
 */
abstract class GoCallHierarchyTreeStructure(o: GoNamedSignatureOwner,
                                            private val scopeType: String,
                                            private val recursive: Boolean)
  : HierarchyTreeStructure(o.project, GoCallHierarchyNodeDescriptor(o.project, null, Collections.emptyList(), o)) {

  /**
   * Implementations report each found reference together with its caller, which may be null.
   */
  protected abstract fun search(element: PsiElement, scope: SearchScope, consumer: BiConsumer<PsiElement, in PsiElement?>)

  override fun buildChildren(descriptor: HierarchyNodeDescriptor): Array<Any> {
    val enclosingElement: PsiElement? = getEnclosingElement(descriptor.psiElement)
    val nodeDescriptor = baseDescriptor
    // Without an enclosing declaration or a base descriptor, the node has no children.
    if (enclosingElement == null || nodeDescriptor == null) return arrayOf()

    val target = descriptor.psiElement ?: return arrayOf()
    val searchScope = getSearchScope(scopeType, target.containingFile)

    // The concurrent-set multimap keeps each reference at most once per caller, and writes are
    // also synchronized on it.
    val callers = MultiMap.createConcurrentSet<PsiElement, PsiElement>()
    val consumer = BiConsumer<PsiElement, PsiElement?> { ref, el ->
      ProgressManager.checkCanceled()
      // Null callers are dropped, as are references made from inside the enclosing declaration
      // itself.
      if (el == null || el === enclosingElement) return@BiConsumer
      synchronized(callers) { callers.putValue(el, ref) }
    }
    // The search runs inside a progress-indicator context, so the consumer's checkCanceled can
    // abort it.
    blockingContextToIndicator {
      search(enclosingElement, searchScope, consumer)
      // Usages of each super method spec are collected too, so calls reaching this method through
      // its super methods also appear.
      if (recursive && enclosingElement is GoMethodDeclaration) {
        GoSuperMethodSearch.GO_SUPER_METHOD_SEARCH.execute(GoGotoUtil.param(enclosingElement)) { methodSpec ->
          search(methodSpec, searchScope, consumer)
          // Returning true keeps the super-method search going over all results.
          true
        }
      }
    }
    // Each caller becomes one child node that carries every reference it made.
    return callers.entrySet().map { GoCallHierarchyNodeDescriptor(myProject, descriptor, it.value, it.key) }.toTypedArray()
  }

  protected fun getEnclosingElement(element: PsiElement?): PsiElement? {
    // The element itself counts if it is a signature owner or named element.
    val declaration = PsiTreeUtil.getNonStrictParentOfType(element, GoSignatureOwner::class.java, GoNamedElement::class.java)
    if (declaration != null) {
      return declaration
    }

    // The search climbs to the outermost expression, falling back to the element when it has no
    // expression ancestor.
    val anchor = ObjectUtils.chooseNotNull(PsiTreeUtil.getTopmostParentOfType(element, GoExpression::class.java), element)
    if (anchor is GoExpression) {
      val parent = anchor.parent
      if (parent is GoVarOrConstSpec<*>) {  // an initializer maps to the definition it is assigned to
        val rightExpressionsList = parent.rightExpressionsList
        val definitionList = parent.definitionList
        return GoPsiUtil.getCorrespondingLeftExpr(anchor, rightExpressionsList, definitionList)
      }
    }
    // A null result leaves buildChildren with no children.
    return null
  }
}
