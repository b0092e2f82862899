/*
 * Builds Vgo PSI elements by writing go.mod-style text, parsing it with createFileFromText and
 * taking the first element of the wanted class from the resulting tree. The require, replace,
 * exclude, retract and use creators all go through buildDirectiveText and then createDirective, so
 * they share one layout: a single spec written inline, several in a parenthesized block. The
 * creators marked nullable return null when the parse yields no matching element, while the
 * non-null ones throw a NullPointerException from requireNonNull instead. The class holds no
 * state, so calls can be made in any order.
 */
package com.selradex.vgo.mod.psi.impl;

import com.selradex.vgo.mod.VgoLanguage;
import com.selradex.vgo.mod.psi.VgoExcludeDirective;
import com.selradex.vgo.mod.psi.VgoFile;
import com.selradex.vgo.mod.psi.VgoGoVersionDirective;
import com.selradex.vgo.mod.psi.VgoModuleDirective;
import com.selradex.vgo.mod.psi.VgoModuleSpec;
import com.selradex.vgo.mod.psi.VgoReplaceDirective;
import com.selradex.vgo.mod.psi.VgoRequireDirective;
import com.selradex.vgo.mod.psi.VgoRetractDirective;
import com.selradex.vgo.mod.psi.VgoTypes;
import com.selradex.vgo.mod.psi.VgoUseDirective;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.Objects;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class VgoElementFactory {

  /**
   * Private so the class is only used through its static methods.
   */
  private VgoElementFactory() {}

  @Nullable
  public static VgoModuleSpec createModuleSpec(@NotNull Project project, @NonNls @NotNull String dependencyText) {
    // The text is placed inside a replace block after a module line so the parser reads it in a
    // context where module specs can appear; findChildOfType returns the first match found, or
    // null.
    PsiFile file = createFileFromText(project, "module name\nreplace (\n" + dependencyText + "\n)");
    return PsiTreeUtil.findChildOfType(file, VgoModuleSpec.class);
  }

  @Nullable
  public static VgoModuleDirective createModuleDirective(@NotNull Project project, @NonNls @NotNull String moduleName) {
    PsiFile file = createFileFromText(project, "module " + moduleName);
    return PsiTreeUtil.findChildOfType(file, VgoModuleDirective.class);
  }

  @NotNull
  public static VgoGoVersionDirective createGoVersionDirective(@NotNull Project project, @NotNull String goVersion) {
    // A module line comes first so the go line is parsed as part of a full file; if no go version
    // directive results, requireNonNull throws.
    VgoFile file = createFileFromText(project, "module name\ngo " + goVersion);
    return Objects.requireNonNull(PsiTreeUtil.findChildOfType(file, VgoGoVersionDirective.class));
  }

  @NotNull
  public static VgoUseDirective createUseDirective(@NotNull Project project, @NotNull Collection<String> moduleSpecs) {
    return createDirective(VgoTypes.USE, VgoUseDirective.class, moduleSpecs, project);
  }
  
  @NotNull
  public static VgoRequireDirective createRequireDirective(@NotNull Project project, @NotNull Collection<String> moduleSpecs) {
    return createDirective(VgoTypes.REQUIRE, VgoRequireDirective.class, moduleSpecs, project);
  }

  @NotNull
  public static VgoReplaceDirective createReplaceDirective(@NotNull Project project, @NotNull Collection<String> replacements) {
    return createDirective(VgoTypes.REPLACE, VgoReplaceDirective.class, replacements, project);
  }
  
  @NotNull
  public static VgoExcludeDirective createExcludeDirective(@NotNull Project project, @NotNull Collection<String> moduleSpecs) {
    return createDirective(VgoTypes.EXCLUDE, VgoExcludeDirective.class, moduleSpecs, project);
  }

  @NotNull
  public static VgoRetractDirective createRetractDirective(@NotNull Project project, @NotNull Collection<String> moduleSpecs) {
    return createDirective(VgoTypes.RETRACT, VgoRetractDirective.class, moduleSpecs, project);
  }

  /**
   * Same text as createUseDirective(Project, Collection) would parse, but returned as a plain
   * string without building a file.
   */
  @NotNull
  public static String createUseDirective(@NotNull Collection<String> moduleSpecs) {
    return buildDirectiveText(VgoTypes.USE, moduleSpecs);
  }
  
  @NotNull
  private static <T extends PsiElement> T createDirective(@NotNull IElementType elementType,
                                                            @NotNull Class<T> directiveClass,
                                                            @NotNull Collection<String> moduleSpecs,
                                                            @NotNull Project project) {
    // The text holds only the directive itself, with no module line in front of it.
    String directiveText = buildDirectiveText(elementType, moduleSpecs);
    VgoFile file = createFileFromText(project, directiveText);
    return Objects.requireNonNull(PsiTreeUtil.findChildOfType(file, directiveClass));
  }

  @NotNull
  private static String buildDirectiveText(@NotNull IElementType elementType, @NotNull Collection<String> specTexts) {
    StringBuilder sb = new StringBuilder();
    // The element type's string form becomes the leading keyword, followed by one space.
    sb.append(elementType).append(' ');
    // Exactly one spec gives "KEYWORD spec". Any other count, including zero, goes to the block
    // form: specs "a v1" and "b v2" give "KEYWORD (", then "\ta v1" and "\tb v2" on separate
    // lines, then ")". An empty collection gives just "KEYWORD (" followed by a newline and ")".
    if (specTexts.size() == 1) {
      sb.append(ContainerUtil.getOnlyItem(specTexts));
    }
    else {
      sb.append("(\n");
      for (String spec : specTexts) {
        sb.append('\t').append(spec).append('\n');
      }
      sb.append(')');
    }
    return sb.toString();
  }

  @NotNull 
  public static PsiElement createIdentifier(@NotNull Project project, @NonNls @NotNull String text) {
    VgoFile file = createFileFromText(project, "module %s".formatted(text));
    // the identifier is the last leaf of the module directive
    return Objects.requireNonNull(file.getLastChild().getLastChild());
  }

  @NotNull
  public static String quoteModuleSpecIfNeeded(@NotNull String moduleSpec) {
    // Only the first character is checked, so anything that starts with a double quote is treated
    // as already quoted.
    if (moduleSpec.startsWith("\"")) {
      return moduleSpec;
    }
    // The value is wrapped in double quotes when it contains a space, comma, square bracket, tab,
    // CR or LF. For example, a b becomes "a b", while example.com/m stays unchanged.
    return StringUtil.containsAnyChar(moduleSpec, " ,[]\t\n\r") ? StringUtil.wrapWithDoubleQuote(moduleSpec) : moduleSpec;
  }

  @NotNull
  public static VgoFile createFileFromText(@NotNull Project project, @NonNls @NotNull String text) {
    // The file is made in memory under the name go.mod in VgoLanguage; the cast relies on that
    // language producing a VgoFile.
    return (VgoFile)PsiFileFactory.getInstance(project).createFileFromText("go.mod", VgoLanguage.INSTANCE, text);
  }
}
