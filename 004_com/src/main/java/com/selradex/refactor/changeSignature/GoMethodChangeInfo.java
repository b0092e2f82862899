/*
 * Records a change-signature request: the new name and the new parameter and result lists. It also
 * takes from the old signature, at construction, the two old counts and whether each list ended in
 * a trailing comma. The is...Changed queries compare the new lists against the old counts; each
 * new entry carries its old index, and the entries themselves answer whether their name or type
 * changed. The remaining getters read through to the descriptor.
 */
package com.selradex.refactor.changeSignature;

import com.selradex.GoLanguage;
import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;
import com.intellij.refactoring.changeSignature.ChangeInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a change signature changes in a Go function or method: the new name, the new parameters and results (each
 * knowing its old index, -1 for a new one) against the signature as it was.
 */
public final class GoMethodChangeInfo implements ChangeInfo {
  private final GoMethodDescriptor myDescriptor;
  private final String myNewName;
  private final GoParameterInfo[] myNewParameters;
  private final GoParameterInfo[] myNewResultParameters;
  /**
   * Counted once, at construction, so later edits of the signature do not change what the new
   * lists are compared with.
   */
  private final int myOldParametersLength;
  private final int myOldResultParametersLength;
  private final boolean myParameterTrailingComma;
  private final boolean myResultParameterTrailingComma;

  GoMethodChangeInfo(@NotNull GoMethodDescriptor descriptor,
                     @NotNull String newName,
                     GoParameterInfo @NotNull [] newParameters,
                     GoParameterInfo @NotNull [] newResultParameters) {
    myDescriptor = descriptor;
    myNewName = newName;
    myNewParameters = newParameters;
    myNewResultParameters = newResultParameters;
    GoSignature signature = descriptor.getSignature();
    myOldParametersLength = GoChangeSignatureBuilder.getParameters(signature).size();
    myOldResultParametersLength = GoChangeSignatureBuilder.getResultParameters(signature).size();
    myParameterTrailingComma = hasTrailingComma(signature.getParameters());
    GoResult result = signature.getResult();
    // A function with no result section counts as having no trailing comma there, because
    // hasTrailingComma gives false for null parameters.
    myResultParameterTrailingComma = hasTrailingComma(result != null ? result.getParameters() : null);
  }

  private static boolean hasTrailingComma(@Nullable GoParameters parameters) {
    return parameters != null && GoMethodDescriptor.hasTrailingComma(parameters.getRparen());
  }

  @Override
  public @NotNull GoNamedSignatureOwner getMethod() { return myDescriptor.getMethod(); }

  public @NotNull Project getProject() { return myDescriptor.getProject(); }

  @Override
  public @NotNull String getNewName() { return myNewName; }

  /**
   * A plain string comparison with the descriptor's name, so a change of letter case alone counts
   * as a rename.
   */
  @Override
  public boolean isNameChanged() { return !myNewName.equals(myDescriptor.getName()); }

  @Override
  public GoParameterInfo @NotNull [] getNewParameters() { return myNewParameters; }

  public GoParameterInfo @NotNull [] getNewResultParameters() { return myNewResultParameters; }

  public int getOldParametersLength() { return myOldParametersLength; }

  public int getOldResultParametersLength() { return myOldResultParametersLength; }

  /**
   * Passed through from the descriptor; this class's own checks do not use it.
   */
  public @Nullable GoCompositeElement getLocationToSkip() { return myDescriptor.getLocationToSkip(); }

  public boolean isRefactorImplementations() { return myDescriptor.isRefactorImplementations(); }

  public boolean isReuseTypes() { return myDescriptor.isReuseTypes(); }

  public boolean hasParameterTrailingComma() { return myParameterTrailingComma; }

  public boolean hasResultParameterTrailingComma() { return myResultParameterTrailingComma; }

  /** A parameter added or removed, or one moved from its old place. */
  private static boolean isSetOrOrderChanged(GoParameterInfo @NotNull [] parameters, int oldLength) {
    // A length change settles it. Otherwise any entry away from its old position counts: old (a,
    // b) made (b, a) gives old indices 1 and 0, so index 0 holds 1 and the result is true. A new
    // entry has old index -1 and never matches its position.
    if (parameters.length != oldLength) return true;
    for (int i = 0; i < parameters.length; i++) {
      if (parameters[i].getOldIndex() != i) return true;
    }
    return false;
  }

  /**
   * True as soon as one entry reports a changed name; an empty array gives false, as in
   * isTypesChanged.
   */
  private static boolean isNamesChanged(GoParameterInfo @NotNull [] parameters) {
    for (GoParameterInfo parameter : parameters) {
      if (parameter.isNameChanged()) return true;
    }
    return false;
  }

  private static boolean isTypesChanged(GoParameterInfo @NotNull [] parameters) {
    for (GoParameterInfo parameter : parameters) {
      if (parameter.isTypeChanged()) return true;
    }
    return false;
  }

  @Override
  public boolean isParameterSetOrOrderChanged() { return isSetOrOrderChanged(myNewParameters, myOldParametersLength); }

  @Override
  public boolean isParameterNamesChanged() { return isNamesChanged(myNewParameters); }

  @Override
  public boolean isParameterTypesChanged() { return isTypesChanged(myNewParameters); }

  public boolean isResultParameterSetOrOrderChanged() { return isSetOrOrderChanged(myNewResultParameters, myOldResultParametersLength); }

  public boolean isResultParameterNamesChanged() { return isNamesChanged(myNewResultParameters); }

  public boolean isResultParameterTypesChanged() { return isTypesChanged(myNewResultParameters); }

  /** Whether the signature's text changes: any parameter or result, or the sharing of types between neighbours. */
  public boolean isAnyParameterChanged() {
    // Besides the two lists, switching between shared and separate types for neighbouring
    // parameters also counts, since it alters the signature's text even when no single parameter
    // changed.
    return isParameterSetOrOrderChanged() || isParameterNamesChanged() || isParameterTypesChanged() ||
           isResultParameterSetOrOrderChanged() || isResultParameterNamesChanged() || isResultParameterTypesChanged() ||
           myDescriptor.isReuseTypes() != myDescriptor.isOriginalReuseTypes();
  }

  @Override
  public boolean isReturnTypeChanged() { return isResultParameterSetOrOrderChanged() || isResultParameterTypesChanged(); }

  @Override
  public boolean isGenerateDelegate() { return false; }

  @Override
  public Language getLanguage() { return GoLanguage.INSTANCE; }
}
