/*
 * Builds a move dependency graph from the declaration infos and hands it to the base model, which
 * also uses it as the tooltip source. It then exposes the graph's refined list of declarations for
 * the processor to move.
 */
package com.selradex.refactor.move;

import com.selradex.psi.GoCompositeElement;
import com.selradex.refactor.ui.GoDeclarationInfo;
import com.selradex.refactor.ui.GoDeclarationInfoModel;
import com.google.common.annotations.VisibleForTesting;

import java.util.List;

import org.jetbrains.annotations.ApiStatus;
import org.jetbrains.annotations.NotNull;

@ApiStatus.Internal
public final class GoMoveDeclarationInfoModel extends GoDeclarationInfoModel<GoMoveDeclarationDependencyGraph> {
  GoMoveDeclarationInfoModel(@NotNull List<GoDeclarationInfo> infos) {
    this(new GoMoveDeclarationDependencyGraph(infos));
  }

  @VisibleForTesting
  public GoMoveDeclarationInfoModel(@NotNull GoMoveDeclarationDependencyGraph graph) {
    super(graph);
    setTooltipProvider(graph);
  }

  /**
   * Delegates to the graph; the refinement rules live there.
   */
  @NotNull
  List<GoCompositeElement> getDeclarationsToMoveRefined() {
    return getDependencyGraph().getDeclarationsToMoveRefined();
  }
}
