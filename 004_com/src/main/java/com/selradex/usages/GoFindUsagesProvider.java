/*
 * Supplies the IDE's find-usages support for Go code: a word index built from the Go lexer, a gate
 * deciding which elements may be searched, and type labels and names for the results view. The
 * public static accepts holds the gate, and canFindUsagesFor delegates to it. getType runs a fixed
 * chain of instanceof checks where the first match wins, so reordering the checks changes the
 * label of any element that matches more than one.
 */
package com.selradex.usages;

import com.selradex.GoParserDefinition;
import com.selradex.GoTypes;
import com.selradex.i18n.GoBundle;
import com.selradex.lexer.GoLexer;
import com.selradex.psi.GoAnonymousFieldDefinition;
import com.selradex.psi.GoArrayOrSliceType;
import com.selradex.psi.GoCaseClause;
import com.selradex.psi.GoChannelType;
import com.selradex.psi.GoConstDeclaration;
import com.selradex.psi.GoConstDefinition;
import com.selradex.psi.GoConstSpec;
import com.selradex.psi.GoFieldDefinition;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoFunctionLit;
import com.selradex.psi.GoFunctionType;
import com.selradex.psi.GoImportDeclaration;
import com.selradex.psi.GoImportSpec;
import com.selradex.psi.GoInterfaceType;
import com.selradex.psi.GoLabelDefinition;
import com.selradex.psi.GoMapType;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoPackageClause;
import com.selradex.psi.GoParamDefinition;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoReceiver;
import com.selradex.psi.GoStatement;
import com.selradex.psi.GoStructType;
import com.selradex.psi.GoTopLevelDeclaration;
import com.selradex.psi.GoType;
import com.selradex.psi.GoTypeDeclaration;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.GoVarDeclaration;
import com.selradex.psi.GoVarDefinition;
import com.selradex.psi.GoVarSpec;
import com.selradex.psi.impl.GoLightType;
import com.selradex.psi.impl.GoTypeUtil;
import com.selradex.sdk.GoPackageUtil;
import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.TokenSet;
import com.intellij.usageView.UsageViewUtil;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoFindUsagesProvider implements FindUsagesProvider {
  @Nullable
  @Override
  public WordsScanner getWordsScanner() {
    // Only IDENTIFIER tokens are indexed as code words; the comment and string-literal token sets
    // are passed so words inside comments and strings are indexed in their own contexts.
    return new DefaultWordsScanner(new GoLexer(), TokenSet.create(GoTypes.IDENTIFIER), GoParserDefinition.Lazy.COMMENTS,
                                   GoParserDefinition.Lazy.STRING_LITERALS);
  }

  @Override
  public boolean canFindUsagesFor(@NotNull PsiElement psiElement) {
    return accepts(psiElement);
  }

  @Contract("null -> false")
  public static boolean accepts(@Nullable PsiElement element) {
    // A null element is rejected up front, as the Contract annotation promises.
    if (element == null) return false;
    if (element instanceof GoImportSpec) {
      GoImportSpec importSpec = (GoImportSpec)element;
      // An import spec is searchable only with an explicit alias that is neither the dot form nor
      // the side-effect form, as reported by isDot and isForSideEffects.
      return importSpec.getAlias() != null && !importSpec.isDot() && !importSpec.isForSideEffects();
    }
    // Besides named elements and package clauses, anything GoPackageUtil recognises as a package
    // is searchable.
    return element instanceof GoNamedElement || element instanceof GoPackageClause || GoPackageUtil.isGoPackage(element);
  }

  @Nullable
  @Override
  public String getHelpId(@NotNull PsiElement psiElement) {
    // Every element shares one help topic, whatever its kind.
    return "reference.dialogs.findUsages.other";
  }

  @NotNull
  @Override
  public String getType(@NotNull PsiElement element) {
    // The order of these checks decides the label when an element matches several of them.
    if (element instanceof GoMethodDeclaration) {
      return GoBundle.message("go.terms.method");
    }
    if (element instanceof GoFunctionDeclaration) {
      return GoBundle.message("go.terms.function");
    }
    if (element instanceof GoFunctionLit) {
      return GoBundle.message("go.terms.closure");
    }
    if (element instanceof GoConstSpec || element instanceof GoConstDefinition || element instanceof GoConstDeclaration) {
      return GoBundle.message("go.terms.constant");
    }
    if (element instanceof GoVarSpec || element instanceof GoVarDefinition || element instanceof GoVarDeclaration) {
      return GoBundle.message("go.terms.variable");
    }
    if (element instanceof GoParamDefinition) {
      return GoBundle.message("go.terms.parameter");
    }
    if (element instanceof GoFieldDefinition) {
      return GoBundle.message("go.terms.field");
    }
    if (element instanceof GoAnonymousFieldDefinition) {
      return GoBundle.message("go.terms.anonymous.field");
    }
    if (element instanceof GoTypeSpec) {
      // An alias is labelled as such before its underlying type is examined; otherwise only an
      // interface spec type gets the interface label.
      if (((GoTypeSpec)element).isTypeAlias()) return GoBundle.message("go.terms.type.alias");
      GoType type = ((GoTypeSpec)element).getSpecType().getType();
      return type instanceof GoInterfaceType ? GoBundle.message("go.terms.interface") : GoBundle.message("go.terms.type");
    }
    if (element instanceof GoTypeDeclaration) {
      return GoBundle.message("go.terms.type");
    }
    if (element instanceof GoImportDeclaration) {
      return GoBundle.message("go.terms.import");
    }
    // Only import specs not caught earlier reach here, and accepts admits them only with an alias,
    // hence the alias label.
    if (element instanceof GoImportSpec) {
      return GoBundle.message("go.terms.import.alias");
    }
    if (element instanceof GoReceiver) {
      return GoBundle.message("go.terms.receiver");
    }
    if (element instanceof GoMethodSpec) {
      return GoBundle.message("go.terms.method.specification");
    }
    if (element instanceof GoLabelDefinition) {
      return GoBundle.message("go.terms.label");
    }
    if (element instanceof GoPackageClause || GoPackageUtil.isGoPackage(element)) {
      return GoBundle.message("go.terms.package");
    }
    if (element instanceof GoType) {
      if (element instanceof GoMapType) {
        return GoBundle.message("go.terms.map");
      }
      if (element instanceof GoArrayOrSliceType) {
        return ((GoArrayOrSliceType)element).isArray() ? GoBundle.message("go.terms.array") : GoBundle.message("go.terms.slice");
      }
      // The string test runs before the channel, function, pointer, interface and struct tests, so
      // a type it reports as a string gets the string label.
      if (GoTypeUtil.isString((GoType)element, null)) {
        return GoBundle.message("go.terms.string");
      }
      if (element instanceof GoChannelType) {
        return GoBundle.message("go.terms.chan");
      }
      if (element instanceof GoFunctionType) {
        return GoBundle.message("go.terms.function");
      }
      if (element instanceof GoPointerType) {
        return GoBundle.message("go.terms.pointer");
      }
      if (element instanceof GoInterfaceType) {
        return GoBundle.message("go.terms.interface");
      }
      if (element instanceof GoStructType) {
        return GoBundle.message("go.terms.struct");
      }
      if (element instanceof GoLightType.LightUntypedType) {
        // Untyped constant types show their default type name instead of a bundle message.
        return ((GoLightType.LightUntypedType)element).getDefaultTypeName();
      }
      // Any other type falls back to its own presentation text.
      return ((GoType)element).getPresentationText();
    }
    if (element instanceof GoStatement) {
      return GoBundle.message("go.terms.statement");
    }
    if (element instanceof GoTopLevelDeclaration) {
      return GoBundle.message("go.terms.declaration");
    }
    if (element instanceof GoCaseClause) {
      return GoBundle.message("go.terms.case");
    }
    // Unrecognised elements get an empty label.
    return "";
  }

  @NotNull
  @Override
  public String getDescriptiveName(@NotNull PsiElement element) {
    return UsageViewUtil.getLongName(element);
  }

  @NotNull
  @Override
  public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
    // The short name is returned whether or not useFullName is set.
    return UsageViewUtil.getShortName(element);
  }
}
