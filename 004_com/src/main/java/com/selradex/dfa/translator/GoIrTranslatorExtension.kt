/*
 * Translator hook called per top-level IR declaration: it adds each variable stored under the
 * uncontrolled-variables key to the unsafe-variable input relation.
 */
package com.selradex.dfa.translator

import com.selradex.dfa.translator.GoFunctionPsiToIrTranslator.Companion.UNCONTROLLED_VARS_KEY
import com.intellij.rml.dfa.analyzes.input.InputRelations
import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl
import com.intellij.rml.dfa.translator.IrTranslationContext
import com.intellij.rml.dfa.translator.IrTranslatorExtension

class GoIrTranslatorExtension : IrTranslatorExtension {
  override fun translateGlobal(decl: IrTopLevelDecl, context: IrTranslationContext) {
    // Declarations without this user data add no tuples.
    decl.getUserData(UNCONTROLLED_VARS_KEY)?.forEach {
      context.addTuple(InputRelations.unsafeVariable, it)
    }
  }
}
