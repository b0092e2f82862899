/*
 * Supplies Go function declarations from the function index to the printf chooser.
 */
package com.selradex.inspections.fmtstring

import com.selradex.psi.GoFunctionDeclaration
import com.selradex.stubs.index.GoFunctionIndex

internal class FunctionContributor :
        FunctionOrMethodContributor<GoFunctionDeclaration>(GoFunctionDeclaration::class.java, GoFunctionIndex.KEY)
