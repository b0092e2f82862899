/*
 * Decides whether a Go call should be skipped by an inspection and records new exclusions. Plain
 * functions are keyed by import path and name, and methods by import path, type text and method
 * name. isExcluded and exclude derive these keys from the call and the resolved signature owner,
 * then query or update the two descriptor sets. The same sets are read from and written to an XML
 * element and exposed as two option tables.
 */
package com.selradex.inspections;

import com.selradex.i18n.GoBundle;
import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeReferenceExpression;
import com.selradex.psi.GoTypeSpec;
import com.selradex.util.GoUtil;
import com.intellij.codeInspection.options.OptPane;
import com.intellij.codeInspection.options.OptionContainer;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Set;

import one.util.streamex.StreamEx;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.TestOnly;

import static com.selradex.psi.impl.GoPsiUtil.getCallReference;
import static com.selradex.psi.impl.GoTypeUtil.unwrapPointerAndParTypes;
import static com.intellij.util.ObjectUtils.tryCast;

public class GoExcludedFunctionsAndMethodsSettings implements OptionContainer {
  private final GoFunctionDescriptors myExcludedFunctions;
  private final GoMethodDescriptors myExcludedMethods;
  /**
   * Kept apart from the working method set so that writeSettings can pass it to writeList together
   * with the current entries.
   */
  private final GoMethodDescriptors defaultExcludedMethods;

  public GoExcludedFunctionsAndMethodsSettings(Set<String> defaultExcludedFunctions, GoMethodDescriptors defaultExcludedMethods) {
    myExcludedFunctions = new GoFunctionDescriptors(defaultExcludedFunctions);
    myExcludedMethods = new GoMethodDescriptors(defaultExcludedMethods);
    this.defaultExcludedMethods = defaultExcludedMethods;
  }

  /**
   * A function is matched only by its import path and name. Any other owner is tried as a method
   * under two possible receiver types.
   */
  public boolean isExcluded(@NotNull GoCallExpr call, @NotNull GoNamedSignatureOwner signatureOwner) {
    GoFunctionDeclaration functionDeclaration = tryCast(signatureOwner, GoFunctionDeclaration.class);
    if (functionDeclaration != null) {
      String importPath = GoUtil.getImportPath(functionDeclaration, call);
      return myExcludedFunctions.contains(importPath, functionDeclaration.getName());
    }
    // The first lookup takes the type from the call's qualifier. For example, in h.Set(...) with h
    // of type http.Header it builds {net/http, Header, Set}.
    return isExcluded(getMethodFqnParts(signatureOwner, call, call)) ||
           // Also check the type that declares the method, not only the receiver type of the call
           isExcluded(getMethodFqnParts(signatureOwner, call, null));
  }

  /**
   * A null result means the parts could not be built, and that counts as not excluded.
   */
  private boolean isExcluded(@Nullable Trinity<String, String, String> methodFqnParts) {
    return methodFqnParts != null &&
           myExcludedMethods.contains(methodFqnParts.first, methodFqnParts.second, methodFqnParts.third);
  }

  /**
   * Each branch stops without recording anything if its key parts cannot be resolved.
   */
  public void exclude(@NotNull GoCallExpr call, @NotNull GoNamedSignatureOwner signatureOwner) {
    GoFunctionDeclaration functionDeclaration = tryCast(signatureOwner, GoFunctionDeclaration.class);
    if (functionDeclaration != null) {
      String importPath = GoUtil.getImportPath(functionDeclaration, call);
      String functionName = functionDeclaration.getName();
      if (importPath == null || functionName == null) return;
      myExcludedFunctions.add(importPath, functionName);
    }
    GoMethodDeclaration methodDeclaration = tryCast(signatureOwner, GoMethodDeclaration.class);
    if (methodDeclaration != null) {
      // Passing the call keys the exclusion on the receiver type seen at the call site, not on the
      // type that declares the method.
      Trinity<String, String, String> typeWithMethod = getMethodFqnParts(methodDeclaration, call, call);
      if (typeWithMethod == null) return;
      myExcludedMethods.add(typeWithMethod.first, typeWithMethod.second, typeWithMethod.third);
    }

    GoMethodSpec methodSpec = tryCast(signatureOwner, GoMethodSpec.class);
    if (methodSpec != null) {
      Trinity<String, String, String> methodSpecTypeWithMethod = getMethodFqnParts(methodSpec, call, call);
      if (methodSpecTypeWithMethod == null) return;
      myExcludedMethods.add(methodSpecTypeWithMethod.first, methodSpecTypeWithMethod.second, methodSpecTypeWithMethod.third);
    }
  }

  @TestOnly
  public void excludeMethods(String... methods) {
    // Outside unit-test mode this does nothing at all.
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      // Each string must parse as a method descriptor, or add throws IllegalArgumentException.
      StreamEx.of(methods).forEach(m -> add(myExcludedMethods, m));
    }
  }

  @TestOnly
  public void excludeFunctions(String... functions) {
    if (ApplicationManager.getApplication().isUnitTestMode()) {
      StreamEx.of(functions).forEach(myExcludedFunctions::add);
    }
  }

  /**
   * Entries are read into the existing descriptor objects rather than replacing them.
   */
  public void readSettings(@NotNull Element node) throws InvalidDataException {
    GoFunctionDescriptors.readList(node, myExcludedFunctions);
    GoMethodDescriptors.readList(node, myExcludedMethods);
  }

  public void writeSettings(@NotNull Element node) throws WriteExternalException {
    myExcludedFunctions.writeList(node);
    myExcludedMethods.writeList(node, defaultExcludedMethods);
  }

  /**
   * The inner prefixes tie each table to its field's name, and the outer prefix places both under
   * the caller's namespace.
   */
  public @NotNull OptPane getOptionsPane(String prefix) {
    return OptPane.pane(
      myExcludedFunctions.getTable(GoBundle.message("go.inspection.options.panel.exclude")).prefix("myExcludedFunctions"),
      myExcludedMethods.getTable().prefix("myExcludedMethods")
    ).prefix(prefix);
  }

  /**
   * Returns {package path; type name; method name}. Example: net/http, Header, Set
   */
  @Nullable
  public static Trinity<String, String, String> getMethodFqnParts(@NotNull GoNamedSignatureOwner namedSignatureOwner,
                                                                 @NotNull PsiElement context,
                                                                 @Nullable GoCallExpr call) {
    // With a call, the type comes from the call's qualifier expression. Without one, it comes from
    // the declaration: the receiver for a method declaration, or the enclosing type spec for an
    // interface method.
    GoTypeSpec typeSpec = call == null ? getTypeSpec(namedSignatureOwner) : findReceiverTypeDeclaration(call);
    if (typeSpec == null) return null;
    String typeName = typeSpec.getName();
    if (typeName == null) return null;
    // The star depends only on the declaration's receiver, even when typeSpec came from the call.
    // For example, func (h *Header) Set gives "*Header", while a value receiver gives "Header".
    String typeText = namedSignatureOwner instanceof GoMethodDeclaration &&
                      ((GoMethodDeclaration)namedSignatureOwner).getReceiverType() instanceof GoPointerType ? "*" + typeName : typeName;
    // The import path is computed relative to context, so the same type can yield a different path
    // from a different call site.
    String importPath = GoUtil.getImportPath(typeSpec, context);
    String methodName = namedSignatureOwner.getName();
    return importPath != null && methodName != null ? Trinity.create(importPath, typeText, methodName) : null;
  }

  @Nullable
  private static GoTypeSpec getTypeSpec(@NotNull GoNamedSignatureOwner namedSignatureOwner) {
    if (namedSignatureOwner instanceof GoMethodDeclaration) {
      return getReceiverTypeSpec(((GoMethodDeclaration)namedSignatureOwner).getReceiverType());
    }
    else if (namedSignatureOwner instanceof GoMethodSpec) {
      // For an interface method the key uses the named interface type that encloses the spec.
      return PsiTreeUtil.getParentOfType((GoMethodSpec)namedSignatureOwner, GoTypeSpec.class);
    }
    // Any other owner kind has no type to key on.
    return null;
  }

  @Nullable
  private static GoTypeSpec findReceiverTypeDeclaration(@NotNull GoCallExpr call) {
    // A call with no reference or no qualifier, such as a bare f(), yields null throughout and so
    // no type spec.
    GoReferenceExpression ref = getCallReference(call);
    GoExpression qualifier = ref != null ? ref.getExpressionQualifier() : null;
    GoType type = qualifier != null ? qualifier.getGoType(null) : null;
    return getReceiverTypeSpec(type);
  }

  @Nullable
  private static GoTypeSpec getReceiverTypeSpec(@Nullable GoType receiverType) {
    // Pointer and parenthesised wrappers are removed first, so *T and (T) both resolve to T's
    // declaration.
    GoType type = unwrapPointerAndParTypes(receiverType);
    GoTypeReferenceExpression receiverTypeReferenceExpression = type != null ? type.getTypeReferenceExpression() : null;
    // Null is returned when the reference resolves to something other than a type spec.
    return receiverTypeReferenceExpression != null ? tryCast(receiverTypeReferenceExpression.resolve(), GoTypeSpec.class) : null;
  }

  /**
   * Parses one descriptor string into its three parts and adds them to the given set, rejecting
   * strings that cannot be parsed.
   */
  static void add(@NotNull GoMethodDescriptors specialMethods, @NotNull String methodDescriptor) {
    Trinity<String, String, String> triple = GoMethodDescriptors.asParts(methodDescriptor);
    if (triple == null) {
      throw new IllegalArgumentException("Bad method descriptor: " + methodDescriptor);
    }
    specialMethods.add(triple.first, triple.second, triple.third);
  }
}
