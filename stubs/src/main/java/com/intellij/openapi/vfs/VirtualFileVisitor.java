// Stand-in for the host platform: only what this project calls.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

/** Visits a folder tree; visitFile returns false to skip a folder's children. */
public abstract class VirtualFileVisitor<T> {
  /**
   * The constructor folds the options into three fields read by VfsUtilCore.visit: SKIP_ROOT and
   * NO_FOLLOW_SYMLINKS set flags, and any other option sets the depth limit, where the last one
   * wins and -1 means unlimited.
   */
  public static final class Option {
    final boolean myFollowSymlinks;
    final int myDepth;

    private Option(boolean followSymlinks, int depth) {
      myFollowSymlinks = followSymlinks;
      myDepth = depth;
    }
  }

  public static final Option NO_FOLLOW_SYMLINKS = new Option(false, -1);
  public static final Option SKIP_ROOT = new Option(true, -2);
  public static final Option ONE_LEVEL_DEEP = new Option(true, 1);

  public static Option limit(int maxDepth) {
    return new Option(true, maxDepth);
  }

  final boolean mySkipRoot;
  final int myDepthLimit;
  final boolean myFollowSymlinks;

  protected VirtualFileVisitor(Option @NotNull ... options) {
    boolean skipRoot = false;
    int depth = -1;
    boolean follow = true;
    for (Option o : options) {
      if (o == SKIP_ROOT) skipRoot = true;
      else if (o == NO_FOLLOW_SYMLINKS) follow = false;
      else depth = o.myDepth;
    }
    mySkipRoot = skipRoot;
    myDepthLimit = depth;
    myFollowSymlinks = follow;
  }

  public static final class Result {
    final boolean skipChildren;

    private Result(boolean skipChildren) {
      this.skipChildren = skipChildren;
    }
  }

  public static final Result CONTINUE = new Result(false);
  public static final Result SKIP_CHILDREN = new Result(true);

  public boolean visitFile(@NotNull VirtualFile file) {
    return true;
  }

  public @NotNull Result visitFileEx(@NotNull VirtualFile file) {
    return visitFile(file) ? CONTINUE : SKIP_CHILDREN;
  }

  public void afterChildrenVisited(@NotNull VirtualFile file) {
  }

  public Iterable<VirtualFile> getChildrenIterable(@NotNull VirtualFile file) {
    return null;
  }
}
