/*
 * Indexes Go files that import unsafe, mapping each local name in a //go:linkname line comment to
 * the symbol text that follows it; getSymbolName reads this index back. The indexer runs the lexer
 * over the raw file text rather than building a syntax tree, and looks only at line-comment
 * tokens. When one file repeats a local name, its values are joined with newlines, and the lookup
 * treats that as ambiguous. A lookup succeeds only when exactly one file in the scope supplies
 * exactly one single-word symbol.
 */
package com.selradex.index;

import com.selradex.GoFileType;
import com.selradex.GoParserDefinition;
import com.selradex.codeInsight.imports.GoImport;
import com.selradex.lexer.GoLexer;
import com.selradex.util.GoIndexUtilKt;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.DefaultFileTypeSpecificInputFilter;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;
import com.intellij.util.io.DataExternalizer;
import com.intellij.util.io.EnumeratorStringDescriptor;
import com.intellij.util.io.KeyDescriptor;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GoLinkNameIndex extends FileBasedIndexExtension<String, String> {
  @NotNull
  public static final ID<String, String> KEY = ID.create("go.linkname");
  /**
   * The trailing space is part of the prefix, so a bare "//go:linkname" or one followed by a tab
   * is never matched.
   */
  private static final String GO_LINKNAME_PREFIX = "//go:linkname ";

  @Override
  public @NotNull ID<String, String> getName() {
    return KEY;
  }

  @Override
  public int getVersion() {
    // Raising this number makes the platform discard stored data and rebuild it, which is needed
    // whenever the indexer's output changes.
    return 8;
  }

  @Override
  public FileBasedIndex.@NotNull InputFilter getInputFilter() {
    return new DefaultFileTypeSpecificInputFilter(GoFileType.INSTANCE);
  }

  @Override
  public boolean dependsOnFileContent() {
    return true;
  }

  @Override
  public @NotNull DataIndexer<String, String, FileContent> getIndexer() {
    return new DataIndexer<>() {
      @Override
      public @NotNull Map<String, String> map(@NotNull FileContent inputData) {
        // Files without an unsafe import produce no entries.
        if (!importsUnsafe(inputData)) return Collections.emptyMap();

        Map<String, String> result = new HashMap<>();
        GoLexer lexer = new GoLexer();
        lexer.start(inputData.getContentAsText());
        IElementType token;
        while ((token = lexer.getTokenType()) != null) {
          if (token == GoParserDefinition.Lazy.LINE_COMMENT) {
            String commentText = lexer.getTokenText();
            if (commentText.startsWith(GO_LINKNAME_PREFIX)) {
              String s = commentText.substring(GO_LINKNAME_PREFIX.length()).trim();
              if (!s.isEmpty()) {
                // Example: "//go:linkname foo runtime.bar" yields key "foo" and value
                // "runtime.bar"; "//go:linkname foo" yields key "foo" with an empty value.
                int i = s.indexOf(' ');
                String localName, symbolName;
                if (i == -1) {
                  localName = s;
                  symbolName = "";
                }
                else {
                  localName = s.substring(0, i);
                  symbolName = s.substring(i).trim();
                }
                // A second directive for the same name in one file turns the value into
                // "runtime.bar\nother.sym".
                result.merge(localName, symbolName, (x, y) -> x + "\n" + y);
              }
            }
          }
          lexer.advance();
        }
        return result;
      }
    };
  }

  public static @Nullable String getSymbolName(@NotNull String localName, @NotNull GlobalSearchScope scope) {
    Ref<String> result = Ref.create();
    FileBasedIndex.getInstance().processValues(KEY, localName, null, (file, symbolNames) -> {
      var lines = StringUtil.splitByLines(symbolNames, false);
      // Several lines means the file had several directives for this local name.
      if (lines.length != 1) {
        // more than a single name, give up
        result.set(null);
        return false;
      }

      // An empty line stays a single empty symbol, so a bare directive resolves to "" instead of
      // null; "a b" splits into two items, and getOnlyItem then returns null.
      List<String> symbols = lines[0].isEmpty() ? List.of("") : StringUtil.split(lines[0], " ");
      String name = ContainerUtil.getOnlyItem(symbols);
      if (name == null) {
        // more than a single name, give up
        result.set(null);
        return false;
      }
      // A value already set means a second file also declared this name, which counts as
      // ambiguous.
      if (!result.isNull()) {
        // more than a single name, give up
        result.set(null);
        return false;
      }
      result.set(name);
      return true;
    }, scope);
    // Null when no file matched or when processing stopped on ambiguity.
    return result.get();
  }

  private static boolean importsUnsafe(@NotNull FileContent inputData) {
    Set<GoImport> imports = GoIndexUtilKt.scanFileContent(inputData).getImports();
    // Only the exact import path "unsafe" counts.
    return ContainerUtil.find(imports, it -> "unsafe".equals(it.getImportPath())) != null;
  }

  @Override
  public @NotNull KeyDescriptor<String> getKeyDescriptor() {
    return EnumeratorStringDescriptor.INSTANCE;
  }

  @Override
  public @NotNull DataExternalizer<String> getValueExternalizer() {
    return EnumeratorStringDescriptor.INSTANCE;
  }
}
