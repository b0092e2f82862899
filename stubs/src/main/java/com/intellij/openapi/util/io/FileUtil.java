// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.util.io;

import java.nio.file.Path;

/** File path helpers. */
public final class FileUtil {
  private FileUtil() { }

  /** Writes the text to the file (UTF-8), making its folders first; appends when asked, else replaces. */
  public static void writeToFile(java.io.File file, String text, boolean append) throws java.io.IOException {
    java.io.File parent = file.getParentFile();
    if (parent != null) java.nio.file.Files.createDirectories(parent.toPath());
    if (append) {
      java.nio.file.Files.writeString(file.toPath(), text, java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.APPEND);
    }
    else {
      java.nio.file.Files.writeString(file.toPath(), text);
    }
  }

  /** The stream's text as UTF-8; the stream is closed. */
  public static String loadTextAndClose(java.io.InputStream stream) throws java.io.IOException {
    try (stream) {
      return new String(stream.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }
  }

  /** The path with the separators of this system. */
  public static String toSystemDependentName(String path) {
    return path.replace('/', java.io.File.separatorChar).replace('\\', java.io.File.separatorChar);
  }

  /** The path with forward slashes. */
  public static String toSystemIndependentName(String path) {
    return path.replace('\\', '/');
  }

  /** A hash code of the path that equal paths ({@link #comparePaths}) share; 0 for null. */
  public static int pathHashCode(String path) {
    return path == null ? 0 : toCanonicalPath(path).hashCode();
  }

  /** Compares two paths once normalized; null comes first. */
  public static int comparePaths(String path1, String path2) {
    if (path1 == null || path2 == null) return path1 == null ? (path2 == null ? 0 : -1) : 1;
    return toCanonicalPath(path1).compareTo(toCanonicalPath(path2));
  }

  /** True when both paths name the same file once normalized (both null counts as equal). */
  /** Whether {@code file} is {@code ancestor} (unless strict) or lies under it, by their paths. */
  public static boolean isAncestor(String ancestor, String file, boolean strict) {
    String a = ancestor.replace('\\', '/'), f = file.replace('\\', '/');
    while (a.endsWith("/") && a.length() > 1) a = a.substring(0, a.length() - 1);
    if (f.equals(a)) return !strict;
    return f.startsWith(a.endsWith("/") ? a : a + "/");
  }

  /** The path with forward slashes, without "." and ".." segments or repeated and trailing slashes; null for null. */
  public static String toCanonicalPath(String path) {
    if (path == null) return null;
    String p = path.replace('\\', '/');
    boolean absolute = p.startsWith("/");
    java.util.Deque<String> parts = new java.util.ArrayDeque<>();
    for (String part : p.split("/")) {
      if (part.isEmpty() || part.equals(".")) continue;
      if (part.equals("..") && !parts.isEmpty() && !parts.peekLast().equals("..")) parts.removeLast();
      else if (!(part.equals("..") && absolute)) parts.addLast(part);
    }
    String joined = String.join("/", parts);
    return absolute ? "/" + joined : joined;
  }

  /** The file name without its last extension. */
  public static String getNameWithoutExtension(String name) {
    int dot = name.lastIndexOf('.');
    return dot < 0 ? name : name.substring(0, dot);
  }

  /** Whether the two files are the same file (both null counts as equal). */
  public static boolean filesEqual(java.io.File file1, java.io.File file2) {
    if (file1 == null || file2 == null) return file1 == file2;
    return pathsEqual(file1.getAbsolutePath(), file2.getAbsolutePath());
  }

  public static boolean pathsEqual(String path1, String path2) {
    if (path1 == null || path2 == null) return path1 == path2;
    return Path.of(path1).normalize().equals(Path.of(path2).normalize());
  }

  /** Whether the path is absolute on Unix ("/a") or Windows ("C:\\a", "C:/a", "\\\\server"). */
  public static boolean isAbsolute(String path) {
    if (path.startsWith("/") || path.startsWith("\\\\")) return true;
    return path.length() > 2 && Character.isLetter(path.charAt(0)) && path.charAt(1) == ':' && (path.charAt(2) == '/' || path.charAt(2) == '\\');
  }
}
