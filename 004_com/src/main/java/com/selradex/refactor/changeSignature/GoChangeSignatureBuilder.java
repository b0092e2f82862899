package com.selradex.refactor.changeSignature;

import com.selradex.psi.GoCompositeElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoParameterDeclaration;
import com.selradex.psi.GoParameters;
import com.selradex.psi.GoResult;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoType;
import com.google.common.annotations.VisibleForTesting;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;

import java.util.List;
import java.util.Objects;

import one.util.streamex.StreamEx;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builder for the {@link GoChangeSignatureDialog}.
 *
 * This class allows you to create a dialog or modify signatures/usages
 * without a dialog:
 * <br/>
 * <pre>
 * {@code
 * GoMethodDeclaration method = (...);  // go method you want to refactor
 *
 * GoChangeSignatureBuilder.create(method)
 *     // customize the builder:
 *     .withParameters(parameters)
 *     .reuseTypes(true)
 *     // just show dialog:
 *     .show();
 *     // or execute signature refactoring and updating usages without dialog:
 *     // .run();
 * }
 * </pre>
 *
 * @see GoChangeSignatureDialog
 */
public final class GoChangeSignatureBuilder {
  
  /**
   * The project to refactor.
   */
  private final Project myProject;

  /**
   * A method to refactor.
   */
  private final GoNamedSignatureOwner myMethod;

  /**
   * The signature of the {@link #myMethod},
   * initialized by {@link GoChangeSignatureBuilder#create(GoNamedSignatureOwner)}.
   */
  private final GoSignature mySignature;

  /**
   * The new method name.
   * By default is equal to the current method name.
   * Set to another value by client by using {@link #withNewMethodName(String)}.
   */
  private String myNewMethodName;

  /**
   * Starts as one entry per parameter name in the current signature. withParameters stores the
   * given list as is, without copying it.
   */
  private List<GoParameterInfo> myParameters; 

  private List<GoParameterInfo> myResultParameters;

  /**
   * Null unless set, and only ever handed to the method descriptor.
   */
  private GoCompositeElement myLocationToSkip;

  /**
   * Defaults to 0 and is used only when a dialog is built.
   */
  private int myActiveTabIndex;

  private boolean myRefactorImplementations;

  /**
   * Defaults to whether the current signature already groups names under one type.
   */
  private boolean myReuseTypes;

  @Contract(pure = true)
  private GoChangeSignatureBuilder(@NotNull GoNamedSignatureOwner method) {
    myProject = method.getProject();
    myMethod = method;
    // Fails here at creation if the method has no signature, since every later step reads it.
    mySignature = Objects.requireNonNull(method.getSignature());
    // An unnamed method gets an empty name, so the dialog and processor never receive null.
    myNewMethodName = StringUtil.notNullize(method.getName());
    myParameters = getParameters(mySignature);
    myResultParameters = getResultParameters(mySignature);
    myReuseTypes = reusesTypes(mySignature);
  }

  /**
   * Returns {@code true} if the signature parameters
   * or its results reuse types (means there is a parameter declaration
   * with more than one parameter definition).
   */
  public static boolean reusesTypes(@NotNull GoSignature signature) {
    // A missing result maps to null, which reuseTypes treats as "no reuse". For example, "func
    // f(a, b int)" gives true, while "func f(a int, b int) (x string)" gives false.
    return reuseTypes(signature.getParameters())
      || reuseTypes(ObjectUtils.doIfNotNull(signature.getResult(), GoResult::getParameters));
  }

  private static boolean reuseTypes(@Nullable GoParameters parameters) {
    // True as soon as one declaration holds two or more names, as in "a, b int".
    return parameters != null &&
      StreamEx.of(parameters.getParameterDeclarationList())
        .map(GoParameterDeclaration::getParamDefinitionList)
        .map(List::size)
        .anyMatch(size -> size > 1);
  }

  /**
   * Creates new {@code GoChangeSignatureBuilder} for the given {@code method}.
   *
   * @param method a method to refactor
   *
   * @return a new builder
   */
  @Contract(value = "_ -> new", pure = true)
  public static @NotNull GoChangeSignatureBuilder create(@NotNull GoNamedSignatureOwner method) {
    return new GoChangeSignatureBuilder(method);
  }

  /**
   * Sets the new method name.
   * @param newMethodName the new name of the method
   * @return this builder
   * @see #create(GoNamedSignatureOwner)
   */
  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withNewMethodName(@NotNull String newMethodName) {
    myNewMethodName = newMethodName;
    return this;
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withParameters(GoParameterInfo... parameters) {
    // The varargs are wrapped in a new list, so later changes to the array do not reach the
    // builder.
    return withParameters(new SmartList<>(parameters));
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withParameters(@NotNull List<GoParameterInfo> parameters) {
    myParameters = parameters;
    return this;
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withResultParameters(GoParameterInfo... resultParameters) {
    return withResultParameters(new SmartList<>(resultParameters));
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withResultParameters(@NotNull List<GoParameterInfo> resultParameters) {
    myResultParameters = resultParameters;
    return this;
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withLocationToSkip(@Nullable GoCompositeElement locationToSkip) {
    myLocationToSkip = locationToSkip;
    return this;
  }

  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder withActiveTab(int index) {
    myActiveTabIndex = index;
    return this;
  }

  /**
   * Sets the {@code refactorImplementations} flag passed to the method descriptor.
   *
   * @param refactorImplementations whether implementations are refactored as well
   *
   * @return this builder
   */
  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder refactorImplementations(boolean refactorImplementations) {
    myRefactorImplementations = refactorImplementations;
    return this;
  }

  /**
   * Sets whether to reuse parameter types or not.
   *
   * @param reuseTypes if {@code true} reuse types in new signature (for example, {@code "func foo(a, b int, c string)"}),
   *                   <p>
   *                   otherwise, don't reuse (for example, {@code "func foo(a int, b int, c string)"}).
   *
   * @return this builder
   */
  @Contract("_ -> this")
  public @NotNull GoChangeSignatureBuilder reuseTypes(boolean reuseTypes) {
    myReuseTypes = reuseTypes;
    return this;
  }

  /**
   * @return a new {@code GoChangeSignatureDialog} for the state created by this builder.
   */
  @VisibleForTesting
  @Contract("_ -> new")
  public @NotNull GoChangeSignatureDialog dialog(@Nullable Disposable parent) {
    GoChangeSignatureDialog dialog = new GoChangeSignatureDialog(createMethodDescriptor());
    if (parent != null) {
      Disposer.register(parent, dialog.getDisposable());
    }
    dialog.setNewMethodName(myNewMethodName);
    dialog.setActiveTab(myActiveTabIndex);
    return dialog;
  }

  /**
   * Shows the corresponding change signature dialog.
   * @see #dialog(Disposable)
   */
  public void show() {
    dialog(null).show();
  }

  /**
   * Runs the change signature procedure impacting the result of the refactoring
   * to method usages.
   */
  public void run() {
    // The lists are copied to arrays at call time, so later builder changes do not affect this
    // run.
    GoParameterInfo[] parameters = myParameters.toArray(GoParameterInfo.EMPTY_ARRAY);
    GoParameterInfo[] resultParameters = myResultParameters.toArray(GoParameterInfo.EMPTY_ARRAY);
    new GoChangeSignatureDialog.GoChangeSignatureProcessor(myProject, createMethodDescriptor(), myNewMethodName,
                                                           parameters, resultParameters).run();
  }

  /**
   * Updates change signature parameters only for a primary method
   * and does not impact the refactoring usages.
   */
  public void processPrimaryMethod() {
    // Result parameters are always re-read from the current signature here, so
    // withResultParameters has no effect on this path.
    var changeInfo = new GoMethodChangeInfo(createMethodDescriptor(), myNewMethodName,
                                            myParameters.toArray(GoParameterInfo.EMPTY_ARRAY),
                                            getResultParameters(mySignature).toArray(GoParameterInfo.EMPTY_ARRAY));
    new GoChangeSignatureUsageProcessor().processPrimaryMethod(changeInfo);
  }

  private GoMethodDescriptor createMethodDescriptor() {
    // The descriptor receives the signature's own reuse state first. setReuseTypes must come after
    // construction so the builder's choice overrides it.
    GoMethodDescriptor descriptor = new GoMethodDescriptor(myMethod, mySignature, myParameters, myResultParameters,
                                                           myLocationToSkip, myRefactorImplementations, reusesTypes(mySignature));
    descriptor.setReuseTypes(myReuseTypes);
    return descriptor;
  }

  public static @NotNull List<GoParameterInfo> getParameters(@NotNull GoSignature signature) {
    return getInfos(signature.getParameters());
  }

  /**
   * There are three cases: named or grouped results give one entry each, a bare result type such
   * as "func f() error" gives a single entry at index 0, and no result gives an empty list.
   */
  public static @NotNull List<GoParameterInfo> getResultParameters(@NotNull GoSignature signature) {
    GoResult result = signature.getResult();
    if (result != null) {
      GoParameters parameters = result.getParameters();
      if (parameters != null) {
        return getInfos(parameters);
      }

      GoType type = result.getType();
      if (type != null) {
        return new SmartList<>(new GoParameterInfo(0, type, false));
      }
    }
    return new SmartList<>();
  }

  private static @NotNull List<GoParameterInfo> getInfos(@NotNull GoParameters parameters) {
    List<GoParameterInfo> infos = new SmartList<>();
    for (GoParameterDeclaration declaration : parameters.getParameterDeclarationList()) {
      List<GoParamDefinition> definitions = declaration.getParamDefinitionList();
      // An unnamed declaration, as in "func f(int, string)", becomes one entry by itself. A named
      // one such as "a, b int" becomes one entry per name.
      if (definitions.isEmpty()) {
        infos.add(new GoParameterInfo(declaration));
        continue;
      }
      
      for (GoParamDefinition definition : definitions) {
        infos.add(new GoParameterInfo(definition));
      }
    }
    return infos;
  }

}
