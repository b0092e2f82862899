package com.selradex.util;

import com.selradex.psi.GoCallExpr;
import com.selradex.psi.GoExpression;
import com.selradex.psi.GoFile;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoQualifier;
import com.selradex.psi.GoReferenceExpression;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoSignatureOwner;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Recognizes calls of the standard library: the functions that end a program, a test or a goroutine. */
public final class GoStdlibUtil {
  private static final Set<String> LOG_TERMINATING = Set.of("Fatal", "Fatalf", "Fatalln", "Panic", "Panicf", "Panicln");
  private static final Set<String> TESTING_TERMINATING = Set.of("Fatal", "Fatalf", "FailNow", "Skip", "Skipf", "SkipNow");
  private static final Set<String> TESTING_SKIP = Set.of("Skip", "Skipf", "SkipNow");
  private static final Set<String> TESTING_TYPES = Set.of("T", "B", "F", "TB");

  private GoStdlibUtil() {
  }

  /** os.Exit(…): the program ends. */
  public static boolean isExitCall(@NotNull GoCallExpr call) {
    return isPackageFunctionCall(call, "os", Set.of("Exit"));
  }

  /** log.Fatal…/log.Panic…: the program ends, or the goroutine panics. */
  public static boolean isLogTerminatingCall(@NotNull GoCallExpr call) {
    return isPackageFunctionCall(call, "log", LOG_TERMINATING);
  }

  /** t.Fatal…, t.FailNow, t.Skip… on a *testing.T, B or F (or a testing.TB): the test stops. */
  public static boolean isTestingTerminatingCall(@NotNull GoCallExpr call) {
    return isTestingMethodCall(call, TESTING_TERMINATING);
  }

  /** t.Skip, t.Skipf, t.SkipNow on a *testing.T, B or F (or a testing.TB): the test stops as skipped. */
  public static boolean isTestingSkipCall(@NotNull GoCallExpr call) {
    return isTestingMethodCall(call, TESTING_SKIP);
  }

  /** A call "p.Name(…)" of one of the names of the standard package at importPath. */
  public static boolean isStdLibCall(@Nullable GoCallExpr call, @NotNull String importPath, @NotNull String... names) {
    return call != null && isPackageFunctionCall(call, importPath, Set.of(names));
  }

  /**
   * Whether values of the type implement the predeclared interface error: the type is error, or it has a method
   * "Error() string" (through a pointer also the methods with a pointer receiver).
   */
  public static boolean implementsError(@Nullable GoType type, @Nullable PsiElement context) {
    if (type == null) return false;
    if (GoTypeUtil.isError(type, context)) return true;
    java.util.List<? extends GoSignatureOwner> methods;
    if (type.getUnderlyingType(context) instanceof GoInterfaceType iface) {
      methods = GoTypeUtil.getAllInterfaceMethods(iface);
    }
    else {
      GoTypeSpec spec = GoTypeUtil.findTypeSpec(type, context, true);
      if (spec == null) return false;
      boolean pointer = GoPsiImplUtil.unwrapGoParType(type) instanceof GoPointerType;
      methods = spec.getMethods().stream()
        .filter(m -> pointer || !(GoPsiImplUtil.unwrapGoParType(m.getReceiverType()) instanceof GoPointerType))
        .toList();
    }
    for (GoSignatureOwner method : methods) {
      GoSignature signature = method.getSignature();
      if (method instanceof GoNamedElement named && "Error".equals(named.getName()) && signature != null &&
          signature.getParameters().getParameterCount() == 0 && GoTypeUtil.isString(signature.getResultType(), context)) {
        return true;
      }
    }
    return false;
  }

  /** errors.New(…) or fmt.Errorf(…): a call that makes a new, never nil error. */
  public static boolean isErrorConstructor(@NotNull GoCallExpr call) {
    return isPackageFunctionCall(call, "errors", Set.of("New")) || isPackageFunctionCall(call, "fmt", Set.of("Errorf"));
  }

  /** A call "errors.Name(…)" of one of the names of the package github.com/pkg/errors. */
  public static boolean isPkgErrorsCall(@NotNull GoCallExpr call, @NotNull String... names) {
    return isPackageFunctionCall(call, "github.com/pkg/errors", Set.of(names));
  }

  /** A call "p.Name(…)" where p names the import of the package at importPath. */
  private static boolean isPackageFunctionCall(@NotNull GoCallExpr call, @NotNull String importPath, @NotNull Set<String> names) {
    GoReferenceExpression callee = call.getExpression() instanceof GoReferenceExpression ref ? ref : null;
    if (callee == null || !names.contains(callee.getIdentifier().getText())) return false;
    GoQualifier qualifier = callee.getQualifier();
    return qualifier instanceof GoReferenceExpression q && q.getQualifier() == null &&
           namesImport(call.getContainingFile(), q.getIdentifier().getText(), importPath);
  }

  private static boolean isTestingMethodCall(@NotNull GoCallExpr call, @NotNull Set<String> names) {
    GoReferenceExpression callee = call.getExpression() instanceof GoReferenceExpression ref ? ref : null;
    if (callee == null || !names.contains(callee.getIdentifier().getText())) return false;
    GoExpression receiver = callee.getQualifier() instanceof GoExpression e ? e : null;
    GoType type = receiver != null ? receiver.getGoType(null) : null;
    if (type instanceof GoPointerType pointer) type = pointer.getType();
    return isTestingType(type, call.getContainingFile(), TESTING_TYPES::contains);
  }

  /** Whether the type is written "p.Name", with p the file's name of package testing and Name one the predicate takes. */
  private static boolean isTestingType(@Nullable GoType type, @Nullable PsiFile file, @NotNull java.util.function.Predicate<String> names) {
    if (type == null) return false;
    String text = type.getText();
    int dot = text.indexOf('.');
    return dot > 0 && names.test(text.substring(dot + 1)) && namesImport(file, text.substring(0, dot), "testing");
  }

  /** Whether the call is one of the named functions of package unsafe (unsafe.Sizeof …). */
  public static boolean isUnsafeFunctionCall(@Nullable GoCallExpr call, @NotNull String... names) {
    return isStdLibCall(call, "unsafe", names);
  }

  /**
   * The interface type declared under that name in the package at importPath, as the file's module sees it; null where
   * the package or the type is not found or the type is no interface.
   */
  public static @Nullable GoInterfaceType findInterface(@NotNull PsiFile file, @NotNull String importPath, @NotNull String name) {
    com.intellij.openapi.project.Project project = file.getProject();
    for (com.selradex.psi.impl.GoPackage aPackage : com.selradex.sdk.GoPackageUtil.findByImportPath(
      importPath, project, com.selradex.util.GoUtil.module(file), com.intellij.psi.ResolveState.initial())) {
      for (PsiFile packageFile : aPackage.files()) {
        if (!(packageFile instanceof GoFile goFile)) continue;
        for (GoTypeSpec spec : goFile.getTypes()) {
          GoType type = name.equals(spec.getName()) ? spec.getGoType(null) : null;
          if (type != null && type.getUnderlyingType(file) instanceof GoInterfaceType iface) return iface;
        }
      }
    }
    return null;
  }

  /** Whether the type is *testing.T, the parameter type of a test function. */
  public static boolean isTestingT(@Nullable GoType type, @NotNull PsiElement context) {
    return isPointerToTestingType(type, context, "T");
  }

  /** Whether the type is *testing.B, the parameter type of a benchmark. */
  public static boolean isTestingB(@Nullable GoType type, @NotNull PsiElement context) {
    return isPointerToTestingType(type, context, "B");
  }

  private static boolean isPointerToTestingType(@Nullable GoType type, @NotNull PsiElement context, @NotNull String name) {
    return type instanceof GoPointerType pointer && isTestingType(pointer.getType(), context.getContainingFile(), name::equals);
  }

  /** Whether the file imports the package at importPath under that name. */
  private static boolean namesImport(@Nullable PsiFile file, @NotNull String name, @NotNull String importPath) {
    if (!(file instanceof GoFile goFile)) return false;
    for (GoImportSpec spec : goFile.getImports()) {
      if (importPath.equals(spec.getPath()) && name.equals(spec.getLocalPackageName())) return true;
    }
    return false;
  }

  /** Whether the method takes no parameters and returns just a string, as Error and String do. */
  public static boolean isNoArgStringReturningMethod(@Nullable com.selradex.psi.GoMethodDeclaration method, @Nullable PsiElement context) {
    com.selradex.psi.GoSignature signature = method != null ? method.getSignature() : null;
    if (signature == null || signature.getParameters().getParameterCount() != 0) return false;
    com.selradex.psi.GoResult result = signature.getResult();
    return result != null && result.getParameters() == null && GoTypeUtil.isString(result.getType(), context);
  }

  /** Whether the element is a name that refers to the declaration {@code name} of the standard package at importPath, e.g. io.EOF. */
  public static boolean isStdLibNamedElement(@Nullable PsiElement element, @NotNull String importPath, @NotNull String name,
                                             @Nullable PsiElement context) {
    PsiElement e = element instanceof com.selradex.psi.GoExpression expr ? com.selradex.psi.impl.GoPsiImplUtil.unwrapParentheses(expr) : element;
    if (!(e instanceof GoReferenceExpression ref) || !name.equals(ref.getIdentifier().getText())) return false;
    PsiElement resolved = ref.resolve();
    if (!(resolved instanceof com.selradex.psi.GoNamedElement named) || !name.equals(named.getName())) return false;
    return com.selradex.sdk.GoSdkUtil.isInSdk(resolved.getContainingFile()) && importPath.equals(com.selradex.util.GoUtil.getImportPath(named, context));
  }

  /** Whether the type is the named type {@code name} of the standard package at importPath, e.g. context.Context. */
  public static boolean isStdLibType(@Nullable GoType type, @Nullable PsiElement context, @NotNull String importPath, @NotNull String name) {
    return isStdLibType(type, context, importPath, name, false);
  }

  /** The same, through a pointer to the type too when derefPointer is set (*bytes.Buffer for bytes.Buffer). */
  public static boolean isStdLibType(@Nullable GoType type, @Nullable PsiElement context, @NotNull String importPath, @NotNull String name,
                                     boolean derefPointer) {
    GoTypeSpec spec = type != null ? GoTypeUtil.findTypeSpec(type, context, derefPointer) : null;
    if (spec == null || !name.equals(spec.getName())) return false;
    return com.selradex.sdk.GoSdkUtil.isInSdk(spec.getContainingFile()) && importPath.equals(com.selradex.util.GoUtil.getImportPath(spec, context));
  }
}
