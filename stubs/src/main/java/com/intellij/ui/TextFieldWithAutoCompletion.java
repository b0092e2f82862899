// Stand-in for the host platform: only what this project calls.
package com.intellij.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Collection;

/** A text field that completes from a list of variants. */
public class TextFieldWithAutoCompletion<T> extends EditorTextField {
  private final TextFieldWithAutoCompletionListProvider<T> myProvider;

  /**
   * The showCompletionHint argument is ignored in this stub, and no completion popup is built; the
   * platform's field uses the flag to show a hint about how to call up completion.
   */
  public TextFieldWithAutoCompletion(@Nullable Project project,
                                     @NotNull TextFieldWithAutoCompletionListProvider<T> provider,
                                     boolean showCompletionHint,
                                     @Nullable String text) {
    super(project, text);
    myProvider = provider;
  }

  public void setVariants(@Nullable Collection<T> variants) {
    myProvider.setItems(variants);
  }

  public @NotNull Collection<T> getVariants() {
    return myProvider.getItems();
  }

  public static @NotNull TextFieldWithAutoCompletion<String> create(@Nullable Project project,
                                                                    @NotNull Collection<String> items,
                                                                    @Nullable Icon icon,
                                                                    boolean showCompletionHint,
                                                                    @Nullable String text) {
    return new TextFieldWithAutoCompletion<>(project, new StringsCompletionProvider(items, icon), showCompletionHint, text);
  }

  /** Strings completed as they are, each with the same icon. */
  public static class StringsCompletionProvider extends TextFieldWithAutoCompletionListProvider<String> {
    private final Icon myIcon;

    public StringsCompletionProvider(@Nullable Collection<String> variants, @Nullable Icon icon) {
      super(variants);
      myIcon = icon;
    }

    @Override
    public @NotNull String getLookupString(@NotNull String item) {
      return item;
    }

    @Override
    public @Nullable Icon getIcon(@NotNull String item) {
      return myIcon;
    }
  }
}
