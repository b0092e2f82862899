// Stand-in for the host platform: only what this project calls.
package com.intellij.formatting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host's formatter, plainly: walks the leaf blocks of a model and rewrites the white space between each two of
 * them from the spacing their parent block asks for, and the indent of each line from the indents of the blocks that
 * start a line, and pads the spaces before blocks sharing an {@link Alignment} so that they start in the same column
 * (the column of the one furthest right; where one of them is formatted, all are). It does not wrap.
 */
public final class FormatterEx {
  private static final FormatterEx INSTANCE = new FormatterEx();

  public static FormatterEx getInstance() { return INSTANCE; }

  /** The outcome of a run: the new text and where old offsets went. */
  public static final class Result {
    private final String myText;
    private final int[] myOldStarts;
    private final int[] myNewStarts;

    Result(String text, int[] oldStarts, int[] newStarts) {
      myText = text;
      myOldStarts = oldStarts;
      myNewStarts = newStarts;
    }

    public String getText() { return myText; }

    /** The new offset of an old offset that starts or ends a leaf block (others move with the leaf before them). */
    public int newOffset(int oldOffset) {
      int shift = 0;
      for (int i = 0; i < myOldStarts.length && myOldStarts[i] <= oldOffset; i++) shift = myNewStarts[i] - myOldStarts[i];
      return oldOffset + shift;
    }
  }

  private record Leaf(Block block, List<Block> chain) { }

  /** Formats the ranges of the model's file and puts the text into the file's document; null when it has none. */
  public @Nullable Result format(@NotNull FormattingModel model, @NotNull List<TextRange> ranges) {
    PsiFile file = model.getFile();
    Result result = compute(model, file.getText(), ranges);
    if (result.getText().equals(file.getText())) return result;
    PsiDocumentManager manager = PsiDocumentManager.getInstance(file.getProject());
    Document document = manager.getDocument(file);
    if (document == null) return null;
    document.setText(result.getText());
    manager.commitDocument(document);
    return result;
  }

  /** The text the model's blocks ask for, without changing anything. */
  public @NotNull Result compute(@NotNull FormattingModel model, @NotNull String text, @NotNull List<TextRange> ranges) {
    List<Leaf> leaves = new ArrayList<>();
    Map<Block, Integer> firstLeaf = new IdentityHashMap<>();
    Map<Alignment, List<Integer>> aligned = new LinkedHashMap<>();
    collect(model.getRootBlock(), new ArrayList<>(), leaves, firstLeaf, aligned);
    CommonCodeStyleSettings.IndentOptions options = model.getSettings().getIndentOptions(model.getFile().getFileType());

    boolean[] startsLine = new boolean[leaves.size()];
    String[] gaps = new String[leaves.size()];
    boolean[] formatted = new boolean[leaves.size()];
    int pos = 0;
    for (int i = 0; i < leaves.size(); i++) {
      Leaf leaf = leaves.get(i);
      TextRange range = leaf.block().getTextRange();
      if (range.getStartOffset() < pos) continue;
      String gap = text.substring(pos, range.getStartOffset());
      String newGap = gap;
      if (i > 0 && gap.isBlank() && inRanges(ranges, pos, range.getStartOffset())) {
        Spacing spacing = spacing(leaves.get(i - 1), leaf);
        newGap = whiteSpace(spacing, gap, () -> indent(leaf, firstLeaf, startsLine, options));
        formatted[i] = true;
      }
      startsLine[i] = i == 0 ? text.substring(0, pos).isBlank() : newGap.indexOf('\n') >= 0;
      gaps[i] = newGap;
      pos = range.getEndOffset();
    }
    // blocks sharing an alignment are lined up anew together where one of them is formatted
    for (List<Integer> members : aligned.values()) {
      if (members.stream().noneMatch(m -> formatted[m])) continue;
      for (int i : members) {
        if (formatted[i] || i == 0 || gaps[i] == null || !gaps[i].isBlank() || gaps[i].indexOf('\n') >= 0) continue;
        gaps[i] = whiteSpace(spacing(leaves.get(i - 1), leaves.get(i)), gaps[i], () -> "");
        formatted[i] = true;
      }
    }
    align(leaves, text, gaps, formatted, aligned);

    StringBuilder out = new StringBuilder();
    int[] oldStarts = new int[leaves.size()];
    int[] newStarts = new int[leaves.size()];
    for (int i = 0; i < leaves.size(); i++) {
      if (gaps[i] == null) continue;
      TextRange range = leaves.get(i).block().getTextRange();
      out.append(gaps[i]);
      oldStarts[i] = range.getStartOffset();
      newStarts[i] = out.length();
      out.append(text, range.getStartOffset(), range.getEndOffset());
      pos = range.getEndOffset();
    }
    String tail = text.substring(Math.min(pos, text.length()));
    // a file whose last block is formatted ends with one line break
    out.append(tail.isBlank() && !out.isEmpty() && inRanges(ranges, pos, text.length()) ? "\n" : tail);
    return new Result(out.toString(), oldStarts, newStarts);
  }

  private static void collect(Block block, List<Block> chain, List<Leaf> leaves, Map<Block, Integer> firstLeaf,
                              Map<Alignment, List<Integer>> aligned) {
    int first = leaves.size();
    firstLeaf.put(block, first);
    List<Block> children = block.isLeaf() ? List.of() : block.getSubBlocks();
    List<Block> inner = new ArrayList<>(chain);
    inner.add(block);
    if (children.isEmpty()) leaves.add(new Leaf(block, inner));
    else for (Block child : children) collect(child, inner, leaves, firstLeaf, aligned);
    Alignment alignment = block.getAlignment();
    if (alignment != null && leaves.size() > first) aligned.computeIfAbsent(alignment, a -> new ArrayList<>()).add(first);
  }

  /**
   * Pads the formatted gaps before the first leaves of blocks sharing an alignment, where they do not start a line,
   * until they start in the same column; padding one column moves those after it on the line, so it goes on until
   * nothing changes.
   */
  private static void align(List<Leaf> leaves, String text, String[] gaps, boolean[] formatted, Map<Alignment, List<Integer>> aligned) {
    boolean changed = !aligned.isEmpty();
    for (int round = 0; changed && round < 100; round++) {
      changed = false;
      for (List<Integer> members : aligned.values()) {
        int[] columns = new int[members.size()];
        int target = 0;
        for (int m = 0; m < members.size(); m++) {
          columns[m] = column(leaves, text, gaps, members.get(m));
          target = Math.max(target, columns[m]);
        }
        for (int m = 0; m < members.size(); m++) {
          int i = members.get(m);
          if (columns[m] < 0 || !formatted[i] || columns[m] >= target) continue;
          gaps[i] += " ".repeat(target - columns[m]);
          changed = true;
        }
      }
    }
  }

  /** The column the leaf starts at, or -1 where it starts a line. */
  private static int column(List<Leaf> leaves, String text, String[] gaps, int leaf) {
    if (gaps[leaf] == null || gaps[leaf].indexOf('\n') >= 0) return -1;
    int column = gaps[leaf].length();
    for (int i = leaf - 1; i >= 0; i--) {
      if (gaps[i] == null) continue;
      for (CharSequence part : List.of(leaves.get(i).block().getTextRange().subSequence(text), gaps[i])) {
        int newline = part.toString().lastIndexOf('\n');
        if (newline >= 0) return column + part.length() - newline - 1;
        column += part.length();
      }
    }
    return column;
  }

  private static boolean inRanges(List<TextRange> ranges, int start, int end) {
    for (TextRange r : ranges) {
      if (r.getStartOffset() <= end && start <= r.getEndOffset()) return true;
    }
    return false;
  }

  /** The spacing the deepest common parent of two adjacent leaves asks for between the children holding them. */
  private static @Nullable Spacing spacing(Leaf left, Leaf right) {
    List<Block> a = left.chain();
    List<Block> b = right.chain();
    int common = 0;
    while (common < a.size() && common < b.size() && a.get(common) == b.get(common)) common++;
    if (common == 0 || common >= a.size() || common >= b.size()) return null;
    return a.get(common - 1).getSpacing(a.get(common), b.get(common));
  }

  private static String indent(Leaf leaf, Map<Block, Integer> firstLeaf, boolean[] startsLine,
                               CommonCodeStyleSettings.IndentOptions options) {
    int width = 0;
    List<Block> chain = leaf.chain();
    for (int k = 1; k < chain.size(); k++) {
      Block block = chain.get(k);
      Integer first = firstLeaf.get(block);
      boolean blockStartsLine = first == null || first >= startsLine.length || block == leaf.block() ||
                                first.equals(firstLeaf.get(leaf.block())) || startsLine[first];
      Indent indent = block.getIndent();
      if (!blockStartsLine || indent == null) continue;
      width += switch (indent.getType()) {
        case NONE -> 0;
        case NORMAL -> options.INDENT_SIZE;
        case CONTINUATION -> options.CONTINUATION_INDENT_SIZE;
        case SPACES -> indent.getSpaces();
      };
    }
    if (!options.USE_TAB_CHARACTER || options.TAB_SIZE <= 0) return " ".repeat(width);
    return "\t".repeat(width / options.TAB_SIZE) + " ".repeat(width % options.TAB_SIZE);
  }

  private static String whiteSpace(@Nullable Spacing spacing, String gap, java.util.function.Supplier<String> indent) {
    int lineFeeds = (int)gap.chars().filter(c -> c == '\n').count();
    if (spacing != null && spacing.isReadOnly()) return gap;
    if (spacing != null) {
      int wanted = spacing.getMinLineFeeds();
      if (spacing.shouldKeepLineFeeds()) wanted = Math.max(wanted, Math.min(lineFeeds, spacing.getKeepBlankLines() + 1));
      lineFeeds = wanted;
    }
    if (lineFeeds > 0) return "\n".repeat(lineFeeds) + indent.get();
    if (spacing == null) return gap;
    int spaces = gap.indexOf('\n') >= 0 ? spacing.getMinSpaces() : gap.length();
    if (spaces >= spacing.getMinSpaces() && spaces <= spacing.getMaxSpaces() && gap.indexOf('\n') < 0) return gap;
    return " ".repeat(Math.max(spacing.getMinSpaces(), Math.min(spaces, spacing.getMaxSpaces())));
  }
}
