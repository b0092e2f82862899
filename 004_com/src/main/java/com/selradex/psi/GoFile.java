package com.selradex.psi;

import com.selradex.GoConstants;
import com.selradex.GoFileType;
import com.selradex.GoLanguage;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.extapi.psi.PsiFileBase;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.FileViewProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** A Go source file: the package clause, the imports and the top-level declarations. */
public class GoFile extends PsiFileBase {
  public GoFile(@NotNull FileViewProvider viewProvider) {
    super(viewProvider, GoLanguage.INSTANCE);
  }

  @NotNull
  @Override
  public FileType getFileType() {
    return GoFileType.INSTANCE;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof GoVisitor) ((GoVisitor)visitor).visitGoFile(this);
    else visitor.visitFile(this);
  }

  @Override
  public String toString() {
    return "Go file";
  }

  @Nullable
  public GoPackageClause getPackage() {
    return PsiTreeUtil.getChildOfType(this, GoPackageClause.class);
  }

  /** The declared package name, null when the file has no package clause yet. */
  @Nullable
  public String getPackageName() {
    GoPackageClause clause = getPackage();
    PsiElement identifier = clause != null ? clause.getIdentifier() : null;
    return identifier != null ? identifier.getText() : null;
  }

  /**
   * The facts of the file's header (package name, build constraints, whether "C" is imported and
   * whether the file is generated), read from its text and kept until the file changes.
   */
  @NotNull
  public com.selradex.psi.properties.GoFileProperties getFileProperties() {
    return com.intellij.psi.util.CachedValuesManager.getCachedValue(this, () -> com.intellij.psi.util.CachedValueProvider.Result.create(
      new com.selradex.psi.properties.GoFilePropertiesParser().parse(getText()), this));
  }

  @Nullable
  public GoImportList getImportList() {
    return PsiTreeUtil.getChildOfType(this, GoImportList.class);
  }

  /** The old-style build constraints before the package clause: the "// +build …" line comments. */
  @NotNull
  public List<com.intellij.psi.PsiComment> getBuildFlagElements() {
    List<com.intellij.psi.PsiComment> result = new ArrayList<>();
    for (com.intellij.psi.PsiComment comment : getCommentsBeforePackage()) {
      if (comment.getText().startsWith("// +build") || comment.getText().startsWith("//+build")) result.add(comment);
    }
    return result;
  }

  /** The "//go:build …" constraint line before the package clause; null when there is none. */
  @Nullable
  public com.intellij.psi.PsiComment getGoBuildDirectiveElement() {
    for (com.intellij.psi.PsiComment comment : getCommentsBeforePackage()) {
      if (comment.getText().startsWith("//go:build")) return comment;
    }
    return null;
  }

  @NotNull
  private List<com.intellij.psi.PsiComment> getCommentsBeforePackage() {
    List<com.intellij.psi.PsiComment> result = new ArrayList<>();
    for (PsiElement e = getFirstChild(); e != null && !(e instanceof GoPackageClause); e = e.getNextSibling()) {
      if (e instanceof com.intellij.psi.PsiComment comment) result.add(comment);
    }
    return result;
  }

  @NotNull
  public List<GoImportSpec> getImports() {
    return calcImports();
  }

  @NotNull
  protected List<GoImportSpec> calcImports() {
    GoImportList list = getImportList();
    if (list == null) return Collections.emptyList();
    List<GoImportSpec> result = new ArrayList<>();
    for (GoImportDeclaration declaration : list.getImportDeclarationList()) {
      result.addAll(declaration.getImportSpecList());
    }
    return result;
  }

  /** The imports by import path; the first import of a path wins. */
  @NotNull
  public Map<String, GoImportSpec> getImportedPackagesMap() {
    return calcImportedPackagesMap(getImports());
  }

  @NotNull
  protected static Map<String, GoImportSpec> calcImportedPackagesMap(@NotNull List<GoImportSpec> imports) {
    Map<String, GoImportSpec> map = new LinkedHashMap<>();
    for (GoImportSpec spec : imports) {
      map.putIfAbsent(spec.getPath(), spec);
    }
    return map;
  }

  /**
   * The imports by the name they are used under in this file: the alias, or else the last path
   * element. Dot and blank imports, which bring in no name, are left out.
   */
  @NotNull
  public MultiMap<String, GoImportSpec> getImportMap() {
    return calcImportMap(getImports()).first;
  }

  /** The import map as above, and the dot and blank imports left out of it. */
  @NotNull
  protected static com.intellij.openapi.util.Pair<MultiMap<String, GoImportSpec>, List<GoImportSpec>> calcImportMap(@NotNull List<GoImportSpec> imports) {
    MultiMap<String, GoImportSpec> map = MultiMap.createLinked();
    List<GoImportSpec> nameless = new ArrayList<>();
    for (GoImportSpec spec : imports) {
      if (spec.isDot() || spec.isBlank()) {
        nameless.add(spec);
        continue;
      }
      String name = spec.getLocalPackageName();
      if (name != null) map.putValue(name, spec);
    }
    return com.intellij.openapi.util.Pair.create(map, nameless);
  }

  /**
   * The import path of this file's package: the module path of the nearest go.mod above it joined
   * with the directory's path below that go.mod. With vendoring, a package under "vendor/" is
   * imported by the path after it; a package of the SDK by its folder under "src". Null when no go.mod is found.
   */
  @Nullable
  public String getImportPath(boolean withVendoring) {
    VirtualFile file = getOriginalFile().getVirtualFile();
    VirtualFile directory = file != null ? file.getParent() : null;
    String relative = "";
    for (VirtualFile dir = directory; dir != null; dir = dir.getParent()) {
      if (withVendoring && "vendor".equals(dir.getName()) && !relative.isEmpty()) return relative;
      VirtualFile goMod = dir.findChild(GoConstants.GO_MOD);
      if (goMod != null && !goMod.isDirectory()) {
        String module = readModulePath(goMod);
        if (module == null) return null;
        // the SDK's own module ("std", the go.mod of its src folder) imports its packages by their folder path
        if ("std".equals(module)) return relative.isEmpty() ? null : relative;
        return relative.isEmpty() ? module : module + "/" + relative;
      }
      relative = relative.isEmpty() ? dir.getName() : dir.getName() + "/" + relative;
    }
    return null;
  }

  @Nullable
  private static String readModulePath(@NotNull VirtualFile goMod) {
    try {
      for (String line : new String(goMod.contentsToByteArray(), StandardCharsets.UTF_8).split("\n")) {
        String trimmed = line.trim();
        if (trimmed.startsWith("module ") || trimmed.startsWith("module\t")) {
          String path = trimmed.substring("module".length()).trim();
          int comment = path.indexOf("//");
          if (comment >= 0) path = path.substring(0, comment).trim();
          return GoPsiImplUtil.unquote(path);
        }
      }
    }
    catch (IOException ignored) {
    }
    return null;
  }

  /**
   * Adds an import of the path, under the alias when one is given, and returns the new spec; the spec already there
   * when the file imports the path under that alias. The spec joins the last declaration (given parentheses where it has
   * none, unless it imports "C") before the first spec of a greater path, so sorted imports stay sorted.
   */
  @NotNull
  public GoImportSpec addImport(@NotNull String path, @Nullable String alias) {
    GoImportSpec existing = ContainerUtil.find(getImports(), s -> s.getPath().equals(path) && Objects.equals(s.getAlias(), alias));
    if (existing != null) return existing;
    GoImportList list = getImportList();
    List<GoImportDeclaration> declarations = list != null ? list.getImportDeclarationList() : Collections.emptyList();
    GoImportDeclaration last = declarations.isEmpty() ? null : declarations.get(declarations.size() - 1);
    if (last != null && (last.getRparen() != null || !ContainerUtil.exists(last.getImportSpecList(), GoImportSpec::isCImport))) {
      return last.addImportSpec(path, alias, ContainerUtil.find(last.getImportSpecList(), s -> s.getPath().compareTo(path) >= 0));
    }
    GoImportDeclaration declaration = GoElementFactory.createImportDeclaration(getProject(), path, alias, false);
    GoImportDeclaration added;
    if (last != null) {
      added = (GoImportDeclaration)list.addAfter(declaration, last);
      list.addBefore(GoElementFactory.createNewLine(getProject()), added);
    }
    else if (list != null) {
      // the empty list stands before a comment on the package clause's line: the comment goes before it
      if (list.getNextSibling() instanceof com.intellij.psi.PsiWhiteSpace space && !space.textContains('\n')
          && space.getNextSibling() instanceof com.intellij.psi.PsiComment comment) {
        addBefore(space.copy(), list);
        addBefore(comment.copy(), list);
        deleteChildRange(space, comment);
      }
      added = (GoImportDeclaration)list.add(declaration);
      addBefore(GoElementFactory.createNewLine(getProject()), list);
      addBefore(GoElementFactory.createNewLine(getProject()), list);
    }
    else {
      added = (GoImportDeclaration)addAfter(declaration, getPackage());
    }
    return added.getImportSpecList().get(0);
  }

  @NotNull
  public List<GoFunctionDeclaration> getFunctions() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoFunctionDeclaration.class);
  }

  @NotNull
  public List<GoFunctionDeclaration> getFunctions(@NotNull String name) {
    List<GoFunctionDeclaration> result = new ArrayList<>();
    for (GoFunctionDeclaration function : getFunctions()) {
      if (name.equals(function.getName())) result.add(function);
    }
    return result;
  }

  @NotNull
  public List<GoMethodDeclaration> getMethods() {
    return PsiTreeUtil.getChildrenOfTypeAsList(this, GoMethodDeclaration.class);
  }

  @NotNull
  public List<GoMethodDeclaration> getMethods(@NotNull String name) {
    List<GoMethodDeclaration> result = new ArrayList<>();
    for (GoMethodDeclaration method : getMethods()) {
      if (name.equals(method.getName())) result.add(method);
    }
    return result;
  }

  @NotNull
  public List<GoTypeSpec> getTypes() {
    List<GoTypeSpec> result = new ArrayList<>();
    for (GoTypeDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoTypeDeclaration.class)) {
      result.addAll(declaration.getTypeSpecList());
    }
    return result;
  }

  @NotNull
  public List<GoVarDefinition> getVars() {
    List<GoVarDefinition> result = new ArrayList<>();
    for (GoVarDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoVarDeclaration.class)) {
      for (GoVarSpec spec : declaration.getVarSpecList()) result.addAll(spec.getVarDefinitionList());
    }
    return result;
  }

  @NotNull
  public List<GoConstDefinition> getConstants() {
    List<GoConstDefinition> result = new ArrayList<>();
    for (GoConstDeclaration declaration : PsiTreeUtil.getChildrenOfTypeAsList(this, GoConstDeclaration.class)) {
      for (GoConstSpec spec : declaration.getConstSpecList()) result.addAll(spec.getConstDefinitionList());
    }
    return result;
  }

  /** A "main" package with a "func main()". */
  public boolean hasMainFunction() {
    if (!GoConstants.MAIN.equals(getPackageName())) return false;
    for (GoFunctionDeclaration function : getFunctions(GoConstants.MAIN)) {
      if (function.getSignature() == null || function.getSignature().getParameters().getParameterDeclarationList().isEmpty()) return true;
    }
    return false;
  }
}
