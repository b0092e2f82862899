package com.selradex.psi.impl;

import com.selradex.GoParserDefinition;
import com.selradex.psi.*;
import com.selradex.util.Value;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.RecursionManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.ResolveState;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The members of the Go PSI elements that are computed rather than read off a child. */
public final class GoPsiImplUtil {
  private GoPsiImplUtil() {
  }

  // ---------------------------------------------------------------- names

  /** An exported Go name starts with an upper-case letter. */
  public static boolean isPublicName(@Nullable String name) {
    return name != null && !name.isEmpty() && Character.isUpperCase(name.charAt(0));
  }

  /**
   * The number of parameters of a function, method or interface method, counted as in the stub
   * indexes: (a, b int, string) gives 3; -1 without a signature.
   */
  public static int getArity(@Nullable GoSignatureOwner owner) {
    GoSignature signature = owner != null ? owner.getSignature() : null;
    if (signature == null) return -1;
    int arity = 0;
    for (GoParameterDeclaration declaration : signature.getParameters().getParameterDeclarationList()) {
      int size = declaration.getParamDefinitionList().size();
      arity += size == 0 ? 1 : size;
    }
    return arity;
  }

  /** The embedded fields of a struct type, in the order of their declarations. */
  @NotNull
  public static List<GoAnonymousFieldDefinition> getAnonymousFieldDefinitions(@NotNull GoStructType type) {
    List<GoAnonymousFieldDefinition> result = new ArrayList<>();
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition definition = declaration.getAnonymousFieldDefinition();
      if (definition != null) result.add(definition);
    }
    return result;
  }

  /** A declaration is deprecated when a paragraph of its doc comment starts with "Deprecated: ". */
  public static boolean isDeprecated(@NotNull PsiElement element) {
    PsiElement owner = element;
    // the doc comment sits before the whole spec or declaration, not before the name in it
    while (owner.getParent() != null && !(owner.getParent() instanceof GoFile) && !(owner instanceof GoTopLevelDeclaration)
           && (owner instanceof GoNamedElement || owner instanceof GoVarOrConstSpec || owner instanceof GoTypeSpec
               || owner instanceof GoSpecType)) {
      if (owner instanceof GoTypeSpec && ((GoTypeSpec)owner).getParent() instanceof GoTypeDeclaration
          && ((GoTypeDeclaration)owner.getParent()).getLparen() != null) break;
      owner = owner.getParent();
    }
    for (PsiElement prev = owner.getPrevSibling(); prev != null; prev = prev.getPrevSibling()) {
      if (prev instanceof PsiComment) {
        for (String line : prev.getText().split("\n")) {
          String text = line.replaceFirst("^\\s*(//|/\\*)?\\s*", "");
          if (text.startsWith("Deprecated: ")) return true;
        }
      }
      else if (!(prev instanceof PsiWhiteSpace) || prev.getText().contains("\n\n")) {
        break;
      }
    }
    return false;
  }

  /** The text of a Go string literal without its quotes. */
  @NotNull
  public static String unquote(@NotNull String text) {
    if (text.length() >= 2) {
      char first = text.charAt(0);
      char last = text.charAt(text.length() - 1);
      if ((first == '"' || first == '`' || first == '\'') && last == first) return text.substring(1, text.length() - 1);
    }
    return text;
  }

  // ---------------------------------------------------------------- imports

  @NotNull
  public static String getPath(@NotNull GoImportSpec spec) {
    return getDecodedText(spec.getStringLiteral());
  }

  /** "import _ "path"": imported only for the package's initialization. */
  public static boolean isForSideEffects(@NotNull GoImportSpec spec) {
    return isBlank(spec);
  }

  /** The cgo pseudo-package "C". */
  public static boolean isCImport(@NotNull GoImportSpec spec) {
    return "C".equals(getPath(spec));
  }

  /** The name given before the path: an identifier, "." or "_"; null when there is none. */
  @Nullable
  public static String getAlias(@NotNull GoImportSpec spec) {
    PsiElement identifier = spec.getIdentifier();
    if (identifier != null) return identifier.getText();
    return spec.getDot() != null ? "." : null;
  }

  public static boolean isDot(@NotNull GoImportSpec spec) {
    return ".".equals(getAlias(spec));
  }

  public static boolean isBlank(@NotNull GoImportSpec spec) {
    return "_".equals(getAlias(spec));
  }

  /**
   * The name the package is used under: the alias, or else the last element of the path, less a
   * "go-" prefix or a ".go"/"-go" suffix and a "/vN" major version element.
   */
  @Nullable
  public static String getLocalPackageName(@NotNull GoImportSpec spec) {
    String alias = getAlias(spec);
    if (alias != null) return alias;
    return getLocalPackageName(getPath(spec));
  }

  @Nullable
  public static String getLocalPackageName(@NotNull String importPath) {
    List<String> parts = new ArrayList<>(List.of(importPath.split("/")));
    parts.removeIf(String::isEmpty);
    if (parts.isEmpty()) return null;
    String last = parts.get(parts.size() - 1);
    if (parts.size() > 1 && last.matches("v[0-9]+")) last = parts.get(parts.size() - 2);
    if (last.startsWith("go-")) last = last.substring(3);
    if (last.endsWith(".go") || last.endsWith("-go")) last = last.substring(0, last.length() - 3);
    String name = last.replaceAll("[^\\p{L}\\p{Nd}_]", "_");
    return name.isEmpty() ? null : name;
  }

  // ---------------------------------------------------------------- declarations

  @Nullable
  public static PsiElement getIdentifier(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getIdentifier();
  }

  /** "type A = B" declares an alias, "type A B" a new type. */
  public static boolean isTypeAlias(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getAssign() != null;
  }

  @Nullable
  public static GoTypeParameters getTypeParameters(@NotNull GoTypeSpec spec) {
    return spec.getSpecType().getTypeParameters();
  }

  @Nullable
  public static GoTypeParameters getTypeParameters(@NotNull GoSignatureOwner owner) {
    GoSignature signature = owner.getSignature();
    return signature != null ? signature.getTypeParameters() : null;
  }

  @NotNull
  public static List<GoVarDefinition> getDefinitionList(@NotNull GoVarSpec spec) {
    return spec.getVarDefinitionList();
  }

  @NotNull
  public static List<GoConstDefinition> getDefinitionList(@NotNull GoConstSpec spec) {
    return spec.getConstDefinitionList();
  }

  @NotNull
  public static List<GoVarSpec> getSpecList(@NotNull GoVarDeclaration declaration) {
    return declaration.getVarSpecList();
  }

  @NotNull
  public static List<GoConstSpec> getSpecList(@NotNull GoConstDeclaration declaration) {
    return declaration.getConstSpecList();
  }

  /** The values assigned: for "a, b := f()" the call, for a range clause the ranged expression. */
  @NotNull
  public static List<GoExpression> getRightExpressionsList(@NotNull GoVarSpec spec) {
    if (spec instanceof GoRangeClause) {
      GoExpression range = getRangeExpression((GoRangeClause)spec);
      return range != null ? Collections.singletonList(range) : Collections.emptyList();
    }
    if (spec instanceof GoRecvStatement) {
      GoExpression recv = getRecvExpression((GoRecvStatement)spec);
      return recv != null ? Collections.singletonList(recv) : Collections.emptyList();
    }
    return spec.getExpressionList();
  }

  /** "args ...int" */
  public static boolean isVariadic(@NotNull GoParameterDeclaration declaration) {
    return declaration.getTripleDot() != null;
  }

  @Nullable
  public static GoType getReceiverType(@NotNull GoReceiver receiver) {
    return receiver.getType();
  }

  @Nullable
  public static GoType getReceiverType(@NotNull GoMethodDeclaration method) {
    GoReceiver receiver = method.getReceiver();
    return receiver != null ? receiver.getType() : null;
  }

  @Nullable
  public static GoFieldDeclaration getDeclaration(@NotNull GoFieldDefinition definition) {
    return PsiTreeUtil.getParentOfType(definition, GoFieldDeclaration.class);
  }

  public static boolean isVariadic(@NotNull GoParamDefinition definition) {
    PsiElement parent = definition.getParent();
    return parent instanceof GoParameterDeclaration && ((GoParameterDeclaration)parent).isVariadic();
  }

  /** The value given to the variable or constant: the expression at its position in the spec. */
  @Nullable
  public static GoExpression findExpression(@NotNull GoVarDefinition definition) {
    PsiElement parent = definition.getParent();
    if (!(parent instanceof GoVarSpec spec)) return null;
    List<GoExpression> values = getRightExpressionsList(spec);
    int index = spec.getVarDefinitionList().indexOf(definition);
    return index >= 0 && index < values.size() && !(spec instanceof GoRangeClause) ? values.get(index) : null;
  }

  /**
   * The value given to the constant: the expression at its position in the spec, or, in a group
   * where the spec has no values, in the nearest spec above that has ("const (A = iota; B)").
   */
  @Nullable
  public static GoExpression findExpression(@NotNull GoConstDefinition definition) {
    PsiElement parent = definition.getParent();
    if (!(parent instanceof GoConstSpec spec)) return null;
    int index = spec.getConstDefinitionList().indexOf(definition);
    for (GoConstSpec s = spec; s != null; s = PsiTreeUtil.getPrevSiblingOfType(s, GoConstSpec.class)) {
      List<GoExpression> values = s.getExpressionList();
      if (!values.isEmpty()) return index < values.size() ? values.get(index) : null;
    }
    return null;
  }

  /**
   * The constant's value expression (see {@link #findExpression(GoConstDefinition)}) and the iota it is evaluated
   * with: the index of the constant's own spec in its declaration, so "B" of "const (A = iota; B)" gets iota 1.
   */
  @Nullable
  public static com.intellij.openapi.util.Pair<GoExpression, Integer> getExpressionAndIndexOfConstDefinition(@NotNull GoConstDefinition definition) {
    GoExpression expression = findExpression(definition);
    if (expression == null) return null;
    PsiElement spec = definition.getParent();
    int iota = spec.getParent() instanceof GoConstDeclaration declaration ? declaration.getConstSpecList().indexOf(spec) : 0;
    return com.intellij.openapi.util.Pair.create(expression, Math.max(iota, 0));
  }

  /** Whether the file is the one of the given name in a package of the given name: "extern.go" of "runtime". */
  public static boolean hasSameNameAndPackage(@NotNull GoFile file, @NotNull String packageName, @NotNull String fileName) {
    return fileName.equals(file.getName()) && packageName.equals(file.getPackageName());
  }

  @Nullable
  public static String getTagText(@NotNull GoFieldDeclaration declaration) {
    GoTag tag = declaration.getTag();
    return tag != null ? tag.getText() : null;
  }

  /** The type name of an embedded field, past a pointer: "T" of "*pkg.T". */
  @Nullable
  public static GoTypeReferenceExpression getTypeReferenceExpression(@NotNull GoAnonymousFieldDefinition definition) {
    GoType type = unwrapGoParType(definition.getType());
    if (type instanceof GoPointerType) type = unwrapGoParType(((GoPointerType)type).getType());
    return type != null ? type.getTypeReferenceExpression() : null;
  }

  /** The methods an interface declares itself (its embedded interfaces left out). */
  @NotNull
  public static List<GoMethodSpec> getMethods(@NotNull GoInterfaceType type) {
    List<GoMethodSpec> result = new ArrayList<>();
    for (GoMethodSpec spec : type.getMethodSpecList()) {
      if (spec.getIdentifier() != null) result.add(spec);
    }
    return result;
  }

  /**
   * The methods of an interface, those of the interfaces it embeds included, each with the type its signature is read
   * through (the instantiated type of a generic interface).
   */
  @NotNull
  public static List<GoElementWithSubst<GoMethodSpec>> calcAllMethodsWithSubstitutionSource(@NotNull GoInterfaceType type,
                                                                                           @Nullable GoType substitutionSource,
                                                                                           @Nullable PsiElement context) {
    List<GoElementWithSubst<GoMethodSpec>> result = new ArrayList<>();
    for (GoMethodSpec method : GoTypeUtil.getAllInterfaceMethods(type)) result.add(GoElementWithSubst.create(method, substitutionSource));
    return result;
  }

  /** The names of the interfaces an interface embeds. */
  @NotNull
  public static List<GoTypeReferenceExpression> getBaseTypesReferences(@NotNull GoInterfaceType type) {
    List<GoTypeReferenceExpression> result = new ArrayList<>();
    for (GoMethodSpec spec : type.getMethodSpecList()) {
      if (spec.getTypeReferenceExpression() != null) result.add(spec.getTypeReferenceExpression());
    }
    return result;
  }

  /** Which way values go through a channel type. */
  public enum ChannelDirection { SEND, RECEIVE, BIDIRECTIONAL }

  /** "chan<- T" sends, "<-chan T" receives, "chan T" does both. */
  @NotNull
  public static ChannelDirection getDirection(@NotNull GoChannelType type) {
    PsiElement arrow = type.getArrow();
    if (arrow == null) return ChannelDirection.BIDIRECTIONAL;
    PsiElement chan = type.getChan();
    return chan != null && arrow.getTextOffset() > chan.getTextOffset() ? ChannelDirection.SEND : ChannelDirection.RECEIVE;
  }

  /** The methods a struct gets from its embedded fields, those the embedded types get in turn included. */
  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoStructType type) {
    return getAllMethods(type, type);
  }

  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoStructType type, @Nullable PsiElement context) {
    List<GoNamedSignatureOwner> result = new ArrayList<>();
    collectPromotedMethods(type, context, new java.util.HashSet<>(), result);
    return result;
  }

  /**
   * The method set of a named type: the methods declared for it, then those of its underlying
   * interface or those promoted from the fields its struct embeds (a shadowed method stays listed).
   */
  @NotNull
  public static List<GoNamedSignatureOwner> getAllMethods(@NotNull GoTypeSpec spec) {
    List<GoNamedSignatureOwner> result = new ArrayList<>();
    collectAllMethods(spec, spec, new java.util.HashSet<>(), result);
    return result;
  }

  private static void collectAllMethods(@NotNull GoTypeSpec spec, @Nullable PsiElement context, @NotNull java.util.Set<GoTypeSpec> visited,
                                        @NotNull List<GoNamedSignatureOwner> result) {
    if (!visited.add(spec)) return;
    result.addAll(spec.getMethods());
    GoType underlying = unwrapGoParType(spec.getSpecType().getUnderlyingType(context));
    if (underlying instanceof GoInterfaceType iface) result.addAll(iface.getAllMethods());
    else if (underlying instanceof GoStructType struct) collectPromotedMethods(struct, context, visited, result);
  }

  private static void collectPromotedMethods(@NotNull GoStructType struct, @Nullable PsiElement context,
                                             @NotNull java.util.Set<GoTypeSpec> visited, @NotNull List<GoNamedSignatureOwner> result) {
    for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
      GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
      GoTypeSpec spec = embedded != null ? GoTypeUtil.findTypeSpec(embedded.getType(), context, true) : null;
      if (spec != null) collectAllMethods(spec, context, visited, result);
    }
  }

  /** The fields of a struct: the named ones and the embedded ones, in order. */
  @NotNull
  public static List<GoNamedElement> getFieldDefinitions(@NotNull GoStructType type) {
    List<GoNamedElement> result = new ArrayList<>();
    for (GoFieldDeclaration declaration : type.getFieldDeclarationList()) {
      result.addAll(declaration.getFieldDefinitionList());
      if (declaration.getAnonymousFieldDefinition() != null) result.add(declaration.getAnonymousFieldDefinition());
    }
    return result;
  }

  /**
   * The methods declared on a package-level type: those in the files of its package (in its
   * directory) whose receiver's base type has the type's name; for an alias, also those of the aliased type.
   */
  @NotNull
  public static List<GoMethodDeclaration> getMethods(@NotNull GoTypeSpec spec) {
    List<GoMethodDeclaration> result = new ArrayList<>();
    String name = spec.getName();
    PsiElement declaration = spec.getParent();
    if (name == null || declaration == null || !(declaration.getParent() instanceof GoFile file)) return result;
    // an alias has the methods of the type it stands for ("type PathError = fs.PathError")
    GoTypeSpec aliased = spec.isTypeAlias() ? GoTypeUtil.findTypeSpec(GoTypeUtil.unwrapAlias(spec.getSpecType().getType(), spec), spec) : null;
    if (aliased != null && !aliased.isTypeAlias()) result.addAll(aliased.getMethods());
    List<GoFile> files = new ArrayList<>();
    files.add(file);
    com.intellij.psi.PsiDirectory directory = file.getOriginalFile().getContainingDirectory();
    if (directory != null) {
      com.intellij.openapi.module.Module module = com.selradex.util.GoUtil.module(file.getOriginalFile());
      for (com.intellij.psi.PsiFile other : directory.getFiles()) {
        if (other instanceof GoFile goFile && other != file.getOriginalFile() && java.util.Objects.equals(file.getPackageName(), goFile.getPackageName()) &&
            allowed(other, file.getOriginalFile(), module)) {
          files.add(goFile);
        }
      }
    }
    for (GoFile f : files) {
      for (GoMethodDeclaration method : f.getMethods()) {
        GoTypeReferenceExpression receiverName = receiverTypeName(method);
        if (receiverName != null && name.equals(receiverName.getIdentifier().getText())) result.add(method);
      }
    }
    return result;
  }

  /** The type the method is declared on: the spec its receiver's base type names. */
  @Nullable
  public static GoTypeSpec resolveTypeSpec(@NotNull GoMethodDeclaration method) {
    GoTypeReferenceExpression receiverName = receiverTypeName(method);
    return receiverName != null && receiverName.resolve() instanceof GoTypeSpec spec ? spec : null;
  }

  /** "T" of the receiver "(p *T[K])". */
  @Nullable
  private static GoTypeReferenceExpression receiverTypeName(@NotNull GoMethodDeclaration method) {
    GoReceiver receiver = method.getReceiver();
    return receiver != null ? PsiTreeUtil.findChildOfType(receiver, GoTypeReferenceExpression.class) : null;
  }

  @Nullable
  public static GoBlock getBlockIfExists(@NotNull GoFunctionOrMethodDeclaration declaration) {
    return declaration.getBlock();
  }

  /** The indexed or sliced operand: "a" of "a[i]". */
  @Nullable
  public static GoExpression getExpression(@NotNull GoIndexOrSliceExpr expression) {
    List<GoExpression> list = expression.getExpressionList();
    return list.isEmpty() ? null : list.get(0);
  }

  /** The index or the slice bounds after "[": the expressions of the places between the colons, null for an empty place. */
  @NotNull
  public static com.intellij.openapi.util.Trinity<GoExpression, GoExpression, GoExpression> getIndices(@NotNull GoIndexOrSliceExpr expression) {
    GoExpression[] places = new GoExpression[3];
    int place = 0;
    for (PsiElement child = expression.getLbrack().getNextSibling(); child != null && place < 3; child = child.getNextSibling()) {
      com.intellij.psi.tree.IElementType type = child.getNode().getElementType();
      if (type == com.selradex.GoTypes.RBRACK) break;
      if (type == com.selradex.GoTypes.COLON) place++;
      else if (child instanceof GoExpression e && places[place] == null) places[place] = e;
    }
    return com.intellij.openapi.util.Trinity.create(places[0], places[1], places[2]);
  }

  /** The expression inside any parentheses and "*" operators: "x" of "*(*x)". */
  @Nullable
  public static GoExpression unwrapMulOrPar(@Nullable GoExpression expression) {
    GoExpression e = unwrapParentheses(expression);
    while (e instanceof GoUnaryExpr unary && unary.getMul() != null) e = unwrapParentheses(unary.getExpression());
    return e;
  }

  /** "[N]T" and "[...]T" are arrays, "[]T" a slice. */
  public static boolean isArray(@NotNull GoArrayOrSliceType type) {
    return type.getExpression() != null || type.getTripleDot() != null;
  }

  @Nullable
  public static GoTypeSpec getTypeSpec(@NotNull GoSpecType type) {
    PsiElement parent = type.getParent();
    return parent instanceof GoTypeSpec ? (GoTypeSpec)parent : null;
  }

  @Nullable
  public static GoType getKeyType(@NotNull GoMapType type) {
    List<GoType> types = type.getTypeList();
    return types.isEmpty() ? null : types.get(0);
  }

  @Nullable
  public static GoType getValueType(@NotNull GoMapType type) {
    List<GoType> types = type.getTypeList();
    return types.size() < 2 ? null : types.get(1);
  }

  @NotNull
  public static List<GoType> getTypes(@NotNull GoTypeArguments arguments) {
    return arguments.getTypeList();
  }

  public static boolean hasTilde(@NotNull GoConstraintTerm term) {
    return term.getTilde() != null;
  }

  // ---------------------------------------------------------------- statements

  /** The statement before the first ';' of "for init; cond; post". */
  @Nullable
  public static GoStatement getInitStatement(@NotNull GoForClause clause) {
    for (PsiElement child = clause.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof GoStatement) return (GoStatement)child;
      if (child.getNode().getElementType() == com.selradex.GoTypes.SEMICOLON) return null;
    }
    return null;
  }

  /** The statement after the second ';' of "for init; cond; post". */
  @Nullable
  public static GoStatement getPostStatement(@NotNull GoForClause clause) {
    int semicolons = 0;
    for (PsiElement child = clause.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == com.selradex.GoTypes.SEMICOLON) semicolons++;
      else if (semicolons == 2 && child instanceof GoStatement) return (GoStatement)child;
    }
    return null;
  }

  @Nullable
  public static PsiElement getDefault(@NotNull GoCommClause clause) {
    return clause.getCommCase().getDefault();
  }

  /** The variables a "v, ok = <-ch" receive assigns; empty for the ":=" form. */
  @NotNull
  public static List<GoExpression> getLeftExpressionsList(@NotNull GoRecvStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return statement.getVarAssign() != null || list.isEmpty() ? Collections.emptyList() : list.subList(0, list.size() - 1);
  }

  /** The expression after the optional init statement of an if. */
  @Nullable
  public static GoExpression getCondition(@NotNull GoIfStatement statement) {
    return statement.getExpression();
  }

  @Nullable
  public static GoStatement getInitStatement(@NotNull GoIfStatement statement) {
    // the first statement child is the else branch when there is no init statement before the semicolon
    GoStatement first = statement.getStatement();
    PsiElement semicolon = statement.getSemicolon();
    return first != null && semicolon != null && first.getTextOffset() < semicolon.getTextOffset() ? first : null;
  }

  @Nullable
  public static GoStatement getInitStatement(@NotNull GoSwitchStatement statement) {
    // the statement of "switch x {" is its tag: an init statement is followed by ';'
    return !(statement instanceof GoExprSwitchStatement expr) || expr.getSemicolon() != null ? statement.getStatement() : null;
  }

  /** The tag of "switch x {"; null for a tagless switch. */
  @Nullable
  public static GoExpression getCondition(@NotNull GoExprSwitchStatement statement) {
    if (statement.getSemicolon() == null && statement.getStatement() instanceof GoSimpleStatement tag) return tag.getExpression();
    return statement.getExpression();
  }

  /** The value sent: the operand right of "<-". */
  @Nullable
  public static GoExpression getSendExpression(@NotNull GoSendStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.size() < 2 ? null : list.get(list.size() - 1);
  }

  /** The channel sent to: the operand left of "<-". */
  @Nullable
  public static GoExpression getChannelExpression(@NotNull GoSendStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.isEmpty() ? null : list.get(0);
  }

  /** The receive operation "<-ch" of "v := <-ch" or "v = <-ch". */
  @Nullable
  public static GoExpression getRecvExpression(@NotNull GoRecvStatement statement) {
    List<GoExpression> list = statement.getExpressionList();
    return list.isEmpty() ? null : list.get(list.size() - 1);
  }

  /** The expression after "range". */
  @Nullable
  public static GoExpression getRangeExpression(@NotNull GoRangeClause clause) {
    PsiElement range = clause.getRange();
    return PsiTreeUtil.getNextSiblingOfType(range, GoExpression.class);
  }

  /** The expressions assigned by "k, v = range x" (empty for the ":=" form). */
  @NotNull
  public static List<GoExpression> getLeftExpressionsList(@NotNull GoRangeClause clause) {
    List<GoExpression> result = new ArrayList<>();
    PsiElement range = clause.getRange();
    for (PsiElement child = clause.getFirstChild(); child != null && child != range; child = child.getNextSibling()) {
      if (child instanceof GoExpression) result.add((GoExpression)child);
    }
    return result;
  }

  /** The types of "case A, B:"; empty for default. */
  @NotNull
  public static List<GoType> getTypes(@NotNull GoTypeCaseClause clause) {
    GoType type = clause.getType();
    if (type == null) return Collections.emptyList();
    if (type instanceof GoTypeList) return ((GoTypeList)type).getTypeList();
    return Collections.singletonList(type);
  }

  public static boolean isDefault(@NotNull GoCommCase commCase) {
    return commCase.getDefault() != null;
  }

  public static boolean isDefault(@NotNull GoCaseClause clause) {
    return clause.getDefault() != null;
  }

  // ---------------------------------------------------------------- references

  @Nullable
  public static GoQualifier getQualifier(@NotNull GoFieldName name) {
    return null;
  }

  /** "pkg" in "pkg.Type". */
  @Nullable
  public static GoQualifier getQualifier(@NotNull GoTypeReferenceExpression reference) {
    return PsiTreeUtil.getChildOfType(reference, GoTypeReferenceExpression.class);
  }

  // ---------------------------------------------------------------- expressions

  /** An index "m[k]" of a map, or of a type parameter whose core type is a map ("[M ~map[K]V]"). */
  public static boolean isMapIndexExpr(@Nullable GoExpression expression, @Nullable ResolveState state) {
    if (!(expression instanceof GoIndexOrSliceExpr index) || !index.isIndexExpression()) return false;
    GoExpression operand = getExpression(index);
    GoType type = operand != null ? operand.getGoType(state) : null;
    return GoTypeUtil.getCoreType(type, state) instanceof GoMapType;
  }

  /** An index "a[i]" rather than a slice "a[i:j]". */
  public static boolean isIndexExpression(@NotNull GoIndexOrSliceExpr expression) {
    for (PsiElement child = expression.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child.getNode().getElementType() == com.selradex.GoTypes.COLON) return false;
    }
    return true;
  }

  /** A call that spreads a slice into a variadic parameter: "f(xs...)". */
  public static boolean isVariadic(@NotNull GoArgumentList list) {
    return list.getTripleDot() != null;
  }

  public static int getArgumentCount(@NotNull GoArgumentList list) {
    return list.getExpressionList().size();
  }

  /** The operator token of "-x", "!ok", "<-ch", "&v", "*p". */
  @Nullable
  public static PsiElement getOperator(@NotNull GoUnaryExpr expression) {
    PsiElement first = expression.getFirstChild();
    return first instanceof GoExpression ? null : first;
  }

  @NotNull
  public static PsiElement getOperator(@NotNull GoAssignOp op) {
    return op.getFirstChild();
  }

  /**
   * The name of the type qualifying a method expression, "T" of "T.M" and "(*T).M"; null when the
   * reference is not a method expression.
   */
  @Nullable
  public static String getMethodExpressionQualifierTypeName(@NotNull GoReferenceExpression reference, @Nullable ResolveState context) {
    PsiElement target = reference.resolve();
    if (!(target instanceof GoMethodDeclaration || target instanceof GoMethodSpec)) return null;
    GoExpression base = reference.getQualifier() instanceof GoExpression expression ? unwrapParentheses(expression) : null;
    if (base instanceof GoUnaryExpr unary && unary.getMul() != null) base = unwrapParentheses(unary.getExpression());
    return base instanceof GoReferenceExpression typeName && typeName.resolve() instanceof GoTypeSpec spec ? spec.getName() : null;
  }

  /** The expression inside any parentheses: "x" of "((x))". */
  @Nullable
  public static GoExpression unwrapParentheses(@Nullable GoExpression expression) {
    GoExpression result = expression;
    while (result instanceof GoParenthesesExpr) result = ((GoParenthesesExpr)result).getExpression();
    return result;
  }

  public static boolean isFieldDefinition(@Nullable PsiElement element) {
    return element instanceof GoFieldDefinition || element instanceof GoAnonymousFieldDefinition;
  }

  /** The package-level declaration holding the element, itself included; null inside a function body. */
  @Nullable
  public static GoTopLevelDeclaration getTopLevelDeclaration(@Nullable PsiElement element) {
    GoTopLevelDeclaration declaration = PsiTreeUtil.getParentOfType(element, GoTopLevelDeclaration.class, false);
    while (declaration != null && !(declaration.getParent() instanceof GoFile)) {
      declaration = PsiTreeUtil.getParentOfType(declaration, GoTopLevelDeclaration.class, true);
    }
    return declaration;
  }

  /** Deletes the element together with the comma that separates it from its neighbor in a list. */
  public static void deleteElementFromCommaSeparatedList(@Nullable PsiElement element) {
    if (element == null) return;
    PsiElement next = nextSkippingWhitespace(element);
    if (next != null && next.getNode().getElementType() == com.selradex.GoTypes.COMMA) {
      element.getParent().deleteChildRange(element, next);
      return;
    }
    PsiElement prev = element.getPrevSibling();
    while (prev instanceof PsiWhiteSpace || prev instanceof PsiComment) prev = prev.getPrevSibling();
    if (prev != null && prev.getNode().getElementType() == com.selradex.GoTypes.COMMA) {
      element.getParent().deleteChildRange(prev, element);
      return;
    }
    element.delete();
  }

  @Nullable
  private static PsiElement nextSkippingWhitespace(@NotNull PsiElement element) {
    PsiElement next = element.getNextSibling();
    while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    return next;
  }

  // ---------------------------------------------------------------- literals

  public static boolean isNumeric(@NotNull GoLiteral literal) {
    PsiElement token = literal.getFirstChild();
    return token != null && GoParserDefinition.Lazy.NUMBERS.contains(token.getNode().getElementType());
  }

  /**
   * The value of a string literal: a raw string as written less carriage returns, an interpreted
   * string with its escapes decoded.
   */
  @NotNull
  public static String getDecodedText(@NotNull GoStringLiteral literal) {
    String text = literal.getText();
    if (literal.getRawString() != null) return unquote(text).replace("\r", "");
    return decodeEscapes(unquote(text));
  }

  @NotNull
  static String decodeEscapes(@NotNull String text) {
    if (text.indexOf('\\') < 0) return text;
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c != '\\' || i + 1 >= text.length()) {
        result.append(c);
        continue;
      }
      char e = text.charAt(++i);
      switch (e) {
        case 'a' -> result.append('\u0007');
        case 'b' -> result.append('\b');
        case 'f' -> result.append('\f');
        case 'n' -> result.append('\n');
        case 'r' -> result.append('\r');
        case 't' -> result.append('\t');
        case 'v' -> result.append('\u000B');
        case 'x', 'u', 'U' -> {
          int digits = e == 'x' ? 2 : e == 'u' ? 4 : 8;
          int end = Math.min(text.length(), i + 1 + digits);
          try {
            int code = Integer.parseInt(text.substring(i + 1, end), 16);
            if (e == 'x') result.append((char)code);
            else result.appendCodePoint(code);
          }
          catch (IllegalArgumentException ex) {
            result.append('\\').append(text, i, end);
          }
          i = end - 1;
        }
        case '0', '1', '2', '3', '4', '5', '6', '7' -> {
          int end = Math.min(text.length(), i + 3);
          try {
            result.append((char)Integer.parseInt(text.substring(i, end), 8));
          }
          catch (NumberFormatException ex) {
            result.append('\\').append(text, i, end);
          }
          i = end - 1;
        }
        default -> result.append(e);
      }
    }
    return result.toString();
  }

  // ---------------------------------------------------------------- resolve

  /** The key under which a ResolveState carries the element its resolution happens for. */
  private static final Key<PsiElement> CONTEXT = Key.create("go.resolve.context");

  @NotNull
  public static ResolveState createContextOnElement(@Nullable PsiElement element) {
    return element == null ? ResolveState.initial() : ResolveState.initial().put(CONTEXT, element);
  }

  @Nullable
  public static PsiElement getContextElement(@Nullable ResolveState state) {
    return state != null ? state.get(CONTEXT) : null;
  }

  @Nullable
  public static PsiElement resolve(@NotNull GoReferenceExpression expression) {
    return expression.getReference().resolve();
  }

  /**
   * The type spec or type parameter a type name refers to, found by its GoTypeReference; "pkg.T"
   * among the exported declarations of the imported package, whose import the qualifier "pkg"
   * resolves to.
   */
  @Nullable
  public static PsiElement resolve(@NotNull GoTypeReferenceExpression expression) {
    return expression.getReference().resolve();
  }

  /**
   * The field a key of a struct literal names: "X" in "T{X: 1}", and in "[]T{{X: 1}}" whose inner literal leaves out its type;
   * the key of an array, slice or map literal is an expression, a name as any other ("Red" in "[...]string{Red: "red"}").
   */
  @Nullable
  public static PsiElement resolve(@NotNull GoFieldName name) {
    String text = name.getIdentifier().getText();
    if (name.getParent() instanceof GoKey key && key.getParent() instanceof GoElement element &&
        getUnwrappedTypeOfLiteralValue(element) instanceof GoType type && (type instanceof GoArrayOrSliceType || type instanceof GoMapType)) {
      return GoReference.resolveUnqualified(name, text);
    }
    GoStructType struct = com.selradex.inspections.GoInspectionUtil.findStructTypeForLiteralValue(PsiTreeUtil.getParentOfType(name, GoLiteralValue.class));
    if (struct == null) return null;
    for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
      for (GoFieldDefinition field : declaration.getFieldDefinitionList()) {
        if (text.equals(field.getName())) return field;
      }
      GoAnonymousFieldDefinition embedded = declaration.getAnonymousFieldDefinition();
      if (embedded != null && text.equals(embedded.getName())) return embedded;
    }
    return null;
  }

  @Nullable
  public static PsiElement resolve(@NotNull GoType type, @Nullable PsiElement context) {
    return contextlessResolve(type);
  }

  @Nullable
  public static PsiElement resolve(@NotNull GoType type, @Nullable ResolveState state) {
    return contextlessResolve(type);
  }

  @Nullable
  public static PsiElement contextlessResolve(@NotNull GoType type) {
    GoTypeReferenceExpression reference = type.getTypeReferenceExpression();
    return reference != null ? reference.resolve() : getReceiverTypeArgumentDefinition(type);
  }

  /**
   * The type parameter a receiver's type argument declares ("T" of "func (l *List[T]) M()"), which the argument stands
   * for as a name stands for what it refers to; null for any other type.
   */
  @Nullable
  public static GoTypeParamDefinition getReceiverTypeArgumentDefinition(@Nullable GoType type) {
    return type != null && type.getClass() == GoTypeImpl.class && type.getTypeReferenceExpression() == null
           ? GoPsiUtil.getReceiverTypeParamDefinition(type) : null;
  }

  /**
   * For a type parameter a receiver's type argument declares, the type parameter at the same place of the receiver
   * type's declaration ("T" of "type List[T any]" for "func (l *List[T])"), whose constraint it has; null for others.
   */
  @Nullable
  public static GoTypeParamDefinition getReceiverBaseTypeParamDefinition(@NotNull GoTypeParamDefinition definition) {
    if (!(definition.getParent() instanceof GoType argument) || !(argument.getParent() instanceof GoTypeArguments arguments) ||
        !(arguments.getParent() instanceof GoType receiverType) || PsiTreeUtil.getParentOfType(receiverType, GoReceiver.class) == null ||
        !(contextlessResolve(receiverType) instanceof GoTypeSpec spec)) {
      return null;
    }
    int index = arguments.getTypeList().indexOf(argument);
    List<GoTypeParamDefinition> declared = getTypeParamDefinitions(spec.getSpecType().getTypeParameters());
    return index >= 0 && index < declared.size() ? declared.get(index) : null;
  }

  /** The type a pointer type points to; any other type (or null) as it is. */
  @Contract("null -> null")
  @Nullable
  public static GoType unwrapPointerIfNeeded(@Nullable GoType type) {
    return type instanceof GoPointerType ? ((GoPointerType)type).getType() : type;
  }

  /** The underlying type; that of an instance ("Set[int]", "Set[T]" of a receiver) has its type arguments. */
  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type, @Nullable PsiElement context) {
    GoType underlying = getContextlessUnderlyingType(type);
    return type.getTypeArguments() != null
           ? com.selradex.psi.impl.generics.GoTypeInstantiationKt.getInstantiatedUnderlyingType(underlying, type) : underlying;
  }

  @NotNull
  public static GoType getUnderlyingType(@NotNull GoType type, @Nullable ResolveState state) {
    return getUnderlyingType(type, (PsiElement)null);
  }

  /**
   * Follows type names to their declarations and drops parentheses: "T" of "type T struct{…}"
   * gives the struct type. A name that does not resolve to a type spec (a predeclared type, a type
   * parameter, a package-qualified name) is its own underlying type; so is a cycle of names.
   */
  @NotNull
  public static GoType getContextlessUnderlyingType(@NotNull GoType type) {
    GoType current = type;
    java.util.Set<GoType> visited = new java.util.HashSet<>();
    while (visited.add(current)) {
      if (current instanceof GoParType && ((GoParType)current).getType() != null) {
        current = ((GoParType)current).getType();
        continue;
      }
      GoType next = current instanceof GoSpecType ? ((GoSpecType)current).getType() : null;
      if (next == null && !(current instanceof GoSpecType) && contextlessResolve(current) instanceof GoTypeSpec spec) {
        next = spec.getSpecType().getType();
      }
      if (next == null) break;
      current = next;
    }
    return current;
  }

  @Nullable
  public static GoSpecType getSpecType(@NotNull GoType type) {
    if (type instanceof GoSpecType) return (GoSpecType)type;
    // a type written out in a type declaration ("interface { … }" of "type I interface { … }") is that declaration's
    if (type.getTypeReferenceExpression() == null && type.getParent() instanceof GoSpecType spec) return spec;
    return contextlessResolve(type) instanceof GoTypeSpec spec ? spec.getSpecType() : null;
  }

  /** The text of the type on one line, with runs of whitespace made single spaces. */
  @NotNull
  public static String getPresentationText(@NotNull GoType type) {
    // the type of [...]T{a, b} is [2]T
    if (type instanceof GoArrayOrSliceType array && array.getTripleDot() != null && array.getLength() >= 0 && array.getType() != null) {
      return "[" + array.getLength() + "]" + array.getType().getPresentationText();
    }
    return type.getText().replaceAll("\\s+", " ").trim();
  }

  // ---------------------------------------------------------------- types

  /** The type inside any parentheses: "T" of "((T))". */
  @Nullable
  public static GoType unwrapGoParType(@Nullable GoType type) {
    GoType result = type;
    while (result instanceof GoParType) result = ((GoParType)result).getType();
    return result;
  }

  /**
   * The type written for a declaration: the declared type of a variable, constant, parameter or
   * field, the type of an embedded field, the spec type of a type. Null where no type is written
   * (it would have to be inferred from the value).
   */
  @Nullable
  public static GoType getGoType(@NotNull GoNamedElement element, @Nullable ResolveState context) {
    PsiElement parent = element.getParent();
    if (element instanceof GoTypeSpec) return ((GoTypeSpec)element).getSpecType();
    if (element instanceof GoAnonymousFieldDefinition) return ((GoAnonymousFieldDefinition)element).getType();
    if (element instanceof GoReceiver) return ((GoReceiver)element).getType();
    if (element instanceof GoSignatureOwner owner && !(element instanceof GoMethodSpec) && owner.getSignature() != null) {
      // a function as a value ("strconv.Itoa" passed as an argument); a generic function's type depends on its instantiation
      // and a method's on how it is named, both left out
      return element instanceof GoFunctionDeclaration && owner.getSignature().getTypeParameters() == null
             ? new GoLightType.LightFunctionType(owner) : null;
    }
    if (parent instanceof GoVarOrConstSpec && ((GoVarOrConstSpec)parent).getType() != null) return ((GoVarOrConstSpec)parent).getType();
    // a constant spec without values repeats the values of the nearest spec above that has them, and their type
    if (element instanceof GoConstDefinition && parent instanceof GoConstSpec spec && spec.getExpressionList().isEmpty()) {
      GoConstSpec s = PsiTreeUtil.getPrevSiblingOfType(spec, GoConstSpec.class);
      while (s != null && s.getExpressionList().isEmpty()) s = PsiTreeUtil.getPrevSiblingOfType(s, GoConstSpec.class);
      if (s != null && s.getType() != null) return s.getType();
    }
    if (parent instanceof GoParameterDeclaration declaration) {
      GoType type = declaration.getType();
      return type != null && declaration.isVariadic() && !(declaration.getParent().getParent() instanceof GoResult)
             ? new GoLightType.LightSliceType(type) : type;
    }
    if (parent instanceof GoFieldDeclaration) return ((GoFieldDeclaration)parent).getType();
    if (parent instanceof GoTypeSwitchGuard guard) return getTypeSwitchVarType(guard, getContextElement(context), context);
    // no type written: the type of the value, the untyped kinds given their default types for variables
    GoExpression value = element instanceof GoVarDefinition variable ? findExpression(variable)
                         : element instanceof GoConstDefinition constant ? findExpression(constant) : null;
    if (value == null && element instanceof GoVarDefinition && parent instanceof GoRangeClause range) return getRangeType(range, element, context);
    boolean sharedValue = false;
    if (value == null && element instanceof GoVarDefinition && parent instanceof GoVarSpec spec && getRightExpressionsList(spec).size() == 1) {
      value = getRightExpressionsList(spec).get(0);
      sharedValue = true;
    }
    if (value == null) return null;
    // values that refer to each other ("var A = q.B" and "var B = p.A") have no type: stop at the cycle
    GoExpression valueExpression = value;
    GoType type = RecursionManager.doPreventingRecursion(element, false, () -> valueExpression.getGoType(context));
    // "v, ok := m[k]" (also x.(T), <-ch): the second name is the bool
    if (sharedValue && !(type instanceof GoTypeList) && valueIndex(element) == 1 &&
        GoExpressionUtil.hasSecondBoolValueWhichCanBeOmitted(value, context)) {
      return GoLightType.getBoolType(value);
    }
    if (type instanceof GoTypeList list) {
      int index = valueIndex(element);
      List<GoType> types = GoTypeUtil.getListOfTypesFromTypeList(list);
      return index >= 0 && index < types.size() ? types.get(index) : null;
    }
    return element instanceof GoVarDefinition ? GoTypeUtil.getDefaultType(type) : type;
  }

  /**
   * The type of a variable of a range clause: for "k, v := range x" over an array or slice int and
   * the element type, over a string int and rune, over a map the key and value types, over a
   * channel the element type, over an integer its type.
   */
  @Nullable
  private static GoType getRangeType(@NotNull GoRangeClause range, @NotNull GoNamedElement element, @Nullable ResolveState context) {
    GoExpression operand = range.getRangeExpression();
    GoType operandType = operand != null ? operand.getGoType(context) : null;
    if (operandType == null) return null;
    boolean key = valueIndex(element) == 0;
    // a type parameter ranges by its core type ("S ~[]E" as "[]E"); for any other type that is its underlying type
    GoType underlying = GoTypeUtil.getCoreType(operandType, getContextElement(context));
    if (underlying instanceof GoPointerType pointer && pointer.getType() != null) {
      underlying = unwrapGoParType(pointer.getType().getUnderlyingType(getContextElement(context)));
    }
    if (underlying instanceof GoArrayOrSliceType array) return key ? getBuiltinType("int", range) : array.getType();
    if (underlying instanceof GoMapType map) return key ? map.getKeyType() : map.getValueType();
    if (underlying instanceof GoChannelType channel) return key ? channel.getType() : null;
    if (GoTypeUtil.isString(operandType, range)) return getBuiltinType(key ? "int" : "rune", range);
    if (GoTypeUtil.isIntegerType(operandType, range)) return key ? GoTypeUtil.getDefaultType(operandType) : null;
    return null;
  }

  /**
   * The type of a type switch's variable at the place: in a clause that lists one type (not nil) that type, in any other
   * clause, or outside the clauses, the type of the switched value.
   */
  @Nullable
  private static GoType getTypeSwitchVarType(@NotNull GoTypeSwitchGuard guard, @Nullable PsiElement place, @Nullable ResolveState context) {
    GoTypeCaseClause clause = PsiTreeUtil.getParentOfType(place, GoTypeCaseClause.class);
    while (clause != null && clause.getParent() != guard.getParent()) clause = PsiTreeUtil.getParentOfType(clause, GoTypeCaseClause.class);
    GoType type = clause != null && clause.getTypes().size() == 1 ? clause.getTypes().get(0) : null;
    boolean nil = type != null && "nil".equals(type.getText()) && GoExpressionUtil.isNil(type.resolve(context));
    return type != null && !nil ? type : guard.getExpression().getGoType(context);
  }

  /** The position of a definition among those of its spec or statement: 1 for "b" of "a, b := f()". */
  private static int valueIndex(@NotNull PsiElement definition) {
    int index = 0;
    for (PsiElement e = definition.getParent().getFirstChild(); e != null; e = e.getNextSibling()) {
      if (e == definition) return index;
      if (e.getClass() == definition.getClass()) index++;
    }
    return -1;
  }

  /**
   * The type of an expression (Go spec, "Expressions"): literals have untyped constant types, a
   * name the type of what it refers to, a call the result type of the function (the light void
   * type for none, a type list for several), "&x" a pointer to x's type, "*p" what p points to,
   * "a[i]" the element type, "x.(T)" T, comparisons untyped bool, other binary operations the type
   * of their typed operand. Null where it cannot be told.
   */
  @Nullable
  public static GoType getGoType(@NotNull GoExpression expression, @Nullable ResolveState context) {
    if (expression instanceof GoCompositeLit) return ((GoCompositeLit)expression).getType();
    if (expression instanceof GoConversionExpr) return ((GoConversionExpr)expression).getType();
    if (expression instanceof GoParenthesesExpr) {
      GoExpression inner = ((GoParenthesesExpr)expression).getExpression();
      return inner != null ? inner.getGoType(context) : null;
    }
    if (expression instanceof GoStringLiteral) return new GoLightType.LightUntypedStringType(expression);
    if (expression instanceof GoLiteral literal) {
      if (literal.getChar() != null) return new GoLightType.LightUntypedRuneType(expression);
      if (literal.getDecimali() != null || literal.getFloati() != null) return new GoLightType.LightUntypedComplexType(expression);
      if (literal.getFloat() != null) return new GoLightType.LightUntypedFloatType(expression);
      return new GoLightType.LightUntypedNumericType(expression);
    }
    if (expression instanceof GoFunctionLit function) return new GoLightType.LightFunctionType(function);
    if (expression instanceof GoTypeAssertionExpr assertion) return assertion.getType();
    if (expression instanceof GoReferenceExpression reference) {
      PsiElement target = reference.resolve();
      // the builtin package declares nil as a variable of its placeholder type, which is no type of the program
      if (GoExpressionUtil.isNil(reference)) return null;
      // a type name stands for the type it names: "string" of the conversion "string(n)"
      if (target instanceof GoTypeSpec spec) return spec.getSpecType();
      // a method value "x.M" has the method's signature, without the receiver; a method expression "T.M" has it with the
      // receiver as its first parameter; a method of a generic type is left out
      if (target instanceof GoMethodDeclaration method && !com.selradex.psi.impl.generics.GoTypeInstantiationKt.hasTypeParameters(method) ||
          target instanceof GoMethodSpec && PsiTreeUtil.getParentOfType(target, GoTypeSpec.class) instanceof GoTypeSpec owner &&
          owner.getTypeParameters() == null) {
        String typeName = getMethodExpressionQualifierTypeName(reference, context);
        return typeName == null ? new GoLightType.LightFunctionType((GoSignatureOwner)target)
                                : getMethodExpressionType((GoSignatureOwner)target, reference, typeName);
      }
      if (target instanceof GoNamedElement named) {
        GoType type = named.getParent() instanceof GoTypeSwitchGuard guard ? getTypeSwitchVarType(guard, reference, context)
                                                                           : named.getGoType(context);
        return type != null && isFieldDefinition(named) ? instantiatedThroughQualifier(type, reference, context) : type;
      }
      if ("true".equals(reference.getText()) || "false".equals(reference.getText())) {
        return target == null || builtin(target) ? new GoLightType.LightUntypedBoolType(expression) : null;
      }
      return null;
    }
    if (expression instanceof GoCallExpr call) return getCallType(call, context);
    // make(T, n) makes a T, new(T) gives a *T
    if (expression instanceof GoBuiltinCallExpr builtin && builtin.getBuiltinArgumentList() != null && builtin.getBuiltinArgumentList().getType() != null) {
      GoType type = builtin.getBuiltinArgumentList().getType();
      String name = builtin.getReferenceExpression().getIdentifier().getText();
      return "make".equals(name) ? type : "new".equals(name) ? new GoLightType.LightPointerType(type) : null;
    }
    if (expression instanceof GoUnaryExpr unary) {
      GoExpression operand = unary.getExpression();
      GoType operandType = operand != null ? operand.getGoType(context) : null;
      if (unary.getBitAnd() != null) return operandType != null ? new GoLightType.LightPointerType(operandType) : null;
      // "*p" and "<-c" go by the core type of the operand: "P ~*E" points to an E, "C ~chan E" gives an E
      if (unary.getMul() != null) {
        GoType core = GoTypeUtil.getCoreType(operandType, getContextElement(context));
        return core instanceof GoPointerType pointer ? pointer.getType() : null;
      }
      if (unary.getArrow() != null) {
        GoType core = GoTypeUtil.getCoreType(operandType, getContextElement(context));
        return core instanceof GoChannelType channel ? channel.getType() : null;
      }
      return operandType;
    }
    if (expression instanceof GoConditionalExpr) return new GoLightType.LightUntypedBoolType(expression);
    if (expression instanceof GoAndExpr || expression instanceof GoOrExpr) {
      GoBinaryExpr binary = (GoBinaryExpr)expression;
      GoType left = binary.getLeft() != null ? binary.getLeft().getGoType(context) : null;
      return left != null && !(left instanceof GoLightType.LightUntypedType) ? left : new GoLightType.LightUntypedBoolType(expression);
    }
    if (expression instanceof GoBinaryExpr binary) {
      GoType left = binary.getLeft() != null ? binary.getLeft().getGoType(context) : null;
      // the type of a shift is that of its left operand; otherwise a typed operand gives its type to an untyped one
      if (expression instanceof GoMulExpr mul && (mul.getShiftLeft() != null || mul.getShiftRight() != null)) return left;
      GoType right = binary.getRight() != null ? binary.getRight().getGoType(context) : null;
      if (left instanceof GoLightType.LightUntypedType && right != null && !(right instanceof GoLightType.LightUntypedType)) return right;
      if (left instanceof GoLightType.LightUntypedNumericType && right instanceof GoLightType.LightUntypedNumericType) {
        return untypedRank(right) > untypedRank(left) ? right : left;
      }
      return left;
    }
    if (expression instanceof GoIndexOrSliceExpr index) {
      GoExpression operand = index.getExpression();
      GoType operandType = operand != null ? operand.getGoType(context) : null;
      if (operandType == null) return null;
      PsiElement contextElement = getContextElement(context);
      // a type parameter is indexed by its core type ("S ~[]E" as "[]E"); for any other type that is its underlying type
      GoType underlying = GoTypeUtil.getCoreType(operandType, contextElement);
      if (underlying instanceof GoPointerType pointer && pointer.getType() != null) {
        underlying = unwrapGoParType(pointer.getType().getUnderlyingType(contextElement));
      }
      // slicing an array (or a pointer to one) gives a slice of its elements; a slice or string keeps its type
      if (!index.isIndexExpression()) {
        return underlying instanceof GoArrayOrSliceType array && array.isArray() && array.getType() != null
               ? new GoLightType.LightSliceType(array.getType()) : operandType;
      }
      if (underlying instanceof GoArrayOrSliceType array) return array.getType();
      if (underlying instanceof GoMapType map) return map.getValueType();
      if (GoTypeUtil.isString(operandType, contextElement)) return getBuiltinType("byte", expression);
      return null;
    }
    return null;
  }

  /**
   * The type of the method expression "T.M" or "(*T).M": "func(T, params) results" of the method "M(params) results",
   * its names resolved where the method is declared; null when the method has no signature.
   */
  @Nullable
  private static GoType getMethodExpressionType(@NotNull GoSignatureOwner method, @NotNull GoReferenceExpression reference,
                                                @NotNull String typeName) {
    GoSignature signature = method.getSignature();
    if (signature == null) return null;
    boolean pointer = unwrapParentheses(reference.getExpressionQualifier()) instanceof GoUnaryExpr;
    List<GoParameterDeclaration> declarations = signature.getParameters().getParameterDeclarationList();
    boolean named = !declarations.isEmpty() && !declarations.get(0).getParamDefinitionList().isEmpty();
    String parameters = signature.getParameters().getText();
    String rest = parameters.length() > 2 ? ", " + parameters.substring(1, parameters.length() - 1) : "";
    String result = signature.getResult() != null ? " " + signature.getResult().getText() : "";
    String receiver = (named ? "_ " : "") + (pointer ? "*" : "") + typeName;
    GoType type = GoElementFactory.createType(method.getProject(), "func(" + receiver + rest + ")" + result, method);
    type.getContainingFile().putUserData(GoReferenceBase.SUBSTITUTION_CONTEXT, method);
    return type;
  }

  /** The order of the untyped numeric kinds: integer, rune, floating-point, complex. */
  private static int untypedRank(@NotNull GoType type) {
    return type instanceof GoLightType.LightUntypedComplexType ? 3 : type instanceof GoLightType.LightUntypedFloatType ? 2 :
           type instanceof GoLightType.LightUntypedRuneType ? 1 : 0;
  }

  /**
   * A field's type read through a value of an instance of its generic type: "T" of "v T" in "Box[T]" is int for
   * "b.v" with b a Box[int] (or a pointer to one); the type as it is otherwise.
   */
  @NotNull
  private static GoType instantiatedThroughQualifier(@NotNull GoType type, @NotNull GoReferenceExpression reference,
                                                     @Nullable ResolveState context) {
    GoExpression qualifier = reference.getExpressionQualifier();
    GoType qualifierType = qualifier != null ? unwrapGoParType(qualifier.getGoType(context)) : null;
    if (qualifierType instanceof GoPointerType pointer) qualifierType = unwrapGoParType(pointer.getType());
    return qualifierType != null && qualifierType.getTypeArguments() != null
           ? com.selradex.psi.impl.generics.GoTypeInstantiationKt.getInstantiatedUnderlyingType(type, qualifierType) : type;
  }

  /**
   * The type of a call: the result type of the called function (void when it has none, a type list
   * when it has several); the type of a conversion "T(x)"; for "new(T)" "*T".
   */
  @Nullable
  private static GoType getCallType(@NotNull GoCallExpr call, @Nullable ResolveState context) {
    GoExpression callee = call.getExpression();
    if (callee == null) return null;
    // New[int]() calls the generic function New instantiated with int
    GoExpression called = callee instanceof GoIndexOrSliceExpr index && index.getExpression() != null ? index.getExpression() : callee;
    if (called instanceof GoReferenceExpression reference) {
      PsiElement target = reference.resolve();
      if (target instanceof GoTypeSpec spec) return spec.getSpecType();
      // a conversion to a type parameter ("PT(&u)") has that type parameter's type
      if (target instanceof GoTypeParamDefinition definition) return definition.getTypeParameter();
      // append's declared result []Type stands for the type of the slice appended to
      if (target instanceof GoFunctionDeclaration function && "append".equals(function.getName()) && builtin(target)) {
        GoExpression slice = com.intellij.util.containers.ContainerUtil.getFirstItem(call.getArgumentList().getExpressionList());
        if (slice != null) return slice.getGoType(context);
      }
      // a generic function's or a generic type's method's result has the type arguments of the call ("T" of Id(1) is int)
      if (target instanceof GoSignatureOwner owner && owner.getSignature() != null) {
        return getResultType(com.intellij.util.ObjectUtils.chooseNotNull(call.resolveSignature(), owner.getSignature()), call);
      }
    }
    // the conversion "(*T)(p)" has the type *T
    if (unwrapParentheses(callee) instanceof GoUnaryExpr unary && unary.getMul() != null &&
        unwrapParentheses(unary.getExpression()) instanceof GoReferenceExpression base && base.resolve() instanceof GoTypeSpec spec) {
      return new GoLightType.LightPointerType(spec.getSpecType());
    }
    GoType calleeType = callee.getGoType(context);
    GoType underlying = calleeType != null ? unwrapGoParType(calleeType.getUnderlyingType(getContextElement(context))) : null;
    if (underlying instanceof GoFunctionType function && function.getSignature() != null) return getResultType(function.getSignature(), call);
    return null;
  }

  /** The result type of a signature: void for none, the one type, or the type list "(int, error)". */
  @NotNull
  private static GoType getResultType(@NotNull GoSignature signature, @NotNull PsiElement context) {
    GoResult result = signature.getResult();
    if (result == null) return new GoLightType.LightVoidType(context);
    if (result.getType() != null) return result.getType();
    GoParameters parameters = result.getParameters();
    List<GoParameterDeclaration> declarations = parameters != null ? parameters.getParameterDeclarationList() : List.of();
    if (declarations.size() == 1 && declarations.get(0).getParamDefinitionList().size() <= 1 && declarations.get(0).getType() != null) {
      return declarations.get(0).getType();
    }
    return parameters != null ? new GoLightType.LightResultTypeList(parameters) : new GoLightType.LightVoidType(context);
  }

  /**
   * The directory of the package an import path names: in the module of the context's file (the
   * "module" line of the nearest go.mod above it), else under "src" of the project's SDK (or of the
   * SDK whose go is first on the PATH).
   */
  @Nullable
  public static com.intellij.psi.PsiDirectory resolveImportDirectory(@NotNull String path, @NotNull PsiElement context) {
    if (path.isEmpty()) return null;
    com.intellij.psi.PsiFile file = context.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile virtualFile = file != null ? file.getOriginalFile().getVirtualFile() : null;
    com.intellij.psi.PsiManager manager = context.getManager();
    for (com.intellij.openapi.vfs.VirtualFile dir = virtualFile != null ? virtualFile.getParent() : null; dir != null; dir = dir.getParent()) {
      com.intellij.openapi.vfs.VirtualFile goMod = dir.findChild("go.mod");
      if (goMod == null) continue;
      String module = readModulePath(goMod);
      if (module == null) break;
      if (path.equals(module)) return manager.findDirectory(dir);
      if (path.startsWith(module + "/")) {
        com.intellij.openapi.vfs.VirtualFile target = dir.findFileByRelativePath(path.substring(module.length() + 1));
        return target != null && target.isDirectory() ? manager.findDirectory(target) : null;
      }
      break;
    }
    com.intellij.openapi.vfs.VirtualFile sdkRoot = null;
    try {
      sdkRoot = com.selradex.sdk.GoSdkService.getInstance(context.getProject()).getSdk(null).getSdkRoot();
    }
    catch (RuntimeException ignored) {
      // no SDK service in this application: fall back to the SDK on the PATH
    }
    if (sdkRoot == null) {
      String fromEnv = com.selradex.sdk.GoSdkUtil.suggestSdkDirectoryPathFromEnv();
      sdkRoot = fromEnv != null ? com.intellij.openapi.vfs.LocalFileSystem.getInstance().findFileByPath(fromEnv) : null;
    }
    com.intellij.openapi.vfs.VirtualFile target = sdkRoot != null ? sdkRoot.findFileByRelativePath("src/" + path) : null;
    return target != null && target.isDirectory() ? manager.findDirectory(target) : null;
  }

  @Nullable
  private static String readModulePath(@NotNull com.intellij.openapi.vfs.VirtualFile goMod) {
    try {
      for (String line : new String(goMod.contentsToByteArray(), java.nio.charset.StandardCharsets.UTF_8).split("\\R")) {
        String trimmed = line.trim();
        if (trimmed.startsWith("module ") || trimmed.startsWith("module\t")) return unquote(trimmed.substring(7).trim());
      }
    }
    catch (java.io.IOException e) {
      return null;
    }
    return null;
  }

  /**
   * The predeclared type of the name ("int", "string", "error" …) as used from the context. The
   * predeclared names are not bound to a file of the SDK here, so the type is built from its name;
   * null when the name does not build a type.
   */
  @Nullable
  public static GoType getBuiltinType(@NotNull String name, @NotNull PsiElement context) {
    try {
      return GoElementFactory.createType(context.getProject(), name, context);
    }
    catch (com.intellij.util.IncorrectOperationException e) {
      return null;
    }
  }

  /** The length of an array type, its constant value: 4 of "[4]T", "[n]T" with n = 4 or "[...]T{a, 3: b}"; -1 for a slice or a length that cannot be told. */
  public static int getLength(@NotNull GoArrayOrSliceType type) {
    GoExpression length = type.getExpression();
    if (type.getTripleDot() != null && type.getParent() instanceof GoCompositeLit lit && lit.getLiteralValue() != null) {
      // [...]T{...}: the highest index + 1, a keyed element taking its key's index
      long index = 0, count = 0;
      for (GoElement element : lit.getLiteralValue().getElementList()) {
        Value<?> key = element.getKey() != null ? element.getKey().getValue() : null;
        if (element.getKey() != null && (key == null || key.getInteger() == null)) return -1;
        index = (key != null ? key.getInteger() : index) + 1;
        count = Math.max(count, index);
      }
      return count <= Integer.MAX_VALUE ? (int)count : -1;
    }
    Value<?> value = type.isArray() && length != null ? GoExpressionEvaluator.evaluateExpression(length) : null;
    Number number = value != null ? value.getNumber() : null;
    return number != null && number.doubleValue() == number.intValue() && number.intValue() >= 0 ? number.intValue() : -1;
  }

  /**
   * The names under which the file uses the package of the import: the alias, else the package
   * name the path gives; none for "." and "_" imports, whose declarations are used unqualified or not at all.
   */
  @NotNull
  public static java.util.Collection<String> getImportQualifiersToUseInFile(@Nullable GoImportSpec spec) {
    if (spec == null || spec.isDot() || spec.isForSideEffects()) return Collections.emptyList();
    String name = spec.getAlias() != null ? spec.getAlias() : spec.getLocalPackageName();
    return name != null ? Collections.singletonList(name) : Collections.emptyList();
  }

  /**
   * The qualifiers a file would use for the packages of an import path imported without an alias: their package
   * names, else the name the path gives.
   */
  @NotNull
  public static java.util.Collection<String> getImportQualifiersToUseInFile(@NotNull java.util.Collection<GoPackage> packages,
                                                                           @NotNull String importPath) {
    java.util.Set<String> names = new java.util.LinkedHashSet<>();
    for (GoPackage aPackage : packages) {
      String name = aPackage.getName();
      if (name != null && !name.isEmpty()) names.add(name);
    }
    if (names.isEmpty()) names.add(sanitizePackageName(importPath));
    return names;
  }

  /** The value of the first entry of the tag with that key; null where there is none. */
  @Nullable
  public static String getValue(@NotNull GoTag tag, @NotNull String key) {
    for (com.intellij.openapi.util.Pair<String, String> entry : com.selradex.inspections.tag.GoTagUtil.getEntries(tag)) {
      if (key.equals(entry.first)) return entry.second;
    }
    return null;
  }

  /** The declaration of the receiver's base type: "T" of "(p *T)". */
  @Nullable
  public static GoTypeSpec getTypeSpecFromReceiver(@Nullable GoTypeOwner receiver) {
    GoTypeReferenceExpression name = receiver != null ? PsiTreeUtil.findChildOfType(receiver, GoTypeReferenceExpression.class) : null;
    // a receiver value ("t" of "t.m()") has no type written in it: the type of its value names the type
    if (name == null && receiver != null) name = findTypeReference(GoTypeUtil.unwrapPointerAndParTypes(receiver.getGoType(null)));
    return name != null && name.resolve() instanceof GoTypeSpec spec ? spec : null;
  }

  /**
   * A package name made from a directory name or import path: its last element, with every
   * character that may not be in a Go identifier made "_" ("go-yaml" gives "go_yaml"), and "_"
   * before a leading digit.
   */
  @NotNull
  public static String sanitizePackageName(@NotNull String name) {
    String last = name.substring(name.lastIndexOf('/') + 1);
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < last.length(); i++) {
      char c = last.charAt(i);
      result.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
    }
    if (result.isEmpty() || Character.isDigit(result.charAt(0))) result.insert(0, '_');
    return result.toString();
  }

  /** The predeclared "iota": an unqualified reference named so that refers to no declaration of the code (or to the builtin one). */
  public static boolean isIota(@Nullable PsiElement element) {
    if (!(element instanceof GoReferenceExpression reference) || reference.getQualifier() != null || !"iota".equals(reference.getText())) {
      return false;
    }
    PsiElement target = reference.resolve();
    return target == null || builtin(target);
  }

  /** The file of the builtin package, which declares the predeclared names for documentation. */
  public static boolean isBuiltinFile(@Nullable com.intellij.psi.PsiFile file) {
    com.intellij.psi.PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    return file instanceof GoFile goFile && "builtin".equals(goFile.getPackageName()) && directory != null && "builtin".equals(directory.getName());
  }

  /**
   * The declared signature of what a call calls, type parameters and all ("[T any](x T) T" of "Max(1, 2)" and
   * of "Max[int](1, 2)"); the signature of the callee's function type where it names no declaration.
   */
  @Nullable
  public static GoSignature getSignature(@NotNull GoCallExpr call) {
    com.intellij.openapi.util.Pair<com.selradex.psi.GoNamedSignatureOwner, ?> resolved =
      com.selradex.inspections.GoInspectionUtil.resolveCallWithSubstitution(call, null);
    if (resolved != null && resolved.first != null) return resolved.first.getSignature();
    return GoTypeUtil.getSignatureFromFunctionType(call);
  }

  /** See {@link com.selradex.psi.GoVarDeclaration#addSpec}. */
  @NotNull
  public static GoVarSpec addSpec(@NotNull com.selradex.psi.GoVarDeclaration declaration, @NotNull String name, @Nullable String type,
                                  @Nullable String value, @Nullable GoVarSpec anchor) {
    com.intellij.openapi.project.Project project = declaration.getProject();
    String specText = name + (type != null ? " " + type : "") + (value != null ? " = " + value : "");
    List<GoVarSpec> specs = declaration.getVarSpecList();
    int index = anchor != null && specs.contains(anchor) ? specs.indexOf(anchor) : specs.size();
    if (declaration.getLparen() == null) {
      StringBuilder text = new StringBuilder("package a\nvar (\n");
      for (int i = 0; i <= specs.size(); i++) {
        if (i == index) text.append(specText).append('\n');
        if (i < specs.size()) text.append(specs.get(i).getText()).append('\n');
      }
      PsiElement grouped = declaration.replace(GoElementFactory.createElement(project, text.append(")").toString(),
                                                                              com.selradex.psi.GoVarDeclaration.class));
      return ((com.selradex.psi.GoVarDeclaration)grouped).getVarSpecList().get(index);
    }
    GoVarSpec spec = GoElementFactory.createElement(project, "package a\nvar " + specText, GoVarSpec.class);
    PsiElement before = index < specs.size() ? specs.get(index) : declaration.getRparen();
    GoVarSpec added = (GoVarSpec)(before != null ? declaration.addBefore(spec, before) : declaration.add(spec));
    declaration.addAfter(GoElementFactory.createNewLine(project), added);
    return added;
  }

  /** The function or method a call calls; null when the callee is not a declared function. */
  @Nullable
  public static GoSignatureOwner resolveCall(@Nullable GoCallExpr call) {
    GoExpression callee = call != null ? unwrapParentheses(call.getExpression()) : null;
    return callee instanceof GoReferenceExpression reference && reference.resolve() instanceof GoSignatureOwner owner ? owner : null;
  }

  // ---------------------------------------------------------------- files

  /**
   * Whether the file takes part in the build seen from the context: the go tool ignores a file whose
   * name starts with "_" or ".", and one that the build matcher leaves out for the module's target, or,
   * seen from a reference outside every module (in the SDK), this machine's. A context file that the build
   * itself leaves out sees every file, since its own target is not known.
   */
  public static boolean allowed(@NotNull com.intellij.psi.PsiFile file, @Nullable PsiElement referenceContext,
                                @Nullable com.intellij.openapi.module.Module contextModule) {
    String name = file.getName();
    if (!(file instanceof GoFile) || name.startsWith("_") || name.startsWith(".")) return false;
    if (contextModule == null && referenceContext == null) return true;
    com.selradex.util.GoTargetSystem target = com.selradex.util.GoTargetSystem.forModule(contextModule);
    com.intellij.psi.PsiFile context = referenceContext != null ? referenceContext.getContainingFile() : null;
    return matches(file, target) || context != null && !matches(context.getOriginalFile(), target);
  }

  /** Whether the build matcher keeps the file for the target, kept on the file per target until it changes. */
  private static boolean matches(@NotNull com.intellij.psi.PsiFile file, @NotNull com.selradex.util.GoTargetSystem target) {
    java.util.Map<com.selradex.util.GoTargetSystem, Boolean> results = com.intellij.psi.util.CachedValuesManager.getCachedValue(
      file, () -> com.intellij.psi.util.CachedValueProvider.Result.create(new java.util.concurrent.ConcurrentHashMap<>(), file));
    return results.computeIfAbsent(target, t -> new com.selradex.util.GoBuildMatcher(t).inferMatchingResultForFile(file).matches);
  }

  /** A call of the predeclared panic: "panic(…)" whose name resolves to the builtin declaration, or to nothing that shadows it. */
  public static boolean isPanic(@NotNull GoCallExpr call) {
    GoExpression callee = call.getExpression();
    if (!(callee instanceof GoReferenceExpression) || ((GoReferenceExpression)callee).getQualifier() != null) return false;
    if (!"panic".equals(((GoReferenceExpression)callee).getIdentifier().getText())) return false;
    PsiElement resolved = ((GoReferenceExpression)callee).resolve();
    return resolved == null || builtin(resolved);
  }

  /** Whether the element is declared in the builtin package (src/builtin of the SDK), the declarations of predeclared names. */
  public static boolean builtin(@Nullable PsiElement element) {
    com.intellij.psi.PsiFile file = element != null ? element.getContainingFile() : null;
    com.intellij.psi.PsiDirectory directory = file != null ? file.getContainingDirectory() : null;
    return file instanceof GoFile && "builtin".equals(((GoFile)file).getPackageName()) && directory != null && "builtin".equals(directory.getName());
  }

  /** The result type of a signature: void for none, the one type, or the type list "(int, error)". */
  @NotNull
  public static GoType getResultType(@NotNull GoSignature signature) {
    return getResultType(signature, signature);
  }

  @NotNull
  public static com.selradex.psi.impl.generics.instantiated.GoInstantiatedType<?> toInstantiated(@NotNull GoType type) {
    return com.selradex.psi.impl.generics.instantiated.GoInstantiatedType.createTrivial(type);
  }

  @NotNull
  public static com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature toInstantiated(@NotNull GoSignature signature) {
    return com.selradex.psi.impl.generics.instantiated.GoInstantiatedSignature.createTrivial(signature);
  }

  /** A type that is no instantiation is its own generic. */
  @Contract("null -> null; !null -> !null")
  public static GoType unwrapInstantiation(@Nullable GoType type) {
    // an instantiated type unwraps to its generic type; any other type is itself
    return type instanceof com.selradex.psi.impl.generics.instantiated.GoInstantiatedType<?> ? type.unwrapInstantiation() : type;
  }

  /** The type with the substitution of the instantiated element applied, in that element's context. */
  @NotNull
  public static GoType withInstantiation(@NotNull GoType type,
                                         @NotNull com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement<?> instantiated) {
    return com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory.create(type, instantiated.getSubstitution(),
                                                                                        instantiated.getInstantiationContext());
  }

  /** A type that names another type ("T", "pkg.T", "Box[int]") is followed to its declaration. */
  public static boolean shouldGoDeeper(@NotNull GoType type) {
    return type.getTypeReferenceExpression() != null;
  }

  /**
   * The type a literal value builds: its composite literal's type, or for elided braces what the outer literal's type
   * gives them ("[]int" for the inner braces of "[][]int{{1}}", "*T" for those of "[]*T{{…}}"); null where none is known.
   */
  @Nullable
  public static GoType getLiteralType(@Nullable GoLiteralValue value) {
    if (value == null) return null;
    PsiElement parent = value.getParent();
    if (parent instanceof GoCompositeLit literal) return literal.getType();
    if (parent instanceof GoValue || parent instanceof GoKey) {
      GoLiteralValue outer = parent.getParent() instanceof GoElement element && element.getParent() instanceof GoLiteralValue o ? o : null;
      GoType outerType = outer != null ? unwrapLiteralType(getLiteralType(outer), outer.getParent() instanceof GoCompositeLit, value) : null;
      if (outerType instanceof GoArrayOrSliceType arrayOrSlice) return arrayOrSlice.getType();
      if (outerType instanceof GoMapType map) return parent instanceof GoKey ? map.getKeyType() : map.getValueType();
    }
    return null;
  }

  /**
   * The type a literal value is checked against: the underlying type of its type, and where the type is elided
   * (explicitType false), of the pointed-to type of a pointer ("T" for the braces of "[]*T{{…}}").
   */
  @Nullable
  public static GoType unwrapLiteralType(@Nullable GoType type, boolean explicitType, @Nullable PsiElement context) {
    GoType underlying = unwrapGoParType(type != null ? type.getUnderlyingType(context) : null);
    if (!explicitType && underlying instanceof GoPointerType pointer && pointer.getType() != null) {
      type = pointer.getType();
      underlying = unwrapGoParType(type.getUnderlyingType(context));
    }
    return underlying;
  }

  /** The type the literal value holding the element is checked against (see unwrapLiteralType); null outside a literal value. */
  @Nullable
  public static GoType getUnwrappedTypeOfLiteralValue(@NotNull GoElement element) {
    if (!(element.getParent() instanceof GoLiteralValue value)) return null;
    return unwrapLiteralType(getLiteralType(value), value.getParent() instanceof GoCompositeLit, element);
  }

  /** Whether a composite literal may be written of the (underlying) type: a struct, array, slice or map type. */
  public static boolean isValidLiteralType(@Nullable GoType type) {
    GoType unwrapped = unwrapGoParType(type);
    return unwrapped instanceof GoStructType || unwrapped instanceof GoArrayOrSliceType || unwrapped instanceof GoMapType;
  }

  /** Hands each element to the processor in order; false when the processor stopped. */
  public static boolean processNamedElements(@NotNull com.selradex.psi.impl.GoScopeProcessor processor, @NotNull ResolveState state,
                                             @NotNull java.util.Collection<? extends GoNamedElement> elements) {
    for (GoNamedElement element : elements) {
      if (!processor.execute(element, state)) return false;
    }
    return true;
  }

  /** Whether the element is a type name in the receiver of a method: "T" of "func (t *T) M()". */
  public static boolean isReceiverTypeReferenceExpression(@Nullable PsiElement element) {
    return element instanceof GoTypeReferenceExpression && PsiTreeUtil.getParentOfType(element, GoReceiver.class) != null;
  }

  /** The type arguments the type is written with ("K", "V" of "Map[K, V]"); empty for none. */
  @NotNull
  public static List<GoType> getTypeArguments(@Nullable GoType type) {
    GoTypeArguments arguments = type != null ? type.getTypeArguments() : null;
    return arguments != null ? arguments.getTypes() : Collections.emptyList();
  }

  /** The type parameters declared in the list, in order ("T", "U" of "[T, U any]"); empty for none. */
  @NotNull
  public static List<GoTypeParamDefinition> getTypeParamDefinitions(@Nullable GoTypeParameters parameters) {
    if (parameters == null) return Collections.emptyList();
    List<GoTypeParamDefinition> result = new java.util.ArrayList<>();
    for (GoTypeParameterDeclaration declaration : parameters.getTypeParameterDeclarationList()) {
      result.addAll(declaration.getTypeParamDefinitionList());
    }
    return result;
  }

  /** The definition a type parameter node stands for: the one of its name in the nearest type parameter list. */
  @NotNull
  public static GoTypeParamDefinition getTypeParamDefinition(@NotNull GoTypeParameter parameter) {
    if (parameter.getParent() instanceof GoTypeParamDefinition definition) return definition;
    String name = parameter.getIdentifier().getText();
    for (PsiElement e = parameter.getParent(); e != null && !(e instanceof com.intellij.psi.PsiFile); e = e.getParent()) {
      GoTypeParameters parameters = e instanceof GoSpecType spec ? spec.getTypeParameters()
                                    : e instanceof GoSignatureOwner owner && owner.getSignature() != null ? owner.getSignature().getTypeParameters()
                                    : null;
      for (GoTypeParamDefinition definition : getTypeParamDefinitions(parameters)) {
        if (name.equals(definition.getName())) return definition;
      }
    }
    throw new IllegalStateException("No type parameter definition for " + name);
  }

  private static final Key<GoTypeParameter> TYPE_PARAMETER = Key.create("go.type.parameter");

  /** The type the definition declares, made once per definition so that it can key maps. */
  @NotNull
  public static GoTypeParameter getTypeParameter(@NotNull GoTypeParamDefinition definition) {
    GoTypeParameter parameter = definition.getUserData(TYPE_PARAMETER);
    if (parameter == null) {
      parameter = new GoLightType.LightTypeParameter(definition);
      definition.putUserData(TYPE_PARAMETER, parameter);
    }
    return parameter;
  }

  /** The constraint of the type parameter with the instantiation's type arguments put in ("C[T]" of "[T any, S C[T]]"). */
  @Nullable
  public static GoType getInstantiatedConstraintType(@NotNull GoTypeParameter parameter,
                                                     @NotNull com.selradex.psi.impl.generics.instantiated.GoInstantiatedElement<?> instantiated) {
    GoType constraint = getConstraintType(parameter);
    return constraint == null ? null
           : com.selradex.psi.impl.generics.instantiated.GoInstantiatedTypeFactory.create(constraint, instantiated.getSubstitution(),
                                                                                        instantiated.getInstantiationContext());
  }

  /** The constraint of the type parameter's declaration ("any" of "[T any]", "interface{ ~[]E }" of "[S ~[]E]"). */
  @Nullable
  public static GoType getConstraintType(@NotNull GoTypeParameter parameter) {
    GoTypeParamDefinition definition = parameter.getTypeParamDefinition();
    GoTypeParamDefinition base = getReceiverBaseTypeParamDefinition(definition);
    PsiElement declaration = (base != null ? base : definition).getParent();
    if (!(declaration instanceof GoTypeParameterDeclaration d)) return null;
    // a union or "~" constraint written on its own ("[S ~[]E]") stands for the interface of that one element
    GoConstraintElem elem = d.getType() == null ? d.getConstraintElem() : null;
    return elem != null ? new GoLightType.LightSingleConstraintElemInterfaceType(elem) : d.getType();
  }

  /** The type written beside a name in its declaration: "int" of "x, y int" in parameters, fields and var/const specs. */
  @Nullable
  public static GoType findSiblingType(@NotNull GoNamedElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof GoParameterDeclaration d) return d.getType();
    if (parent instanceof GoFieldDeclaration d) return d.getType();
    if (parent instanceof GoVarSpec d) return d.getType();
    if (parent instanceof GoConstSpec d) return d.getType();
    return null;
  }

  /** Whether a result lists no type: no type and no (or an empty) parameter list. */
  public static boolean isVoid(@NotNull GoResult result) {
    if (result.getType() != null) return false;
    GoParameters parameters = result.getParameters();
    return parameters == null || parameters.getParameterDeclarationList().isEmpty();
  }

  /**
   * The type of a named element seen through an instantiation: the type written beside it (its
   * declaration is the instantiated one), else the type of the element itself.
   */
  public static GoType getGoTypeInner(@NotNull GoNamedElement element, @Nullable ResolveState context) {
    if (element instanceof GoAnonymousFieldDefinition field) return field.getType();
    GoType sibling = element.findSiblingType();
    return sibling != null ? sibling : getGoType(element, context);
  }

  // ---------------------------------------------------------------- documentation and comments

  /** "pkg.name", or the bare name without a package name. */
  @NotNull
  public static String getFqn(@Nullable String packageName, @NotNull String name) {
    return packageName == null || packageName.isEmpty() ? name : packageName + "." + name;
  }

  /** The type reference a type is written with (parentheses looked through), or null for a type literal. */
  @Nullable
  public static GoTypeReferenceExpression findTypeReference(@Nullable GoType type) {
    GoType unwrapped = unwrapGoParType(type);
    return unwrapped != null ? unwrapped.getTypeReferenceExpression() : null;
  }

  /**
   * The first member of the type that passes the condition: a field of its struct (the named ones, then the embedded
   * ones) or a method of its interface, else a method declared on the type.
   */
  @Nullable
  public static GoNamedElement findFieldOrMethod(@Nullable GoTypeSpec typeSpec, @NotNull com.intellij.openapi.util.Condition<? super GoNamedElement> condition) {
    if (typeSpec == null) return null;
    GoType type = unwrapGoParType(typeSpec.getSpecType().getType());
    if (type instanceof GoStructType struct) {
      for (GoNamedElement field : getFieldDefinitions(struct)) {
        if (condition.value(field)) return field;
      }
    }
    else if (type instanceof GoInterfaceType anInterface) {
      for (GoMethodSpec method : getMethods(anInterface)) {
        if (condition.value(method)) return method;
      }
    }
    for (GoMethodDeclaration method : typeSpec.getMethods()) {
      if (condition.value(method)) return method;
    }
    return null;
  }

  /** The receiver names of the type's methods; the blank "_" among them only when asked. */
  @NotNull
  public static java.util.Set<String> getReceiversNames(@Nullable GoTypeSpec spec, boolean withBlank) {
    java.util.Set<String> result = new java.util.LinkedHashSet<>();
    if (spec == null) return result;
    for (GoMethodDeclaration method : spec.getMethods()) {
      GoReceiver receiver = method.getReceiver();
      PsiElement identifier = receiver != null ? receiver.getIdentifier() : null;
      if (identifier != null && (withBlank || !"_".equals(identifier.getText()))) result.add(identifier.getText());
    }
    return result;
  }

  /** Whether the comment is a real part of a file (not one made up for a light or copied element). */
  public static <T extends PsiElement> boolean isPhysicalComment(@NotNull T comment) {
    return comment.isPhysical();
  }

  /** The value expression of a variable or constant; null where it has none of its own. */
  @Nullable
  public static GoExpression findVarOrConstExpression(@NotNull GoVarOrConstDefinition definition) {
    return definition.findExpression();
  }
}
