/*
 * Each inspection test passes Go source to problems, which builds a throwaway SDK home and module,
 * opens the module as a project and keeps only the named inspections' problems, formatted as
 * "line: message". The rename and usages tests open the project themselves with no SDK set. They
 * locate a declaration by the text offset of a snippet with UsagesCommand.target, then compare the
 * listed usages and the text RenameCommand produces for a.go. The SDK is set on the project's
 * GoSdkService before inspecting and reset afterwards, so inspections only see it while problems
 * runs.
 */
package com.selradex.psi.impl;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.idea.commands.RenameCommand;
import com.intellij.idea.commands.UsagesCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * What names resolve to: the variables of a three-clause loop, the parameters of a function literal, the keys of
 * composite literals (embedded fields, inner literals without their type). Checked through `inspect` on a file of a
 * module under a small SDK of Go 1.21 whose builtin package declares what the files use; renaming and usages through
 * their commands.
 */
class GoScopesAndKeysTest {
  /**
   * JUnit gives every test fresh sdk and dir directories, so each test writes its own VERSION,
   * builtin.go, go.mod and a.go and sees no other test's files.
   */
  @TempDir Path sdk;
  @TempDir Path dir;

  /**
   * Returns the problems in the order inspect reports them, filtered by inspection name. An empty
   * list means none of the named inspections reported anything, which is what the tests of valid
   * code assert.
   */
  private List<String> problems(Set<String> inspections, String text) throws Exception {
    // The test sources use only predeclared names declared in this builtin file, such as len,
    // make, append, nil, any and comparable. The VERSION file and go.mod both say Go 1.21.
    Files.writeString(sdk.resolve("VERSION"), "go1.21.4\n");
    Files.createDirectories(sdk.resolve("src/builtin"));
    Files.writeString(sdk.resolve("src/builtin/builtin.go"), """
      package builtin

      type any = interface{}
      type comparable interface{ comparable }
      type int int
      type string string
      type bool bool
      type Type int
      var nil Type
      func make(t Type, size ...int) Type
      func len(v Type) int
      func append(slice []Type, elems ...Type) []Type
      """);
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.21\n");
    Files.writeString(dir.resolve("a.go"), text);
    // The project is opened on dir after go.mod and a.go are on disk, and the SDK is attached only
    // after that.
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    GoSdkService service = GoSdkService.getInstance(project);
    service.setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    try {
      // refreshAndFindFileByPath makes the virtual file system pick up a.go, which was just
      // written through java.nio, before PsiManager looks it up.
      PsiFile file = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
      return InspectCommand.inspect(file).stream()
        .filter(p -> inspections.contains(p.inspection()))
        .map(p -> p.line() + ": " + p.message())
        .toList();
    }
    finally {
      // Runs in finally, so the SDK is detached even when finding the file or inspecting throws.
      service.setSdk(GoSdk.NULL);
    }
  }

  @Test
  void threeClauseLoopVariableResolvesInItsConditionAndPost() throws Exception {
    assertEquals(List.of("8: Unresolved reference 'j'"), problems(Set.of("GoUnresolvedReference"), """
      package p

      func use(x int) {}

      func f() {
      	for i := 0; i < 3; i++ {
      	}
      	for k := 0; j < 3; k++ {
      		use(k)
      	}
      }
      """));
  }

  @Test
  void functionLiteralParametersStayInTheLiteral() throws Exception {
    assertEquals(List.of("13: Loop variable captured by the function literal of the go statement", "17: Unresolved reference 'm'"),
                 problems(Set.of("GoUnresolvedReference", "GoLoopClosure"), """
      package p

      func use(x int) {}

      func f() {
      	for i := 0; i < 3; i++ {
      		go func(i int) {
      			use(i)
      		}(i)
      	}
      	for j := 0; j < 3; j++ {
      		go func() {
      			use(j)
      		}()
      	}
      	go func(m int) { use(m) }(1)
      	use(m)
      }
      """));
  }

  @Test
  void embeddedFieldsAndKeysOfLiteralsWithoutTheirTypeResolve() throws Exception {
    assertEquals(List.of("13: Unresolved reference 'D'"), problems(Set.of("GoUnresolvedReference"), """
      package p

      type base struct{ ID int }

      type Rect struct {
      	base
      	W, H int
      }

      var r = Rect{base: base{ID: 1}, W: 1}
      var id = r.base.ID
      var rs = []Rect{{W: 2, H: 3}}
      var bad = []Rect{{D: 4}}
      """));
  }

  @Test
  void renamingAFieldRenamesItsKeys() throws Exception {
    // The source is a single string so that indexOf can find "X," in the field declaration and
    // give its offset to UsagesCommand.target.
    String text = "package p\n\ntype Point struct {\n\tX, Y int\n}\n\nvar p = Point{X: 1, Y: 2}\nvar ps = []Point{{X: 3}}\nvar x = p.X\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    // The offset of "X," points into the field list, so the target is the field X. Y, declared in
    // the same line, is a separate target.
    PsiNamedElement field = (PsiNamedElement)UsagesCommand.target(a, text.indexOf("X,"));
    assertEquals(List.of("a.go:7: var p = Point{X: 1, Y: 2}", "a.go:8: var ps = []Point{{X: 3}}", "a.go:9: var x = p.X"), UsagesCommand.usages(field));
    // rename returns new file texts keyed by path, and the lookup uses the real path of a.go.
    // Every X becomes Left while Y stays unchanged.
    assertEquals("package p\n\ntype Point struct {\n\tLeft, Y int\n}\n\nvar p = Point{Left: 1, Y: 2}\nvar ps = []Point{{Left: 3}}\nvar x = p.Left\n",
                 RenameCommand.rename(field, "Left").get(dir.resolve("a.go").toRealPath().toString()));
  }

  @Test
  void renamingAConstantRenamesItsKeysInArrayAndMapLiteralsAndAConvertedPointerHasItsMethods() throws Exception {
    String text = "package p\n\ntype C int\n\nconst R C = 0\n\nvar a = [...]int{R: 1}\nvar m = map[C]int{R: 2}\n\n" +
                  "func (c *C) Get() int { return 0 }\n\ntype D C\n\nfunc (d *D) Get() int { return (*C)(d).Get() }\n";
    Files.writeString(dir.resolve("a.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    PsiFile a = PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("a.go").toString()));
    assertEquals(List.of("a.go:14: func (d *D) Get() int { return (*C)(d).Get() }"), UsagesCommand.usages((PsiNamedElement)UsagesCommand.target(a, text.indexOf("Get"))));
    // "R C" matches the constant declaration rather than the keys "R:", so the constant itself is
    // renamed to S.
    String renamed = RenameCommand.rename((PsiNamedElement)UsagesCommand.target(a, text.indexOf("R C")), "S").get(dir.resolve("a.go").toRealPath().toString());
    assertTrue(renamed.contains("[...]int{S: 1}\nvar m = map[C]int{S: 2}"), renamed);
  }

  @Test
  void aLabeledShortVariableDeclarationDeclares() throws Exception {
    // The label done: labels the short variable declaration. n must still be declared by it for
    // n++, the comparison and return n, and goto done jumps back to it.
    assertEquals(List.of(), problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      func f(xs []int) int {
      done:
      	n := len(xs)
      	n++
      	if n > 9 {
      		goto done
      	}
      	return n
      }
      """));
  }

  @Test
  void aSpecOfALocalGroupSeesTheSpecsAboveIt() throws Exception {
    // Inside a function, each spec of a var or const group sees the specs above it: n uses b, and
    // m uses k.
    assertEquals(List.of(), problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      func f() int {
      	var (
      		b = 1
      		n = b + 1
      	)
      	const (
      		k = 2
      		m = k * 3
      	)
      	return n + m
      }
      """));
  }

  @Test
  void aLocalTypeSeesItsOwnNameInItsBody() throws Exception {
    // node refers to itself through *node within its own struct body. The literals then fill val
    // and next by position, and the loop follows next until nil.
    assertEquals(List.of(), problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      func total() int {
      	type node struct {
      		val  int
      		next *node
      	}
      	head := &node{1, &node{2, nil}}
      	s := 0
      	for p := head; p != nil; p = p.next {
      		s += p.val
      	}
      	return s
      }
      """));
  }

  @Test
  void aLocalTypeOfAGroupSeesTheTypesAboveItNotThoseBelow() throws Exception {
    assertEquals(List.of("16: Unresolved reference 'B'"), problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      func sum() int {
      	type (
      		ID   int
      		List []ID
      		Pair struct{ a, b ID }
      	)
      	l := List{ID(1), ID(2)}
      	p := Pair{1, 2}
      	return len(l) + int(p.a+p.b)
      }

      func f() {
      	type (
      		A []B
      		B int
      	)
      }
      """));
  }

  @Test
  void typeSwitchVariableHasTheTypeItsClauseListsAlone() throws Exception {
    assertEquals(List.of("9: Cannot use <code>x.R</code> (type int) as the type string", "12: Cannot use <code>x</code> (type any) as the type int"),
                 problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      type Circle struct{ R int }

      func f(v any) int {
      	switch x := v.(type) {
      	case *Circle:
      		x.R = 2
      		var s string = x.R
      		return len(s)
      	case int, string:
      		var n int = x
      		return n
      	}
      	return 0
      }
      """));
  }

  @Test
  void validCodeWithTypeSwitchesMakeClosuresAndGenericLiteralsHasNoErrors() throws Exception {
    // Exercises a generic struct and function, case nil in a type switch, and Map with inferred
    // type arguments taking a function literal and a named function. It also covers explicit
    // Pair[string, int] literals, including an element whose type is left out; no problem is
    // expected.
    assertEquals(List.of(), problems(Set.of("GoUnresolvedReference", "GoSpecChecksAnnotator"), """
      package p

      type Pair[K comparable, V any] struct {
      	Key K
      	Val V
      }

      func Map[T, U any](xs []T, f func(T) U) []U {
      	var out []U
      	for _, x := range xs {
      		out = append(out, f(x))
      	}
      	return out
      }

      func size(s string) int { return len(s) }

      func kind(v any) int {
      	switch v.(type) {
      	case nil:
      		return 0
      	}
      	return 1
      }

      func use() {
      	counts := make([]int, 2)
      	for i := 0; i < 2; i++ {
      		counts[i] = kind(nil)
      	}
      	lengths := Map([]string{"a"}, func(s string) int { return len(s) })
      	sizes := Map([]string{"b"}, size)
      	p := Pair[string, int]{Key: "a", Val: 1}
      	ps := []Pair[string, int]{{Key: "b", Val: 2}}
      	_, _, _, _ = lengths, sizes, p, ps
      }
      """));
  }
}
