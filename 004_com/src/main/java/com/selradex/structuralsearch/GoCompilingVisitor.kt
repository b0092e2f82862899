/*
 * Compiles a Go search pattern: each top-level element is visited, elements reaching visitElement
 * are handed to the global compiling visitor, and each top-level handler is then wrapped for
 * top-level matching; a null array compiles nothing.
 */
package com.selradex.structuralsearch

import com.selradex.psi.GoRecursiveVisitor
import com.intellij.psi.PsiElement
import com.intellij.structuralsearch.impl.matcher.compiler.GlobalCompilingVisitor
import com.intellij.structuralsearch.impl.matcher.handlers.TopLevelMatchingHandler

class GoCompilingVisitor(private val compilingVisitor: GlobalCompilingVisitor) : GoRecursiveVisitor() {

    fun compile(topLevelElements: Array<PsiElement>?) {
        val pattern = compilingVisitor.context.pattern
        if (topLevelElements == null) return
        for (element in topLevelElements) {
            element.accept(this)
            // Wrapping after accept wraps the handler this walk just registered.
            pattern.setHandler(element, TopLevelMatchingHandler(pattern.getHandler(element)))
        }
    }

    override fun visitElement(element: PsiElement) {
        compilingVisitor.handle(element)
        super.visitElement(element)
    }
}
