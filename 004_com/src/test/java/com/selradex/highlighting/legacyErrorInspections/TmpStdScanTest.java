package com.selradex.highlighting.legacyErrorInspections;

import com.selradex.psi.GoFile;
import com.selradex.psi.impl.GoElementFactory;
import com.intellij.idea.commands.InspectCommand;
import com.intellij.openapi.project.ProjectManager;
import java.nio.file.*;
import org.junit.jupiter.api.Test;

class TmpStdScanTest {
  @Test
  void scan() throws Exception {
    for (String f : new String[]{"io/io.go", "strings/builder.go", "strings/reader.go", "sort/sort.go", "bytes/buffer.go"}) {
      String text = Files.readString(Path.of("/usr/lib/go-1.19/src/" + f));
      GoFile file = GoElementFactory.createFileFromText(ProjectManager.getInstance().getDefaultProject(), text);
      for (var p : InspectCommand.annotate(file)) System.out.println("SCAN " + f + ":" + p.line() + ": " + p.message());
    }
  }
}
