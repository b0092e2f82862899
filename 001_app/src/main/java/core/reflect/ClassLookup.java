/*
 * Builds a 633-slot table when the class initializes, then turns slots into reflective Class,
 * Field and Method handles on demand. Each resolved handle is written back over the slot's text,
 * so later lookups return the cached object. The static block creates the arrays and runs
 * initEntries, which fills every slot through decodeString; four slots instead hold a class object
 * directly, with their text kept in decodedStrings. resolveField and resolveMethod get a slot
 * index from decode, split the slot's text on '\b' into base-36 type keys and a member name, and
 * turn the keys into classes with resolveClass. They then search the owner, its superclasses and
 * the interfaces at each level for an exact match. The packArgs overloads box primitive arguments
 * into Object arrays in argument order.
 */
package core.reflect;

import com.intellij.ide.g.O.sq;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * All state is static and shared by every caller of this class; the tables are filled once during
 * class initialization and afterwards change only when a resolver caches a result over a slot's
 * text.
 */
public class ClassLookup {
  /**
   * Each slot holds either text that has not been resolved yet or the Class, Field or Method it
   * resolved to. The resolvers branch on instanceof String, so any other object in a slot is cast
   * straight to the type the caller expects, and a mismatch throws ClassCastException.
   */
  private static final Object[] encodedStrings;
  /**
   * Parallel text table with the same indexing as encodedStrings. resolveClass, resolveField and
   * resolveMethod read the text they parse from here, not from encodedStrings. In the shown code
   * only initEntries writes this table, at slots 2, 7, 10 and 44.
   */
  private static final String[] decodedStrings;
  /**
   * Static field initializers and static blocks run in textual order, so this value is computed
   * before the static block below passes it to initEntries.
   */
  private static final long key = sq.a(8058615092375052329L, 4469812285439008293L, null).a(99307710766600L);
  /**
   * Source text for decodeString, indexed by the 16-bit value si. The low byte of an entry's first
   * char selects the table value that offsets both starting key bytes, and the whole entry,
   * including that first char, is then decoded.
   */
  private static final String[] cipherStrings;
  /**
   * Cache of decoded, interned strings that uses the same 16-bit si as cipherStrings. With 65536
   * entries it covers every value a 0xFFFF mask can produce, so any si is in bounds, and a
   * non-null entry is returned as-is on later calls.
   */
  private static final String[] decodedStrings2;

  // The tables are sized for the slots initEntries fills and the 16-bit cipher index; the cipher
  // table holds no entries.
  static {
    encodedStrings = new Object[633];
    decodedStrings = new String[633];
    cipherStrings = new String[0];
    decodedStrings2 = new String[65536];
    // The four arrays have to exist before this call, because initEntries writes encodedStrings
    // and decodedStrings and decodeString reads cipherStrings and decodedStrings2. Any unchecked
    // exception thrown here reaches the first user of the class as an ExceptionInInitializerError.
    initEntries(key);
  }

  // Fills the lookup tables; the decode key is the seed mixed with a value from sq.
  private static void initEntries(long seed) {
    // The (int) casts pass only the low 32 bits of mixed to decodeString, which then masks
    // everything it uses to 16 bits. So only the low 16 bits of mixed affect the cache index and
    // the starting key bytes. The same mixed value is passed for all 633 slots.
    long mixed = sq.a(4469526682461855269L, -3887042518075334752L, null).a(158021183722840L) ^ seed;
    // Worked numbers for slot 0: the first argument is 879479700 + 24616 = 879504316, whose low 16
    // bits are 11196. decodeString XORs that with 26919 to get 17051 and then with the low 16 bits
    // of mixed, so si = 17051 ^ (mixed & 0xFFFF). The constant 879479700 contributes low 16 bits
    // of 52116, and 52116 + 24616 wraps past 65536 to 11196.
    encodedStrings[0] = decodeString(879479700 + 24616, -879479700 + -(char) -28486, (int)mixed);
    // The (char) cast turns a negative literal into its unsigned 16-bit value before the addition.
    // (char) -29295 is 65536 - 29295 = 36241, so the second argument is 879479700 + 36241 =
    // 879515941, and only its low 16 bits are XORed with mixed to seed the key bytes.
    encodedStrings[1] = decodeString(879479700 + 24617, 879479700 + (char) -29295, (int)mixed);
    // Slots 2, 7, 10 and 44 store a class object directly, so resolveClass returns it through the
    // non-String branch and never calls Class.forName for them. Class.forName does not accept
    // primitive names such as int, so this direct store is what lets these slots resolve; the
    // decoded text goes to decodedStrings at the same index.
    encodedStrings[2] = boolean.class;
    decodedStrings[2] = decodeString(879479700 + 24618, 879479700 + (char) -32386, (int)mixed);
    // The plain negative form -879479700 - 26144 = -879505844 reaches decodeString in two's
    // complement. Masked to 16 bits it is 52812, and its low byte 76 and high byte 206 are what
    // get XORed with mixed to form the two starting key bytes.
    encodedStrings[3] = decodeString(879479700 + 24619, -879479700 - 26144, (int)mixed);
    // First-argument offsets come in groups of four: slots 0 to 3 use 24616 to 24619, slots 4 to 7
    // use 24612 to 24615, and each later group starts four lower than the one before.
    encodedStrings[4] = decodeString(879479700 + 24612, 879479700 + (char) -22332, (int)mixed);
    // The -(char) form negates the unsigned value. (char) -20739 is 44797, so the argument is
    // -879479700 - 44797 = -879524497, whose low 16 bits are 34159, giving a low byte of 111 and a
    // high byte of 133.
    encodedStrings[5] = decodeString(879479700 + 24613, -879479700 + -(char) -20739, (int)mixed);
    encodedStrings[6] = decodeString(879479700 + 24614, -879479700 - 26875, (int)mixed);
    encodedStrings[7] = int.class;
    decodedStrings[7] = decodeString(879479700 + 24615, 879479700 + 28852, (int)mixed);
    encodedStrings[8] = decodeString(879479700 + 24608, -879479700 - 19219, (int)mixed);
    encodedStrings[9] = decodeString(879479700 + 24609, 879479700 + 25144, (int)mixed);
    encodedStrings[10] = void.class;
    decodedStrings[10] = decodeString(879479700 + 24610, 879479700 + (char) -26811, (int)mixed);
    encodedStrings[11] = decodeString(879479700 + 24611, 879479700 + 26556, (int)mixed);
    encodedStrings[12] = decodeString(879479700 + 24604, -879479700 - 32230, (int)mixed);
    encodedStrings[13] = decodeString(879479700 + 24605, 879479700 + 13449, (int)mixed);
    encodedStrings[14] = decodeString(879479700 + 24606, -879479700 - 18726, (int)mixed);
    encodedStrings[15] = decodeString(879479700 + 24607, -879479700 - 15634, (int)mixed);
    encodedStrings[16] = decodeString(879479700 + 24600, -879479700 - 26678, (int)mixed);
    encodedStrings[17] = decodeString(879479700 + 24601, -879479700 + -(char) -26655, (int)mixed);
    encodedStrings[18] = decodeString(879479700 + 24602, 879479700 + 18478, (int)mixed);
    encodedStrings[19] = decodeString(879479700 + 24603, -879479700 - 26312, (int)mixed);
    encodedStrings[20] = decodeString(879479700 + 24596, -879479700 - 25881, (int)mixed);
    encodedStrings[21] = decodeString(879479700 + 24597, -879479700 + -(char) -27067, (int)mixed);
    encodedStrings[22] = decodeString(879479700 + 24598, 879479700 + (char) -28982, (int)mixed);
    encodedStrings[23] = decodeString(879479700 + 24599, 879479700 + 23922, (int)mixed);
    encodedStrings[24] = decodeString(879479700 + 24592, -879479700 + -(char) -23823, (int)mixed);
    encodedStrings[25] = decodeString(879479700 + 24593, -879479700 + -(char) -22783, (int)mixed);
    encodedStrings[26] = decodeString(879479700 + 24594, 879479700 + 32487, (int)mixed);
    encodedStrings[27] = decodeString(879479700 + 24595, 879479700 + 19229, (int)mixed);
    encodedStrings[28] = decodeString(879479700 + 24588, 879479700 + 19001, (int)mixed);
    encodedStrings[29] = decodeString(879479700 + 24589, -879479700 - 25447, (int)mixed);
    encodedStrings[30] = decodeString(879479700 + 24590, 879479700 + 17519, (int)mixed);
    encodedStrings[31] = decodeString(879479700 + 24591, 879479700 + 18136, (int)mixed);
    encodedStrings[32] = decodeString(879479700 + 24584, -879479700 - 21550, (int)mixed);
    encodedStrings[33] = decodeString(879479700 + 24585, -879479700 - 22295, (int)mixed);
    encodedStrings[34] = decodeString(879479700 + 24586, -879479700 - 21812, (int)mixed);
    encodedStrings[35] = decodeString(879479700 + 24587, 879479700 + (char) -32577, (int)mixed);
    encodedStrings[36] = decodeString(879479700 + 24580, 879479700 + (char) -23657, (int)mixed);
    encodedStrings[37] = decodeString(879479700 + 24581, 879479700 + (char) -29019, (int)mixed);
    encodedStrings[38] = decodeString(879479700 + 24582, 879479700 + (char) -21836, (int)mixed);
    encodedStrings[39] = decodeString(879479700 + 24583, -879479700 - 28296, (int)mixed);
    encodedStrings[40] = decodeString(879479700 + 24576, -879479700 - 21615, (int)mixed);
    encodedStrings[41] = decodeString(879479700 + 24577, -879479700 - 28452, (int)mixed);
    encodedStrings[42] = decodeString(879479700 + 24578, 879479700 + 28194, (int)mixed);
    encodedStrings[43] = decodeString(879479700 + 24579, -879479700 - 30031, (int)mixed);
    // Slot 44 is the last slot holding a class object; every slot from 45 to 632 holds
    // decodeString output in encodedStrings.
    encodedStrings[44] = long.class;
    decodedStrings[44] = decodeString(879479700 + 24572, -879479700 + -(char) -25593, (int)mixed);
    encodedStrings[45] = decodeString(879479700 + 24573, -879479700 - 22681, (int)mixed);
    encodedStrings[46] = decodeString(879479700 + 24574, 879479700 + 14744, (int)mixed);
    encodedStrings[47] = decodeString(879479700 + 24575, 879479700 + (char) -23079, (int)mixed);
    encodedStrings[48] = decodeString(879479700 + 24568, 879479700 + 15802, (int)mixed);
    encodedStrings[49] = decodeString(879479700 + 24569, 879479700 + (char) -25472, (int)mixed);
    encodedStrings[50] = decodeString(879479700 + 24570, 879479700 + (char) -23190, (int)mixed);
    encodedStrings[51] = decodeString(879479700 + 24571, -879479700 - 20759, (int)mixed);
    encodedStrings[52] = decodeString(879479700 + 24564, 879479700 + 22767, (int)mixed);
    encodedStrings[53] = decodeString(879479700 + 24565, -879479700 - 15615, (int)mixed);
    encodedStrings[54] = decodeString(879479700 + 24566, 879479700 + 19883, (int)mixed);
    encodedStrings[55] = decodeString(879479700 + 24567, -879479700 + -(char) -30503, (int)mixed);
    encodedStrings[56] = decodeString(879479700 + 24560, -879479700 - 19117, (int)mixed);
    encodedStrings[57] = decodeString(879479700 + 24561, -879479700 - 15560, (int)mixed);
    encodedStrings[58] = decodeString(879479700 + 24562, -879479700 + -(char) -23928, (int)mixed);
    encodedStrings[59] = decodeString(879479700 + 24563, 879479700 + (char) -21870, (int)mixed);
    encodedStrings[60] = decodeString(879479700 + 24556, -879479700 - 24692, (int)mixed);
    encodedStrings[61] = decodeString(879479700 + 24557, -879479700 + -(char) -32454, (int)mixed);
    encodedStrings[62] = decodeString(879479700 + 24558, 879479700 + 32696, (int)mixed);
    encodedStrings[63] = decodeString(879479700 + 24559, 879479700 + 29860, (int)mixed);
    // Here the offsets restart at 24680. Each run of 64 slots covers 64 consecutive offsets: slots
    // 0 to 63 span 24556 to 24619, and slots 64 to 127 span 24620 to 24683. XOR with a fixed value
    // is one-to-one on 16 bits, so as long as no offset repeats, every slot gets its own si for a
    // given mixed.
    encodedStrings[64] = decodeString(879479700 + 24680, 879479700 + 31066, (int)mixed);
    encodedStrings[65] = decodeString(879479700 + 24681, 879479700 + (char) -22391, (int)mixed);
    encodedStrings[66] = decodeString(879479700 + 24682, 879479700 + (char) -20921, (int)mixed);
    encodedStrings[67] = decodeString(879479700 + 24683, -879479700 + -(char) -22344, (int)mixed);
    encodedStrings[68] = decodeString(879479700 + 24676, 879479700 + (char) -21127, (int)mixed);
    encodedStrings[69] = decodeString(879479700 + 24677, -879479700 + -(char) -29477, (int)mixed);
    encodedStrings[70] = decodeString(879479700 + 24678, -879479700 - 26592, (int)mixed);
    encodedStrings[71] = decodeString(879479700 + 24679, -879479700 - 31363, (int)mixed);
    encodedStrings[72] = decodeString(879479700 + 24672, -879479700 + -(char) -27010, (int)mixed);
    encodedStrings[73] = decodeString(879479700 + 24673, 879479700 + 18663, (int)mixed);
    encodedStrings[74] = decodeString(879479700 + 24674, -879479700 + -(char) -21883, (int)mixed);
    encodedStrings[75] = decodeString(879479700 + 24675, -879479700 - 29929, (int)mixed);
    encodedStrings[76] = decodeString(879479700 + 24668, -879479700 + -(char) -21000, (int)mixed);
    encodedStrings[77] = decodeString(879479700 + 24669, -879479700 + -(char) -26335, (int)mixed);
    encodedStrings[78] = decodeString(879479700 + 24670, 879479700 + 20783, (int)mixed);
    encodedStrings[79] = decodeString(879479700 + 24671, -879479700 - 13607, (int)mixed);
    encodedStrings[80] = decodeString(879479700 + 24664, -879479700 - 31655, (int)mixed);
    encodedStrings[81] = decodeString(879479700 + 24665, 879479700 + 20215, (int)mixed);
    encodedStrings[82] = decodeString(879479700 + 24666, -879479700 + -(char) -29352, (int)mixed);
    encodedStrings[83] = decodeString(879479700 + 24667, -879479700 + -(char) -28374, (int)mixed);
    encodedStrings[84] = decodeString(879479700 + 24660, 879479700 + 23466, (int)mixed);
    encodedStrings[85] = decodeString(879479700 + 24661, -879479700 + -(char) -23480, (int)mixed);
    encodedStrings[86] = decodeString(879479700 + 24662, -879479700 - 20029, (int)mixed);
    encodedStrings[87] = decodeString(879479700 + 24663, -879479700 + -(char) -30531, (int)mixed);
    encodedStrings[88] = decodeString(879479700 + 24656, -879479700 - 13878, (int)mixed);
    encodedStrings[89] = decodeString(879479700 + 24657, -879479700 - 31424, (int)mixed);
    encodedStrings[90] = decodeString(879479700 + 24658, 879479700 + 17724, (int)mixed);
    encodedStrings[91] = decodeString(879479700 + 24659, 879479700 + (char) -25746, (int)mixed);
    encodedStrings[92] = decodeString(879479700 + 24652, 879479700 + (char) -26168, (int)mixed);
    encodedStrings[93] = decodeString(879479700 + 24653, -879479700 - 15032, (int)mixed);
    encodedStrings[94] = decodeString(879479700 + 24654, 879479700 + (char) -25168, (int)mixed);
    encodedStrings[95] = decodeString(879479700 + 24655, 879479700 + (char) -26784, (int)mixed);
    encodedStrings[96] = decodeString(879479700 + 24648, 879479700 + 25417, (int)mixed);
    encodedStrings[97] = decodeString(879479700 + 24649, -879479700 - 26189, (int)mixed);
    encodedStrings[98] = decodeString(879479700 + 24650, -879479700 - 22316, (int)mixed);
    encodedStrings[99] = decodeString(879479700 + 24651, -879479700 - 27962, (int)mixed);
    encodedStrings[100] = decodeString(879479700 + 24644, 879479700 + 29216, (int)mixed);
    encodedStrings[101] = decodeString(879479700 + 24645, -879479700 + -(char) -29590, (int)mixed);
    encodedStrings[102] = decodeString(879479700 + 24646, 879479700 + (char) -23674, (int)mixed);
    encodedStrings[103] = decodeString(879479700 + 24647, 879479700 + (char) -28723, (int)mixed);
    encodedStrings[104] = decodeString(879479700 + 24640, -879479700 - 19326, (int)mixed);
    encodedStrings[105] = decodeString(879479700 + 24641, -879479700 - 23360, (int)mixed);
    encodedStrings[106] = decodeString(879479700 + 24642, 879479700 + 23515, (int)mixed);
    encodedStrings[107] = decodeString(879479700 + 24643, -879479700 + -(char) -29539, (int)mixed);
    encodedStrings[108] = decodeString(879479700 + 24636, -879479700 + -(char) -25038, (int)mixed);
    encodedStrings[109] = decodeString(879479700 + 24637, 879479700 + 15805, (int)mixed);
    encodedStrings[110] = decodeString(879479700 + 24638, 879479700 + 19134, (int)mixed);
    encodedStrings[111] = decodeString(879479700 + 24639, -879479700 - 19917, (int)mixed);
    encodedStrings[112] = decodeString(879479700 + 24632, 879479700 + (char) -30761, (int)mixed);
    encodedStrings[113] = decodeString(879479700 + 24633, -879479700 + -(char) -19403, (int)mixed);
    encodedStrings[114] = decodeString(879479700 + 24634, 879479700 + (char) -28105, (int)mixed);
    encodedStrings[115] = decodeString(879479700 + 24635, -879479700 + -(char) -27164, (int)mixed);
    encodedStrings[116] = decodeString(879479700 + 24628, -879479700 + -(char) -19516, (int)mixed);
    encodedStrings[117] = decodeString(879479700 + 24629, -879479700 - 24225, (int)mixed);
    encodedStrings[118] = decodeString(879479700 + 24630, 879479700 + (char) -24047, (int)mixed);
    encodedStrings[119] = decodeString(879479700 + 24631, 879479700 + 24761, (int)mixed);
    encodedStrings[120] = decodeString(879479700 + 24624, -879479700 - 30711, (int)mixed);
    encodedStrings[121] = decodeString(879479700 + 24625, 879479700 + 14168, (int)mixed);
    encodedStrings[122] = decodeString(879479700 + 24626, -879479700 + -(char) -29511, (int)mixed);
    encodedStrings[123] = decodeString(879479700 + 24627, 879479700 + (char) -22986, (int)mixed);
    encodedStrings[124] = decodeString(879479700 + 24620, 879479700 + (char) -23260, (int)mixed);
    encodedStrings[125] = decodeString(879479700 + 24621, 879479700 + 16415, (int)mixed);
    encodedStrings[126] = decodeString(879479700 + 24622, -879479700 - 24501, (int)mixed);
    encodedStrings[127] = decodeString(879479700 + 24623, -879479700 + -(char) -24022, (int)mixed);
    // Slot 128 starts a run at 24488 that descends to 24428 at slot 191, below the offsets of the
    // first two runs. The runs are not in offset order, but no two of them overlap.
    encodedStrings[128] = decodeString(879479700 + 24488, -879479700 + -(char) -24541, (int)mixed);
    encodedStrings[129] = decodeString(879479700 + 24489, 879479700 + 22205, (int)mixed);
    encodedStrings[130] = decodeString(879479700 + 24490, -879479700 - 28726, (int)mixed);
    encodedStrings[131] = decodeString(879479700 + 24491, -879479700 - 18567, (int)mixed);
    encodedStrings[132] = decodeString(879479700 + 24484, -879479700 - 14578, (int)mixed);
    encodedStrings[133] = decodeString(879479700 + 24485, 879479700 + 15024, (int)mixed);
    encodedStrings[134] = decodeString(879479700 + 24486, 879479700 + 19970, (int)mixed);
    encodedStrings[135] = decodeString(879479700 + 24487, -879479700 + -(char) -21547, (int)mixed);
    encodedStrings[136] = decodeString(879479700 + 24480, 879479700 + 22809, (int)mixed);
    encodedStrings[137] = decodeString(879479700 + 24481, -879479700 - 18549, (int)mixed);
    encodedStrings[138] = decodeString(879479700 + 24482, -879479700 - 32056, (int)mixed);
    encodedStrings[139] = decodeString(879479700 + 24483, -879479700 - 26381, (int)mixed);
    encodedStrings[140] = decodeString(879479700 + 24476, -879479700 - 25713, (int)mixed);
    encodedStrings[141] = decodeString(879479700 + 24477, 879479700 + (char) -31162, (int)mixed);
    encodedStrings[142] = decodeString(879479700 + 24478, 879479700 + 17818, (int)mixed);
    encodedStrings[143] = decodeString(879479700 + 24479, 879479700 + 30738, (int)mixed);
    encodedStrings[144] = decodeString(879479700 + 24472, -879479700 - 22331, (int)mixed);
    encodedStrings[145] = decodeString(879479700 + 24473, 879479700 + (char) -19785, (int)mixed);
    encodedStrings[146] = decodeString(879479700 + 24474, -879479700 - 20311, (int)mixed);
    encodedStrings[147] = decodeString(879479700 + 24475, -879479700 + -(char) -29737, (int)mixed);
    encodedStrings[148] = decodeString(879479700 + 24468, -879479700 + -(char) -24089, (int)mixed);
    encodedStrings[149] = decodeString(879479700 + 24469, -879479700 - 22772, (int)mixed);
    // Slots 70 and 150 receive the same second argument, -879479700 - 26592. Distinct indexes come
    // only from the first argument; equal second arguments just mean equal starting key bytes
    // before the table value is subtracted.
    encodedStrings[150] = decodeString(879479700 + 24470, -879479700 - 26592, (int)mixed);
    encodedStrings[151] = decodeString(879479700 + 24471, 879479700 + (char) -19494, (int)mixed);
    encodedStrings[152] = decodeString(879479700 + 24464, 879479700 + (char) -22099, (int)mixed);
    encodedStrings[153] = decodeString(879479700 + 24465, 879479700 + 14493, (int)mixed);
    encodedStrings[154] = decodeString(879479700 + 24466, -879479700 - 20048, (int)mixed);
    encodedStrings[155] = decodeString(879479700 + 24467, -879479700 + -(char) -27488, (int)mixed);
    encodedStrings[156] = decodeString(879479700 + 24460, -879479700 - 18162, (int)mixed);
    encodedStrings[157] = decodeString(879479700 + 24461, -879479700 - 32399, (int)mixed);
    encodedStrings[158] = decodeString(879479700 + 24462, 879479700 + 24849, (int)mixed);
    encodedStrings[159] = decodeString(879479700 + 24463, -879479700 + -(char) -28730, (int)mixed);
    encodedStrings[160] = decodeString(879479700 + 24456, 879479700 + 13670, (int)mixed);
    encodedStrings[161] = decodeString(879479700 + 24457, -879479700 - 28123, (int)mixed);
    encodedStrings[162] = decodeString(879479700 + 24458, -879479700 - 24511, (int)mixed);
    encodedStrings[163] = decodeString(879479700 + 24459, -879479700 - 17289, (int)mixed);
    encodedStrings[164] = decodeString(879479700 + 24452, -879479700 + -(char) -25979, (int)mixed);
    encodedStrings[165] = decodeString(879479700 + 24453, 879479700 + 13966, (int)mixed);
    encodedStrings[166] = decodeString(879479700 + 24454, -879479700 + -(char) -21337, (int)mixed);
    encodedStrings[167] = decodeString(879479700 + 24455, 879479700 + (char) -22209, (int)mixed);
    encodedStrings[168] = decodeString(879479700 + 24448, -879479700 - 21430, (int)mixed);
    encodedStrings[169] = decodeString(879479700 + 24449, 879479700 + 18027, (int)mixed);
    encodedStrings[170] = decodeString(879479700 + 24450, -879479700 + -(char) -31151, (int)mixed);
    encodedStrings[171] = decodeString(879479700 + 24451, 879479700 + (char) -29438, (int)mixed);
    encodedStrings[172] = decodeString(879479700 + 24444, 879479700 + (char) -26390, (int)mixed);
    encodedStrings[173] = decodeString(879479700 + 24445, 879479700 + (char) -19652, (int)mixed);
    encodedStrings[174] = decodeString(879479700 + 24446, 879479700 + 18012, (int)mixed);
    encodedStrings[175] = decodeString(879479700 + 24447, -879479700 + -(char) -24447, (int)mixed);
    encodedStrings[176] = decodeString(879479700 + 24440, -879479700 + -(char) -19785, (int)mixed);
    encodedStrings[177] = decodeString(879479700 + 24441, -879479700 - 16231, (int)mixed);
    encodedStrings[178] = decodeString(879479700 + 24442, 879479700 + 26581, (int)mixed);
    encodedStrings[179] = decodeString(879479700 + 24443, -879479700 + -(char) -21957, (int)mixed);
    encodedStrings[180] = decodeString(879479700 + 24436, -879479700 - 28462, (int)mixed);
    encodedStrings[181] = decodeString(879479700 + 24437, -879479700 - 19816, (int)mixed);
    encodedStrings[182] = decodeString(879479700 + 24438, 879479700 + (char) -19839, (int)mixed);
    encodedStrings[183] = decodeString(879479700 + 24439, -879479700 + -(char) -21226, (int)mixed);
    encodedStrings[184] = decodeString(879479700 + 24432, -879479700 - 29132, (int)mixed);
    encodedStrings[185] = decodeString(879479700 + 24433, 879479700 + (char) -23613, (int)mixed);
    encodedStrings[186] = decodeString(879479700 + 24434, -879479700 + -(char) -30092, (int)mixed);
    encodedStrings[187] = decodeString(879479700 + 24435, 879479700 + (char) -28130, (int)mixed);
    encodedStrings[188] = decodeString(879479700 + 24428, -879479700 - 22724, (int)mixed);
    encodedStrings[189] = decodeString(879479700 + 24429, -879479700 - 14644, (int)mixed);
    encodedStrings[190] = decodeString(879479700 + 24430, 879479700 + 26965, (int)mixed);
    encodedStrings[191] = decodeString(879479700 + 24431, 879479700 + 27806, (int)mixed);
    // The run from slot 192 spans 24492 to 24555, exactly the gap between the run starting at slot
    // 128 and the run starting at slot 0, so offsets 24428 to 24683 are now used without a hole.
    encodedStrings[192] = decodeString(879479700 + 24552, -879479700 - 30900, (int)mixed);
    encodedStrings[193] = decodeString(879479700 + 24553, 879479700 + 29517, (int)mixed);
    encodedStrings[194] = decodeString(879479700 + 24554, -879479700 + -(char) -27795, (int)mixed);
    encodedStrings[195] = decodeString(879479700 + 24555, -879479700 - 24401, (int)mixed);
    encodedStrings[196] = decodeString(879479700 + 24548, 879479700 + 25578, (int)mixed);
    encodedStrings[197] = decodeString(879479700 + 24549, -879479700 + -(char) -26164, (int)mixed);
    encodedStrings[198] = decodeString(879479700 + 24550, 879479700 + 24417, (int)mixed);
    encodedStrings[199] = decodeString(879479700 + 24551, -879479700 - 20374, (int)mixed);
    encodedStrings[200] = decodeString(879479700 + 24544, -879479700 - 20125, (int)mixed);
    encodedStrings[201] = decodeString(879479700 + 24545, -879479700 - 29560, (int)mixed);
    encodedStrings[202] = decodeString(879479700 + 24546, -879479700 - 20222, (int)mixed);
    encodedStrings[203] = decodeString(879479700 + 24547, -879479700 - 19604, (int)mixed);
    encodedStrings[204] = decodeString(879479700 + 24540, 879479700 + (char) -24477, (int)mixed);
    encodedStrings[205] = decodeString(879479700 + 24541, 879479700 + 14112, (int)mixed);
    encodedStrings[206] = decodeString(879479700 + 24542, -879479700 - 16731, (int)mixed);
    encodedStrings[207] = decodeString(879479700 + 24543, -879479700 - 26356, (int)mixed);
    encodedStrings[208] = decodeString(879479700 + 24536, -879479700 - 17864, (int)mixed);
    encodedStrings[209] = decodeString(879479700 + 24537, -879479700 + -(char) -19779, (int)mixed);
    encodedStrings[210] = decodeString(879479700 + 24538, 879479700 + 15507, (int)mixed);
    encodedStrings[211] = decodeString(879479700 + 24539, -879479700 - 23541, (int)mixed);
    encodedStrings[212] = decodeString(879479700 + 24532, 879479700 + (char) -27376, (int)mixed);
    encodedStrings[213] = decodeString(879479700 + 24533, -879479700 + -(char) -32208, (int)mixed);
    encodedStrings[214] = decodeString(879479700 + 24534, -879479700 - 15385, (int)mixed);
    encodedStrings[215] = decodeString(879479700 + 24535, 879479700 + 18405, (int)mixed);
    encodedStrings[216] = decodeString(879479700 + 24528, 879479700 + (char) -27043, (int)mixed);
    encodedStrings[217] = decodeString(879479700 + 24529, 879479700 + (char) -19493, (int)mixed);
    encodedStrings[218] = decodeString(879479700 + 24530, 879479700 + (char) -25516, (int)mixed);
    encodedStrings[219] = decodeString(879479700 + 24531, -879479700 + -(char) -24769, (int)mixed);
    encodedStrings[220] = decodeString(879479700 + 24524, -879479700 - 22554, (int)mixed);
    encodedStrings[221] = decodeString(879479700 + 24525, 879479700 + (char) -29977, (int)mixed);
    encodedStrings[222] = decodeString(879479700 + 24526, -879479700 - 18371, (int)mixed);
    encodedStrings[223] = decodeString(879479700 + 24527, -879479700 - 14632, (int)mixed);
    encodedStrings[224] = decodeString(879479700 + 24520, -879479700 + -(char) -30410, (int)mixed);
    encodedStrings[225] = decodeString(879479700 + 24521, -879479700 - 21902, (int)mixed);
    encodedStrings[226] = decodeString(879479700 + 24522, 879479700 + 26817, (int)mixed);
    encodedStrings[227] = decodeString(879479700 + 24523, -879479700 + -(char) -21295, (int)mixed);
    encodedStrings[228] = decodeString(879479700 + 24516, -879479700 + -(char) -21108, (int)mixed);
    encodedStrings[229] = decodeString(879479700 + 24517, -879479700 + -(char) -27199, (int)mixed);
    encodedStrings[230] = decodeString(879479700 + 24518, 879479700 + 30645, (int)mixed);
    encodedStrings[231] = decodeString(879479700 + 24519, -879479700 - 31333, (int)mixed);
    encodedStrings[232] = decodeString(879479700 + 24512, -879479700 + -(char) -21977, (int)mixed);
    encodedStrings[233] = decodeString(879479700 + 24513, -879479700 + -(char) -24588, (int)mixed);
    encodedStrings[234] = decodeString(879479700 + 24514, 879479700 + 30442, (int)mixed);
    encodedStrings[235] = decodeString(879479700 + 24515, -879479700 + -(char) -26418, (int)mixed);
    encodedStrings[236] = decodeString(879479700 + 24508, 879479700 + 27432, (int)mixed);
    encodedStrings[237] = decodeString(879479700 + 24509, 879479700 + (char) -20710, (int)mixed);
    encodedStrings[238] = decodeString(879479700 + 24510, -879479700 + -(char) -31475, (int)mixed);
    encodedStrings[239] = decodeString(879479700 + 24511, 879479700 + 22259, (int)mixed);
    encodedStrings[240] = decodeString(879479700 + 24504, 879479700 + (char) -27414, (int)mixed);
    encodedStrings[241] = decodeString(879479700 + 24505, 879479700 + (char) -24311, (int)mixed);
    encodedStrings[242] = decodeString(879479700 + 24506, -879479700 + -(char) -20713, (int)mixed);
    encodedStrings[243] = decodeString(879479700 + 24507, -879479700 + -(char) -26552, (int)mixed);
    encodedStrings[244] = decodeString(879479700 + 24500, 879479700 + 15750, (int)mixed);
    encodedStrings[245] = decodeString(879479700 + 24501, 879479700 + (char) -29231, (int)mixed);
    encodedStrings[246] = decodeString(879479700 + 24502, -879479700 - 28171, (int)mixed);
    encodedStrings[247] = decodeString(879479700 + 24503, 879479700 + 26464, (int)mixed);
    encodedStrings[248] = decodeString(879479700 + 24496, -879479700 - 24039, (int)mixed);
    encodedStrings[249] = decodeString(879479700 + 24497, -879479700 - 32621, (int)mixed);
    encodedStrings[250] = decodeString(879479700 + 24498, 879479700 + 20979, (int)mixed);
    encodedStrings[251] = decodeString(879479700 + 24499, 879479700 + (char) -20511, (int)mixed);
    encodedStrings[252] = decodeString(879479700 + 24492, 879479700 + 16848, (int)mixed);
    encodedStrings[253] = decodeString(879479700 + 24493, -879479700 - 25922, (int)mixed);
    encodedStrings[254] = decodeString(879479700 + 24494, -879479700 + -(char) -32541, (int)mixed);
    encodedStrings[255] = decodeString(879479700 + 24495, -879479700 + -(char) -32434, (int)mixed);
    // Slots 256 to 319 span 24300 to 24363, continuing downward below everything used so far.
    encodedStrings[256] = decodeString(879479700 + 24360, -879479700 - 19928, (int)mixed);
    encodedStrings[257] = decodeString(879479700 + 24361, 879479700 + 26354, (int)mixed);
    encodedStrings[258] = decodeString(879479700 + 24362, 879479700 + 24161, (int)mixed);
    encodedStrings[259] = decodeString(879479700 + 24363, 879479700 + 14903, (int)mixed);
    encodedStrings[260] = decodeString(879479700 + 24356, 879479700 + 27063, (int)mixed);
    encodedStrings[261] = decodeString(879479700 + 24357, -879479700 + -(char) -31099, (int)mixed);
    encodedStrings[262] = decodeString(879479700 + 24358, 879479700 + (char) -29303, (int)mixed);
    encodedStrings[263] = decodeString(879479700 + 24359, 879479700 + 16014, (int)mixed);
    encodedStrings[264] = decodeString(879479700 + 24352, 879479700 + 32532, (int)mixed);
    encodedStrings[265] = decodeString(879479700 + 24353, -879479700 + -(char) -20850, (int)mixed);
    encodedStrings[266] = decodeString(879479700 + 24354, 879479700 + 18748, (int)mixed);
    encodedStrings[267] = decodeString(879479700 + 24355, -879479700 + -(char) -24822, (int)mixed);
    encodedStrings[268] = decodeString(879479700 + 24348, 879479700 + 15292, (int)mixed);
    encodedStrings[269] = decodeString(879479700 + 24349, 879479700 + 32081, (int)mixed);
    encodedStrings[270] = decodeString(879479700 + 24350, -879479700 - 14850, (int)mixed);
    encodedStrings[271] = decodeString(879479700 + 24351, 879479700 + (char) -28557, (int)mixed);
    encodedStrings[272] = decodeString(879479700 + 24344, 879479700 + (char) -30850, (int)mixed);
    encodedStrings[273] = decodeString(879479700 + 24345, -879479700 + -(char) -25468, (int)mixed);
    encodedStrings[274] = decodeString(879479700 + 24346, -879479700 + -(char) -19597, (int)mixed);
    encodedStrings[275] = decodeString(879479700 + 24347, 879479700 + 28105, (int)mixed);
    encodedStrings[276] = decodeString(879479700 + 24340, 879479700 + 29711, (int)mixed);
    encodedStrings[277] = decodeString(879479700 + 24341, 879479700 + 15436, (int)mixed);
    encodedStrings[278] = decodeString(879479700 + 24342, -879479700 - 26051, (int)mixed);
    encodedStrings[279] = decodeString(879479700 + 24343, -879479700 - 15572, (int)mixed);
    encodedStrings[280] = decodeString(879479700 + 24336, -879479700 - 25208, (int)mixed);
    encodedStrings[281] = decodeString(879479700 + 24337, 879479700 + (char) -22110, (int)mixed);
    encodedStrings[282] = decodeString(879479700 + 24338, -879479700 + -(char) -21130, (int)mixed);
    encodedStrings[283] = decodeString(879479700 + 24339, -879479700 - 16706, (int)mixed);
    encodedStrings[284] = decodeString(879479700 + 24332, -879479700 + -(char) -29347, (int)mixed);
    encodedStrings[285] = decodeString(879479700 + 24333, 879479700 + 20878, (int)mixed);
    encodedStrings[286] = decodeString(879479700 + 24334, 879479700 + 20170, (int)mixed);
    encodedStrings[287] = decodeString(879479700 + 24335, 879479700 + (char) -21247, (int)mixed);
    encodedStrings[288] = decodeString(879479700 + 24328, 879479700 + 26586, (int)mixed);
    encodedStrings[289] = decodeString(879479700 + 24329, 879479700 + 18472, (int)mixed);
    encodedStrings[290] = decodeString(879479700 + 24330, 879479700 + (char) -29869, (int)mixed);
    encodedStrings[291] = decodeString(879479700 + 24331, -879479700 - 21745, (int)mixed);
    encodedStrings[292] = decodeString(879479700 + 24324, -879479700 - 17325, (int)mixed);
    encodedStrings[293] = decodeString(879479700 + 24325, 879479700 + (char) -28669, (int)mixed);
    encodedStrings[294] = decodeString(879479700 + 24326, 879479700 + 26155, (int)mixed);
    encodedStrings[295] = decodeString(879479700 + 24327, 879479700 + 14824, (int)mixed);
    encodedStrings[296] = decodeString(879479700 + 24320, 879479700 + 17499, (int)mixed);
    encodedStrings[297] = decodeString(879479700 + 24321, -879479700 + -(char) -30512, (int)mixed);
    encodedStrings[298] = decodeString(879479700 + 24322, -879479700 - 25748, (int)mixed);
    encodedStrings[299] = decodeString(879479700 + 24323, -879479700 - 30383, (int)mixed);
    encodedStrings[300] = decodeString(879479700 + 24316, -879479700 + -(char) -24014, (int)mixed);
    encodedStrings[301] = decodeString(879479700 + 24317, -879479700 - 28222, (int)mixed);
    encodedStrings[302] = decodeString(879479700 + 24318, -879479700 - 29494, (int)mixed);
    encodedStrings[303] = decodeString(879479700 + 24319, 879479700 + (char) -23195, (int)mixed);
    encodedStrings[304] = decodeString(879479700 + 24312, -879479700 + -(char) -21719, (int)mixed);
    encodedStrings[305] = decodeString(879479700 + 24313, -879479700 - 26230, (int)mixed);
    encodedStrings[306] = decodeString(879479700 + 24314, -879479700 - 20350, (int)mixed);
    encodedStrings[307] = decodeString(879479700 + 24315, 879479700 + (char) -26220, (int)mixed);
    encodedStrings[308] = decodeString(879479700 + 24308, 879479700 + 20824, (int)mixed);
    encodedStrings[309] = decodeString(879479700 + 24309, 879479700 + (char) -29287, (int)mixed);
    encodedStrings[310] = decodeString(879479700 + 24310, 879479700 + (char) -22617, (int)mixed);
    encodedStrings[311] = decodeString(879479700 + 24311, 879479700 + 27154, (int)mixed);
    encodedStrings[312] = decodeString(879479700 + 24304, 879479700 + 22759, (int)mixed);
    encodedStrings[313] = decodeString(879479700 + 24305, 879479700 + (char) -24917, (int)mixed);
    encodedStrings[314] = decodeString(879479700 + 24306, 879479700 + 32179, (int)mixed);
    encodedStrings[315] = decodeString(879479700 + 24307, 879479700 + 24159, (int)mixed);
    encodedStrings[316] = decodeString(879479700 + 24300, 879479700 + 15272, (int)mixed);
    encodedStrings[317] = decodeString(879479700 + 24301, 879479700 + (char) -31974, (int)mixed);
    encodedStrings[318] = decodeString(879479700 + 24302, -879479700 - 13999, (int)mixed);
    encodedStrings[319] = decodeString(879479700 + 24303, -879479700 + -(char) -21064, (int)mixed);
    // Slots 320 to 383 span 24364 to 24427 and close the gap up to the run starting at slot 128.
    encodedStrings[320] = decodeString(879479700 + 24424, -879479700 - 27855, (int)mixed);
    encodedStrings[321] = decodeString(879479700 + 24425, 879479700 + (char) -22063, (int)mixed);
    encodedStrings[322] = decodeString(879479700 + 24426, 879479700 + (char) -26860, (int)mixed);
    encodedStrings[323] = decodeString(879479700 + 24427, 879479700 + 30895, (int)mixed);
    encodedStrings[324] = decodeString(879479700 + 24420, -879479700 - 16311, (int)mixed);
    encodedStrings[325] = decodeString(879479700 + 24421, 879479700 + (char) -22871, (int)mixed);
    encodedStrings[326] = decodeString(879479700 + 24422, -879479700 + -(char) -24498, (int)mixed);
    encodedStrings[327] = decodeString(879479700 + 24423, 879479700 + 28127, (int)mixed);
    encodedStrings[328] = decodeString(879479700 + 24416, -879479700 - 17852, (int)mixed);
    encodedStrings[329] = decodeString(879479700 + 24417, -879479700 - 20495, (int)mixed);
    encodedStrings[330] = decodeString(879479700 + 24418, -879479700 + -(char) -29626, (int)mixed);
    encodedStrings[331] = decodeString(879479700 + 24419, -879479700 - 30564, (int)mixed);
    encodedStrings[332] = decodeString(879479700 + 24412, -879479700 - 24730, (int)mixed);
    encodedStrings[333] = decodeString(879479700 + 24413, 879479700 + 19100, (int)mixed);
    encodedStrings[334] = decodeString(879479700 + 24414, -879479700 - 15200, (int)mixed);
    encodedStrings[335] = decodeString(879479700 + 24415, 879479700 + 20066, (int)mixed);
    encodedStrings[336] = decodeString(879479700 + 24408, 879479700 + 18859, (int)mixed);
    encodedStrings[337] = decodeString(879479700 + 24409, 879479700 + 15974, (int)mixed);
    encodedStrings[338] = decodeString(879479700 + 24410, 879479700 + 27352, (int)mixed);
    encodedStrings[339] = decodeString(879479700 + 24411, -879479700 - 20170, (int)mixed);
    encodedStrings[340] = decodeString(879479700 + 24404, -879479700 - 25786, (int)mixed);
    encodedStrings[341] = decodeString(879479700 + 24405, -879479700 - 31456, (int)mixed);
    encodedStrings[342] = decodeString(879479700 + 24406, -879479700 - 17349, (int)mixed);
    encodedStrings[343] = decodeString(879479700 + 24407, 879479700 + 20298, (int)mixed);
    encodedStrings[344] = decodeString(879479700 + 24400, -879479700 - 13800, (int)mixed);
    encodedStrings[345] = decodeString(879479700 + 24401, 879479700 + 13926, (int)mixed);
    encodedStrings[346] = decodeString(879479700 + 24402, -879479700 + -(char) -25937, (int)mixed);
    encodedStrings[347] = decodeString(879479700 + 24403, 879479700 + 29892, (int)mixed);
    encodedStrings[348] = decodeString(879479700 + 24396, 879479700 + 21494, (int)mixed);
    encodedStrings[349] = decodeString(879479700 + 24397, 879479700 + (char) -24360, (int)mixed);
    encodedStrings[350] = decodeString(879479700 + 24398, -879479700 + -(char) -28377, (int)mixed);
    encodedStrings[351] = decodeString(879479700 + 24399, 879479700 + 16266, (int)mixed);
    encodedStrings[352] = decodeString(879479700 + 24392, 879479700 + (char) -32250, (int)mixed);
    encodedStrings[353] = decodeString(879479700 + 24393, -879479700 + -(char) -28236, (int)mixed);
    encodedStrings[354] = decodeString(879479700 + 24394, -879479700 - 22609, (int)mixed);
    encodedStrings[355] = decodeString(879479700 + 24395, -879479700 - 14951, (int)mixed);
    encodedStrings[356] = decodeString(879479700 + 24388, -879479700 + -(char) -31881, (int)mixed);
    encodedStrings[357] = decodeString(879479700 + 24389, -879479700 - 29808, (int)mixed);
    encodedStrings[358] = decodeString(879479700 + 24390, 879479700 + (char) -24465, (int)mixed);
    encodedStrings[359] = decodeString(879479700 + 24391, 879479700 + (char) -26044, (int)mixed);
    encodedStrings[360] = decodeString(879479700 + 24384, 879479700 + 23404, (int)mixed);
    encodedStrings[361] = decodeString(879479700 + 24385, -879479700 + -(char) -25993, (int)mixed);
    encodedStrings[362] = decodeString(879479700 + 24386, 879479700 + 28345, (int)mixed);
    encodedStrings[363] = decodeString(879479700 + 24387, 879479700 + 22877, (int)mixed);
    encodedStrings[364] = decodeString(879479700 + 24380, 879479700 + (char) -24829, (int)mixed);
    encodedStrings[365] = decodeString(879479700 + 24381, -879479700 - 29309, (int)mixed);
    encodedStrings[366] = decodeString(879479700 + 24382, 879479700 + (char) -32099, (int)mixed);
    encodedStrings[367] = decodeString(879479700 + 24383, 879479700 + 15110, (int)mixed);
    encodedStrings[368] = decodeString(879479700 + 24376, -879479700 - 20043, (int)mixed);
    encodedStrings[369] = decodeString(879479700 + 24377, -879479700 - 13617, (int)mixed);
    encodedStrings[370] = decodeString(879479700 + 24378, 879479700 + (char) -20644, (int)mixed);
    encodedStrings[371] = decodeString(879479700 + 24379, -879479700 + -(char) -26874, (int)mixed);
    encodedStrings[372] = decodeString(879479700 + 24372, 879479700 + 32030, (int)mixed);
    encodedStrings[373] = decodeString(879479700 + 24373, -879479700 - 18036, (int)mixed);
    encodedStrings[374] = decodeString(879479700 + 24374, -879479700 - 26446, (int)mixed);
    encodedStrings[375] = decodeString(879479700 + 24375, 879479700 + (char) -21849, (int)mixed);
    encodedStrings[376] = decodeString(879479700 + 24368, -879479700 - 28991, (int)mixed);
    encodedStrings[377] = decodeString(879479700 + 24369, 879479700 + 17170, (int)mixed);
    encodedStrings[378] = decodeString(879479700 + 24370, -879479700 + -(char) -21451, (int)mixed);
    encodedStrings[379] = decodeString(879479700 + 24371, 879479700 + (char) -24187, (int)mixed);
    encodedStrings[380] = decodeString(879479700 + 24364, -879479700 - 32444, (int)mixed);
    encodedStrings[381] = decodeString(879479700 + 24365, -879479700 + -(char) -22251, (int)mixed);
    encodedStrings[382] = decodeString(879479700 + 24366, -879479700 - 17864, (int)mixed);
    encodedStrings[383] = decodeString(879479700 + 24367, -879479700 - 16758, (int)mixed);
    // Slots 384 to 447 span 24172 to 24235.
    encodedStrings[384] = decodeString(879479700 + 24232, -879479700 - 14508, (int)mixed);
    encodedStrings[385] = decodeString(879479700 + 24233, -879479700 - 15796, (int)mixed);
    encodedStrings[386] = decodeString(879479700 + 24234, -879479700 - 31801, (int)mixed);
    encodedStrings[387] = decodeString(879479700 + 24235, 879479700 + (char) -31186, (int)mixed);
    encodedStrings[388] = decodeString(879479700 + 24228, 879479700 + 17011, (int)mixed);
    encodedStrings[389] = decodeString(879479700 + 24229, 879479700 + (char) -22998, (int)mixed);
    encodedStrings[390] = decodeString(879479700 + 24230, -879479700 - 14958, (int)mixed);
    encodedStrings[391] = decodeString(879479700 + 24231, 879479700 + (char) -30604, (int)mixed);
    encodedStrings[392] = decodeString(879479700 + 24224, 879479700 + (char) -26061, (int)mixed);
    encodedStrings[393] = decodeString(879479700 + 24225, -879479700 - 14435, (int)mixed);
    encodedStrings[394] = decodeString(879479700 + 24226, 879479700 + (char) -31305, (int)mixed);
    encodedStrings[395] = decodeString(879479700 + 24227, 879479700 + 17431, (int)mixed);
    encodedStrings[396] = decodeString(879479700 + 24220, 879479700 + 29314, (int)mixed);
    encodedStrings[397] = decodeString(879479700 + 24221, 879479700 + 18142, (int)mixed);
    encodedStrings[398] = decodeString(879479700 + 24222, 879479700 + 27197, (int)mixed);
    encodedStrings[399] = decodeString(879479700 + 24223, -879479700 - 19831, (int)mixed);
    encodedStrings[400] = decodeString(879479700 + 24216, 879479700 + 29929, (int)mixed);
    encodedStrings[401] = decodeString(879479700 + 24217, 879479700 + (char) -30540, (int)mixed);
    encodedStrings[402] = decodeString(879479700 + 24218, 879479700 + 19244, (int)mixed);
    encodedStrings[403] = decodeString(879479700 + 24219, -879479700 - 22199, (int)mixed);
    encodedStrings[404] = decodeString(879479700 + 24212, 879479700 + (char) -23595, (int)mixed);
    encodedStrings[405] = decodeString(879479700 + 24213, -879479700 - 18166, (int)mixed);
    encodedStrings[406] = decodeString(879479700 + 24214, 879479700 + (char) -26010, (int)mixed);
    encodedStrings[407] = decodeString(879479700 + 24215, 879479700 + (char) -22457, (int)mixed);
    encodedStrings[408] = decodeString(879479700 + 24208, -879479700 + -(char) -29703, (int)mixed);
    encodedStrings[409] = decodeString(879479700 + 24209, 879479700 + 17333, (int)mixed);
    encodedStrings[410] = decodeString(879479700 + 24210, -879479700 + -(char) -30345, (int)mixed);
    encodedStrings[411] = decodeString(879479700 + 24211, -879479700 - 24463, (int)mixed);
    encodedStrings[412] = decodeString(879479700 + 24204, -879479700 + -(char) -32554, (int)mixed);
    encodedStrings[413] = decodeString(879479700 + 24205, 879479700 + 16788, (int)mixed);
    encodedStrings[414] = decodeString(879479700 + 24206, -879479700 + -(char) -29818, (int)mixed);
    encodedStrings[415] = decodeString(879479700 + 24207, -879479700 - 31719, (int)mixed);
    encodedStrings[416] = decodeString(879479700 + 24200, -879479700 - 30523, (int)mixed);
    encodedStrings[417] = decodeString(879479700 + 24201, -879479700 + -(char) -30460, (int)mixed);
    encodedStrings[418] = decodeString(879479700 + 24202, -879479700 - 24412, (int)mixed);
    encodedStrings[419] = decodeString(879479700 + 24203, 879479700 + 26869, (int)mixed);
    encodedStrings[420] = decodeString(879479700 + 24196, 879479700 + 20751, (int)mixed);
    encodedStrings[421] = decodeString(879479700 + 24197, -879479700 - 15833, (int)mixed);
    encodedStrings[422] = decodeString(879479700 + 24198, 879479700 + (char) -26650, (int)mixed);
    encodedStrings[423] = decodeString(879479700 + 24199, 879479700 + 15474, (int)mixed);
    encodedStrings[424] = decodeString(879479700 + 24192, 879479700 + (char) -23118, (int)mixed);
    encodedStrings[425] = decodeString(879479700 + 24193, -879479700 - 19983, (int)mixed);
    encodedStrings[426] = decodeString(879479700 + 24194, -879479700 - 16834, (int)mixed);
    encodedStrings[427] = decodeString(879479700 + 24195, 879479700 + (char) -29716, (int)mixed);
    encodedStrings[428] = decodeString(879479700 + 24188, 879479700 + (char) -28789, (int)mixed);
    encodedStrings[429] = decodeString(879479700 + 24189, 879479700 + 30453, (int)mixed);
    encodedStrings[430] = decodeString(879479700 + 24190, -879479700 - 28501, (int)mixed);
    encodedStrings[431] = decodeString(879479700 + 24191, 879479700 + (char) -30050, (int)mixed);
    encodedStrings[432] = decodeString(879479700 + 24184, -879479700 + -(char) -31877, (int)mixed);
    encodedStrings[433] = decodeString(879479700 + 24185, 879479700 + 24617, (int)mixed);
    encodedStrings[434] = decodeString(879479700 + 24186, -879479700 - 20072, (int)mixed);
    encodedStrings[435] = decodeString(879479700 + 24187, 879479700 + 26409, (int)mixed);
    encodedStrings[436] = decodeString(879479700 + 24180, 879479700 + 22513, (int)mixed);
    encodedStrings[437] = decodeString(879479700 + 24181, 879479700 + 15480, (int)mixed);
    encodedStrings[438] = decodeString(879479700 + 24182, 879479700 + 15069, (int)mixed);
    encodedStrings[439] = decodeString(879479700 + 24183, 879479700 + (char) -32628, (int)mixed);
    encodedStrings[440] = decodeString(879479700 + 24176, -879479700 + -(char) -28719, (int)mixed);
    encodedStrings[441] = decodeString(879479700 + 24177, 879479700 + (char) -25975, (int)mixed);
    encodedStrings[442] = decodeString(879479700 + 24178, 879479700 + (char) -30273, (int)mixed);
    encodedStrings[443] = decodeString(879479700 + 24179, 879479700 + (char) -21768, (int)mixed);
    encodedStrings[444] = decodeString(879479700 + 24172, 879479700 + 20352, (int)mixed);
    encodedStrings[445] = decodeString(879479700 + 24173, 879479700 + 14208, (int)mixed);
    encodedStrings[446] = decodeString(879479700 + 24174, 879479700 + 13847, (int)mixed);
    encodedStrings[447] = decodeString(879479700 + 24175, 879479700 + 21967, (int)mixed);
    // Slots 448 to 511 span 24236 to 24299, joining the run starting at slot 384 to the run
    // starting at slot 256.
    encodedStrings[448] = decodeString(879479700 + 24296, 879479700 + (char) -27251, (int)mixed);
    encodedStrings[449] = decodeString(879479700 + 24297, -879479700 + -(char) -28055, (int)mixed);
    encodedStrings[450] = decodeString(879479700 + 24298, 879479700 + 17340, (int)mixed);
    encodedStrings[451] = decodeString(879479700 + 24299, -879479700 + -(char) -22995, (int)mixed);
    encodedStrings[452] = decodeString(879479700 + 24292, 879479700 + (char) -23197, (int)mixed);
    encodedStrings[453] = decodeString(879479700 + 24293, -879479700 + -(char) -23606, (int)mixed);
    encodedStrings[454] = decodeString(879479700 + 24294, 879479700 + (char) -28830, (int)mixed);
    encodedStrings[455] = decodeString(879479700 + 24295, -879479700 - 27041, (int)mixed);
    encodedStrings[456] = decodeString(879479700 + 24288, -879479700 - 30113, (int)mixed);
    encodedStrings[457] = decodeString(879479700 + 24289, 879479700 + 24665, (int)mixed);
    encodedStrings[458] = decodeString(879479700 + 24290, -879479700 + -(char) -23872, (int)mixed);
    encodedStrings[459] = decodeString(879479700 + 24291, -879479700 - 31428, (int)mixed);
    encodedStrings[460] = decodeString(879479700 + 24284, -879479700 + -(char) -31280, (int)mixed);
    encodedStrings[461] = decodeString(879479700 + 24285, -879479700 - 24200, (int)mixed);
    encodedStrings[462] = decodeString(879479700 + 24286, 879479700 + (char) -31481, (int)mixed);
    encodedStrings[463] = decodeString(879479700 + 24287, 879479700 + (char) -23549, (int)mixed);
    encodedStrings[464] = decodeString(879479700 + 24280, -879479700 + -(char) -31581, (int)mixed);
    encodedStrings[465] = decodeString(879479700 + 24281, 879479700 + 32606, (int)mixed);
    encodedStrings[466] = decodeString(879479700 + 24282, 879479700 + 18539, (int)mixed);
    encodedStrings[467] = decodeString(879479700 + 24283, 879479700 + (char) -24402, (int)mixed);
    encodedStrings[468] = decodeString(879479700 + 24276, -879479700 + -(char) -29666, (int)mixed);
    encodedStrings[469] = decodeString(879479700 + 24277, 879479700 + (char) -30736, (int)mixed);
    encodedStrings[470] = decodeString(879479700 + 24278, -879479700 - 25285, (int)mixed);
    encodedStrings[471] = decodeString(879479700 + 24279, -879479700 + -(char) -30763, (int)mixed);
    encodedStrings[472] = decodeString(879479700 + 24272, 879479700 + 18477, (int)mixed);
    encodedStrings[473] = decodeString(879479700 + 24273, 879479700 + (char) -21998, (int)mixed);
    encodedStrings[474] = decodeString(879479700 + 24274, 879479700 + 23321, (int)mixed);
    encodedStrings[475] = decodeString(879479700 + 24275, -879479700 + -(char) -31014, (int)mixed);
    encodedStrings[476] = decodeString(879479700 + 24268, -879479700 - 31019, (int)mixed);
    encodedStrings[477] = decodeString(879479700 + 24269, 879479700 + 19034, (int)mixed);
    encodedStrings[478] = decodeString(879479700 + 24270, 879479700 + 27888, (int)mixed);
    encodedStrings[479] = decodeString(879479700 + 24271, -879479700 - 26868, (int)mixed);
    encodedStrings[480] = decodeString(879479700 + 24264, 879479700 + 20414, (int)mixed);
    encodedStrings[481] = decodeString(879479700 + 24265, -879479700 - 15110, (int)mixed);
    encodedStrings[482] = decodeString(879479700 + 24266, -879479700 - 26728, (int)mixed);
    encodedStrings[483] = decodeString(879479700 + 24267, 879479700 + (char) -27523, (int)mixed);
    encodedStrings[484] = decodeString(879479700 + 24260, -879479700 - 30425, (int)mixed);
    encodedStrings[485] = decodeString(879479700 + 24261, 879479700 + 25646, (int)mixed);
    encodedStrings[486] = decodeString(879479700 + 24262, 879479700 + 16219, (int)mixed);
    encodedStrings[487] = decodeString(879479700 + 24263, 879479700 + (char) -29726, (int)mixed);
    encodedStrings[488] = decodeString(879479700 + 24256, -879479700 - 29941, (int)mixed);
    encodedStrings[489] = decodeString(879479700 + 24257, 879479700 + 15421, (int)mixed);
    encodedStrings[490] = decodeString(879479700 + 24258, 879479700 + 15199, (int)mixed);
    encodedStrings[491] = decodeString(879479700 + 24259, 879479700 + (char) -30030, (int)mixed);
    encodedStrings[492] = decodeString(879479700 + 24252, 879479700 + 24619, (int)mixed);
    encodedStrings[493] = decodeString(879479700 + 24253, 879479700 + (char) -26098, (int)mixed);
    encodedStrings[494] = decodeString(879479700 + 24254, -879479700 - 28109, (int)mixed);
    encodedStrings[495] = decodeString(879479700 + 24255, -879479700 + -(char) -31103, (int)mixed);
    encodedStrings[496] = decodeString(879479700 + 24248, 879479700 + 23847, (int)mixed);
    encodedStrings[497] = decodeString(879479700 + 24249, -879479700 + -(char) -28991, (int)mixed);
    encodedStrings[498] = decodeString(879479700 + 24250, -879479700 - 28680, (int)mixed);
    encodedStrings[499] = decodeString(879479700 + 24251, 879479700 + (char) -24377, (int)mixed);
    encodedStrings[500] = decodeString(879479700 + 24244, 879479700 + 26919, (int)mixed);
    encodedStrings[501] = decodeString(879479700 + 24245, 879479700 + 13909, (int)mixed);
    encodedStrings[502] = decodeString(879479700 + 24246, -879479700 - 24110, (int)mixed);
    encodedStrings[503] = decodeString(879479700 + 24247, 879479700 + 32035, (int)mixed);
    encodedStrings[504] = decodeString(879479700 + 24240, 879479700 + 29123, (int)mixed);
    encodedStrings[505] = decodeString(879479700 + 24241, -879479700 + -(char) -29655, (int)mixed);
    encodedStrings[506] = decodeString(879479700 + 24242, 879479700 + (char) -22049, (int)mixed);
    encodedStrings[507] = decodeString(879479700 + 24243, -879479700 - 15982, (int)mixed);
    encodedStrings[508] = decodeString(879479700 + 24236, 879479700 + 32239, (int)mixed);
    encodedStrings[509] = decodeString(879479700 + 24237, -879479700 - 26354, (int)mixed);
    encodedStrings[510] = decodeString(879479700 + 24238, 879479700 + 21650, (int)mixed);
    encodedStrings[511] = decodeString(879479700 + 24239, 879479700 + 21846, (int)mixed);
    // Slots 512 to 575 span 24044 to 24107; 24044, at slot 572, is the lowest offset in the table.
    encodedStrings[512] = decodeString(879479700 + 24104, -879479700 - 23177, (int)mixed);
    encodedStrings[513] = decodeString(879479700 + 24105, 879479700 + 25101, (int)mixed);
    encodedStrings[514] = decodeString(879479700 + 24106, 879479700 + 18476, (int)mixed);
    encodedStrings[515] = decodeString(879479700 + 24107, -879479700 - 19602, (int)mixed);
    encodedStrings[516] = decodeString(879479700 + 24100, -879479700 + -(char) -28285, (int)mixed);
    encodedStrings[517] = decodeString(879479700 + 24101, 879479700 + (char) -28674, (int)mixed);
    encodedStrings[518] = decodeString(879479700 + 24102, -879479700 - 31733, (int)mixed);
    encodedStrings[519] = decodeString(879479700 + 24103, -879479700 + -(char) -28362, (int)mixed);
    encodedStrings[520] = decodeString(879479700 + 24096, -879479700 + -(char) -21869, (int)mixed);
    encodedStrings[521] = decodeString(879479700 + 24097, 879479700 + 27969, (int)mixed);
    encodedStrings[522] = decodeString(879479700 + 24098, 879479700 + 26088, (int)mixed);
    encodedStrings[523] = decodeString(879479700 + 24099, -879479700 - 22289, (int)mixed);
    encodedStrings[524] = decodeString(879479700 + 24092, 879479700 + 23829, (int)mixed);
    encodedStrings[525] = decodeString(879479700 + 24093, 879479700 + 14254, (int)mixed);
    encodedStrings[526] = decodeString(879479700 + 24094, -879479700 - 26506, (int)mixed);
    encodedStrings[527] = decodeString(879479700 + 24095, 879479700 + (char) -24521, (int)mixed);
    encodedStrings[528] = decodeString(879479700 + 24088, 879479700 + 23015, (int)mixed);
    encodedStrings[529] = decodeString(879479700 + 24089, 879479700 + (char) -31492, (int)mixed);
    encodedStrings[530] = decodeString(879479700 + 24090, 879479700 + 16589, (int)mixed);
    encodedStrings[531] = decodeString(879479700 + 24091, 879479700 + 15251, (int)mixed);
    encodedStrings[532] = decodeString(879479700 + 24084, 879479700 + (char) -22126, (int)mixed);
    encodedStrings[533] = decodeString(879479700 + 24085, 879479700 + (char) -23574, (int)mixed);
    encodedStrings[534] = decodeString(879479700 + 24086, -879479700 + -(char) -28729, (int)mixed);
    encodedStrings[535] = decodeString(879479700 + 24087, 879479700 + 32605, (int)mixed);
    encodedStrings[536] = decodeString(879479700 + 24080, 879479700 + 18552, (int)mixed);
    encodedStrings[537] = decodeString(879479700 + 24081, 879479700 + 32113, (int)mixed);
    encodedStrings[538] = decodeString(879479700 + 24082, -879479700 + -(char) -24513, (int)mixed);
    encodedStrings[539] = decodeString(879479700 + 24083, -879479700 - 32695, (int)mixed);
    encodedStrings[540] = decodeString(879479700 + 24076, -879479700 + -(char) -26662, (int)mixed);
    encodedStrings[541] = decodeString(879479700 + 24077, 879479700 + (char) -30322, (int)mixed);
    encodedStrings[542] = decodeString(879479700 + 24078, 879479700 + 29493, (int)mixed);
    encodedStrings[543] = decodeString(879479700 + 24079, 879479700 + 22040, (int)mixed);
    encodedStrings[544] = decodeString(879479700 + 24072, -879479700 - 31435, (int)mixed);
    encodedStrings[545] = decodeString(879479700 + 24073, 879479700 + (char) -27578, (int)mixed);
    encodedStrings[546] = decodeString(879479700 + 24074, -879479700 + -(char) -25609, (int)mixed);
    encodedStrings[547] = decodeString(879479700 + 24075, 879479700 + 28764, (int)mixed);
    encodedStrings[548] = decodeString(879479700 + 24068, 879479700 + (char) -23222, (int)mixed);
    encodedStrings[549] = decodeString(879479700 + 24069, -879479700 + -(char) -20995, (int)mixed);
    encodedStrings[550] = decodeString(879479700 + 24070, -879479700 + -(char) -27354, (int)mixed);
    encodedStrings[551] = decodeString(879479700 + 24071, 879479700 + 24317, (int)mixed);
    encodedStrings[552] = decodeString(879479700 + 24064, -879479700 - 19658, (int)mixed);
    encodedStrings[553] = decodeString(879479700 + 24065, -879479700 + -(char) -23044, (int)mixed);
    encodedStrings[554] = decodeString(879479700 + 24066, 879479700 + (char) -27440, (int)mixed);
    encodedStrings[555] = decodeString(879479700 + 24067, 879479700 + 17264, (int)mixed);
    encodedStrings[556] = decodeString(879479700 + 24060, -879479700 - 29876, (int)mixed);
    encodedStrings[557] = decodeString(879479700 + 24061, 879479700 + 20855, (int)mixed);
    encodedStrings[558] = decodeString(879479700 + 24062, -879479700 + -(char) -27301, (int)mixed);
    encodedStrings[559] = decodeString(879479700 + 24063, 879479700 + (char) -25874, (int)mixed);
    encodedStrings[560] = decodeString(879479700 + 24056, -879479700 + -(char) -26167, (int)mixed);
    encodedStrings[561] = decodeString(879479700 + 24057, -879479700 + -(char) -31921, (int)mixed);
    encodedStrings[562] = decodeString(879479700 + 24058, 879479700 + (char) -28481, (int)mixed);
    encodedStrings[563] = decodeString(879479700 + 24059, -879479700 - 23620, (int)mixed);
    encodedStrings[564] = decodeString(879479700 + 24052, 879479700 + (char) -23769, (int)mixed);
    encodedStrings[565] = decodeString(879479700 + 24053, -879479700 - 28553, (int)mixed);
    encodedStrings[566] = decodeString(879479700 + 24054, 879479700 + 31458, (int)mixed);
    encodedStrings[567] = decodeString(879479700 + 24055, 879479700 + (char) -20362, (int)mixed);
    encodedStrings[568] = decodeString(879479700 + 24048, 879479700 + (char) -25352, (int)mixed);
    encodedStrings[569] = decodeString(879479700 + 24049, 879479700 + 32086, (int)mixed);
    encodedStrings[570] = decodeString(879479700 + 24050, -879479700 + -(char) -20499, (int)mixed);
    encodedStrings[571] = decodeString(879479700 + 24051, 879479700 + 17369, (int)mixed);
    encodedStrings[572] = decodeString(879479700 + 24044, 879479700 + 15961, (int)mixed);
    encodedStrings[573] = decodeString(879479700 + 24045, -879479700 - 25919, (int)mixed);
    encodedStrings[574] = decodeString(879479700 + 24046, -879479700 - 30553, (int)mixed);
    encodedStrings[575] = decodeString(879479700 + 24047, -879479700 - 32384, (int)mixed);
    // The last run starts here: slots 576 to 631 span 24116 to 24171, and slot 632 alone uses
    // 24112.
    encodedStrings[576] = decodeString(879479700 + 24168, -879479700 - 15239, (int)mixed);
    encodedStrings[577] = decodeString(879479700 + 24169, -879479700 - 25688, (int)mixed);
    encodedStrings[578] = decodeString(879479700 + 24170, 879479700 + (char) -25636, (int)mixed);
    encodedStrings[579] = decodeString(879479700 + 24171, -879479700 - 13542, (int)mixed);
    encodedStrings[580] = decodeString(879479700 + 24164, -879479700 - 22356, (int)mixed);
    encodedStrings[581] = decodeString(879479700 + 24165, 879479700 + 18365, (int)mixed);
    encodedStrings[582] = decodeString(879479700 + 24166, 879479700 + 26992, (int)mixed);
    encodedStrings[583] = decodeString(879479700 + 24167, -879479700 + -(char) -26459, (int)mixed);
    encodedStrings[584] = decodeString(879479700 + 24160, 879479700 + (char) -26884, (int)mixed);
    encodedStrings[585] = decodeString(879479700 + 24161, -879479700 - 28024, (int)mixed);
    encodedStrings[586] = decodeString(879479700 + 24162, 879479700 + (char) -27716, (int)mixed);
    encodedStrings[587] = decodeString(879479700 + 24163, -879479700 - 15220, (int)mixed);
    encodedStrings[588] = decodeString(879479700 + 24156, -879479700 - 28898, (int)mixed);
    encodedStrings[589] = decodeString(879479700 + 24157, 879479700 + (char) -24319, (int)mixed);
    encodedStrings[590] = decodeString(879479700 + 24158, -879479700 - 23727, (int)mixed);
    encodedStrings[591] = decodeString(879479700 + 24159, -879479700 + -(char) -24361, (int)mixed);
    encodedStrings[592] = decodeString(879479700 + 24152, -879479700 + -(char) -26432, (int)mixed);
    encodedStrings[593] = decodeString(879479700 + 24153, 879479700 + (char) -29039, (int)mixed);
    encodedStrings[594] = decodeString(879479700 + 24154, 879479700 + (char) -24813, (int)mixed);
    encodedStrings[595] = decodeString(879479700 + 24155, 879479700 + (char) -24610, (int)mixed);
    encodedStrings[596] = decodeString(879479700 + 24148, -879479700 + -(char) -27911, (int)mixed);
    encodedStrings[597] = decodeString(879479700 + 24149, 879479700 + (char) -32204, (int)mixed);
    encodedStrings[598] = decodeString(879479700 + 24150, -879479700 - 18973, (int)mixed);
    encodedStrings[599] = decodeString(879479700 + 24151, 879479700 + 31454, (int)mixed);
    encodedStrings[600] = decodeString(879479700 + 24144, 879479700 + 23870, (int)mixed);
    encodedStrings[601] = decodeString(879479700 + 24145, -879479700 - 25503, (int)mixed);
    encodedStrings[602] = decodeString(879479700 + 24146, 879479700 + 19880, (int)mixed);
    encodedStrings[603] = decodeString(879479700 + 24147, 879479700 + 25062, (int)mixed);
    encodedStrings[604] = decodeString(879479700 + 24140, 879479700 + 26337, (int)mixed);
    encodedStrings[605] = decodeString(879479700 + 24141, -879479700 - 29235, (int)mixed);
    encodedStrings[606] = decodeString(879479700 + 24142, -879479700 + -(char) -25036, (int)mixed);
    encodedStrings[607] = decodeString(879479700 + 24143, 879479700 + 25047, (int)mixed);
    encodedStrings[608] = decodeString(879479700 + 24136, -879479700 + -(char) -21244, (int)mixed);
    encodedStrings[609] = decodeString(879479700 + 24137, 879479700 + (char) -26801, (int)mixed);
    encodedStrings[610] = decodeString(879479700 + 24138, 879479700 + (char) -23629, (int)mixed);
    encodedStrings[611] = decodeString(879479700 + 24139, 879479700 + 30920, (int)mixed);
    encodedStrings[612] = decodeString(879479700 + 24132, 879479700 + (char) -28119, (int)mixed);
    encodedStrings[613] = decodeString(879479700 + 24133, -879479700 + -(char) -31869, (int)mixed);
    encodedStrings[614] = decodeString(879479700 + 24134, 879479700 + 30988, (int)mixed);
    encodedStrings[615] = decodeString(879479700 + 24135, -879479700 + -(char) -20034, (int)mixed);
    encodedStrings[616] = decodeString(879479700 + 24128, 879479700 + (char) -29668, (int)mixed);
    encodedStrings[617] = decodeString(879479700 + 24129, -879479700 - 23679, (int)mixed);
    encodedStrings[618] = decodeString(879479700 + 24130, 879479700 + (char) -24216, (int)mixed);
    encodedStrings[619] = decodeString(879479700 + 24131, -879479700 + -(char) -24071, (int)mixed);
    encodedStrings[620] = decodeString(879479700 + 24124, -879479700 - 22722, (int)mixed);
    encodedStrings[621] = decodeString(879479700 + 24125, 879479700 + (char) -25885, (int)mixed);
    encodedStrings[622] = decodeString(879479700 + 24126, -879479700 - 27464, (int)mixed);
    encodedStrings[623] = decodeString(879479700 + 24127, -879479700 - 22811, (int)mixed);
    encodedStrings[624] = decodeString(879479700 + 24120, 879479700 + (char) -27133, (int)mixed);
    encodedStrings[625] = decodeString(879479700 + 24121, -879479700 + -(char) -19737, (int)mixed);
    encodedStrings[626] = decodeString(879479700 + 24122, 879479700 + 23650, (int)mixed);
    encodedStrings[627] = decodeString(879479700 + 24123, 879479700 + 28580, (int)mixed);
    encodedStrings[628] = decodeString(879479700 + 24116, -879479700 - 29279, (int)mixed);
    encodedStrings[629] = decodeString(879479700 + 24117, 879479700 + 21643, (int)mixed);
    encodedStrings[630] = decodeString(879479700 + 24118, 879479700 + (char) -21515, (int)mixed);
    encodedStrings[631] = decodeString(879479700 + 24119, -879479700 - 28463, (int)mixed);
    // Slot 632 is the last index of the 633-entry arrays. Across the whole table, offsets 24044 to
    // 24683 are used once each, except 24108 to 24111 and 24113 to 24115, which no slot uses.
    encodedStrings[632] = decodeString(879479700 + 24112, -879479700 + -(char) -32347, (int)mixed);
  }
    /**
     * Returns the class for a slot. On first use it loads the class by name and stores the Class
     * object back into encodedStrings, so later calls skip Class.forName. decode receives both
     * arguments unchanged; within this file the callers pass a base-36 key parsed from member text
     * together with 0.
     */
    private static Class resolveClass(long methodKey, long classKey) {
        Class result = null;
        // decode is called before the try block, so anything it throws reaches the caller without
        // being rewrapped.
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        try {
            // A String entry means the slot has not been resolved yet. Any other entry, including
            // the four class objects initEntries stored directly, falls through to the cast below.
            if (entry instanceof String) {
                // The name is taken from decodedStrings at the same index, not from the String
                // held in encodedStrings. Class.forName uses the caller's class loader and
                // initializes the loaded class.
                result = Class.forName(decodedStrings[stringKey]);
                // Overwriting the slot caches the result: a second call with the same keys takes
                // the cast path and returns the same Class object.
                encodedStrings[stringKey] = result;
                return result;
            }
        } catch (Exception e) {
            // ClassNotFoundException and any other Exception from the try block are rethrown as a
            // RuntimeException carrying only the original's toString text, with no cause attached.
            // Errors such as ExceptionInInitializerError or LinkageError are not Exceptions and
            // pass through uncaught.
            throw new RuntimeException(e.toString());
        }
        // This path is taken when the entry is not a String. A null entry returns null, and a slot
        // holding a Field or Method would throw ClassCastException here.
        result = (Class) entry;
        return result;
    }
    /**
     * Looks only at fields declared directly on declaringClass, not inherited ones. It returns the
     * first field whose name equals fieldName and whose type is exactly type by reference, so a
     * field of a subtype or supertype does not match. It returns null when nothing matches or the
     * class declares no fields.
     */
    private static Field findDeclaredField(Class declaringClass, String fieldName, Class type) {
        Field[] fields = declaringClass.getDeclaredFields();
        Field field = null;
        for (int fieldId = 0; fieldId < fields.length; fieldId++) {
            if (fields[fieldId].getName().equals(fieldName) &&
                    fields[fieldId].getType() == type) {
                field = fields[fieldId];
                // The break keeps the first match in the order getDeclaredFields returns, and the
                // platform does not specify that order.
                break;
            }
        }
        return field;
    }
    /**
     * Searches depth-first: the declared fields of declaringClass first, then each direct
     * interface in getInterfaces order, recursing into that interface's own superinterfaces before
     * trying the next one. Superclasses are not visited here; resolveField walks those itself.
     */
    private static Field findField(Class declaringClass, String fieldName, Class type) {
        Field field = null;
        field = findDeclaredField(declaringClass, fieldName, type);
        if (field != null) return field;
        Class[] interfaces = declaringClass.getInterfaces();
        // A type with no interfaces yields an empty array, which skips the loop and ends in null.
        if (interfaces != null) {
            for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                field = findField(interfaces[interfaceId], fieldName, type);
                if (field != null) return field;
            }
        }
        return null;
    }
    /**
     * Resolves a field in three steps. It parses the slot text into an owner key, a name and a
     * type key, then resolves both keys to classes. It then searches the owner, each superclass in
     * turn and, at each level, that level's interface tree, caching the Field in encodedStrings on
     * success. A slot that already holds a Field is returned directly through the cast at the end.
     */
    public static Field resolveField(long methodKey, long classKey) {
        Field result = null;
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        if (entry instanceof String) {
            // entry format: owner class key, field name, field type key, separated by '\b'
            String fieldKey = decodedStrings[stringKey];
            int startPos = 0, endPos = 0;
            // startPos is the first '\b'. If there is none, indexOf returns -1 and substring(0,
            // -1) throws StringIndexOutOfBoundsException, so the text needs both separators.
            // substring(startPos-startPos, startPos) is simply substring(0, startPos).
            startPos = fieldKey.indexOf('\b');
            // The owner key is parsed as a base-36 long, using digits 0 to 9 and then letters a to
            // z in either case; for example "1z" gives 1*36 + 35 = 71. A malformed key throws
            // NumberFormatException before any search begins.
            Class declaringClass = resolveClass(Long.parseLong(fieldKey.substring(startPos-startPos,startPos), 36), (long) 0);
            // Stepping past the separator makes the name start at the next char; a missing second
            // '\b' makes endPos -1 and the following substring throw.
            startPos++;
            endPos = fieldKey.indexOf('\b', startPos);
            String fieldName = fieldKey.substring(startPos,endPos);
            startPos = endPos+1;
            // The type key runs from just after the second separator to the end of the text, so
            // field text has no trailing '\b'. A third separator would put a non-digit into
            // parseLong and throw NumberFormatException.
            Class type = resolveClass(Long.parseLong(fieldKey.substring(startPos),36), (long) 0);
            // declaringClass2 is the cursor for the upward walk; declaringClass stays unchanged so
            // the error message names the class the search started from.
            Class declaringClass2 = declaringClass;
            do {
                result = findDeclaredField(declaringClass2,fieldName,type);
                if (result != null) {
                    // Once a result is cached here or in the interface branch, the next call with
                    // the same keys sees a non-String entry and skips the whole walk.
                    encodedStrings[stringKey] = result;
                    break;
                } else {
                    // Interfaces are checked at every level of the superclass chain, after that
                    // level's declared fields and before moving up. So a matching field in an
                    // interface of a class wins over one declared in that class's superclass.
                    Class[] interfaces = declaringClass2.getInterfaces();
                    if (interfaces != null) {
                        for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                            result = findField(interfaces[interfaceId], fieldName, type);
                            if (result != null) {
                                encodedStrings[stringKey] = result;
                                // This break leaves only the for loop; the test on the line after
                                // the loop repeats the check to leave the do-while as well.
                                break;
                            }
                        }
                    }
                    if (result != null) break;
                }
                // The walk ends with an exception once java.lang.Object has been searched without
                // a match; the comparison is by class name, not by Class identity. A message looks
                // like "NoSuchFieldException in p.Owner int count", giving the start class, the
                // resolved type name and the field name.
                if (declaringClass2.getName().equals("java.lang.Object")) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("NoSuchFieldException in ")
                            .append(declaringClass.getName())
                            .append(' ')
                            .append(type.getName())
                            .append(' ')
                            .append(fieldName);
                    // Only text is thrown: the exception is a plain RuntimeException, and no
                    // NoSuchFieldException object is created.
                    throw new RuntimeException(buf.toString());
                }
                // The Object check above throws before a class walk can step past Object, so null
                // appears here when the owner is an interface or a primitive type. In that case
                // resolveClass with the fixed key supplies the next class and the walk continues
                // from there.
                declaringClass2 = declaringClass2.getSuperclass();
                if (declaringClass2 == null) declaringClass2 = resolveClass((long) 92188058113553L, (long) 0);
            } while (true);
        } else result = (Field) entry;
        return result;
    }
    /**
     * Scans methods declared directly on declaringClass and returns the first one that matches on
     * every count. The name must be equal, the return type identical, and there must be exactly
     * paramCount parameters, each identical by reference to params at the same position. No
     * widening, boxing or subtype matching is done. paramCount must not exceed params.length, or
     * the element loop reads past the end of params.
     */
    private static Method findDeclaredMethod(Class declaringClass, String methodName, Class returnType, int paramCount, Class[] params) {
        Method[] methods = declaringClass.getDeclaredMethods();
        Method method = null;
        Class[] params2 = null;
        for (int methodId = 0; methodId < methods.length; methodId++) {
            if (methods[methodId].getName().equals(methodName) &&
                    methods[methodId].getReturnType() == returnType) {
                params2 = methods[methodId].getParameterTypes();
                // continue skips a candidate with the right name and return type but a different
                // arity before the element loop runs, which also keeps params2[paramId] in bounds.
                if (params2.length != paramCount) continue;
                boolean foundMethod = true;
                for (int paramId = 0; paramId < paramCount; paramId++) {
                    // For example, a search for (int, String) rejects a declared (long, String) at
                    // the first element and an (int, Object) at the second, since int.class !=
                    // long.class and String.class != Object.class.
                    if (params2[paramId] != params[paramId]) {
                        foundMethod = false;
                        break;
                    }
                }
                if (foundMethod) {
                    // Because the return type is part of the match, a covariant-return bridge
                    // method and the method it bridges, which share name and parameters, are told
                    // apart.
                    method = methods[methodId];
                    break;
                }
            }
        }
        return method;
    }
    /**
     * Uses the same depth-first order as findField: declared methods first, then each direct
     * interface and its superinterfaces recursively, returning the first hit or null. Superclasses
     * are left to resolveMethod.
     */
    private static Method findMethod(Class declaringClass, String methodName, Class returnType, int paramCount, Class[] params) {
        Method method = null;
        method = findDeclaredMethod(declaringClass, methodName, returnType, paramCount, params);
        if (method != null) return method;
        Class[] interfaces = declaringClass.getInterfaces();
        if (interfaces != null) {
            for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                method = findMethod(interfaces[interfaceId], methodName, returnType, paramCount, params);
                if (method != null) return method;
            }
        }
        return null;
    }
    /**
     * Resolves a method in four steps. It parses the slot text, resolves every type key, walks the
     * superclass chain checking declared methods only, then walks the chain again checking each
     * level's interface tree, throwing if Object is reached. Unlike resolveField, it tries every
     * superclass declaration before any interface, so a match in a superclass wins over one in an
     * interface of a subclass.
     */
    public static Method resolveMethod(long methodKey, long classKey) {
        Method result = null;
        int stringKey = decode(methodKey, classKey);
        Object entry = encodedStrings[stringKey];
        if (entry instanceof String) {
            // entry format: owner class key, method name, parameter type keys, return type key, separated by '\b'
            String methodKey2 = decodedStrings[stringKey];
            int startPos = 0, endPos = 0;
            int paramCount = 0, paramId = 0;
            // As in resolveField, the owner key ends at the first '\b', and text without one makes
            // substring(0, -1) throw.
            startPos = methodKey2.indexOf('\b');
            Class declaringClass = resolveClass(Long.parseLong(methodKey2.substring(startPos-startPos,startPos), 36), (long) 0);
            startPos++;
            endPos = methodKey2.indexOf('\b', startPos);
            String methodName = methodKey2.substring(startPos,endPos);
            paramId = endPos+1;
            Class returnType = null;
            int typeId = 0;

            // Counts the '\b' chars after the name. Each type key, including the last, has to end
            // in '\b'. For the remainder "k1\bk2\bkr\b" the count is 3, meaning two parameters
            // plus the return type.
            while ((typeId = methodKey2.indexOf('\b', paramId)) > -1) {
                paramId = typeId+1;
                paramCount++;
            }
            // The decrement takes the return type out of the count. With no parameters the
            // remainder is "kr\b", the count goes from 1 to 0, and params is empty. A remainder
            // with no '\b' at all would give -1, and new Class[-1] throws
            // NegativeArraySizeException.
            paramCount--;
            Class[] params = new Class[paramCount];
            paramId = endPos+1;
            // Resolves paramCount + 1 keys in order. Every result is written to returnType, but
            // only the first paramCount are also stored in params, so after the loop returnType
            // holds the class of the final key. If the final key lacked its trailing '\b', as in
            // "A\bB\bR", the count would be 1, R would never be read and B would become the return
            // type.
            for (int paramId2 = 0; paramId2 < paramCount+1; paramId2++) {
                typeId = methodKey2.indexOf('\b', paramId);
                // Each key goes through resolveClass, so a type key that repeats within the text,
                // or across slots, reuses that class slot's cached Class.
                returnType = resolveClass(Long.parseLong(methodKey2.substring(paramId,typeId), 36), (long) 0);
                if (paramId2 < params.length) {
                    params[paramId2] = returnType;
                }
                paramId = typeId+1;
            }
            // First walk: declared methods only, starting at the owner and moving up. It stops
            // without throwing when it reaches Object or when getSuperclass returns null.
            Class declaringClass2 = declaringClass;
            do {
                result = findDeclaredMethod(declaringClass2,methodName,returnType,paramCount,params);
                if (result != null) {
                    encodedStrings[stringKey] = result;
                    break;
                } else {
                    if (declaringClass2.getName().equals("java.lang.Object")) break;
                }
                declaringClass2 = declaringClass2.getSuperclass();
                if (declaringClass2 == null) {
                    // When the owner is an interface, getSuperclass is null on the first step.
                    // resolveClass then resolves and caches the fixed-key slot, its result is
                    // discarded, and this walk ends, leaving the superinterfaces to the second
                    // walk.
                    resolveClass((long) 92188058113553L, (long) 0);
                    break;
                }
            } while (true);
            // A method found in the first walk is already cached in encodedStrings, so it is
            // returned without looking at any interface.
            if (result != null) return result;
            // Second walk: the chain is restarted at the owner, and at each level every direct
            // interface tree is searched through findMethod.
            declaringClass2 = declaringClass;
            do {
                Class[] interfaces = declaringClass2.getInterfaces();
                if (interfaces != null) {
                    for (int interfaceId = 0; interfaceId < interfaces.length; interfaceId++) {
                        result = findMethod(interfaces[interfaceId], methodName, returnType, paramCount, params);
                        if (result != null) {
                            encodedStrings[stringKey] = result;
                            // This break leaves only the for loop; the test right after the loop
                            // leaves the do-while.
                            break;
                        }
                    }
                }
                if (result != null) break;
                // Reaching Object without a match throws, for example "NoSuchMethodException in
                // p.Owner void run(int, java.lang.String)". Names come from Class.getName, so an
                // int array parameter prints as "[I".
                if (declaringClass2.getName().equals("java.lang.Object")) {
                    StringBuffer buf = new StringBuffer();
                    buf.append("NoSuchMethodException in ")
                            .append(declaringClass.getName())
                            .append(' ')
                            .append(returnType.getName())
                            .append(' ')
                            .append(methodName)
                            .append('(');
                    // A comma is appended only when another parameter follows, so zero parameters
                    // print "()" and one prints "(int)".
                    for (paramId = 0; paramId < paramCount; ) {
                        buf.append(params[paramId].getName());
                        if (++paramId < paramCount) buf.append(", ");
                    }
                    buf.append(')');
                    throw new RuntimeException(buf.toString());
                }
                declaringClass2 = declaringClass2.getSuperclass();
                // As in resolveField, a null superclass is replaced by the fixed-key class and the
                // walk continues from it until that chain reaches Object.
                if (declaringClass2 == null) declaringClass2 = resolveClass((long) 92188058113553L, (long) 0);
            } while (true);
        } else result = (Method) entry;
        return result;
    }
    /**
     * Each overload boxes its primitive arguments and returns a new Object array in parameter
     * order, the Object[] form that reflective calls such as Method.invoke accept. The box
     * constructors create a new wrapper on every call, so two separately packed values are
     * distinct objects even when equal. A char or short argument selects this int overload,
     * because widening is tried before boxing.
     */
    public static Object[] packArgs(int obj0) { return new Object[]{new Integer(obj0)}; }
    public static Object[] packArgs(boolean obj0) { return new Object[]{new Boolean(obj0)}; }
    /**
     * Reference arguments, including null, are copied into the array unchanged.
     */
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2, Object obj3) { return new Object[]{obj0,obj1,obj2,obj3}; }
    public static Object[] packArgs(long obj0) { return new Object[]{new Long(obj0)}; }
    /**
     * The two long arguments become Long objects at indexes 1 and 2, between the two untouched
     * references.
     */
    public static Object[] packArgs(Object obj0, long obj1, long obj2, Object obj3) { return new Object[]{obj0,new Long(obj1),new Long(obj2),obj3}; }
    /**
     * Three booleans and an int are boxed in order into Boolean, Boolean, Boolean, Integer.
     */
    public static Object[] packArgs(boolean obj0, boolean obj1, boolean obj2, int obj3) { return new Object[]{new Boolean(obj0),new Boolean(obj1),new Boolean(obj2),new Integer(obj3)}; }
    public static Object[] packArgs(Object obj0, int obj1, Object obj2) { return new Object[]{obj0,new Integer(obj1),obj2}; }
    public static Object[] packArgs(int obj0, int obj1) { return new Object[]{new Integer(obj0),new Integer(obj1)}; }
    public static Object[] packArgs(Object obj0, Object obj1) { return new Object[]{obj0,obj1}; }
    public static Object[] packArgs(Object obj0, long obj1) { return new Object[]{obj0,new Long(obj1)}; }
    public static Object[] packArgs(int obj0, Object obj1) { return new Object[]{new Integer(obj0),obj1}; }
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2, Object obj3, Object obj4, Object obj5) { return new Object[]{obj0,obj1,obj2,obj3,obj4,obj5}; }
    public static Object[] packArgs(Object obj0, boolean obj1) { return new Object[]{obj0,new Boolean(obj1)}; }
    /**
     * This overload is not varargs, so an Object[] argument becomes one element of a length-1
     * array rather than being spread out.
     */
    public static Object[] packArgs(Object obj0) { return new Object[]{obj0}; }
    public static Object[] packArgs(boolean obj0, boolean obj1) { return new Object[]{new Boolean(obj0),new Boolean(obj1)}; }
    public static Object[] packArgs(long obj0, Object obj1) { return new Object[]{new Long(obj0),obj1}; }
    /**
     * Returns a new zero-length array on each call.
     */
    public static Object[] packArgs() { return new Object[]{}; }
    public static Object[] packArgs(Object obj0, Object obj1, Object obj2) { return new Object[]{obj0,obj1,obj2}; }
    public static Object[] packArgs(Object obj0, int obj1) { return new Object[]{obj0,new Integer(obj1)}; }
    public static Object[] packArgs(Object obj0, long obj1, Object obj2) { return new Object[]{obj0,new Long(obj1),obj2}; }
    /**
     * Returns the string for a 16-bit table index derived from stringKey and classKey2. On first
     * use it decodes the cipherStrings entry at that index, and afterwards it serves the result
     * from decodedStrings2. classKey1 feeds only the starting key bytes, never the index, so a
     * later call with the same index but a different classKey1 still gets the first cached result.
     */
    private static String decodeString(int stringKey, int classKey1, int classKey2) {
        int value = 0;
        // Only the low 16 bits survive the mask, so stringKey values that differ by a multiple of
        // 65536 share an index. With classKey2 fixed, distinct low 16 bits of stringKey give
        // distinct si.
        int si = (stringKey ^ classKey2 ^ 26919)&0xFFFF;
        String retVal = null;
        // A null entry marks an index that has not been decoded yet; the store at the end of this
        // branch fills it.
        if (decodedStrings2[si] == null) {
            // toCharArray returns a fresh copy, so decoding in place leaves the cipherStrings
            // entry untouched. An empty source makes cs[0] throw ArrayIndexOutOfBoundsException.
            char[] cs = cipherStrings[si].toCharArray();
            // Only the low 8 bits of the first char choose the case, so chars 0x0041 and 0x0141
            // pick the same value. Cases 0 to 254 are listed, so default covers 255 alone, and
            // every result lies between 0 and 255.
            switch (cs[0]&0xFF) {
                case 0: value = 223; break;
                case 1: value = 28; break;
                case 2: value = 203; break;
                case 3: value = 139; break;
                case 4: value = 15; break;
                case 5: value = 104; break;
                case 6: value = 152; break;
                case 7: value = 164; break;
                case 8: value = 33; break;
                case 9: value = 88; break;
                case 10: value = 148; break;
                case 11: value = 8; break;
                case 12: value = 180; break;
                case 13: value = 75; break;
                case 14: value = 173; break;
                case 15: value = 249; break;
                case 16: value = 102; break;
                case 17: value = 163; break;
                case 18: value = 133; break;
                case 19: value = 78; break;
                case 20: value = 37; break;
                case 21: value = 171; break;
                case 22: value = 182; break;
                case 23: value = 103; break;
                case 24: value = 119; break;
                case 25: value = 246; break;
                case 26: value = 170; break;
                case 27: value = 100; break;
                case 28: value = 158; break;
                case 29: value = 135; break;
                case 30: value = 226; break;
                case 31: value = 106; break;
                case 32: value = 39; break;
                case 33: value = 116; break;
                case 34: value = 83; break;
                case 35: value = 113; break;
                case 36: value = 94; break;
                case 37: value = 114; break;
                case 38: value = 91; break;
                case 39: value = 4; break;
                case 40: value = 183; break;
                case 41: value = 14; break;
                case 42: value = 10; break;
                case 43: value = 150; break;
                case 44: value = 227; break;
                case 45: value = 59; break;
                case 46: value = 211; break;
                case 47: value = 210; break;
                case 48: value = 48; break;
                case 49: value = 68; break;
                case 50: value = 189; break;
                case 51: value = 26; break;
                case 52: value = 176; break;
                case 53: value = 172; break;
                case 54: value = 6; break;
                case 55: value = 31; break;
                case 56: value = 245; break;
                case 57: value = 219; break;
                case 58: value = 131; break;
                case 59: value = 3; break;
                case 60: value = 236; break;
                case 61: value = 111; break;
                case 62: value = 25; break;
                case 63: value = 209; break;
                case 64: value = 36; break;
                case 65: value = 213; break;
                case 66: value = 243; break;
                case 67: value = 251; break;
                case 68: value = 197; break;
                case 69: value = 253; break;
                case 70: value = 254; break;
                case 71: value = 22; break;
                case 72: value = 225; break;
                case 73: value = 221; break;
                case 74: value = 240; break;
                case 75: value = 7; break;
                case 76: value = 165; break;
                case 77: value = 57; break;
                case 78: value = 74; break;
                case 79: value = 154; break;
                case 80: value = 191; break;
                case 81: value = 208; break;
                case 82: value = 89; break;
                case 83: value = 147; break;
                case 84: value = 166; break;
                case 85: value = 92; break;
                case 86: value = 159; break;
                case 87: value = 220; break;
                case 88: value = 82; break;
                case 89: value = 54; break;
                case 90: value = 41; break;
                case 91: value = 96; break;
                case 92: value = 19; break;
                case 93: value = 95; break;
                case 94: value = 52; break;
                case 95: value = 160; break;
                case 96: value = 169; break;
                case 97: value = 13; break;
                case 98: value = 2; break;
                case 99: value = 187; break;
                case 100: value = 108; break;
                case 101: value = 194; break;
                case 102: value = 186; break;
                case 103: value = 200; break;
                case 104: value = 230; break;
                case 105: value = 232; break;
                case 106: value = 214; break;
                case 107: value = 193; break;
                case 108: value = 162; break;
                case 109: value = 247; break;
                case 110: value = 107; break;
                case 111: value = 177; break;
                case 112: value = 56; break;
                case 113: value = 87; break;
                case 114: value = 190; break;
                case 115: value = 124; break;
                case 116: value = 198; break;
                case 117: value = 123; break;
                case 118: value = 149; break;
                case 119: value = 98; break;
                case 120: value = 58; break;
                case 121: value = 67; break;
                case 122: value = 128; break;
                case 123: value = 110; break;
                case 124: value = 42; break;
                case 125: value = 21; break;
                case 126: value = 79; break;
                case 127: value = 255; break;
                case 128: value = 224; break;
                case 129: value = 120; break;
                case 130: value = 16; break;
                case 131: value = 228; break;
                case 132: value = 50; break;
                case 133: value = 53; break;
                case 134: value = 101; break;
                case 135: value = 204; break;
                case 136: value = 179; break;
                case 137: value = 151; break;
                case 138: value = 188; break;
                case 139: value = 141; break;
                case 140: value = 35; break;
                case 141: value = 181; break;
                case 142: value = 125; break;
                case 143: value = 40; break;
                case 144: value = 60; break;
                case 145: value = 244; break;
                case 146: value = 66; break;
                case 147: value = 73; break;
                case 148: value = 70; break;
                case 149: value = 72; break;
                case 150: value = 174; break;
                case 151: value = 157; break;
                case 152: value = 61; break;
                case 153: value = 134; break;
                case 154: value = 62; break;
                case 155: value = 112; break;
                case 156: value = 201; break;
                case 157: value = 97; break;
                case 158: value = 130; break;
                case 159: value = 93; break;
                case 160: value = 30; break;
                case 161: value = 12; break;
                case 162: value = 252; break;
                case 163: value = 238; break;
                case 164: value = 38; break;
                case 165: value = 5; break;
                case 166: value = 144; break;
                case 167: value = 49; break;
                case 168: value = 64; break;
                case 169: value = 205; break;
                case 170: value = 65; break;
                case 171: value = 229; break;
                case 172: value = 77; break;
                case 173: value = 217; break;
                case 174: value = 196; break;
                case 175: value = 146; break;
                case 176: value = 237; break;
                case 177: value = 80; break;
                case 178: value = 142; break;
                case 179: value = 29; break;
                case 180: value = 118; break;
                case 181: value = 185; break;
                case 182: value = 168; break;
                case 183: value = 17; break;
                case 184: value = 178; break;
                case 185: value = 192; break;
                case 186: value = 63; break;
                case 187: value = 27; break;
                case 188: value = 155; break;
                case 189: value = 175; break;
                case 190: value = 69; break;
                case 191: value = 143; break;
                case 192: value = 231; break;
                case 193: value = 242; break;
                case 194: value = 46; break;
                case 195: value = 129; break;
                case 196: value = 18; break;
                case 197: value = 212; break;
                case 198: value = 81; break;
                case 199: value = 121; break;
                case 200: value = 161; break;
                case 201: value = 122; break;
                case 202: value = 47; break;
                case 203: value = 167; break;
                case 204: value = 137; break;
                case 205: value = 84; break;
                case 206: value = 235; break;
                case 207: value = 43; break;
                case 208: value = 184; break;
                case 209: value = 0; break;
                case 210: value = 71; break;
                case 211: value = 115; break;
                case 212: value = 132; break;
                case 213: value = 32; break;
                case 214: value = 199; break;
                case 215: value = 233; break;
                case 216: value = 136; break;
                case 217: value = 24; break;
                case 218: value = 109; break;
                case 219: value = 216; break;
                case 220: value = 138; break;
                case 221: value = 156; break;
                case 222: value = 23; break;
                case 223: value = 126; break;
                case 224: value = 105; break;
                case 225: value = 9; break;
                case 226: value = 90; break;
                case 227: value = 215; break;
                case 228: value = 218; break;
                case 229: value = 11; break;
                case 230: value = 127; break;
                case 231: value = 195; break;
                case 232: value = 45; break;
                case 233: value = 55; break;
                case 234: value = 248; break;
                case 235: value = 206; break;
                case 236: value = 20; break;
                case 237: value = 117; break;
                case 238: value = 239; break;
                case 239: value = 222; break;
                case 240: value = 76; break;
                case 241: value = 99; break;
                case 242: value = 241; break;
                case 243: value = 207; break;
                case 244: value = 1; break;
                case 245: value = 202; break;
                case 246: value = 51; break;
                case 247: value = 86; break;
                case 248: value = 140; break;
                case 249: value = 250; break;
                case 250: value = 145; break;
                case 251: value = 44; break;
                case 252: value = 34; break;
                case 253: value = 85; break;
                case 254: value = 234; break;
                default: value = 153;
            }
            // b1 is the low byte of classKey1 XOR classKey2. For slot 0 of initEntries the low 16
            // bits of classKey1 are 41906 (0xA3B2), so b1 = 0xB2 ^ (mixed & 0xFF). b2 keeps 16
            // bits so that its upper byte can seed the odd positions.
            int b1 = (classKey1^classKey2)&0xFF;
            int b2 = (classKey1^classKey2)&0xFFFF;
            // b1 and value both lie in 0 to 255, so b1 - value lies in -255 to 255, and adding 256
            // brings it back into a byte. For example, b1 = 5 and value = 223 give -218, corrected
            // to 38.
            int b3 = b1-value;
            if (b3 < 0) b3 += 256;
            // b4 applies the same correction to the upper byte of b2. For example, b2 = 0xA3B2
            // gives 163, which with value 223 is -60, corrected to 196.
            int b4 = (b2>>>8)-value;
            if (b4 < 0) b4 += 256;
            // Chars at even positions are decoded with b3 and odd positions with b4, as two
            // interleaved streams starting at 0 and 1. Each key fits in 8 bits, so only the low
            // byte of a char changes and the upper byte passes through.
            for (int i = 0; i < cs.length; i++) {
                if (i%2 == 0) {
                    cs[i] = (char) (cs[i] ^ b3);
                    // After each char is decoded, the key byte is rotated right by 3 within 8
                    // bits, XORed with that decoded char and masked to a byte. Each key therefore
                    // depends on all earlier plaintext in its stream, so chars have to be decoded
                    // strictly in order. For example, b3 = 16 rotates to 2 (its shifted-up part is
                    // masked off), and a decoded char of 65 then makes it 2 ^ 65 = 67.
                    b3 = ((b3>>>3|b3<<5)^cs[i])&0xFF;
                } else {
                    cs[i] = (char) (cs[i] ^ b4);
                    // Same update for the odd stream, using b4 and the char just decoded with it.
                    b4 = ((b4>>>3|b4<<5)^cs[i])&0xFF;
                }
            }
            // intern returns the canonical instance, so equal decoded strings from different
            // indexes compare with == and share memory. Storing it here makes later calls with
            // this index skip the whole decode.
            decodedStrings2[si] = new String(cs).intern();
        }
        // Both the freshly decoded path and the cached path return the value read from
        // decodedStrings2.
        retVal = decodedStrings2[si];
        return retVal;
    }

    // Every lookup through the two keys fails.
    private static int decode(long methodKey, long classKey) {
        // resolveClass, resolveField and resolveMethod each call this before touching any table,
        // so this exception reaches their callers unchanged and no slot is read or cached.
        throw new IllegalStateException("ClassLookup: string table data absent");
    }
}
