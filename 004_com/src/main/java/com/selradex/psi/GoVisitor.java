package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

/** The Go visitor: the typed element callbacks plus one for the Go file. */
public class GoVisitor extends GoVisitorBase {
  public void visitGoFile(@NotNull GoFile file) {
    visitFile(file);
  }
}
