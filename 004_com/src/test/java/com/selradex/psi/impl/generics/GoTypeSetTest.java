package com.selradex.psi.impl.generics;

import com.selradex.psi.*;
import com.selradex.psi.impl.GoElementFactory;
import com.selradex.psi.impl.GoPsiImplUtil;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The type sets of constraint interfaces: unions, their intersection with embedded constraints, any.
 * (The file is parsed without an SDK, so only the file's own named types resolve; "~int" needs no resolving.)
 */
class GoTypeSetTest {
  private static GoTypeSet typeSet(GoFile file, String name) {
    for (GoTypeSpec spec : PsiTreeUtil.findChildrenOfType(file, GoTypeSpec.class)) {
      if (name.equals(spec.getName())) {
        return GoTypeSetKt.computeTypeSet(spec.getSpecType().getType(), GoPsiImplUtil.createContextOnElement(spec));
      }
    }
    throw new AssertionError("no type " + name);
  }

  private static List<String> terms(GoTypeSet set) {
    assertInstanceOf(GoTypeSet.Terms.class, set);
    return ((GoTypeSet.Terms)set).getTerms().stream().map(GoAbstractConstraintTerm::toString).toList();
  }

  @Test
  void typeSetsOfConstraints() {
    GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), """
      package demo
      type MyInt int
      type MyString string
      type Number interface { ~int | ~float64 }
      type Small interface {
      \tNumber
      \tMyInt | MyString
      }
      type Anything interface { String() string }
      type Never interface {
      \tMyInt
      \tMyString
      }
      """);
    assertEquals(List.of("~int", "~float64"), terms(typeSet(file, "Number")));
    // the intersection keeps MyInt: its underlying type int is in ~int; MyString is in no term of Number
    assertEquals(List.of("MyInt"), terms(typeSet(file, "Small")));
    // an interface of methods only admits every type
    assertSame(GoTypeSet.All.INSTANCE, typeSet(file, "Anything"));
    // MyInt and MyString have no type in common
    assertSame(GoTypeSet.Empty.INSTANCE, typeSet(file, "Never"));
  }
}
