/*
 * For each module of the project, looks up its Go SDK and, when the SDK is valid and no extension
 * point vetoes it, contributes it in two ways: as a synthetic library of source roots and as a
 * root for the IDE to watch. Both methods walk the modules the same way and gather results into
 * hash sets. Equal SDK libraries from modules that share an SDK therefore collapse into one entry,
 * using the roots-and-version equality of the nested library class. In unit test mode no roots are
 * watched.
 */
package com.selradex.project;

import com.selradex.GoIcons;
import com.selradex.sdk.GoBasedSdkVetoer;
import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.AdditionalLibraryRootsProvider;
import com.intellij.openapi.roots.SyntheticLibrary;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public final class GoSdkLibraryRootProvider extends AdditionalLibraryRootsProvider {
  @NotNull
  @Override
  public Collection<SyntheticLibrary> getAdditionalProjectLibraries(@NotNull Project project) {
    // The HashSet drops duplicates: two modules on the same SDK give GoSdkLibrary objects with
    // equal roots and version, so only one is kept.
    Collection<SyntheticLibrary> result = new HashSet<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
      // The veto check runs before validity is tested; an SDK is added only if it is valid and not
      // vetoed.
      boolean vetoThisSdk = GoBasedSdkVetoer.isSdkVetoedByAnyEP(sdk, module);
      if (sdk.isValid() && !vetoThisSdk) {
        result.add(new GoSdkLibrary(sdk));
      }
    }
    return result;
  }

  @NotNull
  @Override
  public Collection<VirtualFile> getRootsToWatch(@NotNull Project project) {
    // Under unit tests nothing is watched and the module loop is skipped.
    if (ApplicationManager.getApplication().isUnitTestMode()) return Collections.emptySet();
    Collection<VirtualFile> result = new HashSet<>();
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      GoSdk sdk = GoSdkService.getInstance(project).getSdk(module);
      boolean vetoThisSdk = GoBasedSdkVetoer.isSdkVetoedByAnyEP(sdk, module);
      // A null SDK root is skipped rather than added to the set.
      if (sdk.isValid() && !vetoThisSdk) ContainerUtil.addIfNotNull(result, sdk.getSdkRoot());
    }
    return result;
  }

  /**
   * Presents one SDK as a library, with its attachable roots as source roots and a label built
   * from its version.
   */
  private static final class GoSdkLibrary extends SyntheticLibrary implements ItemPresentation {
    @NotNull private final Collection<VirtualFile> myRoots;
    @NotNull private final String myVersion;

    private GoSdkLibrary(@NotNull GoSdk sdk) {
      // files named "testdata" are excluded from the SDK library
      super("GoSdkLib::" + sdk.getHomeUrl(), (isDir, name, isRoot, isStrictRootChild, hasParentAndGrandparent) -> "testdata".contentEquals(name));
      myRoots = sdk.getRootsToAttach();
      // A null version becomes an empty string, so the label reads "Go SDK " and equals and
      // hashCode never see null.
      myVersion = StringUtil.notNullize(sdk.getVersion());
    }

    @NotNull
    @Override
    public Collection<VirtualFile> getSourceRoots() {
      return myRoots;
    }

    @NotNull
    @Override
    public String getPresentableText() {
      return "Go SDK " + myVersion;
    }

    @NotNull
    @Override
    public Icon getIcon(boolean unused) {
      return GoIcons.ICON;
    }

    @Override
    public boolean equals(Object o) {
      // Equality uses only the roots and version, not the id passed to the superclass.
      if (this == o) return true;
      if (o == null || getClass() != o.getClass()) return false;

      GoSdkLibrary library = (GoSdkLibrary)o;

      if (!myRoots.equals(library.myRoots)) return false;
      return myVersion.equals(library.myVersion);
    }

    @Override
    public int hashCode() {
      // Combines the same two fields as equals with the usual 31 multiplier, so equal libraries
      // hash alike.
      int result = myRoots.hashCode();
      result = 31 * result + myVersion.hashCode();
      return result;
    }
  }
}
