// Stand-in for the host platform: only what this project calls.
package com.intellij.util;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;
import com.intellij.pom.Navigatable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.stream.Stream;

/**
 * Navigates to sources. There is no editor or chooser popup here to show where navigation goes, so the targets it is
 * asked to go to (or to choose from) are told to the listeners, such as a launcher command that prints them.
 */
public final class OpenSourceUtil {
  private static final List<Consumer<? super List<Navigatable>>> ourTargetListeners = new CopyOnWriteArrayList<>();

  private OpenSourceUtil() { }

  public static void navigate(boolean requestFocus, Navigatable @Nullable ... navigatables) {
    if (navigatables == null) return;
    targetsShown(Stream.of(navigatables).filter(Objects::nonNull).toList());
    for (Navigatable navigatable : navigatables) {
      if (navigatable != null && navigatable.canNavigate()) navigatable.navigate(requestFocus);
    }
  }

  /** Listens to the targets of navigation until the disposable is disposed. */
  public static void addTargetsListener(@NotNull Consumer<? super List<Navigatable>> listener, @NotNull Disposable parent) {
    ourTargetListeners.add(listener);
    Disposer.register(parent, () -> ourTargetListeners.remove(listener));
  }

  /** Tells the listeners the targets navigation goes to, or offers to choose from. */
  public static void targetsShown(@NotNull List<Navigatable> targets) {
    if (targets.isEmpty()) return;
    for (Consumer<? super List<Navigatable>> listener : ourTargetListeners) listener.accept(targets);
  }
}
