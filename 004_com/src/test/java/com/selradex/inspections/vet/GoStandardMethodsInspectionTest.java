/*
 * Writes package p, opens it as a project and lists the lines of GoStandardMethods problems. Is on
 * an error type with a string parameter is reported, and the fix changes only the parameter's
 * type. A method named Is on a type without Error is ignored. Two tests build a minimal SDK in a
 * second temporary directory, with a VERSION file and a few sources under src, and set it on the
 * project after the project opens. MarshalJSON is then checked against the SDK's json.Marshaler.
 * ReadByte is checked against io.ByteReader, and its fix adds the missing byte result and a
 * matching value in the return.
 */
package com.selradex.inspections.vet;

import com.selradex.sdk.GoSdk;
import com.selradex.sdk.GoSdkService;
import com.intellij.idea.commands.FixCommand;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * An error type's Is method of another parameter type than errors.Is expects, reported and changed through `inspect` and
 * `fix`; a MarshalJSON method unlike the SDK's encoding/json.Marshaler, which the index finds among the SDK's sources.
 */
class GoStandardMethodsInspectionTest {
  private static final String ERROR_TYPE = "package p\n\ntype E struct{}\n\nfunc (E) Error() string { return \"\" }\n\n";

  @TempDir Path dir;

  /**
   * Each call writes the module files again and opens a new project.
   */
  private PsiFile file(String text) throws Exception {
    Files.writeString(dir.resolve("go.mod"), "module example.com/m\n\ngo 1.22\n");
    Files.createDirectories(dir.resolve("p"));
    Files.writeString(dir.resolve("p/p.go"), text);
    Project project = ProjectManager.getInstance().loadAndOpenProject(dir.toString());
    return PsiManager.getInstance(project).findFile(LocalFileSystem.getInstance().refreshAndFindFileByPath(dir.resolve("p/p.go").toString()));
  }

  private static List<Integer> lines(PsiFile file) {
    return InspectCommand.inspect(file).stream().filter(p -> p.inspection().equals("GoStandardMethods")).map(InspectCommand.Problem::line).toList();
  }

  @Test
  void isMethodWithAnotherParameterTypeGetsTheExpectedSignature() throws Exception {
    PsiFile file = file(ERROR_TYPE + "func (E) Is(target string) bool {\n\treturn false\n}\n");
    assertEquals(List.of(7), lines(file));
    String fixed = FixCommand.apply(file, 7, "Change the signature to the expected one");
    assertNotNull(fixed);
    // Only the parameter's type changes. The name target and the body are kept.
    assertTrue(fixed.contains("func (E) Is(target error) bool {\n\treturn false\n}"), fixed);
    assertEquals(List.of(), lines(file));
  }

  @Test
  void marshalJsonUnlikeTheSdksMarshalerIsReported(@TempDir Path sdk) throws Exception {
    // The VERSION file and the src tree together form the SDK home that fromHomePath reads.
    Files.writeString(sdk.resolve("VERSION"), "go1.19\n");
    Files.createDirectories(sdk.resolve("src/encoding/json"));
    Files.writeString(sdk.resolve("src/encoding/json/encode.go"), "package json\n\ntype Marshaler interface {\n\tMarshalJSON() ([]byte, error)\n}\n");
    PsiFile file = file("package p\n\ntype T struct{}\n\nfunc (t T) MarshalJSON() string { return \"\" }\n");
    // The SDK is set after the project opens, and the inspection then finds Marshaler among its
    // sources.
    GoSdkService.getInstance(file.getProject()).setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    assertEquals(List.of(5), lines(file));
  }

  @Test
  void sameNameOnATypeThatIsNoErrorIsLeftAlone() throws Exception {
    // T has no Error method, so Is(int) is not checked at all.
    assertEquals(List.of(), lines(file("package p\n\ntype T struct{}\n\nfunc (T) Is(x int) {\n}\n")));
  }

  @Test
  void missingResultIsAddedByTypeWithTheReturnsMatched(@TempDir Path sdk) throws Exception {
    Files.writeString(sdk.resolve("VERSION"), "go1.19\n");
    Files.createDirectories(sdk.resolve("src/io"));
    Files.writeString(sdk.resolve("src/io/io.go"), "package io\n\ntype ByteReader interface {\n\tReadByte() (byte, error)\n}\n");
    Files.createDirectories(sdk.resolve("src/builtin"));
    // builtin gives the SDK declarations of byte, uint8 and error next to io.ByteReader.
    Files.writeString(sdk.resolve("src/builtin/builtin.go"),
                      "package builtin\n\ntype byte = uint8\n\ntype uint8 uint8\n\ntype error interface {\n\tError() string\n}\n");
    PsiFile file = file("package p\n\ntype T struct{}\n\nfunc (T) ReadByte() error { return nil }\n");
    GoSdkService.getInstance(file.getProject()).setSdk(GoSdk.fromHomePath(sdk.toString(), true));
    String fixed = FixCommand.apply(file, 5, "Change the signature to the expected one");
    assertNotNull(fixed);
    // The result becomes (byte, error), and return nil gains 0 in front as byte's value.
    assertTrue(fixed.contains("func (T) ReadByte() (byte, error) { return 0, nil }"), fixed);
  }
}
