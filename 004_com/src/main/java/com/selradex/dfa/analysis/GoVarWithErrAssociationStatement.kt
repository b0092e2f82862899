/*
 * An IR statement that links a variable to an error variable. It walks both IDs after its
 * superclass's children, and when translated it emits one varWithErrAssociation fact.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrVarID
import com.intellij.rml.dfa.ir.ast.IrVisitor
import com.intellij.rml.dfa.translator.IrTranslationContext

class GoVarWithErrAssociationStatement(val variable: IrVarID, val error: IrVarID, loc: IrLocation) : GoIrStatement(loc) {
  override fun acceptChildren(visitor: IrVisitor) {
    super.acceptChildren(visitor)
    variable.accept(visitor)
    error.accept(visitor)
  }

  override fun translate(ctx: IrTranslationContext) {
    ctx.beforeRead(this, variable, error)
    // The row's columns are variable, error, this statement's object ID and its location;
    // GoPreludeExtension binds the third column as the used value.
    ctx.addStatement(GoDfaInputRelations.varWithErrAssociation,
                     variable, error,
                     ctx.objectID(this),
                     location)
  }

  override fun toString(): String {
    return "[GO] VAR&ERR_ASSOCIATION: v=$variable, err=$error"
  }
}
