// Stand-in for the host platform: only what this project calls.
package com.intellij.rml.dfa.ir.ast;

import com.intellij.rml.dfa.ir.IrLocation;
import com.intellij.rml.dfa.ir.cfg.IrCfg;

import java.util.List;

/** A function of the IR: its id, parameters and body graph. */
public class IrFunctionDecl extends IrTopLevelDecl {
  private final IrFunctionID name;
  private final List<IrParameterDecl> parameters;
  private final List<Object> results;
  private final boolean isStatic;
  private final boolean isConstructor;
  private final IrCfg body;
  private final IrLocation location;

  public IrFunctionDecl(IrFunctionID name, List<IrParameterDecl> parameters, List<Object> results, boolean isStatic,
                        boolean isConstructor, IrCfg body, IrLocation location) {
    this.name = name;
    this.parameters = List.copyOf(parameters);
    this.results = List.copyOf(results);
    this.isStatic = isStatic;
    this.isConstructor = isConstructor;
    this.body = body;
    this.location = location;
  }

  public IrFunctionID getName() { return name; }

  public List<IrParameterDecl> getParameters() { return parameters; }

  public List<Object> getResults() { return results; }

  public boolean isStatic() { return isStatic; }

  public boolean isConstructor() { return isConstructor; }

  public IrCfg getBody() { return body; }

  public IrLocation getLocation() { return location; }

  @Override
  public String toString() { return "func " + name + parameters; }
}
