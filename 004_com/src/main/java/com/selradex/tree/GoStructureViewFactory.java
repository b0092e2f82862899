/*
 * The factory gives a builder only for Go files, and its model roots the tree at an Element for
 * the file whose context file is that same file. Each Element builds its children on demand and
 * hands the context file down, so each node built from the root can tell whether it lies in
 * another file. The model adds the outside-file filter and the exportability sorter, and lets only
 * type specs expand below the file.
 */
package com.selradex.tree;

import com.selradex.psi.*;
import com.intellij.ide.structureView.StructureViewBuilder;
import com.intellij.ide.structureView.StructureViewModel;
import com.intellij.ide.structureView.StructureViewModelBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.ide.structureView.TreeBasedStructureViewBuilder;
import com.intellij.ide.structureView.impl.common.PsiTreeElementBase;
import com.intellij.lang.PsiStructureViewFactory;
import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The structure of a Go file: its types (with their fields, interface methods and methods), functions, methods of
 * types declared elsewhere, variables and constants, in the order of the file. A type's methods declared in other files
 * of its package are shown too, marked as outside the file; {@link GoOutsideContextFileFilter} hides them by default.
 */
public final class GoStructureViewFactory implements PsiStructureViewFactory {
  @Override
  public @Nullable StructureViewBuilder getStructureViewBuilder(@NotNull PsiFile psiFile) {
    // Any other kind of file gets null, so this factory builds no view for it.
    if (!(psiFile instanceof GoFile file)) return null;
    return new TreeBasedStructureViewBuilder() {
      @Override
      public @NotNull StructureViewModel createStructureViewModel(@Nullable Editor editor) {
        return new Model(file, editor);
      }
    };
  }

  public static final class Model extends StructureViewModelBase implements StructureViewModel.ElementInfoProvider {
    public Model(@NotNull GoFile file, @Nullable Editor editor) {
      // The root is its own context; children inherit it, so isOutsideContextFile is true only for
      // elements of other files.
      super(file, editor, new Element(file, file));
      withSuitableClasses(GoFile.class, GoNamedElement.class);
      withFilters(new GoOutsideContextFileFilter());
      withSorters(GoExportabilitySorter.INSTANCE);
    }

    @Override
    public boolean isAlwaysShowsPlus(StructureViewTreeElement element) {
      return false;
    }

    @Override
    public boolean isAlwaysLeaf(StructureViewTreeElement element) {
      Object value = element.getValue();
      // Only the file and type specs ever get children in getChildrenBase, so every other node is
      // drawn as a leaf with no expand arrow.
      return !(value instanceof GoFile) && !(value instanceof GoTypeSpec);
    }
  }

  public static class Element extends PsiTreeElementBase<PsiElement> {
    @Nullable private final PsiFile myContextFile;

    public Element(@NotNull PsiElement element) {
      this(element, null);
    }

    public Element(@NotNull PsiElement element, @Nullable PsiFile contextFile) {
      super(element);
      myContextFile = contextFile;
    }

    /** Whether the element is declared in another file than the one the structure is shown for. */
    public boolean isOutsideContextFile() {
      PsiElement element = getElement();
      // An Element made by the one-argument constructor has no context and never counts as
      // outside, and neither does one whose element is gone.
      return myContextFile != null && element != null && element.getContainingFile() != myContextFile;
    }

    @Override
    public @NotNull Collection<StructureViewTreeElement> getChildrenBase() {
      PsiElement element = getElement();
      List<PsiElement> children = new ArrayList<>();
      if (element instanceof GoFile file) {
        children.addAll(file.getTypes());
        children.addAll(file.getFunctions());
        for (GoMethodDeclaration method : file.getMethods()) {
          GoTypeSpec receiverSpec = receiverSpec(method);
          // A method whose receiver resolves to a type spec in this file is left out here, because
          // it shows under that type; one with an unresolved receiver, or a receiver type declared
          // in another file, stays at file level.
          if (receiverSpec == null || receiverSpec.getContainingFile() != file) children.add(method);
        }
        children.addAll(file.getVars());
        children.addAll(file.getConstants());
        // The kinds are gathered list by list, so sorting by offset restores the file's order,
        // e.g. a const at offset 10 before a func at offset 40.
        children.sort(Comparator.comparingInt(PsiElement::getTextOffset));
      }
      else if (element instanceof GoTypeSpec spec) {
        GoType type = spec.getSpecType().getType();
        if (type instanceof GoStructType struct) {
          for (GoFieldDeclaration declaration : struct.getFieldDeclarationList()) {
            children.addAll(declaration.getFieldDefinitionList());
            // An embedded field declaration has no named field definitions, only this anonymous
            // one.
            if (declaration.getAnonymousFieldDefinition() != null) children.add(declaration.getAnonymousFieldDefinition());
          }
        }
        else if (type instanceof GoInterfaceType iface) {
          children.addAll(iface.getMethods());
        }
        // These may be declared in other files of the package; they keep the root's context file,
        // so the filter can hide them.
        children.addAll(spec.getMethods());
      }
      List<StructureViewTreeElement> result = new ArrayList<>();
      // Children of the root take the file as context; deeper children keep the one they
      // inherited.
      PsiFile context = myContextFile != null ? myContextFile : element instanceof GoFile file ? file : null;
      for (PsiElement child : children) result.add(new Element(child, context));
      return result;
    }

    @Nullable
    private static GoTypeSpec receiverSpec(@NotNull GoMethodDeclaration method) {
      GoType receiverType = method.getReceiverType();
      // A pointer receiver is unwrapped, so (p *Point) and (p Point) both resolve to Point's spec.
      if (receiverType instanceof GoPointerType pointer) receiverType = pointer.getType();
      PsiElement target = receiverType != null && receiverType.getTypeReferenceExpression() != null
                          ? receiverType.getTypeReferenceExpression().resolve() : null;
      return target instanceof GoTypeSpec spec ? spec : null;
    }

    /**
     * The name, and after it: the parameters and results of a function, method or function literal ("func" stands for
     * the literal's name); the declared type of a variable, constant or field.
     */
    @Override
    public @Nullable String getPresentableText() {
      PsiElement element = getElement();
      if (element instanceof GoFile file) return file.getName();
      if (element instanceof GoFunctionLit literal) return "func" + signatureText(literal);
      if (!(element instanceof GoNamedElement named)) return null;
      String name = named.getName();
      if (element instanceof GoSignatureOwner owner) return name + signatureText(owner);
      if (element instanceof GoVarOrConstDefinition || element instanceof GoFieldDefinition || element instanceof GoAnonymousFieldDefinition) {
        // An embedded field shows only its name, while a named field x of type int shows as "x
        // int".
        GoType type = element instanceof GoAnonymousFieldDefinition anonymous ? null : named.findSiblingType();
        return type != null ? name + " " + type.getText() : name;
      }
      return name;
    }

    @NotNull
    private static String signatureText(@NotNull GoSignatureOwner owner) {
      GoSignature signature = owner.getSignature();
      // An owner with no signature still shows empty parentheses after its name.
      return signature != null ? signature.getText() : "()";
    }
  }
}
