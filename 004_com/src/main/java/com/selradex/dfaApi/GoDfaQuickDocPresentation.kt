/*
 * Turns a Go type into a string for quick documentation text.
 */
package com.selradex.dfaApi

import com.selradex.psi.GoType

interface GoDfaQuickDocPresentation {
    fun makeTypeRepresentation(type: GoType): String
}
