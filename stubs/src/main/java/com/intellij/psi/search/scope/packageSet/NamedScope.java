// Stand-in for the host platform: only what this project calls.
package com.intellij.psi.search.scope.packageSet;

import java.util.function.Supplier;
import javax.swing.Icon;

/** A scope with an id, a shown name and the set of files it holds. */
public class NamedScope {
  private final String myScopeId;
  private final Supplier<String> myPresentableName;
  private final Icon myIcon;
  private final PackageSet myValue;

  public NamedScope(String scopeId, Supplier<String> presentableName, Icon icon, PackageSet value) {
    myScopeId = scopeId;
    myPresentableName = presentableName;
    myIcon = icon;
    myValue = value;
  }

  public NamedScope(String scopeId, Icon icon, PackageSet value) {
    this(scopeId, () -> scopeId, icon, value);
  }

  public String getScopeId() { return myScopeId; }

  public String getPresentableName() { return myPresentableName.get(); }

  public Icon getIcon() { return myIcon; }

  public PackageSet getValue() { return myValue; }
}
