/*
 * Holds one table row's enabled flag, linter name and description.
 */
package com.intellij.go.linter.form

data class LinterTableEntry(val enabled: Boolean, val name: String, val description: String)
