// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import com.intellij.openapi.roots.ContentIterator;
import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Path helpers here work by walking getParent chains. isAncestor climbs up from the file, and
 * isUnder, getRelativePath and getCommonAncestor all rest on it. getRelativePath builds its result
 * from the file upward, so file /a/b/c under ancestor /a gives b/c. Tree walks recurse through
 * getChildren: visit follows the options a VirtualFileVisitor carries, while
 * iterateChildrenRecursively stops the whole walk once the iterator returns false and skips a
 * filtered-out folder together with its children.
 */
public class VfsUtilCore {
  public static final String LOCALHOST_URI_PATH_PREFIX = "localhost/";

  public static boolean isAncestor(@NotNull VirtualFile ancestor, @NotNull VirtualFile file, boolean strict) {
    VirtualFile parent = strict ? file.getParent() : file;
    while (parent != null) {
      if (parent.equals(ancestor)) return true;
      parent = parent.getParent();
    }
    return false;
  }

  public static boolean isUnder(@NotNull VirtualFile file, @Nullable Collection<? extends VirtualFile> roots) {
    if (roots == null) return false;
    for (VirtualFile root : roots) if (isAncestor(root, file, false)) return true;
    return false;
  }

  public static @Nullable String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor) {
    return getRelativePath(file, ancestor, '/');
  }

  public static @Nullable String getRelativePath(@NotNull VirtualFile file, @NotNull VirtualFile ancestor, char separator) {
    if (!isAncestor(ancestor, file, false)) return null;
    if (file.equals(ancestor)) return "";
    StringBuilder sb = new StringBuilder();
    for (VirtualFile f = file; f != null && !f.equals(ancestor); f = f.getParent()) {
      if (sb.length() > 0) sb.insert(0, separator);
      sb.insert(0, f.getName());
    }
    return sb.toString();
  }

  public static @Nullable String getRelativeLocation(@Nullable VirtualFile file, @NotNull VirtualFile ancestor) {
    return file == null ? null : getRelativePath(file, ancestor, '/');
  }

  public static @Nullable VirtualFile findRelativeFile(@NotNull String uri, @Nullable VirtualFile base) {
    if (base != null) {
      VirtualFile f = base.isDirectory() ? base.findFileByRelativePath(uri) : base.getParent() == null ? null : base.getParent().findFileByRelativePath(uri);
      if (f != null) return f;
    }
    return VirtualFileManager.getInstance().findFileByUrl(uri.contains("://") ? uri : LocalFileSystem.PROTOCOL_PREFIX + uri);
  }

  public static @NotNull File virtualToIoFile(@NotNull VirtualFile file) {
    return new File(file.getPath());
  }

  public static @NotNull String loadText(@NotNull VirtualFile file) throws IOException {
    return new String(file.contentsToByteArray(), file.getCharset());
  }

  public static byte @NotNull [] loadBytes(@NotNull VirtualFile file) throws IOException {
    return file.contentsToByteArray();
  }

  public static @NotNull String pathToUrl(@NotNull String path) {
    return VirtualFileManager.constructUrl(LocalFileSystem.PROTOCOL, path);
  }

  public static @NotNull String urlToPath(@Nullable String url) {
    return url == null ? "" : VirtualFileManager.extractPath(url);
  }

  public static @NotNull String fileToUrl(@NotNull File file) {
    return pathToUrl(file.getAbsolutePath().replace(File.separatorChar, '/'));
  }

  public static @Nullable VirtualFile getCommonAncestor(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
    for (VirtualFile f = file1; f != null; f = f.getParent()) {
      if (isAncestor(f, file2, false)) return f;
    }
    return null;
  }

  public static VirtualFileVisitor.Result visitChildrenRecursively(@NotNull VirtualFile file, @NotNull VirtualFileVisitor<?> visitor) {
    visit(file, visitor, 0);
    return VirtualFileVisitor.CONTINUE;
  }

  private static void visit(VirtualFile file, VirtualFileVisitor<?> visitor, int depth) {
    boolean goOn = depth == 0 && visitor.mySkipRoot || !visitor.visitFileEx(file).skipChildren;
    if (goOn && file.isDirectory() && (visitor.myDepthLimit < 0 || depth < visitor.myDepthLimit)) {
      if (visitor.myFollowSymlinks || depth == 0 || !file.is(VFileProperty.SYMLINK)) {
        Iterable<VirtualFile> children = visitor.getChildrenIterable(file);
        if (children == null) children = List.of(file.getChildren());
        for (VirtualFile child : children) visit(child, visitor, depth + 1);
      }
    }
    if (goOn) visitor.afterChildrenVisited(file);
  }

  public static boolean iterateChildrenRecursively(@NotNull VirtualFile root, @Nullable VirtualFileFilter filter, @NotNull ContentIterator iterator) {
    if (filter != null && !filter.accept(root)) return true;
    if (!iterator.processFile(root)) return false;
    if (root.isDirectory()) {
      for (VirtualFile child : root.getChildren()) {
        if (!iterateChildrenRecursively(child, filter, iterator)) return false;
      }
    }
    return true;
  }

  public static @NotNull List<VirtualFile> collectChildren(@NotNull VirtualFile root, @NotNull Condition<? super VirtualFile> condition) {
    List<VirtualFile> result = new ArrayList<>();
    iterateChildrenRecursively(root, null, f -> {
      if (condition.value(f)) result.add(f);
      return true;
    });
    return result;
  }

  /** Whether the '/'-separated path {@code ancestor} is {@code path} or one of its parent folders. */
  public static boolean isEqualOrAncestor(@NotNull String ancestor, @NotNull String path) {
    if (ancestor.isEmpty()) return true;
    if (ancestor.endsWith("/")) ancestor = ancestor.substring(0, ancestor.length() - 1);
    return path.equals(ancestor) || path.startsWith(ancestor + "/");
  }
}
