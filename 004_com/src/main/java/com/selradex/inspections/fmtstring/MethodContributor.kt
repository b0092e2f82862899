/*
 * Feeds Go method declarations from the method stub index into the exclusion picker.
 */
package com.selradex.inspections.fmtstring

import com.selradex.psi.GoMethodDeclaration
import com.selradex.stubs.index.GoMethodIndex

internal class MethodContributor : FunctionOrMethodContributor<GoMethodDeclaration>(GoMethodDeclaration::class.java, GoMethodIndex.KEY)
