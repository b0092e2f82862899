// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.analyzes

import com.intellij.rml.dfa.rml.dsl.ast.RmlStatementBlock

/** Rules a language adds to the prelude analysis: those that mark more values as used. */
abstract class PreludeExtensionApi {
  abstract val processValueUsed: RmlStatementBlock
}
