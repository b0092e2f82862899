/*
 * Keys each Go file by the build tags its constraints name, with no value per key. A //go:build
 * directive that parses supplies the tags; only when the file has none, or it does not parse, do
 * the // +build comments supply them. Both paths go through GoBuildTagUtil.getTags.
 */
package com.selradex.inspections.buildTag;

import com.selradex.GoFileType;
import com.selradex.inspections.buildTag.plusBuild.GoPlusBuildElement;
import com.selradex.psi.GoFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiFile;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.indexing.ScalarIndexExtension;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The build tags named by the constraints of each Go file: those of its "//go:build" line, or, without one, of its
 * "// +build" lines. A tag keys the files that name it, so completion offers the project's own tags.
 */
public final class GoBuildTagIndex extends ScalarIndexExtension<String> {
  public static final ID<String, Void> KEY = ID.create("go.build.tags");

  @Override
  public @NotNull ID<String, Void> getName() {
    return KEY;
  }

  @Override
  public @NotNull DataIndexer<String, Void, FileContent> getIndexer() {
    return inputData -> {
      // Only the keys matter; every value put is null.
      Map<String, Void> result = new HashMap<>();
      PsiFile psiFile = inputData.getPsiFile();
      // Input whose PSI is not a GoFile indexes no tags.
      if (!(psiFile instanceof GoFile file)) return result;
      PsiComment goBuild = file.getGoBuildDirectiveElement();
      GoBuildElement element = goBuild != null ? GoBuildTagUtil.parseGoBuildElement(goBuild) : null;
      if (element != null) {
        // A tag named more than once is one key, since the map is keyed by tag.
        for (String tag : GoBuildTagUtil.getTags(element)) result.put(tag, null);
        // Returning here keeps the tags of // +build lines out of a file whose //go:build line
        // parses.
        return result;
      }
      List<GoPlusBuildElement> plusBuild = new ArrayList<>();
      for (PsiComment comment : file.getBuildFlagElements()) {
        // A comment that fails to parse is skipped, so the other comments still contribute their
        // tags.
        GoPlusBuildElement e = GoBuildTagUtil.parsePlusBuildElement(comment);
        if (e != null) plusBuild.add(e);
      }
      for (String tag : GoBuildTagUtil.getTags(plusBuild)) result.put(tag, null);
      return result;
    };
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull FileBasedIndex.InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    // The tags come from the file's text, so an edit to the file means it is indexed again.
    return true;
  }

  @Override
  public int getVersion() {
    // The platform rebuilds the index when this number changes, which is needed whenever the
    // indexer gives different keys for the same file.
    return 1;
  }
}
