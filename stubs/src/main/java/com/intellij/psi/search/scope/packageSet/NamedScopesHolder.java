// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

import java.util.ArrayList;
import java.util.List;

/** Keeps the named scopes of a project. */
public abstract class NamedScopesHolder {
  private final List<NamedScope> myScopes = new ArrayList<>();

  public NamedScope[] getScopes() { return myScopes.toArray(new NamedScope[0]); }

  public void addScope(NamedScope scope) { myScopes.add(scope); }

  public NamedScope getScope(String id) {
    for (NamedScope scope : myScopes) {
      if (scope.getScopeId().equals(id)) return scope;
    }
    return null;
  }
}
