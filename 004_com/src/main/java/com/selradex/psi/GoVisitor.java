package com.selradex.psi;

import org.jetbrains.annotations.NotNull;

/** The Go visitor: the typed element callbacks plus one for the Go file. */
public class GoVisitor extends GoVisitorBase {
  /** A visitor that does nothing, for an inspection with nothing to check on a file. */
  public static final GoVisitor EMPTY_VISITOR = new GoVisitor();

  public void visitGoFile(@NotNull GoFile file) {
    visitFile(file);
  }
}
