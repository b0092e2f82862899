/*
 * Gives Go intermediate statements a shared abstract base that carries an IR location.
 */
package com.selradex.dfa.analysis

import com.intellij.rml.dfa.ir.IrLocation
import com.intellij.rml.dfa.ir.ast.IrStatement

abstract class GoIrStatement(location: IrLocation): IrStatement(location)
