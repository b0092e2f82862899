/*
 * Builds a callers tree for a recursive function in a file created in memory and checks the first
 * level of children. The tree structure's search is overridden with a plain name match over a
 * local scope, so the test relies on neither reference resolution nor indexes. Each child node
 * carries a declaration that contains calls, together with those calls. The test renders each node
 * as a name and a count, sorts the results, and compares them.
 */
package com.selradex.hierarchy;

import com.intellij.ide.hierarchy.HierarchyNodeDescriptor;
import com.intellij.ide.hierarchy.HierarchyTreeStructure;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;
import com.selradex.GoLanguage;
import com.selradex.psi.GoFunctionDeclaration;
import com.selradex.psi.GoNamedElement;
import com.selradex.psi.GoNamedSignatureOwner;
import com.selradex.psi.GoReferenceExpression;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The callers of a function are its node's children: one per calling declaration, with each call from it, itself left out. */
class GoCallHierarchyTreeStructureTest {
  /**
   * Files are created in memory under the default project, so no project on disk is opened.
   */
  private static final Project PROJECT = ProjectManager.getInstance().getDefaultProject();

  @Test
  void listsTheCallersOfAFunction() {
    String text = "package p\n\nfunc helper(n int) int {\n\tif n > 0 {\n\t\treturn helper(n - 1)\n\t}\n\treturn 0\n}\n\n" +
                  "func a() int {\n\treturn helper(1) + helper(2)\n}\n\nvar b = helper(3)\n\nfunc c() {}\n";
    PsiFile file = PsiFileFactory.getInstance(PROJECT).createFileFromText("a.go", GoLanguage.INSTANCE, text);
    // The first function declaration in text order is helper.
    GoFunctionDeclaration helper = PsiTreeUtil.findChildrenOfType(file, GoFunctionDeclaration.class).iterator().next();

    // The overriding search casts the scope it receives to LocalSearchScope, so the scope built
    // from these arguments has to be one.
    HierarchyTreeStructure callers = new GoCallHierarchyTreeStructure(helper, HierarchyTreeStructure.SCOPE_CLASS, false) {
      // the references named like the function, each with the declaration it stands in
      @Override
      protected void search(PsiElement element, SearchScope scope, BiConsumer<PsiElement, ? super PsiElement> consumer) {
        // Matches on the name's text alone, so any reference spelled helper counts.
        String name = ((GoNamedElement)element).getName();
        for (PsiElement root : ((LocalSearchScope)scope).getScope()) {
          for (GoReferenceExpression ref : PsiTreeUtil.findChildrenOfType(root, GoReferenceExpression.class)) {
            // getEnclosingElement maps each reference to its holder: helper for the recursive
            // call, a for both calls in its body, and b for the var initializer.
            if (name.equals(ref.getIdentifier().getText())) consumer.accept(ref, getEnclosingElement(ref));
          }
        }
      }
    };
    List<String> shown = new ArrayList<>();
    // Only the root's direct children are read, which is the first level of callers; c calls
    // nothing and gets no node.
    for (Object child : callers.getChildElements(callers.getRootElement())) {
      GoCallHierarchyNodeDescriptor node = (GoCallHierarchyNodeDescriptor)child;
      // The count is the number of references grouped into the node, so a, with two calls, gives
      // "a x2".
      shown.add(((GoNamedElement)node.getPsiElement()).getName() + " x" + node.getReferences().size());
    }
    // Sorting makes the order of the search results irrelevant.
    shown.sort(null);
    // the recursive call inside helper is no caller; the variable's initializer counts for b
    assertEquals(List.of("a x2", "b x1"), shown);
    // The root node's element is helper itself.
    assertEquals(helper, ((HierarchyNodeDescriptor)callers.getRootElement()).getPsiElement());
  }
}
