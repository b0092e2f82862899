/*
 * Go-specific chooser that connects the generic SDK combo to the shared GoSdkList. Known SDKs are
 * that list filtered by a caller predicate. Discovery reloads the list for an optional project and
 * filters it again. The popup actions come from GoSdkProvider with the project path supplier, and
 * GoSdk.NULL is the empty entry.
 */
package com.selradex.sdk.combobox;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkProvider;
import com.intellij.facet.ui.ValidationResult;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Unmodifiable;

public final class GoSdkChooserCombo extends GoBasedSdkChooserCombo<GoSdk> {
  @Nullable private final Project myProject;

  @Deprecated(forRemoval = true)
  public GoSdkChooserCombo(GoSdk... additionalSdks) {
    // Accepts every SDK, treats each as valid, has no project, and its path supplier returns null.
    this(() -> null, sdk -> true, sdk -> ValidationResult.OK, null, additionalSdks);
  }

  public GoSdkChooserCombo(@NotNull Supplier<String> projectPathSupplier,
                           @NotNull Predicate<GoSdk> sdkPredicate,
                           @NotNull Validator<GoSdk> validator,
                           GoSdk... additionalSdks) {
    this(projectPathSupplier, sdkPredicate, validator, null, additionalSdks);
  }

  public GoSdkChooserCombo(@NotNull Supplier<String> projectPathSupplier,
                           @NotNull Predicate<GoSdk> sdkPredicate,
                           @NotNull Validator<GoSdk> validator,
                           @Nullable Project project,
                           GoSdk... additionalSdks) {
    // The base class passes itself to the actions lambda, so the cast to GoSdkChooserCombo holds.
    super(validator, new MyGoSdkListProvider(project, sdkPredicate),
          combo -> GoSdkProvider.createSdkActions(projectPathSupplier, (GoSdkChooserCombo)combo), GoSdk.NULL, additionalSdks);
    myProject = project;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  private static final class MyGoSdkListProvider implements GoSdkListProvider<GoSdk> {
    @Nullable private final Project myProject;
    private final Predicate<GoSdk> mySdkPredicate;

    private MyGoSdkListProvider(@Nullable Project project, @NotNull Predicate<GoSdk> sdkPredicate) {
      myProject = project;
      mySdkPredicate = sdkPredicate;
    }

    @NotNull
    @Override
    public @Unmodifiable List<GoSdk> getAllKnownSdks() {
      // Called by the base constructor for the initial fill, and again after every reload.
      return ContainerUtil.filter(GoSdkList.getInstance().getAllGoSdks(), mySdkPredicate::test);
    }

    @NotNull
    @Override
    public List<GoSdk> discoverSdks() {
      // Reloads with a no-op callback and then returns the same filtered view. It runs on the base
      // class's discovery background thread.
      GoSdkList.getInstance().reloadSdks(myProject, sdk -> {});
      return getAllKnownSdks();
    }
  }
}
