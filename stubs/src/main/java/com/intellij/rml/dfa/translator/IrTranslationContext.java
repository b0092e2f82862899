// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.translator;

/** Where a translator extension adds the input tuples of a relation. */
public interface IrTranslationContext {
  void addTuple(Object relation, Object... values);
}
