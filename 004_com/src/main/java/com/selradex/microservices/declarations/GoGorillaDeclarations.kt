/*
 * Declares gorilla/mux Router.Handle and HandleFunc as endpoint registrations whose HTTP method
 * comes from a chained Methods call. Route.Methods is the call that carries those methods. Also
 * checks for the mux import path.
 */
package com.selradex.microservices.declarations

import com.selradex.util.GoUtil
import com.intellij.psi.PsiElement

internal val goGorillaEndpointDeclarations = listOf(
    GoEndpointDeclaration(GoQualifiedName.Method("github.com/gorilla/mux", "mux", "Router", "Handle"), 0, HttpMethodResolution.FromChainedMethod("Methods") ),
    GoEndpointDeclaration(GoQualifiedName.Method("github.com/gorilla/mux", "mux", "Router", "HandleFunc"), 0, HttpMethodResolution.FromChainedMethod("Methods") )
)

internal val goGorillaHttpMethodDeclarations = listOf(
    GoArgumentBasedDeclaration(GoQualifiedName.Method("github.com/gorilla/mux", "mux", "Route", "Methods"))
)

internal fun isInGorillaPackage(psi: PsiElement) = GoUtil.getImportPath(psi, psi.context) == "github.com/gorilla/mux"
