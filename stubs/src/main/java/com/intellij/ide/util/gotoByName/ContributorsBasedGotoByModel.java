// Stand-in for the host platform: only what this project calls.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributorEx;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import java.util.List;

/** A choose-by-name model whose names and elements come from the contributors it is made with. */
public abstract class ContributorsBasedGotoByModel implements ChooseByNameModel {
  protected final Project myProject;
  private final List<? extends ChooseByNameContributorEx> myContributors;

  protected ContributorsBasedGotoByModel(Project project, List<? extends ChooseByNameContributorEx> contributors) {
    myProject = project;
    myContributors = contributors;
  }

  public List<? extends ChooseByNameContributorEx> getContributorList() {
    return myContributors;
  }

  /** The name of a navigation item; null for anything else. */
  @Override
  public String getElementName(Object element) {
    return element instanceof NavigationItem item ? item.getName() : null;
  }
}
