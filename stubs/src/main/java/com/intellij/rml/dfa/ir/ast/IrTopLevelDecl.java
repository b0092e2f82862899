// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.openapi.util.UserDataHolderBase;

/** A top-level declaration of the IR; carries user data. */
public abstract class IrTopLevelDecl extends UserDataHolderBase {
}
