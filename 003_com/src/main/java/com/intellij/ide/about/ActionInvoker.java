/*
 * Builds a reflective model holding one group of action items, fills it from an ActionContext and
 * a ProductContext, and supplies static helpers that prepare IDE actions, query or close the
 * focused dialog, and find a project data context. The constructor and most helpers look up
 * methods and fields through ReflectionAccess using a long key XORed with per-step constants. They
 * invoke each one and rethrow the target exception of any InvocationTargetException, so the
 * callee's own exception surfaces. String arguments for those calls come from decryptString, which
 * decodes entries of the STRINGS table filled once by the static initializer and keeps the results
 * in STRING_CACHE. Every Throwable leaves through rethrowUnchecked, so checked exceptions escape
 * undeclared, and several branches depend on ExperimentFlags values and on the sign of a key.
 */
package com.intellij.ide.about;

import com.intellij.ide.DataManager;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.diagnostics.ConfirmDialog;
import com.intellij.ide.core.dialogs.ModelDescriptor;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionUiKind;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.ActionUtil;
import com.intellij.openapi.actionSystem.impl.SimpleDataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.util.PlatformUtils;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Subclass of ReflectiveModelProxy that also acts as an ActionRunnable; all of its model wiring
 * happens in the constructor, and the remaining members are static.
 */
class ActionInvoker extends ReflectiveModelProxy implements ActionRunnable {
  /**
   * Assigned last in the static initializer, after both string tables exist.
   */
  private static final Logger LOG;
  /**
   * Encoded entries unpacked by the static initializer, one per chunk; decryptString reads them by
   * index and never writes to them.
   */
  private static final String[] STRINGS;
  /**
   * Lazily filled decoded strings, indexed in parallel with STRINGS; a null slot means that entry
   * has not been decoded yet.
   */
  private static final String[] STRING_CACHE;
  static {
    // Twelve slots, filled in order; count is the next free slot and advances once per chunk.
    String[] strings = new String[12];
    int count = 0;
    String data = "";
    int dataLength = (""
    ).length();
    // Only the first chunk length is a constant; every later length is read from the char that
    // precedes its chunk.
    int chunkLength = '\u001a';
    // Starts at -1 because the loop increments position before taking each chunk, which also steps
    // past the length char on later rounds.
    int position = -1;
    // The per-character XOR combines this block key with a mask that cycles with the character
    // index.
    int xorKey = 110;
    boolean lastBlock = false;
    // the packed data holds length-prefixed chunks, each one xor-decoded
    while (true) {
      position++;
      char[] chars = data.substring(position, position + chunkLength).toCharArray();
      int index = 0;
      do {
        int mask;
        // The mask repeats every seven characters; the mask for character 9 is the one for 9 % 7 =
        // 2.
        switch (index % 7) {
        case 0:
          mask = 74;
          break;
        case 1:
          mask = 127;
          break;
        case 2:
          mask = 123;
          break;
        case 3:
          mask = 2;
          break;
        case 4:
          mask = 74;
          break;
        case 5:
          mask = 71;
          break;
        default:
          mask = 101;
          break;
        }
        // XOR is its own inverse, so applying the same combined value again would give back the
        // packed char.
        chars[index] = (char)(chars[index] ^ (xorKey ^ mask));
        index++;
      } while (index < chars.length);
      // Interning lets equal decoded entries share one String instance.
      strings[count++] = new String(chars).intern();
      // Moves to the char right after the chunk, which holds the next chunk's length when more
      // data remains.
      position += chunkLength;
      // More data in the current block means another length-prefixed chunk follows.
      if (position < dataLength) {
        chunkLength = data.charAt(position);
        continue;
      }
      // The second block is the last, so reaching its end finishes the loop.
      if (lastBlock) {
        break;
      }
      // Switches to the second packed block, with its own first chunk length and block key;
      // position is reset for the pre-increment.
      data = "";
      dataLength = (""
      ).length();
      chunkLength = '\u0015';
      position = -1;
      xorKey = 24;
      lastBlock = true;
    }
    STRINGS = strings;
    STRING_CACHE = new String[12];
    LOG = Logger.getInstance(ActionInvoker.class);
  }

  ActionInvoker(@NotNull ActionContext actionContext,
                @NotNull ProductContext productContext,
                long key) throws IllegalAccessException {
    // The superclass gets its own derived key and a ModelDescriptor read from a static field found
    // by key.
    super(key ^ 0x3d0c188129d2L, (ModelDescriptor)ReflectionAccess.findField(-559657873130938352L, key).get(null));
    // Each reflective step below uses its own key, made by XORing the incoming key with a fixed
    // constant.
    long runnableKey = key ^ 0x255b744bc12bL;
    long labelKey = key ^ 0x5a492dcc8f87L;
    // The label and binding lookups take the derived key as two ints, with the high half first and
    // the low half second.
    int labelKeyHigh = (int)(labelKey >>> 32);
    // Shifting left then unsigned right by 32 keeps only the low 32 bits; for 0x0000000100000002
    // the halves are 1 and 2.
    int labelKeyLow = (int)(labelKey << 32 >>> 32);
    long propertyKey = key ^ 0x3c808ced827cL;
    long bindingKey = key ^ 0x818826c85a5L;
    int bindingKeyHigh = (int)(bindingKey >>> 32);
    int bindingKeyLow = (int)(bindingKey << 32 >>> 32);
    // The runtime checks still apply despite the annotations; index 0 names the first argument and
    // index 1 the second in the thrown IllegalArgumentException.
    if (actionContext == null) {
      throwMissingArgument(0);
    }
    if (productContext == null) {
      throwMissingArgument(1);
    }
    try {
      // Arguments for a static factory that yields the Runnable behind the single item; the
      // decoded string is one of those arguments.
      Object[] args = ReflectionAccess.buildArgs(runnableKey,
                                                 decryptString(
                                                   -1352380260 - -(char)-2897,
                                                   1352380260 - (char)-4030,
                                                   (int)key));
      Method runnableMethod = ReflectionAccess.findMethod(-481014428359590250L, key);
      Runnable runnable;
      try {
        runnable = (Runnable)runnableMethod.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        // Rethrows the callee's own exception instead of the reflection wrapper; the outer catch
        // then passes it on unchecked.
        throw e.getTargetException();
      }
      ActionItem item;
      try {
        // A null Runnable gives no item, and the group below is then built with an empty array.
        if (runnable != null) {
          Object[] labelArgs = ReflectionAccess.buildArgs(labelKeyHigh,
                                                          decryptString(
                                                            -1352380260 - -(char)-2898,
                                                            1352249190 + (char)-3404,
                                                            (int)key),
                                                          labelKeyLow,
                                                          new Object[0]);
          Method labelMethod = ReflectionAccess.findMethod(-299406449099543378L, key);
          String itemLabel;
          try {
            // Resolves the item's display text through a static method found by key.
            itemLabel = (String)labelMethod.invoke(null, labelArgs);
          }
          catch (InvocationTargetException e) {
            throw e.getTargetException();
          }
          // The handler ignores its argument, calls a further static method with its own fixed
          // key, and runs the Runnable only if that call returns normally.
          item = new ActionItem(itemLabel, source -> {
            try {
              long lambdaKey = 84336795370784L;
              long lambdaArgsKey = lambdaKey ^ 0x7e384a988bfcL;
              Object[] lambdaArgs = ReflectionAccess.buildArgs(
                (int)(lambdaArgsKey >>> 32),
                (int)(lambdaArgsKey << 32 >>> 32));
              Method lambdaMethod = ReflectionAccess.findMethod(-4120403197771152638L, lambdaKey);
              try {
                lambdaMethod.invoke(null, lambdaArgs);
              }
              catch (InvocationTargetException e) {
                throw e.getTargetException();
              }
              runnable.run();
            }
            catch (Throwable thrown) {
              // Any failure inside the handler is rethrown unchecked, because the handler cannot
              // declare checked exceptions.
              throw rethrowUnchecked(thrown);
            }
          });
        }
        else {
          item = null;
        }
      }
      catch (IllegalArgumentException e) {
        // unwrap returns the same exception, so the IllegalArgumentException is rethrown as it is.
        throw unwrap(e);
      }
      ActionItem[] items;
      try {
        if (item != null) {
          // The array holds at most one item, and only when a Runnable was found.
          items = new ActionItem[]{item};
        }
        else {
          items = new ActionItem[0];
        }
      }
      catch (IllegalArgumentException e) {
        throw unwrap(e);
      }
      // The group label goes through the same label lookup as the item, with a different decoded
      // string.
      Object[] groupLabelArgs = ReflectionAccess.buildArgs(labelKeyHigh,
                                                           decryptString(
                                                             -1352380260 - -(char)-2899,
                                                             1352380260 - (char)-1259,
                                                             (int)key),
                                                           labelKeyLow,
                                                           new Object[0]);
      Method groupLabelMethod = ReflectionAccess.findMethod(-299406449099543378L, key);
      String groupLabel;
      try {
        groupLabel = (String)groupLabelMethod.invoke(null, groupLabelArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The group model combines the label, a false flag and the item array built above.
      ActionGroupModel groupModel = new ActionGroupModel(groupLabel, false, items);
      // An instance method called on this stores a value; it gets the value of a static field, the
      // group model and propertyKey.
      Object[] groupArgs = ReflectionAccess.buildArgs(
        ReflectionAccess.findField(-518978522021951704L, key).get(null),
        groupModel,
        propertyKey);
      Method groupMethod = ReflectionAccess.findMethod(-537047579292484606L, key);
      try {
        groupMethod.invoke(this, groupArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The same storing method, found with the same key, is called again to store the
      // ActionContext under a different static field value.
      Object[] contextArgs = ReflectionAccess.buildArgs(
        ReflectionAccess.findField(-520830858485874975L, key).get(null),
        actionContext,
        propertyKey);
      Method contextMethod = ReflectionAccess.findMethod(-537047579292484606L, key);
      try {
        contextMethod.invoke(this, contextArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Both property handles are read before the product call below; the source handle is the one
      // the ActionContext was just stored under.
      Object targetProperty = ReflectionAccess.findField(-565779457517192554L, key).get(null);
      Object sourceProperty = ReflectionAccess.findField(-520830858485874975L, key).get(null);
      Object[] productArgs = ReflectionAccess.buildArgs(productContext);
      Method productMethod = ReflectionAccess.findMethod(-559337310224148426L, key);
      try {
        // The ProductContext goes to a static method before the binding is made.
        productMethod.invoke(null, productArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // The binding joins the target and source properties and maps each ActionContext to text
      // through productContext.describe; the two key halves surround the mapping function in the
      // argument list.
      Object[] bindingArgs = ReflectionAccess.buildArgs(
        targetProperty,
        sourceProperty,
        bindingKeyHigh,
        (Function<ActionContext, String>)context -> productContext.describe(context),
        bindingKeyLow);
      Method bindingMethod = ReflectionAccess.findMethod(-562987422615484302L, key);
      try {
        bindingMethod.invoke(this, bindingArgs);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Returns null when the flag is non-zero and the focused dialog is not a ConfirmDialog;
   * otherwise returns the Boolean from a method invoked on the focused dialog.
   */
  @org.jetbrains.annotations.Nullable
  private static Boolean isFocusedDialogOfType(long key) {
    try {
      // Derived key passed as the single argument of the dialog query.
      long argsKey = key ^ 0x2f528cba1126L;
      int flag = ExperimentFlags.getFlag();
      DialogWrapper focusedDialog = DialogWrapper.findInstanceFromFocus();
      // The type check applies only while the flag is non-zero.
      if (flag != 0 && !(focusedDialog instanceof ConfirmDialog)) {
        return null;
      }
      ConfirmDialog focusedInstance = (ConfirmDialog)focusedDialog;
      Object[] args = ReflectionAccess.buildArgs(argsKey);
      Method method = ReflectionAccess.findMethod(5165559500949161317L, key);
      boolean result;
      try {
        // The method is invoked on the focused dialog instance, so the answer comes from that
        // dialog's state.
        result = (Boolean)method.invoke(focusedInstance, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      return result;
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Closes the dialog that has focus unless a static reflective check returns FALSE.
   */
  private static void closeFocusedDialog(int keyHigh, int keyLow) {
    try {
      // Masking the low half before OR stops sign extension from filling the high bits; keyHigh 1
      // and keyLow -1 give 0x1FFFFFFFF.
      long key = (long)keyHigh << 32 | (long)keyLow << 32 >>> 32;
      long argsKey = key ^ 0x4300d83a0a9cL;
      int flag = ExperimentFlags.getFlag();
      Boolean expected = Boolean.FALSE;
      Object[] args = ReflectionAccess.buildArgs(argsKey);
      Method method = ReflectionAccess.findMethod(5563017539000186300L, key);
      Boolean result;
      try {
        result = (Boolean)method.invoke(null, args);
      }
      catch (InvocationTargetException e) {
        throw e.getTargetException();
      }
      // Comparing against Boolean.FALSE treats a null result like TRUE, so the method goes on
      // toward closing.
      if (expected.equals(result)) {
        return;
      }
      DialogWrapper dialogWrapper = DialogWrapper.findInstanceFromFocus();
      // The exit code starts as the flag value; a non-negative keyHigh replaces it with 0.
      int exitCode = flag;
      if (keyHigh >= 0) {
        // When the flag is non-zero and no dialog has focus, the method returns without closing
        // anything.
        if (flag != 0 && dialogWrapper == null) {
          return;
        }
        exitCode = 0;
      }
      // The second argument reports the close as an OK close.
      dialogWrapper.close(exitCode, true);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @org.jetbrains.annotations.Nullable
  private static Runnable lookupRunnable(@NotNull long key, @NotNull String actionId) {
    try {
      long argsKey = key ^ 0x255d6df761f8L;
      int flag = ExperimentFlags.getFlag();
      // While the flag is non-zero, a null actionId first triggers a static call with argument 2.
      if (flag != 0 && actionId == null) {
        Object[] args = ReflectionAccess.buildArgs(2);
        Method method = ReflectionAccess.findMethod(4064309188068475421L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      try {
        // The lookup gets the action id and a derived key.
        Object[] args = ReflectionAccess.buildArgs(actionId, argsKey);
        Method method = ReflectionAccess.findMethod(4064490017300280306L, key);
        try {
          // The cast result may itself be null; callers such as the constructor turn null into an
          // empty item list.
          return (Runnable)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          // A target exception that is an Exception reaches the inner catch and is logged; other
          // Throwables pass to the outer catch.
          throw e.getTargetException();
        }
      }
      catch (Exception exception) {
        ((Logger)ReflectionAccess.findField(4064419922567500770L, key).get(null)).error(exception);
        // Errors from the lookup are logged through a Logger read from a static field, and the
        // caller gets null instead of an exception.
        return null;
      }
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @org.jetbrains.annotations.Nullable
  private static Runnable createActionRunnable(@NotNull String actionId, long key) {
    try {
      long clientCheckKey = key ^ 0x2c5deb3e1e2fL;
      long contextKey = key ^ 0x361bf53a7c36L;
      int state = ExperimentFlags.getState();
      // A null id triggers a static call with argument 3 before any other check.
      if (actionId == null) {
        Object[] args = ReflectionAccess.buildArgs(3);
        Method method = ReflectionAccess.findMethod(6458011168833987557L, key);
        try {
          method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      // With a non-negative key there must be an application instance, or nothing can be looked
      // up.
      if (key >= 0L && ApplicationManager.getApplication() == null) {
        return null;
      }
      // Starts as true inside a JetBrains Client process.
      boolean unavailable = PlatformUtils.isJetBrainsClient();
      // With a positive key and state 0, a client returns null at once; otherwise a static check
      // decides, and a FALSE answer marks the action unavailable.
      if (key > 0L && state == 0) {
        if (unavailable) {
          return null;
        }
        Boolean expected = Boolean.FALSE;
        Object[] args = ReflectionAccess.buildArgs(clientCheckKey);
        Method method = ReflectionAccess.findMethod(6449332406911213839L, key);
        Boolean result;
        try {
          result = (Boolean)method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
        // A null result is not equal to FALSE, so it leaves the action available.
        unavailable = expected.equals(result);
      }
      if (unavailable) {
        return null;
      }
      // The action is resolved by id from the global ActionManager.
      AnAction anAction = ActionManager.getInstance().getAction(actionId);
      Object contextSource = anAction;
      // A non-negative key requires the action to exist and takes the data context from a static
      // method; with a negative key contextSource is never replaced.
      if (key >= 0L) {
        if (contextSource == null) {
          return null;
        }
        Object[] args = ReflectionAccess.buildArgs(contextKey);
        Method method = ReflectionAccess.findMethod(6457948358990620975L, key);
        try {
          contextSource = method.invoke(null, args);
        }
        catch (InvocationTargetException e) {
          throw e.getTargetException();
        }
      }
      DataContext dataContext = (DataContext)contextSource;
      if (dataContext == null) {
        return null;
      }
      // The event joins the action, the data context, a decoded place string and
      // ActionUiKind.NONE.
      AnActionEvent anActionEvent = AnActionEvent.createEvent(
        anAction,
        dataContext,
        null,
        decryptString(
          -1227208410 - 25483,
          -1227208410 + -(char)-32691,
          (int)key),
        ActionUiKind.NONE,
        null);
      // A negative key or state 0 makes the presentation check run; the action is refreshed first
      // only when the key is non-negative.
      if (key < 0L || state == 0) {
        if (key >= 0L) {
          ActionUtil.updateAction(anAction, anActionEvent);
        }
        // An action that is disabled or hidden for this event gives null instead of a Runnable.
        if (!anActionEvent.getPresentation().isEnabledAndVisible()) {
          return null;
        }
      }
      // Nothing runs yet; the returned Runnable performs the action later with the event prepared
      // here.
      return () -> ActionUtil.performAction(anAction, anActionEvent);
    }
    catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @org.jetbrains.annotations.Nullable
  private static DataContext getProjectDataContext(long key) {
    int state = ExperimentFlags.getState();
    Window focusedWindow = WindowManager.getInstance().getMostRecentFocusedWindow();
    Object projectSource = focusedWindow;
    // With state 0 the project is read from the data context of the window that last had focus,
    // and is null when no such window exists.
    if (state == 0) {
      projectSource = focusedWindow != null
                      ? CommonDataKeys.PROJECT.getData(DataManager.getInstance().getDataContext(focusedWindow))
                      : null;
    }
    Project project = (Project)projectSource;
    // With a positive key and state 0, a missing project falls back to the first open project, and
    // null is returned if none is open.
    if (key > 0L && state == 0 && project == null) {
      Project[] openProjects = ProjectManager.getInstance().getOpenProjects();
      if (openProjects.length == 0) {
        return null;
      }
      project = openProjects[0];
    }
    // A disposed project is rejected so no context is built around it.
    if (state == 0 && project.isDisposed()) {
      return null;
    }
    return SimpleDataContext.getProjectContext(project);
  }

  /**
   * Builds a formatted message for the argument at argumentIndex and always throws it as
   * IllegalArgumentException.
   */
  private static void throwMissingArgument(int argumentIndex) {
    long key = 112236773767647L;
    int state = ExperimentFlags.getState();
    // The decoded format receives three values; slots 0 and 2 depend on argumentIndex, and slot 1
    // is the same every time.
    String format = decryptString(
      -688379640 - -7460,
      688379640 - 11882,
      (int)key);
    Object[] objects = new Object[3];
    // With a non-zero state slots 0 and 2 stay null, and String.format writes null values as the
    // text "null".
    if (state == 0) {
      // Index 1 has its own text, indexes 2 and 3 share one, and every other index, including 0,
      // uses the default.
      switch (argumentIndex) {
      case 1:
        objects[0] = decryptString(
          -688379640 - -7462,
          688379640 - 9450,
          (int)key);
        break;
      case 2:
      case 3:
        objects[0] = decryptString(
          -688379640 - -7463,
          688379640 + 8465,
          (int)key);
        break;
      default:
        objects[0] = decryptString(
          -688379640 - -7461,
          688379640 - 5137,
          (int)key);
        break;
      }
    }
    objects[1] = decryptString(
      -688379640 - -7448,
      688379640 - 16377,
      (int)key);
    if (state == 0) {
      // Indexes 2 and 3 each get their own text here; every other index uses the default.
      switch (argumentIndex) {
      case 2:
        objects[2] = decryptString(
          -688379640 - -7450,
          688379640 - 13151,
          (int)key);
        break;
      case 3:
        objects[2] = decryptString(
          -688379640 - -7451,
          -688379640 - 5966,
          (int)key);
        break;
      default:
        objects[2] = decryptString(
          -688379640 - -7449,
          688379640 - 15545,
          (int)key);
        break;
      }
    }
    String message = String.format(format, objects);
    throw new IllegalArgumentException(message);
  }

  /**
   * Returns its argument unchanged; callers throw the result themselves.
   */
  private static Exception unwrap(Exception exception) {
    return exception;
  }

  // decodes the packed string once and caches it; the first char selects the key offset
  private static String decryptString(int indexKey, int maskKey, int key) {
    // Takes the low 16 bits of the XOR of indexKey, key and a constant; the result must be 0 to 11
    // to fall inside both tables.
    int index = (indexKey ^ key ^ 0xffffbff7) & 0xffff;
    // Each entry is decoded once; later calls return the cached interned string without decoding
    // again.
    if (STRING_CACHE[index] == null) {
      char[] chars = STRINGS[index].toCharArray();
      int offset;
      // The low byte of the first encoded char chooses one of 256 offsets; the default branch
      // covers value 255.
      switch (chars[0] & 0xff) {
      case 0:
        offset = 197;
        break;
      case 1:
        offset = 152;
        break;
      case 2:
        offset = 137;
        break;
      case 3:
        offset = 234;
        break;
      case 4:
        offset = 94;
        break;
      case 5:
        offset = 109;
        break;
      case 6:
        offset = 70;
        break;
      case 7:
        offset = 8;
        break;
      case 8:
        offset = 249;
        break;
      case 9:
        offset = 106;
        break;
      case 10:
        offset = 67;
        break;
      case 11:
        offset = 81;
        break;
      case 12:
        offset = 121;
        break;
      case 13:
        offset = 168;
        break;
      case 14:
        offset = 201;
        break;
      case 15:
        offset = 57;
        break;
      case 16:
        offset = 145;
        break;
      case 17:
        offset = 101;
        break;
      case 18:
        offset = 247;
        break;
      case 19:
        offset = 142;
        break;
      case 20:
        offset = 233;
        break;
      case 21:
        offset = 253;
        break;
      case 22:
        offset = 71;
        break;
      case 23:
        offset = 110;
        break;
      case 24:
        offset = 84;
        break;
      case 25:
        offset = 48;
        break;
      case 26:
        offset = 127;
        break;
      case 27:
        offset = 176;
        break;
      case 28:
        offset = 213;
        break;
      case 29:
        offset = 21;
        break;
      case 30:
        offset = 196;
        break;
      case 31:
        offset = 44;
        break;
      case 32:
        offset = 141;
        break;
      case 33:
        offset = 251;
        break;
      case 34:
        offset = 86;
        break;
      case 35:
        offset = 157;
        break;
      case 36:
        offset = 153;
        break;
      case 37:
        offset = 98;
        break;
      case 38:
        offset = 174;
        break;
      case 39:
        offset = 216;
        break;
      case 40:
        offset = 155;
        break;
      case 41:
        offset = 173;
        break;
      case 42:
        offset = 46;
        break;
      case 43:
        offset = 219;
        break;
      case 44:
        offset = 75;
        break;
      case 45:
        offset = 78;
        break;
      case 46:
        offset = 118;
        break;
      case 47:
        offset = 37;
        break;
      case 48:
        offset = 34;
        break;
      case 49:
        offset = 120;
        break;
      case 50:
        offset = 172;
        break;
      case 51:
        offset = 60;
        break;
      case 52:
        offset = 148;
        break;
      case 53:
        offset = 243;
        break;
      case 54:
        offset = 63;
        break;
      case 55:
        offset = 202;
        break;
      case 56:
        offset = 11;
        break;
      case 57:
        offset = 231;
        break;
      case 58:
        offset = 66;
        break;
      case 59:
        offset = 198;
        break;
      case 60:
        offset = 3;
        break;
      case 61:
        offset = 47;
        break;
      case 62:
        offset = 54;
        break;
      case 63:
        offset = 218;
        break;
      case 64:
        offset = 108;
        break;
      case 65:
        offset = 223;
        break;
      case 66:
        offset = 62;
        break;
      case 67:
        offset = 32;
        break;
      case 68:
        offset = 240;
        break;
      case 69:
        offset = 182;
        break;
      case 70:
        offset = 183;
        break;
      case 71:
        offset = 244;
        break;
      case 72:
        offset = 188;
        break;
      case 73:
        offset = 156;
        break;
      case 74:
        offset = 164;
        break;
      case 75:
        offset = 104;
        break;
      case 76:
        offset = 124;
        break;
      case 77:
        offset = 28;
        break;
      case 78:
        offset = 113;
        break;
      case 79:
        offset = 36;
        break;
      case 80:
        offset = 102;
        break;
      case 81:
        offset = 91;
        break;
      case 82:
        offset = 179;
        break;
      case 83:
        offset = 151;
        break;
      case 84:
        offset = 55;
        break;
      case 85:
        offset = 178;
        break;
      case 86:
        offset = 154;
        break;
      case 87:
        offset = 224;
        break;
      case 88:
        offset = 38;
        break;
      case 89:
        offset = 123;
        break;
      case 90:
        offset = 111;
        break;
      case 91:
        offset = 6;
        break;
      case 92:
        offset = 10;
        break;
      case 93:
        offset = 184;
        break;
      case 94:
        offset = 59;
        break;
      case 95:
        offset = 31;
        break;
      case 96:
        offset = 185;
        break;
      case 97:
        offset = 133;
        break;
      case 98:
        offset = 228;
        break;
      case 99:
        offset = 146;
        break;
      case 100:
        offset = 158;
        break;
      case 101:
        offset = 4;
        break;
      case 102:
        offset = 235;
        break;
      case 103:
        offset = 209;
        break;
      case 104:
        offset = 119;
        break;
      case 105:
        offset = 41;
        break;
      case 106:
        offset = 17;
        break;
      case 107:
        offset = 76;
        break;
      case 108:
        offset = 5;
        break;
      case 109:
        offset = 214;
        break;
      case 110:
        offset = 0;
        break;
      case 111:
        offset = 140;
        break;
      case 112:
        offset = 50;
        break;
      case 113:
        offset = 49;
        break;
      case 114:
        offset = 215;
        break;
      case 115:
        offset = 211;
        break;
      case 116:
        offset = 221;
        break;
      case 117:
        offset = 205;
        break;
      case 118:
        offset = 125;
        break;
      case 119:
        offset = 180;
        break;
      case 120:
        offset = 193;
        break;
      case 121:
        offset = 237;
        break;
      case 122:
        offset = 116;
        break;
      case 123:
        offset = 217;
        break;
      case 124:
        offset = 73;
        break;
      case 125:
        offset = 236;
        break;
      case 126:
        offset = 65;
        break;
      case 127:
        offset = 206;
        break;
      case 128:
        offset = 61;
        break;
      case 129:
        offset = 207;
        break;
      case 130:
        offset = 239;
        break;
      case 131:
        offset = 74;
        break;
      case 132:
        offset = 25;
        break;
      case 133:
        offset = 226;
        break;
      case 134:
        offset = 204;
        break;
      case 135:
        offset = 144;
        break;
      case 136:
        offset = 199;
        break;
      case 137:
        offset = 194;
        break;
      case 138:
        offset = 143;
        break;
      case 139:
        offset = 134;
        break;
      case 140:
        offset = 40;
        break;
      case 141:
        offset = 177;
        break;
      case 142:
        offset = 18;
        break;
      case 143:
        offset = 175;
        break;
      case 144:
        offset = 68;
        break;
      case 145:
        offset = 72;
        break;
      case 146:
        offset = 79;
        break;
      case 147:
        offset = 43;
        break;
      case 148:
        offset = 138;
        break;
      case 149:
        offset = 212;
        break;
      case 150:
        offset = 131;
        break;
      case 151:
        offset = 82;
        break;
      case 152:
        offset = 39;
        break;
      case 153:
        offset = 126;
        break;
      case 154:
        offset = 242;
        break;
      case 155:
        offset = 51;
        break;
      case 156:
        offset = 24;
        break;
      case 157:
        offset = 250;
        break;
      case 158:
        offset = 162;
        break;
      case 159:
        offset = 105;
        break;
      case 160:
        offset = 93;
        break;
      case 161:
        offset = 139;
        break;
      case 162:
        offset = 85;
        break;
      case 163:
        offset = 9;
        break;
      case 164:
        offset = 29;
        break;
      case 165:
        offset = 245;
        break;
      case 166:
        offset = 246;
        break;
      case 167:
        offset = 160;
        break;
      case 168:
        offset = 13;
        break;
      case 169:
        offset = 117;
        break;
      case 170:
        offset = 114;
        break;
      case 171:
        offset = 16;
        break;
      case 172:
        offset = 19;
        break;
      case 173:
        offset = 189;
        break;
      case 174:
        offset = 100;
        break;
      case 175:
        offset = 192;
        break;
      case 176:
        offset = 88;
        break;
      case 177:
        offset = 225;
        break;
      case 178:
        offset = 14;
        break;
      case 179:
        offset = 169;
        break;
      case 180:
        offset = 52;
        break;
      case 181:
        offset = 159;
        break;
      case 182:
        offset = 80;
        break;
      case 183:
        offset = 23;
        break;
      case 184:
        offset = 15;
        break;
      case 185:
        offset = 97;
        break;
      case 186:
        offset = 161;
        break;
      case 187:
        offset = 165;
        break;
      case 188:
        offset = 30;
        break;
      case 189:
        offset = 222;
        break;
      case 190:
        offset = 69;
        break;
      case 191:
        offset = 181;
        break;
      case 192:
        offset = 232;
        break;
      case 193:
        offset = 2;
        break;
      case 194:
        offset = 56;
        break;
      case 195:
        offset = 132;
        break;
      case 196:
        offset = 33;
        break;
      case 197:
        offset = 190;
        break;
      case 198:
        offset = 20;
        break;
      case 199:
        offset = 58;
        break;
      case 200:
        offset = 130;
        break;
      case 201:
        offset = 147;
        break;
      case 202:
        offset = 129;
        break;
      case 203:
        offset = 45;
        break;
      case 204:
        offset = 135;
        break;
      case 205:
        offset = 241;
        break;
      case 206:
        offset = 35;
        break;
      case 207:
        offset = 149;
        break;
      case 208:
        offset = 163;
        break;
      case 209:
        offset = 208;
        break;
      case 210:
        offset = 122;
        break;
      case 211:
        offset = 64;
        break;
      case 212:
        offset = 128;
        break;
      case 213:
        offset = 7;
        break;
      case 214:
        offset = 167;
        break;
      case 215:
        offset = 89;
        break;
      case 216:
        offset = 171;
        break;
      case 217:
        offset = 26;
        break;
      case 218:
        offset = 27;
        break;
      case 219:
        offset = 112;
        break;
      case 220:
        offset = 187;
        break;
      case 221:
        offset = 195;
        break;
      case 222:
        offset = 99;
        break;
      case 223:
        offset = 95;
        break;
      case 224:
        offset = 1;
        break;
      case 225:
        offset = 96;
        break;
      case 226:
        offset = 170;
        break;
      case 227:
        offset = 83;
        break;
      case 228:
        offset = 254;
        break;
      case 229:
        offset = 220;
        break;
      case 230:
        offset = 12;
        break;
      case 231:
        offset = 150;
        break;
      case 232:
        offset = 230;
        break;
      case 233:
        offset = 191;
        break;
      case 234:
        offset = 107;
        break;
      case 235:
        offset = 238;
        break;
      case 236:
        offset = 87;
        break;
      case 237:
        offset = 136;
        break;
      case 238:
        offset = 42;
        break;
      case 239:
        offset = 115;
        break;
      case 240:
        offset = 210;
        break;
      case 241:
        offset = 90;
        break;
      case 242:
        offset = 103;
        break;
      case 243:
        offset = 166;
        break;
      case 244:
        offset = 77;
        break;
      case 245:
        offset = 200;
        break;
      case 246:
        offset = 22;
        break;
      case 247:
        offset = 255;
        break;
      case 248:
        offset = 53;
        break;
      case 249:
        offset = 252;
        break;
      case 250:
        offset = 203;
        break;
      case 251:
        offset = 92;
        break;
      case 252:
        offset = 229;
        break;
      case 253:
        offset = 248;
        break;
      case 254:
        offset = 227;
        break;
      default:
        offset = 186;
        break;
      }
      // The mask's low byte feeds the even-position key and its second byte the odd-position key,
      // each lowered by the offset.
      int mask = maskKey ^ key;
      int evenKey = (mask & 0xff) - offset;
      // Wraps a negative difference back into 0 to 255; a byte of 10 with offset 20 gives -10 and
      // then 246.
      if (evenKey < 0) {
        evenKey += 256;
      }
      int oddKey = ((mask & 0xffff) >>> 8) - offset;
      if (oddKey < 0) {
        oddKey += 256;
      }
      // Even and odd positions use separate rolling keys, and both change as characters are
      // decoded.
      for (int position = 0; position < chars.length; position++) {
        if (position % 2 == 0) {
          chars[position] = (char)(chars[position] ^ evenKey);
          // The key is rotated right by three within eight bits and then XORed with the decoded
          // char, so each position depends on the ones before it and decoding must run from
          // position 0; rotating 1 gives 32.
          evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[position]) & 0xff;
        }
        else {
          chars[position] = (char)(chars[position] ^ oddKey);
          oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[position]) & 0xff;
        }
      }
      // Interning the result lets equal decoded strings share one instance.
      STRING_CACHE[index] = new String(chars).intern();
    }
    return STRING_CACHE[index];
  }

  /**
   * T is inferred as RuntimeException at each call site, so checked Throwables pass the compiler;
   * the method always throws, and its return type only lets callers write throw
   * rethrowUnchecked(...).
   */
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable throwable) throws T {
    throw (T)throwable;
  }
}
