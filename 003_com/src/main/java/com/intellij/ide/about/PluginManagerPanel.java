/*
 * Drives a panel that links license text views to product contexts, attaching listeners, choosing
 * a default selection and opening product pages in the browser. Almost every step looks up a field
 * or Method through ReflectionAccess by a numeric id and a long key, invokes it, unwraps
 * InvocationTargetException to rethrow the underlying cause, and lets a final catch rethrow any
 * Throwable unchecked through sneakyThrow. Keys arrive either as one long or as two ints that are
 * rejoined into a long, and each method derives the keys for its inner calls by XORing the
 * incoming key with constants. The constructor checks and stores its four references and then runs
 * two reflective setup calls, while reloadPlugins does most of the wiring in a fixed sequence.
 * Exception messages come from a static string table that the static initializer fills once and
 * that decryptString decodes further, one entry at a time.
 */
package com.intellij.ide.about;

import com.intellij.ide.BrowserUtil;
import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.license.UrlProvider;
import com.intellij.ide.license.events.LicenseEvent;
import com.intellij.ide.consent.dialog.AboutModel;
import com.intellij.ide.license.ui.PanelBuilder;
import com.intellij.ide.license.ui.PanelKind;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.ide.license.ui.SelectionState;
import com.intellij.ide.plugins.IdeaPluginDescriptor;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.product.state.ProductState;
import com.intellij.util.concurrency.AppExecutorUtil;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Extends BasePanel and implements LicenseHandler; the handler methods take the key either as a
 * high/low int pair or as a single long, and derive from it the keys for the reflective calls they
 * make.
 */
public class PluginManagerPanel extends BasePanel implements LicenseHandler {
    /**
     * Assigned at the end of the static initializer, once the string table is complete, rather
     * than in a field initializer.
     */
    private static final Logger LOG;
    /**
     * Project handle stored by the constructor; checkArguments rejects null before it is assigned.
     */
    @NotNull
    private final ProjectHandle session;
    /**
     * Map from action context to license text view, supplied by the caller and stored as given;
     * checkArguments rejects null before assignment.
     */
    private final Map<ActionContext, LicenseText> panels;
    /**
     * Product context supplied by the caller; null is rejected before assignment.
     */
    private final ProductContext selection;
    /**
     * About model supplied by the caller; null is rejected before assignment.
     */
    private final AboutModel tabs;
    /**
     * Obtained from the shared application executor service when each instance is created.
     */
    private final Executor executor = AppExecutorUtil.getAppExecutorService();
    /**
     * Intermediate string table of twelve entries filled by the static initializer; decryptString
     * decodes an entry further on first use.
     */
    private static final String[] ENCODED_STRINGS;
    /**
     * Per-slot cache of fully decoded strings, sized like the encoded table; a slot stays null
     * until decryptString first decodes it, and later calls return the cached string.
     */
    private static final String[] DECODED_STRINGS;

    // Builds the encoded string table used by decryptString.
    static {
        // Twelve slots, matching DECODED_STRINGS; count advances each time a chunk is stored, so
        // the data can yield at most twelve chunks without overrunning the array.
        String[] decoded = new String[12];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        // Length of the first chunk; each later length is read from the character that follows the
        // previous chunk in data.
        char chunkLength = '+';
        // Starts at -1 because the loop increments before taking the first substring, so the first
        // chunk begins at index 0.
        int offset = -1;
        outer: while (true) {
            // XOR seed for the first data string; the second pass switches it to 53.
            int seed = 92;
            offset++;
            String chunk = data.substring(offset, offset + chunkLength);
            // -1 marks the first pass, which ends in the default branch below; 0 marks the second
            // pass, which ends in case 0 and publishes the table.
            int phase = -1;
            while (true) {
                int mode = phase;
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int position = 0;
                int end = charCount;
                char[] buffer = chars;
                int key = seed;
                int done;
                // A chunk of zero or one character is stored without transformation; longer chunks
                // go through the per-character XOR step.
                if (charCount <= 1) {
                    done = 0;
                } else {
                    done = 1;
                }
                while (true) {
                    if (done != 0) {
                        // Once every character of the chunk has been transformed, the chunk is
                        // interned and stored, and the next chunk length is read from data at the
                        // advanced offset.
                        if (end <= position) {
                            String value = new String(buffer).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        break;
                                    }
                                    // Reached only when the second pass runs out of data: the
                                    // table is published, the cache array is allocated and the
                                    // logger is created, then the outer loop exits.
                                    ENCODED_STRINGS = decoded;
                                    DECODED_STRINGS = new String[12];
                                    LOG = Logger.getInstance(PluginManagerPanel.class);
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < dataLength) {
                                        chunkLength = data.charAt(offset);
                                        continue outer;
                                    }
                                    // First pass exhausted: switch to the second data string,
                                    // starting again at offset -1 with a first chunk length of 16
                                    // and, just below, seed 53 and phase 0.
                                    data = "";
                                    dataLength = ""
                                            .length();
                                    chunkLength = '\u0010';
                                    offset = -1;
                                    break;
                            }
                            seed = 53;
                            offset++;
                            chunk = data.substring(offset, offset + chunkLength);
                            phase = 0;
                            break;
                        }
                        // Clearing the flag sends control to the XOR step for the next character;
                        // that step sets the flag again after one character.
                        done = 0;
                        continue;
                    }
                    int xorKey = key;
                    char[] target = buffer;
                    int index = position;
                    while (true) {
                        char original = target[index];
                        // The salt cycles with period 7 over the character position, so positions
                        // 0 and 7 share a salt; the applied mask is the seed XOR that salt.
                        int salt = switch (position % 7) {
                            case 0 -> 68;
                            case 1 -> 125;
                            case 2 -> 73;
                            case 3 -> 108;
                            case 4 -> 34;
                            case 5 -> 44;
                            default -> 35;
                        };
                        // Plain XOR is its own inverse: a mask of 0x18 turns 0x41 into 0x59, and
                        // applying the same mask again gives back 0x41.
                        target[index] = (char) (original ^ (xorKey ^ salt));
                        position++;
                        // With a nonzero key the step exits after one character; both seeds used
                        // in this block are nonzero.
                        if (key != 0) {
                            done = 1;
                            break;
                        }
                        xorKey = key;
                        target = buffer;
                        index = key;
                    }
                }
            }
        }
    }

    /**
     * Takes the 64-bit key split into keyHigh and keyLow around the four references; the
     * superclass receives a value derived from the rejoined key and a PanelKind read from a static
     * field.
     */
    PluginManagerPanel(@NotNull int keyHigh, @NotNull ProjectHandle session, @NotNull AboutModel tabs,
            @NotNull ProductContext selection, @NotNull Map panels, int keyLow) throws IllegalAccessException {
        // the argument checks run before the superclass constructor
        super(checkArguments(keyHigh, session, tabs, selection, panels, keyLow) ^ 0x64a5c1b25a85L,
                (PanelKind) ReflectionAccess.field(-8400080231486663865L,
                        (long) keyHigh << 32 | (long) keyLow << 32 >>> 32).get(null));
        // Fields are assigned before the two reflective calls on this, so anything those calls
        // read from the instance is already set.
        try {
            // Rejoins the halves: keyHigh fills the upper 32 bits and keyLow is zero-extended into
            // the lower 32. For example keyHigh 1 and keyLow -1 give 0x00000001FFFFFFFF; without
            // the <<32>>>32 step a negative keyLow would sign-extend and overwrite the upper half.
            // The same rejoin appears in every method that takes two ints.
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            // initKey and loadKey come from the same rejoined key with different XOR constants,
            // one for each setup call.
            long initKey = key ^ 0x6f1ee8a586dfL;
            long loadKey = key ^ 0x4e53cbdf5a70L;
            this.session = session;
            this.panels = panels;
            this.selection = selection;
            this.tabs = tabs;
            Object[] args = ReflectionAccess.args(initKey);
            Method method = ReflectionAccess.method(-8444200733588967283L, key);
            try {
                // InvocationTargetException is unwrapped so callers see the exception thrown
                // inside the invoked method instead of the reflection wrapper; the same pattern
                // follows every invoke in this class.
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The second setup call runs only after the first returns normally.
            args = ReflectionAccess.args(loadKey);
            method = ReflectionAccess.method(-8444170406285860963L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            // Rethrows any Throwable unchanged, including the checked IllegalAccessException from
            // field access, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Each null reference maps to its own index, session 0, tabs 1, selection 2, panels 3, which
     * throwArgumentError turns into a message; when all four are present it returns the rejoined
     * key, which the constructor XORs with a constant before passing it on.
     */
    private static long checkArguments(int keyHigh, ProjectHandle session, AboutModel tabs,
            ProductContext selection, Map panels, int keyLow) {
        long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
        if (session == null) {
            // throwArgumentError ends in a throw on every path, so the checks stop at the first
            // null in this order.
            throwArgumentError(0);
        }
        if (tabs == null) {
            throwArgumentError(1);
        }
        if (selection == null) {
            throwArgumentError(2);
        }
        if (panels == null) {
            throwArgumentError(3);
        }
        return key;
    }

    @Override
    public void reset(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long resetKey = key ^ 0x2bd6206322e0L;
            Object target = ReflectionAccess.field(-6220051172035734912L, key).get(this);
            Object[] args = ReflectionAccess.args(null, resetKey);
            Method method = ReflectionAccess.method(-6284459714194111594L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Invokes the reflected method with a null receiver, so it must be static; it receives a
     * derived key, a value read from a field of this, true and null.
     */
    @Override
    public void refreshView(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            Object[] args = ReflectionAccess.args(key ^ 0x523dd9f84adcL,
                    ReflectionAccess.field(1190308323376130985L, key).get(this), true, null);
            Method method = ReflectionAccess.method(1289849666889589607L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * When ViewOption.mode() is nonzero, a Boolean check on the context gates the whole call and a
     * false result returns without applying anything; when mode is zero the apply call runs
     * directly on the context read at entry.
     */
    @Override
    public void applySelection(int keyHigh, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long enabledKey = key ^ 0x7ff6350ef1ebL;
            long updateKey = key ^ 0x45d3deb61b4dL;
            int updateHigh = (int) (updateKey >>> 32);
            int updateLow = (int) (updateKey << 32 >>> 32);
            long applyKey = key ^ 0x51cd373a2fe4L;
            int applyHigh = (int) (applyKey >>> 32);
            int applyLow = (int) (applyKey << 32 >>> 32);
            // Read once at entry; both branches below depend on it.
            int mode = ViewOption.mode();
            ProductContext context = (ProductContext) ReflectionAccess.field(5170406212808271132L, key).get(this);
            if (mode != 0) {
                Object[] args = ReflectionAccess.args(enabledKey);
                Method method = ReflectionAccess.method(5173711307561285986L, key);
                boolean enabled;
                try {
                    // The result is unboxed from Boolean, so the reflected method has to return a
                    // non-null Boolean.
                    enabled = (Boolean) method.invoke(context, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!enabled) {
                    return;
                }
                // The update runs on another field's object with the update key split into two
                // ints: high is key>>>32 and low is the lower 32 bits, the inverse of the rejoin.
                Object target = ReflectionAccess.field(5170311595880430829L, key).get(this);
                args = ReflectionAccess.args(updateHigh, updateLow);
                method = ReflectionAccess.method(5090546601495937438L, key);
                try {
                    method.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The context field is read again after the update, so the apply call below
                // targets whatever the field holds at that point rather than the reference read at
                // entry.
                context = (ProductContext) ReflectionAccess.field(5170406212808271132L, key).get(this);
            }
            // The apply key is passed split into two ints, the form the reflected method takes.
            Object[] args = ReflectionAccess.args(applyHigh, applyLow);
            Method method = ReflectionAccess.method(5173760329759558529L, key);
            try {
                method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void browseInBackground(long key) {
        try {
            Object target = ReflectionAccess.field(-1488687248355107237L, key).get(this);
            // The Runnable does not capture key; it uses a constant key of its own for the lookups
            // it performs when it runs.
            Object[] args = ReflectionAccess.args((Runnable) () -> {
                try {
                    long lambdaKey = 80908898482102L;
                    long urlKey = lambdaKey ^ 0x796717cfa65eL;
                    try {
                        Object[] urlArgs = ReflectionAccess.args(urlKey);
                        Method urlMethod = ReflectionAccess.method(3882292328595949764L, lambdaKey);
                        String url;
                        try {
                            // The URL is fetched from a static method when the Runnable runs, not
                            // when it is built.
                            url = (String) urlMethod.invoke(null, urlArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        // Any Exception from the URL lookup or from browse is logged through a
                        // Logger read from a static field and does not leave the Runnable; other
                        // Throwables still escape through sneakyThrow.
                        BrowserUtil.browse(url);
                    } catch (Exception e) {
                        ((Logger) ReflectionAccess.field(3786674580389421041L, lambdaKey).get(null)).error(e);
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            // The Runnable is the single argument passed to this method on the target object.
            Method method = ReflectionAccess.method(-1579208178055830345L, key);
            try {
                method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Checks the current context and throws IllegalStateException with a table message when the
     * check fails. With a positive key, a null current context returns quietly, and a non-null one
     * is passed to a method on another field's object whose Boolean result decides; true returns.
     */
    private void updateSelection(long key) {
        try {
            long currentKey = key ^ 0x134c2158dbb7L;
            Object selectionSource = ReflectionAccess.field(865694117273579231L, key).get(this);
            Object[] args = ReflectionAccess.args(currentKey);
            Method method = ReflectionAccess.method(949278161162334513L, key);
            ActionContext current;
            try {
                current = (ActionContext) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object result = current;
            // The sign of the key picks the route: only a positive key performs the null check and
            // the lookup below.
            if (key > 0L) {
                if (result == null) {
                    return;
                }
                Object panelMap = ReflectionAccess.field(868209549118956768L, key).get(this);
                args = ReflectionAccess.args(current);
                method = ReflectionAccess.method(1060581548962898976L, key);
                try {
                    result = method.invoke(panelMap, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            boolean known = (Boolean) result;
            if (known) {
                return;
            }
            // decryptString receives the low 32 bits of key as its salt, so the slot it reads
            // depends on the key passed in.
            throw new IllegalStateException(decryptString(-1628151540 + -(char) -22077, 1628151540 + (char) -28146, (int) key));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Does the main wiring in sequence: stores two values derived from a field of this, registers
     * a factory that builds license text views, attaches two listeners to the node for the first
     * context, stores the loaded list and a chosen selection, attaches selection state to a view,
     * registers a panel builder callback and finally registers this through a static method.
     */
    private void reloadPlugins(long key) {
        try {
            // All inner keys are derived up front by XORing with constants; putKey and
            // stateStoreKey use the same constant and are therefore equal, as are listenerKey and
            // builderKey.
            long firstTitleKey = key ^ 0x4c63d325ca7fL;
            long putKey = key ^ 0x2b7a9e01ab5bL;
            long secondTitleKey = key ^ 0x188609fc4520L;
            long factoryKey = key ^ 0x1fe29080ac82L;
            int factoryHigh = (int) (factoryKey >>> 32);
            int factoryLow = (int) (factoryKey << 32 >>> 32);
            long firstContextKey = key ^ 0x320102220718L;
            long pairListenerKey = key ^ 0xaaec0615d2cL;
            long listenerKey = key ^ 0x3b29c41be57cL;
            int listenerHigh = (int) (listenerKey >>> 32);
            int listenerLow = (int) (listenerKey << 32 >>> 32);
            long preferredKey = key ^ 0x757eae5bde90L;
            long matchKey = key ^ 0x1f439baf8337L;
            int matchHigh = (int) (matchKey >>> 32);
            int matchLow = (int) (matchKey << 32 >>> 32);
            long stateKey = key ^ 0xed1e58b7593L;
            long viewKey = key ^ 0x47104fc4046aL;
            long stateStoreKey = key ^ 0x2b7a9e01ab5bL;
            long builderKey = key ^ 0x3b29c41be57cL;
            int builderHigh = (int) (builderKey >>> 32);
            int builderLow = (int) (builderKey << 32 >>> 32);
            long registerKey = key ^ 0x5ca1411d566L;
            // Read once; it selects branches in the listener wiring, the selection choice and the
            // state attachment below.
            int mode = ViewOption.mode();
            Object[] args;
            Method method;

            // First stored pair: a static property field, and a value produced in two steps, a
            // method on a field of this followed by a static conversion of its result.
            Object firstProperty = ReflectionAccess.field(-3321821699113699859L, key).get(null);
            Object sessionValue = ReflectionAccess.field(-3410091929761240191L, key).get(this);
            args = ReflectionAccess.args(firstTitleKey);
            method = ReflectionAccess.method(-3326811586914819079L, key);
            Object firstSource;
            try {
                firstSource = method.invoke(sessionValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(firstSource);
            method = ReflectionAccess.method(-3320357865921321283L, key);
            Object firstValue;
            try {
                firstValue = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The same store method and putKey are used for every store in this method: both pairs
            // here, the default flag, the loaded list and the chosen selection.
            args = ReflectionAccess.args(firstProperty, firstValue, putKey);
            method = ReflectionAccess.method(-3338555008988375771L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The second pair repeats the first pattern with a different property field and source
            // method; the static conversion method is the same.
            Object secondProperty = ReflectionAccess.field(-3320478581483244451L, key).get(null);
            sessionValue = ReflectionAccess.field(-3410091929761240191L, key).get(this);
            args = ReflectionAccess.args(secondTitleKey);
            method = ReflectionAccess.method(-3335821945451266997L, key);
            Object secondSource;
            try {
                secondSource = method.invoke(sessionValue, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(secondSource);
            method = ReflectionAccess.method(-3320357865921321283L, key);
            Object secondValue;
            try {
                secondValue = method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(secondProperty, secondValue, putKey);
            method = ReflectionAccess.method(-3338555008988375771L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Registers the view factory with two static fields and the split factory key around
            // the Function; the second static field is the one later used as the property for the
            // chosen selection, and the first is passed again when the view is fetched.
            args = ReflectionAccess.args(ReflectionAccess.field(-3412879205443678334L, key).get(null),
                    ReflectionAccess.field(-3412657611016826468L, key).get(null), factoryHigh,
                    (Function<ActionContext, LicenseText>) context -> {
                try {
                    long lambdaKey = 58947184834657L;
                    long prepareKey = lambdaKey ^ 0x7c6c0a386d43L;
                    // Read on each factory call, not at registration, so the preparation step
                    // follows the value at call time.
                    int variant = ViewOption.variant();
                    Object panelSource = ReflectionAccess.field(4276485609123042229L, lambdaKey).get(this);
                    Object[] lambdaArgs = ReflectionAccess.args(context);
                    Method lambdaMethod = ReflectionAccess.method(4107890969103625925L, lambdaKey);
                    Object created;
                    try {
                        created = lambdaMethod.invoke(panelSource, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    LicenseText text = (LicenseText) created;
                    if (variant != 0) {
                        return text;
                    }
                    if (text instanceof CheckableNode) {
                        CheckableNode textNode = (CheckableNode) text;
                        lambdaArgs = ReflectionAccess.args(prepareKey);
                        lambdaMethod = ReflectionAccess.method(4276445174977778862L, lambdaKey);
                        try {
                            lambdaMethod.invoke(textNode, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    return text;
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, factoryLow);
            method = ReflectionAccess.method(-3384232923743788715L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The first context is read from a field of this; it decides whether listeners are
            // attached and serves as a fallback selection later.
            Object selectionSource = ReflectionAccess.field(-3410155673113693584L, key).get(this);
            args = ReflectionAccess.args(firstContextKey);
            method = ReflectionAccess.method(-3349655334713610850L, key);
            ActionContext firstContext;
            try {
                firstContext = (ActionContext) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // With mode nonzero and no first context, listener wiring is skipped and the default
            // flag is stored. Otherwise the node is the first context looked up in a field's
            // object when mode is nonzero, or the first context itself when mode is zero; both
            // listeners are attached, and the flag is stored only when key is positive and mode is
            // zero.
            boolean storeDefault;
            if (mode != 0 && firstContext == null) {
                storeDefault = true;
            } else {
                Object selected = firstContext;
                if (mode != 0) {
                    Object panelMap = ReflectionAccess.field(-3412779978202498993L, key).get(this);
                    args = ReflectionAccess.args(firstContext);
                    method = ReflectionAccess.method(-3244748271008021185L, key);
                    try {
                        selected = method.invoke(panelMap, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The object must be a CheckableNode; otherwise the cast throws ClassCastException
                // before any listener is attached.
                CheckableNode selectedNode = (CheckableNode) selected;
                args = ReflectionAccess.args(ReflectionAccess.field(-3317750903335631612L, key).get(null),
                        ReflectionAccess.field(-3323275618655422264L, key).get(null), pairListenerKey,
                        (Consumer<Pair>) pair -> {
                    try {
                        long lambdaKey = 63627604800910L;
                        long flagKey = lambdaKey ^ 0x1f0e26bc3dd3L;
                        long valueKey = lambdaKey ^ 0x4035e1c8bf50L;
                        long updateKey = lambdaKey ^ 0x5889a8bf4d4eL;
                        // Read each time the listener runs, not when it is attached.
                        int variant = ViewOption.variant();
                        PluginEntry entry = (PluginEntry) pair.first;
                        ProductState productState = (ProductState) pair.second;
                        ViewOption option = (ViewOption) ReflectionAccess.field(4029379439577916677L, lambdaKey).get(null);
                        Object value = entry;
                        boolean checkValue = true;
                        if (variant == 0) {
                            Object[] lambdaArgs = ReflectionAccess.args(flagKey);
                            Method lambdaMethod = ReflectionAccess.method(4035109700553373967L, lambdaKey);
                            boolean flagged;
                            try {
                                flagged = (Boolean) lambdaMethod.invoke(entry, lambdaArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                            if (flagged) {
                                checkValue = false;
                            } else {
                                lambdaArgs = ReflectionAccess.args(valueKey);
                                lambdaMethod = ReflectionAccess.method(4026780331249374924L, lambdaKey);
                                try {
                                    value = lambdaMethod.invoke(entry, lambdaArgs);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                        }
                        boolean enabled;
                        if (checkValue && value != null) {
                            enabled = true;
                        } else {
                            enabled = productState != null;
                        }
                        // The computed flag is applied through a method on this together with a
                        // ViewOption read from a static field.
                        Object[] updateArgs = ReflectionAccess.args(option, Boolean.valueOf(enabled), updateKey);
                        Method updateMethod = ReflectionAccess.method(4016755787184173872L, lambdaKey);
                        try {
                            updateMethod.invoke(this, updateArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                method = ReflectionAccess.method(-3385972852837215949L, key);
                try {
                    method.invoke(selectedNode, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Event listener: each LicenseEvent is forwarded to a method on this together with
                // a static field; the listener key is passed split on either side of the Consumer.
                args = ReflectionAccess.args(ReflectionAccess.field(-3315163659056279952L, key).get(null),
                        listenerHigh, (Consumer<LicenseEvent>) event -> {
                    try {
                        long lambdaKey = 96331961604883L;
                        Object[] lambdaArgs = ReflectionAccess.args(ReflectionAccess.field(1834708355089057528L,
                                lambdaKey).get(null), event, lambdaKey ^ 0x36cad42d63d3L);
                        Method lambdaMethod = ReflectionAccess.method(1811305047901429165L, lambdaKey);
                        try {
                            lambdaMethod.invoke(this, lambdaArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }, listenerLow);
                // Both listeners go to the same node, the pair listener first.
                method = ReflectionAccess.method(-3315636898963301280L, key);
                try {
                    method.invoke(selectedNode, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // With mode nonzero this is always false; with mode zero it follows the sign of
                // the key.
                storeDefault = key > 0L && mode == 0;
            }
            // Stores Boolean true under a static property through the shared store method.
            if (storeDefault) {
                args = ReflectionAccess.args(ReflectionAccess.field(-3315132340854652144L, key).get(null),
                        Boolean.valueOf(true), putKey);
                method = ReflectionAccess.method(-3338555008988375771L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Loaded list: a no-argument method on a field of this yields a value that a static
            // method turns into a List, which is stored and then used by the selection logic
            // below.
            Object panelSource = ReflectionAccess.field(-3412779978202498993L, key).get(this);
            args = ReflectionAccess.noArgs();
            method = ReflectionAccess.method(-3299078993085050444L, key);
            Object panelKeys;
            try {
                panelKeys = method.invoke(panelSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(panelKeys);
            method = ReflectionAccess.method(-3412700322804188633L, key);
            List loaded;
            try {
                loaded = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(ReflectionAccess.field(-3413085021286292249L, key).get(null), loaded, putKey);
            method = ReflectionAccess.method(-3338555008988375771L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The preferred context is read from the same field as the first context, through a
            // different method.
            selectionSource = ReflectionAccess.field(-3410155673113693584L, key).get(this);
            args = ReflectionAccess.args(preferredKey);
            method = ReflectionAccess.method(-3349059457533444131L, key);
            ActionContext preferred;
            try {
                preferred = (ActionContext) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // Chooses which context to store as the selection. With a negative key every route
            // leaves the block without storing. With a positive key and nonzero mode, a non-null
            // preferred context goes to the membership test; otherwise the first context is stored
            // if present; otherwise the first element of the loaded list is stored, or null when
            // the list is empty.
            storeSelection: {
                resolveSelection: {
                    checkSelection: {
                        ActionContext candidate = preferred;
                        if (key > 0L && mode != 0) {
                            if (candidate != null) {
                                break checkSelection;
                            }
                            candidate = firstContext;
                        }
                        boolean useFirstLoaded = false;
                        if (mode != 0) {
                            if (candidate == null) {
                                useFirstLoaded = true;
                            } else {
                                candidate = firstContext;
                            }
                        }
                        if (!useFirstLoaded) {
                            preferred = candidate;
                            if (key < 0L) {
                                break storeSelection;
                            }
                            if (mode != 0) {
                                break resolveSelection;
                            }
                        }
                        if (key > 0L) {
                            Object first = loaded;
                            if (mode != 0) {
                                args = ReflectionAccess.noArgs();
                                method = ReflectionAccess.method(-3312401135742568491L, key);
                                boolean empty;
                                try {
                                    empty = (Boolean) method.invoke(loaded, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                                // An empty list ends the choice with a null selection, which is
                                // still stored below.
                                if (empty) {
                                    break resolveSelection;
                                }
                                // Reached only after the emptiness check returns false, so index 0
                                // exists.
                                args = ReflectionAccess.args(0);
                                method = ReflectionAccess.method(-3333028195568675866L, key);
                                try {
                                    first = method.invoke(loaded, args);
                                } catch (InvocationTargetException e) {
                                    throw e.getTargetException();
                                }
                            }
                            preferred = (ActionContext) first;
                        }
                        if (key < 0L) {
                            break storeSelection;
                        }
                        if (mode != 0) {
                            break resolveSelection;
                        }
                    }
                    // Membership test: a method on the loaded list reports whether the candidate
                    // is known; a known candidate is stored as is. Otherwise, with nonzero mode, a
                    // static check on the candidate decides: true replaces it with a static field
                    // value, false keeps it.
                    args = ReflectionAccess.args(preferred);
                    method = ReflectionAccess.method(-3345655937418870257L, key);
                    boolean known;
                    try {
                        known = (Boolean) method.invoke(loaded, args);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (mode != 0) {
                        if (known) {
                            break resolveSelection;
                        }
                        // The split match key is passed on either side of the candidate.
                        args = ReflectionAccess.args(matchHigh, preferred, matchLow);
                        method = ReflectionAccess.method(-3413135076824681691L, key);
                        try {
                            known = (Boolean) method.invoke(null, args);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    if (!known) {
                        break resolveSelection;
                    }
                    preferred = (ActionContext) ReflectionAccess.field(-3348852035609308394L, key).get(null);
                }
                // The selection is stored through the shared store method under the same static
                // property field passed when the view factory was registered.
                args = ReflectionAccess.args(ReflectionAccess.field(-3412657611016826468L, key).get(null),
                        preferred, putKey);
                method = ReflectionAccess.method(-3338555008988375771L, key);
                try {
                    method.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }

            // Selection state is read after the selection block, from the same field as the first
            // and preferred contexts.
            selectionSource = ReflectionAccess.field(-3410155673113693584L, key).get(this);
            args = ReflectionAccess.args(stateKey);
            method = ReflectionAccess.method(-3412943523599071985L, key);
            SelectionState state;
            try {
                state = (SelectionState) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The view is fetched through a method on this with the first static field passed at
            // factory registration.
            args = ReflectionAccess.args(viewKey, ReflectionAccess.field(-3412879205443678334L, key).get(null));
            method = ReflectionAccess.method(-3326899968164515550L, key);
            Object viewValue;
            try {
                viewValue = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            LicenseText view = (LicenseText) viewValue;
            // With a positive key and mode zero the method returns here, so the builder callback
            // and the final registration are skipped. With a positive key and nonzero mode, state
            // is attached only when the view is a CheckableNode.
            boolean attachState = mode != 0;
            if (key > 0L) {
                if (mode == 0) {
                    return;
                }
                attachState = view instanceof CheckableNode;
            }
            if (attachState) {
                CheckableNode viewNode = (CheckableNode) view;
                args = ReflectionAccess.args(ReflectionAccess.field(-3382928264356143971L, key).get(null), state,
                        stateStoreKey);
                method = ReflectionAccess.method(-3318096425521724286L, key);
                try {
                    method.invoke(viewNode, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Registers a builder callback with a static field and the split builder key. When
            // invoked, it configures the builder with a static field and a Supplier that reads a
            // PanelKind from a static field on each call, then passes the builder to every
            // LicenseText in a collection obtained from a field of this.
            args = ReflectionAccess.args(ReflectionAccess.field(-3315005461029057433L, key).get(null), builderHigh,
                    (Consumer<PanelBuilder>) builder -> {
                try {
                    long lambdaKey = 38432506534828L;
                    Object[] lambdaArgs = ReflectionAccess.args(lambdaKey ^ 0x193ee62d548dL,
                            ReflectionAccess.field(6425083372198289685L, lambdaKey).get(null),
                            (Supplier<PanelKind>) () -> {
                        try {
                            return (PanelKind) ReflectionAccess.field(4516793562534798981L,
                                    52940143672361L).get(null);
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                    Method lambdaMethod = ReflectionAccess.method(6470107472439604014L, lambdaKey);
                    try {
                        lambdaMethod.invoke(builder, lambdaArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object textSource = ReflectionAccess.field(6382786392316719224L, lambdaKey).get(this);
                    Object[] valuesArgs = ReflectionAccess.noArgs();
                    Method valuesMethod = ReflectionAccess.method(6553814538828228326L, lambdaKey);
                    Collection texts;
                    try {
                        texts = (Collection) valuesMethod.invoke(textSource, valuesArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // Each text receives a static field and the builder; an empty collection
                    // leaves the builder with only the configuration above.
                    texts.forEach((Consumer<LicenseText>) text -> {
                        try {
                            long textKey = 634959364425L;
                            Object[] textArgs = ReflectionAccess.args(ReflectionAccess.field(228828875492417205L,
                                    textKey).get(null), builder, textKey ^ 0x61c40af07989L);
                            Method textMethod = ReflectionAccess.method(225613597487208016L, textKey);
                            try {
                                textMethod.invoke(text, textArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    });
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }, builderLow);
            method = ReflectionAccess.method(-3327099770452350601L, key);
            try {
                method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }

            // The final registration passes this and the value of the same field read for the
            // first two stored pairs to a static method.
            args = ReflectionAccess.args(this, ReflectionAccess.field(-3410091929761240191L, key).get(this),
                    registerKey);
            method = ReflectionAccess.method(-3410319520612251525L, key);
            try {
                method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns true when any plugin descriptor in a list from a static method matches the context's
     * product code; an empty list gives false. A null context first triggers a static call with
     * index 4.
     */
    private static boolean hasPluginMatching(@NotNull int keyHigh, @NotNull ActionContext context, int keyLow) {
        try {
            long key = (long) keyHigh << 32 | (long) keyLow << 32 >>> 32;
            long pluginsKey = key ^ 0x6aba75bc46ceL;
            int pluginsHigh = (int) (pluginsKey >>> 32);
            int pluginsLow = (int) (pluginsKey << 32 >>> 32);
            if (context == null) {
                Object[] args = ReflectionAccess.args(4);
                Method method = ReflectionAccess.method(6023148853734573870L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object[] args = ReflectionAccess.args(pluginsHigh, pluginsLow);
            Method method = ReflectionAccess.method(5958467786909651724L, key);
            List plugins;
            try {
                plugins = (List) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Each element is cast to IdeaPluginDescriptor before matching, and the same context
            // is compared against every descriptor.
            return ContainerUtil.exists(plugins, plugin -> matchesProductCode(context, (IdeaPluginDescriptor) plugin));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void openProductPage(long key) {
        try {
            long providerKey = key ^ 0x17333f74fb6eL;
            int providerHigh = (int) (providerKey >>> 32);
            int providerLow = (int) (providerKey << 32 >>> 32);
            long contextKey = key ^ 0x68112f572a25L;
            long currentKey = key ^ 0x50eff1711e68L;
            long urlKey = key ^ 0x4752c0b796c3L;
            int urlHigh = (int) (urlKey >>> 32);
            int urlLow = (int) (urlKey << 32 >>> 32);
            int mode = ViewOption.mode();
            Object providerSource = ReflectionAccess.field(-77052779028009984L, key).get(this);
            Object[] args = ReflectionAccess.args(providerHigh, providerLow);
            Method method = ReflectionAccess.method(-265582517171466971L, key);
            UrlProvider provider;
            try {
                provider = (UrlProvider) method.invoke(providerSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(contextKey, ReflectionAccess.field(-77437527050666029L, key).get(null));
            method = ReflectionAccess.method(-28335400697684115L, key);
            Object contextValue;
            try {
                contextValue = method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext context = (ActionContext) contextValue;
            boolean current;
            // Example: if the check returns true and mode is nonzero, the provider receives false;
            // with mode zero it receives true unchanged.
            args = ReflectionAccess.args(currentKey, context);
            method = ReflectionAccess.method(-77114400213026474L, key);
            try {
                current = (Boolean) method.invoke(this, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (mode != 0) {
                current = !current;
            }
            args = ReflectionAccess.args(urlHigh, urlLow, context, current);
            method = ReflectionAccess.method(-265004727854584738L, key);
            String url;
            try {
                url = (String) method.invoke(provider, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            BrowserUtil.browse(url);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns whether the given context equals the context currently held by a field of this, by
     * calling equals on the given context. With variant zero a null context first triggers a
     * static call with index 5.
     */
    private boolean isCurrent(@NotNull long key, @NotNull ActionContext context) {
        try {
            long currentKey = key ^ 0x4def93c0373fL;
            int variant = ViewOption.variant();
            if (variant == 0 && context == null) {
                Object[] args = ReflectionAccess.args(5);
                Method method = ReflectionAccess.method(-2267873207045639106L, key);
                try {
                    method.invoke(null, args);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Object selectionSource = ReflectionAccess.field(-2266490847121620393L, key).get(this);
            Object[] args = ReflectionAccess.args(currentKey);
            Method method = ReflectionAccess.method(-2187379603649782343L, key);
            ActionContext current;
            try {
                current = (ActionContext) method.invoke(selectionSource, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return context.equals(current);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Compares the descriptor's product code with a code read from the context through a static
     * Boolean method; it uses a fixed key rather than one passed in, which lets the lambda in
     * hasPluginMatching call it with just the context and the descriptor.
     */
    private static boolean matchesProductCode(ActionContext context, IdeaPluginDescriptor descriptor) {
        try {
            long key = 69831897096752L;
            long codeKey = key ^ 0x20e51e56d826L;
            int codeHigh = (int) (codeKey >>> 32);
            int codeLow = (int) (codeKey << 32 >>> 32);
            String productCode = descriptor.getProductCode();
            Object[] args = ReflectionAccess.args(codeHigh, codeLow);
            Method method = ReflectionAccess.method(-6682093792636472913L, key);
            Object contextCode;
            try {
                contextCode = method.invoke(context, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            args = ReflectionAccess.args(productCode, contextCode);
            method = ReflectionAccess.method(-6664037381431600169L, key);
            try {
                return (Boolean) method.invoke(null, args);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds and throws an IllegalArgumentException from a table format string and three values.
     * With variant zero, values[0] depends on index (1 to 5 have their own entries, any other
     * index, including 0, uses the default) and values[2] too (4 and 5 have their own, others the
     * default); values[1] is fixed. With another variant, values[0] and values[2] stay null.
     */
    private static void throwArgumentError(int index) {
        long key = 134373628857607L;
        int variant = ViewOption.variant();
        String format = decryptString(-1281995670 - 22255, 1281995670 + (char) -23639, (int) key);
        Object[] values = new Object[3];
        if (variant == 0) {
            switch (index) {
                case 1:
                    values[0] = decryptString(-1281995670 - 22257, -1281995670 + -(char) -13791, (int) key);
                    break;
                case 2:
                    values[0] = decryptString(-1281995670 - 22252, -1281995670 - 30909, (int) key);
                    break;
                case 3:
                    values[0] = decryptString(-1281995670 - 22251, -1281995670 + -(char) -18873, (int) key);
                    break;
                case 4:
                    values[0] = decryptString(-1281995670 - 22254, 1281995670 + (char) -31529, (int) key);
                    break;
                case 5:
                    values[0] = decryptString(-1281995670 - 22253, -1281995670 - 29150, (int) key);
                    break;
                default:
                    values[0] = decryptString(-1281995670 - 22258, 1281995670 + (char) -31827, (int) key);
                    break;
            }
        }
        values[1] = decryptString(-1281995670 - 22264, -1281995670 + -(char) -30003, (int) key);
        if (variant == 0) {
            switch (index) {
                case 4:
                    values[2] = decryptString(-1281995670 - 22266, -1281995670 + -(char) -14935, (int) key);
                    break;
                case 5:
                    values[2] = decryptString(-1281995670 - 22265, 1281995670 + 26828, (int) key);
                    break;
                default:
                    values[2] = decryptString(-1281995670 - 22263, 1281995670 + 31972, (int) key);
                    break;
            }
        }
        // String.format applies the decoded format to the three values before the exception is
        // thrown.
        String message = String.format(format, values);
        throw new IllegalArgumentException(message);
    }

    // Decodes an entry of the string table and caches the result.
    private static String decryptString(int slotKey, int cipherKey, int salt) {
        // The slot comes from the low 16 bits of slotKey XOR salt XOR a constant, so callers must
        // supply values that land in 0 to 11; throwArgumentError and updateSelection pass the low
        // 32 bits of a long key as salt.
        int index = (slotKey ^ salt ^ 0xffffb87d) & 0xffff;
        // Decoding happens once per slot; later calls return the cached string.
        if (DECODED_STRINGS[index] == null) {
            char[] chars = ENCODED_STRINGS[index].toCharArray();
            // The low byte of the first character selects a shift from a fixed 256-entry mapping;
            // that first character is then decoded in the loop below like every other.
            int shift = switch (chars[0] & 0xff) {
                case 0 -> 101;
                case 1 -> 159;
                case 2 -> 170;
                case 3 -> 66;
                case 4 -> 50;
                case 5 -> 16;
                case 6 -> 118;
                case 7 -> 92;
                case 8 -> 44;
                case 9 -> 134;
                case 10 -> 13;
                case 11 -> 15;
                case 12 -> 29;
                case 13 -> 116;
                case 14 -> 215;
                case 15 -> 115;
                case 16 -> 72;
                case 17 -> 214;
                case 18 -> 236;
                case 19 -> 2;
                case 20 -> 52;
                case 21 -> 155;
                case 22 -> 138;
                case 23 -> 239;
                case 24 -> 19;
                case 25 -> 131;
                case 26 -> 251;
                case 27 -> 136;
                case 28 -> 38;
                case 29 -> 37;
                case 30 -> 249;
                case 31 -> 49;
                case 32 -> 5;
                case 33 -> 163;
                case 34 -> 230;
                case 35 -> 102;
                case 36 -> 181;
                case 37 -> 128;
                case 38 -> 232;
                case 39 -> 87;
                case 40 -> 98;
                case 41 -> 185;
                case 42 -> 235;
                case 43 -> 143;
                case 44 -> 201;
                case 45 -> 3;
                case 46 -> 210;
                case 47 -> 20;
                case 48 -> 58;
                case 49 -> 194;
                case 50 -> 42;
                case 51 -> 171;
                case 52 -> 237;
                case 53 -> 196;
                case 54 -> 103;
                case 55 -> 0;
                case 56 -> 186;
                case 57 -> 10;
                case 58 -> 97;
                case 59 -> 169;
                case 60 -> 142;
                case 61 -> 206;
                case 62 -> 33;
                case 63 -> 173;
                case 64 -> 184;
                case 65 -> 195;
                case 66 -> 32;
                case 67 -> 17;
                case 68 -> 40;
                case 69 -> 31;
                case 70 -> 139;
                case 71 -> 191;
                case 72 -> 55;
                case 73 -> 114;
                case 74 -> 48;
                case 75 -> 180;
                case 76 -> 105;
                case 77 -> 28;
                case 78 -> 25;
                case 79 -> 254;
                case 80 -> 71;
                case 81 -> 216;
                case 82 -> 151;
                case 83 -> 245;
                case 84 -> 53;
                case 85 -> 198;
                case 86 -> 63;
                case 87 -> 35;
                case 88 -> 126;
                case 89 -> 9;
                case 90 -> 183;
                case 91 -> 64;
                case 92 -> 88;
                case 93 -> 197;
                case 94 -> 233;
                case 95 -> 253;
                case 96 -> 93;
                case 97 -> 174;
                case 98 -> 148;
                case 99 -> 112;
                case 100 -> 86;
                case 101 -> 212;
                case 102 -> 59;
                case 103 -> 69;
                case 104 -> 100;
                case 105 -> 246;
                case 106 -> 110;
                case 107 -> 135;
                case 108 -> 54;
                case 109 -> 127;
                case 110 -> 125;
                case 111 -> 141;
                case 112 -> 221;
                case 113 -> 182;
                case 114 -> 130;
                case 115 -> 160;
                case 116 -> 94;
                case 117 -> 4;
                case 118 -> 111;
                case 119 -> 104;
                case 120 -> 178;
                case 121 -> 227;
                case 122 -> 133;
                case 123 -> 14;
                case 124 -> 164;
                case 125 -> 78;
                case 126 -> 144;
                case 127 -> 120;
                case 128 -> 108;
                case 129 -> 188;
                case 130 -> 242;
                case 131 -> 62;
                case 132 -> 205;
                case 133 -> 223;
                case 134 -> 109;
                case 135 -> 67;
                case 136 -> 234;
                case 137 -> 200;
                case 138 -> 240;
                case 139 -> 158;
                case 140 -> 176;
                case 141 -> 168;
                case 142 -> 255;
                case 143 -> 193;
                case 144 -> 154;
                case 145 -> 226;
                case 146 -> 119;
                case 147 -> 34;
                case 148 -> 189;
                case 149 -> 51;
                case 150 -> 106;
                case 151 -> 11;
                case 152 -> 219;
                case 153 -> 18;
                case 154 -> 156;
                case 155 -> 179;
                case 156 -> 12;
                case 157 -> 220;
                case 158 -> 39;
                case 159 -> 244;
                case 160 -> 124;
                case 161 -> 147;
                case 162 -> 157;
                case 163 -> 77;
                case 164 -> 121;
                case 165 -> 84;
                case 166 -> 36;
                case 167 -> 149;
                case 168 -> 79;
                case 169 -> 45;
                case 170 -> 231;
                case 171 -> 213;
                case 172 -> 250;
                case 173 -> 82;
                case 174 -> 46;
                case 175 -> 202;
                case 176 -> 172;
                case 177 -> 80;
                case 178 -> 27;
                case 179 -> 209;
                case 180 -> 211;
                case 181 -> 107;
                case 182 -> 24;
                case 183 -> 217;
                case 184 -> 218;
                case 185 -> 165;
                case 186 -> 81;
                case 187 -> 208;
                case 188 -> 65;
                case 189 -> 192;
                case 190 -> 30;
                case 191 -> 123;
                case 192 -> 70;
                case 193 -> 122;
                case 194 -> 7;
                case 195 -> 225;
                case 196 -> 75;
                case 197 -> 153;
                case 198 -> 207;
                case 199 -> 22;
                case 200 -> 252;
                case 201 -> 61;
                case 202 -> 99;
                case 203 -> 1;
                case 204 -> 90;
                case 205 -> 222;
                case 206 -> 162;
                case 207 -> 199;
                case 208 -> 204;
                case 209 -> 228;
                case 210 -> 166;
                case 211 -> 243;
                case 212 -> 145;
                case 213 -> 91;
                case 214 -> 229;
                case 215 -> 56;
                case 216 -> 152;
                case 217 -> 6;
                case 218 -> 132;
                case 219 -> 57;
                case 220 -> 241;
                case 221 -> 76;
                case 222 -> 113;
                case 223 -> 140;
                case 224 -> 21;
                case 225 -> 190;
                case 226 -> 137;
                case 227 -> 129;
                case 228 -> 175;
                case 229 -> 47;
                case 230 -> 43;
                case 231 -> 26;
                case 232 -> 117;
                case 233 -> 224;
                case 234 -> 177;
                case 235 -> 95;
                case 236 -> 41;
                case 237 -> 238;
                case 238 -> 73;
                case 239 -> 161;
                case 240 -> 150;
                case 241 -> 8;
                case 242 -> 68;
                case 243 -> 60;
                case 244 -> 187;
                case 245 -> 203;
                case 246 -> 247;
                case 247 -> 248;
                case 248 -> 146;
                case 249 -> 23;
                case 250 -> 96;
                case 251 -> 74;
                case 252 -> 167;
                case 253 -> 89;
                case 254 -> 85;
                default -> 83;
            };
            // Two starting keys come from cipherKey XOR salt: its low byte and its second byte,
            // each minus the shift and wrapped into 0 to 255. For example, mixed 0x1234 with shift
            // 0x40 gives evenKey 0x34 - 0x40 = -12, wrapped to 244, and oddKey 0x12 - 0x40 = -46,
            // wrapped to 210.
            int mixed = cipherKey ^ salt;
            int evenKey = (mixed & 0xff) - shift;
            if (evenKey < 0) {
                evenKey += 256;
            }
            int oddKey = ((mixed & 0xffff) >>> 8) - shift;
            if (oddKey < 0) {
                oddKey += 256;
            }
            // Even and odd positions use separate keys. After each character is decoded, its key
            // is rotated right by 3 within a byte and XORed with the decoded character, so each
            // output depends on the earlier characters of the same parity. For example, key 0x01
            // rotates to 0x20.
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            // The decoded string is interned before caching, so equal strings share one instance.
            DECODED_STRINGS[index] = new String(chars).intern();
        }
        return DECODED_STRINGS[index];
    }

    /**
     * The compiler infers the type parameter T as an unchecked exception type at call sites, so
     * checked exceptions pass through without a throws clause. It never returns; the
     * RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler treats
     * that path as ending.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original Throwable is thrown unchanged.
        throw (T) thrown;
    }
}
