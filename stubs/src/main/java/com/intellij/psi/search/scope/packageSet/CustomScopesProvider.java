// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

import java.util.List;

/** Offers named scopes of a plug-in. */
public interface CustomScopesProvider {
  List<NamedScope> getCustomScopes();
}
