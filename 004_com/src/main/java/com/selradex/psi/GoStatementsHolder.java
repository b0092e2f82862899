package com.selradex.psi;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** A block or a case clause: an element holding a list of statements. */
public interface GoStatementsHolder extends GoCompositeElement {
  @NotNull
  List<GoStatement> getStatementList();
}
