package com.selradex.go;

import com.selradex.psi.GoTypeSpec;
import com.selradex.stubs.index.GoTypesIndex;

/** Offers the Go types of the stub index to Go to Class. */
public final class GoTypeContributor extends GoGotoContributorBase<GoTypeSpec> {
  public GoTypeContributor() {
    super(GoTypeSpec.class, GoTypesIndex.KEY);
  }
}
