/*
 * Builds an entry binder from a list of LicenseText items, a product context and an action
 * context, then keeps the grouped entries and one root entry for later refreshes. Almost every
 * call goes through ReflectionAccess, which resolves a Field or Method from a numeric id and a
 * long seed. Each call site unwraps InvocationTargetException and rethrows the cause through
 * sneakyThrow, so the caller gets the exception the target raised. In order, the constructor makes
 * reflective calls whose arguments match checkItems, groupByType, findOfType and wire, then
 * registers callbacks on this instance and on each item. Many branches depend on
 * DebugSettings.primaryFlag() or secondaryFlag() and on the sign of the seed, and message text
 * comes from decryptString, which decodes and caches entries of the table filled by the static
 * initializer.
 */
package com.intellij.ide.about;

import com.intellij.ide.licensing.ActionContext;
import com.intellij.ide.remote.ProjectHandle;
import com.intellij.ide.consent.dialog.CardId;
import com.intellij.ide.core.events.UpdateEvent;
import com.intellij.ide.diagnostics.AboutPanel;
import com.intellij.ide.core.model.ExtensionsRegistry;
import com.intellij.ide.core.model.PanelState;
import com.intellij.ide.diagnostics.ProductContext;
import com.intellij.util.containers.ContainerUtil;
import java.awt.event.ActionEvent;
import com.jetbrains.codeWithMe.model.ReflectionAccess;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Supplier;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the grouped entries and the root entry, both set once during construction; the rest of its
 * work runs through calls resolved by ReflectionAccess with seeds derived from the constructor's
 * two int halves.
 */
public class EntryBinder extends ReflectiveProxyBase implements Refresher {

    /**
     * Set once in the constructor from the Map returned by the grouping call, stored as is without
     * copying; groupByType builds a LinkedHashMap, so iteration follows insertion order.
     */
    private final Map<AboutPanel, LicenseText> panels;
    /**
     * Filled in the constructor from the Optional found for LicenseRoot, using a supplier that
     * builds an IllegalStateException for the case where no item matches.
     */
    private final LicenseRoot root;

    private boolean initialized;

    /**
     * Encoded chunks unpacked by the static initializer; decryptString reads one slot per call and
     * never writes here.
     */
    private static final String[] encodedStrings;
    /**
     * Lazy cache parallel to encodedStrings: a slot stays null until decryptString first decodes
     * it, and after that the interned result is returned directly.
     */
    private static final String[] decodedStrings;

    // Start values for decryptString, picked by the first character of an encoded string
    private static final int[] KEY_TABLE = {
            195, 227, 149, 180, 237, 138, 200, 208, 196, 43, 20, 146, 118, 1, 66, 144,
            243, 109, 230, 212, 16, 34, 53, 89, 103, 105, 69, 166, 152, 99, 15, 219,
            231, 70, 183, 83, 102, 40, 88, 106, 218, 115, 49, 249, 126, 6, 130, 188,
            4, 147, 101, 170, 96, 18, 111, 232, 13, 38, 28, 60, 160, 224, 184, 171,
            90, 168, 48, 143, 252, 57, 225, 207, 93, 136, 98, 64, 248, 192, 204, 156,
            216, 5, 27, 71, 94, 33, 164, 165, 145, 100, 193, 197, 114, 125, 226, 167,
            198, 140, 104, 23, 41, 75, 11, 45, 116, 56, 177, 240, 44, 150, 80, 74,
            58, 135, 153, 210, 55, 112, 247, 108, 51, 132, 134, 81, 8, 220, 39, 234,
            131, 25, 235, 251, 246, 238, 85, 17, 79, 129, 68, 26, 178, 190, 186, 217,
            223, 122, 215, 14, 163, 133, 82, 222, 67, 12, 77, 148, 76, 199, 37, 221,
            29, 110, 22, 50, 32, 176, 254, 84, 35, 209, 233, 139, 158, 161, 3, 95,
            72, 173, 52, 236, 214, 124, 175, 244, 179, 7, 203, 182, 157, 97, 202, 151,
            120, 121, 127, 169, 162, 229, 86, 91, 61, 73, 78, 242, 255, 213, 107, 46,
            30, 211, 155, 31, 21, 92, 2, 42, 119, 185, 36, 24, 228, 9, 189, 194,
            47, 241, 62, 154, 245, 239, 181, 253, 10, 191, 87, 206, 250, 187, 123, 128,
            142, 63, 54, 172, 141, 0, 59, 117, 19, 65, 174, 113, 137, 201, 205, 159
    };

    // Unpacks the length-prefixed chunks of both data segments into the encoded string table
    static {
        // Holds 22 entries, so the two segments together must yield at most 22 chunks or the store
        // into strings runs past the array.
        String[] strings = new String[22];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Only the first chunk's length is given up front; each later length is the character that
        // follows the previous chunk.
        char chunkLength = '\u0012';
        // Starts at -1 because the loop increments before each read. With a first length of 18 the
        // first chunk covers indexes 0 to 17, the next length is read at 18, and the next chunk
        // starts at 19.
        int position = -1;
        int key = 9;
        boolean lastSegment = false;
        // Seven masks cycle by character index, so character 7 reuses masks[0]; each mask is
        // combined with the segment key before the XOR.
        int[] masks = {109, 84, 119, 71, 29, 13, 41};
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // XOR with key ^ mask is its own inverse, so the same operation both encodes and
                // restores a chunk.
                chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
                index++;
            } while (index < chars.length);
            // count grows by one per chunk across both segments, so the second segment's chunks
            // follow the first in the same array.
            strings[count++] = new String(chars).intern();
            // Moves past the chunk just read; if text remains, the character there is the next
            // chunk's length prefix and the loop goes on.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // Reaching here means the current segment is used up; after the second segment the
            // table is complete.
            if (lastSegment) {
                break;
            }
            // Switches to the second segment with its own first length, key 55 and position reset
            // to -1, then marks it as the last so the next exhaustion ends the loop.
            data = "";
            dataLength = "".length();
            chunkLength = '\n';
            position = -1;
            key = 55;
            lastSegment = true;
        }
        encodedStrings = strings;
        // Sized like encodedStrings so that each slot decryptString can read from the encoded
        // table also has a cache slot.
        decodedStrings = new String[22];
    }

    /**
     * Checks the four object arguments, then builds its state in a fixed order: item check,
     * grouping into panels, root lookup, wiring with context and product, an attach listener,
     * per-item update listeners and last a panel-state listener that passes each state to every
     * item. seedHigh and seedLow are the two 32-bit halves of one long seed that keys every
     * reflective lookup below.
     */
    public EntryBinder(@NotNull ProjectHandle animation, @NotNull int seedHigh, @NotNull ActionContext context,
                       @NotNull ProductContext product, @NotNull List items, int seedLow) throws IllegalAccessException {
        // The super call comes first: its key halves are worked out in place, as baseHigh/baseLow below.
        super((int) ((((long) seedHigh << 32 | (long) seedLow << 32 >>> 32) ^ 0x3f03adc391f0L) >>> 32), animation, context, product,
                (ExtensionsRegistry) ReflectionAccess.field(-8263894275946785413L,
                        (long) seedHigh << 32 | (long) seedLow << 32 >>> 32).get(null),
                (int) ((((long) seedHigh << 32 | (long) seedLow << 32 >>> 32) ^ 0x3f03adc391f0L) << 32 >>> 32));
        // Joins the halves. The low int is shifted up and back with >>> so its sign bits are
        // dropped: for seedHigh 1 and seedLow -1 the seed is 0x1FFFFFFFF, whereas a plain widening
        // of -1 would have set all 64 bits.
        long seed = (long) seedHigh << 32 | (long) seedLow << 32 >>> 32;
        long baseSeed = seed ^ 0x3f03adc391f0L;
        int baseHigh = (int) (baseSeed >>> 32);
        int baseLow = (int) (baseSeed << 32 >>> 32);
        // Each reflective target gets its own seed, the shared seed XORed with a distinct
        // constant, passed as one of its arguments.
        long checkSeed = seed ^ 0x49be3ee7518eL;
        long groupSeed = seed ^ 0x477e40d259b5L;
        long findSeed = seed ^ 0x14e98abdb90L;
        long wireSeed = seed ^ 0x3894dcc15242L;
        // listenerSeed and itemSeed use the same constant, so their halves are equal; each pair of
        // int halves surrounds a callback in a registration call.
        long listenerSeed = seed ^ 0x21025e7eb930L;
        int listenerHigh = (int) (listenerSeed >>> 32);
        int listenerLow = (int) (listenerSeed << 32 >>> 32);
        long itemSeed = seed ^ 0x21025e7eb930L;
        int itemHigh = (int) (itemSeed >>> 32);
        int itemLow = (int) (itemSeed << 32 >>> 32);
        // Read once into a local, so every branch in the constructor sees the same value.
        int flag = DebugSettings.primaryFlag();
        // failWith never returns normally, so later steps never see a null argument; with
        // DebugSettings.secondaryFlag() at 0 it throws IllegalArgumentException for indexes 0 to
        // 3.
        if (animation == null) {
            failWith(0);
        }

        if (context == null) {
            failWith(1);
        }

        if (product == null) {
            failWith(2);
        }

        if (items == null) {
            failWith(3);
        }

        // Every reflective call below unwraps InvocationTargetException and rethrows its cause.
        // The outer catch sends any Throwable through sneakyThrow, so checked and unchecked
        // failures both reach the caller as they were raised.
        try {
            ReflectionAccess.field(-8267325874025936791L, seed).setBoolean(this, false);
            // The (long, List) arguments match checkItems; anything the target throws ends
            // construction here, before panels or root are assigned.
            Object[] checkArgs = ReflectionAccess.args(checkSeed, items);
            Method checkMethod = ReflectionAccess.method(-8267672778059749684L, seed);
            try {
                checkMethod.invoke(this, checkArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The (long, List) arguments match groupByType; the returned Map is assigned to panels
            // without a copy.
            Object[] groupArgs = ReflectionAccess.args(groupSeed, items);
            Method groupMethod = ReflectionAccess.method(-8267721326137775314L, seed);
            Map grouped;
            try {
                grouped = (Map) groupMethod.invoke(this, groupArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.panels = grouped;
            // Looks up the first item assignable to LicenseRoot; the result is an Optional that
            // the next call unwraps.
            Object[] findArgs = ReflectionAccess.args(findSeed, items, LicenseRoot.class);
            Method findMethod = ReflectionAccess.method(-8267541384345918989L, seed);
            Object rootOptional;
            try {
                rootOptional = findMethod.invoke(this, findArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The supplier runs only when the Optional is empty; its message places the context's
            // string form between two decoded fragments.
            Object[] orElseArgs = ReflectionAccess.args((Supplier<IllegalStateException>) () -> {
                long key = 137537574218614L;
                String contextText = String.valueOf(context);
                return new IllegalStateException(decryptString(-163444290 + -(char) -18884, 163444290 + (char) -25005, (int) key)
                        + contextText + decryptString(-163444290 + -(char) -18882, -163444290 + -(char) -17774, (int) key));
            });
            // Invoked on the Optional with the supplier, the shape of
            // Optional.orElseThrow(Supplier); an empty Optional makes construction fail with the
            // supplied IllegalStateException.
            Method orElseMethod = ReflectionAccess.method(-8267576868307060978L, seed);
            Object foundRoot;
            try {
                foundRoot = orElseMethod.invoke(rootOptional, orElseArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            this.root = (LicenseRoot) foundRoot;
            // Wiring runs after panels and root are assigned; the factory lambda registered in
            // wire reads fields of this instance when it is called.
            Object[] wireArgs = ReflectionAccess.args(wireSeed, context, product);
            Method wireMethod = ReflectionAccess.method(-8267967499167058107L, seed);
            try {
                wireMethod.invoke(this, wireArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Registers a LicenseText callback between the two halves of listenerSeed; each
            // callback passes its text and a derived seed to a (LicenseText, long) method on this,
            // the shape of attach.
            Object[] listenerArgs = ReflectionAccess.args(ReflectionAccess.field(-8268040068589568877L, seed).get(null),
                    listenerHigh, (Consumer<LicenseText>) text -> {
                try {
                    long key = 124340953292990L;
                    // The seed here comes from the lambda's own constant, not from the
                    // constructor's seed, because the lambda may run long after construction.
                    Object[] attachArgs = ReflectionAccess.args(text, key ^ 0x2d6dee59c641L);
                    Method attachMethod = ReflectionAccess.method(2460788208432439107L, key);
                    try {
                        attachMethod.invoke(this, attachArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    // Consumer.accept cannot declare checked exceptions, so any failure leaves the
                    // callback through sneakyThrow unchanged.
                    throw sneakyThrow(thrown);
                }
            }, listenerLow);
            Method listenerMethod = ReflectionAccess.method(-8241624386147044037L, seed);
            try {
                listenerMethod.invoke(this, listenerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Walks items with an explicit Iterator so each element gets its own update callback;
            // hasNext and next are resolved again on every pass.
            Object[] iteratorArgs = ReflectionAccess.noArgs();
            Method iteratorMethod = ReflectionAccess.method(-8178208455577350283L, seed);
            Iterator iterator;
            try {
                iterator = (Iterator) iteratorMethod.invoke(items, iteratorArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Loops until hasNext reports false or a flag check below leaves the loop early.
            while (true) {
                Object[] hasNextArgs = ReflectionAccess.noArgs();
                Method hasNextMethod = ReflectionAccess.method(-8177722330937129778L, seed);
                boolean hasNext;
                try {
                    hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!hasNext) {
                    break;
                }
                Object[] nextArgs = ReflectionAccess.noArgs();
                Method nextMethod = ReflectionAccess.method(-8177790616296499449L, seed);
                Object next;
                try {
                    next = nextMethod.invoke(iterator, nextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Elements are cast to LicenseText, so a list holding another type fails here with
                // ClassCastException.
                LicenseText item = (LicenseText) next;
                try {
                    // Registers on the item an UpdateEvent callback that passes a static field
                    // value, the event and a derived seed to a method on this.
                    Object[] itemArgs = ReflectionAccess.args(ReflectionAccess.field(-8236461270663966148L, seed).get(null),
                            itemHigh, (Consumer<UpdateEvent>) event -> {
                        try {
                            long key = 38041780583920L;
                            Object[] eventArgs = ReflectionAccess.args(ReflectionAccess.field(9193329545809043483L, key).get(null),
                                    event, key ^ 0x43ce96a60530L);
                            Method eventMethod = ReflectionAccess.method(9205491076176165710L, key);
                            try {
                                eventMethod.invoke(this, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, itemLow);
                    Method itemMethod = ReflectionAccess.method(-8236969484486180820L, seed);
                    try {
                        itemMethod.invoke(item, itemArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // With DebugSettings.primaryFlag() at 0 the loop handles only the first item.
                    // If seedLow is also 0 or negative, the constructor returns right after it and
                    // the panel-state listener below is not registered.
                    if (seedLow <= 0 && flag == 0) {
                        return;
                    }
                    if (flag == 0) {
                        break;
                    }
                } catch (IllegalStateException e) {
                    // unwrap returns the same instance, so this rethrows the original
                    // IllegalStateException with its stack trace intact.
                    throw unwrap(e);
                }
            }
            // Uses the same registration method and listenerSeed halves as the attach listener,
            // but this callback takes a PanelState and passes it to every element of items in list
            // order.
            Object[] stateArgs = ReflectionAccess.args(ReflectionAccess.field(-8236338029182627797L, seed).get(null),
                    listenerHigh, (Consumer<PanelState>) state -> items.forEach((Consumer<LicenseText>) text -> {
                try {
                    long key = 20128278546931L;
                    Object[] applyArgs = ReflectionAccess.args(ReflectionAccess.field(-8388266034931411441L, key).get(null),
                            state, key ^ 0x7319a693f133L);
                    Method applyMethod = ReflectionAccess.method(-8386942193933574422L, key);
                    try {
                        applyMethod.invoke(text, applyArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }), listenerLow);
            Method stateMethod = ReflectionAccess.method(-8241624386147044037L, seed);
            try {
                stateMethod.invoke(this, stateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Throws IllegalStateException, with the context's text inside the message, when the item list
     * lacks required entries. With DebugSettings.primaryFlag() set and a positive seed, the list
     * fails if its no-argument boolean query returns true, if no element is a LicenseRoot, or if
     * no element is a BrowserStep.
     */
    private void checkItems(@NotNull long seed, @NotNull List items) {
        try {
            long contextSeed = seed ^ 0x1485eb4609a8L;
            int flag = DebugSettings.primaryFlag();
            Object resolved = items;
            // Only with the flag set is a null list rejected and the context resolved through a
            // reflective call taking contextSeed and a static field value.
            if (flag != 0) {
                if (resolved == null) {
                    // Index 4 goes to a static method resolved by id that takes one int, the
                    // parameter shape of failWith.
                    Object[] failArgs = ReflectionAccess.args(4);
                    Method failMethod = ReflectionAccess.method(-2536394691474926536L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] contextArgs = ReflectionAccess.args(contextSeed,
                        ReflectionAccess.field(-2584811682227480060L, seed).get(null));
                Method contextMethod = ReflectionAccess.method(-2587835243083219744L, seed);
                try {
                    resolved = contextMethod.invoke(this, contextArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            ActionContext context = (ActionContext) resolved;
            Object[] emptyArgs = ReflectionAccess.noArgs();
            Method emptyMethod = ReflectionAccess.method(-2322257471689410025L, seed);
            boolean found;
            try {
                found = (Boolean) emptyMethod.invoke(items, emptyArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (seed > 0L && flag != 0) {
                if (found) {
                    // The context text is built only on a failure path; each message wraps it
                    // between two fragments from decryptString.
                    String contextText = String.valueOf(context);
                    throw new IllegalStateException(decryptString(-420210420 - -(char) -29283,
                            420210420 - (char) -32490, (int) seed) + contextText
                            + decryptString(-420210420 - -(char) -29284, 420210420 - (char) -9685, (int) seed));
                }
                // ContainerUtil.exists stops at the first match; instanceof also accepts
                // subclasses of LicenseRoot, and the next check throws when nothing matched.
                found = ContainerUtil.exists(items, item -> isLicenseRoot((LicenseText) item));
            }
            if (flag != 0) {
                if (!found) {
                    String contextText = String.valueOf(context);
                    throw new IllegalStateException(decryptString(-420210420 - -(char) -29281, 420210420 - (char) -19726,
                            (int) seed) + contextText + decryptString(-420210420 - -(char) -29282, 420210420 - 29207, (int) seed));
                }
                // found is reused for the BrowserStep search, and the final check below throws
                // when this search finds nothing.
                found = ContainerUtil.exists(items, item -> isBrowserStep((LicenseText) item));
            }
            if (!found) {
                String contextText = String.valueOf(context);
                throw new IllegalStateException(decryptString(-420210420 - -(char) -29279, 420210420 - (char) -31430, (int) seed)
                        + contextText + decryptString(-420210420 - -(char) -29280, -420210420 - -(char) -22049, (int) seed));
            }
        } catch (IllegalStateException e) {
            throw unwrap(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Connects this instance to the context and the product. With a positive seed it installs a
     * factory that maps a notification and panel to an entry. It then registers the panel keys and
     * a second pair of static values, and, when the product's current context is this same context
     * object, attaches two action callbacks per collected entry.
     */
    private void wire(@NotNull long seed, @NotNull ActionContext context, @NotNull ProductContext product) {
        try {
            long factorySeed = seed ^ 0x1e4fa47bd1cbL;
            int factoryHigh = (int) (factorySeed >>> 32);
            int factoryLow = (int) (factorySeed << 32 >>> 32);
            long registerSeed = seed ^ 0x9c5d8a5a555L;
            long currentSeed = seed ^ 0x57c1e8ffd09eL;
            long versionSeed = seed ^ 0x1a142d19f7f7L;
            int versionHigh = (int) (versionSeed >>> 32);
            int versionLow = (int) (versionSeed << 32 >>> 32);
            long selectSeed = seed ^ 0x9ad9e9a5f67L;
            long itemsSeed = seed ^ 0x341a928afd29L;
            long actionSeed = seed ^ 0x199682bfeb72L;
            int actionHigh = (int) (actionSeed >>> 32);
            int actionLow = (int) (actionSeed << 32 >>> 32);
            // callbackSeed uses the same constant as actionSeed, so both registrations below
            // receive identical int halves.
            long callbackSeed = seed ^ 0x199682bfeb72L;
            int callbackHigh = (int) (callbackSeed >>> 32);
            int callbackLow = (int) (callbackSeed << 32 >>> 32);
            int flag = DebugSettings.primaryFlag();
            try {
                // A null context fails with index 5 and a null product with index 6, both before
                // anything is registered.
                if (context == null) {
                    Object[] failArgs = ReflectionAccess.args(5);
                    Method failMethod = ReflectionAccess.method(-2377729777129400332L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // The product null check and the factory registration run only for a positive seed; a
            // zero or negative seed goes straight to key registration.
            if (seed > 0L) {
                if (product == null) {
                    Object[] failArgs = ReflectionAccess.args(6);
                    Method failMethod = ReflectionAccess.method(-2377729777129400332L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // The factory call takes three static field values with the two halves of
                // factorySeed between them; the BiFunction comes last.
                Object[] factoryArgs = ReflectionAccess.args(ReflectionAccess.field(-2377832666268111151L, seed).get(null),
                        factoryHigh, ReflectionAccess.field(-2307292582287848694L, seed).get(null),
                        ReflectionAccess.field(-2376970324059598189L, seed).get(null), factoryLow,
                        (BiFunction<Notification2, AboutPanel, LicenseText>) (notification, panel) -> {
                    try {
                        long key = 85733277893036L;
                        long typeKey = key ^ 0x3412c0938b72L;
                        int lambdaFlag = DebugSettings.primaryFlag();
                        Object result;
                        // Queries the notification with a derived seed; the result decides which
                        // entry the factory returns.
                        Object[] typeArgs = ReflectionAccess.args(typeKey);
                        Method typeMethod = ReflectionAccess.method(271213540738409198L, key);
                        try {
                            result = typeMethod.invoke(notification, typeArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                        if (lambdaFlag != 0) {
                            // Typed notifications go to the root, the rest to the panel's own entry
                            if (result != null) {
                                return (LicenseRoot) ReflectionAccess.field(232889796614253172L, key).get(this);
                            }
                            // Looks the panel up with a one-argument call on a map-valued field of
                            // this instance, so each panel resolves to its own entry.
                            Object panelsByKey = ReflectionAccess.field(232761953099908035L, key).get(this);
                            Object[] lookupArgs = ReflectionAccess.args(panel);
                            Method lookupMethod = ReflectionAccess.method(58354893985208072L, key);
                            try {
                                result = lookupMethod.invoke(panelsByKey, lookupArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        }
                        // With the flag at 0 no lookup happens, and the raw query result is cast
                        // to LicenseText.
                        return (LicenseText) result;
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                });
                Method factoryMethod = ReflectionAccess.method(-2377654676165824631L, seed);
                try {
                    factoryMethod.invoke(this, factoryArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // Reads the static registry and a map field of this instance, then registers a
            // snapshot of that map's key set.
            Object registry = ReflectionAccess.field(-2377033783542756998L, seed).get(null);
            Object panelMap = ReflectionAccess.field(-2376833355233697798L, seed).get(this);
            Object[] keySetArgs = ReflectionAccess.noArgs();
            Method keySetMethod = ReflectionAccess.method(-2577902189962698822L, seed);
            Set keys;
            try {
                keys = (Set) keySetMethod.invoke(panelMap, keySetArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // new ArrayList copies the key set, so later changes to the map do not alter the list
            // that was registered.
            Object[] registerArgs = ReflectionAccess.args(registry, new ArrayList(keys), registerSeed);
            Method registerMethod = ReflectionAccess.method(-2331400782726718677L, seed);
            try {
                registerMethod.invoke(this, registerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Second registration through the same method id, with two static field values in
            // place of the panel keys.
            Object[] rootRegisterArgs = ReflectionAccess.args(ReflectionAccess.field(-2376970324059598189L, seed).get(null),
                    ReflectionAccess.field(-2588618687538747571L, seed).get(null), registerSeed);
            Method rootRegisterMethod = ReflectionAccess.method(-2331400782726718677L, seed);
            try {
                rootRegisterMethod.invoke(this, rootRegisterArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // The product reports its current context. The callbacks below are attached only when
            // it is the very object passed in, since == compares references, not equals.
            Object[] currentArgs = ReflectionAccess.args(currentSeed);
            Method currentMethod = ReflectionAccess.method(-2338526449349529133L, seed);
            ActionContext current;
            try {
                current = (ActionContext) currentMethod.invoke(product, currentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            if (context == current) {
                // The version is fetched with versionSeed split into two int halves.
                Object[] versionArgs = ReflectionAccess.args(versionHigh, versionLow);
                Method versionMethod = ReflectionAccess.method(-2326829487071153599L, seed);
                String version;
                try {
                    version = (String) versionMethod.invoke(product, versionArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object source = version;
                // For a non-negative seed, a non-null version triggers a select call with an empty
                // ActionArg array, and the entries to iterate then come from a (long) method on
                // this, the shape of collectItems.
                if (seed >= 0L) {
                    if (source != null) {
                        Object[] selectArgs = ReflectionAccess.args(ReflectionAccess.field(-2369310009565692179L,
                                seed).get(null), selectSeed, version, new ActionArg[0]);
                        Method selectMethod = ReflectionAccess.method(-2314046782429800525L, seed);
                        try {
                            selectMethod.invoke(this, selectArgs);
                        } catch (InvocationTargetException e) {
                            throw e.getTargetException();
                        }
                    }
                    Object[] itemsArgs = ReflectionAccess.args(itemsSeed);
                    Method itemsMethod = ReflectionAccess.method(-2376898934157583904L, seed);
                    try {
                        source = itemsMethod.invoke(this, itemsArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] iteratorArgs = ReflectionAccess.noArgs();
                Method iteratorMethod = ReflectionAccess.method(-2539165795339592393L, seed);
                Iterator iterator;
                try {
                    iterator = (Iterator) iteratorMethod.invoke(source, iteratorArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // Each entry gets two ActionEvent callbacks: one registered on this that forwards
                // to the entry, and one registered on the entry that forwards back to this. The
                // loop repeats only while the flag is nonzero, so with it at 0 just the first
                // entry is wired; an exhausted iterator returns from wire.
                do {
                    Object[] hasNextArgs = ReflectionAccess.noArgs();
                    Method hasNextMethod = ReflectionAccess.method(-2539787976020863348L, seed);
                    boolean hasNext;
                    try {
                        hasNext = (Boolean) hasNextMethod.invoke(iterator, hasNextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    if (!hasNext) {
                        return;
                    }
                    Object[] nextArgs = ReflectionAccess.noArgs();
                    Method nextMethod = ReflectionAccess.method(-2539856089162283707L, seed);
                    Object next;
                    try {
                        next = nextMethod.invoke(iterator, nextArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    // item is declared inside the loop body, so each action lambda captures its
                    // own entry rather than the last one iterated.
                    LicenseText item = (LicenseText) next;
                    Object[] actionArgs = ReflectionAccess.args(ReflectionAccess.field(-2369310009565692179L,
                            seed).get(null), actionHigh, (Consumer<ActionEvent>) event -> {
                        try {
                            long key = 37512045588812L;
                            Object[] eventArgs = ReflectionAccess.args(ReflectionAccess.field(-880506956727774668L,
                                    key).get(null), event, key ^ 0x434a2851898cL);
                            Method eventMethod = ReflectionAccess.method(-926430006721583531L, key);
                            try {
                                eventMethod.invoke(item, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, actionLow);
                    Method actionMethod = ReflectionAccess.method(-2315440793461758087L, seed);
                    try {
                        actionMethod.invoke(this, actionArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                    Object[] callbackArgs = ReflectionAccess.args(ReflectionAccess.field(-2369310009565692179L,
                            seed).get(null), callbackHigh, (Consumer<ActionEvent>) event -> {
                        try {
                            long key = 125027835069397L;
                            Object[] eventArgs = ReflectionAccess.args(ReflectionAccess.field(4710374047130558637L,
                                    key).get(null), event, key ^ 0x10e193c53b15L);
                            Method eventMethod = ReflectionAccess.method(4748248057418679659L, key);
                            try {
                                eventMethod.invoke(this, eventArgs);
                            } catch (InvocationTargetException e) {
                                throw e.getTargetException();
                            }
                        } catch (Throwable thrown) {
                            throw sneakyThrow(thrown);
                        }
                    }, callbackLow);
                    Method callbackMethod = ReflectionAccess.method(-2309678715795582354L, seed);
                    try {
                        callbackMethod.invoke(item, callbackArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } while (flag != 0);
            }
        } catch (IllegalStateException e) {
            throw unwrap(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a new list with one field value of this instance first, followed by every value of a
     * map-valued field in that map's iteration order.
     */
    @NotNull
    private List collectItems(long seed) {
        try {
            Object panelMap = ReflectionAccess.field(2462060189326779091L, seed).get(this);
            Object[] sizeArgs = ReflectionAccess.noArgs();
            Method sizeMethod = ReflectionAccess.method(2406586425073480082L, seed);
            int size;
            try {
                size = (Integer) sizeMethod.invoke(panelMap, sizeArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Capacity is the map size plus one for the leading element, so adding all values
            // never grows the backing array: a map of three entries gives capacity 4.
            ArrayList list = new ArrayList<>(size + 1);
            try {
                Object[] addArgs = ReflectionAccess.args(ReflectionAccess.field(2462190783785749348L, seed).get(this));
                Method addMethod = ReflectionAccess.method(2494423975402978245L, seed);
                try {
                    addMethod.invoke(list, addArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The map field is read again rather than reusing panelMap; both reads resolve the
                // same id with the same seed.
                Object currentPanels = ReflectionAccess.field(2462060189326779091L, seed).get(this);
                Object[] valuesArgs = ReflectionAccess.noArgs();
                Method valuesMethod = ReflectionAccess.method(2441986624760569334L, seed);
                Object values;
                try {
                    values = valuesMethod.invoke(currentPanels, valuesArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                Object[] addAllArgs = ReflectionAccess.args(values);
                Method addAllMethod = ReflectionAccess.method(2462302889379793429L, seed);
                try {
                    addAllMethod.invoke(list, addAllArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (seed > 0L && list == null) {
                    Object[] failArgs = ReflectionAccess.args(7);
                    Method failMethod = ReflectionAccess.method(2461691391296645853L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                // A fresh list is built on each call, so callers may change it without touching
                // the map it was filled from.
                return list;
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Resolves the context through a reflective call. When DebugSettings.secondaryFlag() is 0 and
     * the context is not null, it computes content for that context and passes registry, content
     * and updateSeed to an update method on this; every other case returns with no update.
     */
    @Override
    public void refresh(long seed) {
        try {
            long contextSeed = seed ^ 0x44cdb18982d3L;
            long updateSeed = seed ^ 0x28a7604c2de2L;
            int flag = DebugSettings.secondaryFlag();
            Object[] contextArgs = ReflectionAccess.args(contextSeed,
                    ReflectionAccess.field(6294826321356951935L, seed).get(null));
            Method contextMethod = ReflectionAccess.method(6299825349165725595L, seed);
            Object resolved;
            try {
                resolved = contextMethod.invoke(this, contextArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            ActionContext context = (ActionContext) resolved;
            // The flag check comes after the context lookup, so the lookup runs even when no
            // update follows.
            if (flag != 0) {
                return;
            }
            if (context == null) {
                return;
            }
            Object registry = ReflectionAccess.field(6290958017051444157L, seed).get(null);
            Object[] contentArgs = ReflectionAccess.args(context);
            Method contentMethod = ReflectionAccess.method(6320111100114432075L, seed);
            Object content;
            try {
                content = contentMethod.invoke(this, contentArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] updateArgs = ReflectionAccess.args(registry, content, updateSeed);
            Method updateMethod = ReflectionAccess.method(6274097252347155356L, seed);
            try {
                updateMethod.invoke(this, updateArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Shows a BrowserStep when its status is the EmptyMarker value and its notification passes the
     * checks, then sets a boolean field. With DebugSettings.primaryFlag() set, a non-BrowserStep
     * target or an already set field returns at once, so at most one step is shown until that
     * field is cleared.
     */
    private void attach(LicenseText target, long seed) {
        try {
            long statusSeed = seed ^ 0x514681b1310eL;
            long readySeed = seed ^ 0x456ad06595c1L;
            long dismissedSeed = seed ^ 0x7aabde77eea2L;
            long listSeed = seed ^ 0x259019036c21L;
            long showSeed = seed ^ 0x65ac292b8a43L;
            int flag = DebugSettings.primaryFlag();
            // Read before any other check, so once the field is set, later calls end after a
            // single field read.
            boolean done = ReflectionAccess.field(-1987069754277781183L, seed).getBoolean(this);
            if (flag == 0) {
                if (!done) {
                    return;
                }
            } else {
                if (done) {
                    return;
                }
                if (!(target instanceof BrowserStep)) {
                    return;
                }
            }
            BrowserStep step = (BrowserStep) target;
            Object[] statusArgs = ReflectionAccess.args(statusSeed,
                    ReflectionAccess.field(-1978670428151574058L, seed).get(null));
            Method statusMethod = ReflectionAccess.method(-1973721013639007157L, seed);
            Object status;
            try {
                status = statusMethod.invoke(target, statusArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Status is compared by reference with a static EmptyMarker value; any other status
            // ends the call.
            if (status != (EmptyMarker) ReflectionAccess.field(-1977450747800415727L, seed).get(null)) {
                return;
            }
            Object source = step;
            // With the flag set, a static boolean check on the step must pass before the
            // notification is fetched from the target with a second static field value.
            if (flag != 0) {
                Object[] readyArgs = ReflectionAccess.args(source, readySeed);
                Method readyMethod = ReflectionAccess.method(-1988318567128252845L, seed);
                boolean ready;
                try {
                    ready = (Boolean) readyMethod.invoke(null, readyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (!ready) {
                    return;
                }
                Object[] notificationArgs = ReflectionAccess.args(statusSeed,
                        ReflectionAccess.field(-1978707035030369202L, seed).get(null));
                Method notificationMethod = ReflectionAccess.method(-1973721013639007157L, seed);
                try {
                    source = notificationMethod.invoke(target, notificationArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Notification2 notification = (Notification2) source;
            Object value = notification;
            // A dismissed notification ends the call; otherwise the notification's list replaces
            // value.
            if (seed >= 0L && flag != 0) {
                Object[] dismissedArgs = ReflectionAccess.args(dismissedSeed);
                Method dismissedMethod = ReflectionAccess.method(-1977375724998448514L, seed);
                boolean dismissed;
                try {
                    dismissed = (Boolean) dismissedMethod.invoke(value, dismissedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (dismissed) {
                    return;
                }
                Object[] listArgs = ReflectionAccess.args(listSeed);
                Method listMethod = ReflectionAccess.method(-1976910062959082051L, seed);
                try {
                    value = listMethod.invoke(notification, listArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // With the flag set, a missing list skips the emptiness check
            if (flag == 0 || value != null) {
                if (flag != 0) {
                    Object[] listArgs = ReflectionAccess.args(listSeed);
                    Method listMethod = ReflectionAccess.method(-1976910062959082051L, seed);
                    try {
                        value = listMethod.invoke(notification, listArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                List list = (List) value;
                Object[] emptyArgs = ReflectionAccess.noArgs();
                Method emptyMethod = ReflectionAccess.method(-1773315574957112655L, seed);
                try {
                    value = emptyMethod.invoke(list, emptyArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                // The step is shown only when the boolean query on the list returns true.
                if (!(Boolean) value) {
                    return;
                }
            }
            Object[] showArgs = ReflectionAccess.args(showSeed);
            Method showMethod = ReflectionAccess.method(-1982773084501486239L, seed);
            try {
                showMethod.invoke(step, showArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Set only after the show call returns; if showing throws, the field keeps its old
            // value and a later call can try again.
            ReflectionAccess.field(-1987069754277781183L, seed).setBoolean(this, true);
        } catch (IllegalStateException e) {
            throw unwrap(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tells whether a context's notification sits on one particular card. With
     * DebugSettings.secondaryFlag() at 0 it rejects a null context with index 8, fetches the
     * notification, returns false when that is null (for a positive seed) or dismissed, and
     * otherwise compares its card id with a static CardId value.
     */
    private static boolean isReady(@NotNull PanelContext context, long seed) {
        try {
            long notificationSeed = seed ^ 0x142c51d4a4cfL;
            long dismissedSeed = seed ^ 0x3fc10e127b63L;
            long cardSeed = seed ^ 0x60fac966f9e0L;
            int flag = DebugSettings.secondaryFlag();
            Object source = context;
            if (flag == 0) {
                if (source == null) {
                    Object[] failArgs = ReflectionAccess.args(8);
                    Method failMethod = ReflectionAccess.method(8190898590112151903L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
                Object[] notificationArgs = ReflectionAccess.args(notificationSeed,
                        ReflectionAccess.field(8161604442881529160L, seed).get(null));
                Method notificationMethod = ReflectionAccess.method(8168028172616933770L, seed);
                try {
                    source = notificationMethod.invoke(context, notificationArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            Notification2 notification = (Notification2) source;
            Object value = notification;
            if (seed > 0L && flag == 0 && value == null) {
                return false;
            }
            if (flag == 0) {
                Object[] dismissedArgs = ReflectionAccess.args(dismissedSeed);
                Method dismissedMethod = ReflectionAccess.method(8164944949064318911L, seed);
                boolean dismissed;
                try {
                    dismissed = (Boolean) dismissedMethod.invoke(value, dismissedArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
                if (dismissed) {
                    return false;
                }
                Object[] cardArgs = ReflectionAccess.args(cardSeed);
                Method cardMethod = ReflectionAccess.method(8165553543320195196L, seed);
                try {
                    value = cardMethod.invoke(notification, cardArgs);
                } catch (InvocationTargetException e) {
                    throw e.getTargetException();
                }
            }
            // == compares references, so only the exact CardId instance held in the static field
            // counts as a match.
            return value == (CardId) ReflectionAccess.field(8177129204902076780L, seed).get(null);
        } catch (IllegalStateException e) {
            throw unwrap(e);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Builds a LinkedHashMap of up to three entries: the first element assignable to Refreshable,
     * then to BrowserStep, then to SettingsStore, each put under a key read from a static field. A
     * type with no match adds nothing, later matches of a type are ignored, and if two of the
     * static keys were equal the later put would replace the earlier value.
     */
    private Map groupByType(@NotNull long seed, @NotNull List items) {
        try {
            long findSeed = seed ^ 0x4630d8798225L;
            try {
                // A null list fails with index 9 before the map is created.
                if (items == null) {
                    Object[] failArgs = ReflectionAccess.args(9);
                    Method failMethod = ReflectionAccess.method(-3100758343484548093L, seed);
                    try {
                        failMethod.invoke(null, failArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                }
            } catch (IllegalStateException e) {
                throw unwrap(e);
            }
            // Insertion order is kept, so iterating the result yields the Refreshable, BrowserStep
            // and SettingsStore entries in that order for whichever are present.
            LinkedHashMap map = new LinkedHashMap<>();
            // The (long, List, Class) arguments match findOfType; the Optional result then
            // receives the put callback through a one-argument call, the shape of
            // Optional.ifPresent.
            Object[] refreshableArgs = ReflectionAccess.args(findSeed, items, Refreshable.class);
            Method refreshableMethod = ReflectionAccess.method(-3101135625312913338L, seed);
            Object refreshable;
            try {
                refreshable = refreshableMethod.invoke(this, refreshableArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] refreshableConsumerArgs = ReflectionAccess.args((Consumer<LicenseText>) text -> {
                try {
                    long key = 4101807300429L;
                    Object[] putArgs = ReflectionAccess.args(ReflectionAccess.field(6835158656529698247L,
                            key).get(null), text);
                    Method putMethod = ReflectionAccess.method(6781204892299669889L, key);
                    try {
                        putMethod.invoke(map, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method refreshableIfPresent = ReflectionAccess.method(-3155428387411377892L, seed);
            try {
                refreshableIfPresent.invoke(refreshable, refreshableConsumerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same lookup and put for BrowserStep, using the same method ids with a different
            // class argument.
            Object[] browserArgs = ReflectionAccess.args(findSeed, items, BrowserStep.class);
            Method browserMethod = ReflectionAccess.method(-3101135625312913338L, seed);
            Object browser;
            try {
                browser = browserMethod.invoke(this, browserArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] browserConsumerArgs = ReflectionAccess.args((Consumer<LicenseText>) text -> {
                try {
                    long key = 125699374200676L;
                    Object[] putArgs = ReflectionAccess.args(ReflectionAccess.field(3954859506140073404L,
                            key).get(null), text);
                    Method putMethod = ReflectionAccess.method(3905425730160417192L, key);
                    try {
                        putMethod.invoke(map, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method browserIfPresent = ReflectionAccess.method(-3155428387411377892L, seed);
            try {
                browserIfPresent.invoke(browser, browserConsumerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            // Same lookup and put for SettingsStore; its callback uses its own key field.
            Object[] settingsArgs = ReflectionAccess.args(findSeed, items, SettingsStore.class);
            Method settingsMethod = ReflectionAccess.method(-3101135625312913338L, seed);
            Object settings;
            try {
                settings = settingsMethod.invoke(this, settingsArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            Object[] settingsConsumerArgs = ReflectionAccess.args((Consumer<LicenseText>) text -> {
                try {
                    long key = 114695189180870L;
                    Object[] putArgs = ReflectionAccess.args(ReflectionAccess.field(3461020543346094674L,
                            key).get(null), text);
                    Method putMethod = ReflectionAccess.method(3499514615286456074L, key);
                    try {
                        putMethod.invoke(map, putArgs);
                    } catch (InvocationTargetException e) {
                        throw e.getTargetException();
                    }
                } catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            });
            Method settingsIfPresent = ReflectionAccess.method(-3155428387411377892L, seed);
            try {
                settingsIfPresent.invoke(settings, settingsConsumerArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
            return map;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first element of items for which isOfType holds, wrapped into an Optional by a
     * static one-argument call; ContainerUtil.find gives null when nothing matches.
     */
    private Optional findOfType(long seed, List items, Class type) {
        try {
            Object[] optionalArgs = ReflectionAccess.args((LicenseText) ContainerUtil.find(items,
                    item -> isOfType(type, (LicenseText) item)));
            Method optionalMethod = ReflectionAccess.method(6201539172497718310L, seed);
            try {
                return (Optional) optionalMethod.invoke(null, optionalArgs);
            } catch (InvocationTargetException e) {
                throw e.getTargetException();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static boolean isOfType(Class type, LicenseText text) {
        // Accepts subclasses and implementors, so with type LicenseText every element matches; a
        // null text throws NullPointerException at getClass.
        return type.isAssignableFrom(text.getClass());
    }

    private static boolean isBrowserStep(LicenseText text) {
        // instanceof is false for null, so a null element never counts as a BrowserStep.
        return text instanceof BrowserStep;
    }

    private static boolean isLicenseRoot(LicenseText text) {
        // instanceof is false for null, so a null element never counts as a LicenseRoot.
        return text instanceof LicenseRoot;
    }

    /**
     * Never returns normally. It formats a decoded pattern with up to three decoded arguments
     * chosen by index, then throws IllegalStateException for index 7 and IllegalArgumentException
     * for every other index. The constructor passes 0 to 3 directly, one per null argument.
     */
    private static void failWith(int index) {
        long key = 33517851651517L;
        int flag = DebugSettings.secondaryFlag();
        String format;
        // Index 7 has its own format; all other indexes share one.
        if (index == 7) {
            format = decryptString(-73137060 - -20713, 73137060 - 6305, (int) key);
        } else {
            format = decryptString(-73137060 - -20718, 73137060 - 16448, (int) key);
        }
        int size;
        // With DebugSettings.secondaryFlag() at 0 the array has 2 slots for index 7 and 3
        // otherwise, matching the arguments filled below; with the flag set its length equals the
        // index instead.
        if (flag != 0) {
            size = index;
        } else if (index == 7) {
            size = 2;
        } else {
            size = 3;
        }
        Object[] args = new Object[size];
        if (flag == 0) {
            // Indexes that share a case (1 and 5, 2 and 6, 3, 4 and 9) get the same first
            // argument; index 0 and any other unlisted value fall to default.
            switch (index) {
                case 1:
                case 5:
                    args[0] = decryptString(-73137060 - -20715, -73137060 - -8971, (int) key);
                    break;
                case 2:
                case 6:
                    args[0] = decryptString(-73137060 - -20714, 73137060 - 14825, (int) key);
                    break;
                case 3:
                case 4:
                case 9:
                    args[0] = decryptString(-73137060 - -20709, 73137060 - 24732, (int) key);
                    break;
                case 7:
                    args[0] = decryptString(-73137060 - -20708, -73137060 - -25450, (int) key);
                    break;
                case 8:
                    args[0] = decryptString(-73137060 - -20711, 73137060 - 27952, (int) key);
                    break;
                default:
                    args[0] = decryptString(-73137060 - -20712, -73137060 - -21896, (int) key);
                    break;
            }
        }
        // Index 7 takes its second argument from the next check instead; with the flag set that
        // check overwrites this value.
        if (index != 7) {
            args[1] = decryptString(-73137060 - -20710, 73137060 - 13405, (int) key);
        }
        if (index == 7 || flag != 0) {
            args[1] = decryptString(-73137060 - -20737, -73137060 - -15567, (int) key);
        }
        // With the flag set, each case also runs the cases below it
        switch (index) {
            // Index 2 with the flag at 0 lands here, sets the third argument and breaks, so it
            // ends with IllegalArgumentException and three arguments.
            default:
                args[2] = decryptString(-73137060 - -20736, -73137060 - -24733, (int) key);
                if (flag == 0) {
                    break;
                }
            case 4:
                args[2] = decryptString(-73137060 - -20739, -73137060 - -1805, (int) key);
                if (flag == 0) {
                    break;
                }
            case 5:
            case 6:
                args[2] = decryptString(-73137060 - -20738, 73137060 - 17786, (int) key);
                if (flag == 0) {
                    break;
                }
            case 7:
                // Index 7 with the flag at 0 leaves the third slot untouched, which its 2-slot
                // array requires.
                if (flag == 0) {
                    break;
                }
            case 8:
                args[2] = decryptString(-73137060 - -20733, 73137060 - 17873, (int) key);
                if (flag == 0) {
                    break;
                }
            case 9:
                args[2] = decryptString(-73137060 - -20732, -73137060 - -10301, (int) key);
        }
        String message = String.format(format, args);
        RuntimeException exception;
        // Only index 7 produces IllegalStateException; callers that catch that type pass it on
        // through unwrap.
        if (index == 7) {
            exception = new IllegalStateException(message);
        } else {
            exception = new IllegalArgumentException(message);
        }
        throw exception;
    }

    /**
     * Returns its argument unchanged; callers write throw unwrap(e), so the same exception object,
     * with its stack trace, propagates.
     */
    private static IllegalStateException unwrap(IllegalStateException exception) {
        return exception;
    }

    /**
     * Decodes one string table entry on first use and caches it. The slot is index XOR key XOR
     * 0x78f0 in the low 16 bits and must lie within the 22 entries. The start value comes from
     * KEY_TABLE at the low byte of the entry's first character, and even and odd positions use
     * separate rolling keys built from the low and second bytes of seed XOR key.
     */
    private static String decryptString(int index, int seed, int key) {
        int slot = (index ^ key ^ 0x78f0) & 0xffff;
        // A cached slot is returned without looking at seed again, so the first decoding of a slot
        // fixes its text for every later call.
        if (decodedStrings[slot] == null) {
            char[] chars = encodedStrings[slot].toCharArray();
            int start = KEY_TABLE[chars[0] & 0xff];
            int mixed = seed ^ key;
            // Subtraction wraps into 0 to 255: a low byte of 0x34 with a start of 0x40 gives -12,
            // corrected to 244.
            int evenKey = (mixed & 0xff) - start;
            if (evenKey < 0) {
                evenKey += 256;
            }
            // (mixed & 0xffff) >>> 8 isolates the second byte, so 0x1234 gives 0x12 before the
            // start value is subtracted.
            int oddKey = ((mixed & 0xffff) >>> 8) - start;
            if (oddKey < 0) {
                oddKey += 256;
            }
            for (int i = 0; i < chars.length; i++) {
                char c = chars[i];
                if (i % 2 == 0) {
                    chars[i] = (char) (c ^ evenKey);
                    // Rotates the 8-bit key right by 3 and mixes in the decoded char, so each
                    // output depends on every earlier char of the same parity; 244 rotates to 158
                    // before the XOR.
                    evenKey = ((evenKey >>> 3 | evenKey << 5) ^ chars[i]) & 0xff;
                } else {
                    chars[i] = (char) (c ^ oddKey);
                    oddKey = ((oddKey >>> 3 | oddKey << 5) ^ chars[i]) & 0xff;
                }
            }
            decodedStrings[slot] = new String(chars).intern();
        }
        return decodedStrings[slot];
    }

    /**
     * Rethrows any Throwable without declaring it: T is inferred as RuntimeException at call sites
     * and the cast is erased, so checked exceptions pass unchanged. It never returns, and the
     * RuntimeException return type lets callers write throw sneakyThrow(t) so the compiler sees
     * that path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
