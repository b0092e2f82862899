// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.translator;

import com.intellij.rml.dfa.ir.ast.IrObjectID;
import com.intellij.rml.dfa.ir.ast.IrStatement;
import com.intellij.rml.dfa.ir.ast.IrVarID;

/** Where the engine's translation of IR statements adds the input tuples of its relations. */
public interface IrTranslationContext {
  void addTuple(Object relation, Object... values);

  /** Records that the statement reads the variables. */
  default void beforeRead(IrStatement statement, IrVarID... variables) {}

  /** Adds a tuple of the relation for a statement. */
  default void addStatement(Object relation, Object... values) { addTuple(relation, values); }

  /** The object standing for the statement in the relations. */
  IrObjectID objectID(IrStatement statement);
}
