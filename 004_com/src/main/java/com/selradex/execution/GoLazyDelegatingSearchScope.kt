/*
 * Search scope that delays building its real scope until first needed. The supplier runs once, on
 * the first call that reads the delegate, and Kotlin's lazy caches the result. initialize forces
 * that computation early.
 */
package com.selradex.execution

import com.intellij.openapi.project.Project
import com.intellij.psi.search.DelegatingGlobalSearchScope
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.impl.VirtualFileEnumeration
import com.intellij.psi.search.impl.VirtualFileEnumerationAware

import java.util.function.Supplier

class GoLazyDelegatingSearchScope(project: Project, scopeSupplier: Supplier<GlobalSearchScope>) : DelegatingGlobalSearchScope(project), VirtualFileEnumerationAware {
    private val myDelegate: Lazy<GlobalSearchScope> = lazy(scopeSupplier::get)

    override fun getDelegate(): GlobalSearchScope = myDelegate.value

    fun initialize(): GlobalSearchScope {
        return delegate
    }

    override fun extractFileEnumeration(): VirtualFileEnumeration? {
        // Reading the delegate here also triggers the supplier; a file enumeration is exposed only
        // if the computed scope is one, otherwise null.
        return delegate as? VirtualFileEnumeration
    }
}
