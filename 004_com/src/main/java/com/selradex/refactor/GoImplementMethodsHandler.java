package com.selradex.refactor;

import com.selradex.psi.GoFile;
import com.selradex.psi.GoMethodDeclaration;
import com.selradex.psi.GoMethodSpec;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoPointerType;
import com.selradex.psi.GoSignature;
import com.selradex.psi.GoTypeSpec;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.selradex.psi.impl.GoTypeUtil;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.command.WriteCommandAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.popup.JBPopupFactory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implements an interface for a type: a method with an empty body is generated after the type's declaration for each
 * method of the interface the type does not have yet.
 */
public final class GoImplementMethodsHandler implements LanguageCodeInsightActionHandler {
  @Override
  public boolean isValidFor(Editor editor, PsiFile file) {
    return file instanceof GoFile;
  }

  @Override
  public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
    GoTypeSpec typeSpec = PsiTreeUtil.getParentOfType(file.findElementAt(editor.getCaretModel().getOffset()), GoTypeSpec.class);
    if (isValidTypeSpec(typeSpec)) invoke(project, editor, file, typeSpec, GoPsiImplUtil.getTopLevelDeclaration(typeSpec));
  }

  @Override
  public boolean startInWriteAction() {
    return false;
  }

  /** A named type that can have methods: neither an interface nor an alias. */
  public static boolean isValidTypeSpec(@Nullable GoTypeSpec typeSpec) {
    return typeSpec != null && typeSpec.getName() != null && !typeSpec.isTypeAlias() && !GoTypeUtil.isInterface(typeSpec);
  }

  /** Offers the interfaces of the type's package that it does not implement yet; the chosen one is implemented. */
  public static void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file, @NotNull GoTypeSpec typeSpec,
                            @Nullable PsiElement anchor) {
    if (!(file instanceof GoFile goFile)) return;
    List<GoTypeSpec> interfaces = new ArrayList<>();
    PsiFile[] packageFiles = goFile.getContainingDirectory() != null ? goFile.getContainingDirectory().getFiles() : new PsiFile[]{goFile};
    for (PsiFile packageFile : packageFiles) {
      if (!(packageFile instanceof GoFile other) || !java.util.Objects.equals(other.getPackageName(), goFile.getPackageName())) continue;
      for (GoTypeSpec spec : other.getTypes()) {
        if (GoTypeUtil.isInterface(spec) && !getMissingMethods(typeSpec, spec).isEmpty()) interfaces.add(spec);
      }
    }
    if (interfaces.isEmpty()) return;
    JBPopupFactory.getInstance()
      .createPopupChooserBuilder(interfaces)
      .setRequestFocus(true)
      .setItemChosenCallback(chosen -> generateTemplate(goFile, editor, typeSpec, chosen, anchor))
      .createPopup()
      .showInBestPositionFor(editor);
  }

  /** Where generated methods go: after the anchor (the type's declaration), else at the end of the file. */
  public static int calcOffset(@NotNull Editor editor, @Nullable PsiElement anchor, @NotNull GoFile file) {
    return anchor != null && anchor.isValid() ? anchor.getTextRange().getEndOffset() : editor.getDocument().getTextLength();
  }

  /** Adds a method for each method of the interface the type lacks, after the anchor. */
  public static void generateTemplate(@NotNull GoFile file, @NotNull Editor editor, @NotNull GoTypeSpec typeSpec,
                                      @NotNull GoTypeSpec interfaceTypeSpec, @Nullable PsiElement anchor) {
    List<GoNamedSignatureOwner> missing = getMissingMethods(typeSpec, interfaceTypeSpec);
    if (missing.isEmpty()) return;
    String receiver = receiverText(typeSpec);
    StringBuilder text = new StringBuilder();
    for (GoNamedSignatureOwner method : missing) {
      GoSignature signature = method.getSignature();
      text.append(methodText(receiver, method.getName(), signature != null ? signature.getText() : "()"));
    }
    Project project = file.getProject();
    Document document = editor.getDocument();
    int offset = calcOffset(editor, anchor, file);
    WriteCommandAction.runWriteCommandAction(project, () -> {
      document.insertString(offset, text);
      PsiDocumentManager.getInstance(project).commitDocument(document);
    });
    editor.getCaretModel().moveToOffset(offset + text.length());
  }

  /** A method of the receiver with the name and signature and a body that panics, after a blank line. */
  public static @NotNull String methodText(@NotNull String receiver, @NotNull String name, @NotNull String signature) {
    return "\n\nfunc (" + receiver + ") " + name + signature + " {\n\tpanic(\"implement me\")\n}";
  }

  /** The methods of the interface, with those of the interfaces it embeds, that the type has no method of the name for. */
  private static @NotNull List<GoNamedSignatureOwner> getMissingMethods(@NotNull GoTypeSpec typeSpec, @NotNull GoTypeSpec interfaceTypeSpec) {
    Set<String> present = new HashSet<>();
    for (GoNamedSignatureOwner method : typeSpec.getAllMethods()) present.add(method.getName());
    List<GoNamedSignatureOwner> missing = new ArrayList<>();
    for (GoNamedSignatureOwner method : interfaceTypeSpec.getAllMethods()) {
      if (method instanceof GoMethodSpec && method.getName() != null && present.add(method.getName())) missing.add(method);
    }
    return missing;
  }

  /** The receiver the type's methods use ("b *Buffer"); a pointer receiver named by the type's first letter when it has none. */
  public static @NotNull String receiverText(@NotNull GoTypeSpec typeSpec) {
    GoMethodDeclaration existing = ContainerUtil.getFirstItem(typeSpec.getMethods());
    String name = ContainerUtil.getFirstItem(GoPsiImplUtil.getReceiversNames(typeSpec, false));
    if (name == null) name = typeSpec.getName().substring(0, 1).toLowerCase(java.util.Locale.ROOT);
    boolean pointer = existing == null || GoPsiImplUtil.unwrapGoParType(existing.getReceiverType()) instanceof GoPointerType;
    return name + " " + (pointer ? "*" : "") + typeSpec.getName();
  }
}
