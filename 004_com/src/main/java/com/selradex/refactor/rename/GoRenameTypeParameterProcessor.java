/*
 * Renames a Go type parameter together with the definitions that match it by position on the
 * generic type's own declaration and on every method receiver of that type.
 * substituteElementToRename runs first and settles the scope through a popup, a test flag or the
 * absence of methods, then stores that choice in an instance field. prepareRenaming reads the
 * field afterwards and, unless only the current parameter was chosen, works out the parameter's
 * index in its enclosing list. It then adds each definition at that index to the rename map,
 * searching synchronously under a progress dialog in smart mode.
 */
package com.selradex.refactor.rename;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeArguments;
import com.selradex.psi.GoTypeParamDefinition;
import com.selradex.psi.GoTypeParameterDeclaration;
import com.selradex.psi.GoTypeParameters;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.command.impl.StartMarkAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pass;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.testFramework.TestModeFlags;
import com.intellij.util.containers.ContainerUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.VisibleForTesting;

/**
 * Responsible for renaming of type parameters on receivers.
 */
public final class GoRenameTypeParameterProcessor extends GoRenamePsiElementProcessor {
  /**
   * In unit test mode, selects "rename all" instead of asking via the popup.
   */
  @VisibleForTesting
  public static final Key<Boolean> TEST_RENAME_ALL = Key.create("GoRenameTypeParameterProcessor.TEST_RENAME_ALL");

  /**
   * Carries the scope choice from substituteElementToRename to prepareRenaming on the same
   * processor instance; false, the default, means every matching definition is renamed.
   */
  private boolean myRenameCurrentTypeParameterOnly;

  @Override
  public void prepareRenaming(@NotNull PsiElement element,
                              @NotNull String newName,
                              @NotNull Map<PsiElement, String> allRenames) {
    // With "current only" nothing extra is added, so only the element being renamed changes.
    if (myRenameCurrentTypeParameterOnly) return;
    GoTypeSpec typeSpec = getTypeSpec(element);
    if (typeSpec == null) return;

    // The parameter may be a receiver type argument, as T in func (r *List[T]), or a declared
    // parameter, as T in type List[T any]; the nearest enclosing list fixes the index to match.
    GoCompositeElement typeArgsOrParams = PsiTreeUtil.getParentOfType(element, GoTypeArguments.class, GoTypeParameters.class);
    List<GoTypeParamDefinition> typeParamDefinitions = findTypeParamDefinitions(typeArgsOrParams);
    if (typeParamDefinitions == null) return;

    // For type Pair[K comparable, V any], renaming V gives index 1, and index 1 is then renamed on
    // every receiver and on the spec; a negative index means the element is not a direct entry of
    // that list.
    int typeParamIndex = ContainerUtil.indexOfIdentity(typeParamDefinitions, element);
    if (typeParamIndex < 0) return;

    Project project = ReadAction.compute(element::getProject);
    // The search may be cancelled from the progress dialog, and runReadActionInSmartMode waits
    // until indexing has finished before it reads the type's methods.
    ProgressManager.getInstance().runProcessWithProgressSynchronously(
      () -> DumbService.getInstance(project).runReadActionInSmartMode(
        () -> findTypeParameterDefinitionsInReceivers(newName, allRenames, typeSpec, typeParamIndex)
      ),
      GoBundle.message("go.refactoring.rename.looking.for.method.usages.progress.title"),
      true,
      project
    );
  }

  /**
   * Type arguments map one entry per argument, null where an argument holds no parameter
   * definition, so indexes still line up with argument positions; null input or any other list
   * type returns null.
   */
  @Contract("null -> null")
  @Nullable
  private static List<GoTypeParamDefinition> findTypeParamDefinitions(@Nullable GoCompositeElement typeArgsOrParams) {
    if (typeArgsOrParams instanceof GoTypeArguments typeArguments) {
      return ContainerUtil.map(
        typeArguments.getTypes(),
        type -> PsiTreeUtil.getStubChildOfType(type, GoTypeParamDefinition.class)
      );
    }
    else if (typeArgsOrParams instanceof GoTypeParameters typeParameters) {
      return getAllTypeParamDefinitions(typeParameters);
    }
    return null;
  }

  @NotNull
  private static List<GoTypeParamDefinition> getAllTypeParamDefinitions(GoTypeParameters typeParameters) {
    // Grouped declarations are flattened, so [K, V comparable, E any] yields [K, V, E] and indexes
    // count across groups.
    return StreamEx.of(typeParameters.getTypeParameterDeclarationList())
      .flatCollection(GoTypeParameterDeclaration::getTypeParamDefinitionList)
      .toList();
  }

  /**
   * Receivers that are not generic, have too few arguments, or whose argument at the index is not
   * a parameter definition are skipped rather than failing the rename.
   */
  private static void findTypeParameterDefinitionsInReceivers(@NotNull String newName,
                                                              @NotNull Map<PsiElement, String> allRenames,
                                                              @NotNull GoTypeSpec typeSpec,
                                                              int typeParamIndex) {
    for (GoMethodDeclaration decl : typeSpec.getMethods()) {
      GoReceiver methodReceiver = decl.getReceiver();
      if (methodReceiver == null) continue;
      // Stripping pointers and parentheses lets *List[T] and (List[T]) expose the same type
      // arguments.
      GoType type = GoTypeUtil.unwrapPointerAndParTypes(methodReceiver.getType());
      if (type == null) continue;
      GoTypeArguments arguments = type.getTypeArguments();
      if (arguments == null) continue;
      List<GoType> types = arguments.getTypes();
      if (types.size() <= typeParamIndex) continue;
      GoType typeToRename = types.get(typeParamIndex);
      if (typeToRename == null) continue;

      GoTypeParamDefinition typeParamDef = PsiTreeUtil.getStubChildOfType(typeToRename, GoTypeParamDefinition.class);
      if (typeParamDef != null) allRenames.put(typeParamDef, newName);
    }
    // The type spec's own definition at the index is added last; if its list is shorter than the
    // index, nothing is added for it.
    GoTypeParameters typeParameters = typeSpec.getSpecType().getTypeParameters();
    if (typeParameters == null) return;
    List<GoTypeParamDefinition> typeParamDefinitionsOnTypeSpec = getAllTypeParamDefinitions(typeParameters);
    if (typeParamDefinitionsOnTypeSpec.size() <= typeParamIndex) return;
    GoTypeParamDefinition definition = typeParamDefinitionsOnTypeSpec.get(typeParamIndex);
    allRenames.put(definition, newName);
  }

  /**
   * Settles the rename scope before renaming begins; each path ends by passing the element to
   * renameCallback, straight away or once a popup item is picked.
   */
  @Override
  public void substituteElementToRename(@NotNull PsiElement element,
                                        @NotNull Editor editor,
                                        @NotNull Pass<? super PsiElement> renameCallback) {
    GoTypeSpec typeSpec = getTypeSpec(element);
    // Without methods there are no receivers to update, so the scope is forced to the current
    // parameter.
    if (typeSpec == null || typeSpec.getMethods().isEmpty()) {
      myRenameCurrentTypeParameterOnly = true;
      renameCallback.accept(element);
      return;
    }

    // No popup in unit test mode; the choice comes from TEST_RENAME_ALL.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      myRenameCurrentTypeParameterOnly = !TestModeFlags.is(TEST_RENAME_ALL);
      renameCallback.accept(element);
      return;
    }

    // The scope field is left as it is here, and the rename goes ahead at once.
    if (StartMarkAction.canStart(editor) != null) { // Another refactoring is already running in this editor.
      renameCallback.accept(element); // Rename without asking.
      return;
    }

    JBPopupFactory.getInstance()
      .createPopupChooserBuilder(Arrays.asList(getRenameAllTypeParametersMessage(), getRenameCurrentTypeParameterOnlyMessage()))
      .setMovable(false)
      .setResizable(false)
      .setRequestFocus(true)
      .setItemChosenCallback((value) -> {
        // Only the "current only" label sets the flag; picking "rename all" clears it.
        myRenameCurrentTypeParameterOnly = getRenameCurrentTypeParameterOnlyMessage().equals(value);
        renameCallback.accept(element);
      })
      .createPopup()
      .showInBestPositionFor(editor);
  }

  @NotNull
  public static String getRenameCurrentTypeParameterOnlyMessage() {
    return GoBundle.message("go.refactoring.rename.type.parameter.option.current.only");
  }

  @NotNull
  public static String getRenameAllTypeParametersMessage() {
    return GoBundle.message("go.refactoring.rename.type.parameter.option.all");
  }

  @Nullable
  private static GoTypeSpec getTypeSpec(@NotNull PsiElement element) {
    // An element inside a method receiver has no enclosing type spec, so the spec is resolved from
    // the receiver instead; null when neither yields one.
    GoTypeSpec typeSpec = PsiTreeUtil.getStubOrPsiParentOfType(element, GoTypeSpec.class);
    return typeSpec != null
           ? typeSpec
           : GoPsiImplUtil.getTypeSpecFromReceiver(PsiTreeUtil.getStubOrPsiParentOfType(element, GoReceiver.class));
  }

  @Override
  public boolean canProcessElement(@NotNull PsiElement element) {
    return element instanceof GoTypeParamDefinition;
  }
}
