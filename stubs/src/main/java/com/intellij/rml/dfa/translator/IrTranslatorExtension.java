// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.translator;

import com.intellij.rml.dfa.ir.ast.IrTopLevelDecl;

/** Lets a language add inputs for its top-level declarations. */
public interface IrTranslatorExtension {
  default void translateGlobal(IrTopLevelDecl decl, IrTranslationContext context) {}
}
