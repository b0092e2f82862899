/*
 * Runs a multi-step dialog flow for a ProductContext in which nearly every step is a reflective
 * invocation routed through call(). The single long key given to execute is XORed with fixed
 * constants to get one key per step, and that key is passed as arguments to the resolved method.
 * Whether NotificationHelper.getFlags() returns null, the granted results and the sign of the key
 * decide the route taken. That route can close the frame early, show an ExitCodeDialog, fill an
 * AboutPanel with presenters or show a Recovery window. The helpers build the dialog and frame,
 * fetch texts for a confirmation prompt and turn STRINGS entries into text cached in STRING_CACHE,
 * and sneakyThrow lets checked exceptions pass out unchanged.
 */
package com.intellij.ide.diagnostics;

import com.intellij.common.data.DataEntry;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.diagnostics.Descriptor;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.statistics.events.EventProcessor;
import com.intellij.openapi.application.ApplicationNamesInfo;
import com.intellij.openapi.ui.MessageDialogBuilder;
import com.intellij.util.ui.JBDimension;
import com.intellij.util.ui.JBUI;
import com.jetbrains.codeWithMe.model.ReflectionSupport;

import java.awt.Component;
import java.awt.Dimension;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Consumer;
import java.util.function.Function;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

/**
 * ActionHandler implementation whose entry point is execute(long, ProductContext); the static
 * helpers below are only reached through it, through each other or through reflective calls whose
 * targets are resolved at runtime.
 */
@Deprecated(since = "2024.3", forRemoval = true)
public class ProductDialogs implements ActionHandler {
  /**
   * Nine encoded entries filled once by the static initializer; decodeString reads them by index
   * and never writes them.
   */
  private static final String[] STRINGS;
  /**
   * Same length as STRINGS; slot i stays null until decodeString first decodes entry i, then holds
   * the interned result for every later call.
   */
  private static final String[] STRING_CACHE;

  // Builds the encoded string table that decodeString works on.
  static {
    // Each chunk read below becomes one entry, so the table holds exactly as many entries as there
    // are chunks across both data passes, at most nine.
    String[] decoded = new String[9];
    int count = 0;
    String data = "";
    int dataLength = "".length();
    // Length of the first chunk; each later chunk length is read from the character stored just
    // after the previous chunk.
    char chunkLength = '\u0015';
    int index = -1;
    int key = 115;
    boolean lastPart = false;
    while (true) {
      index++;
      // index was just incremented past the length character, so the chunk starts on its first
      // payload character.
      char[] chars = data.substring(index, index + chunkLength).toCharArray();
      int position = 0;
      do {
        int mask;
        // The mask cycles through seven values by position, so positions 0 and 7 share mask 11,
        // positions 1 and 8 share 61, and so on.
        switch (position % 7) {
          case 0:
            mask = 11;
            break;
          case 1:
            mask = 61;
            break;
          case 2:
            mask = 61;
            break;
          case 3:
            mask = 52;
            break;
          case 4:
            mask = 72;
            break;
          case 5:
            mask = 85;
            break;
          default:
            mask = 31;
            break;
        }
        // Each character is XORed with key ^ mask; for example, at position 8 the mask is 61, and
        // with key 115 the character is XORed with 115 ^ 61 = 78.
        chars[position] = (char) (chars[position] ^ (key ^ mask));
        position++;
      } while (position < chars.length);
      decoded[count++] = new String(chars).intern();
      // When more data remains, the character at the new index holds the next chunk length, and
      // the loop's index++ then skips over that length character.
      if ((index += chunkLength) < dataLength) {
        chunkLength = data.charAt(index);
        continue;
      }
      // A finished second pass ends the loop; a finished first pass instead resets the state below
      // for a second data string with its own key and first-chunk length.
      if (lastPart) {
        break;
      }
      data = "";
      dataLength = "".length();
      chunkLength = '\u0013';
      index = -1;
      key = 100;
      lastPart = true;
    }
    STRINGS = decoded;
    STRING_CACHE = new String[9];
  }

  @Override
  public void execute(long key, ProductContext context) {
    try {
      // Every step key is the caller's key XORed with a fixed constant, so one input key yields a
      // distinct key for each reflective step; the long keys are split into high and low 32-bit
      // halves where the target takes two ints.
      long handleKey = key ^ 0x50d29414455eL;
      int handleKeyHigh = (int) (handleKey >>> 32);
      int handleKeyLow = (int) (handleKey << 32 >>> 32);
      long frameKey = key ^ 0x7f859926b554L;
      int frameKeyHigh = (int) (frameKey >>> 32);
      int frameKeyLow = (int) (frameKey << 32 >>> 32);
      long checkKey = key ^ 0x5bbb728a0fddL;
      int checkKeyHigh = (int) (checkKey >>> 32);
      int checkKeyLow = (int) (checkKey << 32 >>> 32);
      long closeKey = key ^ 0x36f1eddc256fL;
      long fallbackKey = key ^ 0x3eb43ed60708L;
      long dialogKey = key ^ 0x1af5b37cfb2aL;
      long showKey = key ^ 0x2849cc910b0fL;
      long selectionKey = key ^ 0x652c7f9ad60bL;
      long panelKey = key ^ 0x1755f233e72cL;
      long contextKey = key ^ 0x37fd425e956aL;
      long validationKey = key ^ 0x745f4d593e1dL;
      int validationKeyHigh = (int) (validationKey >>> 32);
      int validationKeyLow = (int) (validationKey << 32 >>> 32);
      long recoveryKey = key ^ 0x7586dc6c3855L;
      int recoveryKeyHigh = (int) (recoveryKey >>> 32);
      int recoveryKeyLow = (int) (recoveryKey << 32 >>> 32);
      // A null result selects one set of branches throughout execute, and a non-null result
      // selects the other, so this value is read once and reused.
      String[] flags = NotificationHelper.getFlags();
      ProjectHandle project = (ProjectHandle) call(
        ReflectionSupport.args(handleKeyHigh, handleKeyLow), 4656053106161225520L, key, null);
      AppFrame frame = (AppFrame) call(
        ReflectionSupport.args(frameKeyHigh, context, frameKeyLow), 4770078469440674163L, key, null);
      // The granted check is invoked on the project handle obtained just above, so the handle must
      // be resolved first.
      boolean granted = (Boolean) call(
        ReflectionSupport.args(checkKeyHigh, checkKeyLow), 4638728631033922318L, key, project);
      // With null flags, a true result makes the method invoke the closeKey step on the frame and
      // return at once; a false result is replaced by the fallback step's own Boolean.
      if (flags == null) {
        if (granted) {
          call(ReflectionSupport.args(closeKey), 4770814082330970898L, key, frame);
          return;
        }
        granted = (Boolean) call(ReflectionSupport.args(fallbackKey), 4779715071464892618L, key, null);
      }
      if (granted) {
        ExitCodeDialog dialog = (ExitCodeDialog) call(
          ReflectionSupport.args(dialogKey, context), 4770771553348286684L, key, null);
        call(ReflectionSupport.args(showKey), 4770982207798133386L, key, dialog);
        // The Boolean result is folded to 1 or 0; with null flags a true result (exit code 1)
        // returns right after the dialog is shown.
        int exitCode = ((Boolean) call(
          ReflectionSupport.args(context, selectionKey), 4770886538905507510L, key, null)) ? 1 : 0;
        if (flags == null && exitCode != 0) {
          return;
        }
        Object[] panelArgs;
        // With null flags and a negative key, panelArgs is null, and Method.invoke treats a null
        // argument array as no arguments.
        if (flags == null && key < 0L) {
          panelArgs = flags;
        } else {
          if (flags == null) {
            // Only here is the dialog's own exit code read, and the value 3 ends execute without
            // creating the panel.
            exitCode = dialog.getExitCode();
          }
          if (exitCode == 3) {
            return;
          }
          panelArgs = ReflectionSupport.args(panelKey);
        }
        AboutPanel panel = (AboutPanel) call(panelArgs, 4770555823274488557L, key, dialog);
        // Only positive keys with null flags reach the presenter step; for example, key 0 fails
        // this test but passes the test at 177, so execute returns without filling the panel or
        // invoking the closeKey step.
        if (key > 0L && flags == null) {
          if (panel != null) {
            // The context's selection is wrapped by one call, each item is mapped to a Presenter
            // by the next, and the resulting presenters are consumed one by one with the panel as
            // argument.
            Object selected = call(ReflectionSupport.args(contextKey), 4895878730823221228L, key, context);
            Object optional = call(ReflectionSupport.args(selected), 4881433176495843720L, key, null);
            Object presenters = call(ReflectionSupport.args((Function<ActionContext, Presenter>) item -> {
              try {
                // The lambdas carry fixed keys instead of the outer key, so their resolved targets
                // do not depend on the key passed to execute.
                long lambdaKey = 110044585994362L;
                return (Presenter) call(
                  ReflectionSupport.args(lambdaKey ^ 0x24fdf7b28609L, item), 3145739648865055496L, lambdaKey, frame);
              } catch (Throwable error) {
                throw sneakyThrow(error);
              }
            }), 4881345090198074846L, key, optional);
            call(ReflectionSupport.args((Consumer<Presenter>) presenter -> {
              try {
                long lambdaKey = 124723739386654L;
                call(ReflectionSupport.args(lambdaKey ^ 0x5c93432c19d3L, panel), 6972468041817639234L, lambdaKey,
                     presenter);
              } catch (Throwable error) {
                throw sneakyThrow(error);
              }
            }), 4881605334438958743L, key, presenters);
          }
          // The closeKey step runs even when the panel is null, but only for a positive key with
          // null flags.
          call(ReflectionSupport.args(closeKey), 4770814082330970898L, key, frame);
        }
        if (key >= 0L && flags == null) {
          return;
        }
      }
      Object selection;
      // The selection comes from the flags array only when granted is true and the key is
      // negative; otherwise it is read from the context.
      if (granted && key < 0L) {
        selection = flags;
      } else {
        selection = call(ReflectionSupport.args(contextKey), 4895878730823221228L, key, context);
      }
      ActionContext actionContext = (ActionContext) selection;
      boolean showRecovery = (Boolean) call(
        ReflectionSupport.args(context, selectionKey), 4770886538905507510L, key, null);
      // With non-null flags, the recovery window depends only on the earlier selection check; with
      // null flags, it is shown only when that check is false and the validation step then returns
      // true.
      if (flags != null || !showRecovery) {
        if (flags == null) {
          showRecovery = (Boolean) call(
            ReflectionSupport.args(validationKeyHigh, validationKeyLow, actionContext), 4779594004165320652L, key, null);
        }
        if (showRecovery) {
          String message = (String) call(ReflectionSupport.args(actionContext), 4889600765718471461L, key, context);
          // The message text is fetched on the context for the current ActionContext and handed to
          // a new Recovery along with both halves of recoveryKey.
          new Recovery(message, recoveryKeyHigh, recoveryKeyLow).show();
        }
      }
      // The final closeKey step on the frame is reached by every route that does not return
      // earlier.
      call(ReflectionSupport.args(closeKey), 4770814082330970898L, key, frame);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Builds a pipeline on the context's current value: each item is mapped to a Descriptor, then to
   * a DataEntry, then to a Boolean, and a last call with false as argument yields the returned
   * Boolean.
   */
  private static boolean checkSelection(ProductContext context, long key) {
    try {
      Object current = call(ReflectionSupport.args(key ^ 0x52d13dc44361L), -7639579514690770457L, key, context);
      Object optional = call(ReflectionSupport.args(current), -7659162058527752317L, key, null);
      // These three mapping steps share method id -7659109680588741675, so the same resolved
      // method is applied to each intermediate result in turn.
      Object descriptors = call(ReflectionSupport.args((Function<ActionContext, Descriptor>) item -> {
        try {
          long lambdaKey = 97735590115944L;
          return (Descriptor) call(
            ReflectionSupport.args(lambdaKey ^ 0x6672eee28bcfL, item), 8679079140681627324L, lambdaKey, context);
        } catch (Throwable error) {
          throw sneakyThrow(error);
        }
      }), -7659109680588741675L, key, optional);
      Object entries = call(ReflectionSupport.args((Function<Descriptor, DataEntry>) descriptor -> {
        try {
          long lambdaKey = 75813696258172L;
          return (DataEntry) call(
            ReflectionSupport.args(lambdaKey ^ 0x3937950a41daL), 4685357119814802539L, lambdaKey, descriptor);
        } catch (Throwable error) {
          throw sneakyThrow(error);
        }
      }), -7659109680588741675L, key, descriptors);
      Object results = call(ReflectionSupport.args((Function<DataEntry, Boolean>) entry -> {
        try {
          long lambdaKey = 114472181513009L;
          long entryKey = lambdaKey ^ 0x8405b047c4bL;
          int entryKeyHigh = (int) (entryKey >>> 32);
          int entryKeyLow = (int) (entryKey << 32 >>> 32);
          // With null flags, each entry's Boolean is inverted before it is passed on, so the same
          // entry gives opposite results depending on the flags.
          String[] flags = NotificationHelper.getFlags();
          boolean result = (Boolean) call(
            ReflectionSupport.args(entryKeyHigh, entryKeyLow), 4200653681210786914L, lambdaKey, entry);
          if (flags == null) {
            result = !result;
          }
          return result;
        } catch (Throwable error) {
          throw sneakyThrow(error);
        }
      }), -7659109680588741675L, key, entries);
      // The false passed here is the only argument to the final call on results, and its Boolean
      // result is what checkSelection returns.
      Object value = call(ReflectionSupport.args(Boolean.valueOf(false)), -7714120349649799448L, key, results);
      return (Boolean) value;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Both halves of the derived key go to the ExitCodeDialog constructor; after packing, the width
   * is raised to at least 670 while the height is kept, so a packed 500 by 300 dialog becomes 670
   * by 300 and an 800-wide one stays 800.
   */
  private static ExitCodeDialog createDialog(long key, ProductContext context) {
    long dialogKey = key ^ 0x416739f8d026L;
    ExitCodeDialog dialog = new ExitCodeDialog((int) (dialogKey >>> 32), (int) (dialogKey << 32 >>> 32), context);
    dialog.pack();
    Dimension size = dialog.getSize();
    dialog.setSize(Math.max(size.width, 670), size.height);
    // Modal and fixed in size, so the caller's next step runs only after the dialog is closed.
    dialog.setModal(true);
    dialog.setResizable(false);
    return dialog;
  }

  @NotNull
  private static AppFrame createFrame(int keyHigh, ProductContext context, int keyLow) {
    try {
      // Rebuilds the 64-bit key: keyHigh fills the upper half and keyLow is zero-extended into the
      // lower half, so high 1 and low -1 give 0x1FFFFFFFF.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long frameKey = key ^ 0x5f53497344ecL;
      int frameKeyHigh = (int) (frameKey >>> 32);
      int frameKeyLow = (int) (frameKey << 32 >>> 32);
      long titleKey = key ^ 0x37cae67a8186L;
      int titleKeyHigh = (int) (titleKey >>> 32);
      int titleKeyLow = (int) (titleKey << 32 >>> 32);
      String[] flags = NotificationHelper.getFlags();
      AppFrame frame = new AppFrame(frameKeyHigh, frameKeyLow, context);
      frame.setModal(true);
      // The title text comes from a reflective call that receives a decoded string-table entry and
      // an empty argument array between the two halves of titleKey.
      String title = (String) call(
        ReflectionSupport.args(titleKeyHigh, decodeString(-1691589420 - -14162, 1691589420 - 17496, (int) key),
                               titleKeyLow, new Object[0]), -731510684612566353L, key, null);
      frame.setTitle(title);
      frame.pack();
      Dimension preferredSize = frame.getPreferredSize();
      // The preferred size is raised to at least 800 by 540 in scaled pixels; a non-negative
      // keyLow returns the frame before this size is applied.
      preferredSize.width = Math.max(JBUI.scale(800), preferredSize.width);
      preferredSize.height = Math.max(JBUI.scale(540), preferredSize.height);
      if (keyLow >= 0) {
        return frame;
      }
      int width = preferredSize.width;
      // With null flags, the frame gets the computed size and an 800 by 540 minimum and is
      // returned; otherwise the width is passed to a further reflective call.
      if (flags == null) {
        frame.setSize(width, preferredSize.height);
        frame.getWindow().setMinimumSize(new JBDimension(800, 540));
        if (frame != null) {
          return frame;
        }
        width = 0;
      }
      call(ReflectionSupport.args(width), -619637536421782286L, key, null);
      return frame;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  @Nls
  @NotNull
  static String loadString(int keyHigh, int keyLow, ProductContext context) {
    try {
      // Same 64-bit rebuild as in createFrame, with keyLow zero-extended.
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long textKey = key ^ 0x5bc6c064a816L;
      int textKeyHigh = (int) (textKey >>> 32);
      int textKeyLow = (int) (textKey << 32 >>> 32);
      String text = (String) call(
        ReflectionSupport.args(textKeyHigh, context, textKeyLow), -3397816821830299621L, key, null);
      // A null text with a non-negative keyHigh triggers a follow-up call with argument 1, and the
      // text is still returned afterward.
      if (keyHigh >= 0 && text == null) {
        call(ReflectionSupport.args(1), -3359197783523001611L, key, null);
      }
      return text;
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Fetches four texts through one method id, each with its own string-table entry, and shows a
   * message dialog with the buttons ordered cancel, then confirm.
   */
  private static boolean askConfirmation(Component parent, long key) {
    try {
      long messageKey = key ^ 0x5873c2fd93eeL;
      int messageKeyHigh = (int) (messageKey >>> 32);
      int messageKeyLow = (int) (messageKey << 32 >>> 32);
      String fullProductName = ApplicationNamesInfo.getInstance().getFullProductName();
      String message = (String) call(
        ReflectionSupport.args(messageKeyHigh,
                               decodeString(-1079230380 + -(char) -19963, 1079230380 + 28990, (int) key),
                               messageKeyLow, new Object[0]), -1751538166440595257L, key, null);
      String title = (String) call(
        ReflectionSupport.args(messageKeyHigh,
                               decodeString(-1079230380 + -(char) -19960, -1079230380 + -(char) -22831, (int) key),
                               messageKeyLow, new Object[]{}), -1751538166440595257L, key, null);
      String confirmText = (String) call(
        ReflectionSupport.args(messageKeyHigh,
                               decodeString(-1079230380 + -(char) -19961, -1079230380 - 20018, (int) key),
                               messageKeyLow, new Object[0]), -1751538166440595257L, key, null);
      String cancelText = (String) call(
        ReflectionSupport.args(messageKeyHigh,
                               decodeString(-1079230380 + -(char) -19958, -1079230380 + -(char) -18413, (int) key),
                               messageKeyLow, new Object[0]), -1751538166440595257L, key, null);
      // Returns true only if the value from show equals the confirm text; any other result gives
      // false.
      return confirmText.equals(new MessageDialogBuilder.Message(title, message)
                                  .buttons(new String[]{cancelText, confirmText})
                                  .show(null, parent));
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * Rebuilds the key from its halves and returns whatever the resolved method yields for the
   * context and both halves of providerKey, cast to EventProcessor.
   */
  static EventProcessor getProvider(int keyHigh, ProductContext context, int keyLow) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      long providerKey = key ^ 0x8d6c8550a9aL;
      return (EventProcessor) call(
        ReflectionSupport.args(context, (int) (providerKey >>> 32), (int) (providerKey << 32 >>> 32)),
        8926454603453372560L, key, null);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  static void runAction(long key, ProductContext context) {
    try {
      // Passes both halves of the derived key and then the context to a static target; any result
      // is discarded.
      long actionKey = key ^ 0x509042802f82L;
      call(ReflectionSupport.args((int) (actionKey >>> 32), (int) (actionKey << 32 >>> 32), context),
           -1317326308351482767L, key, null);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  static void dispatch(int keyHigh, int keyLow, ProductContext context) {
    try {
      long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
      // Unlike the helpers above, this passes the full 64-bit derived key as one argument after
      // the context.
      call(ReflectionSupport.args(context, key ^ 0x5475d6946cf9L), 1404155480132959486L, key, null);
    } catch (Throwable error) {
      throw sneakyThrow(error);
    }
  }

  /**
   * This method never returns normally, and every path ends by throwing IllegalStateException with
   * a formatted message.
   */
  private static void reportError(int code) {
    long key = 29913932597908L;
    String[] flags = NotificationHelper.getFlags();
    String format = decodeString(-514580820 - 15522, -514580820 + -(char) -29981, (int) key);
    Object[] formatArgs = new Object[2];
    // The first format argument is fixed; the second depends on code, with 1 choosing one entry
    // and any other value another, and it stays null when flags are non-null.
    formatArgs[0] = decodeString(-514580820 - 15523, 514580820 + 9348, (int) key);
    if (flags == null) {
      if (code == 1) {
        formatArgs[1] = decodeString(-514580820 - 15525, 514580820 + (char) -25184, (int) key);
      } else {
        formatArgs[1] = decodeString(-514580820 - 15524, -514580820 - 16151, (int) key);
      }
    }
    String message = String.format(format, formatArgs);
    throw new IllegalStateException(message);
  }

  // Resolves the method registered under the given id and invokes it, rethrowing what the target throws.
  private static Object call(Object[] args, long methodId, long key, Object target) throws Throwable {
    // ReflectionSupport maps the id and key to a Method; target is null for static methods and the
    // receiver object otherwise.
    Method method = ReflectionSupport.resolve(methodId, key);
    try {
      return method.invoke(target, args);
    } catch (InvocationTargetException e) {
      // Unwrapping the target exception lets callers see the invoked method's own exception
      // instead of the reflection wrapper.
      throw e.getTargetException();
    }
  }

  // Decodes an entry of the string table once and caches it.
  private static String decodeString(int id, int seed, int key) {
    // The index must land in 0 to 8 to fit the nine-entry arrays; once a slot is cached, later
    // calls return it no matter which seed they pass.
    int index = (id ^ key ^ 0x689b) & 0xffff;
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int offset;
      // The low byte of the entry's first character selects an offset from a fixed 256-entry
      // table, and the same offset is subtracted from both key bytes below.
      switch (chars[0] & 0xff) {
        case 0: offset = 107; break;
        case 1: offset = 61; break;
        case 2: offset = 30; break;
        case 3: offset = 124; break;
        case 4: offset = 108; break;
        case 5: offset = 49; break;
        case 6: offset = 2; break;
        case 7: offset = 211; break;
        case 8: offset = 156; break;
        case 9: offset = 72; break;
        case 10: offset = 53; break;
        case 11: offset = 145; break;
        case 12: offset = 42; break;
        case 13: offset = 65; break;
        case 14: offset = 171; break;
        case 15: offset = 148; break;
        case 16: offset = 248; break;
        case 17: offset = 35; break;
        case 18: offset = 38; break;
        case 19: offset = 190; break;
        case 20: offset = 39; break;
        case 21: offset = 177; break;
        case 22: offset = 195; break;
        case 23: offset = 33; break;
        case 24: offset = 140; break;
        case 25: offset = 217; break;
        case 26: offset = 45; break;
        case 27: offset = 46; break;
        case 28: offset = 8; break;
        case 29: offset = 253; break;
        case 30: offset = 62; break;
        case 31: offset = 66; break;
        case 32: offset = 117; break;
        case 33: offset = 175; break;
        case 34: offset = 13; break;
        case 35: offset = 218; break;
        case 36: offset = 95; break;
        case 37: offset = 181; break;
        case 38: offset = 111; break;
        case 39: offset = 105; break;
        case 40: offset = 182; break;
        case 41: offset = 170; break;
        case 42: offset = 159; break;
        case 43: offset = 135; break;
        case 44: offset = 141; break;
        case 45: offset = 139; break;
        case 46: offset = 173; break;
        case 47: offset = 155; break;
        case 48: offset = 118; break;
        case 49: offset = 17; break;
        case 50: offset = 68; break;
        case 51: offset = 167; break;
        case 52: offset = 101; break;
        case 53: offset = 14; break;
        case 54: offset = 133; break;
        case 55: offset = 27; break;
        case 56: offset = 56; break;
        case 57: offset = 26; break;
        case 58: offset = 22; break;
        case 59: offset = 16; break;
        case 60: offset = 233; break;
        case 61: offset = 184; break;
        case 62: offset = 179; break;
        case 63: offset = 153; break;
        case 64: offset = 100; break;
        case 65: offset = 47; break;
        case 66: offset = 202; break;
        case 67: offset = 9; break;
        case 68: offset = 196; break;
        case 69: offset = 122; break;
        case 70: offset = 20; break;
        case 71: offset = 242; break;
        case 72: offset = 28; break;
        case 73: offset = 74; break;
        case 74: offset = 191; break;
        case 75: offset = 82; break;
        case 76: offset = 123; break;
        case 77: offset = 76; break;
        case 78: offset = 144; break;
        case 79: offset = 183; break;
        case 80: offset = 154; break;
        case 81: offset = 73; break;
        case 82: offset = 164; break;
        case 83: offset = 40; break;
        case 84: offset = 194; break;
        case 85: offset = 210; break;
        case 86: offset = 70; break;
        case 87: offset = 199; break;
        case 88: offset = 188; break;
        case 89: offset = 214; break;
        case 90: offset = 25; break;
        case 91: offset = 106; break;
        case 92: offset = 60; break;
        case 93: offset = 137; break;
        case 94: offset = 99; break;
        case 95: offset = 189; break;
        case 96: offset = 1; break;
        case 97: offset = 147; break;
        case 98: offset = 119; break;
        case 99: offset = 232; break;
        case 100: offset = 235; break;
        case 101: offset = 209; break;
        case 102: offset = 225; break;
        case 103: offset = 67; break;
        case 104: offset = 32; break;
        case 105: offset = 185; break;
        case 106: offset = 150; break;
        case 107: offset = 18; break;
        case 108: offset = 206; break;
        case 109: offset = 55; break;
        case 110: offset = 220; break;
        case 111: offset = 97; break;
        case 112: offset = 172; break;
        case 113: offset = 23; break;
        case 114: offset = 193; break;
        case 115: offset = 126; break;
        case 116: offset = 143; break;
        case 117: offset = 71; break;
        case 118: offset = 89; break;
        case 119: offset = 31; break;
        case 120: offset = 57; break;
        case 121: offset = 120; break;
        case 122: offset = 203; break;
        case 123: offset = 186; break;
        case 124: offset = 165; break;
        case 125: offset = 0; break;
        case 126: offset = 138; break;
        case 127: offset = 152; break;
        case 128: offset = 176; break;
        case 129: offset = 132; break;
        case 130: offset = 110; break;
        case 131: offset = 212; break;
        case 132: offset = 4; break;
        case 133: offset = 15; break;
        case 134: offset = 59; break;
        case 135: offset = 134; break;
        case 136: offset = 221; break;
        case 137: offset = 50; break;
        case 138: offset = 162; break;
        case 139: offset = 130; break;
        case 140: offset = 54; break;
        case 141: offset = 125; break;
        case 142: offset = 241; break;
        case 143: offset = 215; break;
        case 144: offset = 48; break;
        case 145: offset = 115; break;
        case 146: offset = 96; break;
        case 147: offset = 75; break;
        case 148: offset = 6; break;
        case 149: offset = 24; break;
        case 150: offset = 247; break;
        case 151: offset = 237; break;
        case 152: offset = 10; break;
        case 153: offset = 79; break;
        case 154: offset = 41; break;
        case 155: offset = 85; break;
        case 156: offset = 198; break;
        case 157: offset = 207; break;
        case 158: offset = 180; break;
        case 159: offset = 103; break;
        case 160: offset = 113; break;
        case 161: offset = 91; break;
        case 162: offset = 64; break;
        case 163: offset = 19; break;
        case 164: offset = 121; break;
        case 165: offset = 29; break;
        case 166: offset = 192; break;
        case 167: offset = 157; break;
        case 168: offset = 109; break;
        case 169: offset = 243; break;
        case 170: offset = 131; break;
        case 171: offset = 246; break;
        case 172: offset = 63; break;
        case 173: offset = 249; break;
        case 174: offset = 227; break;
        case 175: offset = 52; break;
        case 176: offset = 239; break;
        case 177: offset = 254; break;
        case 178: offset = 208; break;
        case 179: offset = 88; break;
        case 180: offset = 87; break;
        case 181: offset = 81; break;
        case 182: offset = 168; break;
        case 183: offset = 44; break;
        case 184: offset = 149; break;
        case 185: offset = 34; break;
        case 186: offset = 77; break;
        case 187: offset = 116; break;
        case 188: offset = 251; break;
        case 189: offset = 80; break;
        case 190: offset = 51; break;
        case 191: offset = 83; break;
        case 192: offset = 236; break;
        case 193: offset = 21; break;
        case 194: offset = 255; break;
        case 195: offset = 229; break;
        case 196: offset = 3; break;
        case 197: offset = 104; break;
        case 198: offset = 223; break;
        case 199: offset = 92; break;
        case 200: offset = 204; break;
        case 201: offset = 86; break;
        case 202: offset = 200; break;
        case 203: offset = 78; break;
        case 204: offset = 160; break;
        case 205: offset = 216; break;
        case 206: offset = 205; break;
        case 207: offset = 234; break;
        case 208: offset = 12; break;
        case 209: offset = 224; break;
        case 210: offset = 127; break;
        case 211: offset = 250; break;
        case 212: offset = 178; break;
        case 213: offset = 58; break;
        case 214: offset = 161; break;
        case 215: offset = 69; break;
        case 216: offset = 201; break;
        case 217: offset = 151; break;
        case 218: offset = 5; break;
        case 219: offset = 136; break;
        case 220: offset = 90; break;
        case 221: offset = 84; break;
        case 222: offset = 98; break;
        case 223: offset = 36; break;
        case 224: offset = 112; break;
        case 225: offset = 102; break;
        case 226: offset = 128; break;
        case 227: offset = 187; break;
        case 228: offset = 146; break;
        case 229: offset = 213; break;
        case 230: offset = 43; break;
        case 231: offset = 231; break;
        case 232: offset = 252; break;
        case 233: offset = 244; break;
        case 234: offset = 238; break;
        case 235: offset = 240; break;
        case 236: offset = 142; break;
        case 237: offset = 219; break;
        case 238: offset = 230; break;
        case 239: offset = 197; break;
        case 240: offset = 158; break;
        case 241: offset = 94; break;
        case 242: offset = 169; break;
        case 243: offset = 245; break;
        case 244: offset = 174; break;
        case 245: offset = 228; break;
        case 246: offset = 222; break;
        case 247: offset = 114; break;
        case 248: offset = 11; break;
        case 249: offset = 226; break;
        case 250: offset = 129; break;
        case 251: offset = 7; break;
        case 252: offset = 166; break;
        case 253: offset = 37; break;
        case 254: offset = 163; break;
        default: offset = 93; break;
      }
      // The even-position key comes from the low byte of seed ^ key and the odd-position key from
      // the next byte, each reduced by offset modulo 256; for example, a low byte of 16 with
      // offset 30 gives -14, which wraps to 242.
      int mixed = seed ^ key;
      int evenKey = (mixed & 0xff) - offset;
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mixed & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Characters alternate between the two keys, and after each character its key is rotated
      // right by 3 within 8 bits and XORed with the decoded character, so every later character
      // depends on the ones before it; for example, key 1 rotates to 32 before the XOR.
      for (int position = 0; position < chars.length; position++) {
        char c = chars[position];
        if (position % 2 == 0) {
          chars[position] = (char) (c ^ evenKey);
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        } else {
          chars[position] = (char) (c ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning and caching the result means each table entry is decoded at most once per class
      // load.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * The unchecked cast to the type parameter is erased at runtime, so the original Throwable
   * propagates unwrapped; the RuntimeException return type lets callers write throw
   * sneakyThrow(error).
   */
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
