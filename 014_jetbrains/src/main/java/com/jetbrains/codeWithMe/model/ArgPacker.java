package com.jetbrains.codeWithMe.model;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Argument-packing helpers, which gather their arguments into Object arrays, and the static tables
 * of constants that initLookups, initValues and fillLookupTable fill by slot through decryptString.
 * Every table below is null, so whatever needs them fails when it uses them.
 */
public class ArgPacker {
    /**
     * The constants by slot: most slots hold a decrypted string, a few a primitive class literal.
     * initLookups, initValues and fillLookupTable write slots 0 through 5874 in ascending order,
     * so it needs at least 5875 elements, or the first out-of-range store throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final Object[] objectCache = null;
    /**
     * Indexed like objectCache: for a slot holding a primitive class literal, its decrypted name;
     * decryptCachedString also keeps here the strings it decodes. The highest slot initLookups
     * writes is 1235; other slots stay null until decoded.
     */
    private static final String[] names = null;
    /** A table of strings that no method of this class reads. */
    private static final String[] stringTable = null;
    /** The encoded entries that decryptString decodes, selected by the low 16 bits of the id. */
    private static final String[] encodedStrings = null;
    /**
     * The slots of decodedStrings correspond one to one with encodedStrings. Both are indexed by
     * the same value in decryptString.
     */
    private static final String[] decodedStrings = null;

    // Decodes the cached string at the slot encoded in state and returns the slot index.
    private static int decryptCachedString(long state, long index) {
        // The index is mixed into both the high bits, which pick the slot, and the low bits, which
        // hold the key data, so the same state with a different index selects a different slot and
        // key.
        state ^= (index << 48 | index);
        // The top 18 bits give the slot, so key is always in 0..262143 and must be a valid index
        // into both names and objectCache.
        int key = (int) (state >>> 46);
        String arg = names[key];
        // A decoded string already in names is returned as is, so each slot is decoded at most
        // once.
        if (arg != null) {
          return key;
        }

        Object obj = objectCache[key];
        // A slot whose cache entry is not a String is never decoded, and names stays null for it.
        if (!(obj instanceof String)) {
          return key;
        }

        int shift;
        // Bits 42 to 47 pick one of 64 cases. Each case maps to a different shift from 0 to 63.
        switch ((int) ((state >>> 42) & 0x3F)) {
          case 0:
            shift = 18;
            break;
          case 1:
            shift = 4;
            break;
          case 2:
            shift = 30;
            break;
          case 3:
            shift = 41;
            break;
          case 4:
            shift = 13;
            break;
          case 5:
            shift = 7;
            break;
          case 6:
            shift = 14;
            break;
          case 7:
            shift = 3;
            break;
          case 8:
            shift = 27;
            break;
          case 9:
            shift = 9;
            break;
          case 10:
            shift = 32;
            break;
          case 11:
            shift = 1;
            break;
          case 12:
            shift = 26;
            break;
          case 13:
            shift = 35;
            break;
          case 14:
            shift = 54;
            break;
          case 15:
            shift = 49;
            break;
          case 16:
            shift = 0;
            break;
          case 17:
            shift = 55;
            break;
          case 18:
            shift = 44;
            break;
          case 19:
            shift = 36;
            break;
          case 20:
            shift = 58;
            break;
          case 21:
            shift = 33;
            break;
          case 22:
            shift = 47;
            break;
          case 23:
            shift = 51;
            break;
          case 24:
            shift = 16;
            break;
          case 25:
            shift = 39;
            break;
          case 26:
            shift = 57;
            break;
          case 27:
            shift = 19;
            break;
          case 28:
            shift = 50;
            break;
          case 29:
            shift = 61;
            break;
          case 30:
            shift = 53;
            break;
          case 31:
            shift = 17;
            break;
          case 32:
            shift = 8;
            break;
          case 33:
            shift = 34;
            break;
          case 34:
            shift = 60;
            break;
          case 35:
            shift = 12;
            break;
          case 36:
            shift = 46;
            break;
          case 37:
            shift = 29;
            break;
          case 38:
            shift = 23;
            break;
          case 39:
            shift = 43;
            break;
          case 40:
            shift = 28;
            break;
          case 41:
            shift = 52;
            break;
          case 42:
            shift = 24;
            break;
          case 43:
            shift = 21;
            break;
          case 44:
            shift = 6;
            break;
          case 45:
            shift = 37;
            break;
          case 46:
            shift = 62;
            break;
          case 47:
            shift = 11;
            break;
          case 48:
            shift = 15;
            break;
          case 49:
            shift = 59;
            break;
          case 50:
            shift = 20;
            break;
          case 51:
            shift = 10;
            break;
          case 52:
            shift = 38;
            break;
          case 53:
            shift = 2;
            break;
          case 54:
            shift = 5;
            break;
          case 55:
            shift = 45;
            break;
          case 56:
            shift = 63;
            break;
          case 57:
            shift = 40;
            break;
          case 58:
            shift = 22;
            break;
          case 59:
            shift = 56;
            break;
          case 60:
            shift = 25;
            break;
          case 61:
            shift = 42;
            break;
          case 62:
            shift = 31;
            break;
          default: case 63:
            shift = 48;
            break;
        }

        // Six 7-bit key values taken from the low bits of state, offset by shift.
        int[] keyData = new int[6];
        for (int i = 0; i < 6; i++) {
          // Bits 0 to 41 hold six 7-bit groups, and the highest group (bits 35 to 41) goes to
          // keyData[0].
          int mask = (int) ((state >>> 7 * (5 - i)) & 0x7F);
          int value = mask - shift;
          // The subtraction is taken modulo 128. Since mask is at least 0 and shift at most 63,
          // one add is enough, so mask 10 with shift 18 gives -8, then 120.
          if (value < 0) value += 0x80;
          keyData[i] = value;
        }

        char[] chars = ((String)obj).toCharArray();
        for (int i = 0; i < chars.length; i++) {
          int keyByte = keyData[i % keyData.length];
          // A zero key value ends decoding, and the chars after it keep their stored values.
          if (keyByte == 0) break;
          // Key values are below 128, so only the low 7 bits of each char change.
          chars[i] ^= keyByte;
        }
        arg = new String(chars);
        names[key] = arg;
        return key;
      }

  /**
   * Fills the object cache with decrypted strings; entries holding a primitive class literal
   * also get a name.
   */
  private static void initLookups() {
    // Writes go through this local alias into the shared static array, so every caller sees the
    // filled entries. The calls run strictly in slot order. If any decryptString call throws,
    // every later slot stays unfilled.
    Object[] cache = ArgPacker.objectCache;
    // The first argument follows a fixed pattern: it counts down by one across each run of eight
    // slots. For example, slots 0 to 7 take 26919 down to 26912, and slots 8 to 15 take 26927 down
    // to 26920. The second argument shows no such pattern and has to stay paired with its slot.
    cache[0] = decryptString(26919, 2072);
    cache[1] = decryptString(26918, -9477);
    cache[2] = decryptString(26917, -2953);
    // Slot 3 holds long.class rather than a string. The key that the pattern gives slot 3 (26916)
    // goes to names[3] instead, so the countdown sequence has no gap.
    cache[3] = long.class;
    names[3] = decryptString(26916, -20269);
    cache[4] = decryptString(26915, 14898);
    cache[5] = decryptString(26914, 13804);
    cache[6] = decryptString(26913, -6921);
    // Slots 7, 8 and 9 hold boolean, int and void class literals. Each one's pattern key (26912,
    // 26927, 26926) goes to the names table at the same index.
    cache[7] = boolean.class;
    names[7] = decryptString(26912, 13295);
    cache[8] = int.class;
    names[8] = decryptString(26927, 13595);
    cache[9] = void.class;
    names[9] = decryptString(26926, -31094);
    cache[10] = decryptString(26925, -23218);
    cache[11] = decryptString(26924, -4773);
    cache[12] = decryptString(26923, -24382);
    cache[13] = decryptString(26922, 21995);
    cache[14] = decryptString(26921, 27069);
    cache[15] = decryptString(26920, -7779);
    cache[16] = decryptString(26935, -25037);
    cache[17] = decryptString(26934, 14067);
    cache[18] = decryptString(26933, -6259);
    cache[19] = decryptString(26932, -19126);
    cache[20] = decryptString(26931, 27175);
    cache[21] = decryptString(26930, -30718);
    cache[22] = decryptString(26929, -17605);
    cache[23] = decryptString(26928, -12435);
    cache[24] = decryptString(26943, -25221);
    cache[25] = decryptString(26942, 16816);
    cache[26] = decryptString(26941, 11948);
    cache[27] = decryptString(26940, -29468);
    cache[28] = decryptString(26939, -13379);
    cache[29] = decryptString(26938, 2553);
    cache[30] = decryptString(26937, -30349);
    cache[31] = decryptString(26936, 10735);
    cache[32] = decryptString(26887, -9174);
    cache[33] = decryptString(26886, -23108);
    cache[34] = decryptString(26885, 9642);
    cache[35] = decryptString(26884, -3980);
    cache[36] = decryptString(26883, -24600);
    cache[37] = decryptString(26882, -22);
    cache[38] = decryptString(26881, 339);
    cache[39] = decryptString(26880, -11374);
    cache[40] = decryptString(26895, 6568);
    cache[41] = decryptString(26894, 12864);
    cache[42] = decryptString(26893, 13377);
    cache[43] = decryptString(26892, -12077);
    cache[44] = decryptString(26891, -5249);
    cache[45] = decryptString(26890, 19972);
    cache[46] = decryptString(26889, 28354);
    cache[47] = decryptString(26888, 27915);
    cache[48] = decryptString(26903, -18982);
    cache[49] = decryptString(26902, 23166);
    cache[50] = decryptString(26901, -12840);
    cache[51] = decryptString(26900, -7432);
    cache[52] = decryptString(26899, 1599);
    cache[53] = decryptString(26898, -14730);
    cache[54] = decryptString(26897, 8833);
    cache[55] = decryptString(26896, 23449);
    cache[56] = decryptString(26911, -31419);
    cache[57] = decryptString(26910, 24146);
    cache[58] = decryptString(26909, 7001);
    cache[59] = decryptString(26908, -18663);
    cache[60] = decryptString(26907, -21917);
    cache[61] = decryptString(26906, 7669);
    cache[62] = decryptString(26905, -10414);
    cache[63] = decryptString(26904, -6551);
    cache[64] = decryptString(26983, 24061);
    cache[65] = decryptString(26982, 12831);
    cache[66] = decryptString(26981, 7059);
    cache[67] = decryptString(26980, 1151);
    cache[68] = decryptString(26979, -722);
    cache[69] = decryptString(26978, -1007);
    cache[70] = decryptString(26977, -32719);
    cache[71] = decryptString(26976, -7734);
    cache[72] = decryptString(26991, -31035);
    cache[73] = decryptString(26990, -3772);
    cache[74] = decryptString(26989, -10137);
    cache[75] = decryptString(26988, 7899);
    cache[76] = decryptString(26987, -9304);
    cache[77] = decryptString(26986, -29764);
    cache[78] = decryptString(26985, 30699);
    cache[79] = decryptString(26984, 2447);
    cache[80] = decryptString(26999, 20980);
    cache[81] = decryptString(26998, 18219);
    cache[82] = decryptString(26997, 8125);
    cache[83] = decryptString(26996, -28781);
    cache[84] = decryptString(26995, -15974);
    cache[85] = decryptString(26994, 3710);
    cache[86] = decryptString(26993, 9466);
    cache[87] = decryptString(26992, 10975);
    cache[88] = decryptString(27007, 20484);
    cache[89] = decryptString(27006, 633);
    cache[90] = decryptString(27005, -9235);
    cache[91] = decryptString(27004, 26752);
    cache[92] = decryptString(27003, 856);
    cache[93] = decryptString(27002, 32330);
    cache[94] = decryptString(27001, 17685);
    cache[95] = decryptString(27000, 25600);
    cache[96] = decryptString(26951, 2012);
    cache[97] = decryptString(26950, -31604);
    cache[98] = decryptString(26949, -30547);
    cache[99] = decryptString(26948, 31454);
    cache[100] = decryptString(26947, 20819);
    cache[101] = decryptString(26946, 16891);
    cache[102] = decryptString(26945, 15581);
    cache[103] = decryptString(26944, -15730);
    cache[104] = decryptString(26959, -8179);
    cache[105] = decryptString(26958, 23045);
    cache[106] = decryptString(26957, -8123);
    cache[107] = decryptString(26956, -19084);
    cache[108] = decryptString(26955, -4521);
    cache[109] = decryptString(26954, -3229);
    cache[110] = decryptString(26953, -9170);
    cache[111] = decryptString(26952, -3307);
    cache[112] = decryptString(26967, 3297);
    cache[113] = decryptString(26966, 9735);
    cache[114] = decryptString(26965, 27938);
    cache[115] = decryptString(26964, -32394);
    cache[116] = decryptString(26963, -18488);
    cache[117] = decryptString(26962, 10440);
    cache[118] = decryptString(26961, 2169);
    cache[119] = decryptString(26960, -8187);
    cache[120] = decryptString(26975, -24064);
    cache[121] = decryptString(26974, 6106);
    cache[122] = decryptString(26973, 1435);
    cache[123] = decryptString(26972, 3030);
    cache[124] = decryptString(26971, 12447);
    cache[125] = decryptString(26970, -5499);
    cache[126] = decryptString(26969, -15888);
    cache[127] = decryptString(26968, 30087);
    cache[128] = decryptString(27047, 6161);
    cache[129] = decryptString(27046, -15077);
    cache[130] = decryptString(27045, -20026);
    cache[131] = decryptString(27044, -10256);
    cache[132] = decryptString(27043, -26335);
    cache[133] = decryptString(27042, 19486);
    cache[134] = decryptString(27041, -10069);
    cache[135] = decryptString(27040, 7134);
    cache[136] = decryptString(27055, 15296);
    cache[137] = decryptString(27054, -18583);
    cache[138] = decryptString(27053, -30321);
    cache[139] = decryptString(27052, 4583);
    cache[140] = decryptString(27051, 31370);
    cache[141] = decryptString(27050, -16787);
    cache[142] = decryptString(27049, 11229);
    cache[143] = decryptString(27048, 25629);
    cache[144] = decryptString(27063, 21827);
    cache[145] = decryptString(27062, -9699);
    cache[146] = decryptString(27061, -6621);
    cache[147] = decryptString(27060, -10114);
    cache[148] = decryptString(27059, -18548);
    cache[149] = decryptString(27058, -10883);
    cache[150] = decryptString(27057, -30152);
    cache[151] = decryptString(27056, 14757);
    cache[152] = decryptString(27071, -30809);
    cache[153] = decryptString(27070, 10211);
    cache[154] = decryptString(27069, -16922);
    cache[155] = decryptString(27068, -1622);
    cache[156] = decryptString(27067, -20474);
    cache[157] = decryptString(27066, -25297);
    cache[158] = decryptString(27065, 7027);
    cache[159] = decryptString(27064, 7980);
    cache[160] = decryptString(27015, -14412);
    cache[161] = decryptString(27014, -12851);
    cache[162] = decryptString(27013, -23273);
    cache[163] = decryptString(27012, -12734);
    cache[164] = decryptString(27011, 7783);
    cache[165] = decryptString(27010, 19054);
    cache[166] = decryptString(27009, -29860);
    cache[167] = decryptString(27008, -5382);
    cache[168] = decryptString(27023, -22047);
    cache[169] = decryptString(27022, 19450);
    cache[170] = decryptString(27021, 29387);
    cache[171] = decryptString(27020, -7143);
    cache[172] = decryptString(27019, -27756);
    cache[173] = decryptString(27018, -9109);
    cache[174] = decryptString(27017, 25541);
    cache[175] = decryptString(27016, 18387);
    cache[176] = decryptString(27031, -6249);
    cache[177] = decryptString(27030, 29202);
    cache[178] = decryptString(27029, -15376);
    cache[179] = decryptString(27028, 11545);
    cache[180] = decryptString(27027, -13282);
    cache[181] = decryptString(27026, -32321);
    cache[182] = decryptString(27025, -27494);
    cache[183] = decryptString(27024, 956);
    cache[184] = decryptString(27039, 12201);
    cache[185] = decryptString(27038, -6995);
    cache[186] = decryptString(27037, -26329);
    cache[187] = decryptString(27036, 4150);
    cache[188] = decryptString(27035, -26453);
    cache[189] = decryptString(27034, 8106);
    cache[190] = decryptString(27033, -29081);
    cache[191] = decryptString(27032, 24348);
    cache[192] = decryptString(27111, 6709);
    cache[193] = decryptString(27110, -2549);
    cache[194] = decryptString(27109, 24182);
    cache[195] = decryptString(27108, 25384);
    cache[196] = decryptString(27107, 24622);
    cache[197] = decryptString(27106, -8601);
    cache[198] = decryptString(27105, 17873);
    cache[199] = decryptString(27104, 20045);
    cache[200] = decryptString(27119, -24691);
    cache[201] = decryptString(27118, 6044);
    cache[202] = decryptString(27117, -31108);
    cache[203] = decryptString(27116, -16403);
    cache[204] = decryptString(27115, 4771);
    cache[205] = decryptString(27114, -11918);
    cache[206] = decryptString(27113, 22878);
    cache[207] = decryptString(27112, -981);
    cache[208] = decryptString(27127, 17879);
    cache[209] = decryptString(27126, 28307);
    cache[210] = decryptString(27125, -5924);
    cache[211] = decryptString(27124, 19461);
    cache[212] = decryptString(27123, -2130);
    cache[213] = decryptString(27122, 7760);
    cache[214] = decryptString(27121, 28025);
    cache[215] = decryptString(27120, 24208);
    cache[216] = decryptString(27135, -31754);
    cache[217] = decryptString(27134, -30524);
    cache[218] = decryptString(27133, 22791);
    cache[219] = decryptString(27132, -9534);
    cache[220] = decryptString(27131, -15567);
    cache[221] = decryptString(27130, -31110);
    cache[222] = decryptString(27129, -26377);
    cache[223] = decryptString(27128, -9461);
    cache[224] = decryptString(27079, -14380);
    cache[225] = decryptString(27078, 17012);
    cache[226] = decryptString(27077, 17329);
    cache[227] = decryptString(27076, -29977);
    cache[228] = decryptString(27075, -23421);
    cache[229] = decryptString(27074, 9315);
    cache[230] = decryptString(27073, -9514);
    cache[231] = decryptString(27072, 26718);
    cache[232] = decryptString(27087, 25675);
    cache[233] = decryptString(27086, 1180);
    cache[234] = decryptString(27085, 2125);
    cache[235] = decryptString(27084, 16696);
    cache[236] = decryptString(27083, 3525);
    cache[237] = decryptString(27082, -23912);
    cache[238] = decryptString(27081, 16428);
    cache[239] = decryptString(27080, -5680);
    cache[240] = decryptString(27095, 20012);
    cache[241] = decryptString(27094, 21026);
    cache[242] = decryptString(27093, 13610);
    cache[243] = decryptString(27092, -19517);
    cache[244] = decryptString(27091, -20307);
    cache[245] = decryptString(27090, -4049);
    cache[246] = decryptString(27089, 7062);
    cache[247] = decryptString(27088, -26588);
    cache[248] = decryptString(27103, 9249);
    cache[249] = decryptString(27102, -5707);
    cache[250] = decryptString(27101, -5578);
    cache[251] = decryptString(27100, 3677);
    cache[252] = decryptString(27099, -17752);
    cache[253] = decryptString(27098, 10762);
    cache[254] = decryptString(27097, 15955);
    cache[255] = decryptString(27096, -18196);
    cache[256] = decryptString(26663, 24705);
    cache[257] = decryptString(26662, 16249);
    cache[258] = decryptString(26661, 4224);
    cache[259] = decryptString(26660, -1552);
    cache[260] = decryptString(26659, 5352);
    cache[261] = decryptString(26658, 11357);
    cache[262] = decryptString(26657, -12684);
    cache[263] = decryptString(26656, 7353);
    cache[264] = decryptString(26671, 13843);
    cache[265] = decryptString(26670, -16771);
    cache[266] = decryptString(26669, 12796);
    cache[267] = decryptString(26668, 20143);
    cache[268] = decryptString(26667, 14537);
    cache[269] = decryptString(26666, 18411);
    cache[270] = decryptString(26665, -25465);
    cache[271] = decryptString(26664, 13366);
    cache[272] = decryptString(26679, -23156);
    cache[273] = decryptString(26678, 18390);
    cache[274] = decryptString(26677, -4114);
    cache[275] = decryptString(26676, -29284);
    cache[276] = decryptString(26675, -31698);
    cache[277] = decryptString(26674, 14607);
    cache[278] = decryptString(26673, -16623);
    cache[279] = decryptString(26672, 6336);
    cache[280] = decryptString(26687, -27411);
    cache[281] = decryptString(26686, 26712);
    cache[282] = decryptString(26685, 28193);
    cache[283] = decryptString(26684, -23502);
    cache[284] = decryptString(26683, -12112);
    cache[285] = decryptString(26682, -15146);
    cache[286] = decryptString(26681, -4904);
    cache[287] = decryptString(26680, -5598);
    cache[288] = decryptString(26631, -11792);
    cache[289] = decryptString(26630, 14126);
    cache[290] = decryptString(26629, 1952);
    cache[291] = decryptString(26628, 31172);
    cache[292] = decryptString(26627, 1498);
    cache[293] = decryptString(26626, 3670);
    cache[294] = decryptString(26625, 23967);
    cache[295] = decryptString(26624, 5133);
    cache[296] = decryptString(26639, 23628);
    cache[297] = decryptString(26638, -14339);
    cache[298] = decryptString(26637, -16631);
    cache[299] = decryptString(26636, 15305);
    cache[300] = decryptString(26635, -3379);
    cache[301] = decryptString(26634, -24319);
    cache[302] = decryptString(26633, -15376);
    cache[303] = decryptString(26632, -21011);
    cache[304] = decryptString(26647, 17504);
    cache[305] = decryptString(26646, -23780);
    cache[306] = decryptString(26645, 31793);
    cache[307] = decryptString(26644, 22841);
    cache[308] = decryptString(26643, -12957);
    cache[309] = decryptString(26642, 25422);
    cache[310] = decryptString(26641, 31060);
    cache[311] = decryptString(26640, 20099);
    cache[312] = decryptString(26655, 3978);
    cache[313] = decryptString(26654, -25354);
    cache[314] = decryptString(26653, -27125);
    cache[315] = decryptString(26652, 5382);
    cache[316] = decryptString(26651, 14743);
    cache[317] = decryptString(26650, -6671);
    cache[318] = decryptString(26649, -2314);
    cache[319] = decryptString(26648, 12625);
    cache[320] = decryptString(26727, 26703);
    cache[321] = decryptString(26726, -24719);
    cache[322] = decryptString(26725, -299);
    cache[323] = decryptString(26724, -29946);
    cache[324] = decryptString(26723, -4600);
    cache[325] = decryptString(26722, 2750);
    cache[326] = decryptString(26721, 8030);
    cache[327] = decryptString(26720, -28139);
    cache[328] = decryptString(26735, -30705);
    cache[329] = decryptString(26734, 12465);
    cache[330] = decryptString(26733, -9501);
    cache[331] = decryptString(26732, 7903);
    cache[332] = decryptString(26731, 23780);
    cache[333] = decryptString(26730, 13363);
    cache[334] = decryptString(26729, 11578);
    cache[335] = decryptString(26728, 3636);
    cache[336] = decryptString(26743, 19843);
    cache[337] = decryptString(26742, 13608);
    cache[338] = decryptString(26741, -20030);
    cache[339] = decryptString(26740, 18689);
    cache[340] = decryptString(26739, 8399);
    cache[341] = decryptString(26738, -3921);
    cache[342] = decryptString(26737, 21547);
    cache[343] = decryptString(26736, 68);
    cache[344] = decryptString(26751, 14506);
    cache[345] = decryptString(26750, 10120);
    cache[346] = decryptString(26749, -7436);
    cache[347] = decryptString(26748, -18731);
    cache[348] = decryptString(26747, 1364);
    cache[349] = decryptString(26746, 30609);
    cache[350] = decryptString(26745, 30032);
    cache[351] = decryptString(26744, 556);
    cache[352] = decryptString(26695, 8761);
    cache[353] = decryptString(26694, 6028);
    cache[354] = decryptString(26693, 30978);
    cache[355] = decryptString(26692, -10653);
    cache[356] = decryptString(26691, 17018);
    cache[357] = decryptString(26690, -28465);
    cache[358] = decryptString(26689, -8636);
    cache[359] = decryptString(26688, -16110);
    cache[360] = decryptString(26703, -9459);
    cache[361] = decryptString(26702, -31003);
    cache[362] = decryptString(26701, 16443);
    cache[363] = decryptString(26700, -16950);
    cache[364] = decryptString(26699, 17025);
    cache[365] = decryptString(26698, -19010);
    cache[366] = decryptString(26697, -3890);
    cache[367] = decryptString(26696, 8573);
    cache[368] = decryptString(26711, -12245);
    cache[369] = decryptString(26710, 18977);
    cache[370] = decryptString(26709, 29510);
    cache[371] = decryptString(26708, 17439);
    cache[372] = decryptString(26707, 18955);
    cache[373] = decryptString(26706, 25881);
    cache[374] = decryptString(26705, 23512);
    cache[375] = decryptString(26704, -15184);
    cache[376] = decryptString(26719, -822);
    cache[377] = decryptString(26718, 19638);
    cache[378] = decryptString(26717, 12269);
    cache[379] = decryptString(26716, -6357);
    cache[380] = decryptString(26715, 30959);
    cache[381] = decryptString(26714, -15577);
    cache[382] = decryptString(26713, -22396);
    cache[383] = decryptString(26712, 10985);
    cache[384] = decryptString(26791, 12503);
    cache[385] = decryptString(26790, -26083);
    cache[386] = decryptString(26789, -28166);
    cache[387] = decryptString(26788, 17477);
    cache[388] = decryptString(26787, 9606);
    cache[389] = decryptString(26786, 21475);
    cache[390] = decryptString(26785, -22512);
    cache[391] = decryptString(26784, 22140);
    cache[392] = decryptString(26799, 21993);
    cache[393] = decryptString(26798, 12520);
    cache[394] = decryptString(26797, -8);
    cache[395] = decryptString(26796, -11290);
    cache[396] = decryptString(26795, 7667);
    cache[397] = decryptString(26794, -11501);
    cache[398] = decryptString(26793, -29082);
    cache[399] = decryptString(26792, 22889);
    cache[400] = decryptString(26807, 2894);
    cache[401] = decryptString(26806, 10975);
    cache[402] = decryptString(26805, -29827);
    cache[403] = decryptString(26804, 8375);
    cache[404] = decryptString(26803, 313);
    cache[405] = decryptString(26802, -29283);
    cache[406] = decryptString(26801, -28374);
    cache[407] = decryptString(26800, 1258);
    cache[408] = decryptString(26815, 7194);
    cache[409] = decryptString(26814, 28100);
    cache[410] = decryptString(26813, 5405);
    cache[411] = decryptString(26812, 28112);
    cache[412] = decryptString(26811, 7556);
    cache[413] = decryptString(26810, 27484);
    cache[414] = decryptString(26809, 635);
    cache[415] = decryptString(26808, 13977);
    cache[416] = decryptString(26759, 23799);
    cache[417] = decryptString(26758, 7255);
    cache[418] = decryptString(26757, 21218);
    cache[419] = decryptString(26756, -16917);
    cache[420] = decryptString(26755, -18845);
    cache[421] = decryptString(26754, -27109);
    cache[422] = decryptString(26753, 8854);
    cache[423] = decryptString(26752, 28931);
    cache[424] = decryptString(26767, 3155);
    cache[425] = decryptString(26766, -7834);
    cache[426] = decryptString(26765, 16956);
    cache[427] = decryptString(26764, -15225);
    cache[428] = decryptString(26763, -21614);
    cache[429] = decryptString(26762, -14594);
    cache[430] = decryptString(26761, 9976);
    cache[431] = decryptString(26760, 11637);
    cache[432] = decryptString(26775, -32541);
    cache[433] = decryptString(26774, 18233);
    cache[434] = decryptString(26773, -29273);
    cache[435] = decryptString(26772, 8019);
    cache[436] = decryptString(26771, 20016);
    cache[437] = decryptString(26770, 2013);
    cache[438] = decryptString(26769, 8129);
    cache[439] = decryptString(26768, -14609);
    cache[440] = decryptString(26783, -17801);
    cache[441] = decryptString(26782, -5667);
    cache[442] = decryptString(26781, 13516);
    cache[443] = decryptString(26780, 21983);
    cache[444] = decryptString(26779, -11924);
    cache[445] = decryptString(26778, -17288);
    cache[446] = decryptString(26777, 16101);
    cache[447] = decryptString(26776, -9123);
    cache[448] = decryptString(26855, -10384);
    cache[449] = decryptString(26854, 5444);
    cache[450] = decryptString(26853, -29468);
    cache[451] = decryptString(26852, 21287);
    cache[452] = decryptString(26851, 32725);
    cache[453] = decryptString(26850, 29158);
    cache[454] = decryptString(26849, -1596);
    cache[455] = decryptString(26848, 17758);
    cache[456] = decryptString(26863, -11116);
    cache[457] = decryptString(26862, -8543);
    cache[458] = decryptString(26861, 8546);
    cache[459] = decryptString(26860, -5374);
    cache[460] = decryptString(26859, -4038);
    cache[461] = decryptString(26858, -2353);
    cache[462] = decryptString(26857, -24375);
    cache[463] = decryptString(26856, 8301);
    cache[464] = decryptString(26871, 10286);
    cache[465] = decryptString(26870, 21314);
    cache[466] = decryptString(26869, 29066);
    cache[467] = decryptString(26868, -16444);
    cache[468] = decryptString(26867, -25253);
    cache[469] = decryptString(26866, 19156);
    cache[470] = decryptString(26865, 4571);
    cache[471] = decryptString(26864, -30450);
    cache[472] = decryptString(26879, -9907);
    cache[473] = decryptString(26878, -1439);
    cache[474] = decryptString(26877, -28822);
    cache[475] = decryptString(26876, 26230);
    cache[476] = decryptString(26875, 17845);
    cache[477] = decryptString(26874, 8418);
    cache[478] = decryptString(26873, 10570);
    cache[479] = decryptString(26872, -3518);
    cache[480] = decryptString(26823, -25803);
    cache[481] = decryptString(26822, 6653);
    cache[482] = decryptString(26821, 18340);
    cache[483] = decryptString(26820, 8886);
    cache[484] = decryptString(26819, -14380);
    cache[485] = decryptString(26818, 2959);
    cache[486] = decryptString(26817, 13709);
    cache[487] = decryptString(26816, 26795);
    cache[488] = decryptString(26831, 21379);
    cache[489] = decryptString(26830, 861);
    cache[490] = decryptString(26829, 924);
    cache[491] = decryptString(26828, -21895);
    cache[492] = decryptString(26827, -5237);
    cache[493] = decryptString(26826, 23376);
    cache[494] = decryptString(26825, 10680);
    cache[495] = decryptString(26824, 8737);
    cache[496] = decryptString(26839, 17850);
    cache[497] = decryptString(26838, -11493);
    cache[498] = decryptString(26837, -15846);
    cache[499] = decryptString(26836, -1198);
    cache[500] = decryptString(26835, -29626);
    cache[501] = decryptString(26834, -29044);
    cache[502] = decryptString(26833, 3111);
    cache[503] = decryptString(26832, -21517);
    cache[504] = decryptString(26847, -8841);
    cache[505] = decryptString(26846, 17887);
    cache[506] = decryptString(26845, -17279);
    cache[507] = decryptString(26844, 19738);
    cache[508] = decryptString(26843, -22062);
    cache[509] = decryptString(26842, -4359);
    cache[510] = decryptString(26841, 18958);
    cache[511] = decryptString(26840, 31272);
    cache[512] = decryptString(27431, -17590);
    cache[513] = decryptString(27430, 8623);
    cache[514] = decryptString(27429, 632);
    cache[515] = decryptString(27428, 11672);
    cache[516] = decryptString(27427, 29345);
    cache[517] = decryptString(27426, -24437);
    cache[518] = decryptString(27425, 19341);
    cache[519] = decryptString(27424, 12532);
    cache[520] = decryptString(27439, 1657);
    cache[521] = decryptString(27438, -6414);
    cache[522] = decryptString(27437, 6814);
    cache[523] = decryptString(27436, 28576);
    // Slot 524 holds char.class. Its pattern key, 27435, is used for names[524], so the cache
    // entry has no decryptString call.
    cache[524] = char.class;
    names[524] = decryptString(27435, 22318);
    cache[525] = decryptString(27434, 20251);
    cache[526] = decryptString(27433, -23932);
    cache[527] = decryptString(27432, -10747);
    cache[528] = decryptString(27447, -11525);
    cache[529] = decryptString(27446, -25462);
    cache[530] = decryptString(27445, 7020);
    cache[531] = decryptString(27444, -19670);
    cache[532] = decryptString(27443, -27896);
    cache[533] = decryptString(27442, -21807);
    cache[534] = decryptString(27441, -27629);
    cache[535] = decryptString(27440, -20871);
    cache[536] = decryptString(27455, -19754);
    cache[537] = decryptString(27454, -11914);
    cache[538] = decryptString(27453, 25564);
    cache[539] = decryptString(27452, 27854);
    cache[540] = decryptString(27451, -4117);
    cache[541] = decryptString(27450, 8403);
    cache[542] = decryptString(27449, 9479);
    cache[543] = decryptString(27448, 10793);
    cache[544] = decryptString(27399, 30575);
    cache[545] = decryptString(27398, -8560);
    cache[546] = decryptString(27397, -1644);
    cache[547] = decryptString(27396, -32340);
    cache[548] = decryptString(27395, -21830);
    cache[549] = decryptString(27394, -12776);
    cache[550] = decryptString(27393, -28395);
    cache[551] = decryptString(27392, 19672);
    cache[552] = decryptString(27407, 6407);
    cache[553] = decryptString(27406, 32486);
    cache[554] = decryptString(27405, -12733);
    cache[555] = decryptString(27404, 23069);
    cache[556] = decryptString(27403, 11218);
    cache[557] = decryptString(27402, -9349);
    cache[558] = decryptString(27401, -12599);
    cache[559] = decryptString(27400, 20568);
    cache[560] = decryptString(27415, 12822);
    cache[561] = decryptString(27414, -17116);
    cache[562] = decryptString(27413, -19021);
    cache[563] = decryptString(27412, -30162);
    cache[564] = decryptString(27411, -17723);
    cache[565] = decryptString(27410, 13590);
    cache[566] = decryptString(27409, 29272);
    cache[567] = decryptString(27408, 28561);
    cache[568] = decryptString(27423, 479);
    cache[569] = decryptString(27422, 4436);
    cache[570] = decryptString(27421, -15417);
    cache[571] = decryptString(27420, -9659);
    cache[572] = decryptString(27419, -12066);
    cache[573] = decryptString(27418, -15675);
    cache[574] = decryptString(27417, -17327);
    cache[575] = decryptString(27416, -18500);
    cache[576] = decryptString(27495, 27141);
    cache[577] = decryptString(27494, -3125);
    cache[578] = decryptString(27493, -12360);
    cache[579] = decryptString(27492, 14654);
    cache[580] = decryptString(27491, 11890);
    cache[581] = decryptString(27490, 1009);
    cache[582] = decryptString(27489, 7324);
    cache[583] = decryptString(27488, 8211);
    cache[584] = decryptString(27503, -23789);
    cache[585] = decryptString(27502, -2396);
    cache[586] = decryptString(27501, -18246);
    cache[587] = decryptString(27500, 27251);
    cache[588] = decryptString(27499, 27022);
    cache[589] = decryptString(27498, 17283);
    cache[590] = decryptString(27497, -29412);
    cache[591] = decryptString(27496, -21749);
    cache[592] = decryptString(27511, 7662);
    cache[593] = decryptString(27510, 32616);
    cache[594] = decryptString(27509, -5824);
    cache[595] = decryptString(27508, 21610);
    cache[596] = decryptString(27507, -22399);
    cache[597] = decryptString(27506, -23451);
    cache[598] = decryptString(27505, 6754);
    cache[599] = decryptString(27504, -20644);
    cache[600] = decryptString(27519, 1503);
    cache[601] = decryptString(27518, -31815);
    cache[602] = decryptString(27517, -15402);
    cache[603] = decryptString(27516, -17536);
    cache[604] = decryptString(27515, -23518);
    cache[605] = decryptString(27514, -16847);
    cache[606] = decryptString(27513, -19508);
    cache[607] = decryptString(27512, 12016);
    cache[608] = decryptString(27463, -16418);
    cache[609] = decryptString(27462, -5344);
    cache[610] = decryptString(27461, 21727);
    cache[611] = decryptString(27460, 13358);
    cache[612] = decryptString(27459, 1506);
    cache[613] = decryptString(27458, -27719);
    cache[614] = decryptString(27457, -23497);
    cache[615] = decryptString(27456, 11253);
    cache[616] = decryptString(27471, 32414);
    cache[617] = decryptString(27470, 29750);
    cache[618] = decryptString(27469, 31126);
    cache[619] = decryptString(27468, -32314);
    cache[620] = decryptString(27467, 12142);
    cache[621] = decryptString(27466, -4226);
    cache[622] = decryptString(27465, 28770);
    cache[623] = decryptString(27464, 14934);
    cache[624] = decryptString(27479, -30912);
    cache[625] = decryptString(27478, 19164);
    cache[626] = decryptString(27477, 31547);
    cache[627] = decryptString(27476, 4104);
    cache[628] = decryptString(27475, 17277);
    cache[629] = decryptString(27474, 13590);
    cache[630] = decryptString(27473, 25391);
    cache[631] = decryptString(27472, -2132);
    cache[632] = decryptString(27487, -3651);
    cache[633] = decryptString(27486, 18180);
    cache[634] = decryptString(27485, 32293);
    cache[635] = decryptString(27484, -7516);
    cache[636] = decryptString(27483, -12488);
    cache[637] = decryptString(27482, 16638);
    cache[638] = decryptString(27481, 1313);
    cache[639] = decryptString(27480, 30411);
    cache[640] = decryptString(27559, 17910);
    cache[641] = decryptString(27558, 7801);
    cache[642] = decryptString(27557, 31541);
    cache[643] = decryptString(27556, -7875);
    cache[644] = decryptString(27555, 28457);
    cache[645] = decryptString(27554, 18128);
    cache[646] = decryptString(27553, 20473);
    cache[647] = decryptString(27552, 26853);
    cache[648] = decryptString(27567, 3695);
    cache[649] = decryptString(27566, 18521);
    cache[650] = decryptString(27565, -31548);
    cache[651] = decryptString(27564, -14862);
    cache[652] = decryptString(27563, -12016);
    cache[653] = decryptString(27562, -21045);
    cache[654] = decryptString(27561, -13108);
    cache[655] = decryptString(27560, 14014);
    cache[656] = decryptString(27575, 19042);
    cache[657] = decryptString(27574, 23792);
    cache[658] = decryptString(27573, 19914);
    cache[659] = decryptString(27572, 13464);
    cache[660] = decryptString(27571, 9083);
    cache[661] = decryptString(27570, 172);
    cache[662] = decryptString(27569, 1494);
    cache[663] = decryptString(27568, -16687);
    cache[664] = decryptString(27583, -3990);
    cache[665] = decryptString(27582, -30080);
    cache[666] = decryptString(27581, -26273);
    cache[667] = decryptString(27580, 9618);
    cache[668] = decryptString(27579, 496);
    cache[669] = decryptString(27578, 29013);
    cache[670] = decryptString(27577, -8975);
    cache[671] = decryptString(27576, 27711);
    cache[672] = decryptString(27527, -19618);
    cache[673] = decryptString(27526, -2341);
    cache[674] = decryptString(27525, -31437);
    cache[675] = decryptString(27524, -19973);
    cache[676] = decryptString(27523, -28597);
    cache[677] = decryptString(27522, -12002);
    cache[678] = decryptString(27521, 23867);
    cache[679] = decryptString(27520, 4932);
    cache[680] = decryptString(27535, 19962);
    cache[681] = decryptString(27534, -30700);
    cache[682] = decryptString(27533, 29216);
    cache[683] = decryptString(27532, 6599);
    cache[684] = decryptString(27531, 20394);
    cache[685] = decryptString(27530, 17137);
    cache[686] = decryptString(27529, -14934);
    cache[687] = decryptString(27528, 17148);
    cache[688] = decryptString(27543, -4289);
    cache[689] = decryptString(27542, 26308);
    cache[690] = decryptString(27541, 9557);
    cache[691] = decryptString(27540, -7358);
    cache[692] = decryptString(27539, 17966);
    cache[693] = decryptString(27538, -1110);
    cache[694] = decryptString(27537, -4624);
    cache[695] = decryptString(27536, -29619);
    cache[696] = decryptString(27551, 16983);
    cache[697] = decryptString(27550, 4200);
    cache[698] = decryptString(27549, -202);
    cache[699] = decryptString(27548, -12910);
    cache[700] = decryptString(27547, -18455);
    cache[701] = decryptString(27546, 14213);
    cache[702] = decryptString(27545, -7554);
    cache[703] = decryptString(27544, 20343);
    cache[704] = decryptString(27623, -27183);
    cache[705] = decryptString(27622, -223);
    cache[706] = decryptString(27621, -26334);
    cache[707] = decryptString(27620, -22568);
    cache[708] = decryptString(27619, -15907);
    cache[709] = decryptString(27618, -19144);
    cache[710] = decryptString(27617, -23134);
    cache[711] = decryptString(27616, -3117);
    cache[712] = decryptString(27631, 14529);
    cache[713] = decryptString(27630, -5257);
    cache[714] = decryptString(27629, -13205);
    cache[715] = decryptString(27628, 21757);
    cache[716] = decryptString(27627, -12295);
    cache[717] = decryptString(27626, -26790);
    cache[718] = decryptString(27625, -1296);
    cache[719] = decryptString(27624, -30088);
    cache[720] = decryptString(27639, 25386);
    cache[721] = decryptString(27638, -23438);
    cache[722] = decryptString(27637, -4556);
    cache[723] = decryptString(27636, 17436);
    cache[724] = decryptString(27635, -10038);
    cache[725] = decryptString(27634, 9601);
    cache[726] = decryptString(27633, 13234);
    cache[727] = decryptString(27632, -5274);
    cache[728] = decryptString(27647, 2477);
    cache[729] = decryptString(27646, 12104);
    cache[730] = decryptString(27645, -15884);
    cache[731] = decryptString(27644, 30835);
    cache[732] = decryptString(27643, 28375);
    cache[733] = decryptString(27642, 11495);
    cache[734] = decryptString(27641, 3010);
    cache[735] = decryptString(27640, -29058);
    cache[736] = decryptString(27591, 1033);
    cache[737] = decryptString(27590, 26156);
    cache[738] = decryptString(27589, 17566);
    cache[739] = decryptString(27588, 22683);
    cache[740] = decryptString(27587, 15587);
    cache[741] = decryptString(27586, -7589);
    cache[742] = decryptString(27585, 23170);
    cache[743] = decryptString(27584, -25842);
    cache[744] = decryptString(27599, 7543);
    cache[745] = decryptString(27598, 29738);
    cache[746] = decryptString(27597, -23783);
    cache[747] = decryptString(27596, 5310);
    cache[748] = decryptString(27595, -13309);
    cache[749] = decryptString(27594, -30028);
    cache[750] = decryptString(27593, -17858);
    cache[751] = decryptString(27592, -20600);
    cache[752] = decryptString(27607, 24678);
    cache[753] = decryptString(27606, -3258);
    cache[754] = decryptString(27605, 16814);
    cache[755] = decryptString(27604, -3946);
    cache[756] = decryptString(27603, -27090);
    cache[757] = decryptString(27602, 12309);
    cache[758] = decryptString(27601, 14859);
    cache[759] = decryptString(27600, -30230);
    cache[760] = decryptString(27615, 2418);
    cache[761] = decryptString(27614, -15016);
    cache[762] = decryptString(27613, 27780);
    cache[763] = decryptString(27612, 20472);
    cache[764] = decryptString(27611, 32594);
    cache[765] = decryptString(27610, -16341);
    cache[766] = decryptString(27609, 8281);
    cache[767] = decryptString(27608, 13968);
    cache[768] = decryptString(27175, 1999);
    cache[769] = decryptString(27174, -12449);
    cache[770] = decryptString(27173, 1044);
    cache[771] = decryptString(27172, 31347);
    cache[772] = decryptString(27171, -10025);
    cache[773] = decryptString(27170, -1556);
    cache[774] = decryptString(27169, -11721);
    cache[775] = decryptString(27168, 15906);
    cache[776] = decryptString(27183, -24840);
    cache[777] = decryptString(27182, -3086);
    cache[778] = decryptString(27181, 28522);
    cache[779] = decryptString(27180, -6764);
    cache[780] = decryptString(27179, -24544);
    cache[781] = decryptString(27178, -10652);
    cache[782] = decryptString(27177, -29891);
    cache[783] = decryptString(27176, -21056);
    cache[784] = decryptString(27191, 14113);
    cache[785] = decryptString(27190, -2525);
    cache[786] = decryptString(27189, -16441);
    cache[787] = decryptString(27188, -11690);
    cache[788] = decryptString(27187, -20347);
    cache[789] = decryptString(27186, 22357);
    cache[790] = decryptString(27185, -13852);
    cache[791] = decryptString(27184, -15792);
    cache[792] = decryptString(27199, 32200);
    cache[793] = decryptString(27198, 14077);
    cache[794] = decryptString(27197, -26953);
    cache[795] = decryptString(27196, 13647);
    cache[796] = decryptString(27195, 13053);
    cache[797] = decryptString(27194, 15186);
    cache[798] = decryptString(27193, -756);
    cache[799] = decryptString(27192, 8478);
    cache[800] = decryptString(27143, -5651);
    cache[801] = decryptString(27142, -21328);
    cache[802] = decryptString(27141, -18145);
    cache[803] = decryptString(27140, -28902);
    cache[804] = decryptString(27139, 10261);
    cache[805] = decryptString(27138, -10916);
    cache[806] = decryptString(27137, 21385);
    cache[807] = decryptString(27136, 1373);
    cache[808] = decryptString(27151, 29668);
    cache[809] = decryptString(27150, -20942);
    cache[810] = decryptString(27149, 7593);
    cache[811] = decryptString(27148, 16667);
    cache[812] = decryptString(27147, -26218);
    cache[813] = decryptString(27146, -14393);
    cache[814] = decryptString(27145, -32301);
    cache[815] = decryptString(27144, -9912);
    cache[816] = decryptString(27159, 13814);
    cache[817] = decryptString(27158, 26094);
    cache[818] = decryptString(27157, 29728);
    cache[819] = decryptString(27156, 30848);
    cache[820] = decryptString(27155, -11747);
    cache[821] = decryptString(27154, -29382);
    cache[822] = decryptString(27153, 14943);
    cache[823] = decryptString(27152, -22433);
    cache[824] = decryptString(27167, 8016);
    cache[825] = decryptString(27166, 12767);
    cache[826] = decryptString(27165, 8767);
    cache[827] = decryptString(27164, 3208);
    cache[828] = decryptString(27163, 7395);
    cache[829] = decryptString(27162, -8472);
    cache[830] = decryptString(27161, 28167);
    cache[831] = decryptString(27160, -2896);
    cache[832] = decryptString(27239, -28108);
    cache[833] = decryptString(27238, -10791);
    cache[834] = decryptString(27237, -20592);
    // Slot 835 holds byte.class. Its pattern key, 27236, is used for names[835].
    cache[835] = byte.class;
    names[835] = decryptString(27236, -31240);
    cache[836] = decryptString(27235, 12492);
    cache[837] = decryptString(27234, 22588);
    cache[838] = decryptString(27233, -4071);
    cache[839] = decryptString(27232, -9705);
    cache[840] = decryptString(27247, 30095);
    cache[841] = decryptString(27246, 10412);
    cache[842] = decryptString(27245, 15762);
    cache[843] = decryptString(27244, -14340);
    cache[844] = decryptString(27243, 5943);
    cache[845] = decryptString(27242, -18630);
    cache[846] = decryptString(27241, 26383);
    cache[847] = decryptString(27240, -20985);
    cache[848] = decryptString(27255, -10678);
    cache[849] = decryptString(27254, 7374);
    cache[850] = decryptString(27253, -31470);
    cache[851] = decryptString(27252, 15334);
    cache[852] = decryptString(27251, 24927);
    cache[853] = decryptString(27250, 15703);
    cache[854] = decryptString(27249, 14242);
    cache[855] = decryptString(27248, 10227);
    cache[856] = decryptString(27263, 5758);
    cache[857] = decryptString(27262, 18441);
    cache[858] = decryptString(27261, -16676);
    cache[859] = decryptString(27260, 20337);
    cache[860] = decryptString(27259, 5487);
    cache[861] = decryptString(27258, 3642);
    cache[862] = decryptString(27257, -5658);
    cache[863] = decryptString(27256, 675);
    cache[864] = decryptString(27207, 5281);
    cache[865] = decryptString(27206, 14028);
    cache[866] = decryptString(27205, 29234);
    cache[867] = decryptString(27204, -27781);
    cache[868] = decryptString(27203, -18282);
    cache[869] = decryptString(27202, -13851);
    cache[870] = decryptString(27201, 16051);
    cache[871] = decryptString(27200, -27913);
    cache[872] = decryptString(27215, 4713);
    cache[873] = decryptString(27214, 12655);
    cache[874] = decryptString(27213, 25568);
    cache[875] = decryptString(27212, -26102);
    cache[876] = decryptString(27211, 7294);
    cache[877] = decryptString(27210, -1635);
    cache[878] = decryptString(27209, 4191);
    cache[879] = decryptString(27208, 24460);
    cache[880] = decryptString(27223, -26564);
    cache[881] = decryptString(27222, -19976);
    cache[882] = decryptString(27221, -6182);
    cache[883] = decryptString(27220, 23324);
    cache[884] = decryptString(27219, 8772);
    cache[885] = decryptString(27218, -15588);
    cache[886] = decryptString(27217, -13820);
    cache[887] = decryptString(27216, -30446);
    cache[888] = decryptString(27231, -4863);
    cache[889] = decryptString(27230, 5477);
    cache[890] = decryptString(27229, 5965);
    cache[891] = decryptString(27228, 15102);
    cache[892] = decryptString(27227, 19082);
    cache[893] = decryptString(27226, 17739);
    cache[894] = decryptString(27225, 16321);
    cache[895] = decryptString(27224, 22287);
    cache[896] = decryptString(27303, 21439);
    cache[897] = decryptString(27302, -27378);
    cache[898] = decryptString(27301, 26201);
    cache[899] = decryptString(27300, 4967);
    cache[900] = decryptString(27299, -22756);
    cache[901] = decryptString(27298, -7464);
    cache[902] = decryptString(27297, 17349);
    cache[903] = decryptString(27296, -9471);
    cache[904] = decryptString(27311, -7325);
    cache[905] = decryptString(27310, -10548);
    cache[906] = decryptString(27309, -23284);
    cache[907] = decryptString(27308, -22465);
    cache[908] = decryptString(27307, 9701);
    cache[909] = decryptString(27306, 5900);
    cache[910] = decryptString(27305, 7463);
    cache[911] = decryptString(27304, -20659);
    cache[912] = decryptString(27319, 2533);
    cache[913] = decryptString(27318, -10188);
    cache[914] = decryptString(27317, -10102);
    cache[915] = decryptString(27316, 10905);
    cache[916] = decryptString(27315, 16153);
    cache[917] = decryptString(27314, -22560);
    cache[918] = decryptString(27313, 4568);
    cache[919] = decryptString(27312, 23935);
    cache[920] = decryptString(27327, -25824);
    cache[921] = decryptString(27326, 4366);
    cache[922] = decryptString(27325, -12287);
    cache[923] = decryptString(27324, -16423);
    cache[924] = decryptString(27323, -5111);
    cache[925] = decryptString(27322, -5241);
    cache[926] = decryptString(27321, -1805);
    cache[927] = decryptString(27320, -28168);
    cache[928] = decryptString(27271, 19017);
    cache[929] = decryptString(27270, -11656);
    cache[930] = decryptString(27269, 13245);
    cache[931] = decryptString(27268, -3144);
    cache[932] = decryptString(27267, 16657);
    cache[933] = decryptString(27266, 12998);
    cache[934] = decryptString(27265, 9836);
    cache[935] = decryptString(27264, 19904);
    cache[936] = decryptString(27279, -1534);
    cache[937] = decryptString(27278, 17010);
    cache[938] = decryptString(27277, -5436);
    cache[939] = decryptString(27276, -26274);
    cache[940] = decryptString(27275, 1777);
    cache[941] = decryptString(27274, 13079);
    cache[942] = decryptString(27273, -9091);
    cache[943] = decryptString(27272, 30682);
    cache[944] = decryptString(27287, 8862);
    cache[945] = decryptString(27286, 24172);
    cache[946] = decryptString(27285, -31516);
    cache[947] = decryptString(27284, -16623);
    cache[948] = decryptString(27283, 15534);
    cache[949] = decryptString(27282, 5122);
    cache[950] = decryptString(27281, -30309);
    cache[951] = decryptString(27280, 31090);
    cache[952] = decryptString(27295, -17025);
    cache[953] = decryptString(27294, -6551);
    cache[954] = decryptString(27293, -4164);
    cache[955] = decryptString(27292, -18573);
    cache[956] = decryptString(27291, 21542);
    cache[957] = decryptString(27290, -26773);
    cache[958] = decryptString(27289, 6425);
    cache[959] = decryptString(27288, 18962);
    cache[960] = decryptString(27367, -13183);
    cache[961] = decryptString(27366, 15881);
    cache[962] = decryptString(27365, 9728);
    cache[963] = decryptString(27364, 25026);
    cache[964] = decryptString(27363, 9598);
    cache[965] = decryptString(27362, -9360);
    cache[966] = decryptString(27361, 30859);
    cache[967] = decryptString(27360, 25644);
    cache[968] = decryptString(27375, 30595);
    cache[969] = decryptString(27374, 28697);
    cache[970] = decryptString(27373, -6631);
    cache[971] = decryptString(27372, 13466);
    cache[972] = decryptString(27371, 4840);
    cache[973] = decryptString(27370, 31007);
    cache[974] = decryptString(27369, 26227);
    cache[975] = decryptString(27368, 19427);
    cache[976] = decryptString(27383, -5759);
    cache[977] = decryptString(27382, 19927);
    cache[978] = decryptString(27381, -29478);
    cache[979] = decryptString(27380, 32177);
    cache[980] = decryptString(27379, -21534);
    cache[981] = decryptString(27378, 847);
    cache[982] = decryptString(27377, -25752);
    cache[983] = decryptString(27376, -15635);
    cache[984] = decryptString(27391, -30328);
    cache[985] = decryptString(27390, 6958);
    cache[986] = decryptString(27389, 23603);
    cache[987] = decryptString(27388, 11371);
    cache[988] = decryptString(27387, 11569);
    cache[989] = decryptString(27386, 16051);
    cache[990] = decryptString(27385, 8112);
    cache[991] = decryptString(27384, 14820);
    cache[992] = decryptString(27335, -10788);
    cache[993] = decryptString(27334, 18329);
    cache[994] = decryptString(27333, 31967);
    cache[995] = decryptString(27332, -15888);
    cache[996] = decryptString(27331, -27571);
    cache[997] = decryptString(27330, 16047);
    cache[998] = decryptString(27329, 20221);
    cache[999] = decryptString(27328, 16767);
    cache[1000] = decryptString(27343, -13604);
    cache[1001] = decryptString(27342, -26627);
    cache[1002] = decryptString(27341, 2032);
    cache[1003] = decryptString(27340, 20241);
    cache[1004] = decryptString(27339, -7521);
    cache[1005] = decryptString(27338, 30348);
    cache[1006] = decryptString(27337, 19490);
    cache[1007] = decryptString(27336, 2200);
    cache[1008] = decryptString(27351, -2273);
    cache[1009] = decryptString(27350, -11367);
    cache[1010] = decryptString(27349, 16153);
    cache[1011] = decryptString(27348, 30486);
    cache[1012] = decryptString(27347, -25706);
    cache[1013] = decryptString(27346, -19057);
    cache[1014] = decryptString(27345, -10526);
    cache[1015] = decryptString(27344, 28221);
    cache[1016] = decryptString(27359, 23070);
    cache[1017] = decryptString(27358, -5649);
    cache[1018] = decryptString(27357, -31282);
    cache[1019] = decryptString(27356, -30974);
    cache[1020] = decryptString(27355, -1062);
    cache[1021] = decryptString(27354, -28695);
    cache[1022] = decryptString(27353, -21733);
    cache[1023] = decryptString(27352, -14669);
    cache[1024] = decryptString(27943, -22086);
    cache[1025] = decryptString(27942, -30249);
    cache[1026] = decryptString(27941, -19824);
    cache[1027] = decryptString(27940, -21949);
    cache[1028] = decryptString(27939, -12648);
    cache[1029] = decryptString(27938, 7950);
    cache[1030] = decryptString(27937, -26961);
    cache[1031] = decryptString(27936, 29518);
    cache[1032] = decryptString(27951, -5222);
    cache[1033] = decryptString(27950, -27669);
    cache[1034] = decryptString(27949, -32046);
    cache[1035] = decryptString(27948, -27950);
    cache[1036] = decryptString(27947, -25534);
    cache[1037] = decryptString(27946, -32217);
    cache[1038] = decryptString(27945, 8210);
    cache[1039] = decryptString(27944, 29186);
    cache[1040] = decryptString(27959, -10626);
    cache[1041] = decryptString(27958, 7735);
    cache[1042] = decryptString(27957, 7398);
    cache[1043] = decryptString(27956, -22612);
    cache[1044] = decryptString(27955, -22958);
    cache[1045] = decryptString(27954, 7529);
    cache[1046] = decryptString(27953, 6408);
    cache[1047] = decryptString(27952, 32549);
    cache[1048] = decryptString(27967, -14967);
    cache[1049] = decryptString(27966, -10787);
    cache[1050] = decryptString(27965, -28486);
    cache[1051] = decryptString(27964, 20188);
    cache[1052] = decryptString(27963, 29367);
    cache[1053] = decryptString(27962, 7443);
    cache[1054] = decryptString(27961, -21415);
    cache[1055] = decryptString(27960, 21628);
    cache[1056] = decryptString(27911, 23331);
    cache[1057] = decryptString(27910, -15664);
    cache[1058] = decryptString(27909, -26598);
    cache[1059] = decryptString(27908, -10594);
    cache[1060] = decryptString(27907, 11218);
    cache[1061] = decryptString(27906, -12171);
    cache[1062] = decryptString(27905, 27382);
    cache[1063] = decryptString(27904, 402);
    cache[1064] = decryptString(27919, 2276);
    cache[1065] = decryptString(27918, 29849);
    cache[1066] = decryptString(27917, 23038);
    cache[1067] = decryptString(27916, -20045);
    cache[1068] = decryptString(27915, 11927);
    cache[1069] = decryptString(27914, -3516);
    cache[1070] = decryptString(27913, 31487);
    cache[1071] = decryptString(27912, -31978);
    cache[1072] = decryptString(27927, -26557);
    cache[1073] = decryptString(27926, 28942);
    cache[1074] = decryptString(27925, -17395);
    cache[1075] = decryptString(27924, -15391);
    cache[1076] = decryptString(27923, 28208);
    cache[1077] = decryptString(27922, 9045);
    cache[1078] = decryptString(27921, -17516);
    cache[1079] = decryptString(27920, 4488);
    cache[1080] = decryptString(27935, 16313);
    cache[1081] = decryptString(27934, -31064);
    cache[1082] = decryptString(27933, 30731);
    cache[1083] = decryptString(27932, 19541);
    cache[1084] = decryptString(27931, -28961);
    cache[1085] = decryptString(27930, 7839);
    cache[1086] = decryptString(27929, 16107);
    cache[1087] = decryptString(27928, 24645);
    cache[1088] = decryptString(28007, -17313);
    cache[1089] = decryptString(28006, -10427);
    cache[1090] = decryptString(28005, 15732);
    cache[1091] = decryptString(28004, -19018);
    cache[1092] = decryptString(28003, -22767);
    cache[1093] = decryptString(28002, -29460);
    cache[1094] = decryptString(28001, -18052);
    cache[1095] = decryptString(28000, 9190);
    cache[1096] = decryptString(28015, 6402);
    cache[1097] = decryptString(28014, -19343);
    cache[1098] = decryptString(28013, -11151);
    cache[1099] = decryptString(28012, -3711);
    cache[1100] = decryptString(28011, 10997);
    cache[1101] = decryptString(28010, -2999);
    cache[1102] = decryptString(28009, -7582);
    cache[1103] = decryptString(28008, 19792);
    cache[1104] = decryptString(28023, 23639);
    cache[1105] = decryptString(28022, 28787);
    cache[1106] = decryptString(28021, -2868);
    cache[1107] = decryptString(28020, 1238);
    cache[1108] = decryptString(28019, 3462);
    cache[1109] = decryptString(28018, 10783);
    cache[1110] = decryptString(28017, -9443);
    cache[1111] = decryptString(28016, 27783);
    cache[1112] = decryptString(28031, -28908);
    cache[1113] = decryptString(28030, -10072);
    cache[1114] = decryptString(28029, -5743);
    cache[1115] = decryptString(28028, 3609);
    cache[1116] = decryptString(28027, -25468);
    cache[1117] = decryptString(28026, 30623);
    cache[1118] = decryptString(28025, 8560);
    cache[1119] = decryptString(28024, 31585);
    cache[1120] = decryptString(27975, 26794);
    cache[1121] = decryptString(27974, -19750);
    cache[1122] = decryptString(27973, 26172);
    cache[1123] = decryptString(27972, -3845);
    cache[1124] = decryptString(27971, -4872);
    cache[1125] = decryptString(27970, -21948);
    cache[1126] = decryptString(27969, -26619);
    cache[1127] = decryptString(27968, 18696);
    cache[1128] = decryptString(27983, 25797);
    cache[1129] = decryptString(27982, -17746);
    cache[1130] = decryptString(27981, 15617);
    cache[1131] = decryptString(27980, -5799);
    cache[1132] = decryptString(27979, 19136);
    cache[1133] = decryptString(27978, 17699);
    cache[1134] = decryptString(27977, -27698);
    cache[1135] = decryptString(27976, 16328);
    cache[1136] = decryptString(27991, 21772);
    cache[1137] = decryptString(27990, -12495);
    cache[1138] = decryptString(27989, 7122);
    cache[1139] = decryptString(27988, -20526);
    cache[1140] = decryptString(27987, -30543);
    cache[1141] = decryptString(27986, 21521);
    cache[1142] = decryptString(27985, -18352);
    cache[1143] = decryptString(27984, 18112);
    cache[1144] = decryptString(27999, -4091);
    cache[1145] = decryptString(27998, -1775);
    cache[1146] = decryptString(27997, 15812);
    cache[1147] = decryptString(27996, 23493);
    cache[1148] = decryptString(27995, -29236);
    cache[1149] = decryptString(27994, 31931);
    cache[1150] = decryptString(27993, -4873);
    cache[1151] = decryptString(27992, 28628);
    cache[1152] = decryptString(28071, -13086);
    cache[1153] = decryptString(28070, 12632);
    cache[1154] = decryptString(28069, 2657);
    cache[1155] = decryptString(28068, 27903);
    cache[1156] = decryptString(28067, 2851);
    cache[1157] = decryptString(28066, 24648);
    cache[1158] = decryptString(28065, 23241);
    cache[1159] = decryptString(28064, -5586);
    cache[1160] = decryptString(28079, -21090);
    cache[1161] = decryptString(28078, 3079);
    cache[1162] = decryptString(28077, -22609);
    cache[1163] = decryptString(28076, 6619);
    cache[1164] = decryptString(28075, 5923);
    cache[1165] = decryptString(28074, 18430);
    cache[1166] = decryptString(28073, -5644);
    cache[1167] = decryptString(28072, -22428);
    cache[1168] = decryptString(28087, -10906);
    cache[1169] = decryptString(28086, -4614);
    cache[1170] = decryptString(28085, 18983);
    cache[1171] = decryptString(28084, -7713);
    cache[1172] = decryptString(28083, -16570);
    cache[1173] = decryptString(28082, -11462);
    cache[1174] = decryptString(28081, 16470);
    cache[1175] = decryptString(28080, 5787);
    cache[1176] = decryptString(28095, 30155);
    cache[1177] = decryptString(28094, -27621);
    cache[1178] = decryptString(28093, -7124);
    cache[1179] = decryptString(28092, -17278);
    cache[1180] = decryptString(28091, -17887);
    cache[1181] = decryptString(28090, 18878);
    cache[1182] = decryptString(28089, -3093);
    cache[1183] = decryptString(28088, -17908);
    cache[1184] = decryptString(28039, -9234);
    cache[1185] = decryptString(28038, -21375);
    cache[1186] = decryptString(28037, -25671);
    cache[1187] = decryptString(28036, -12723);
    cache[1188] = decryptString(28035, 2179);
    cache[1189] = decryptString(28034, 9357);
    cache[1190] = decryptString(28033, 10101);
    cache[1191] = decryptString(28032, -3342);
    cache[1192] = decryptString(28047, 3178);
    cache[1193] = decryptString(28046, -6928);
    cache[1194] = decryptString(28045, 26516);
    cache[1195] = decryptString(28044, 17206);
    cache[1196] = decryptString(28043, -20520);
    cache[1197] = decryptString(28042, -27249);
    cache[1198] = decryptString(28041, 30804);
    cache[1199] = decryptString(28040, -23912);
    cache[1200] = decryptString(28055, 10247);
    cache[1201] = decryptString(28054, 12684);
    cache[1202] = decryptString(28053, -4465);
    cache[1203] = decryptString(28052, 4401);
    cache[1204] = decryptString(28051, -5157);
    cache[1205] = decryptString(28050, 11937);
    cache[1206] = decryptString(28049, 11204);
    cache[1207] = decryptString(28048, -1467);
    cache[1208] = decryptString(28063, 12807);
    cache[1209] = decryptString(28062, -3761);
    cache[1210] = decryptString(28061, 6159);
    cache[1211] = decryptString(28060, -17294);
    cache[1212] = decryptString(28059, 8942);
    cache[1213] = decryptString(28058, -20562);
    cache[1214] = decryptString(28057, -32646);
    cache[1215] = decryptString(28056, -32745);
    cache[1216] = decryptString(28135, -17144);
    cache[1217] = decryptString(28134, 25810);
    cache[1218] = decryptString(28133, 28808);
    cache[1219] = decryptString(28132, 15775);
    cache[1220] = decryptString(28131, 12164);
    cache[1221] = decryptString(28130, 64);
    cache[1222] = decryptString(28129, -12729);
    cache[1223] = decryptString(28128, -6404);
    cache[1224] = decryptString(28143, -28436);
    cache[1225] = decryptString(28142, 1002);
    cache[1226] = decryptString(28141, 18058);
    cache[1227] = decryptString(28140, 19097);
    cache[1228] = decryptString(28139, 374);
    cache[1229] = decryptString(28138, 3541);
    cache[1230] = decryptString(28137, -21648);
    cache[1231] = decryptString(28136, 20052);
    cache[1232] = decryptString(28151, -20081);
    cache[1233] = decryptString(28150, -29426);
    cache[1234] = decryptString(28149, 10894);
    // Slot 1235 holds float.class, and this is the highest index written to names. Its pattern
    // key, 28148, is used for names[1235].
    cache[1235] = float.class;
    names[1235] = decryptString(28148, -28528);
    cache[1236] = decryptString(28147, 5319);
    cache[1237] = decryptString(28146, -28789);
    cache[1238] = decryptString(28145, 17862);
    cache[1239] = decryptString(28144, -3885);
    cache[1240] = decryptString(28159, 22595);
    cache[1241] = decryptString(28158, -12968);
    cache[1242] = decryptString(28157, 7079);
    cache[1243] = decryptString(28156, -7740);
    cache[1244] = decryptString(28155, -28835);
    cache[1245] = decryptString(28154, 28223);
    cache[1246] = decryptString(28153, 28987);
    cache[1247] = decryptString(28152, -28441);
    cache[1248] = decryptString(28103, -30420);
    cache[1249] = decryptString(28102, -8658);
    cache[1250] = decryptString(28101, 24945);
    cache[1251] = decryptString(28100, 1230);
    cache[1252] = decryptString(28099, -2132);
    cache[1253] = decryptString(28098, -15945);
    cache[1254] = decryptString(28097, 31785);
    cache[1255] = decryptString(28096, -30435);
    cache[1256] = decryptString(28111, 13753);
    cache[1257] = decryptString(28110, -21216);
    cache[1258] = decryptString(28109, -13840);
    cache[1259] = decryptString(28108, -31701);
    cache[1260] = decryptString(28107, -20398);
    cache[1261] = decryptString(28106, -11326);
    cache[1262] = decryptString(28105, 14308);
    cache[1263] = decryptString(28104, 12578);
    cache[1264] = decryptString(28119, -828);
    cache[1265] = decryptString(28118, 20909);
    cache[1266] = decryptString(28117, -32545);
    cache[1267] = decryptString(28116, -2916);
    cache[1268] = decryptString(28115, 12935);
    cache[1269] = decryptString(28114, 28174);
    cache[1270] = decryptString(28113, 2182);
    cache[1271] = decryptString(28112, 20163);
    cache[1272] = decryptString(28127, -9981);
    cache[1273] = decryptString(28126, -59);
    cache[1274] = decryptString(28125, 6647);
    cache[1275] = decryptString(28124, 8013);
    cache[1276] = decryptString(28123, 15220);
    cache[1277] = decryptString(28122, 455);
    cache[1278] = decryptString(28121, 30609);
    cache[1279] = decryptString(28120, 15725);
    cache[1280] = decryptString(27687, -11963);
    cache[1281] = decryptString(27686, 4707);
    cache[1282] = decryptString(27685, 14350);
    cache[1283] = decryptString(27684, 29219);
    cache[1284] = decryptString(27683, 25292);
    cache[1285] = decryptString(27682, -22620);
    cache[1286] = decryptString(27681, -19715);
    cache[1287] = decryptString(27680, -15161);
    cache[1288] = decryptString(27695, 13415);
    cache[1289] = decryptString(27694, 22678);
    cache[1290] = decryptString(27693, 29797);
    cache[1291] = decryptString(27692, -11070);
    cache[1292] = decryptString(27691, -3473);
    cache[1293] = decryptString(27690, -13711);
    cache[1294] = decryptString(27689, -6725);
    cache[1295] = decryptString(27688, 5587);
    cache[1296] = decryptString(27703, -19792);
    cache[1297] = decryptString(27702, 17036);
    cache[1298] = decryptString(27701, -27682);
    cache[1299] = decryptString(27700, 17622);
    cache[1300] = decryptString(27699, 16162);
    cache[1301] = decryptString(27698, -5792);
    cache[1302] = decryptString(27697, -19673);
    cache[1303] = decryptString(27696, -21262);
    cache[1304] = decryptString(27711, -4952);
    cache[1305] = decryptString(27710, 23549);
    cache[1306] = decryptString(27709, -27845);
    cache[1307] = decryptString(27708, 5858);
    cache[1308] = decryptString(27707, 30290);
    cache[1309] = decryptString(27706, 24117);
    cache[1310] = decryptString(27705, 23560);
    cache[1311] = decryptString(27704, -32767);
    cache[1312] = decryptString(27655, -26155);
    cache[1313] = decryptString(27654, -31349);
    cache[1314] = decryptString(27653, -10672);
    cache[1315] = decryptString(27652, -27027);
    cache[1316] = decryptString(27651, 8176);
    cache[1317] = decryptString(27650, -15149);
    cache[1318] = decryptString(27649, -30662);
    cache[1319] = decryptString(27648, 2020);
    cache[1320] = decryptString(27663, 11177);
    cache[1321] = decryptString(27662, -20017);
    cache[1322] = decryptString(27661, -9396);
    cache[1323] = decryptString(27660, -16477);
    cache[1324] = decryptString(27659, -5408);
    cache[1325] = decryptString(27658, -13562);
    cache[1326] = decryptString(27657, 30714);
    cache[1327] = decryptString(27656, -16400);
    cache[1328] = decryptString(27671, 30645);
    cache[1329] = decryptString(27670, 3069);
    cache[1330] = decryptString(27669, 8512);
    cache[1331] = decryptString(27668, 15571);
    cache[1332] = decryptString(27667, 30890);
    cache[1333] = decryptString(27666, 18249);
    cache[1334] = decryptString(27665, 15758);
    cache[1335] = decryptString(27664, -17308);
    cache[1336] = decryptString(27679, 12551);
    cache[1337] = decryptString(27678, -13984);
    cache[1338] = decryptString(27677, 10138);
    cache[1339] = decryptString(27676, -30992);
    cache[1340] = decryptString(27675, -12841);
    cache[1341] = decryptString(27674, 25781);
    cache[1342] = decryptString(27673, -8381);
    cache[1343] = decryptString(27672, -1127);
    cache[1344] = decryptString(27751, 23702);
    cache[1345] = decryptString(27750, -2025);
    cache[1346] = decryptString(27749, -9366);
    cache[1347] = decryptString(27748, 21104);
    cache[1348] = decryptString(27747, -22989);
    cache[1349] = decryptString(27746, -7532);
    cache[1350] = decryptString(27745, -4481);
    cache[1351] = decryptString(27744, -18744);
    cache[1352] = decryptString(27759, -25165);
    cache[1353] = decryptString(27758, 12264);
    cache[1354] = decryptString(27757, -23467);
    cache[1355] = decryptString(27756, -28356);
    cache[1356] = decryptString(27755, -25148);
    cache[1357] = decryptString(27754, -13694);
    cache[1358] = decryptString(27753, 19922);
    cache[1359] = decryptString(27752, -6805);
    cache[1360] = decryptString(27767, -7263);
    cache[1361] = decryptString(27766, 11333);
    cache[1362] = decryptString(27765, 26941);
    cache[1363] = decryptString(27764, -17792);
    cache[1364] = decryptString(27763, -14860);
    cache[1365] = decryptString(27762, 15448);
    cache[1366] = decryptString(27761, -288);
    cache[1367] = decryptString(27760, 4118);
    cache[1368] = decryptString(27775, -6910);
    cache[1369] = decryptString(27774, 14160);
    cache[1370] = decryptString(27773, 26891);
    cache[1371] = decryptString(27772, 27574);
    cache[1372] = decryptString(27771, -15129);
    cache[1373] = decryptString(27770, 10011);
    cache[1374] = decryptString(27769, 14751);
    cache[1375] = decryptString(27768, 25217);
    cache[1376] = decryptString(27719, 30623);
    cache[1377] = decryptString(27718, 10966);
    cache[1378] = decryptString(27717, 15510);
    cache[1379] = decryptString(27716, 8213);
    cache[1380] = decryptString(27715, 7291);
    cache[1381] = decryptString(27714, 24048);
    cache[1382] = decryptString(27713, 12667);
    cache[1383] = decryptString(27712, -27365);
    cache[1384] = decryptString(27727, -23601);
    cache[1385] = decryptString(27726, -16172);
    cache[1386] = decryptString(27725, -32028);
    cache[1387] = decryptString(27724, -16331);
    cache[1388] = decryptString(27723, 25018);
    cache[1389] = decryptString(27722, 29981);
    cache[1390] = decryptString(27721, -21623);
    cache[1391] = decryptString(27720, -5595);
    cache[1392] = decryptString(27735, -11470);
    cache[1393] = decryptString(27734, -10420);
    cache[1394] = decryptString(27733, 11578);
    cache[1395] = decryptString(27732, -32577);
    cache[1396] = decryptString(27731, 2091);
    cache[1397] = decryptString(27730, 21056);
    cache[1398] = decryptString(27729, 19708);
    cache[1399] = decryptString(27728, 8451);
    cache[1400] = decryptString(27743, -13096);
    cache[1401] = decryptString(27742, -3941);
    cache[1402] = decryptString(27741, -23817);
    cache[1403] = decryptString(27740, -27907);
    cache[1404] = decryptString(27739, 5946);
    cache[1405] = decryptString(27738, 31152);
    cache[1406] = decryptString(27737, 16503);
    cache[1407] = decryptString(27736, 2852);
    cache[1408] = decryptString(27815, -17518);
    cache[1409] = decryptString(27814, 25309);
    cache[1410] = decryptString(27813, 11322);
    cache[1411] = decryptString(27812, -2137);
    cache[1412] = decryptString(27811, 26966);
    cache[1413] = decryptString(27810, -16434);
    cache[1414] = decryptString(27809, 30138);
    cache[1415] = decryptString(27808, -21178);
    cache[1416] = decryptString(27823, -21234);
    cache[1417] = decryptString(27822, 6470);
    cache[1418] = decryptString(27821, -22527);
    cache[1419] = decryptString(27820, -12579);
    cache[1420] = decryptString(27819, -30301);
    cache[1421] = decryptString(27818, 4812);
    cache[1422] = decryptString(27817, 9848);
    cache[1423] = decryptString(27816, -24722);
    cache[1424] = decryptString(27831, 21536);
    cache[1425] = decryptString(27830, 28397);
    cache[1426] = decryptString(27829, 10756);
    cache[1427] = decryptString(27828, 21884);
    cache[1428] = decryptString(27827, 6935);
    cache[1429] = decryptString(27826, -24711);
    cache[1430] = decryptString(27825, 2788);
    cache[1431] = decryptString(27824, 8695);
    cache[1432] = decryptString(27839, 11662);
    cache[1433] = decryptString(27838, 26959);
    cache[1434] = decryptString(27837, 8338);
    cache[1435] = decryptString(27836, -4978);
    cache[1436] = decryptString(27835, -12044);
    cache[1437] = decryptString(27834, -18394);
    cache[1438] = decryptString(27833, -16249);
    cache[1439] = decryptString(27832, 26826);
    cache[1440] = decryptString(27783, 475);
    cache[1441] = decryptString(27782, -11213);
    cache[1442] = decryptString(27781, -31863);
    cache[1443] = decryptString(27780, 12837);
    cache[1444] = decryptString(27779, -23254);
    cache[1445] = decryptString(27778, 27898);
    cache[1446] = decryptString(27777, 10355);
    cache[1447] = decryptString(27776, 29970);
    cache[1448] = decryptString(27791, -23470);
    cache[1449] = decryptString(27790, 22494);
    cache[1450] = decryptString(27789, -28517);
    cache[1451] = decryptString(27788, -10892);
    cache[1452] = decryptString(27787, 19844);
    cache[1453] = decryptString(27786, 1145);
    cache[1454] = decryptString(27785, -3333);
    cache[1455] = decryptString(27784, 18888);
    cache[1456] = decryptString(27799, -11130);
    cache[1457] = decryptString(27798, 10592);
    cache[1458] = decryptString(27797, -7342);
    cache[1459] = decryptString(27796, -27637);
    cache[1460] = decryptString(27795, 27914);
    cache[1461] = decryptString(27794, 10135);
    cache[1462] = decryptString(27793, -14931);
    cache[1463] = decryptString(27792, -27867);
    cache[1464] = decryptString(27807, 22496);
    cache[1465] = decryptString(27806, -16556);
    cache[1466] = decryptString(27805, 5552);
    cache[1467] = decryptString(27804, -18566);
    cache[1468] = decryptString(27803, 6919);
    cache[1469] = decryptString(27802, 8486);
    cache[1470] = decryptString(27801, 3232);
    cache[1471] = decryptString(27800, 3807);
    cache[1472] = decryptString(27879, -20248);
    cache[1473] = decryptString(27878, -21712);
    cache[1474] = decryptString(27877, -17737);
    cache[1475] = decryptString(27876, 24937);
    cache[1476] = decryptString(27875, 31333);
    cache[1477] = decryptString(27874, 8481);
    cache[1478] = decryptString(27873, -7488);
    cache[1479] = decryptString(27872, 18091);
    cache[1480] = decryptString(27887, 16261);
    cache[1481] = decryptString(27886, 22281);
    cache[1482] = decryptString(27885, -19020);
    cache[1483] = decryptString(27884, 16755);
    cache[1484] = decryptString(27883, -14187);
    cache[1485] = decryptString(27882, 21313);
    cache[1486] = decryptString(27881, -15393);
    cache[1487] = decryptString(27880, 16715);
    cache[1488] = decryptString(27895, 25142);
    cache[1489] = decryptString(27894, 16204);
    cache[1490] = decryptString(27893, -24707);
    cache[1491] = decryptString(27892, 7678);
    cache[1492] = decryptString(27891, -3312);
    cache[1493] = decryptString(27890, 5751);
    cache[1494] = decryptString(27889, -21930);
    cache[1495] = decryptString(27888, -18533);
    cache[1496] = decryptString(27903, -18761);
    cache[1497] = decryptString(27902, -26790);
    cache[1498] = decryptString(27901, 12625);
    cache[1499] = decryptString(27900, -5464);
    cache[1500] = decryptString(27899, 2944);
    cache[1501] = decryptString(27898, -18342);
    cache[1502] = decryptString(27897, -31421);
    cache[1503] = decryptString(27896, 19402);
    cache[1504] = decryptString(27847, 19284);
    cache[1505] = decryptString(27846, 20505);
    cache[1506] = decryptString(27845, 845);
    cache[1507] = decryptString(27844, -10466);
    cache[1508] = decryptString(27843, 30099);
    cache[1509] = decryptString(27842, -18168);
    cache[1510] = decryptString(27841, 18135);
    cache[1511] = decryptString(27840, 28968);
    cache[1512] = decryptString(27855, -22732);
    cache[1513] = decryptString(27854, -14405);
    cache[1514] = decryptString(27853, 13188);
    cache[1515] = decryptString(27852, -22781);
    cache[1516] = decryptString(27851, -2741);
    cache[1517] = decryptString(27850, 371);
    cache[1518] = decryptString(27849, -21790);
    cache[1519] = decryptString(27848, -26870);
    cache[1520] = decryptString(27863, -27426);
    cache[1521] = decryptString(27862, 6321);
    cache[1522] = decryptString(27861, -6736);
    cache[1523] = decryptString(27860, -5722);
    cache[1524] = decryptString(27859, 20839);
    cache[1525] = decryptString(27858, -20970);
    cache[1526] = decryptString(27857, -6921);
    cache[1527] = decryptString(27856, 13030);
    cache[1528] = decryptString(27871, 18955);
    cache[1529] = decryptString(27870, 16129);
    cache[1530] = decryptString(27869, -6422);
    cache[1531] = decryptString(27868, 7382);
    cache[1532] = decryptString(27867, -12482);
    cache[1533] = decryptString(27866, -4269);
    cache[1534] = decryptString(27865, -12557);
    cache[1535] = decryptString(27864, 11056);
    cache[1536] = decryptString(28455, -21552);
    cache[1537] = decryptString(28454, 19783);
    cache[1538] = decryptString(28453, 28799);
    cache[1539] = decryptString(28452, 24021);
    cache[1540] = decryptString(28451, 12118);
    cache[1541] = decryptString(28450, -21896);
    cache[1542] = decryptString(28449, 9097);
    cache[1543] = decryptString(28448, -9804);
    cache[1544] = decryptString(28463, -10040);
    cache[1545] = decryptString(28462, 19208);
    cache[1546] = decryptString(28461, 18798);
    cache[1547] = decryptString(28460, 22591);
    cache[1548] = decryptString(28459, 9671);
    cache[1549] = decryptString(28458, -1485);
    cache[1550] = decryptString(28457, -10998);
    cache[1551] = decryptString(28456, 4044);
    cache[1552] = decryptString(28471, -32228);
    cache[1553] = decryptString(28470, -32515);
    cache[1554] = decryptString(28469, -7409);
    cache[1555] = decryptString(28468, -13918);
    cache[1556] = decryptString(28467, -31628);
    cache[1557] = decryptString(28466, 10863);
    cache[1558] = decryptString(28465, -17728);
    cache[1559] = decryptString(28464, 19018);
    cache[1560] = decryptString(28479, 23046);
    cache[1561] = decryptString(28478, -692);
    cache[1562] = decryptString(28477, 18479);
    cache[1563] = decryptString(28476, 28592);
    cache[1564] = decryptString(28475, 16666);
    cache[1565] = decryptString(28474, 20314);
    cache[1566] = decryptString(28473, -5529);
    cache[1567] = decryptString(28472, 17416);
    cache[1568] = decryptString(28423, -18814);
    cache[1569] = decryptString(28422, -7135);
    cache[1570] = decryptString(28421, -26343);
    cache[1571] = decryptString(28420, -21802);
    cache[1572] = decryptString(28419, 16927);
    cache[1573] = decryptString(28418, 8127);
    cache[1574] = decryptString(28417, 5174);
    cache[1575] = decryptString(28416, 13380);
    cache[1576] = decryptString(28431, -19312);
    cache[1577] = decryptString(28430, -14056);
    cache[1578] = decryptString(28429, -3314);
    cache[1579] = decryptString(28428, -25341);
    cache[1580] = decryptString(28427, 15410);
    cache[1581] = decryptString(28426, 5167);
    cache[1582] = decryptString(28425, -16018);
    cache[1583] = decryptString(28424, -12926);
    cache[1584] = decryptString(28439, -3623);
    cache[1585] = decryptString(28438, -28482);
    cache[1586] = decryptString(28437, -27242);
    cache[1587] = decryptString(28436, 11923);
    cache[1588] = decryptString(28435, 27535);
    cache[1589] = decryptString(28434, 3505);
    cache[1590] = decryptString(28433, -16389);
    cache[1591] = decryptString(28432, 26709);
    cache[1592] = decryptString(28447, -5923);
    cache[1593] = decryptString(28446, -22731);
    cache[1594] = decryptString(28445, 30338);
    cache[1595] = decryptString(28444, -18154);
    cache[1596] = decryptString(28443, -19153);
    cache[1597] = decryptString(28442, -19227);
    cache[1598] = decryptString(28441, -29450);
    cache[1599] = decryptString(28440, -2278);
    cache[1600] = decryptString(28519, 28095);
    cache[1601] = decryptString(28518, 32716);
    cache[1602] = decryptString(28517, -24651);
    cache[1603] = decryptString(28516, -2532);
    cache[1604] = decryptString(28515, 21759);
    cache[1605] = decryptString(28514, 23962);
    cache[1606] = decryptString(28513, -10373);
    cache[1607] = decryptString(28512, -29281);
    cache[1608] = decryptString(28527, 27917);
    cache[1609] = decryptString(28526, -26409);
    cache[1610] = decryptString(28525, 31570);
    cache[1611] = decryptString(28524, -31904);
    cache[1612] = decryptString(28523, -16706);
    cache[1613] = decryptString(28522, -30780);
    cache[1614] = decryptString(28521, -22981);
    cache[1615] = decryptString(28520, 6855);
    cache[1616] = decryptString(28535, -4853);
    cache[1617] = decryptString(28534, -11369);
    cache[1618] = decryptString(28533, -4109);
    cache[1619] = decryptString(28532, 30277);
    cache[1620] = decryptString(28531, 17612);
    cache[1621] = decryptString(28530, -7939);
    cache[1622] = decryptString(28529, -14885);
    cache[1623] = decryptString(28528, -22176);
    cache[1624] = decryptString(28543, 23001);
    cache[1625] = decryptString(28542, 10073);
    cache[1626] = decryptString(28541, -25882);
    cache[1627] = decryptString(28540, 21001);
    cache[1628] = decryptString(28539, 30180);
    cache[1629] = decryptString(28538, -2712);
    cache[1630] = decryptString(28537, 14288);
    cache[1631] = decryptString(28536, -27295);
    cache[1632] = decryptString(28487, -30903);
    cache[1633] = decryptString(28486, -17257);
    cache[1634] = decryptString(28485, -22421);
    cache[1635] = decryptString(28484, -28341);
    cache[1636] = decryptString(28483, 2928);
    cache[1637] = decryptString(28482, 1748);
    cache[1638] = decryptString(28481, -12010);
    cache[1639] = decryptString(28480, 24323);
    cache[1640] = decryptString(28495, -19445);
    cache[1641] = decryptString(28494, -3066);
    cache[1642] = decryptString(28493, -25856);
    cache[1643] = decryptString(28492, 5493);
    cache[1644] = decryptString(28491, 5126);
    cache[1645] = decryptString(28490, 23322);
    cache[1646] = decryptString(28489, 24884);
    cache[1647] = decryptString(28488, 2881);
    cache[1648] = decryptString(28503, 10815);
    cache[1649] = decryptString(28502, 23862);
    cache[1650] = decryptString(28501, 30951);
    cache[1651] = decryptString(28500, 17386);
    cache[1652] = decryptString(28499, 6320);
    cache[1653] = decryptString(28498, 12867);
    cache[1654] = decryptString(28497, -19154);
    cache[1655] = decryptString(28496, -5985);
    cache[1656] = decryptString(28511, -29213);
    cache[1657] = decryptString(28510, 15536);
    cache[1658] = decryptString(28509, 4645);
    cache[1659] = decryptString(28508, -32718);
    cache[1660] = decryptString(28507, -587);
    cache[1661] = decryptString(28506, 8647);
    cache[1662] = decryptString(28505, -29338);
    cache[1663] = decryptString(28504, 9750);
    cache[1664] = decryptString(28583, 27639);
    cache[1665] = decryptString(28582, 25653);
    cache[1666] = decryptString(28581, -8689);
    cache[1667] = decryptString(28580, 30372);
    cache[1668] = decryptString(28579, 31873);
    cache[1669] = decryptString(28578, -24240);
    cache[1670] = decryptString(28577, -27198);
    cache[1671] = decryptString(28576, -5403);
    cache[1672] = decryptString(28591, 5347);
    cache[1673] = decryptString(28590, -2370);
    cache[1674] = decryptString(28589, -16506);
    cache[1675] = decryptString(28588, 32562);
    cache[1676] = decryptString(28587, -8102);
    cache[1677] = decryptString(28586, -18639);
    cache[1678] = decryptString(28585, 14362);
    cache[1679] = decryptString(28584, -31368);
    cache[1680] = decryptString(28599, -11888);
    cache[1681] = decryptString(28598, -8159);
    cache[1682] = decryptString(28597, 28960);
    cache[1683] = decryptString(28596, 25567);
    cache[1684] = decryptString(28595, -1865);
    cache[1685] = decryptString(28594, 18158);
    cache[1686] = decryptString(28593, -18078);
    cache[1687] = decryptString(28592, -150);
    cache[1688] = decryptString(28607, 9777);
    cache[1689] = decryptString(28606, 9054);
    cache[1690] = decryptString(28605, -29219);
    cache[1691] = decryptString(28604, -27598);
    cache[1692] = decryptString(28603, -11632);
    cache[1693] = decryptString(28602, 23140);
    cache[1694] = decryptString(28601, 10326);
    cache[1695] = decryptString(28600, 12987);
    cache[1696] = decryptString(28551, 14950);
    cache[1697] = decryptString(28550, 21503);
    cache[1698] = decryptString(28549, -24679);
    cache[1699] = decryptString(28548, 8247);
    cache[1700] = decryptString(28547, -29437);
    cache[1701] = decryptString(28546, -23434);
    cache[1702] = decryptString(28545, -1883);
    cache[1703] = decryptString(28544, -21757);
    cache[1704] = decryptString(28559, 25823);
    cache[1705] = decryptString(28558, 13729);
    cache[1706] = decryptString(28557, -31772);
    cache[1707] = decryptString(28556, 31856);
    cache[1708] = decryptString(28555, -18776);
    cache[1709] = decryptString(28554, -5626);
    cache[1710] = decryptString(28553, 19900);
    cache[1711] = decryptString(28552, -24670);
    cache[1712] = decryptString(28567, 28113);
    cache[1713] = decryptString(28566, -9805);
    cache[1714] = decryptString(28565, -1392);
    cache[1715] = decryptString(28564, 28437);
    cache[1716] = decryptString(28563, -20734);
    cache[1717] = decryptString(28562, -1327);
    cache[1718] = decryptString(28561, -26941);
    cache[1719] = decryptString(28560, 25578);
    cache[1720] = decryptString(28575, -25120);
    cache[1721] = decryptString(28574, 23519);
    cache[1722] = decryptString(28573, 8058);
    cache[1723] = decryptString(28572, -3996);
    cache[1724] = decryptString(28571, 9626);
    cache[1725] = decryptString(28570, -26388);
    cache[1726] = decryptString(28569, 5823);
    cache[1727] = decryptString(28568, 23178);
    cache[1728] = decryptString(28647, 22681);
    cache[1729] = decryptString(28646, 19169);
    cache[1730] = decryptString(28645, -8594);
    cache[1731] = decryptString(28644, -29137);
    cache[1732] = decryptString(28643, 27281);
    cache[1733] = decryptString(28642, 4449);
    cache[1734] = decryptString(28641, 31841);
    cache[1735] = decryptString(28640, 29593);
    cache[1736] = decryptString(28655, 18749);
    cache[1737] = decryptString(28654, 10592);
    cache[1738] = decryptString(28653, 5340);
    cache[1739] = decryptString(28652, 11638);
    cache[1740] = decryptString(28651, 31866);
    cache[1741] = decryptString(28650, 11881);
    cache[1742] = decryptString(28649, -13079);
    cache[1743] = decryptString(28648, 8782);
    cache[1744] = decryptString(28663, 29331);
    cache[1745] = decryptString(28662, 15995);
    cache[1746] = decryptString(28661, -11227);
    cache[1747] = decryptString(28660, -27693);
    cache[1748] = decryptString(28659, 30716);
    cache[1749] = decryptString(28658, -28163);
    cache[1750] = decryptString(28657, 12052);
    cache[1751] = decryptString(28656, -14098);
    cache[1752] = decryptString(28671, -30911);
    cache[1753] = decryptString(28670, 24627);
    cache[1754] = decryptString(28669, -21563);
    cache[1755] = decryptString(28668, -21363);
    cache[1756] = decryptString(28667, 20436);
    cache[1757] = decryptString(28666, 17466);
    cache[1758] = decryptString(28665, 3368);
    cache[1759] = decryptString(28664, -22791);
    cache[1760] = decryptString(28615, 2443);
    cache[1761] = decryptString(28614, -15491);
    cache[1762] = decryptString(28613, -6068);
    cache[1763] = decryptString(28612, 23977);
    cache[1764] = decryptString(28611, 31779);
    cache[1765] = decryptString(28610, 20108);
    cache[1766] = decryptString(28609, -10058);
    cache[1767] = decryptString(28608, -2635);
    cache[1768] = decryptString(28623, 22345);
    cache[1769] = decryptString(28622, 29026);
    cache[1770] = decryptString(28621, -1734);
    cache[1771] = decryptString(28620, 1029);
    cache[1772] = decryptString(28619, 23527);
    cache[1773] = decryptString(28618, -29057);
    cache[1774] = decryptString(28617, -32072);
    cache[1775] = decryptString(28616, 9147);
    cache[1776] = decryptString(28631, -478);
    cache[1777] = decryptString(28630, -32731);
    cache[1778] = decryptString(28629, -30398);
    cache[1779] = decryptString(28628, -3611);
    cache[1780] = decryptString(28627, 182);
    cache[1781] = decryptString(28626, -22519);
    cache[1782] = decryptString(28625, -19066);
    cache[1783] = decryptString(28624, -18041);
    cache[1784] = decryptString(28639, -18388);
    cache[1785] = decryptString(28638, -3809);
    cache[1786] = decryptString(28637, 20985);
    cache[1787] = decryptString(28636, -4293);
    cache[1788] = decryptString(28635, 29893);
    cache[1789] = decryptString(28634, 16150);
    cache[1790] = decryptString(28633, -10501);
    cache[1791] = decryptString(28632, -8787);
    cache[1792] = decryptString(28199, 19406);
    cache[1793] = decryptString(28198, -24936);
    cache[1794] = decryptString(28197, 15967);
    cache[1795] = decryptString(28196, -19886);
    cache[1796] = decryptString(28195, -27983);
    cache[1797] = decryptString(28194, -23117);
    cache[1798] = decryptString(28193, -17555);
    cache[1799] = decryptString(28192, -32188);
    cache[1800] = decryptString(28207, 16795);
    cache[1801] = decryptString(28206, -18452);
    cache[1802] = decryptString(28205, -3976);
    cache[1803] = decryptString(28204, -14631);
    cache[1804] = decryptString(28203, -6750);
    cache[1805] = decryptString(28202, -2772);
    cache[1806] = decryptString(28201, 15049);
    cache[1807] = decryptString(28200, 7934);
    cache[1808] = decryptString(28215, 6784);
    cache[1809] = decryptString(28214, -1801);
    cache[1810] = decryptString(28213, 25198);
    cache[1811] = decryptString(28212, -8177);
    cache[1812] = decryptString(28211, -11447);
    cache[1813] = decryptString(28210, -13401);
    cache[1814] = decryptString(28209, 8962);
    cache[1815] = decryptString(28208, 5292);
    cache[1816] = decryptString(28223, 8448);
    cache[1817] = decryptString(28222, -8477);
    cache[1818] = decryptString(28221, -27069);
    cache[1819] = decryptString(28220, 2202);
    cache[1820] = decryptString(28219, -22413);
    cache[1821] = decryptString(28218, 3058);
    cache[1822] = decryptString(28217, -4719);
    cache[1823] = decryptString(28216, 32104);
    cache[1824] = decryptString(28167, -22995);
    cache[1825] = decryptString(28166, -15840);
    cache[1826] = decryptString(28165, 20483);
    cache[1827] = decryptString(28164, 12773);
    cache[1828] = decryptString(28163, 11298);
    cache[1829] = decryptString(28162, 19849);
    cache[1830] = decryptString(28161, -30247);
    cache[1831] = decryptString(28160, -26288);
    cache[1832] = decryptString(28175, 22430);
    cache[1833] = decryptString(28174, 28625);
    cache[1834] = decryptString(28173, 5507);
    cache[1835] = decryptString(28172, 11969);
    cache[1836] = decryptString(28171, -11165);
    cache[1837] = decryptString(28170, 28293);
    cache[1838] = decryptString(28169, 23523);
    cache[1839] = decryptString(28168, 32234);
    cache[1840] = decryptString(28183, -8134);
    cache[1841] = decryptString(28182, 30190);
    cache[1842] = decryptString(28181, -18127);
    cache[1843] = decryptString(28180, -874);
    cache[1844] = decryptString(28179, -7056);
    cache[1845] = decryptString(28178, -22706);
    cache[1846] = decryptString(28177, 15083);
    cache[1847] = decryptString(28176, 7658);
    cache[1848] = decryptString(28191, 753);
    cache[1849] = decryptString(28190, 29432);
    cache[1850] = decryptString(28189, 13890);
    cache[1851] = decryptString(28188, -29905);
    cache[1852] = decryptString(28187, -9557);
    cache[1853] = decryptString(28186, 4907);
    cache[1854] = decryptString(28185, -17594);
    cache[1855] = decryptString(28184, -26137);
    cache[1856] = decryptString(28263, -29622);
    cache[1857] = decryptString(28262, -29576);
    cache[1858] = decryptString(28261, 6614);
    cache[1859] = decryptString(28260, -4547);
    cache[1860] = decryptString(28259, 12717);
    cache[1861] = decryptString(28258, 14258);
    cache[1862] = decryptString(28257, -11732);
    cache[1863] = decryptString(28256, 24826);
    cache[1864] = decryptString(28271, -169);
    cache[1865] = decryptString(28270, 7441);
    cache[1866] = decryptString(28269, -21239);
    cache[1867] = decryptString(28268, 16102);
    cache[1868] = decryptString(28267, -4057);
    cache[1869] = decryptString(28266, -32685);
    cache[1870] = decryptString(28265, -19723);
    cache[1871] = decryptString(28264, 32101);
    cache[1872] = decryptString(28279, -29820);
    cache[1873] = decryptString(28278, 11126);
    cache[1874] = decryptString(28277, -9014);
    cache[1875] = decryptString(28276, 24741);
    cache[1876] = decryptString(28275, -32743);
    cache[1877] = decryptString(28274, -13471);
    cache[1878] = decryptString(28273, -25709);
    cache[1879] = decryptString(28272, 19953);
    cache[1880] = decryptString(28287, 13204);
    cache[1881] = decryptString(28286, 3238);
    cache[1882] = decryptString(28285, 27969);
    cache[1883] = decryptString(28284, 15902);
    cache[1884] = decryptString(28283, -27235);
    cache[1885] = decryptString(28282, -11563);
    cache[1886] = decryptString(28281, 21707);
    cache[1887] = decryptString(28280, -28530);
    cache[1888] = decryptString(28231, 17897);
    cache[1889] = decryptString(28230, -5914);
    cache[1890] = decryptString(28229, 1525);
    cache[1891] = decryptString(28228, 26604);
    cache[1892] = decryptString(28227, -2818);
    cache[1893] = decryptString(28226, 19945);
    cache[1894] = decryptString(28225, 31138);
    cache[1895] = decryptString(28224, -22618);
    cache[1896] = decryptString(28239, -1682);
    cache[1897] = decryptString(28238, 23140);
    cache[1898] = decryptString(28237, 11524);
    cache[1899] = decryptString(28236, 1653);
    cache[1900] = decryptString(28235, 28139);
    cache[1901] = decryptString(28234, 10550);
    cache[1902] = decryptString(28233, 18972);
    cache[1903] = decryptString(28232, 26390);
    cache[1904] = decryptString(28247, 20740);
    cache[1905] = decryptString(28246, 13482);
    cache[1906] = decryptString(28245, -11846);
    cache[1907] = decryptString(28244, -12944);
    cache[1908] = decryptString(28243, 5572);
    cache[1909] = decryptString(28242, 4607);
    cache[1910] = decryptString(28241, -24448);
    cache[1911] = decryptString(28240, 7424);
    cache[1912] = decryptString(28255, 1269);
    cache[1913] = decryptString(28254, -12345);
    cache[1914] = decryptString(28253, -9665);
    cache[1915] = decryptString(28252, -20731);
    cache[1916] = decryptString(28251, 10716);
    cache[1917] = decryptString(28250, 19171);
    cache[1918] = decryptString(28249, 31986);
    cache[1919] = decryptString(28248, 22697);
    cache[1920] = decryptString(28327, -1389);
    cache[1921] = decryptString(28326, 11161);
    cache[1922] = decryptString(28325, -32564);
    cache[1923] = decryptString(28324, -3542);
    cache[1924] = decryptString(28323, -29280);
    cache[1925] = decryptString(28322, 23495);
    cache[1926] = decryptString(28321, 1190);
    cache[1927] = decryptString(28320, -18161);
    cache[1928] = decryptString(28335, 1669);
    cache[1929] = decryptString(28334, 31331);
    cache[1930] = decryptString(28333, 24181);
    cache[1931] = decryptString(28332, -25496);
    cache[1932] = decryptString(28331, 6197);
    cache[1933] = decryptString(28330, 13080);
    cache[1934] = decryptString(28329, 20910);
    cache[1935] = decryptString(28328, 22435);
    cache[1936] = decryptString(28343, -2455);
    cache[1937] = decryptString(28342, -30960);
    cache[1938] = decryptString(28341, 28077);
    cache[1939] = decryptString(28340, 3520);
    cache[1940] = decryptString(28339, 12836);
    cache[1941] = decryptString(28338, -6226);
    cache[1942] = decryptString(28337, 31751);
    cache[1943] = decryptString(28336, -16788);
    cache[1944] = decryptString(28351, -7041);
    cache[1945] = decryptString(28350, 11589);
    cache[1946] = decryptString(28349, -5540);
    cache[1947] = decryptString(28348, -7410);
    cache[1948] = decryptString(28347, -12693);
    cache[1949] = decryptString(28346, 12521);
    cache[1950] = decryptString(28345, -24004);
    cache[1951] = decryptString(28344, 16419);
    cache[1952] = decryptString(28295, 3421);
    cache[1953] = decryptString(28294, -27507);
    cache[1954] = decryptString(28293, 18354);
    cache[1955] = decryptString(28292, 30259);
    cache[1956] = decryptString(28291, 22955);
    cache[1957] = decryptString(28290, -23479);
    cache[1958] = decryptString(28289, 11617);
    cache[1959] = decryptString(28288, -20791);
    cache[1960] = decryptString(28303, -26703);
    cache[1961] = decryptString(28302, -27366);
    cache[1962] = decryptString(28301, 32011);
    cache[1963] = decryptString(28300, 27557);
    cache[1964] = decryptString(28299, 19051);
    cache[1965] = decryptString(28298, 24196);
    cache[1966] = decryptString(28297, 11652);
    cache[1967] = decryptString(28296, 8973);
    cache[1968] = decryptString(28311, -23500);
    cache[1969] = decryptString(28310, 17850);
    cache[1970] = decryptString(28309, 16176);
    cache[1971] = decryptString(28308, 3604);
    cache[1972] = decryptString(28307, -18195);
    cache[1973] = decryptString(28306, -23534);
    cache[1974] = decryptString(28305, 9876);
    cache[1975] = decryptString(28304, 2603);
    cache[1976] = decryptString(28319, 27713);
    cache[1977] = decryptString(28318, -25631);
    cache[1978] = decryptString(28317, 28798);
    cache[1979] = decryptString(28316, 23112);
    cache[1980] = decryptString(28315, -10048);
    cache[1981] = decryptString(28314, -27019);
    cache[1982] = decryptString(28313, 27690);
    cache[1983] = decryptString(28312, -12713);
    cache[1984] = decryptString(28391, 18581);
    cache[1985] = decryptString(28390, 15780);
    cache[1986] = decryptString(28389, 21042);
    cache[1987] = decryptString(28388, -25330);
    cache[1988] = decryptString(28387, -25738);
    cache[1989] = decryptString(28386, -26530);
    cache[1990] = decryptString(28385, 16381);
    cache[1991] = decryptString(28384, 17222);
    cache[1992] = decryptString(28399, -28948);
    cache[1993] = decryptString(28398, 4628);
    cache[1994] = decryptString(28397, 29673);
    cache[1995] = decryptString(28396, -7797);
    cache[1996] = decryptString(28395, 14715);
    cache[1997] = decryptString(28394, 4469);
    cache[1998] = decryptString(28393, 679);
    cache[1999] = decryptString(28392, -4681);
    cache[2000] = decryptString(28407, 26434);
    cache[2001] = decryptString(28406, -21017);
    cache[2002] = decryptString(28405, 18740);
    cache[2003] = decryptString(28404, -3374);
    cache[2004] = decryptString(28403, 3747);
    cache[2005] = decryptString(28402, -20095);
    cache[2006] = decryptString(28401, -8280);
    cache[2007] = decryptString(28400, -484);
    cache[2008] = decryptString(28415, 9716);
    cache[2009] = decryptString(28414, 10699);
    cache[2010] = decryptString(28413, -4690);
    cache[2011] = decryptString(28412, -26241);
    cache[2012] = decryptString(28411, -21087);
    cache[2013] = decryptString(28410, -24474);
    cache[2014] = decryptString(28409, -22585);
    cache[2015] = decryptString(28408, -18431);
    cache[2016] = decryptString(28359, -23286);
    cache[2017] = decryptString(28358, 30045);
    cache[2018] = decryptString(28357, -14279);
    cache[2019] = decryptString(28356, 2894);
    cache[2020] = decryptString(28355, 1086);
    cache[2021] = decryptString(28354, 8482);
    cache[2022] = decryptString(28353, 17857);
    cache[2023] = decryptString(28352, -193);
    cache[2024] = decryptString(28367, -22969);
    cache[2025] = decryptString(28366, -11761);
    cache[2026] = decryptString(28365, -4529);
    cache[2027] = decryptString(28364, 26036);
    cache[2028] = decryptString(28363, 27556);
    cache[2029] = decryptString(28362, -16663);
    cache[2030] = decryptString(28361, 18455);
    cache[2031] = decryptString(28360, -18839);
    cache[2032] = decryptString(28375, 24301);
    cache[2033] = decryptString(28374, 22547);
    cache[2034] = decryptString(28373, -15194);
    cache[2035] = decryptString(28372, -20493);
    cache[2036] = decryptString(28371, -16167);
    cache[2037] = decryptString(28370, -3893);
    cache[2038] = decryptString(28369, -5382);
    cache[2039] = decryptString(28368, 29282);
    cache[2040] = decryptString(28383, 1973);
    cache[2041] = decryptString(28382, 17516);
    cache[2042] = decryptString(28381, -24024);
    cache[2043] = decryptString(28380, -17888);
    cache[2044] = decryptString(28379, -11509);
    cache[2045] = decryptString(28378, -2816);
    cache[2046] = decryptString(28377, -26192);
    cache[2047] = decryptString(28376, -29221);
    // From slot 2048 the first argument drops to the 24871 range, but the countdown-by-eight
    // pattern inside each group still holds.
    cache[2048] = decryptString(24871, 18564);
    cache[2049] = decryptString(24870, -27686);
    cache[2050] = decryptString(24869, 26325);
    cache[2051] = decryptString(24868, 12416);
    cache[2052] = decryptString(24867, 2721);
    cache[2053] = decryptString(24866, -15646);
    cache[2054] = decryptString(24865, 18746);
    cache[2055] = decryptString(24864, 32037);
    cache[2056] = decryptString(24879, -16664);
    cache[2057] = decryptString(24878, -1723);
    cache[2058] = decryptString(24877, -12916);
    cache[2059] = decryptString(24876, 13228);
    cache[2060] = decryptString(24875, -7663);
    cache[2061] = decryptString(24874, 18525);
    cache[2062] = decryptString(24873, -5616);
    cache[2063] = decryptString(24872, -14281);
    cache[2064] = decryptString(24887, 18075);
    cache[2065] = decryptString(24886, 3473);
    cache[2066] = decryptString(24885, -5121);
    cache[2067] = decryptString(24884, -240);
    cache[2068] = decryptString(24883, 1617);
    cache[2069] = decryptString(24882, -4392);
    cache[2070] = decryptString(24881, -15329);
    cache[2071] = decryptString(24880, 29560);
    cache[2072] = decryptString(24895, -21129);
    cache[2073] = decryptString(24894, 4795);
    cache[2074] = decryptString(24893, 4602);
    cache[2075] = decryptString(24892, 26772);
    cache[2076] = decryptString(24891, -14364);
    cache[2077] = decryptString(24890, 15120);
    cache[2078] = decryptString(24889, -14968);
    cache[2079] = decryptString(24888, 20268);
    cache[2080] = decryptString(24839, 28974);
    cache[2081] = decryptString(24838, 12906);
    cache[2082] = decryptString(24837, -19540);
    cache[2083] = decryptString(24836, 30188);
    cache[2084] = decryptString(24835, 712);
    cache[2085] = decryptString(24834, -1704);
    cache[2086] = decryptString(24833, -10053);
    cache[2087] = decryptString(24832, -32655);
    cache[2088] = decryptString(24847, 29025);
    cache[2089] = decryptString(24846, 13116);
    cache[2090] = decryptString(24845, 27359);
    cache[2091] = decryptString(24844, -21743);
    cache[2092] = decryptString(24843, -7959);
    cache[2093] = decryptString(24842, -5144);
    cache[2094] = decryptString(24841, 6680);
    cache[2095] = decryptString(24840, -10222);
    cache[2096] = decryptString(24855, -11760);
    cache[2097] = decryptString(24854, -31223);
    cache[2098] = decryptString(24853, 29068);
    cache[2099] = decryptString(24852, -13606);
    cache[2100] = decryptString(24851, 29771);
    cache[2101] = decryptString(24850, 24447);
    cache[2102] = decryptString(24849, -13934);
    cache[2103] = decryptString(24848, 22017);
    cache[2104] = decryptString(24863, -27776);
    cache[2105] = decryptString(24862, -22900);
    cache[2106] = decryptString(24861, -32632);
    cache[2107] = decryptString(24860, 17140);
    cache[2108] = decryptString(24859, -32161);
    cache[2109] = decryptString(24858, -24809);
    cache[2110] = decryptString(24857, 432);
    cache[2111] = decryptString(24856, -11491);
    cache[2112] = decryptString(24935, 5296);
    cache[2113] = decryptString(24934, 13782);
    cache[2114] = decryptString(24933, -20988);
    cache[2115] = decryptString(24932, -21087);
    cache[2116] = decryptString(24931, -21990);
    cache[2117] = decryptString(24930, -31512);
    cache[2118] = decryptString(24929, 560);
    cache[2119] = decryptString(24928, 233);
    cache[2120] = decryptString(24943, -8391);
    cache[2121] = decryptString(24942, -16820);
    cache[2122] = decryptString(24941, -16352);
    cache[2123] = decryptString(24940, 7993);
    cache[2124] = decryptString(24939, -2618);
    cache[2125] = decryptString(24938, -28500);
    cache[2126] = decryptString(24937, 14339);
    cache[2127] = decryptString(24936, -27440);
    cache[2128] = decryptString(24951, -32452);
    cache[2129] = decryptString(24950, 17700);
    cache[2130] = decryptString(24949, -18833);
    cache[2131] = decryptString(24948, -6413);
    cache[2132] = decryptString(24947, 1324);
    cache[2133] = decryptString(24946, -5702);
    cache[2134] = decryptString(24945, -25961);
    cache[2135] = decryptString(24944, 5070);
    cache[2136] = decryptString(24959, 27120);
    cache[2137] = decryptString(24958, 22226);
    cache[2138] = decryptString(24957, 30492);
    cache[2139] = decryptString(24956, -11960);
    cache[2140] = decryptString(24955, -18143);
    cache[2141] = decryptString(24954, 21103);
    cache[2142] = decryptString(24953, 23268);
    cache[2143] = decryptString(24952, -12103);
    cache[2144] = decryptString(24903, 8174);
    cache[2145] = decryptString(24902, -8529);
    cache[2146] = decryptString(24901, -15108);
    cache[2147] = decryptString(24900, 8969);
    cache[2148] = decryptString(24899, -3808);
    cache[2149] = decryptString(24898, 22115);
    cache[2150] = decryptString(24897, -19841);
    cache[2151] = decryptString(24896, -12690);
    cache[2152] = decryptString(24911, -7203);
    cache[2153] = decryptString(24910, -3912);
    cache[2154] = decryptString(24909, -30861);
    cache[2155] = decryptString(24908, 3131);
    cache[2156] = decryptString(24907, 12089);
    cache[2157] = decryptString(24906, 24463);
    cache[2158] = decryptString(24905, -9414);
    cache[2159] = decryptString(24904, -30335);
    cache[2160] = decryptString(24919, -17307);
    cache[2161] = decryptString(24918, 16107);
    cache[2162] = decryptString(24917, -5231);
    cache[2163] = decryptString(24916, -6964);
    cache[2164] = decryptString(24915, -3849);
    cache[2165] = decryptString(24914, 492);
    cache[2166] = decryptString(24913, 29422);
    cache[2167] = decryptString(24912, 12929);
    cache[2168] = decryptString(24927, -13370);
    cache[2169] = decryptString(24926, 20813);
    cache[2170] = decryptString(24925, 25750);
    cache[2171] = decryptString(24924, 7042);
    cache[2172] = decryptString(24923, -7408);
    cache[2173] = decryptString(24922, -24574);
    cache[2174] = decryptString(24921, 8426);
    cache[2175] = decryptString(24920, 32393);
    cache[2176] = decryptString(24999, -26200);
    cache[2177] = decryptString(24998, -22402);
    cache[2178] = decryptString(24997, -7698);
    cache[2179] = decryptString(24996, 3849);
    cache[2180] = decryptString(24995, 32288);
    cache[2181] = decryptString(24994, 28635);
    cache[2182] = decryptString(24993, 15083);
    cache[2183] = decryptString(24992, -14735);
    cache[2184] = decryptString(25007, -26398);
    cache[2185] = decryptString(25006, -28291);
    cache[2186] = decryptString(25005, 10684);
    cache[2187] = decryptString(25004, -3166);
    cache[2188] = decryptString(25003, 16);
    cache[2189] = decryptString(25002, -14227);
    cache[2190] = decryptString(25001, 17222);
    cache[2191] = decryptString(25000, -10595);
    cache[2192] = decryptString(25015, 17279);
    cache[2193] = decryptString(25014, 16632);
    cache[2194] = decryptString(25013, -25099);
    cache[2195] = decryptString(25012, 28447);
    cache[2196] = decryptString(25011, 20065);
    cache[2197] = decryptString(25010, -616);
    cache[2198] = decryptString(25009, -17200);
    cache[2199] = decryptString(25008, 4349);
    cache[2200] = decryptString(25023, 25829);
    cache[2201] = decryptString(25022, -21720);
    cache[2202] = decryptString(25021, -27003);
    cache[2203] = decryptString(25020, -27714);
    cache[2204] = decryptString(25019, -1623);
    cache[2205] = decryptString(25018, -8464);
    cache[2206] = decryptString(25017, 31855);
    cache[2207] = decryptString(25016, -22571);
    cache[2208] = decryptString(24967, 32179);
    cache[2209] = decryptString(24966, -1660);
    cache[2210] = decryptString(24965, 22329);
    cache[2211] = decryptString(24964, -4459);
    cache[2212] = decryptString(24963, 1333);
    cache[2213] = decryptString(24962, 13875);
    cache[2214] = decryptString(24961, 12448);
    cache[2215] = decryptString(24960, -24795);
    cache[2216] = decryptString(24975, -20305);
    cache[2217] = decryptString(24974, 22981);
    cache[2218] = decryptString(24973, 23627);
    cache[2219] = decryptString(24972, 1986);
    cache[2220] = decryptString(24971, -9627);
    cache[2221] = decryptString(24970, -17100);
    cache[2222] = decryptString(24969, -17199);
    cache[2223] = decryptString(24968, -1464);
    cache[2224] = decryptString(24983, 10543);
    cache[2225] = decryptString(24982, -13447);
    cache[2226] = decryptString(24981, -9075);
    cache[2227] = decryptString(24980, 13860);
    cache[2228] = decryptString(24979, -9401);
    cache[2229] = decryptString(24978, -16320);
    cache[2230] = decryptString(24977, 7892);
    cache[2231] = decryptString(24976, 31147);
    cache[2232] = decryptString(24991, 14398);
    cache[2233] = decryptString(24990, 7486);
    cache[2234] = decryptString(24989, 19190);
    cache[2235] = decryptString(24988, -1802);
    cache[2236] = decryptString(24987, 583);
    cache[2237] = decryptString(24986, 7902);
    cache[2238] = decryptString(24985, -13221);
    cache[2239] = decryptString(24984, -19970);
    cache[2240] = decryptString(25063, 29790);
    cache[2241] = decryptString(25062, 23791);
    cache[2242] = decryptString(25061, 30232);
    cache[2243] = decryptString(25060, -3462);
    cache[2244] = decryptString(25059, 32056);
    cache[2245] = decryptString(25058, 16763);
    cache[2246] = decryptString(25057, -32299);
    cache[2247] = decryptString(25056, -16929);
    cache[2248] = decryptString(25071, 907);
    cache[2249] = decryptString(25070, -2049);
    cache[2250] = decryptString(25069, 28501);
    cache[2251] = decryptString(25068, -12558);
    cache[2252] = decryptString(25067, 29641);
    cache[2253] = decryptString(25066, -21682);
    cache[2254] = decryptString(25065, -21767);
    cache[2255] = decryptString(25064, -30591);
    cache[2256] = decryptString(25079, 4837);
    cache[2257] = decryptString(25078, -10668);
    cache[2258] = decryptString(25077, 15406);
    cache[2259] = decryptString(25076, 24995);
    cache[2260] = decryptString(25075, -32142);
    cache[2261] = decryptString(25074, 1118);
    // This is the last slot written, index 2262. Any reader of objectCache must stay below 2263 or
    // it will see entries this method never filled.
    cache[2262] = decryptString(25073, -25089);
  }

  // Fills entries 2263..4517 of the decoded constant table.
  private static void initValues() {
    // This method writes indices 2263 through 4517 inclusive, 2255 entries, each exactly once and
    // in ascending order. objectCache must already be allocated with length at least 4518 before
    // this runs, or the first out-of-range store throws ArrayIndexOutOfBoundsException and the
    // rest of the table stays unfilled. Every call is independent of the others, so a failing
    // decryptString call leaves all later indices at their prior value.
    objectCache[2263] = decryptString(25072, 14737);
    objectCache[2264] = decryptString(25087, -20654);
    objectCache[2265] = decryptString(25086, -15642);
    objectCache[2266] = decryptString(25085, 4365);
    objectCache[2267] = decryptString(25084, 11476);
    objectCache[2268] = decryptString(25083, 8227);
    objectCache[2269] = decryptString(25082, 1470);
    objectCache[2270] = decryptString(25081, 24982);
    objectCache[2271] = decryptString(25080, -20755);
    objectCache[2272] = decryptString(25031, 19155);
    objectCache[2273] = decryptString(25030, 30537);
    objectCache[2274] = decryptString(25029, -8258);
    objectCache[2275] = decryptString(25028, -32133);
    objectCache[2276] = decryptString(25027, 7255);
    objectCache[2277] = decryptString(25026, -18262);
    objectCache[2278] = decryptString(25025, 9083);
    objectCache[2279] = decryptString(25024, 1971);
    objectCache[2280] = decryptString(25039, -21398);
    objectCache[2281] = decryptString(25038, 19192);
    objectCache[2282] = decryptString(25037, -25699);
    objectCache[2283] = decryptString(25036, -26400);
    objectCache[2284] = decryptString(25035, 5750);
    objectCache[2285] = decryptString(25034, 24159);
    objectCache[2286] = decryptString(25033, 19401);
    objectCache[2287] = decryptString(25032, -23075);
    objectCache[2288] = decryptString(25047, -2406);
    objectCache[2289] = decryptString(25046, 23619);
    objectCache[2290] = decryptString(25045, 27158);
    objectCache[2291] = decryptString(25044, -7249);
    objectCache[2292] = decryptString(25043, -29760);
    objectCache[2293] = decryptString(25042, 24137);
    objectCache[2294] = decryptString(25041, -2619);
    objectCache[2295] = decryptString(25040, -19453);
    objectCache[2296] = decryptString(25055, 9487);
    objectCache[2297] = decryptString(25054, 13470);
    objectCache[2298] = decryptString(25053, -5590);
    objectCache[2299] = decryptString(25052, 12859);
    objectCache[2300] = decryptString(25051, 31096);
    objectCache[2301] = decryptString(25050, -13923);
    objectCache[2302] = decryptString(25049, 19851);
    objectCache[2303] = decryptString(25048, 14567);
    objectCache[2304] = decryptString(24615, 21010);
    objectCache[2305] = decryptString(24614, -27127);
    objectCache[2306] = decryptString(24613, -9751);
    objectCache[2307] = decryptString(24612, 29132);
    objectCache[2308] = decryptString(24611, -83);
    objectCache[2309] = decryptString(24610, 24741);
    objectCache[2310] = decryptString(24609, -8460);
    objectCache[2311] = decryptString(24608, -24190);
    objectCache[2312] = decryptString(24623, 12675);
    objectCache[2313] = decryptString(24622, -8015);
    objectCache[2314] = decryptString(24621, 2583);
    objectCache[2315] = decryptString(24620, 11098);
    objectCache[2316] = decryptString(24619, -715);
    objectCache[2317] = decryptString(24618, -15938);
    objectCache[2318] = decryptString(24617, -17068);
    objectCache[2319] = decryptString(24616, 15985);
    objectCache[2320] = decryptString(24631, 13553);
    objectCache[2321] = decryptString(24630, -11085);
    objectCache[2322] = decryptString(24629, -30057);
    objectCache[2323] = decryptString(24628, -2056);
    objectCache[2324] = decryptString(24627, 7457);
    objectCache[2325] = decryptString(24626, 15593);
    objectCache[2326] = decryptString(24625, 24330);
    objectCache[2327] = decryptString(24624, -32386);
    objectCache[2328] = decryptString(24639, 21296);
    objectCache[2329] = decryptString(24638, 6414);
    objectCache[2330] = decryptString(24637, -23625);
    objectCache[2331] = decryptString(24636, -13562);
    objectCache[2332] = decryptString(24635, -12042);
    objectCache[2333] = decryptString(24634, 30103);
    objectCache[2334] = decryptString(24633, 4087);
    objectCache[2335] = decryptString(24632, 24329);
    objectCache[2336] = decryptString(24583, 16231);
    objectCache[2337] = decryptString(24582, -18177);
    objectCache[2338] = decryptString(24581, 17249);
    objectCache[2339] = decryptString(24580, -18210);
    objectCache[2340] = decryptString(24579, 28058);
    objectCache[2341] = decryptString(24578, -22833);
    objectCache[2342] = decryptString(24577, 10171);
    objectCache[2343] = decryptString(24576, 9593);
    objectCache[2344] = decryptString(24591, 7937);
    objectCache[2345] = decryptString(24590, -8445);
    objectCache[2346] = decryptString(24589, -5913);
    objectCache[2347] = decryptString(24588, 1799);
    objectCache[2348] = decryptString(24587, -10990);
    objectCache[2349] = decryptString(24586, 1919);
    objectCache[2350] = decryptString(24585, -23148);
    objectCache[2351] = decryptString(24584, -2719);
    objectCache[2352] = decryptString(24599, -29080);
    objectCache[2353] = decryptString(24598, 4699);
    objectCache[2354] = decryptString(24597, -26004);
    objectCache[2355] = decryptString(24596, 27364);
    objectCache[2356] = decryptString(24595, 10887);
    objectCache[2357] = decryptString(24594, 20370);
    objectCache[2358] = decryptString(24593, -11650);
    objectCache[2359] = decryptString(24592, -19981);
    objectCache[2360] = decryptString(24607, 17242);
    objectCache[2361] = decryptString(24606, -19685);
    objectCache[2362] = decryptString(24605, 17859);
    objectCache[2363] = decryptString(24604, -15521);
    objectCache[2364] = decryptString(24603, 29430);
    objectCache[2365] = decryptString(24602, 26891);
    objectCache[2366] = decryptString(24601, -28363);
    objectCache[2367] = decryptString(24600, 6130);
    objectCache[2368] = decryptString(24679, 31255);
    objectCache[2369] = decryptString(24678, -32490);
    objectCache[2370] = decryptString(24677, 10231);
    objectCache[2371] = decryptString(24676, 30144);
    objectCache[2372] = decryptString(24675, -32288);
    objectCache[2373] = decryptString(24674, -21002);
    objectCache[2374] = decryptString(24673, 16386);
    objectCache[2375] = decryptString(24672, -13638);
    objectCache[2376] = decryptString(24687, -22986);
    objectCache[2377] = decryptString(24686, 20724);
    objectCache[2378] = decryptString(24685, 20490);
    objectCache[2379] = decryptString(24684, -27351);
    objectCache[2380] = decryptString(24683, 2432);
    objectCache[2381] = decryptString(24682, -8236);
    objectCache[2382] = decryptString(24681, 4923);
    objectCache[2383] = decryptString(24680, -28138);
    objectCache[2384] = decryptString(24695, 19290);
    objectCache[2385] = decryptString(24694, -27694);
    objectCache[2386] = decryptString(24693, 21892);
    objectCache[2387] = decryptString(24692, -6472);
    objectCache[2388] = decryptString(24691, 8859);
    objectCache[2389] = decryptString(24690, 17963);
    objectCache[2390] = decryptString(24689, -24251);
    objectCache[2391] = decryptString(24688, -25719);
    objectCache[2392] = decryptString(24703, 20027);
    objectCache[2393] = decryptString(24702, 22002);
    objectCache[2394] = decryptString(24701, -26947);
    objectCache[2395] = decryptString(24700, -7739);
    objectCache[2396] = decryptString(24699, 7583);
    objectCache[2397] = decryptString(24698, 30294);
    objectCache[2398] = decryptString(24697, 16814);
    objectCache[2399] = decryptString(24696, -22422);
    objectCache[2400] = decryptString(24647, -11661);
    objectCache[2401] = decryptString(24646, 7926);
    objectCache[2402] = decryptString(24645, 30650);
    objectCache[2403] = decryptString(24644, -22736);
    objectCache[2404] = decryptString(24643, -11814);
    objectCache[2405] = decryptString(24642, 4363);
    objectCache[2406] = decryptString(24641, -1778);
    objectCache[2407] = decryptString(24640, 28886);
    objectCache[2408] = decryptString(24655, -28617);
    objectCache[2409] = decryptString(24654, 935);
    objectCache[2410] = decryptString(24653, -27830);
    objectCache[2411] = decryptString(24652, -20542);
    objectCache[2412] = decryptString(24651, 6746);
    objectCache[2413] = decryptString(24650, 23571);
    objectCache[2414] = decryptString(24649, -30864);
    objectCache[2415] = decryptString(24648, -22386);
    objectCache[2416] = decryptString(24663, -23730);
    objectCache[2417] = decryptString(24662, -13797);
    objectCache[2418] = decryptString(24661, -10341);
    objectCache[2419] = decryptString(24660, -6037);
    objectCache[2420] = decryptString(24659, -13686);
    objectCache[2421] = decryptString(24658, -18314);
    objectCache[2422] = decryptString(24657, 27902);
    objectCache[2423] = decryptString(24656, 32309);
    objectCache[2424] = decryptString(24671, -31214);
    objectCache[2425] = decryptString(24670, -16416);
    objectCache[2426] = decryptString(24669, 27115);
    objectCache[2427] = decryptString(24668, 29631);
    objectCache[2428] = decryptString(24667, -1242);
    objectCache[2429] = decryptString(24666, 11986);
    objectCache[2430] = decryptString(24665, 8754);
    objectCache[2431] = decryptString(24664, 5633);
    objectCache[2432] = decryptString(24743, 21526);
    objectCache[2433] = decryptString(24742, 3231);
    objectCache[2434] = decryptString(24741, -28955);
    objectCache[2435] = decryptString(24740, 28214);
    objectCache[2436] = decryptString(24739, 22489);
    objectCache[2437] = decryptString(24738, 16990);
    objectCache[2438] = decryptString(24737, 21096);
    objectCache[2439] = decryptString(24736, -3936);
    objectCache[2440] = decryptString(24751, -3276);
    objectCache[2441] = decryptString(24750, -27548);
    objectCache[2442] = decryptString(24749, 2752);
    objectCache[2443] = decryptString(24748, 23521);
    objectCache[2444] = decryptString(24747, -31069);
    objectCache[2445] = decryptString(24746, -30592);
    objectCache[2446] = decryptString(24745, -7518);
    objectCache[2447] = decryptString(24744, 7601);
    objectCache[2448] = decryptString(24759, 19808);
    objectCache[2449] = decryptString(24758, -13395);
    objectCache[2450] = decryptString(24757, -23246);
    objectCache[2451] = decryptString(24756, 28967);
    objectCache[2452] = decryptString(24755, -16485);
    objectCache[2453] = decryptString(24754, 9858);
    objectCache[2454] = decryptString(24753, -22185);
    objectCache[2455] = decryptString(24752, 29096);
    objectCache[2456] = decryptString(24767, 9531);
    objectCache[2457] = decryptString(24766, 4565);
    objectCache[2458] = decryptString(24765, 28536);
    objectCache[2459] = decryptString(24764, 32026);
    objectCache[2460] = decryptString(24763, -19433);
    objectCache[2461] = decryptString(24762, 18151);
    objectCache[2462] = decryptString(24761, -10399);
    objectCache[2463] = decryptString(24760, -25402);
    objectCache[2464] = decryptString(24711, -6690);
    objectCache[2465] = decryptString(24710, 26227);
    objectCache[2466] = decryptString(24709, 3377);
    objectCache[2467] = decryptString(24708, -18911);
    objectCache[2468] = decryptString(24707, -5596);
    objectCache[2469] = decryptString(24706, -3332);
    objectCache[2470] = decryptString(24705, 21833);
    objectCache[2471] = decryptString(24704, -897);
    objectCache[2472] = decryptString(24719, 26174);
    objectCache[2473] = decryptString(24718, 31412);
    objectCache[2474] = decryptString(24717, 18618);
    objectCache[2475] = decryptString(24716, 16572);
    objectCache[2476] = decryptString(24715, -30732);
    objectCache[2477] = decryptString(24714, -18757);
    objectCache[2478] = decryptString(24713, -4911);
    objectCache[2479] = decryptString(24712, 14329);
    objectCache[2480] = decryptString(24727, -29900);
    objectCache[2481] = decryptString(24726, -20985);
    objectCache[2482] = decryptString(24725, 11005);
    objectCache[2483] = decryptString(24724, 13144);
    objectCache[2484] = decryptString(24723, -8060);
    objectCache[2485] = decryptString(24722, 19304);
    objectCache[2486] = decryptString(24721, 31735);
    objectCache[2487] = decryptString(24720, 6388);
    objectCache[2488] = decryptString(24735, -23693);
    objectCache[2489] = decryptString(24734, 19819);
    objectCache[2490] = decryptString(24733, 101);
    objectCache[2491] = decryptString(24732, 19603);
    objectCache[2492] = decryptString(24731, 21642);
    objectCache[2493] = decryptString(24730, 27511);
    objectCache[2494] = decryptString(24729, 22176);
    objectCache[2495] = decryptString(24728, -30108);
    objectCache[2496] = decryptString(24807, 14915);
    objectCache[2497] = decryptString(24806, -31829);
    objectCache[2498] = decryptString(24805, 19884);
    objectCache[2499] = decryptString(24804, -6758);
    objectCache[2500] = decryptString(24803, -24102);
    objectCache[2501] = decryptString(24802, 9629);
    objectCache[2502] = decryptString(24801, 24690);
    objectCache[2503] = decryptString(24800, 31817);
    objectCache[2504] = decryptString(24815, -20568);
    objectCache[2505] = decryptString(24814, 15780);
    objectCache[2506] = decryptString(24813, -17655);
    objectCache[2507] = decryptString(24812, 29959);
    objectCache[2508] = decryptString(24811, -23848);
    objectCache[2509] = decryptString(24810, -29442);
    objectCache[2510] = decryptString(24809, 10049);
    objectCache[2511] = decryptString(24808, -25267);
    objectCache[2512] = decryptString(24823, -17307);
    objectCache[2513] = decryptString(24822, 17601);
    objectCache[2514] = decryptString(24821, -30038);
    objectCache[2515] = decryptString(24820, -29318);
    objectCache[2516] = decryptString(24819, -2774);
    objectCache[2517] = decryptString(24818, 6307);
    objectCache[2518] = decryptString(24817, -32152);
    objectCache[2519] = decryptString(24816, 32620);
    objectCache[2520] = decryptString(24831, -21533);
    objectCache[2521] = decryptString(24830, -3568);
    objectCache[2522] = decryptString(24829, 32026);
    objectCache[2523] = decryptString(24828, 28147);
    objectCache[2524] = decryptString(24827, 28543);
    objectCache[2525] = decryptString(24826, 9087);
    objectCache[2526] = decryptString(24825, -10394);
    objectCache[2527] = decryptString(24824, -18245);
    objectCache[2528] = decryptString(24775, 24127);
    objectCache[2529] = decryptString(24774, -8190);
    objectCache[2530] = decryptString(24773, -22137);
    objectCache[2531] = decryptString(24772, -15141);
    objectCache[2532] = decryptString(24771, -5485);
    objectCache[2533] = decryptString(24770, 2926);
    objectCache[2534] = decryptString(24769, -8067);
    objectCache[2535] = decryptString(24768, 29594);
    objectCache[2536] = decryptString(24783, -26509);
    objectCache[2537] = decryptString(24782, -10460);
    objectCache[2538] = decryptString(24781, 2838);
    objectCache[2539] = decryptString(24780, 25988);
    objectCache[2540] = decryptString(24779, -22399);
    objectCache[2541] = decryptString(24778, 16764);
    objectCache[2542] = decryptString(24777, 26838);
    objectCache[2543] = decryptString(24776, -15854);
    objectCache[2544] = decryptString(24791, 11323);
    objectCache[2545] = decryptString(24790, -29374);
    objectCache[2546] = decryptString(24789, -12298);
    objectCache[2547] = decryptString(24788, 31976);
    objectCache[2548] = decryptString(24787, 1507);
    objectCache[2549] = decryptString(24786, 22313);
    objectCache[2550] = decryptString(24785, 1348);
    objectCache[2551] = decryptString(24784, -19665);
    objectCache[2552] = decryptString(24799, -14613);
    objectCache[2553] = decryptString(24798, 1938);
    objectCache[2554] = decryptString(24797, -3771);
    objectCache[2555] = decryptString(24796, -10943);
    objectCache[2556] = decryptString(24795, 13878);
    objectCache[2557] = decryptString(24794, 19756);
    objectCache[2558] = decryptString(24793, -849);
    objectCache[2559] = decryptString(24792, 32039);
    objectCache[2560] = decryptString(25383, -18763);
    objectCache[2561] = decryptString(25382, 8828);
    objectCache[2562] = decryptString(25381, -13376);
    objectCache[2563] = decryptString(25380, -30440);
    objectCache[2564] = decryptString(25379, 19859);
    objectCache[2565] = decryptString(25378, -5399);
    objectCache[2566] = decryptString(25377, 21866);
    objectCache[2567] = decryptString(25376, -13276);
    objectCache[2568] = decryptString(25391, 7199);
    objectCache[2569] = decryptString(25390, -666);
    objectCache[2570] = decryptString(25389, 9873);
    objectCache[2571] = decryptString(25388, 25379);
    objectCache[2572] = decryptString(25387, -18279);
    objectCache[2573] = decryptString(25386, 32360);
    objectCache[2574] = decryptString(25385, -2547);
    objectCache[2575] = decryptString(25384, 1028);
    objectCache[2576] = decryptString(25399, 32239);
    objectCache[2577] = decryptString(25398, -19964);
    objectCache[2578] = decryptString(25397, -20364);
    objectCache[2579] = decryptString(25396, -22852);
    objectCache[2580] = decryptString(25395, 5184);
    objectCache[2581] = decryptString(25394, -8703);
    objectCache[2582] = decryptString(25393, 21421);
    objectCache[2583] = decryptString(25392, 6776);
    objectCache[2584] = decryptString(25407, 4611);
    objectCache[2585] = decryptString(25406, 27903);
    objectCache[2586] = decryptString(25405, -29576);
    objectCache[2587] = decryptString(25404, -1795);
    objectCache[2588] = decryptString(25403, -7976);
    objectCache[2589] = decryptString(25402, 28893);
    objectCache[2590] = decryptString(25401, -32516);
    objectCache[2591] = decryptString(25400, 14643);
    objectCache[2592] = decryptString(25351, -27554);
    objectCache[2593] = decryptString(25350, 21369);
    objectCache[2594] = decryptString(25349, 9504);
    objectCache[2595] = decryptString(25348, -14134);
    objectCache[2596] = decryptString(25347, -5931);
    objectCache[2597] = decryptString(25346, 28422);
    objectCache[2598] = decryptString(25345, 13081);
    objectCache[2599] = decryptString(25344, -18051);
    objectCache[2600] = decryptString(25359, 32358);
    objectCache[2601] = decryptString(25358, -24223);
    objectCache[2602] = decryptString(25357, -27499);
    objectCache[2603] = decryptString(25356, 16690);
    objectCache[2604] = decryptString(25355, 11493);
    objectCache[2605] = decryptString(25354, -24205);
    objectCache[2606] = decryptString(25353, -7132);
    objectCache[2607] = decryptString(25352, 11123);
    objectCache[2608] = decryptString(25367, -7737);
    objectCache[2609] = decryptString(25366, 216);
    objectCache[2610] = decryptString(25365, 14099);
    objectCache[2611] = decryptString(25364, -12510);
    objectCache[2612] = decryptString(25363, -2334);
    objectCache[2613] = decryptString(25362, -3054);
    objectCache[2614] = decryptString(25361, -16030);
    objectCache[2615] = decryptString(25360, -28233);
    objectCache[2616] = decryptString(25375, -3708);
    objectCache[2617] = decryptString(25374, -11224);
    objectCache[2618] = decryptString(25373, 19206);
    objectCache[2619] = decryptString(25372, 25292);
    objectCache[2620] = decryptString(25371, 19807);
    objectCache[2621] = decryptString(25370, 18779);
    objectCache[2622] = decryptString(25369, 18614);
    objectCache[2623] = decryptString(25368, -7066);
    objectCache[2624] = decryptString(25447, -16704);
    objectCache[2625] = decryptString(25446, -4737);
    objectCache[2626] = decryptString(25445, 17647);
    objectCache[2627] = decryptString(25444, -6026);
    objectCache[2628] = decryptString(25443, 25467);
    objectCache[2629] = decryptString(25442, -28404);
    objectCache[2630] = decryptString(25441, 14384);
    objectCache[2631] = decryptString(25440, 24396);
    objectCache[2632] = decryptString(25455, 3477);
    objectCache[2633] = decryptString(25454, 22075);
    objectCache[2634] = decryptString(25453, 28715);
    objectCache[2635] = decryptString(25452, -9586);
    objectCache[2636] = decryptString(25451, -10416);
    objectCache[2637] = decryptString(25450, -24895);
    objectCache[2638] = decryptString(25449, 20006);
    objectCache[2639] = decryptString(25448, -11424);
    objectCache[2640] = decryptString(25463, -28043);
    objectCache[2641] = decryptString(25462, 5476);
    objectCache[2642] = decryptString(25461, 29904);
    objectCache[2643] = decryptString(25460, -29731);
    objectCache[2644] = decryptString(25459, -13586);
    objectCache[2645] = decryptString(25458, 24990);
    objectCache[2646] = decryptString(25457, -8969);
    objectCache[2647] = decryptString(25456, -6134);
    objectCache[2648] = decryptString(25471, 27949);
    objectCache[2649] = decryptString(25470, -20464);
    objectCache[2650] = decryptString(25469, -703);
    objectCache[2651] = decryptString(25468, -26506);
    objectCache[2652] = decryptString(25467, 5854);
    objectCache[2653] = decryptString(25466, 28707);
    objectCache[2654] = decryptString(25465, 14674);
    objectCache[2655] = decryptString(25464, -24556);
    objectCache[2656] = decryptString(25415, 1810);
    objectCache[2657] = decryptString(25414, -15896);
    objectCache[2658] = decryptString(25413, -30430);
    objectCache[2659] = decryptString(25412, -9790);
    objectCache[2660] = decryptString(25411, 23737);
    objectCache[2661] = decryptString(25410, -28813);
    objectCache[2662] = decryptString(25409, 11623);
    objectCache[2663] = decryptString(25408, 6658);
    objectCache[2664] = decryptString(25423, -27987);
    objectCache[2665] = decryptString(25422, -13095);
    objectCache[2666] = decryptString(25421, 21768);
    objectCache[2667] = decryptString(25420, -23371);
    objectCache[2668] = decryptString(25419, -14756);
    objectCache[2669] = decryptString(25418, 23673);
    objectCache[2670] = decryptString(25417, 18097);
    objectCache[2671] = decryptString(25416, 18206);
    objectCache[2672] = decryptString(25431, -1253);
    objectCache[2673] = decryptString(25430, 1150);
    objectCache[2674] = decryptString(25429, 20852);
    objectCache[2675] = decryptString(25428, 19248);
    objectCache[2676] = decryptString(25427, -9480);
    objectCache[2677] = decryptString(25426, -21791);
    objectCache[2678] = decryptString(25425, -25824);
    objectCache[2679] = decryptString(25424, -7634);
    objectCache[2680] = decryptString(25439, -1522);
    objectCache[2681] = decryptString(25438, 8810);
    objectCache[2682] = decryptString(25437, -31521);
    objectCache[2683] = decryptString(25436, -2084);
    objectCache[2684] = decryptString(25435, -18694);
    objectCache[2685] = decryptString(25434, -16267);
    objectCache[2686] = decryptString(25433, 27868);
    objectCache[2687] = decryptString(25432, -5959);
    objectCache[2688] = decryptString(25511, 21947);
    objectCache[2689] = decryptString(25510, -5208);
    objectCache[2690] = decryptString(25509, -19365);
    objectCache[2691] = decryptString(25508, 28714);
    objectCache[2692] = decryptString(25507, 759);
    objectCache[2693] = decryptString(25506, 23360);
    objectCache[2694] = decryptString(25505, 4939);
    objectCache[2695] = decryptString(25504, -13411);
    objectCache[2696] = decryptString(25519, 19952);
    objectCache[2697] = decryptString(25518, 18259);
    objectCache[2698] = decryptString(25517, -32438);
    objectCache[2699] = decryptString(25516, -2111);
    objectCache[2700] = decryptString(25515, -31947);
    objectCache[2701] = decryptString(25514, -17161);
    objectCache[2702] = decryptString(25513, -10824);
    objectCache[2703] = decryptString(25512, -13506);
    objectCache[2704] = decryptString(25527, 18621);
    objectCache[2705] = decryptString(25526, 6218);
    objectCache[2706] = decryptString(25525, 14633);
    objectCache[2707] = decryptString(25524, -14298);
    objectCache[2708] = decryptString(25523, -25862);
    objectCache[2709] = decryptString(25522, 110);
    objectCache[2710] = decryptString(25521, -31004);
    objectCache[2711] = decryptString(25520, 27316);
    objectCache[2712] = decryptString(25535, 6978);
    objectCache[2713] = decryptString(25534, -11008);
    objectCache[2714] = decryptString(25533, -11983);
    objectCache[2715] = decryptString(25532, 18342);
    objectCache[2716] = decryptString(25531, -17330);
    objectCache[2717] = decryptString(25530, 19706);
    objectCache[2718] = decryptString(25529, 6705);
    objectCache[2719] = decryptString(25528, -22956);
    objectCache[2720] = decryptString(25479, 17986);
    objectCache[2721] = decryptString(25478, -5077);
    objectCache[2722] = decryptString(25477, 7313);
    objectCache[2723] = decryptString(25476, -31888);
    objectCache[2724] = decryptString(25475, -2367);
    objectCache[2725] = decryptString(25474, -15901);
    objectCache[2726] = decryptString(25473, 2267);
    objectCache[2727] = decryptString(25472, -3354);
    objectCache[2728] = decryptString(25487, -20704);
    objectCache[2729] = decryptString(25486, -13114);
    objectCache[2730] = decryptString(25485, -24842);
    objectCache[2731] = decryptString(25484, -5179);
    objectCache[2732] = decryptString(25483, 6787);
    objectCache[2733] = decryptString(25482, 10496);
    objectCache[2734] = decryptString(25481, 16074);
    objectCache[2735] = decryptString(25480, 20870);
    objectCache[2736] = decryptString(25495, 26347);
    objectCache[2737] = decryptString(25494, 12032);
    objectCache[2738] = decryptString(25493, 30866);
    objectCache[2739] = decryptString(25492, -3580);
    objectCache[2740] = decryptString(25491, -12509);
    objectCache[2741] = decryptString(25490, -5250);
    objectCache[2742] = decryptString(25489, -8051);
    objectCache[2743] = decryptString(25488, 24422);
    objectCache[2744] = decryptString(25503, 21192);
    objectCache[2745] = decryptString(25502, 2771);
    objectCache[2746] = decryptString(25501, -5749);
    objectCache[2747] = decryptString(25500, 23913);
    objectCache[2748] = decryptString(25499, -19507);
    objectCache[2749] = decryptString(25498, 497);
    objectCache[2750] = decryptString(25497, 19613);
    objectCache[2751] = decryptString(25496, -7161);
    objectCache[2752] = decryptString(25575, 8572);
    objectCache[2753] = decryptString(25574, -22515);
    objectCache[2754] = decryptString(25573, 28524);
    objectCache[2755] = decryptString(25572, -4157);
    objectCache[2756] = decryptString(25571, -5172);
    objectCache[2757] = decryptString(25570, -24);
    objectCache[2758] = decryptString(25569, 19673);
    objectCache[2759] = decryptString(25568, 4639);
    objectCache[2760] = decryptString(25583, 15156);
    objectCache[2761] = decryptString(25582, 1439);
    objectCache[2762] = decryptString(25581, 21722);
    objectCache[2763] = decryptString(25580, 368);
    objectCache[2764] = decryptString(25579, -2137);
    objectCache[2765] = decryptString(25578, -1501);
    objectCache[2766] = decryptString(25577, 21016);
    objectCache[2767] = decryptString(25576, -3116);
    objectCache[2768] = decryptString(25591, 28080);
    objectCache[2769] = decryptString(25590, 18800);
    objectCache[2770] = decryptString(25589, -12953);
    objectCache[2771] = decryptString(25588, -17040);
    objectCache[2772] = decryptString(25587, -17241);
    objectCache[2773] = decryptString(25586, 16495);
    objectCache[2774] = decryptString(25585, -32718);
    objectCache[2775] = decryptString(25584, 31837);
    objectCache[2776] = decryptString(25599, 22656);
    objectCache[2777] = decryptString(25598, -4879);
    objectCache[2778] = decryptString(25597, 18436);
    objectCache[2779] = decryptString(25596, 28982);
    objectCache[2780] = decryptString(25595, 4738);
    objectCache[2781] = decryptString(25594, -3062);
    objectCache[2782] = decryptString(25593, 24678);
    objectCache[2783] = decryptString(25592, 30268);
    objectCache[2784] = decryptString(25543, 18675);
    objectCache[2785] = decryptString(25542, 1070);
    objectCache[2786] = decryptString(25541, -2920);
    objectCache[2787] = decryptString(25540, 27711);
    objectCache[2788] = decryptString(25539, 11545);
    objectCache[2789] = decryptString(25538, -31694);
    objectCache[2790] = decryptString(25537, 26863);
    objectCache[2791] = decryptString(25536, -14155);
    objectCache[2792] = decryptString(25551, -18659);
    objectCache[2793] = decryptString(25550, -14431);
    objectCache[2794] = decryptString(25549, 16848);
    objectCache[2795] = decryptString(25548, -21496);
    objectCache[2796] = decryptString(25547, 20846);
    objectCache[2797] = decryptString(25546, 13751);
    objectCache[2798] = decryptString(25545, -31771);
    objectCache[2799] = decryptString(25544, 6203);
    objectCache[2800] = decryptString(25559, 13769);
    objectCache[2801] = decryptString(25558, 19441);
    objectCache[2802] = decryptString(25557, -31077);
    objectCache[2803] = decryptString(25556, 1424);
    objectCache[2804] = decryptString(25555, -417);
    objectCache[2805] = decryptString(25554, 25356);
    objectCache[2806] = decryptString(25553, -15538);
    objectCache[2807] = decryptString(25552, -6128);
    objectCache[2808] = decryptString(25567, -20140);
    objectCache[2809] = decryptString(25566, -20712);
    objectCache[2810] = decryptString(25565, -20864);
    objectCache[2811] = decryptString(25564, 23148);
    objectCache[2812] = decryptString(25563, -7637);
    objectCache[2813] = decryptString(25562, -12616);
    objectCache[2814] = decryptString(25561, -3315);
    objectCache[2815] = decryptString(25560, 7652);
    objectCache[2816] = decryptString(25127, -17115);
    objectCache[2817] = decryptString(25126, 3169);
    objectCache[2818] = decryptString(25125, -2484);
    objectCache[2819] = decryptString(25124, -27757);
    objectCache[2820] = decryptString(25123, -824);
    objectCache[2821] = decryptString(25122, -26705);
    objectCache[2822] = decryptString(25121, -13799);
    objectCache[2823] = decryptString(25120, 16574);
    objectCache[2824] = decryptString(25135, -2796);
    objectCache[2825] = decryptString(25134, 25287);
    objectCache[2826] = decryptString(25133, 12985);
    objectCache[2827] = decryptString(25132, 15683);
    objectCache[2828] = decryptString(25131, -16318);
    objectCache[2829] = decryptString(25130, 16987);
    objectCache[2830] = decryptString(25129, 24734);
    objectCache[2831] = decryptString(25128, 30514);
    objectCache[2832] = decryptString(25143, 5440);
    objectCache[2833] = decryptString(25142, 25266);
    objectCache[2834] = decryptString(25141, 31857);
    objectCache[2835] = decryptString(25140, 3486);
    objectCache[2836] = decryptString(25139, -31443);
    objectCache[2837] = decryptString(25138, -20154);
    objectCache[2838] = decryptString(25137, -17537);
    objectCache[2839] = decryptString(25136, 6806);
    objectCache[2840] = decryptString(25151, -14212);
    objectCache[2841] = decryptString(25150, -18435);
    objectCache[2842] = decryptString(25149, 26536);
    objectCache[2843] = decryptString(25148, 12137);
    objectCache[2844] = decryptString(25147, -12732);
    objectCache[2845] = decryptString(25146, 1224);
    objectCache[2846] = decryptString(25145, 21284);
    objectCache[2847] = decryptString(25144, -9660);
    objectCache[2848] = decryptString(25095, 13690);
    objectCache[2849] = decryptString(25094, -6537);
    objectCache[2850] = decryptString(25093, -11275);
    objectCache[2851] = decryptString(25092, -22598);
    objectCache[2852] = decryptString(25091, -13302);
    objectCache[2853] = decryptString(25090, -25643);
    objectCache[2854] = decryptString(25089, -26814);
    objectCache[2855] = decryptString(25088, 16534);
    objectCache[2856] = decryptString(25103, -2965);
    objectCache[2857] = decryptString(25102, -29971);
    objectCache[2858] = decryptString(25101, 9817);
    objectCache[2859] = decryptString(25100, -7966);
    objectCache[2860] = decryptString(25099, -1258);
    objectCache[2861] = decryptString(25098, -31284);
    objectCache[2862] = decryptString(25097, -15912);
    objectCache[2863] = decryptString(25096, 7458);
    objectCache[2864] = decryptString(25111, -1124);
    objectCache[2865] = decryptString(25110, 4368);
    objectCache[2866] = decryptString(25109, 8198);
    objectCache[2867] = decryptString(25108, 21323);
    objectCache[2868] = decryptString(25107, 13247);
    objectCache[2869] = decryptString(25106, -27322);
    objectCache[2870] = decryptString(25105, 12400);
    objectCache[2871] = decryptString(25104, -29486);
    objectCache[2872] = decryptString(25119, 7422);
    objectCache[2873] = decryptString(25118, 17335);
    objectCache[2874] = decryptString(25117, 28785);
    objectCache[2875] = decryptString(25116, -8945);
    objectCache[2876] = decryptString(25115, 24865);
    objectCache[2877] = decryptString(25114, 24534);
    objectCache[2878] = decryptString(25113, -10516);
    objectCache[2879] = decryptString(25112, -8659);
    objectCache[2880] = decryptString(25191, 25260);
    objectCache[2881] = decryptString(25190, -7952);
    objectCache[2882] = decryptString(25189, -5928);
    objectCache[2883] = decryptString(25188, -5879);
    objectCache[2884] = decryptString(25187, 28276);
    objectCache[2885] = decryptString(25186, 331);
    objectCache[2886] = decryptString(25185, 15191);
    objectCache[2887] = decryptString(25184, -28727);
    objectCache[2888] = decryptString(25199, 5514);
    objectCache[2889] = decryptString(25198, 3038);
    objectCache[2890] = decryptString(25197, -7660);
    objectCache[2891] = decryptString(25196, 9066);
    objectCache[2892] = decryptString(25195, 32648);
    objectCache[2893] = decryptString(25194, 23258);
    objectCache[2894] = decryptString(25193, 14477);
    objectCache[2895] = decryptString(25192, -1617);
    objectCache[2896] = decryptString(25207, -6033);
    objectCache[2897] = decryptString(25206, 24418);
    objectCache[2898] = decryptString(25205, 5976);
    objectCache[2899] = decryptString(25204, 1460);
    objectCache[2900] = decryptString(25203, 348);
    objectCache[2901] = decryptString(25202, 7486);
    objectCache[2902] = decryptString(25201, -25634);
    objectCache[2903] = decryptString(25200, -5448);
    objectCache[2904] = decryptString(25215, 23054);
    objectCache[2905] = decryptString(25214, -31051);
    objectCache[2906] = decryptString(25213, 18856);
    objectCache[2907] = decryptString(25212, 15227);
    objectCache[2908] = decryptString(25211, -1556);
    objectCache[2909] = decryptString(25210, 16407);
    objectCache[2910] = decryptString(25209, -30909);
    objectCache[2911] = decryptString(25208, -2127);
    objectCache[2912] = decryptString(25159, -28438);
    objectCache[2913] = decryptString(25158, 17903);
    objectCache[2914] = decryptString(25157, 12694);
    objectCache[2915] = decryptString(25156, 9132);
    objectCache[2916] = decryptString(25155, 1582);
    objectCache[2917] = decryptString(25154, 21432);
    objectCache[2918] = decryptString(25153, 32744);
    objectCache[2919] = decryptString(25152, 6089);
    objectCache[2920] = decryptString(25167, 18435);
    objectCache[2921] = decryptString(25166, 18224);
    objectCache[2922] = decryptString(25165, -30554);
    objectCache[2923] = decryptString(25164, -16098);
    objectCache[2924] = decryptString(25163, 30259);
    objectCache[2925] = decryptString(25162, -10969);
    objectCache[2926] = decryptString(25161, 30269);
    objectCache[2927] = decryptString(25160, 17142);
    objectCache[2928] = decryptString(25175, -25572);
    objectCache[2929] = decryptString(25174, 5079);
    objectCache[2930] = decryptString(25173, 17587);
    objectCache[2931] = decryptString(25172, 4052);
    objectCache[2932] = decryptString(25171, -27340);
    objectCache[2933] = decryptString(25170, 10188);
    objectCache[2934] = decryptString(25169, 23247);
    objectCache[2935] = decryptString(25168, -4046);
    objectCache[2936] = decryptString(25183, 4903);
    objectCache[2937] = decryptString(25182, 7188);
    objectCache[2938] = decryptString(25181, 12223);
    objectCache[2939] = decryptString(25180, 6087);
    objectCache[2940] = decryptString(25179, 13055);
    objectCache[2941] = decryptString(25178, 22151);
    objectCache[2942] = decryptString(25177, 16388);
    objectCache[2943] = decryptString(25176, 4084);
    objectCache[2944] = decryptString(25255, 12296);
    objectCache[2945] = decryptString(25254, -20567);
    objectCache[2946] = decryptString(25253, -7262);
    objectCache[2947] = decryptString(25252, 21558);
    objectCache[2948] = decryptString(25251, 4659);
    objectCache[2949] = decryptString(25250, 14715);
    objectCache[2950] = decryptString(25249, 548);
    objectCache[2951] = decryptString(25248, -107);
    objectCache[2952] = decryptString(25263, -14320);
    objectCache[2953] = decryptString(25262, -16856);
    objectCache[2954] = decryptString(25261, 3008);
    objectCache[2955] = decryptString(25260, -32511);
    objectCache[2956] = decryptString(25259, -22235);
    objectCache[2957] = decryptString(25258, 25285);
    objectCache[2958] = decryptString(25257, 6280);
    objectCache[2959] = decryptString(25256, -27789);
    objectCache[2960] = decryptString(25271, 31689);
    objectCache[2961] = decryptString(25270, -6593);
    objectCache[2962] = decryptString(25269, -29995);
    objectCache[2963] = decryptString(25268, -6729);
    objectCache[2964] = decryptString(25267, -20606);
    objectCache[2965] = decryptString(25266, 24126);
    objectCache[2966] = decryptString(25265, 1265);
    objectCache[2967] = decryptString(25264, 22300);
    objectCache[2968] = decryptString(25279, 21739);
    objectCache[2969] = decryptString(25278, 14764);
    objectCache[2970] = decryptString(25277, 23487);
    objectCache[2971] = decryptString(25276, 22228);
    objectCache[2972] = decryptString(25275, -25978);
    objectCache[2973] = decryptString(25274, -5974);
    objectCache[2974] = decryptString(25273, -4462);
    objectCache[2975] = decryptString(25272, -29998);
    objectCache[2976] = decryptString(25223, 25748);
    objectCache[2977] = decryptString(25222, 30448);
    objectCache[2978] = decryptString(25221, -25240);
    objectCache[2979] = decryptString(25220, 29527);
    objectCache[2980] = decryptString(25219, -7171);
    objectCache[2981] = decryptString(25218, 252);
    objectCache[2982] = decryptString(25217, -29781);
    objectCache[2983] = decryptString(25216, -25031);
    objectCache[2984] = decryptString(25231, 18858);
    objectCache[2985] = decryptString(25230, -4354);
    objectCache[2986] = decryptString(25229, 19789);
    objectCache[2987] = decryptString(25228, -25227);
    objectCache[2988] = decryptString(25227, 30519);
    objectCache[2989] = decryptString(25226, 10135);
    objectCache[2990] = decryptString(25225, -8664);
    objectCache[2991] = decryptString(25224, -24962);
    objectCache[2992] = decryptString(25239, -15948);
    objectCache[2993] = decryptString(25238, -26947);
    objectCache[2994] = decryptString(25237, 13752);
    objectCache[2995] = decryptString(25236, -18909);
    objectCache[2996] = decryptString(25235, 26494);
    objectCache[2997] = decryptString(25234, -17591);
    objectCache[2998] = decryptString(25233, 4153);
    objectCache[2999] = decryptString(25232, -15036);
    objectCache[3000] = decryptString(25247, -28564);
    objectCache[3001] = decryptString(25246, 12143);
    objectCache[3002] = decryptString(25245, -1832);
    objectCache[3003] = decryptString(25244, -21067);
    objectCache[3004] = decryptString(25243, 27448);
    objectCache[3005] = decryptString(25242, -192);
    objectCache[3006] = decryptString(25241, -10660);
    objectCache[3007] = decryptString(25240, 26192);
    objectCache[3008] = decryptString(25319, -13503);
    objectCache[3009] = decryptString(25318, 24321);
    objectCache[3010] = decryptString(25317, -836);
    objectCache[3011] = decryptString(25316, -16357);
    objectCache[3012] = decryptString(25315, 17241);
    objectCache[3013] = decryptString(25314, -5971);
    objectCache[3014] = decryptString(25313, 15436);
    objectCache[3015] = decryptString(25312, -20345);
    objectCache[3016] = decryptString(25327, -18419);
    objectCache[3017] = decryptString(25326, 212);
    objectCache[3018] = decryptString(25325, -25334);
    objectCache[3019] = decryptString(25324, 672);
    objectCache[3020] = decryptString(25323, 4563);
    objectCache[3021] = decryptString(25322, -19722);
    objectCache[3022] = decryptString(25321, -2306);
    objectCache[3023] = decryptString(25320, -10559);
    objectCache[3024] = decryptString(25335, 12520);
    objectCache[3025] = decryptString(25334, -22750);
    objectCache[3026] = decryptString(25333, 16719);
    objectCache[3027] = decryptString(25332, 7854);
    objectCache[3028] = decryptString(25331, 2801);
    objectCache[3029] = decryptString(25330, 7140);
    objectCache[3030] = decryptString(25329, -8699);
    objectCache[3031] = decryptString(25328, -1896);
    objectCache[3032] = decryptString(25343, 31829);
    objectCache[3033] = decryptString(25342, -17777);
    objectCache[3034] = decryptString(25341, -5419);
    objectCache[3035] = decryptString(25340, -20899);
    objectCache[3036] = decryptString(25339, -10349);
    objectCache[3037] = decryptString(25338, 9075);
    objectCache[3038] = decryptString(25337, 31766);
    objectCache[3039] = decryptString(25336, -10370);
    objectCache[3040] = decryptString(25287, -24682);
    objectCache[3041] = decryptString(25286, 14393);
    objectCache[3042] = decryptString(25285, 13654);
    objectCache[3043] = decryptString(25284, 3871);
    objectCache[3044] = decryptString(25283, -12027);
    objectCache[3045] = decryptString(25282, -23221);
    objectCache[3046] = decryptString(25281, 29544);
    objectCache[3047] = decryptString(25280, 10891);
    objectCache[3048] = decryptString(25295, 32728);
    objectCache[3049] = decryptString(25294, -4524);
    objectCache[3050] = decryptString(25293, -3341);
    objectCache[3051] = decryptString(25292, -19457);
    objectCache[3052] = decryptString(25291, -8772);
    objectCache[3053] = decryptString(25290, 5840);
    objectCache[3054] = decryptString(25289, -29332);
    objectCache[3055] = decryptString(25288, 25596);
    objectCache[3056] = decryptString(25303, 14725);
    objectCache[3057] = decryptString(25302, -31561);
    objectCache[3058] = decryptString(25301, 27364);
    objectCache[3059] = decryptString(25300, -17978);
    objectCache[3060] = decryptString(25299, 18708);
    objectCache[3061] = decryptString(25298, 13165);
    objectCache[3062] = decryptString(25297, 23469);
    objectCache[3063] = decryptString(25296, -28660);
    objectCache[3064] = decryptString(25311, 3912);
    objectCache[3065] = decryptString(25310, -31770);
    objectCache[3066] = decryptString(25309, 2037);
    objectCache[3067] = decryptString(25308, 24303);
    objectCache[3068] = decryptString(25307, -27554);
    objectCache[3069] = decryptString(25306, -14389);
    objectCache[3070] = decryptString(25305, -3779);
    objectCache[3071] = decryptString(25304, 17616);
    objectCache[3072] = decryptString(25895, 30011);
    objectCache[3073] = decryptString(25894, -933);
    objectCache[3074] = decryptString(25893, 18160);
    objectCache[3075] = decryptString(25892, 6864);
    objectCache[3076] = decryptString(25891, -22658);
    objectCache[3077] = decryptString(25890, -26411);
    objectCache[3078] = decryptString(25889, 27159);
    objectCache[3079] = decryptString(25888, 24360);
    objectCache[3080] = decryptString(25903, -24580);
    objectCache[3081] = decryptString(25902, 5510);
    objectCache[3082] = decryptString(25901, -15046);
    objectCache[3083] = decryptString(25900, -14960);
    objectCache[3084] = decryptString(25899, -26448);
    objectCache[3085] = decryptString(25898, 27170);
    objectCache[3086] = decryptString(25897, 7267);
    objectCache[3087] = decryptString(25896, 5067);
    objectCache[3088] = decryptString(25911, 1244);
    objectCache[3089] = decryptString(25910, -9180);
    objectCache[3090] = decryptString(25909, -6324);
    objectCache[3091] = decryptString(25908, 12580);
    objectCache[3092] = decryptString(25907, 29831);
    objectCache[3093] = decryptString(25906, -32287);
    objectCache[3094] = decryptString(25905, 28940);
    objectCache[3095] = decryptString(25904, -26332);
    objectCache[3096] = decryptString(25919, 17386);
    objectCache[3097] = decryptString(25918, 28963);
    objectCache[3098] = decryptString(25917, 13230);
    objectCache[3099] = decryptString(25916, -7147);
    objectCache[3100] = decryptString(25915, -12145);
    objectCache[3101] = decryptString(25914, -5571);
    objectCache[3102] = decryptString(25913, -17592);
    objectCache[3103] = decryptString(25912, 23407);
    objectCache[3104] = decryptString(25863, -2474);
    objectCache[3105] = decryptString(25862, -24456);
    objectCache[3106] = decryptString(25861, 7757);
    objectCache[3107] = decryptString(25860, -25226);
    objectCache[3108] = decryptString(25859, 1259);
    objectCache[3109] = decryptString(25858, -20696);
    objectCache[3110] = decryptString(25857, -3218);
    objectCache[3111] = decryptString(25856, 8659);
    objectCache[3112] = decryptString(25871, 7424);
    objectCache[3113] = decryptString(25870, -6416);
    objectCache[3114] = decryptString(25869, -23808);
    objectCache[3115] = decryptString(25868, 5559);
    objectCache[3116] = decryptString(25867, 21715);
    objectCache[3117] = decryptString(25866, 8015);
    objectCache[3118] = decryptString(25865, 21525);
    objectCache[3119] = decryptString(25864, 18513);
    objectCache[3120] = decryptString(25879, 26996);
    objectCache[3121] = decryptString(25878, -32007);
    objectCache[3122] = decryptString(25877, -24717);
    objectCache[3123] = decryptString(25876, 29046);
    objectCache[3124] = decryptString(25875, 10157);
    objectCache[3125] = decryptString(25874, -26011);
    objectCache[3126] = decryptString(25873, 29927);
    objectCache[3127] = decryptString(25872, 19657);
    objectCache[3128] = decryptString(25887, -27712);
    objectCache[3129] = decryptString(25886, 10013);
    objectCache[3130] = decryptString(25885, 15407);
    objectCache[3131] = decryptString(25884, -13334);
    objectCache[3132] = decryptString(25883, 30863);
    objectCache[3133] = decryptString(25882, -24769);
    objectCache[3134] = decryptString(25881, 2864);
    objectCache[3135] = decryptString(25880, -14271);
    objectCache[3136] = decryptString(25959, 23441);
    objectCache[3137] = decryptString(25958, 9498);
    objectCache[3138] = decryptString(25957, 6556);
    objectCache[3139] = decryptString(25956, -15992);
    objectCache[3140] = decryptString(25955, -2062);
    objectCache[3141] = decryptString(25954, 14223);
    objectCache[3142] = decryptString(25953, -31740);
    objectCache[3143] = decryptString(25952, -15327);
    objectCache[3144] = decryptString(25967, -18043);
    objectCache[3145] = decryptString(25966, -24159);
    objectCache[3146] = decryptString(25965, 17813);
    objectCache[3147] = decryptString(25964, -26185);
    objectCache[3148] = decryptString(25963, -29384);
    objectCache[3149] = decryptString(25962, -29539);
    objectCache[3150] = decryptString(25961, 28431);
    objectCache[3151] = decryptString(25960, -15401);
    objectCache[3152] = decryptString(25975, -29495);
    objectCache[3153] = decryptString(25974, -14161);
    objectCache[3154] = decryptString(25973, 10958);
    objectCache[3155] = decryptString(25972, 7484);
    objectCache[3156] = decryptString(25971, -30555);
    objectCache[3157] = decryptString(25970, -25360);
    objectCache[3158] = decryptString(25969, 1755);
    objectCache[3159] = decryptString(25968, 22683);
    objectCache[3160] = decryptString(25983, 2956);
    objectCache[3161] = decryptString(25982, 17143);
    objectCache[3162] = decryptString(25981, 25742);
    objectCache[3163] = decryptString(25980, -16015);
    objectCache[3164] = decryptString(25979, 11801);
    objectCache[3165] = decryptString(25978, -2261);
    objectCache[3166] = decryptString(25977, 17960);
    objectCache[3167] = decryptString(25976, 22109);
    objectCache[3168] = decryptString(25927, -9696);
    objectCache[3169] = decryptString(25926, 3033);
    objectCache[3170] = decryptString(25925, 4464);
    objectCache[3171] = decryptString(25924, -4748);
    objectCache[3172] = decryptString(25923, 15309);
    objectCache[3173] = decryptString(25922, -8578);
    objectCache[3174] = decryptString(25921, -7374);
    objectCache[3175] = decryptString(25920, -11003);
    objectCache[3176] = decryptString(25935, -8680);
    objectCache[3177] = decryptString(25934, -21777);
    objectCache[3178] = decryptString(25933, 10799);
    objectCache[3179] = decryptString(25932, 14261);
    objectCache[3180] = decryptString(25931, 15482);
    objectCache[3181] = decryptString(25930, -9682);
    objectCache[3182] = decryptString(25929, -30898);
    objectCache[3183] = decryptString(25928, -26735);
    objectCache[3184] = decryptString(25943, 21194);
    objectCache[3185] = decryptString(25942, 17390);
    objectCache[3186] = decryptString(25941, 18215);
    objectCache[3187] = decryptString(25940, 17126);
    objectCache[3188] = decryptString(25939, 18937);
    objectCache[3189] = decryptString(25938, 1895);
    objectCache[3190] = decryptString(25937, -5067);
    objectCache[3191] = decryptString(25936, -6905);
    objectCache[3192] = decryptString(25951, 18081);
    objectCache[3193] = decryptString(25950, 15837);
    objectCache[3194] = decryptString(25949, 26738);
    objectCache[3195] = decryptString(25948, -14492);
    objectCache[3196] = decryptString(25947, -24432);
    objectCache[3197] = decryptString(25946, 8146);
    objectCache[3198] = decryptString(25945, -4386);
    objectCache[3199] = decryptString(25944, -29712);
    objectCache[3200] = decryptString(26023, 22277);
    objectCache[3201] = decryptString(26022, -27200);
    objectCache[3202] = decryptString(26021, -14839);
    objectCache[3203] = decryptString(26020, -1874);
    objectCache[3204] = decryptString(26019, -20738);
    objectCache[3205] = decryptString(26018, -30678);
    objectCache[3206] = decryptString(26017, -27652);
    objectCache[3207] = decryptString(26016, 14471);
    objectCache[3208] = decryptString(26031, 28872);
    objectCache[3209] = decryptString(26030, 31160);
    objectCache[3210] = decryptString(26029, -19398);
    objectCache[3211] = decryptString(26028, 28824);
    objectCache[3212] = decryptString(26027, 32447);
    objectCache[3213] = decryptString(26026, -21860);
    objectCache[3214] = decryptString(26025, -391);
    objectCache[3215] = decryptString(26024, -5592);
    objectCache[3216] = decryptString(26039, -26579);
    objectCache[3217] = decryptString(26038, -22495);
    objectCache[3218] = decryptString(26037, 14191);
    objectCache[3219] = decryptString(26036, 4092);
    objectCache[3220] = decryptString(26035, 27160);
    objectCache[3221] = decryptString(26034, -18221);
    objectCache[3222] = decryptString(26033, 17963);
    objectCache[3223] = decryptString(26032, -30913);
    objectCache[3224] = decryptString(26047, 19744);
    objectCache[3225] = decryptString(26046, -12227);
    objectCache[3226] = decryptString(26045, 10595);
    objectCache[3227] = decryptString(26044, 6616);
    objectCache[3228] = decryptString(26043, 29661);
    objectCache[3229] = decryptString(26042, 13012);
    objectCache[3230] = decryptString(26041, 27518);
    objectCache[3231] = decryptString(26040, 229);
    objectCache[3232] = decryptString(25991, 27568);
    objectCache[3233] = decryptString(25990, 23791);
    objectCache[3234] = decryptString(25989, -10187);
    objectCache[3235] = decryptString(25988, -18372);
    objectCache[3236] = decryptString(25987, 10317);
    objectCache[3237] = decryptString(25986, -24939);
    objectCache[3238] = decryptString(25985, 21521);
    objectCache[3239] = decryptString(25984, 30864);
    objectCache[3240] = decryptString(25999, 15987);
    objectCache[3241] = decryptString(25998, 29345);
    objectCache[3242] = decryptString(25997, 2638);
    objectCache[3243] = decryptString(25996, -308);
    objectCache[3244] = decryptString(25995, -7285);
    objectCache[3245] = decryptString(25994, 16409);
    objectCache[3246] = decryptString(25993, -19257);
    objectCache[3247] = decryptString(25992, -20676);
    objectCache[3248] = decryptString(26007, -20486);
    objectCache[3249] = decryptString(26006, -8422);
    objectCache[3250] = decryptString(26005, 16531);
    objectCache[3251] = decryptString(26004, -5728);
    objectCache[3252] = decryptString(26003, 4332);
    objectCache[3253] = decryptString(26002, -28088);
    objectCache[3254] = decryptString(26001, -28950);
    objectCache[3255] = decryptString(26000, 21861);
    objectCache[3256] = decryptString(26015, -17307);
    objectCache[3257] = decryptString(26014, 28201);
    objectCache[3258] = decryptString(26013, 19733);
    objectCache[3259] = decryptString(26012, 12512);
    objectCache[3260] = decryptString(26011, -15648);
    objectCache[3261] = decryptString(26010, -2346);
    objectCache[3262] = decryptString(26009, 30053);
    objectCache[3263] = decryptString(26008, -23445);
    objectCache[3264] = decryptString(26087, -8955);
    objectCache[3265] = decryptString(26086, -19411);
    objectCache[3266] = decryptString(26085, -12224);
    objectCache[3267] = decryptString(26084, 27389);
    objectCache[3268] = decryptString(26083, 21211);
    objectCache[3269] = decryptString(26082, -25394);
    objectCache[3270] = decryptString(26081, 28847);
    objectCache[3271] = decryptString(26080, 17027);
    objectCache[3272] = decryptString(26095, -12859);
    objectCache[3273] = decryptString(26094, -15810);
    objectCache[3274] = decryptString(26093, 27704);
    objectCache[3275] = decryptString(26092, 1253);
    objectCache[3276] = decryptString(26091, -8180);
    objectCache[3277] = decryptString(26090, -22656);
    objectCache[3278] = decryptString(26089, 9646);
    objectCache[3279] = decryptString(26088, -28232);
    objectCache[3280] = decryptString(26103, 9746);
    objectCache[3281] = decryptString(26102, -18222);
    objectCache[3282] = decryptString(26101, -23702);
    objectCache[3283] = decryptString(26100, -18082);
    objectCache[3284] = decryptString(26099, -32116);
    objectCache[3285] = decryptString(26098, -30370);
    objectCache[3286] = decryptString(26097, 15359);
    objectCache[3287] = decryptString(26096, -32262);
    objectCache[3288] = decryptString(26111, -29330);
    objectCache[3289] = decryptString(26110, -17984);
    objectCache[3290] = decryptString(26109, -22645);
    objectCache[3291] = decryptString(26108, 20120);
    objectCache[3292] = decryptString(26107, -22915);
    objectCache[3293] = decryptString(26106, 29157);
    objectCache[3294] = decryptString(26105, -3976);
    objectCache[3295] = decryptString(26104, -1462);
    objectCache[3296] = decryptString(26055, -12944);
    objectCache[3297] = decryptString(26054, 19911);
    objectCache[3298] = decryptString(26053, -11405);
    objectCache[3299] = decryptString(26052, 2403);
    objectCache[3300] = decryptString(26051, 3331);
    objectCache[3301] = decryptString(26050, 28863);
    objectCache[3302] = decryptString(26049, -27123);
    objectCache[3303] = decryptString(26048, 31362);
    objectCache[3304] = decryptString(26063, -31778);
    objectCache[3305] = decryptString(26062, 3021);
    objectCache[3306] = decryptString(26061, -18439);
    objectCache[3307] = decryptString(26060, -7992);
    objectCache[3308] = decryptString(26059, -32231);
    objectCache[3309] = decryptString(26058, -12589);
    objectCache[3310] = decryptString(26057, -25761);
    objectCache[3311] = decryptString(26056, -15078);
    objectCache[3312] = decryptString(26071, 7801);
    objectCache[3313] = decryptString(26070, 32739);
    objectCache[3314] = decryptString(26069, 32296);
    objectCache[3315] = decryptString(26068, 10682);
    objectCache[3316] = decryptString(26067, -19798);
    objectCache[3317] = decryptString(26066, 26116);
    objectCache[3318] = decryptString(26065, 7564);
    objectCache[3319] = decryptString(26064, 6768);
    objectCache[3320] = decryptString(26079, -23329);
    objectCache[3321] = decryptString(26078, 9752);
    objectCache[3322] = decryptString(26077, 28507);
    objectCache[3323] = decryptString(26076, -30407);
    objectCache[3324] = decryptString(26075, 29549);
    objectCache[3325] = decryptString(26074, -26443);
    objectCache[3326] = decryptString(26073, 7546);
    objectCache[3327] = decryptString(26072, 11338);
    objectCache[3328] = decryptString(25639, 13746);
    objectCache[3329] = decryptString(25638, -29435);
    objectCache[3330] = decryptString(25637, -22845);
    objectCache[3331] = decryptString(25636, 26387);
    objectCache[3332] = decryptString(25635, -3199);
    objectCache[3333] = decryptString(25634, 17518);
    objectCache[3334] = decryptString(25633, -18200);
    objectCache[3335] = decryptString(25632, 19338);
    objectCache[3336] = decryptString(25647, -30125);
    objectCache[3337] = decryptString(25646, -481);
    objectCache[3338] = decryptString(25645, 19443);
    objectCache[3339] = decryptString(25644, -22796);
    objectCache[3340] = decryptString(25643, -23186);
    objectCache[3341] = decryptString(25642, -14043);
    objectCache[3342] = decryptString(25641, 5579);
    objectCache[3343] = decryptString(25640, 6880);
    objectCache[3344] = decryptString(25655, 32100);
    objectCache[3345] = decryptString(25654, 15912);
    objectCache[3346] = decryptString(25653, -28365);
    objectCache[3347] = decryptString(25652, -26380);
    objectCache[3348] = decryptString(25651, 11087);
    objectCache[3349] = decryptString(25650, -28447);
    objectCache[3350] = decryptString(25649, -1818);
    objectCache[3351] = decryptString(25648, 4712);
    objectCache[3352] = decryptString(25663, -8037);
    objectCache[3353] = decryptString(25662, 4146);
    objectCache[3354] = decryptString(25661, 21954);
    objectCache[3355] = decryptString(25660, 29884);
    objectCache[3356] = decryptString(25659, 27907);
    objectCache[3357] = decryptString(25658, 13828);
    objectCache[3358] = decryptString(25657, -30469);
    objectCache[3359] = decryptString(25656, -13948);
    objectCache[3360] = decryptString(25607, 2611);
    objectCache[3361] = decryptString(25606, 18637);
    objectCache[3362] = decryptString(25605, -25156);
    objectCache[3363] = decryptString(25604, -20553);
    objectCache[3364] = decryptString(25603, 1589);
    objectCache[3365] = decryptString(25602, 2361);
    objectCache[3366] = decryptString(25601, -18972);
    objectCache[3367] = decryptString(25600, -21704);
    objectCache[3368] = decryptString(25615, -1726);
    objectCache[3369] = decryptString(25614, 29714);
    objectCache[3370] = decryptString(25613, -22349);
    objectCache[3371] = decryptString(25612, 31902);
    objectCache[3372] = decryptString(25611, -7241);
    objectCache[3373] = decryptString(25610, 25067);
    objectCache[3374] = decryptString(25609, -2749);
    objectCache[3375] = decryptString(25608, 9873);
    objectCache[3376] = decryptString(25623, -18031);
    objectCache[3377] = decryptString(25622, -28441);
    objectCache[3378] = decryptString(25621, -22678);
    objectCache[3379] = decryptString(25620, 253);
    objectCache[3380] = decryptString(25619, 6616);
    objectCache[3381] = decryptString(25618, -6560);
    objectCache[3382] = decryptString(25617, 14197);
    objectCache[3383] = decryptString(25616, 7005);
    objectCache[3384] = decryptString(25631, 8272);
    objectCache[3385] = decryptString(25630, 29899);
    objectCache[3386] = decryptString(25629, -4859);
    objectCache[3387] = decryptString(25628, -3271);
    objectCache[3388] = decryptString(25627, -15563);
    objectCache[3389] = decryptString(25626, 27845);
    objectCache[3390] = decryptString(25625, -7285);
    objectCache[3391] = decryptString(25624, 13932);
    objectCache[3392] = decryptString(25703, 11005);
    objectCache[3393] = decryptString(25702, -29038);
    objectCache[3394] = decryptString(25701, -14050);
    objectCache[3395] = decryptString(25700, 11738);
    objectCache[3396] = decryptString(25699, 29465);
    objectCache[3397] = decryptString(25698, 15299);
    objectCache[3398] = decryptString(25697, 29642);
    objectCache[3399] = decryptString(25696, 4282);
    objectCache[3400] = decryptString(25711, 25635);
    objectCache[3401] = decryptString(25710, -13881);
    objectCache[3402] = decryptString(25709, 4672);
    objectCache[3403] = decryptString(25708, 1248);
    objectCache[3404] = decryptString(25707, -22362);
    objectCache[3405] = decryptString(25706, -16029);
    objectCache[3406] = decryptString(25705, 16402);
    objectCache[3407] = decryptString(25704, -5955);
    objectCache[3408] = decryptString(25719, -14495);
    objectCache[3409] = decryptString(25718, -31436);
    objectCache[3410] = decryptString(25717, 18197);
    objectCache[3411] = decryptString(25716, 16098);
    objectCache[3412] = decryptString(25715, 19543);
    objectCache[3413] = decryptString(25714, -26605);
    objectCache[3414] = decryptString(25713, -3945);
    objectCache[3415] = decryptString(25712, 25866);
    objectCache[3416] = decryptString(25727, -30087);
    objectCache[3417] = decryptString(25726, 7397);
    objectCache[3418] = decryptString(25725, 7283);
    objectCache[3419] = decryptString(25724, 32007);
    objectCache[3420] = decryptString(25723, -25117);
    objectCache[3421] = decryptString(25722, -13277);
    objectCache[3422] = decryptString(25721, -30787);
    objectCache[3423] = decryptString(25720, -5629);
    objectCache[3424] = decryptString(25671, -19379);
    objectCache[3425] = decryptString(25670, 18395);
    objectCache[3426] = decryptString(25669, 4934);
    objectCache[3427] = decryptString(25668, -18889);
    objectCache[3428] = decryptString(25667, -22965);
    objectCache[3429] = decryptString(25666, -4217);
    objectCache[3430] = decryptString(25665, -25448);
    objectCache[3431] = decryptString(25664, -11829);
    objectCache[3432] = decryptString(25679, 28131);
    objectCache[3433] = decryptString(25678, 26608);
    objectCache[3434] = decryptString(25677, -30128);
    objectCache[3435] = decryptString(25676, 20067);
    objectCache[3436] = decryptString(25675, 11693);
    objectCache[3437] = decryptString(25674, 30098);
    objectCache[3438] = decryptString(25673, -8962);
    objectCache[3439] = decryptString(25672, -19505);
    objectCache[3440] = decryptString(25687, -3196);
    objectCache[3441] = decryptString(25686, -26144);
    objectCache[3442] = decryptString(25685, -7028);
    objectCache[3443] = decryptString(25684, -20871);
    objectCache[3444] = decryptString(25683, -8657);
    objectCache[3445] = decryptString(25682, -12934);
    objectCache[3446] = decryptString(25681, -4552);
    objectCache[3447] = decryptString(25680, -31883);
    objectCache[3448] = decryptString(25695, 11537);
    objectCache[3449] = decryptString(25694, 14515);
    objectCache[3450] = decryptString(25693, 9227);
    objectCache[3451] = decryptString(25692, 13854);
    objectCache[3452] = decryptString(25691, -32645);
    objectCache[3453] = decryptString(25690, -24784);
    objectCache[3454] = decryptString(25689, 13484);
    objectCache[3455] = decryptString(25688, -56);
    objectCache[3456] = decryptString(25767, -32);
    objectCache[3457] = decryptString(25766, -20680);
    objectCache[3458] = decryptString(25765, -29080);
    objectCache[3459] = decryptString(25764, -31714);
    objectCache[3460] = decryptString(25763, -2496);
    objectCache[3461] = decryptString(25762, -30659);
    objectCache[3462] = decryptString(25761, -17494);
    objectCache[3463] = decryptString(25760, 28609);
    objectCache[3464] = decryptString(25775, -1605);
    objectCache[3465] = decryptString(25774, -3408);
    objectCache[3466] = decryptString(25773, -25555);
    objectCache[3467] = decryptString(25772, -32528);
    objectCache[3468] = decryptString(25771, -25378);
    objectCache[3469] = decryptString(25770, 23044);
    objectCache[3470] = decryptString(25769, 3603);
    objectCache[3471] = decryptString(25768, 13578);
    objectCache[3472] = decryptString(25783, -19284);
    objectCache[3473] = decryptString(25782, -2106);
    objectCache[3474] = decryptString(25781, -9856);
    objectCache[3475] = decryptString(25780, 19343);
    objectCache[3476] = decryptString(25779, -31393);
    objectCache[3477] = decryptString(25778, 15813);
    objectCache[3478] = decryptString(25777, 27161);
    objectCache[3479] = decryptString(25776, -25760);
    objectCache[3480] = decryptString(25791, -13703);
    objectCache[3481] = decryptString(25790, 6267);
    objectCache[3482] = decryptString(25789, -15787);
    objectCache[3483] = decryptString(25788, 31994);
    objectCache[3484] = decryptString(25787, -11342);
    objectCache[3485] = decryptString(25786, 26039);
    objectCache[3486] = decryptString(25785, -847);
    objectCache[3487] = decryptString(25784, 14913);
    objectCache[3488] = decryptString(25735, 7884);
    objectCache[3489] = decryptString(25734, -19939);
    objectCache[3490] = decryptString(25733, 4368);
    objectCache[3491] = decryptString(25732, 17427);
    objectCache[3492] = decryptString(25731, -4230);
    objectCache[3493] = decryptString(25730, 14842);
    objectCache[3494] = decryptString(25729, 5533);
    objectCache[3495] = decryptString(25728, -2671);
    objectCache[3496] = decryptString(25743, -25814);
    objectCache[3497] = decryptString(25742, -3820);
    objectCache[3498] = decryptString(25741, -9121);
    objectCache[3499] = decryptString(25740, 19626);
    objectCache[3500] = decryptString(25739, -26077);
    objectCache[3501] = decryptString(25738, 10294);
    objectCache[3502] = decryptString(25737, 19651);
    objectCache[3503] = decryptString(25736, 8483);
    objectCache[3504] = decryptString(25751, 14313);
    objectCache[3505] = decryptString(25750, 853);
    objectCache[3506] = decryptString(25749, -31588);
    objectCache[3507] = decryptString(25748, -4281);
    objectCache[3508] = decryptString(25747, 10001);
    objectCache[3509] = decryptString(25746, 2501);
    objectCache[3510] = decryptString(25745, 8803);
    objectCache[3511] = decryptString(25744, -26210);
    objectCache[3512] = decryptString(25759, 23828);
    objectCache[3513] = decryptString(25758, 5846);
    objectCache[3514] = decryptString(25757, 4829);
    objectCache[3515] = decryptString(25756, 26218);
    objectCache[3516] = decryptString(25755, -16478);
    objectCache[3517] = decryptString(25754, -17262);
    objectCache[3518] = decryptString(25753, 22853);
    objectCache[3519] = decryptString(25752, 30413);
    objectCache[3520] = decryptString(25831, 253);
    objectCache[3521] = decryptString(25830, 2445);
    objectCache[3522] = decryptString(25829, 28491);
    objectCache[3523] = decryptString(25828, 16533);
    objectCache[3524] = decryptString(25827, 15862);
    objectCache[3525] = decryptString(25826, 16387);
    objectCache[3526] = decryptString(25825, -9847);
    objectCache[3527] = decryptString(25824, -27614);
    objectCache[3528] = decryptString(25839, -32627);
    objectCache[3529] = decryptString(25838, -19534);
    objectCache[3530] = decryptString(25837, -3350);
    objectCache[3531] = decryptString(25836, 12579);
    objectCache[3532] = decryptString(25835, 9952);
    objectCache[3533] = decryptString(25834, -10265);
    objectCache[3534] = decryptString(25833, 4599);
    objectCache[3535] = decryptString(25832, 1291);
    objectCache[3536] = decryptString(25847, -15371);
    objectCache[3537] = decryptString(25846, -27453);
    objectCache[3538] = decryptString(25845, 23029);
    objectCache[3539] = decryptString(25844, 6367);
    objectCache[3540] = decryptString(25843, 28200);
    objectCache[3541] = decryptString(25842, -6083);
    objectCache[3542] = decryptString(25841, -11083);
    objectCache[3543] = decryptString(25840, 545);
    objectCache[3544] = decryptString(25855, 18837);
    objectCache[3545] = decryptString(25854, -21767);
    objectCache[3546] = decryptString(25853, 11396);
    objectCache[3547] = decryptString(25852, 28557);
    objectCache[3548] = decryptString(25851, -30891);
    objectCache[3549] = decryptString(25850, 13786);
    objectCache[3550] = decryptString(25849, 1433);
    objectCache[3551] = decryptString(25848, -12481);
    objectCache[3552] = decryptString(25799, 13654);
    objectCache[3553] = decryptString(25798, 5993);
    objectCache[3554] = decryptString(25797, 11838);
    objectCache[3555] = decryptString(25796, 22939);
    objectCache[3556] = decryptString(25795, 1781);
    objectCache[3557] = decryptString(25794, 5802);
    objectCache[3558] = decryptString(25793, -21877);
    objectCache[3559] = decryptString(25792, -2742);
    objectCache[3560] = decryptString(25807, 12897);
    objectCache[3561] = decryptString(25806, -23365);
    objectCache[3562] = decryptString(25805, 21800);
    objectCache[3563] = decryptString(25804, -10875);
    objectCache[3564] = decryptString(25803, -20031);
    objectCache[3565] = decryptString(25802, -15857);
    objectCache[3566] = decryptString(25801, 11441);
    objectCache[3567] = decryptString(25800, 17619);
    objectCache[3568] = decryptString(25815, 9056);
    objectCache[3569] = decryptString(25814, -19497);
    objectCache[3570] = decryptString(25813, -10653);
    objectCache[3571] = decryptString(25812, -19047);
    objectCache[3572] = decryptString(25811, -20197);
    objectCache[3573] = decryptString(25810, 12813);
    objectCache[3574] = decryptString(25809, -6575);
    objectCache[3575] = decryptString(25808, -17168);
    objectCache[3576] = decryptString(25823, 27427);
    objectCache[3577] = decryptString(25822, 16855);
    objectCache[3578] = decryptString(25821, -16700);
    objectCache[3579] = decryptString(25820, 20730);
    objectCache[3580] = decryptString(25819, -14526);
    objectCache[3581] = decryptString(25818, 20800);
    objectCache[3582] = decryptString(25817, -15572);
    objectCache[3583] = decryptString(25816, -15240);
    objectCache[3584] = decryptString(26407, -10772);
    objectCache[3585] = decryptString(26406, 31111);
    objectCache[3586] = decryptString(26405, 29695);
    objectCache[3587] = decryptString(26404, -28489);
    objectCache[3588] = decryptString(26403, -17327);
    objectCache[3589] = decryptString(26402, -3480);
    objectCache[3590] = decryptString(26401, 6740);
    objectCache[3591] = decryptString(26400, 7275);
    objectCache[3592] = decryptString(26415, 32217);
    objectCache[3593] = decryptString(26414, -135);
    objectCache[3594] = decryptString(26413, 27930);
    objectCache[3595] = decryptString(26412, -7092);
    objectCache[3596] = decryptString(26411, -2227);
    objectCache[3597] = decryptString(26410, -26176);
    objectCache[3598] = decryptString(26409, -25040);
    objectCache[3599] = decryptString(26408, -16305);
    objectCache[3600] = decryptString(26423, 25917);
    objectCache[3601] = decryptString(26422, 2645);
    objectCache[3602] = decryptString(26421, 17584);
    objectCache[3603] = decryptString(26420, 7100);
    objectCache[3604] = decryptString(26419, -14131);
    objectCache[3605] = decryptString(26418, 7059);
    objectCache[3606] = decryptString(26417, -448);
    objectCache[3607] = decryptString(26416, 9067);
    objectCache[3608] = decryptString(26431, 4202);
    objectCache[3609] = decryptString(26430, -6917);
    objectCache[3610] = decryptString(26429, 12918);
    objectCache[3611] = decryptString(26428, -10004);
    objectCache[3612] = decryptString(26427, 4645);
    objectCache[3613] = decryptString(26426, -3862);
    objectCache[3614] = decryptString(26425, 29617);
    objectCache[3615] = decryptString(26424, 29204);
    objectCache[3616] = decryptString(26375, 32602);
    objectCache[3617] = decryptString(26374, 21381);
    objectCache[3618] = decryptString(26373, -24293);
    objectCache[3619] = decryptString(26372, 26885);
    objectCache[3620] = decryptString(26371, -17524);
    objectCache[3621] = decryptString(26370, -1610);
    objectCache[3622] = decryptString(26369, -894);
    objectCache[3623] = decryptString(26368, 4035);
    objectCache[3624] = decryptString(26383, -6180);
    objectCache[3625] = decryptString(26382, -15108);
    objectCache[3626] = decryptString(26381, -5406);
    objectCache[3627] = decryptString(26380, -22886);
    objectCache[3628] = decryptString(26379, -26827);
    objectCache[3629] = decryptString(26378, 13520);
    objectCache[3630] = decryptString(26377, -9862);
    objectCache[3631] = decryptString(26376, 21884);
    objectCache[3632] = decryptString(26391, -17194);
    objectCache[3633] = decryptString(26390, -3316);
    objectCache[3634] = decryptString(26389, 583);
    objectCache[3635] = decryptString(26388, 27918);
    objectCache[3636] = decryptString(26387, -19677);
    objectCache[3637] = decryptString(26386, -22087);
    objectCache[3638] = decryptString(26385, 17948);
    objectCache[3639] = decryptString(26384, -9396);
    objectCache[3640] = decryptString(26399, 17930);
    objectCache[3641] = decryptString(26398, -31968);
    objectCache[3642] = decryptString(26397, 13836);
    objectCache[3643] = decryptString(26396, 2217);
    objectCache[3644] = decryptString(26395, 10599);
    objectCache[3645] = decryptString(26394, 21190);
    objectCache[3646] = decryptString(26393, 31284);
    objectCache[3647] = decryptString(26392, -12274);
    objectCache[3648] = decryptString(26471, 15629);
    objectCache[3649] = decryptString(26470, -7470);
    objectCache[3650] = decryptString(26469, 17261);
    objectCache[3651] = decryptString(26468, 983);
    objectCache[3652] = decryptString(26467, -8730);
    objectCache[3653] = decryptString(26466, -14542);
    objectCache[3654] = decryptString(26465, -16133);
    objectCache[3655] = decryptString(26464, -15857);
    objectCache[3656] = decryptString(26479, 8480);
    objectCache[3657] = decryptString(26478, -25922);
    objectCache[3658] = decryptString(26477, -16912);
    objectCache[3659] = decryptString(26476, -20532);
    objectCache[3660] = decryptString(26475, 8472);
    objectCache[3661] = decryptString(26474, 13148);
    objectCache[3662] = decryptString(26473, -29075);
    objectCache[3663] = decryptString(26472, -25546);
    objectCache[3664] = decryptString(26487, -30330);
    objectCache[3665] = decryptString(26486, -32028);
    objectCache[3666] = decryptString(26485, 29850);
    objectCache[3667] = decryptString(26484, -22544);
    objectCache[3668] = decryptString(26483, 27346);
    objectCache[3669] = decryptString(26482, -17886);
    objectCache[3670] = decryptString(26481, -13319);
    objectCache[3671] = decryptString(26480, -492);
    objectCache[3672] = decryptString(26495, 7405);
    objectCache[3673] = decryptString(26494, -7328);
    objectCache[3674] = decryptString(26493, 11424);
    objectCache[3675] = decryptString(26492, -18300);
    objectCache[3676] = decryptString(26491, 27858);
    objectCache[3677] = decryptString(26490, -10311);
    objectCache[3678] = decryptString(26489, 1577);
    objectCache[3679] = decryptString(26488, -16829);
    objectCache[3680] = decryptString(26439, -30320);
    objectCache[3681] = decryptString(26438, 28974);
    objectCache[3682] = decryptString(26437, 24150);
    objectCache[3683] = decryptString(26436, -983);
    objectCache[3684] = decryptString(26435, 11904);
    objectCache[3685] = decryptString(26434, 3808);
    objectCache[3686] = decryptString(26433, 27130);
    objectCache[3687] = decryptString(26432, -10252);
    objectCache[3688] = decryptString(26447, -24241);
    objectCache[3689] = decryptString(26446, -15004);
    objectCache[3690] = decryptString(26445, -1284);
    objectCache[3691] = decryptString(26444, 20398);
    objectCache[3692] = decryptString(26443, 18039);
    objectCache[3693] = decryptString(26442, 21502);
    objectCache[3694] = decryptString(26441, 9092);
    objectCache[3695] = decryptString(26440, -16639);
    objectCache[3696] = decryptString(26455, -29230);
    objectCache[3697] = decryptString(26454, -21755);
    objectCache[3698] = decryptString(26453, -31236);
    objectCache[3699] = decryptString(26452, -30111);
    objectCache[3700] = decryptString(26451, 26080);
    objectCache[3701] = decryptString(26450, 5215);
    objectCache[3702] = decryptString(26449, -13508);
    objectCache[3703] = decryptString(26448, 4892);
    objectCache[3704] = decryptString(26463, 12261);
    objectCache[3705] = decryptString(26462, -8533);
    objectCache[3706] = decryptString(26461, 6556);
    objectCache[3707] = decryptString(26460, -20936);
    objectCache[3708] = decryptString(26459, -5935);
    objectCache[3709] = decryptString(26458, 29029);
    objectCache[3710] = decryptString(26457, -24114);
    objectCache[3711] = decryptString(26456, 27214);
    objectCache[3712] = decryptString(26535, 15331);
    objectCache[3713] = decryptString(26534, -26783);
    objectCache[3714] = decryptString(26533, -20763);
    objectCache[3715] = decryptString(26532, -19853);
    objectCache[3716] = decryptString(26531, -16210);
    objectCache[3717] = decryptString(26530, 26269);
    objectCache[3718] = decryptString(26529, 27119);
    objectCache[3719] = decryptString(26528, -1258);
    objectCache[3720] = decryptString(26543, -7959);
    objectCache[3721] = decryptString(26542, 13954);
    objectCache[3722] = decryptString(26541, 10385);
    objectCache[3723] = decryptString(26540, 21265);
    objectCache[3724] = decryptString(26539, 10415);
    objectCache[3725] = decryptString(26538, -5077);
    objectCache[3726] = decryptString(26537, 17583);
    objectCache[3727] = decryptString(26536, -3733);
    objectCache[3728] = decryptString(26551, -32304);
    objectCache[3729] = decryptString(26550, -29153);
    objectCache[3730] = decryptString(26549, -21996);
    objectCache[3731] = decryptString(26548, 12179);
    objectCache[3732] = decryptString(26547, -30070);
    objectCache[3733] = decryptString(26546, 13782);
    objectCache[3734] = decryptString(26545, 28899);
    objectCache[3735] = decryptString(26544, -23183);
    objectCache[3736] = decryptString(26559, -22829);
    objectCache[3737] = decryptString(26558, 4030);
    objectCache[3738] = decryptString(26557, -596);
    objectCache[3739] = decryptString(26556, 26122);
    objectCache[3740] = decryptString(26555, -689);
    objectCache[3741] = decryptString(26554, -32658);
    objectCache[3742] = decryptString(26553, 10985);
    objectCache[3743] = decryptString(26552, -31191);
    objectCache[3744] = decryptString(26503, -13564);
    objectCache[3745] = decryptString(26502, 28151);
    objectCache[3746] = decryptString(26501, 21091);
    objectCache[3747] = decryptString(26500, 29029);
    objectCache[3748] = decryptString(26499, 13305);
    objectCache[3749] = decryptString(26498, -20450);
    objectCache[3750] = decryptString(26497, 13330);
    objectCache[3751] = decryptString(26496, 26694);
    objectCache[3752] = decryptString(26511, -5793);
    objectCache[3753] = decryptString(26510, -32166);
    objectCache[3754] = decryptString(26509, -22126);
    objectCache[3755] = decryptString(26508, -19890);
    objectCache[3756] = decryptString(26507, -31767);
    objectCache[3757] = decryptString(26506, -26685);
    objectCache[3758] = decryptString(26505, 15860);
    objectCache[3759] = decryptString(26504, -2941);
    objectCache[3760] = decryptString(26519, -17498);
    objectCache[3761] = decryptString(26518, -12086);
    objectCache[3762] = decryptString(26517, 2413);
    objectCache[3763] = decryptString(26516, -25954);
    objectCache[3764] = decryptString(26515, -8724);
    objectCache[3765] = decryptString(26514, -6018);
    objectCache[3766] = decryptString(26513, -21796);
    objectCache[3767] = decryptString(26512, 32056);
    objectCache[3768] = decryptString(26527, 16824);
    objectCache[3769] = decryptString(26526, 12989);
    objectCache[3770] = decryptString(26525, 7860);
    objectCache[3771] = decryptString(26524, 10798);
    objectCache[3772] = decryptString(26523, 5809);
    objectCache[3773] = decryptString(26522, -8730);
    objectCache[3774] = decryptString(26521, -4954);
    objectCache[3775] = decryptString(26520, 28102);
    objectCache[3776] = decryptString(26599, 32396);
    objectCache[3777] = decryptString(26598, 24467);
    objectCache[3778] = decryptString(26597, 8868);
    objectCache[3779] = decryptString(26596, -15665);
    objectCache[3780] = decryptString(26595, 7934);
    objectCache[3781] = decryptString(26594, -23255);
    objectCache[3782] = decryptString(26593, 29614);
    objectCache[3783] = decryptString(26592, -31276);
    objectCache[3784] = decryptString(26607, 9093);
    objectCache[3785] = decryptString(26606, 15603);
    objectCache[3786] = decryptString(26605, 5826);
    objectCache[3787] = decryptString(26604, -4499);
    objectCache[3788] = decryptString(26603, 27269);
    objectCache[3789] = decryptString(26602, -12927);
    objectCache[3790] = decryptString(26601, -21396);
    objectCache[3791] = decryptString(26600, 12785);
    objectCache[3792] = decryptString(26615, -13821);
    objectCache[3793] = decryptString(26614, 8204);
    objectCache[3794] = decryptString(26613, -8631);
    objectCache[3795] = decryptString(26612, 32081);
    objectCache[3796] = decryptString(26611, 4750);
    objectCache[3797] = decryptString(26610, 15345);
    objectCache[3798] = decryptString(26609, -23276);
    objectCache[3799] = decryptString(26608, -9711);
    objectCache[3800] = decryptString(26623, -8085);
    objectCache[3801] = decryptString(26622, -2485);
    objectCache[3802] = decryptString(26621, 32503);
    objectCache[3803] = decryptString(26620, 27244);
    objectCache[3804] = decryptString(26619, -31780);
    objectCache[3805] = decryptString(26618, 27712);
    objectCache[3806] = decryptString(26617, -20361);
    objectCache[3807] = decryptString(26616, 11395);
    objectCache[3808] = decryptString(26567, -12452);
    objectCache[3809] = decryptString(26566, 9566);
    objectCache[3810] = decryptString(26565, -27195);
    objectCache[3811] = decryptString(26564, 8672);
    objectCache[3812] = decryptString(26563, 13843);
    objectCache[3813] = decryptString(26562, 15766);
    objectCache[3814] = decryptString(26561, 32152);
    objectCache[3815] = decryptString(26560, 14740);
    objectCache[3816] = decryptString(26575, -25493);
    objectCache[3817] = decryptString(26574, 21570);
    objectCache[3818] = decryptString(26573, 9945);
    objectCache[3819] = decryptString(26572, 5629);
    objectCache[3820] = decryptString(26571, 32536);
    objectCache[3821] = decryptString(26570, -11304);
    objectCache[3822] = decryptString(26569, -5896);
    objectCache[3823] = decryptString(26568, 8499);
    objectCache[3824] = decryptString(26583, 13493);
    objectCache[3825] = decryptString(26582, -29526);
    objectCache[3826] = decryptString(26581, -30197);
    objectCache[3827] = decryptString(26580, -26727);
    objectCache[3828] = decryptString(26579, 6888);
    objectCache[3829] = decryptString(26578, 19818);
    objectCache[3830] = decryptString(26577, 30112);
    objectCache[3831] = decryptString(26576, 13849);
    objectCache[3832] = decryptString(26591, -27726);
    objectCache[3833] = decryptString(26590, -3651);
    objectCache[3834] = decryptString(26589, 21018);
    objectCache[3835] = decryptString(26588, -21309);
    objectCache[3836] = decryptString(26587, 27341);
    objectCache[3837] = decryptString(26586, 23289);
    objectCache[3838] = decryptString(26585, -12482);
    objectCache[3839] = decryptString(26584, -2897);
    objectCache[3840] = decryptString(26151, 3524);
    objectCache[3841] = decryptString(26150, -26005);
    objectCache[3842] = decryptString(26149, 6199);
    objectCache[3843] = decryptString(26148, 3383);
    objectCache[3844] = decryptString(26147, -23502);
    objectCache[3845] = decryptString(26146, 29901);
    objectCache[3846] = decryptString(26145, -7310);
    objectCache[3847] = decryptString(26144, 31873);
    objectCache[3848] = decryptString(26159, 22100);
    objectCache[3849] = decryptString(26158, 4690);
    objectCache[3850] = decryptString(26157, 890);
    objectCache[3851] = decryptString(26156, 10679);
    objectCache[3852] = decryptString(26155, -12649);
    objectCache[3853] = decryptString(26154, -3799);
    objectCache[3854] = decryptString(26153, 22682);
    objectCache[3855] = decryptString(26152, 19112);
    objectCache[3856] = decryptString(26167, -10564);
    objectCache[3857] = decryptString(26166, -28200);
    objectCache[3858] = decryptString(26165, 22283);
    objectCache[3859] = decryptString(26164, -9088);
    objectCache[3860] = decryptString(26163, 30034);
    objectCache[3861] = decryptString(26162, -30011);
    objectCache[3862] = decryptString(26161, -9455);
    objectCache[3863] = decryptString(26160, 10145);
    objectCache[3864] = decryptString(26175, 17078);
    objectCache[3865] = decryptString(26174, 30738);
    objectCache[3866] = decryptString(26173, -2230);
    objectCache[3867] = decryptString(26172, 3986);
    objectCache[3868] = decryptString(26171, -16789);
    objectCache[3869] = decryptString(26170, -24590);
    objectCache[3870] = decryptString(26169, -1398);
    objectCache[3871] = decryptString(26168, -15376);
    objectCache[3872] = decryptString(26119, -8450);
    objectCache[3873] = decryptString(26118, 4455);
    objectCache[3874] = decryptString(26117, 16811);
    objectCache[3875] = decryptString(26116, 29217);
    objectCache[3876] = decryptString(26115, 22183);
    objectCache[3877] = decryptString(26114, 30580);
    objectCache[3878] = decryptString(26113, -8757);
    objectCache[3879] = decryptString(26112, 19210);
    objectCache[3880] = decryptString(26127, -29585);
    objectCache[3881] = decryptString(26126, -16823);
    objectCache[3882] = decryptString(26125, 4151);
    objectCache[3883] = decryptString(26124, 11467);
    objectCache[3884] = decryptString(26123, -1400);
    objectCache[3885] = decryptString(26122, -8522);
    objectCache[3886] = decryptString(26121, -19608);
    objectCache[3887] = decryptString(26120, 11619);
    objectCache[3888] = decryptString(26135, -15152);
    objectCache[3889] = decryptString(26134, -18818);
    objectCache[3890] = decryptString(26133, 30257);
    objectCache[3891] = decryptString(26132, -25941);
    objectCache[3892] = decryptString(26131, 18144);
    objectCache[3893] = decryptString(26130, 22503);
    objectCache[3894] = decryptString(26129, -13645);
    objectCache[3895] = decryptString(26128, 24488);
    objectCache[3896] = decryptString(26143, -1239);
    objectCache[3897] = decryptString(26142, 16520);
    objectCache[3898] = decryptString(26141, -9453);
    objectCache[3899] = decryptString(26140, -7758);
    objectCache[3900] = decryptString(26139, -5376);
    objectCache[3901] = decryptString(26138, -20308);
    objectCache[3902] = decryptString(26137, -15200);
    objectCache[3903] = decryptString(26136, 5659);
    objectCache[3904] = decryptString(26215, 19441);
    objectCache[3905] = decryptString(26214, 11900);
    objectCache[3906] = decryptString(26213, 27563);
    objectCache[3907] = decryptString(26212, 26711);
    objectCache[3908] = decryptString(26211, -30012);
    objectCache[3909] = decryptString(26210, 18647);
    objectCache[3910] = decryptString(26209, 6345);
    objectCache[3911] = decryptString(26208, -26546);
    objectCache[3912] = decryptString(26223, 11354);
    objectCache[3913] = decryptString(26222, 24483);
    objectCache[3914] = decryptString(26221, 15185);
    objectCache[3915] = decryptString(26220, -17198);
    objectCache[3916] = decryptString(26219, -2523);
    objectCache[3917] = decryptString(26218, 25781);
    objectCache[3918] = decryptString(26217, -7663);
    objectCache[3919] = decryptString(26216, -17683);
    objectCache[3920] = decryptString(26231, 23376);
    objectCache[3921] = decryptString(26230, -13566);
    objectCache[3922] = decryptString(26229, -8522);
    objectCache[3923] = decryptString(26228, -18268);
    objectCache[3924] = decryptString(26227, -30202);
    objectCache[3925] = decryptString(26226, -6874);
    objectCache[3926] = decryptString(26225, 13074);
    objectCache[3927] = decryptString(26224, 23908);
    objectCache[3928] = decryptString(26239, 31770);
    objectCache[3929] = decryptString(26238, -8430);
    objectCache[3930] = decryptString(26237, -24263);
    objectCache[3931] = decryptString(26236, 86);
    objectCache[3932] = decryptString(26235, 5002);
    objectCache[3933] = decryptString(26234, -13533);
    objectCache[3934] = decryptString(26233, -28356);
    objectCache[3935] = decryptString(26232, 18433);
    objectCache[3936] = decryptString(26183, 28446);
    objectCache[3937] = decryptString(26182, -18718);
    objectCache[3938] = decryptString(26181, 10524);
    objectCache[3939] = decryptString(26180, 16796);
    objectCache[3940] = decryptString(26179, 19486);
    objectCache[3941] = decryptString(26178, -9977);
    objectCache[3942] = decryptString(26177, -8106);
    objectCache[3943] = decryptString(26176, 28142);
    objectCache[3944] = decryptString(26191, 22060);
    objectCache[3945] = decryptString(26190, 21577);
    objectCache[3946] = decryptString(26189, 7949);
    objectCache[3947] = decryptString(26188, 18136);
    objectCache[3948] = decryptString(26187, 24153);
    objectCache[3949] = decryptString(26186, -24562);
    objectCache[3950] = decryptString(26185, 12705);
    objectCache[3951] = decryptString(26184, 22842);
    objectCache[3952] = decryptString(26199, 20699);
    objectCache[3953] = decryptString(26198, 22832);
    objectCache[3954] = decryptString(26197, 30028);
    objectCache[3955] = decryptString(26196, 30796);
    objectCache[3956] = decryptString(26195, 1155);
    objectCache[3957] = decryptString(26194, -7965);
    objectCache[3958] = decryptString(26193, -18555);
    objectCache[3959] = decryptString(26192, 19078);
    objectCache[3960] = decryptString(26207, 3689);
    objectCache[3961] = decryptString(26206, -16328);
    objectCache[3962] = decryptString(26205, -28608);
    objectCache[3963] = decryptString(26204, 19579);
    objectCache[3964] = decryptString(26203, -16635);
    objectCache[3965] = decryptString(26202, 5722);
    objectCache[3966] = decryptString(26201, -10860);
    objectCache[3967] = decryptString(26200, -16450);
    objectCache[3968] = decryptString(26279, 14008);
    objectCache[3969] = decryptString(26278, 4748);
    objectCache[3970] = decryptString(26277, 30088);
    objectCache[3971] = decryptString(26276, 6881);
    objectCache[3972] = decryptString(26275, 30474);
    objectCache[3973] = decryptString(26274, -22357);
    objectCache[3974] = decryptString(26273, 9522);
    objectCache[3975] = decryptString(26272, -25321);
    objectCache[3976] = decryptString(26287, 15729);
    objectCache[3977] = decryptString(26286, -3710);
    objectCache[3978] = decryptString(26285, -25677);
    objectCache[3979] = decryptString(26284, -5777);
    objectCache[3980] = decryptString(26283, 12295);
    objectCache[3981] = decryptString(26282, 27946);
    objectCache[3982] = decryptString(26281, -5271);
    objectCache[3983] = decryptString(26280, -1838);
    objectCache[3984] = decryptString(26295, -24701);
    objectCache[3985] = decryptString(26294, -23770);
    objectCache[3986] = decryptString(26293, -8228);
    objectCache[3987] = decryptString(26292, 630);
    objectCache[3988] = decryptString(26291, -18447);
    objectCache[3989] = decryptString(26290, 32092);
    objectCache[3990] = decryptString(26289, 2882);
    objectCache[3991] = decryptString(26288, -13979);
    objectCache[3992] = decryptString(26303, -25125);
    objectCache[3993] = decryptString(26302, -23194);
    objectCache[3994] = decryptString(26301, -24598);
    objectCache[3995] = decryptString(26300, -9105);
    objectCache[3996] = decryptString(26299, -24464);
    objectCache[3997] = decryptString(26298, 17291);
    objectCache[3998] = decryptString(26297, 853);
    objectCache[3999] = decryptString(26296, 699);
    objectCache[4000] = decryptString(26247, -29519);
    objectCache[4001] = decryptString(26246, 31111);
    objectCache[4002] = decryptString(26245, -9974);
    objectCache[4003] = decryptString(26244, 15665);
    objectCache[4004] = decryptString(26243, 4993);
    objectCache[4005] = decryptString(26242, 20829);
    objectCache[4006] = decryptString(26241, 13581);
    objectCache[4007] = decryptString(26240, 3822);
    objectCache[4008] = decryptString(26255, -31582);
    objectCache[4009] = decryptString(26254, -15436);
    objectCache[4010] = decryptString(26253, 26386);
    objectCache[4011] = decryptString(26252, 3848);
    objectCache[4012] = decryptString(26251, 28032);
    objectCache[4013] = decryptString(26250, 11732);
    objectCache[4014] = decryptString(26249, -23307);
    objectCache[4015] = decryptString(26248, 4940);
    objectCache[4016] = decryptString(26263, 20991);
    objectCache[4017] = decryptString(26262, -16102);
    objectCache[4018] = decryptString(26261, 31945);
    objectCache[4019] = decryptString(26260, 11958);
    objectCache[4020] = decryptString(26259, 16676);
    objectCache[4021] = decryptString(26258, 19408);
    objectCache[4022] = decryptString(26257, -22824);
    objectCache[4023] = decryptString(26256, 6099);
    objectCache[4024] = decryptString(26271, -27712);
    objectCache[4025] = decryptString(26270, -18717);
    objectCache[4026] = decryptString(26269, -5832);
    objectCache[4027] = decryptString(26268, 30342);
    objectCache[4028] = decryptString(26267, 664);
    objectCache[4029] = decryptString(26266, 20863);
    objectCache[4030] = decryptString(26265, 30130);
    objectCache[4031] = decryptString(26264, -2882);
    objectCache[4032] = decryptString(26343, 11901);
    objectCache[4033] = decryptString(26342, -29755);
    objectCache[4034] = decryptString(26341, -6532);
    objectCache[4035] = decryptString(26340, -31075);
    objectCache[4036] = decryptString(26339, -29459);
    objectCache[4037] = decryptString(26338, 19787);
    objectCache[4038] = decryptString(26337, 19304);
    objectCache[4039] = decryptString(26336, -5653);
    objectCache[4040] = decryptString(26351, 30361);
    objectCache[4041] = decryptString(26350, -7904);
    objectCache[4042] = decryptString(26349, 21963);
    objectCache[4043] = decryptString(26348, 17042);
    objectCache[4044] = decryptString(26347, -27965);
    objectCache[4045] = decryptString(26346, 1412);
    objectCache[4046] = decryptString(26345, -25850);
    objectCache[4047] = decryptString(26344, -30346);
    objectCache[4048] = decryptString(26359, 6078);
    objectCache[4049] = decryptString(26358, -2200);
    objectCache[4050] = decryptString(26357, -5451);
    objectCache[4051] = decryptString(26356, -8000);
    objectCache[4052] = decryptString(26355, -13784);
    objectCache[4053] = decryptString(26354, -27599);
    objectCache[4054] = decryptString(26353, -23046);
    objectCache[4055] = decryptString(26352, -32467);
    objectCache[4056] = decryptString(26367, -1371);
    objectCache[4057] = decryptString(26366, 12671);
    objectCache[4058] = decryptString(26365, 19835);
    objectCache[4059] = decryptString(26364, 21795);
    objectCache[4060] = decryptString(26363, -3193);
    objectCache[4061] = decryptString(26362, -15006);
    objectCache[4062] = decryptString(26361, -23880);
    objectCache[4063] = decryptString(26360, 4127);
    objectCache[4064] = decryptString(26311, 28353);
    objectCache[4065] = decryptString(26310, 29564);
    objectCache[4066] = decryptString(26309, -23901);
    objectCache[4067] = decryptString(26308, -28437);
    objectCache[4068] = decryptString(26307, -19280);
    objectCache[4069] = decryptString(26306, 23914);
    objectCache[4070] = decryptString(26305, -20700);
    objectCache[4071] = decryptString(26304, 30163);
    objectCache[4072] = decryptString(26319, -8558);
    objectCache[4073] = decryptString(26318, 6277);
    objectCache[4074] = decryptString(26317, -14410);
    objectCache[4075] = decryptString(26316, 29053);
    objectCache[4076] = decryptString(26315, -24752);
    objectCache[4077] = decryptString(26314, 25346);
    objectCache[4078] = decryptString(26313, 29674);
    objectCache[4079] = decryptString(26312, 31918);
    objectCache[4080] = decryptString(26327, -7461);
    objectCache[4081] = decryptString(26326, -31978);
    objectCache[4082] = decryptString(26325, 22777);
    objectCache[4083] = decryptString(26324, -9412);
    objectCache[4084] = decryptString(26323, -6092);
    objectCache[4085] = decryptString(26322, 32416);
    objectCache[4086] = decryptString(26321, 11187);
    objectCache[4087] = decryptString(26320, 934);
    objectCache[4088] = decryptString(26335, -25282);
    objectCache[4089] = decryptString(26334, 15190);
    objectCache[4090] = decryptString(26333, -16346);
    objectCache[4091] = decryptString(26332, -24965);
    objectCache[4092] = decryptString(26331, -20430);
    objectCache[4093] = decryptString(26330, -18851);
    objectCache[4094] = decryptString(26329, -13295);
    objectCache[4095] = decryptString(26328, 32693);
    // From index 4096 on, the first argument jumps into a separate range; the pairing of index to
    // argument pair is fixed per entry, so moving or reordering any line changes which value a
    // reader gets at that index.
    objectCache[4096] = decryptString(31015, -31847);
    objectCache[4097] = decryptString(31014, -7600);
    objectCache[4098] = decryptString(31013, -25855);
    objectCache[4099] = decryptString(31012, 16294);
    objectCache[4100] = decryptString(31011, -19802);
    objectCache[4101] = decryptString(31010, -1078);
    objectCache[4102] = decryptString(31009, -18994);
    objectCache[4103] = decryptString(31008, -31921);
    objectCache[4104] = decryptString(31023, 5734);
    objectCache[4105] = decryptString(31022, 12001);
    objectCache[4106] = decryptString(31021, 25503);
    objectCache[4107] = decryptString(31020, 18401);
    objectCache[4108] = decryptString(31019, 27221);
    objectCache[4109] = decryptString(31018, -18386);
    objectCache[4110] = decryptString(31017, 31585);
    objectCache[4111] = decryptString(31016, -24444);
    objectCache[4112] = decryptString(31031, 23056);
    objectCache[4113] = decryptString(31030, -5934);
    objectCache[4114] = decryptString(31029, -20437);
    objectCache[4115] = decryptString(31028, -6665);
    objectCache[4116] = decryptString(31027, -17967);
    objectCache[4117] = decryptString(31026, 16113);
    objectCache[4118] = decryptString(31025, 16429);
    objectCache[4119] = decryptString(31024, 14034);
    objectCache[4120] = decryptString(31039, -28803);
    objectCache[4121] = decryptString(31038, 7421);
    objectCache[4122] = decryptString(31037, 259);
    objectCache[4123] = decryptString(31036, 18360);
    objectCache[4124] = decryptString(31035, 571);
    objectCache[4125] = decryptString(31034, -9417);
    objectCache[4126] = decryptString(31033, 27024);
    objectCache[4127] = decryptString(31032, 8132);
    objectCache[4128] = decryptString(30983, -28805);
    objectCache[4129] = decryptString(30982, -5531);
    objectCache[4130] = decryptString(30981, -5225);
    objectCache[4131] = decryptString(30980, 16160);
    objectCache[4132] = decryptString(30979, -14220);
    objectCache[4133] = decryptString(30978, 6684);
    objectCache[4134] = decryptString(30977, -701);
    objectCache[4135] = decryptString(30976, -21694);
    objectCache[4136] = decryptString(30991, -16789);
    objectCache[4137] = decryptString(30990, 11812);
    objectCache[4138] = decryptString(30989, -3555);
    objectCache[4139] = decryptString(30988, -11302);
    objectCache[4140] = decryptString(30987, -17023);
    objectCache[4141] = decryptString(30986, 4530);
    objectCache[4142] = decryptString(30985, -19909);
    objectCache[4143] = decryptString(30984, 16431);
    objectCache[4144] = decryptString(30999, 9562);
    objectCache[4145] = decryptString(30998, 29488);
    objectCache[4146] = decryptString(30997, -2657);
    objectCache[4147] = decryptString(30996, -5624);
    objectCache[4148] = decryptString(30995, 25445);
    objectCache[4149] = decryptString(30994, -15698);
    objectCache[4150] = decryptString(30993, 30764);
    objectCache[4151] = decryptString(30992, 25192);
    objectCache[4152] = decryptString(31007, 23434);
    objectCache[4153] = decryptString(31006, -19726);
    objectCache[4154] = decryptString(31005, -17458);
    objectCache[4155] = decryptString(31004, 22401);
    objectCache[4156] = decryptString(31003, -21091);
    objectCache[4157] = decryptString(31002, 31972);
    objectCache[4158] = decryptString(31001, 1071);
    objectCache[4159] = decryptString(31000, 13980);
    objectCache[4160] = decryptString(31079, -32234);
    objectCache[4161] = decryptString(31078, -26579);
    objectCache[4162] = decryptString(31077, -18147);
    objectCache[4163] = decryptString(31076, 25692);
    objectCache[4164] = decryptString(31075, 30523);
    objectCache[4165] = decryptString(31074, -11711);
    objectCache[4166] = decryptString(31073, -4735);
    objectCache[4167] = decryptString(31072, 8920);
    objectCache[4168] = decryptString(31087, 30052);
    objectCache[4169] = decryptString(31086, -13546);
    objectCache[4170] = decryptString(31085, 45);
    objectCache[4171] = decryptString(31084, 24117);
    objectCache[4172] = decryptString(31083, -9880);
    objectCache[4173] = decryptString(31082, 25443);
    objectCache[4174] = decryptString(31081, 3135);
    objectCache[4175] = decryptString(31080, 13024);
    objectCache[4176] = decryptString(31095, 11197);
    objectCache[4177] = decryptString(31094, -8707);
    objectCache[4178] = decryptString(31093, -20444);
    objectCache[4179] = decryptString(31092, 8696);
    objectCache[4180] = decryptString(31091, 13150);
    objectCache[4181] = decryptString(31090, 1718);
    objectCache[4182] = decryptString(31089, 20558);
    objectCache[4183] = decryptString(31088, 27853);
    objectCache[4184] = decryptString(31103, 21159);
    objectCache[4185] = decryptString(31102, -23104);
    objectCache[4186] = decryptString(31101, -29513);
    objectCache[4187] = decryptString(31100, 13713);
    objectCache[4188] = decryptString(31099, 16843);
    objectCache[4189] = decryptString(31098, -5747);
    objectCache[4190] = decryptString(31097, 13342);
    objectCache[4191] = decryptString(31096, -5654);
    objectCache[4192] = decryptString(31047, 27012);
    objectCache[4193] = decryptString(31046, 11225);
    objectCache[4194] = decryptString(31045, -12961);
    objectCache[4195] = decryptString(31044, -8513);
    objectCache[4196] = decryptString(31043, -23738);
    objectCache[4197] = decryptString(31042, 19712);
    objectCache[4198] = decryptString(31041, 16804);
    objectCache[4199] = decryptString(31040, -31395);
    objectCache[4200] = decryptString(31055, -5709);
    objectCache[4201] = decryptString(31054, -23805);
    objectCache[4202] = decryptString(31053, 24502);
    objectCache[4203] = decryptString(31052, -10090);
    objectCache[4204] = decryptString(31051, -554);
    objectCache[4205] = decryptString(31050, 22814);
    objectCache[4206] = decryptString(31049, 3421);
    objectCache[4207] = decryptString(31048, 26558);
    objectCache[4208] = decryptString(31063, -15147);
    objectCache[4209] = decryptString(31062, -5742);
    objectCache[4210] = decryptString(31061, 32445);
    objectCache[4211] = decryptString(31060, 21775);
    objectCache[4212] = decryptString(31059, -20646);
    objectCache[4213] = decryptString(31058, -13990);
    objectCache[4214] = decryptString(31057, 21255);
    objectCache[4215] = decryptString(31056, 9733);
    objectCache[4216] = decryptString(31071, -8633);
    objectCache[4217] = decryptString(31070, 8363);
    objectCache[4218] = decryptString(31069, 8194);
    objectCache[4219] = decryptString(31068, -15599);
    objectCache[4220] = decryptString(31067, 29784);
    objectCache[4221] = decryptString(31066, -20132);
    objectCache[4222] = decryptString(31065, -13031);
    objectCache[4223] = decryptString(31064, -25076);
    objectCache[4224] = decryptString(31143, -8016);
    objectCache[4225] = decryptString(31142, -23018);
    objectCache[4226] = decryptString(31141, -15332);
    objectCache[4227] = decryptString(31140, 29142);
    objectCache[4228] = decryptString(31139, 28801);
    objectCache[4229] = decryptString(31138, -23872);
    objectCache[4230] = decryptString(31137, -1251);
    objectCache[4231] = decryptString(31136, 25094);
    objectCache[4232] = decryptString(31151, 25371);
    objectCache[4233] = decryptString(31150, 29030);
    objectCache[4234] = decryptString(31149, -931);
    objectCache[4235] = decryptString(31148, 31460);
    objectCache[4236] = decryptString(31147, -24120);
    objectCache[4237] = decryptString(31146, 7602);
    objectCache[4238] = decryptString(31145, -12976);
    objectCache[4239] = decryptString(31144, -26382);
    objectCache[4240] = decryptString(31159, 28398);
    objectCache[4241] = decryptString(31158, -17693);
    objectCache[4242] = decryptString(31157, -3374);
    objectCache[4243] = decryptString(31156, 13999);
    objectCache[4244] = decryptString(31155, -23247);
    objectCache[4245] = decryptString(31154, -16176);
    objectCache[4246] = decryptString(31153, 3190);
    objectCache[4247] = decryptString(31152, -21052);
    objectCache[4248] = decryptString(31167, 16991);
    objectCache[4249] = decryptString(31166, 19235);
    objectCache[4250] = decryptString(31165, 5730);
    objectCache[4251] = decryptString(31164, 24034);
    objectCache[4252] = decryptString(31163, -24633);
    objectCache[4253] = decryptString(31162, -22772);
    objectCache[4254] = decryptString(31161, -18858);
    objectCache[4255] = decryptString(31160, 236);
    objectCache[4256] = decryptString(31111, 17264);
    objectCache[4257] = decryptString(31110, -28915);
    objectCache[4258] = decryptString(31109, 13049);
    objectCache[4259] = decryptString(31108, 26312);
    objectCache[4260] = decryptString(31107, -4459);
    objectCache[4261] = decryptString(31106, -7065);
    objectCache[4262] = decryptString(31105, 11755);
    objectCache[4263] = decryptString(31104, 26416);
    objectCache[4264] = decryptString(31119, 22393);
    objectCache[4265] = decryptString(31118, -3509);
    objectCache[4266] = decryptString(31117, -19377);
    objectCache[4267] = decryptString(31116, -8406);
    objectCache[4268] = decryptString(31115, 27711);
    objectCache[4269] = decryptString(31114, 3486);
    objectCache[4270] = decryptString(31113, -17914);
    objectCache[4271] = decryptString(31112, -8803);
    objectCache[4272] = decryptString(31127, -17286);
    objectCache[4273] = decryptString(31126, 24507);
    objectCache[4274] = decryptString(31125, 2774);
    objectCache[4275] = decryptString(31124, 14388);
    objectCache[4276] = decryptString(31123, -31374);
    objectCache[4277] = decryptString(31122, 11825);
    objectCache[4278] = decryptString(31121, -5341);
    objectCache[4279] = decryptString(31120, 17121);
    objectCache[4280] = decryptString(31135, -6531);
    objectCache[4281] = decryptString(31134, 31723);
    objectCache[4282] = decryptString(31133, -12221);
    objectCache[4283] = decryptString(31132, -20038);
    objectCache[4284] = decryptString(31131, -10264);
    objectCache[4285] = decryptString(31130, 19709);
    objectCache[4286] = decryptString(31129, 22800);
    objectCache[4287] = decryptString(31128, -17487);
    objectCache[4288] = decryptString(31207, -21647);
    objectCache[4289] = decryptString(31206, 25600);
    objectCache[4290] = decryptString(31205, -4233);
    objectCache[4291] = decryptString(31204, -21258);
    objectCache[4292] = decryptString(31203, -8610);
    objectCache[4293] = decryptString(31202, 29564);
    objectCache[4294] = decryptString(31201, 19774);
    objectCache[4295] = decryptString(31200, -31829);
    objectCache[4296] = decryptString(31215, -9372);
    objectCache[4297] = decryptString(31214, 17943);
    objectCache[4298] = decryptString(31213, 24397);
    objectCache[4299] = decryptString(31212, -8920);
    objectCache[4300] = decryptString(31211, 17172);
    objectCache[4301] = decryptString(31210, 17330);
    objectCache[4302] = decryptString(31209, -19121);
    objectCache[4303] = decryptString(31208, 13015);
    objectCache[4304] = decryptString(31223, -16687);
    objectCache[4305] = decryptString(31222, -24508);
    objectCache[4306] = decryptString(31221, -934);
    objectCache[4307] = decryptString(31220, 16296);
    objectCache[4308] = decryptString(31219, 25697);
    objectCache[4309] = decryptString(31218, 6906);
    objectCache[4310] = decryptString(31217, -28374);
    objectCache[4311] = decryptString(31216, -24752);
    objectCache[4312] = decryptString(31231, 17485);
    objectCache[4313] = decryptString(31230, -17526);
    objectCache[4314] = decryptString(31229, 7423);
    objectCache[4315] = decryptString(31228, 14295);
    objectCache[4316] = decryptString(31227, -21781);
    objectCache[4317] = decryptString(31226, 30304);
    objectCache[4318] = decryptString(31225, -27755);
    objectCache[4319] = decryptString(31224, 32659);
    objectCache[4320] = decryptString(31175, 4417);
    objectCache[4321] = decryptString(31174, -3612);
    objectCache[4322] = decryptString(31173, -18589);
    objectCache[4323] = decryptString(31172, -3673);
    objectCache[4324] = decryptString(31171, -24755);
    objectCache[4325] = decryptString(31170, -5645);
    objectCache[4326] = decryptString(31169, -10877);
    objectCache[4327] = decryptString(31168, -7453);
    objectCache[4328] = decryptString(31183, -19857);
    objectCache[4329] = decryptString(31182, 17502);
    objectCache[4330] = decryptString(31181, 9729);
    objectCache[4331] = decryptString(31180, 27406);
    objectCache[4332] = decryptString(31179, -23774);
    objectCache[4333] = decryptString(31178, 20193);
    objectCache[4334] = decryptString(31177, 30435);
    objectCache[4335] = decryptString(31176, -12715);
    objectCache[4336] = decryptString(31191, -32736);
    objectCache[4337] = decryptString(31190, 9435);
    objectCache[4338] = decryptString(31189, -28525);
    objectCache[4339] = decryptString(31188, 29337);
    objectCache[4340] = decryptString(31187, -18743);
    objectCache[4341] = decryptString(31186, -18998);
    objectCache[4342] = decryptString(31185, -28458);
    objectCache[4343] = decryptString(31184, 3557);
    objectCache[4344] = decryptString(31199, 17832);
    objectCache[4345] = decryptString(31198, -8599);
    objectCache[4346] = decryptString(31197, -2551);
    objectCache[4347] = decryptString(31196, -6132);
    objectCache[4348] = decryptString(31195, -5008);
    objectCache[4349] = decryptString(31194, 17602);
    objectCache[4350] = decryptString(31193, -23717);
    objectCache[4351] = decryptString(31192, 1498);
    objectCache[4352] = decryptString(30759, 29805);
    objectCache[4353] = decryptString(30758, 14704);
    objectCache[4354] = decryptString(30757, 1636);
    objectCache[4355] = decryptString(30756, -4149);
    objectCache[4356] = decryptString(30755, 29243);
    objectCache[4357] = decryptString(30754, -30874);
    objectCache[4358] = decryptString(30753, -18136);
    objectCache[4359] = decryptString(30752, 19292);
    objectCache[4360] = decryptString(30767, 30069);
    objectCache[4361] = decryptString(30766, 17690);
    objectCache[4362] = decryptString(30765, 17341);
    objectCache[4363] = decryptString(30764, 20200);
    objectCache[4364] = decryptString(30763, 16815);
    objectCache[4365] = decryptString(30762, -6394);
    objectCache[4366] = decryptString(30761, -27129);
    objectCache[4367] = decryptString(30760, -1365);
    objectCache[4368] = decryptString(30775, -3129);
    objectCache[4369] = decryptString(30774, -5311);
    objectCache[4370] = decryptString(30773, 29700);
    objectCache[4371] = decryptString(30772, 3049);
    objectCache[4372] = decryptString(30771, 31535);
    objectCache[4373] = decryptString(30770, -6331);
    objectCache[4374] = decryptString(30769, -2033);
    objectCache[4375] = decryptString(30768, -3203);
    objectCache[4376] = decryptString(30783, -11561);
    objectCache[4377] = decryptString(30782, 15985);
    objectCache[4378] = decryptString(30781, -3358);
    objectCache[4379] = decryptString(30780, -32713);
    objectCache[4380] = decryptString(30779, 7744);
    objectCache[4381] = decryptString(30778, -8603);
    objectCache[4382] = decryptString(30777, 9601);
    objectCache[4383] = decryptString(30776, 29764);
    objectCache[4384] = decryptString(30727, 32630);
    objectCache[4385] = decryptString(30726, -9585);
    objectCache[4386] = decryptString(30725, 21551);
    objectCache[4387] = decryptString(30724, -17585);
    objectCache[4388] = decryptString(30723, -4121);
    objectCache[4389] = decryptString(30722, -14615);
    objectCache[4390] = decryptString(30721, -30608);
    objectCache[4391] = decryptString(30720, -11694);
    objectCache[4392] = decryptString(30735, 23949);
    objectCache[4393] = decryptString(30734, -25146);
    objectCache[4394] = decryptString(30733, 22564);
    objectCache[4395] = decryptString(30732, 24896);
    objectCache[4396] = decryptString(30731, 14902);
    objectCache[4397] = decryptString(30730, 29376);
    objectCache[4398] = decryptString(30729, 6758);
    objectCache[4399] = decryptString(30728, -4111);
    objectCache[4400] = decryptString(30743, -22028);
    objectCache[4401] = decryptString(30742, 23097);
    objectCache[4402] = decryptString(30741, 3563);
    objectCache[4403] = decryptString(30740, 8039);
    objectCache[4404] = decryptString(30739, -4901);
    objectCache[4405] = decryptString(30738, 29077);
    objectCache[4406] = decryptString(30737, -14418);
    objectCache[4407] = decryptString(30736, -16342);
    objectCache[4408] = decryptString(30751, -31898);
    objectCache[4409] = decryptString(30750, 29913);
    objectCache[4410] = decryptString(30749, 20747);
    objectCache[4411] = decryptString(30748, 1703);
    objectCache[4412] = decryptString(30747, -6850);
    objectCache[4413] = decryptString(30746, 26034);
    objectCache[4414] = decryptString(30745, 29546);
    objectCache[4415] = decryptString(30744, -20520);
    objectCache[4416] = decryptString(30823, 10919);
    objectCache[4417] = decryptString(30822, -26979);
    objectCache[4418] = decryptString(30821, 18016);
    objectCache[4419] = decryptString(30820, -26671);
    objectCache[4420] = decryptString(30819, -28506);
    objectCache[4421] = decryptString(30818, -4039);
    objectCache[4422] = decryptString(30817, 13937);
    objectCache[4423] = decryptString(30816, 22741);
    objectCache[4424] = decryptString(30831, 86);
    objectCache[4425] = decryptString(30830, -15784);
    objectCache[4426] = decryptString(30829, -19754);
    objectCache[4427] = decryptString(30828, -30833);
    objectCache[4428] = decryptString(30827, 11757);
    objectCache[4429] = decryptString(30826, 12491);
    objectCache[4430] = decryptString(30825, -20851);
    objectCache[4431] = decryptString(30824, -25177);
    objectCache[4432] = decryptString(30839, -29211);
    objectCache[4433] = decryptString(30838, 20156);
    objectCache[4434] = decryptString(30837, 16636);
    objectCache[4435] = decryptString(30836, 23512);
    objectCache[4436] = decryptString(30835, 6230);
    objectCache[4437] = decryptString(30834, -20549);
    objectCache[4438] = decryptString(30833, -20485);
    objectCache[4439] = decryptString(30832, -9035);
    objectCache[4440] = decryptString(30847, 28626);
    objectCache[4441] = decryptString(30846, -28404);
    objectCache[4442] = decryptString(30845, 8484);
    objectCache[4443] = decryptString(30844, 28224);
    objectCache[4444] = decryptString(30843, 13370);
    objectCache[4445] = decryptString(30842, -28754);
    objectCache[4446] = decryptString(30841, -24511);
    objectCache[4447] = decryptString(30840, -7898);
    objectCache[4448] = decryptString(30791, 7675);
    objectCache[4449] = decryptString(30790, -12893);
    objectCache[4450] = decryptString(30789, 1872);
    objectCache[4451] = decryptString(30788, 25408);
    objectCache[4452] = decryptString(30787, -24801);
    objectCache[4453] = decryptString(30786, 1236);
    objectCache[4454] = decryptString(30785, -8564);
    objectCache[4455] = decryptString(30784, 31897);
    objectCache[4456] = decryptString(30799, -2929);
    objectCache[4457] = decryptString(30798, -26811);
    objectCache[4458] = decryptString(30797, 20755);
    objectCache[4459] = decryptString(30796, 18293);
    objectCache[4460] = decryptString(30795, 811);
    objectCache[4461] = decryptString(30794, 29233);
    objectCache[4462] = decryptString(30793, 11351);
    objectCache[4463] = decryptString(30792, 6282);
    objectCache[4464] = decryptString(30807, 19293);
    objectCache[4465] = decryptString(30806, 29321);
    objectCache[4466] = decryptString(30805, 8509);
    objectCache[4467] = decryptString(30804, -15069);
    objectCache[4468] = decryptString(30803, -17774);
    objectCache[4469] = decryptString(30802, -252);
    objectCache[4470] = decryptString(30801, -12623);
    objectCache[4471] = decryptString(30800, 5247);
    objectCache[4472] = decryptString(30815, 26695);
    objectCache[4473] = decryptString(30814, -26133);
    objectCache[4474] = decryptString(30813, 3986);
    objectCache[4475] = decryptString(30812, 1149);
    objectCache[4476] = decryptString(30811, -2614);
    objectCache[4477] = decryptString(30810, -15236);
    objectCache[4478] = decryptString(30809, -19109);
    objectCache[4479] = decryptString(30808, 32256);
    objectCache[4480] = decryptString(30887, 18431);
    objectCache[4481] = decryptString(30886, -5303);
    objectCache[4482] = decryptString(30885, -31876);
    objectCache[4483] = decryptString(30884, -8105);
    objectCache[4484] = decryptString(30883, -16936);
    objectCache[4485] = decryptString(30882, -11234);
    objectCache[4486] = decryptString(30881, 27702);
    objectCache[4487] = decryptString(30880, 14044);
    objectCache[4488] = decryptString(30895, -5732);
    objectCache[4489] = decryptString(30894, 4946);
    objectCache[4490] = decryptString(30893, -110);
    objectCache[4491] = decryptString(30892, 21209);
    objectCache[4492] = decryptString(30891, 10124);
    objectCache[4493] = decryptString(30890, -255);
    objectCache[4494] = decryptString(30889, -13901);
    objectCache[4495] = decryptString(30888, -8891);
    objectCache[4496] = decryptString(30903, 14886);
    objectCache[4497] = decryptString(30902, 21801);
    objectCache[4498] = decryptString(30901, -61);
    objectCache[4499] = decryptString(30900, -13329);
    objectCache[4500] = decryptString(30899, 11936);
    objectCache[4501] = decryptString(30898, -11433);
    objectCache[4502] = decryptString(30897, 4042);
    objectCache[4503] = decryptString(30896, -25961);
    objectCache[4504] = decryptString(30911, -8325);
    objectCache[4505] = decryptString(30910, -24493);
    objectCache[4506] = decryptString(30909, -19046);
    objectCache[4507] = decryptString(30908, 9473);
    objectCache[4508] = decryptString(30907, 25227);
    objectCache[4509] = decryptString(30906, -1359);
    objectCache[4510] = decryptString(30905, -27066);
    objectCache[4511] = decryptString(30904, 15931);
    objectCache[4512] = decryptString(30855, 6835);
    objectCache[4513] = decryptString(30854, 13581);
    objectCache[4514] = decryptString(30853, -22770);
    objectCache[4515] = decryptString(30852, -26822);
    objectCache[4516] = decryptString(30851, -29297);
    // Last entry written here; index 4517 is the highest slot this method touches, so any caller
    // relying on later slots needs them filled elsewhere.
    objectCache[4517] = decryptString(30850, 5156);
  }

    // Fills cache entries 4518 to 5874 with decoded strings.
    private static void fillLookupTable() {
        // Reads the field once into a local. Writes through this local land in the same shared
        // array, because only the reference is copied, not the elements.
        Object[] cache = ArgPacker.objectCache;
        // The stores run strictly in this order, one per index, with no gaps from 4518 to 5874. If
        // decryptString throws, the exception leaves the method, and this slot and every later
        // slot keep whatever they held before. Each pair of arguments belongs to its own slot, so
        // moving or reordering a line puts a different value at that index.
        cache[4518] = decryptString(30849, 23698);
        cache[4519] = decryptString(30848, -27574);
        cache[4520] = decryptString(30863, 2894);
        cache[4521] = decryptString(30862, 8891);
        cache[4522] = decryptString(30861, -4421);
        cache[4523] = decryptString(30860, 13768);
        cache[4524] = decryptString(30859, 12898);
        cache[4525] = decryptString(30858, -9646);
        cache[4526] = decryptString(30857, -30761);
        cache[4527] = decryptString(30856, -2271);
        cache[4528] = decryptString(30871, 19764);
        cache[4529] = decryptString(30870, 1987);
        cache[4530] = decryptString(30869, -8530);
        cache[4531] = decryptString(30868, 11580);
        cache[4532] = decryptString(30867, -14338);
        cache[4533] = decryptString(30866, 25163);
        cache[4534] = decryptString(30865, -18179);
        cache[4535] = decryptString(30864, -11762);
        cache[4536] = decryptString(30879, -12443);
        cache[4537] = decryptString(30878, 5697);
        cache[4538] = decryptString(30877, -20088);
        cache[4539] = decryptString(30876, -17202);
        cache[4540] = decryptString(30875, 29896);
        cache[4541] = decryptString(30874, -23938);
        cache[4542] = decryptString(30873, -21014);
        cache[4543] = decryptString(30872, -13517);
        cache[4544] = decryptString(30951, 3978);
        cache[4545] = decryptString(30950, -9774);
        cache[4546] = decryptString(30949, 1314);
        cache[4547] = decryptString(30948, 22786);
        cache[4548] = decryptString(30947, -32067);
        cache[4549] = decryptString(30946, -3904);
        cache[4550] = decryptString(30945, -11441);
        cache[4551] = decryptString(30944, -19677);
        cache[4552] = decryptString(30959, -12927);
        cache[4553] = decryptString(30958, -6606);
        cache[4554] = decryptString(30957, 32569);
        cache[4555] = decryptString(30956, -19416);
        cache[4556] = decryptString(30955, 32068);
        cache[4557] = decryptString(30954, 8961);
        cache[4558] = decryptString(30953, 524);
        cache[4559] = decryptString(30952, -10695);
        cache[4560] = decryptString(30967, -8316);
        cache[4561] = decryptString(30966, -31876);
        cache[4562] = decryptString(30965, 22581);
        cache[4563] = decryptString(30964, 27746);
        cache[4564] = decryptString(30963, -13373);
        cache[4565] = decryptString(30962, -880);
        cache[4566] = decryptString(30961, -24781);
        cache[4567] = decryptString(30960, 31171);
        cache[4568] = decryptString(30975, 23602);
        cache[4569] = decryptString(30974, 14450);
        cache[4570] = decryptString(30973, 4746);
        cache[4571] = decryptString(30972, -26521);
        cache[4572] = decryptString(30971, 16180);
        cache[4573] = decryptString(30970, -21505);
        cache[4574] = decryptString(30969, -11008);
        cache[4575] = decryptString(30968, -21585);
        cache[4576] = decryptString(30919, 16295);
        cache[4577] = decryptString(30918, -20467);
        cache[4578] = decryptString(30917, -20671);
        cache[4579] = decryptString(30916, 5283);
        cache[4580] = decryptString(30915, 7814);
        cache[4581] = decryptString(30914, -20773);
        cache[4582] = decryptString(30913, 26924);
        cache[4583] = decryptString(30912, -8574);
        cache[4584] = decryptString(30927, -24413);
        cache[4585] = decryptString(30926, -23934);
        cache[4586] = decryptString(30925, 6843);
        cache[4587] = decryptString(30924, 2094);
        cache[4588] = decryptString(30923, 22568);
        cache[4589] = decryptString(30922, 13214);
        cache[4590] = decryptString(30921, -20239);
        cache[4591] = decryptString(30920, 24576);
        cache[4592] = decryptString(30935, 23243);
        cache[4593] = decryptString(30934, -1091);
        cache[4594] = decryptString(30933, 14687);
        cache[4595] = decryptString(30932, 2257);
        cache[4596] = decryptString(30931, -6599);
        cache[4597] = decryptString(30930, -10270);
        cache[4598] = decryptString(30929, 7610);
        cache[4599] = decryptString(30928, 14752);
        cache[4600] = decryptString(30943, -11376);
        cache[4601] = decryptString(30942, -16810);
        cache[4602] = decryptString(30941, 28707);
        cache[4603] = decryptString(30940, 1589);
        cache[4604] = decryptString(30939, -10159);
        cache[4605] = decryptString(30938, -17192);
        cache[4606] = decryptString(30937, -11779);
        cache[4607] = decryptString(30936, 28143);
        cache[4608] = decryptString(31527, -31365);
        cache[4609] = decryptString(31526, 25716);
        cache[4610] = decryptString(31525, -1857);
        cache[4611] = decryptString(31524, -29021);
        cache[4612] = decryptString(31523, -22244);
        cache[4613] = decryptString(31522, -6607);
        cache[4614] = decryptString(31521, -32479);
        cache[4615] = decryptString(31520, -28035);
        cache[4616] = decryptString(31535, 23270);
        cache[4617] = decryptString(31534, -16315);
        cache[4618] = decryptString(31533, 13790);
        cache[4619] = decryptString(31532, -1844);
        cache[4620] = decryptString(31531, -13534);
        cache[4621] = decryptString(31530, -10873);
        cache[4622] = decryptString(31529, 7862);
        cache[4623] = decryptString(31528, 5832);
        cache[4624] = decryptString(31543, 6778);
        cache[4625] = decryptString(31542, -27420);
        cache[4626] = decryptString(31541, 4784);
        cache[4627] = decryptString(31540, 27272);
        cache[4628] = decryptString(31539, -27260);
        cache[4629] = decryptString(31538, 3);
        cache[4630] = decryptString(31537, -22497);
        cache[4631] = decryptString(31536, -28627);
        cache[4632] = decryptString(31551, -4015);
        cache[4633] = decryptString(31550, -29716);
        cache[4634] = decryptString(31549, -29138);
        cache[4635] = decryptString(31548, -17094);
        cache[4636] = decryptString(31547, 23777);
        cache[4637] = decryptString(31546, 9589);
        cache[4638] = decryptString(31545, 23729);
        cache[4639] = decryptString(31544, -10038);
        cache[4640] = decryptString(31495, -15694);
        cache[4641] = decryptString(31494, -3092);
        cache[4642] = decryptString(31493, 19000);
        cache[4643] = decryptString(31492, -19334);
        cache[4644] = decryptString(31491, 7781);
        cache[4645] = decryptString(31490, 9631);
        cache[4646] = decryptString(31489, -8028);
        cache[4647] = decryptString(31488, -20329);
        cache[4648] = decryptString(31503, 32357);
        cache[4649] = decryptString(31502, 3557);
        cache[4650] = decryptString(31501, 9946);
        cache[4651] = decryptString(31500, 25473);
        cache[4652] = decryptString(31499, 1210);
        cache[4653] = decryptString(31498, -2197);
        cache[4654] = decryptString(31497, -19740);
        cache[4655] = decryptString(31496, 16730);
        cache[4656] = decryptString(31511, -4807);
        cache[4657] = decryptString(31510, -27797);
        cache[4658] = decryptString(31509, -1255);
        cache[4659] = decryptString(31508, -13948);
        cache[4660] = decryptString(31507, 29465);
        cache[4661] = decryptString(31506, 12979);
        cache[4662] = decryptString(31505, -9090);
        cache[4663] = decryptString(31504, 14495);
        cache[4664] = decryptString(31519, -6995);
        cache[4665] = decryptString(31518, -11214);
        cache[4666] = decryptString(31517, -14930);
        cache[4667] = decryptString(31516, 4882);
        cache[4668] = decryptString(31515, 22718);
        cache[4669] = decryptString(31514, 29695);
        cache[4670] = decryptString(31513, 27391);
        cache[4671] = decryptString(31512, 20460);
        cache[4672] = decryptString(31591, -815);
        cache[4673] = decryptString(31590, -2218);
        cache[4674] = decryptString(31589, -32629);
        cache[4675] = decryptString(31588, 16962);
        cache[4676] = decryptString(31587, 15804);
        cache[4677] = decryptString(31586, 190);
        cache[4678] = decryptString(31585, -9309);
        cache[4679] = decryptString(31584, 26815);
        cache[4680] = decryptString(31599, 28189);
        cache[4681] = decryptString(31598, 28678);
        cache[4682] = decryptString(31597, -4550);
        cache[4683] = decryptString(31596, 29646);
        cache[4684] = decryptString(31595, 23780);
        cache[4685] = decryptString(31594, 6808);
        cache[4686] = decryptString(31593, -1628);
        cache[4687] = decryptString(31592, -11200);
        cache[4688] = decryptString(31607, -12082);
        cache[4689] = decryptString(31606, 19160);
        cache[4690] = decryptString(31605, -17873);
        cache[4691] = decryptString(31604, 25726);
        cache[4692] = decryptString(31603, 8407);
        cache[4693] = decryptString(31602, 6674);
        cache[4694] = decryptString(31601, 26796);
        cache[4695] = decryptString(31600, 16277);
        cache[4696] = decryptString(31615, 21157);
        cache[4697] = decryptString(31614, 18294);
        cache[4698] = decryptString(31613, -19238);
        cache[4699] = decryptString(31612, -22951);
        cache[4700] = decryptString(31611, 16066);
        cache[4701] = decryptString(31610, 10605);
        cache[4702] = decryptString(31609, 2371);
        cache[4703] = decryptString(31608, -5654);
        cache[4704] = decryptString(31559, 11419);
        cache[4705] = decryptString(31558, -7877);
        cache[4706] = decryptString(31557, -16821);
        cache[4707] = decryptString(31556, 7198);
        cache[4708] = decryptString(31555, 28542);
        cache[4709] = decryptString(31554, -27639);
        cache[4710] = decryptString(31553, -21866);
        cache[4711] = decryptString(31552, -21253);
        cache[4712] = decryptString(31567, 8566);
        cache[4713] = decryptString(31566, 6508);
        cache[4714] = decryptString(31565, 9878);
        cache[4715] = decryptString(31564, -15696);
        cache[4716] = decryptString(31563, -9860);
        cache[4717] = decryptString(31562, -27628);
        cache[4718] = decryptString(31561, -18986);
        cache[4719] = decryptString(31560, -316);
        cache[4720] = decryptString(31575, 7238);
        cache[4721] = decryptString(31574, 21218);
        cache[4722] = decryptString(31573, -354);
        cache[4723] = decryptString(31572, -4381);
        cache[4724] = decryptString(31571, -10025);
        cache[4725] = decryptString(31570, -15593);
        cache[4726] = decryptString(31569, -19174);
        cache[4727] = decryptString(31568, 15877);
        cache[4728] = decryptString(31583, -23903);
        cache[4729] = decryptString(31582, 9136);
        cache[4730] = decryptString(31581, 3921);
        cache[4731] = decryptString(31580, 18551);
        cache[4732] = decryptString(31579, -15721);
        cache[4733] = decryptString(31578, -12568);
        cache[4734] = decryptString(31577, -29698);
        cache[4735] = decryptString(31576, 20735);
        cache[4736] = decryptString(31655, 21948);
        cache[4737] = decryptString(31654, 32718);
        cache[4738] = decryptString(31653, 26206);
        cache[4739] = decryptString(31652, -2339);
        cache[4740] = decryptString(31651, 23129);
        cache[4741] = decryptString(31650, 5113);
        cache[4742] = decryptString(31649, -4154);
        cache[4743] = decryptString(31648, 11908);
        cache[4744] = decryptString(31663, -19547);
        cache[4745] = decryptString(31662, -11505);
        cache[4746] = decryptString(31661, -22481);
        cache[4747] = decryptString(31660, -22740);
        cache[4748] = decryptString(31659, 15410);
        cache[4749] = decryptString(31658, 8710);
        cache[4750] = decryptString(31657, -3031);
        cache[4751] = decryptString(31656, 9294);
        cache[4752] = decryptString(31671, 9389);
        cache[4753] = decryptString(31670, -283);
        cache[4754] = decryptString(31669, -1073);
        cache[4755] = decryptString(31668, -31143);
        cache[4756] = decryptString(31667, -15133);
        cache[4757] = decryptString(31666, -11278);
        cache[4758] = decryptString(31665, -19217);
        cache[4759] = decryptString(31664, 14514);
        cache[4760] = decryptString(31679, -9842);
        cache[4761] = decryptString(31678, 18632);
        cache[4762] = decryptString(31677, -9555);
        cache[4763] = decryptString(31676, -23562);
        cache[4764] = decryptString(31675, 7271);
        cache[4765] = decryptString(31674, 4167);
        cache[4766] = decryptString(31673, 31559);
        cache[4767] = decryptString(31672, -27185);
        cache[4768] = decryptString(31623, -14957);
        cache[4769] = decryptString(31622, 29658);
        cache[4770] = decryptString(31621, 2445);
        cache[4771] = decryptString(31620, 5842);
        cache[4772] = decryptString(31619, -11543);
        cache[4773] = decryptString(31618, 25675);
        cache[4774] = decryptString(31617, -15074);
        cache[4775] = decryptString(31616, 13258);
        cache[4776] = decryptString(31631, 20846);
        cache[4777] = decryptString(31630, -31161);
        cache[4778] = decryptString(31629, -27694);
        cache[4779] = decryptString(31628, 29404);
        cache[4780] = decryptString(31627, 9650);
        cache[4781] = decryptString(31626, 17389);
        cache[4782] = decryptString(31625, 3343);
        cache[4783] = decryptString(31624, 20027);
        cache[4784] = decryptString(31639, 24398);
        cache[4785] = decryptString(31638, 6039);
        cache[4786] = decryptString(31637, 12252);
        cache[4787] = decryptString(31636, -31731);
        cache[4788] = decryptString(31635, 12510);
        cache[4789] = decryptString(31634, 31764);
        cache[4790] = decryptString(31633, 3181);
        cache[4791] = decryptString(31632, -21512);
        cache[4792] = decryptString(31647, -19624);
        cache[4793] = decryptString(31646, 22767);
        cache[4794] = decryptString(31645, 4255);
        cache[4795] = decryptString(31644, -7172);
        cache[4796] = decryptString(31643, -3532);
        cache[4797] = decryptString(31642, 19186);
        cache[4798] = decryptString(31641, -22949);
        cache[4799] = decryptString(31640, 25977);
        cache[4800] = decryptString(31719, -17553);
        cache[4801] = decryptString(31718, 26228);
        cache[4802] = decryptString(31717, -6756);
        cache[4803] = decryptString(31716, -11686);
        cache[4804] = decryptString(31715, 14793);
        cache[4805] = decryptString(31714, -15834);
        cache[4806] = decryptString(31713, -983);
        cache[4807] = decryptString(31712, -24154);
        cache[4808] = decryptString(31727, 21251);
        cache[4809] = decryptString(31726, -8643);
        cache[4810] = decryptString(31725, 26312);
        cache[4811] = decryptString(31724, 12790);
        cache[4812] = decryptString(31723, -26607);
        cache[4813] = decryptString(31722, 4175);
        cache[4814] = decryptString(31721, 24971);
        cache[4815] = decryptString(31720, 14172);
        cache[4816] = decryptString(31735, -18165);
        cache[4817] = decryptString(31734, 29326);
        cache[4818] = decryptString(31733, -10976);
        cache[4819] = decryptString(31732, -20356);
        cache[4820] = decryptString(31731, 27103);
        cache[4821] = decryptString(31730, -10337);
        cache[4822] = decryptString(31729, -28239);
        cache[4823] = decryptString(31728, -19577);
        cache[4824] = decryptString(31743, -18872);
        cache[4825] = decryptString(31742, -6385);
        cache[4826] = decryptString(31741, 1436);
        cache[4827] = decryptString(31740, -12228);
        cache[4828] = decryptString(31739, 11046);
        cache[4829] = decryptString(31738, 25369);
        cache[4830] = decryptString(31737, -12338);
        cache[4831] = decryptString(31736, 2447);
        cache[4832] = decryptString(31687, 18438);
        cache[4833] = decryptString(31686, 31709);
        cache[4834] = decryptString(31685, 2329);
        cache[4835] = decryptString(31684, -21516);
        cache[4836] = decryptString(31683, 5083);
        cache[4837] = decryptString(31682, -12073);
        cache[4838] = decryptString(31681, -26803);
        cache[4839] = decryptString(31680, -12458);
        cache[4840] = decryptString(31695, -25791);
        cache[4841] = decryptString(31694, 3675);
        cache[4842] = decryptString(31693, 4565);
        cache[4843] = decryptString(31692, 10767);
        cache[4844] = decryptString(31691, -21651);
        cache[4845] = decryptString(31690, 20395);
        cache[4846] = decryptString(31689, 206);
        cache[4847] = decryptString(31688, -31864);
        cache[4848] = decryptString(31703, 9220);
        cache[4849] = decryptString(31702, 14736);
        cache[4850] = decryptString(31701, -2458);
        cache[4851] = decryptString(31700, -4965);
        cache[4852] = decryptString(31699, 16856);
        cache[4853] = decryptString(31698, -1898);
        cache[4854] = decryptString(31697, 6595);
        cache[4855] = decryptString(31696, -31856);
        cache[4856] = decryptString(31711, -13590);
        cache[4857] = decryptString(31710, -9902);
        cache[4858] = decryptString(31709, 18989);
        cache[4859] = decryptString(31708, 25662);
        cache[4860] = decryptString(31707, -13623);
        cache[4861] = decryptString(31706, -9969);
        cache[4862] = decryptString(31705, -15582);
        cache[4863] = decryptString(31704, 9915);
        cache[4864] = decryptString(31271, 940);
        cache[4865] = decryptString(31270, -21919);
        cache[4866] = decryptString(31269, -27595);
        cache[4867] = decryptString(31268, -22346);
        cache[4868] = decryptString(31267, 29028);
        cache[4869] = decryptString(31266, -11365);
        cache[4870] = decryptString(31265, -1859);
        cache[4871] = decryptString(31264, -26445);
        cache[4872] = decryptString(31279, 24128);
        cache[4873] = decryptString(31278, 15219);
        cache[4874] = decryptString(31277, -15139);
        cache[4875] = decryptString(31276, 4001);
        cache[4876] = decryptString(31275, 25273);
        cache[4877] = decryptString(31274, 10744);
        cache[4878] = decryptString(31273, 5290);
        cache[4879] = decryptString(31272, -29215);
        cache[4880] = decryptString(31287, 31883);
        cache[4881] = decryptString(31286, 27653);
        cache[4882] = decryptString(31285, -27586);
        cache[4883] = decryptString(31284, 27296);
        cache[4884] = decryptString(31283, 16380);
        cache[4885] = decryptString(31282, -25439);
        cache[4886] = decryptString(31281, 5488);
        cache[4887] = decryptString(31280, 15176);
        cache[4888] = decryptString(31295, -4074);
        cache[4889] = decryptString(31294, -22349);
        cache[4890] = decryptString(31293, 19180);
        cache[4891] = decryptString(31292, -916);
        cache[4892] = decryptString(31291, 1704);
        cache[4893] = decryptString(31290, 21829);
        cache[4894] = decryptString(31289, -9013);
        cache[4895] = decryptString(31288, 16416);
        cache[4896] = decryptString(31239, -28039);
        cache[4897] = decryptString(31238, 23647);
        cache[4898] = decryptString(31237, -2134);
        cache[4899] = decryptString(31236, 2809);
        cache[4900] = decryptString(31235, -31157);
        cache[4901] = decryptString(31234, 22249);
        cache[4902] = decryptString(31233, -13021);
        cache[4903] = decryptString(31232, 785);
        cache[4904] = decryptString(31247, -2560);
        cache[4905] = decryptString(31246, -27244);
        cache[4906] = decryptString(31245, -14936);
        cache[4907] = decryptString(31244, 13441);
        cache[4908] = decryptString(31243, -255);
        cache[4909] = decryptString(31242, -24564);
        cache[4910] = decryptString(31241, -340);
        cache[4911] = decryptString(31240, -1591);
        cache[4912] = decryptString(31255, 5058);
        cache[4913] = decryptString(31254, -12583);
        cache[4914] = decryptString(31253, -29713);
        cache[4915] = decryptString(31252, 15640);
        cache[4916] = decryptString(31251, -27930);
        cache[4917] = decryptString(31250, 4114);
        cache[4918] = decryptString(31249, -22620);
        cache[4919] = decryptString(31248, 18911);
        cache[4920] = decryptString(31263, 15683);
        cache[4921] = decryptString(31262, -25499);
        cache[4922] = decryptString(31261, 14805);
        cache[4923] = decryptString(31260, -21468);
        cache[4924] = decryptString(31259, -17377);
        cache[4925] = decryptString(31258, -21090);
        cache[4926] = decryptString(31257, 4540);
        cache[4927] = decryptString(31256, -6531);
        cache[4928] = decryptString(31335, -17689);
        cache[4929] = decryptString(31334, -8375);
        cache[4930] = decryptString(31333, 27092);
        cache[4931] = decryptString(31332, 13664);
        cache[4932] = decryptString(31331, 5437);
        cache[4933] = decryptString(31330, -14192);
        cache[4934] = decryptString(31329, 9591);
        cache[4935] = decryptString(31328, -27228);
        cache[4936] = decryptString(31343, 23010);
        cache[4937] = decryptString(31342, -9228);
        cache[4938] = decryptString(31341, -8539);
        cache[4939] = decryptString(31340, -24859);
        cache[4940] = decryptString(31339, 19588);
        cache[4941] = decryptString(31338, -28567);
        cache[4942] = decryptString(31337, -23348);
        cache[4943] = decryptString(31336, 17474);
        cache[4944] = decryptString(31351, 30888);
        cache[4945] = decryptString(31350, -10223);
        cache[4946] = decryptString(31349, -26399);
        cache[4947] = decryptString(31348, -29593);
        cache[4948] = decryptString(31347, 2419);
        cache[4949] = decryptString(31346, 22425);
        cache[4950] = decryptString(31345, 14214);
        cache[4951] = decryptString(31344, 253);
        cache[4952] = decryptString(31359, -12589);
        cache[4953] = decryptString(31358, 810);
        cache[4954] = decryptString(31357, 7420);
        cache[4955] = decryptString(31356, 9371);
        cache[4956] = decryptString(31355, 8132);
        cache[4957] = decryptString(31354, 9487);
        cache[4958] = decryptString(31353, 18051);
        cache[4959] = decryptString(31352, -14177);
        cache[4960] = decryptString(31303, 26659);
        cache[4961] = decryptString(31302, 28744);
        cache[4962] = decryptString(31301, 18716);
        cache[4963] = decryptString(31300, 299);
        cache[4964] = decryptString(31299, -8511);
        cache[4965] = decryptString(31298, 21638);
        cache[4966] = decryptString(31297, -3563);
        cache[4967] = decryptString(31296, 8452);
        cache[4968] = decryptString(31311, 10618);
        cache[4969] = decryptString(31310, -24165);
        cache[4970] = decryptString(31309, 23406);
        cache[4971] = decryptString(31308, -7878);
        cache[4972] = decryptString(31307, -3459);
        cache[4973] = decryptString(31306, 1220);
        cache[4974] = decryptString(31305, 12593);
        cache[4975] = decryptString(31304, 25309);
        cache[4976] = decryptString(31319, -27712);
        cache[4977] = decryptString(31318, 30322);
        cache[4978] = decryptString(31317, -10951);
        cache[4979] = decryptString(31316, -22750);
        cache[4980] = decryptString(31315, 28146);
        cache[4981] = decryptString(31314, -25285);
        cache[4982] = decryptString(31313, -20714);
        cache[4983] = decryptString(31312, 4285);
        cache[4984] = decryptString(31327, 26064);
        cache[4985] = decryptString(31326, 18483);
        cache[4986] = decryptString(31325, 18342);
        cache[4987] = decryptString(31324, 26031);
        cache[4988] = decryptString(31323, -8552);
        cache[4989] = decryptString(31322, 16276);
        cache[4990] = decryptString(31321, 14412);
        cache[4991] = decryptString(31320, -15635);
        cache[4992] = decryptString(31399, 15469);
        cache[4993] = decryptString(31398, -5097);
        cache[4994] = decryptString(31397, 27369);
        cache[4995] = decryptString(31396, 9133);
        cache[4996] = decryptString(31395, -23556);
        cache[4997] = decryptString(31394, -17246);
        cache[4998] = decryptString(31393, 11277);
        cache[4999] = decryptString(31392, -14543);
        cache[5000] = decryptString(31407, 15615);
        cache[5001] = decryptString(31406, -16479);
        cache[5002] = decryptString(31405, -28752);
        cache[5003] = decryptString(31404, -18627);
        cache[5004] = decryptString(31403, 26021);
        cache[5005] = decryptString(31402, 16907);
        cache[5006] = decryptString(31401, 16369);
        cache[5007] = decryptString(31400, 9352);
        cache[5008] = decryptString(31415, 13438);
        cache[5009] = decryptString(31414, 11610);
        cache[5010] = decryptString(31413, -14711);
        cache[5011] = decryptString(31412, 4286);
        cache[5012] = decryptString(31411, -11619);
        cache[5013] = decryptString(31410, -6037);
        cache[5014] = decryptString(31409, -25972);
        cache[5015] = decryptString(31408, -15419);
        cache[5016] = decryptString(31423, 1033);
        cache[5017] = decryptString(31422, 13624);
        cache[5018] = decryptString(31421, -17629);
        cache[5019] = decryptString(31420, -32061);
        cache[5020] = decryptString(31419, -16331);
        cache[5021] = decryptString(31418, -21003);
        cache[5022] = decryptString(31417, -6126);
        cache[5023] = decryptString(31416, -9396);
        cache[5024] = decryptString(31367, 32087);
        cache[5025] = decryptString(31366, 20215);
        cache[5026] = decryptString(31365, 26791);
        cache[5027] = decryptString(31364, 13489);
        cache[5028] = decryptString(31363, 24784);
        cache[5029] = decryptString(31362, -16682);
        cache[5030] = decryptString(31361, 27067);
        cache[5031] = decryptString(31360, 6068);
        cache[5032] = decryptString(31375, 7961);
        cache[5033] = decryptString(31374, -23697);
        cache[5034] = decryptString(31373, -23450);
        cache[5035] = decryptString(31372, 14224);
        cache[5036] = decryptString(31371, 5350);
        cache[5037] = decryptString(31370, 5590);
        cache[5038] = decryptString(31369, -10704);
        cache[5039] = decryptString(31368, -29805);
        cache[5040] = decryptString(31383, -6045);
        cache[5041] = decryptString(31382, 18275);
        cache[5042] = decryptString(31381, 7495);
        cache[5043] = decryptString(31380, -16697);
        cache[5044] = decryptString(31379, 17569);
        cache[5045] = decryptString(31378, -32555);
        cache[5046] = decryptString(31377, -22176);
        cache[5047] = decryptString(31376, -13866);
        cache[5048] = decryptString(31391, -3922);
        cache[5049] = decryptString(31390, 24264);
        cache[5050] = decryptString(31389, 9376);
        cache[5051] = decryptString(31388, -4731);
        cache[5052] = decryptString(31387, 24269);
        cache[5053] = decryptString(31386, 25804);
        cache[5054] = decryptString(31385, -23869);
        cache[5055] = decryptString(31384, -21837);
        cache[5056] = decryptString(31463, 10138);
        cache[5057] = decryptString(31462, -31821);
        cache[5058] = decryptString(31461, 8008);
        cache[5059] = decryptString(31460, 2729);
        cache[5060] = decryptString(31459, 12671);
        cache[5061] = decryptString(31458, 6334);
        cache[5062] = decryptString(31457, -15275);
        cache[5063] = decryptString(31456, 4699);
        cache[5064] = decryptString(31471, 28534);
        cache[5065] = decryptString(31470, 10153);
        cache[5066] = decryptString(31469, -6856);
        cache[5067] = decryptString(31468, 18125);
        cache[5068] = decryptString(31467, 20617);
        cache[5069] = decryptString(31466, -25157);
        cache[5070] = decryptString(31465, 21253);
        cache[5071] = decryptString(31464, 30399);
        cache[5072] = decryptString(31479, -14033);
        cache[5073] = decryptString(31478, 19107);
        cache[5074] = decryptString(31477, 1525);
        cache[5075] = decryptString(31476, 29615);
        cache[5076] = decryptString(31475, -2710);
        cache[5077] = decryptString(31474, -2377);
        cache[5078] = decryptString(31473, 31496);
        cache[5079] = decryptString(31472, 29828);
        cache[5080] = decryptString(31487, -21139);
        cache[5081] = decryptString(31486, 22406);
        cache[5082] = decryptString(31485, -28371);
        cache[5083] = decryptString(31484, -17507);
        cache[5084] = decryptString(31483, 15636);
        cache[5085] = decryptString(31482, 20969);
        cache[5086] = decryptString(31481, -20061);
        cache[5087] = decryptString(31480, -13002);
        cache[5088] = decryptString(31431, -22287);
        cache[5089] = decryptString(31430, 10230);
        cache[5090] = decryptString(31429, -29443);
        cache[5091] = decryptString(31428, -12226);
        cache[5092] = decryptString(31427, 17203);
        cache[5093] = decryptString(31426, -16971);
        cache[5094] = decryptString(31425, -21543);
        cache[5095] = decryptString(31424, 6044);
        cache[5096] = decryptString(31439, -20627);
        cache[5097] = decryptString(31438, 1394);
        cache[5098] = decryptString(31437, -21884);
        cache[5099] = decryptString(31436, 9136);
        cache[5100] = decryptString(31435, 20895);
        cache[5101] = decryptString(31434, -31763);
        cache[5102] = decryptString(31433, 20234);
        cache[5103] = decryptString(31432, 30034);
        cache[5104] = decryptString(31447, -14026);
        cache[5105] = decryptString(31446, 985);
        cache[5106] = decryptString(31445, 4469);
        cache[5107] = decryptString(31444, 10002);
        cache[5108] = decryptString(31443, -16430);
        cache[5109] = decryptString(31442, -20962);
        cache[5110] = decryptString(31441, -30504);
        cache[5111] = decryptString(31440, 3334);
        cache[5112] = decryptString(31455, -32198);
        cache[5113] = decryptString(31454, -20101);
        cache[5114] = decryptString(31453, 24883);
        cache[5115] = decryptString(31452, -16404);
        cache[5116] = decryptString(31451, -18684);
        cache[5117] = decryptString(31450, -19050);
        cache[5118] = decryptString(31449, -10512);
        cache[5119] = decryptString(31448, -6975);
        cache[5120] = decryptString(32039, 16657);
        cache[5121] = decryptString(32038, -29205);
        cache[5122] = decryptString(32037, 339);
        cache[5123] = decryptString(32036, 8910);
        cache[5124] = decryptString(32035, -27432);
        cache[5125] = decryptString(32034, 32412);
        cache[5126] = decryptString(32033, 23019);
        cache[5127] = decryptString(32032, 2494);
        cache[5128] = decryptString(32047, -9648);
        cache[5129] = decryptString(32046, 27348);
        cache[5130] = decryptString(32045, 10293);
        cache[5131] = decryptString(32044, 31689);
        cache[5132] = decryptString(32043, 14700);
        cache[5133] = decryptString(32042, -8820);
        cache[5134] = decryptString(32041, 4495);
        cache[5135] = decryptString(32040, 4260);
        cache[5136] = decryptString(32055, 16876);
        cache[5137] = decryptString(32054, 15404);
        cache[5138] = decryptString(32053, 21);
        cache[5139] = decryptString(32052, -23496);
        cache[5140] = decryptString(32051, -6005);
        cache[5141] = decryptString(32050, -22704);
        cache[5142] = decryptString(32049, -27803);
        cache[5143] = decryptString(32048, 25156);
        cache[5144] = decryptString(32063, -5111);
        cache[5145] = decryptString(32062, -3749);
        cache[5146] = decryptString(32061, -19586);
        cache[5147] = decryptString(32060, -22592);
        cache[5148] = decryptString(32059, -13930);
        cache[5149] = decryptString(32058, -29192);
        cache[5150] = decryptString(32057, -22911);
        cache[5151] = decryptString(32056, -30519);
        cache[5152] = decryptString(32007, 6190);
        cache[5153] = decryptString(32006, -23389);
        cache[5154] = decryptString(32005, -30894);
        cache[5155] = decryptString(32004, 18955);
        cache[5156] = decryptString(32003, -9936);
        cache[5157] = decryptString(32002, 522);
        cache[5158] = decryptString(32001, -18126);
        cache[5159] = decryptString(32000, 27373);
        cache[5160] = decryptString(32015, -28576);
        cache[5161] = decryptString(32014, 30722);
        cache[5162] = decryptString(32013, 5769);
        cache[5163] = decryptString(32012, -8051);
        cache[5164] = decryptString(32011, 13806);
        cache[5165] = decryptString(32010, 18737);
        cache[5166] = decryptString(32009, 18184);
        cache[5167] = decryptString(32008, 17097);
        cache[5168] = decryptString(32023, 32641);
        cache[5169] = decryptString(32022, 631);
        cache[5170] = decryptString(32021, -19487);
        cache[5171] = decryptString(32020, 12173);
        cache[5172] = decryptString(32019, -4727);
        cache[5173] = decryptString(32018, -5902);
        cache[5174] = decryptString(32017, 17950);
        cache[5175] = decryptString(32016, 8359);
        cache[5176] = decryptString(32031, -9915);
        cache[5177] = decryptString(32030, 5200);
        cache[5178] = decryptString(32029, -10171);
        cache[5179] = decryptString(32028, 26977);
        cache[5180] = decryptString(32027, -22983);
        cache[5181] = decryptString(32026, 10118);
        cache[5182] = decryptString(32025, 19380);
        cache[5183] = decryptString(32024, 16379);
        cache[5184] = decryptString(32103, 4958);
        cache[5185] = decryptString(32102, 25364);
        cache[5186] = decryptString(32101, -23772);
        cache[5187] = decryptString(32100, -19769);
        cache[5188] = decryptString(32099, -20698);
        cache[5189] = decryptString(32098, -18335);
        cache[5190] = decryptString(32097, -20196);
        cache[5191] = decryptString(32096, 31323);
        cache[5192] = decryptString(32111, -5528);
        cache[5193] = decryptString(32110, 21312);
        cache[5194] = decryptString(32109, 8854);
        cache[5195] = decryptString(32108, 4419);
        cache[5196] = decryptString(32107, 27948);
        cache[5197] = decryptString(32106, 3703);
        cache[5198] = decryptString(32105, 12517);
        cache[5199] = decryptString(32104, 30679);
        cache[5200] = decryptString(32119, 20072);
        cache[5201] = decryptString(32118, 31030);
        cache[5202] = decryptString(32117, -311);
        cache[5203] = decryptString(32116, 4890);
        cache[5204] = decryptString(32115, 23173);
        cache[5205] = decryptString(32114, -21286);
        cache[5206] = decryptString(32113, 20316);
        cache[5207] = decryptString(32112, -3136);
        cache[5208] = decryptString(32127, 6802);
        cache[5209] = decryptString(32126, -7007);
        cache[5210] = decryptString(32125, -24569);
        cache[5211] = decryptString(32124, -10563);
        cache[5212] = decryptString(32123, 31866);
        cache[5213] = decryptString(32122, -8779);
        cache[5214] = decryptString(32121, 22650);
        cache[5215] = decryptString(32120, 24810);
        cache[5216] = decryptString(32071, 7796);
        cache[5217] = decryptString(32070, -8252);
        cache[5218] = decryptString(32069, -24003);
        cache[5219] = decryptString(32068, 18353);
        cache[5220] = decryptString(32067, -19447);
        cache[5221] = decryptString(32066, 14953);
        cache[5222] = decryptString(32065, 18550);
        cache[5223] = decryptString(32064, -13873);
        cache[5224] = decryptString(32079, -29037);
        cache[5225] = decryptString(32078, -31741);
        cache[5226] = decryptString(32077, -2457);
        cache[5227] = decryptString(32076, 11203);
        cache[5228] = decryptString(32075, -1899);
        cache[5229] = decryptString(32074, -23308);
        cache[5230] = decryptString(32073, 19707);
        cache[5231] = decryptString(32072, 14021);
        cache[5232] = decryptString(32087, 25810);
        cache[5233] = decryptString(32086, 25354);
        cache[5234] = decryptString(32085, 4182);
        cache[5235] = decryptString(32084, 32561);
        cache[5236] = decryptString(32083, 23079);
        cache[5237] = decryptString(32082, -9160);
        cache[5238] = decryptString(32081, -28804);
        cache[5239] = decryptString(32080, -15109);
        cache[5240] = decryptString(32095, 26643);
        cache[5241] = decryptString(32094, 28790);
        cache[5242] = decryptString(32093, -3394);
        cache[5243] = decryptString(32092, -32402);
        cache[5244] = decryptString(32091, 11168);
        cache[5245] = decryptString(32090, -9815);
        cache[5246] = decryptString(32089, 14838);
        cache[5247] = decryptString(32088, -20912);
        cache[5248] = decryptString(32167, -23325);
        cache[5249] = decryptString(32166, 2813);
        cache[5250] = decryptString(32165, 392);
        cache[5251] = decryptString(32164, -5589);
        cache[5252] = decryptString(32163, 9809);
        cache[5253] = decryptString(32162, -6132);
        cache[5254] = decryptString(32161, 32180);
        cache[5255] = decryptString(32160, -10439);
        cache[5256] = decryptString(32175, 3987);
        cache[5257] = decryptString(32174, 19745);
        cache[5258] = decryptString(32173, -8269);
        cache[5259] = decryptString(32172, -30974);
        cache[5260] = decryptString(32171, -30963);
        cache[5261] = decryptString(32170, -17492);
        cache[5262] = decryptString(32169, -11859);
        cache[5263] = decryptString(32168, 28672);
        cache[5264] = decryptString(32183, 18055);
        cache[5265] = decryptString(32182, -3158);
        cache[5266] = decryptString(32181, 18401);
        cache[5267] = decryptString(32180, -31150);
        cache[5268] = decryptString(32179, 7973);
        cache[5269] = decryptString(32178, 22149);
        cache[5270] = decryptString(32177, -10079);
        cache[5271] = decryptString(32176, 6786);
        cache[5272] = decryptString(32191, 7782);
        cache[5273] = decryptString(32190, 32403);
        cache[5274] = decryptString(32189, 17127);
        cache[5275] = decryptString(32188, -31584);
        cache[5276] = decryptString(32187, 24237);
        cache[5277] = decryptString(32186, 15692);
        cache[5278] = decryptString(32185, 9393);
        cache[5279] = decryptString(32184, -25559);
        cache[5280] = decryptString(32135, -6989);
        cache[5281] = decryptString(32134, -25246);
        cache[5282] = decryptString(32133, 28743);
        cache[5283] = decryptString(32132, -23086);
        cache[5284] = decryptString(32131, 15653);
        cache[5285] = decryptString(32130, 4278);
        cache[5286] = decryptString(32129, -8180);
        cache[5287] = decryptString(32128, -32216);
        cache[5288] = decryptString(32143, 3973);
        cache[5289] = decryptString(32142, 29793);
        cache[5290] = decryptString(32141, 18287);
        cache[5291] = decryptString(32140, -24442);
        cache[5292] = decryptString(32139, 17453);
        cache[5293] = decryptString(32138, -25640);
        cache[5294] = decryptString(32137, 20295);
        cache[5295] = decryptString(32136, -7939);
        cache[5296] = decryptString(32151, -19862);
        cache[5297] = decryptString(32150, -17970);
        cache[5298] = decryptString(32149, -6254);
        cache[5299] = decryptString(32148, -26237);
        cache[5300] = decryptString(32147, 30316);
        cache[5301] = decryptString(32146, -2746);
        cache[5302] = decryptString(32145, -15244);
        cache[5303] = decryptString(32144, 23544);
        cache[5304] = decryptString(32159, -19864);
        cache[5305] = decryptString(32158, -8962);
        cache[5306] = decryptString(32157, 26607);
        cache[5307] = decryptString(32156, 21757);
        cache[5308] = decryptString(32155, 18172);
        cache[5309] = decryptString(32154, 18008);
        cache[5310] = decryptString(32153, -15773);
        cache[5311] = decryptString(32152, 22370);
        cache[5312] = decryptString(32231, -14907);
        cache[5313] = decryptString(32230, 18324);
        cache[5314] = decryptString(32229, -18482);
        cache[5315] = decryptString(32228, 31409);
        cache[5316] = decryptString(32227, 25774);
        cache[5317] = decryptString(32226, -3198);
        cache[5318] = decryptString(32225, -9438);
        cache[5319] = decryptString(32224, 19463);
        cache[5320] = decryptString(32239, -30721);
        cache[5321] = decryptString(32238, -6932);
        cache[5322] = decryptString(32237, -24628);
        cache[5323] = decryptString(32236, 23388);
        cache[5324] = decryptString(32235, 4339);
        cache[5325] = decryptString(32234, -21529);
        cache[5326] = decryptString(32233, -24417);
        cache[5327] = decryptString(32232, -10419);
        cache[5328] = decryptString(32247, -22669);
        cache[5329] = decryptString(32246, 17642);
        cache[5330] = decryptString(32245, 12494);
        cache[5331] = decryptString(32244, 7357);
        cache[5332] = decryptString(32243, 9512);
        cache[5333] = decryptString(32242, -11285);
        cache[5334] = decryptString(32241, -20197);
        cache[5335] = decryptString(32240, -22060);
        cache[5336] = decryptString(32255, 27686);
        cache[5337] = decryptString(32254, 16931);
        cache[5338] = decryptString(32253, -18982);
        cache[5339] = decryptString(32252, -23892);
        cache[5340] = decryptString(32251, -8341);
        cache[5341] = decryptString(32250, -6170);
        cache[5342] = decryptString(32249, 3358);
        cache[5343] = decryptString(32248, -12364);
        cache[5344] = decryptString(32199, -24013);
        cache[5345] = decryptString(32198, -6136);
        cache[5346] = decryptString(32197, -15514);
        cache[5347] = decryptString(32196, -12279);
        cache[5348] = decryptString(32195, 3094);
        cache[5349] = decryptString(32194, 17120);
        cache[5350] = decryptString(32193, -13661);
        cache[5351] = decryptString(32192, 17670);
        cache[5352] = decryptString(32207, -26712);
        cache[5353] = decryptString(32206, -27136);
        cache[5354] = decryptString(32205, 29285);
        cache[5355] = decryptString(32204, -20149);
        cache[5356] = decryptString(32203, -18611);
        cache[5357] = decryptString(32202, -25846);
        cache[5358] = decryptString(32201, -18274);
        cache[5359] = decryptString(32200, -883);
        cache[5360] = decryptString(32215, 4464);
        cache[5361] = decryptString(32214, -24401);
        cache[5362] = decryptString(32213, 8023);
        cache[5363] = decryptString(32212, 5498);
        cache[5364] = decryptString(32211, 21977);
        cache[5365] = decryptString(32210, 17276);
        cache[5366] = decryptString(32209, -12227);
        cache[5367] = decryptString(32208, -29820);
        cache[5368] = decryptString(32223, -23951);
        cache[5369] = decryptString(32222, 11529);
        cache[5370] = decryptString(32221, 18994);
        cache[5371] = decryptString(32220, 22122);
        cache[5372] = decryptString(32219, 12414);
        cache[5373] = decryptString(32218, -10138);
        cache[5374] = decryptString(32217, -3055);
        cache[5375] = decryptString(32216, 23541);
        cache[5376] = decryptString(31783, -10410);
        cache[5377] = decryptString(31782, -12346);
        cache[5378] = decryptString(31781, 17592);
        cache[5379] = decryptString(31780, 27300);
        cache[5380] = decryptString(31779, -20047);
        cache[5381] = decryptString(31778, -18332);
        cache[5382] = decryptString(31777, -7780);
        cache[5383] = decryptString(31776, 7207);
        cache[5384] = decryptString(31791, -12989);
        cache[5385] = decryptString(31790, -16403);
        cache[5386] = decryptString(31789, 26440);
        cache[5387] = decryptString(31788, -24463);
        cache[5388] = decryptString(31787, -21439);
        cache[5389] = decryptString(31786, 9827);
        cache[5390] = decryptString(31785, -7888);
        cache[5391] = decryptString(31784, 30944);
        cache[5392] = decryptString(31799, 18037);
        cache[5393] = decryptString(31798, 24098);
        cache[5394] = decryptString(31797, 7232);
        cache[5395] = decryptString(31796, -8120);
        cache[5396] = decryptString(31795, -11730);
        cache[5397] = decryptString(31794, 25309);
        cache[5398] = decryptString(31793, 29247);
        cache[5399] = decryptString(31792, 16455);
        cache[5400] = decryptString(31807, -5312);
        cache[5401] = decryptString(31806, -28089);
        cache[5402] = decryptString(31805, 24545);
        cache[5403] = decryptString(31804, -26190);
        cache[5404] = decryptString(31803, 19011);
        cache[5405] = decryptString(31802, 32374);
        cache[5406] = decryptString(31801, -399);
        cache[5407] = decryptString(31800, -22583);
        cache[5408] = decryptString(31751, -4475);
        cache[5409] = decryptString(31750, -6351);
        cache[5410] = decryptString(31749, 2056);
        cache[5411] = decryptString(31748, 9195);
        cache[5412] = decryptString(31747, -9179);
        cache[5413] = decryptString(31746, -25745);
        cache[5414] = decryptString(31745, -20373);
        cache[5415] = decryptString(31744, -4083);
        cache[5416] = decryptString(31759, 23465);
        cache[5417] = decryptString(31758, -20029);
        cache[5418] = decryptString(31757, 17953);
        cache[5419] = decryptString(31756, -29636);
        cache[5420] = decryptString(31755, -25371);
        cache[5421] = decryptString(31754, 2936);
        cache[5422] = decryptString(31753, -31808);
        cache[5423] = decryptString(31752, 31649);
        cache[5424] = decryptString(31767, -25717);
        cache[5425] = decryptString(31766, -19759);
        cache[5426] = decryptString(31765, -13798);
        cache[5427] = decryptString(31764, -7853);
        cache[5428] = decryptString(31763, -9346);
        cache[5429] = decryptString(31762, 24246);
        cache[5430] = decryptString(31761, 9568);
        cache[5431] = decryptString(31760, -12629);
        cache[5432] = decryptString(31775, 7427);
        cache[5433] = decryptString(31774, 20425);
        cache[5434] = decryptString(31773, -5515);
        cache[5435] = decryptString(31772, 2826);
        cache[5436] = decryptString(31771, -16966);
        cache[5437] = decryptString(31770, 15904);
        cache[5438] = decryptString(31769, 13712);
        cache[5439] = decryptString(31768, -14218);
        cache[5440] = decryptString(31847, -27265);
        cache[5441] = decryptString(31846, 8689);
        cache[5442] = decryptString(31845, 7715);
        cache[5443] = decryptString(31844, -24831);
        cache[5444] = decryptString(31843, 3699);
        cache[5445] = decryptString(31842, -9349);
        cache[5446] = decryptString(31841, -4849);
        cache[5447] = decryptString(31840, 10961);
        cache[5448] = decryptString(31855, 888);
        cache[5449] = decryptString(31854, -17408);
        cache[5450] = decryptString(31853, 20122);
        cache[5451] = decryptString(31852, 23071);
        cache[5452] = decryptString(31851, -13027);
        cache[5453] = decryptString(31850, 24795);
        cache[5454] = decryptString(31849, -1086);
        cache[5455] = decryptString(31848, -13252);
        cache[5456] = decryptString(31863, -12788);
        cache[5457] = decryptString(31862, -22523);
        cache[5458] = decryptString(31861, 10606);
        cache[5459] = decryptString(31860, 5081);
        cache[5460] = decryptString(31859, 3425);
        cache[5461] = decryptString(31858, -25263);
        cache[5462] = decryptString(31857, -19809);
        cache[5463] = decryptString(31856, -30307);
        cache[5464] = decryptString(31871, 25336);
        cache[5465] = decryptString(31870, -24694);
        cache[5466] = decryptString(31869, -3850);
        cache[5467] = decryptString(31868, 5242);
        cache[5468] = decryptString(31867, 29307);
        cache[5469] = decryptString(31866, -6868);
        cache[5470] = decryptString(31865, -9017);
        cache[5471] = decryptString(31864, 27598);
        cache[5472] = decryptString(31815, -11205);
        cache[5473] = decryptString(31814, 32142);
        cache[5474] = decryptString(31813, 31458);
        cache[5475] = decryptString(31812, -7769);
        cache[5476] = decryptString(31811, 12440);
        cache[5477] = decryptString(31810, -3284);
        cache[5478] = decryptString(31809, -6913);
        cache[5479] = decryptString(31808, -2692);
        cache[5480] = decryptString(31823, 10732);
        cache[5481] = decryptString(31822, 20353);
        cache[5482] = decryptString(31821, 26017);
        cache[5483] = decryptString(31820, 28986);
        cache[5484] = decryptString(31819, 14888);
        cache[5485] = decryptString(31818, 26762);
        cache[5486] = decryptString(31817, -20349);
        cache[5487] = decryptString(31816, 10173);
        cache[5488] = decryptString(31831, -9076);
        cache[5489] = decryptString(31830, 29480);
        cache[5490] = decryptString(31829, -8623);
        cache[5491] = decryptString(31828, 31603);
        cache[5492] = decryptString(31827, 3822);
        cache[5493] = decryptString(31826, 12473);
        cache[5494] = decryptString(31825, 19948);
        cache[5495] = decryptString(31824, 16136);
        cache[5496] = decryptString(31839, 11101);
        cache[5497] = decryptString(31838, -1334);
        cache[5498] = decryptString(31837, 29048);
        cache[5499] = decryptString(31836, 30264);
        cache[5500] = decryptString(31835, 10796);
        cache[5501] = decryptString(31834, 2939);
        cache[5502] = decryptString(31833, 28079);
        cache[5503] = decryptString(31832, -13860);
        cache[5504] = decryptString(31911, 17297);
        cache[5505] = decryptString(31910, 8219);
        cache[5506] = decryptString(31909, -6942);
        cache[5507] = decryptString(31908, 24754);
        cache[5508] = decryptString(31907, -32108);
        cache[5509] = decryptString(31906, 7085);
        cache[5510] = decryptString(31905, -2272);
        cache[5511] = decryptString(31904, -10603);
        cache[5512] = decryptString(31919, 5863);
        cache[5513] = decryptString(31918, -441);
        cache[5514] = decryptString(31917, 1647);
        cache[5515] = decryptString(31916, -24372);
        cache[5516] = decryptString(31915, -29970);
        cache[5517] = decryptString(31914, 4547);
        cache[5518] = decryptString(31913, 16131);
        cache[5519] = decryptString(31912, -27020);
        cache[5520] = decryptString(31927, 20138);
        cache[5521] = decryptString(31926, 30036);
        cache[5522] = decryptString(31925, -13719);
        cache[5523] = decryptString(31924, -22422);
        cache[5524] = decryptString(31923, 1328);
        cache[5525] = decryptString(31922, -13810);
        cache[5526] = decryptString(31921, -23838);
        cache[5527] = decryptString(31920, -19893);
        cache[5528] = decryptString(31935, -5435);
        cache[5529] = decryptString(31934, 2693);
        cache[5530] = decryptString(31933, 22403);
        cache[5531] = decryptString(31932, 29421);
        cache[5532] = decryptString(31931, 17071);
        cache[5533] = decryptString(31930, -10072);
        cache[5534] = decryptString(31929, 20588);
        cache[5535] = decryptString(31928, 17170);
        cache[5536] = decryptString(31879, 30072);
        cache[5537] = decryptString(31878, 17403);
        cache[5538] = decryptString(31877, 29487);
        cache[5539] = decryptString(31876, 5460);
        cache[5540] = decryptString(31875, -23602);
        cache[5541] = decryptString(31874, 27809);
        cache[5542] = decryptString(31873, 32067);
        cache[5543] = decryptString(31872, 4898);
        cache[5544] = decryptString(31887, 12412);
        cache[5545] = decryptString(31886, 4252);
        cache[5546] = decryptString(31885, 11911);
        cache[5547] = decryptString(31884, 2145);
        cache[5548] = decryptString(31883, 28012);
        cache[5549] = decryptString(31882, 24395);
        cache[5550] = decryptString(31881, -16379);
        cache[5551] = decryptString(31880, -15079);
        cache[5552] = decryptString(31895, 32451);
        cache[5553] = decryptString(31894, -15088);
        cache[5554] = decryptString(31893, -26507);
        cache[5555] = decryptString(31892, 27661);
        cache[5556] = decryptString(31891, -724);
        cache[5557] = decryptString(31890, -12626);
        cache[5558] = decryptString(31889, -13676);
        cache[5559] = decryptString(31888, -5023);
        cache[5560] = decryptString(31903, 8597);
        cache[5561] = decryptString(31902, -1340);
        cache[5562] = decryptString(31901, 13483);
        cache[5563] = decryptString(31900, -24067);
        cache[5564] = decryptString(31899, -22871);
        cache[5565] = decryptString(31898, 5788);
        cache[5566] = decryptString(31897, -3663);
        cache[5567] = decryptString(31896, 30722);
        cache[5568] = decryptString(31975, -15597);
        cache[5569] = decryptString(31974, -23667);
        cache[5570] = decryptString(31973, 24193);
        cache[5571] = decryptString(31972, 14589);
        cache[5572] = decryptString(31971, 28250);
        cache[5573] = decryptString(31970, -10920);
        cache[5574] = decryptString(31969, 1731);
        cache[5575] = decryptString(31968, 21156);
        cache[5576] = decryptString(31983, -444);
        cache[5577] = decryptString(31982, -14374);
        cache[5578] = decryptString(31981, 10625);
        cache[5579] = decryptString(31980, -6168);
        cache[5580] = decryptString(31979, 8237);
        cache[5581] = decryptString(31978, -13173);
        cache[5582] = decryptString(31977, -2536);
        cache[5583] = decryptString(31976, 9409);
        cache[5584] = decryptString(31991, -20147);
        cache[5585] = decryptString(31990, -19798);
        cache[5586] = decryptString(31989, 7168);
        cache[5587] = decryptString(31988, 12649);
        cache[5588] = decryptString(31987, 5009);
        cache[5589] = decryptString(31986, -16684);
        cache[5590] = decryptString(31985, -21877);
        cache[5591] = decryptString(31984, -15608);
        cache[5592] = decryptString(31999, -9717);
        cache[5593] = decryptString(31998, 27339);
        cache[5594] = decryptString(31997, -18675);
        cache[5595] = decryptString(31996, -3172);
        cache[5596] = decryptString(31995, -22703);
        cache[5597] = decryptString(31994, 5022);
        cache[5598] = decryptString(31993, -3044);
        cache[5599] = decryptString(31992, 28231);
        cache[5600] = decryptString(31943, -26519);
        cache[5601] = decryptString(31942, -9943);
        cache[5602] = decryptString(31941, -23424);
        cache[5603] = decryptString(31940, -3992);
        cache[5604] = decryptString(31939, 23186);
        cache[5605] = decryptString(31938, 30843);
        cache[5606] = decryptString(31937, 32271);
        cache[5607] = decryptString(31936, 29862);
        cache[5608] = decryptString(31951, 12902);
        cache[5609] = decryptString(31950, 5424);
        cache[5610] = decryptString(31949, -5435);
        cache[5611] = decryptString(31948, 32106);
        cache[5612] = decryptString(31947, 1984);
        cache[5613] = decryptString(31946, -87);
        cache[5614] = decryptString(31945, -26351);
        cache[5615] = decryptString(31944, -16369);
        cache[5616] = decryptString(31959, 28113);
        cache[5617] = decryptString(31958, -25185);
        cache[5618] = decryptString(31957, -24563);
        cache[5619] = decryptString(31956, 19258);
        cache[5620] = decryptString(31955, 30532);
        cache[5621] = decryptString(31954, -31403);
        cache[5622] = decryptString(31953, -26196);
        cache[5623] = decryptString(31952, -8303);
        cache[5624] = decryptString(31967, -2432);
        cache[5625] = decryptString(31966, 24598);
        cache[5626] = decryptString(31965, -22159);
        cache[5627] = decryptString(31964, -27092);
        cache[5628] = decryptString(31963, -6213);
        cache[5629] = decryptString(31962, 27629);
        cache[5630] = decryptString(31961, 28780);
        cache[5631] = decryptString(31960, 19913);
        cache[5632] = decryptString(32551, -25203);
        cache[5633] = decryptString(32550, -27140);
        cache[5634] = decryptString(32549, -15207);
        cache[5635] = decryptString(32548, 26839);
        cache[5636] = decryptString(32547, 3264);
        cache[5637] = decryptString(32546, 3509);
        cache[5638] = decryptString(32545, 1249);
        cache[5639] = decryptString(32544, 30480);
        cache[5640] = decryptString(32559, 31662);
        cache[5641] = decryptString(32558, 719);
        cache[5642] = decryptString(32557, -26210);
        cache[5643] = decryptString(32556, -29223);
        cache[5644] = decryptString(32555, 28308);
        cache[5645] = decryptString(32554, -30368);
        cache[5646] = decryptString(32553, -14986);
        cache[5647] = decryptString(32552, -25140);
        cache[5648] = decryptString(32567, -18915);
        cache[5649] = decryptString(32566, 29220);
        cache[5650] = decryptString(32565, -21457);
        cache[5651] = decryptString(32564, 25045);
        cache[5652] = decryptString(32563, -6487);
        cache[5653] = decryptString(32562, 16902);
        cache[5654] = decryptString(32561, -2706);
        cache[5655] = decryptString(32560, -6258);
        cache[5656] = decryptString(32575, -5330);
        cache[5657] = decryptString(32574, -16041);
        cache[5658] = decryptString(32573, 1033);
        cache[5659] = decryptString(32572, 27450);
        cache[5660] = decryptString(32571, 12442);
        cache[5661] = decryptString(32570, -14549);
        cache[5662] = decryptString(32569, 21828);
        cache[5663] = decryptString(32568, 2445);
        cache[5664] = decryptString(32519, -1549);
        cache[5665] = decryptString(32518, -25497);
        cache[5666] = decryptString(32517, 27824);
        cache[5667] = decryptString(32516, 29292);
        cache[5668] = decryptString(32515, -3558);
        cache[5669] = decryptString(32514, -10091);
        cache[5670] = decryptString(32513, 2001);
        cache[5671] = decryptString(32512, -7882);
        cache[5672] = decryptString(32527, -24699);
        cache[5673] = decryptString(32526, -7267);
        cache[5674] = decryptString(32525, 30397);
        cache[5675] = decryptString(32524, -13643);
        cache[5676] = decryptString(32523, -10472);
        cache[5677] = decryptString(32522, -2468);
        cache[5678] = decryptString(32521, -23302);
        cache[5679] = decryptString(32520, 18508);
        cache[5680] = decryptString(32535, 31548);
        cache[5681] = decryptString(32534, 935);
        cache[5682] = decryptString(32533, -21682);
        cache[5683] = decryptString(32532, -10032);
        cache[5684] = decryptString(32531, 7855);
        cache[5685] = decryptString(32530, 15102);
        cache[5686] = decryptString(32529, -27511);
        cache[5687] = decryptString(32528, -17534);
        cache[5688] = decryptString(32543, 22676);
        cache[5689] = decryptString(32542, -11930);
        cache[5690] = decryptString(32541, -18786);
        cache[5691] = decryptString(32540, 9509);
        cache[5692] = decryptString(32539, -26795);
        cache[5693] = decryptString(32538, -25191);
        cache[5694] = decryptString(32537, -2536);
        cache[5695] = decryptString(32536, -10552);
        cache[5696] = decryptString(32615, 28320);
        cache[5697] = decryptString(32614, -2856);
        cache[5698] = decryptString(32613, 18297);
        cache[5699] = decryptString(32612, -20180);
        cache[5700] = decryptString(32611, -22457);
        cache[5701] = decryptString(32610, 17912);
        cache[5702] = decryptString(32609, -13690);
        cache[5703] = decryptString(32608, 5125);
        cache[5704] = decryptString(32623, 2533);
        cache[5705] = decryptString(32622, -5952);
        cache[5706] = decryptString(32621, 23443);
        cache[5707] = decryptString(32620, 15472);
        cache[5708] = decryptString(32619, 30124);
        cache[5709] = decryptString(32618, -21470);
        cache[5710] = decryptString(32617, -20805);
        cache[5711] = decryptString(32616, -17299);
        cache[5712] = decryptString(32631, -28695);
        cache[5713] = decryptString(32630, -14655);
        cache[5714] = decryptString(32629, -29599);
        cache[5715] = decryptString(32628, 22473);
        cache[5716] = decryptString(32627, -25539);
        cache[5717] = decryptString(32626, 25458);
        cache[5718] = decryptString(32625, 1642);
        cache[5719] = decryptString(32624, 15100);
        cache[5720] = decryptString(32639, -4312);
        cache[5721] = decryptString(32638, 18128);
        cache[5722] = decryptString(32637, 5207);
        cache[5723] = decryptString(32636, -8913);
        cache[5724] = decryptString(32635, 107);
        cache[5725] = decryptString(32634, 5783);
        cache[5726] = decryptString(32633, -1619);
        cache[5727] = decryptString(32632, -20729);
        cache[5728] = decryptString(32583, 17692);
        cache[5729] = decryptString(32582, 11719);
        cache[5730] = decryptString(32581, 806);
        cache[5731] = decryptString(32580, -17972);
        cache[5732] = decryptString(32579, 3229);
        cache[5733] = decryptString(32578, -30602);
        cache[5734] = decryptString(32577, -19770);
        cache[5735] = decryptString(32576, -27092);
        cache[5736] = decryptString(32591, 1986);
        cache[5737] = decryptString(32590, -13765);
        cache[5738] = decryptString(32589, 30446);
        cache[5739] = decryptString(32588, 17782);
        cache[5740] = decryptString(32587, -29861);
        cache[5741] = decryptString(32586, 1860);
        cache[5742] = decryptString(32585, 10154);
        cache[5743] = decryptString(32584, -13787);
        cache[5744] = decryptString(32599, -10655);
        cache[5745] = decryptString(32598, -6796);
        cache[5746] = decryptString(32597, -13947);
        cache[5747] = decryptString(32596, -16222);
        cache[5748] = decryptString(32595, 16264);
        cache[5749] = decryptString(32594, 7882);
        cache[5750] = decryptString(32593, 11776);
        cache[5751] = decryptString(32592, 5835);
        cache[5752] = decryptString(32607, -7292);
        cache[5753] = decryptString(32606, 26195);
        cache[5754] = decryptString(32605, -22818);
        cache[5755] = decryptString(32604, 24391);
        cache[5756] = decryptString(32603, -21268);
        cache[5757] = decryptString(32602, -8438);
        cache[5758] = decryptString(32601, 29338);
        cache[5759] = decryptString(32600, 6542);
        cache[5760] = decryptString(32679, 45);
        cache[5761] = decryptString(32678, -29808);
        cache[5762] = decryptString(32677, 1967);
        cache[5763] = decryptString(32676, -27393);
        cache[5764] = decryptString(32675, -3839);
        cache[5765] = decryptString(32674, -27082);
        cache[5766] = decryptString(32673, -7995);
        cache[5767] = decryptString(32672, 26719);
        cache[5768] = decryptString(32687, -14487);
        cache[5769] = decryptString(32686, 21096);
        cache[5770] = decryptString(32685, 23771);
        cache[5771] = decryptString(32684, -4492);
        cache[5772] = decryptString(32683, -8774);
        cache[5773] = decryptString(32682, 9012);
        cache[5774] = decryptString(32681, -32262);
        cache[5775] = decryptString(32680, 29180);
        cache[5776] = decryptString(32695, 10156);
        cache[5777] = decryptString(32694, -2276);
        cache[5778] = decryptString(32693, 25630);
        cache[5779] = decryptString(32692, 18645);
        cache[5780] = decryptString(32691, 15515);
        cache[5781] = decryptString(32690, -89);
        cache[5782] = decryptString(32689, 30529);
        cache[5783] = decryptString(32688, 23795);
        cache[5784] = decryptString(32703, 8053);
        cache[5785] = decryptString(32702, 8316);
        cache[5786] = decryptString(32701, -1917);
        cache[5787] = decryptString(32700, 25816);
        cache[5788] = decryptString(32699, -7920);
        cache[5789] = decryptString(32698, -4187);
        cache[5790] = decryptString(32697, 1779);
        cache[5791] = decryptString(32696, 23096);
        cache[5792] = decryptString(32647, -7324);
        cache[5793] = decryptString(32646, -16160);
        cache[5794] = decryptString(32645, 4359);
        cache[5795] = decryptString(32644, -20181);
        cache[5796] = decryptString(32643, -1306);
        cache[5797] = decryptString(32642, 7342);
        cache[5798] = decryptString(32641, -14988);
        cache[5799] = decryptString(32640, 13398);
        cache[5800] = decryptString(32655, -9925);
        cache[5801] = decryptString(32654, -16571);
        cache[5802] = decryptString(32653, -25833);
        cache[5803] = decryptString(32652, 30201);
        cache[5804] = decryptString(32651, -29648);
        cache[5805] = decryptString(32650, 28656);
        cache[5806] = decryptString(32649, 8389);
        cache[5807] = decryptString(32648, -1726);
        cache[5808] = decryptString(32663, 8987);
        cache[5809] = decryptString(32662, 18913);
        cache[5810] = decryptString(32661, 9509);
        cache[5811] = decryptString(32660, 4437);
        cache[5812] = decryptString(32659, -21854);
        cache[5813] = decryptString(32658, 16569);
        cache[5814] = decryptString(32657, -2971);
        cache[5815] = decryptString(32656, 16331);
        cache[5816] = decryptString(32671, 110);
        cache[5817] = decryptString(32670, -515);
        cache[5818] = decryptString(32669, 27764);
        cache[5819] = decryptString(32668, -7811);
        cache[5820] = decryptString(32667, -21539);
        cache[5821] = decryptString(32666, 30842);
        cache[5822] = decryptString(32665, -24980);
        cache[5823] = decryptString(32664, 18922);
        cache[5824] = decryptString(32743, 6233);
        cache[5825] = decryptString(32742, -24555);
        cache[5826] = decryptString(32741, -27367);
        cache[5827] = decryptString(32740, 21385);
        cache[5828] = decryptString(32739, 29012);
        cache[5829] = decryptString(32738, 19266);
        cache[5830] = decryptString(32737, -15914);
        cache[5831] = decryptString(32736, 27862);
        cache[5832] = decryptString(32751, -14438);
        cache[5833] = decryptString(32750, 5569);
        cache[5834] = decryptString(32749, -7924);
        cache[5835] = decryptString(32748, -22088);
        cache[5836] = decryptString(32747, 11384);
        cache[5837] = decryptString(32746, 864);
        cache[5838] = decryptString(32745, -7003);
        cache[5839] = decryptString(32744, -18691);
        cache[5840] = decryptString(32759, -8603);
        cache[5841] = decryptString(32758, -13862);
        cache[5842] = decryptString(32757, 9682);
        cache[5843] = decryptString(32756, 16095);
        cache[5844] = decryptString(32755, -13877);
        cache[5845] = decryptString(32754, -28716);
        cache[5846] = decryptString(32753, -22405);
        cache[5847] = decryptString(32752, -27935);
        cache[5848] = decryptString(32767, 1814);
        cache[5849] = decryptString(32766, -4887);
        cache[5850] = decryptString(32765, 5867);
        cache[5851] = decryptString(32764, 17874);
        cache[5852] = decryptString(32763, 13407);
        cache[5853] = decryptString(32762, -25800);
        cache[5854] = decryptString(32761, -11711);
        cache[5855] = decryptString(32760, 211);
        cache[5856] = decryptString(32711, 1522);
        cache[5857] = decryptString(32710, -46);
        cache[5858] = decryptString(32709, -11662);
        cache[5859] = decryptString(32708, 882);
        cache[5860] = decryptString(32707, 22810);
        cache[5861] = decryptString(32706, -3538);
        cache[5862] = decryptString(32705, 22768);
        cache[5863] = decryptString(32704, 30657);
        cache[5864] = decryptString(32719, -26456);
        cache[5865] = decryptString(32718, 6817);
        cache[5866] = decryptString(32717, 3772);
        cache[5867] = decryptString(32716, 20745);
        cache[5868] = decryptString(32715, -3027);
        cache[5869] = decryptString(32714, -28312);
        cache[5870] = decryptString(32713, 4235);
        cache[5871] = decryptString(32712, 17978);
        cache[5872] = decryptString(32727, 28107);
        cache[5873] = decryptString(32726, 17521);
        // This is the highest index the method writes. Any new entry past it also needs
        // objectCache to be longer than 5875.
        cache[5874] = decryptString(32725, 24392);
    }

    /**
     * Returns the Class for a cache slot, loading it by name on first use and storing it back so
     * later calls skip Class.forName.
     */
    private static Class resolveClass(long encodedNameKey,long encryptionKey) {
        int index=decryptCachedString(encodedNameKey,encryptionKey);
        Object cached=objectCache[index];
        try{
            // A String in the slot means it is not resolved yet; any other value is taken to be
            // the Class stored by an earlier call.
            if(cached instanceof String) {
                String name=names[index];
                Class clazz=Class.forName(name);
                objectCache[index]=clazz;
                return clazz;

            }
        }catch (Exception e){
            // Only the text of the loading failure is kept, so callers catch a plain
            // RuntimeException rather than ClassNotFoundException.
            throw new RuntimeException(e.toString());
        }
        Class clazz=(Class)cached;
        return clazz;
    }


    /**
     * Matches on both name and exact field type (==), so a field whose type is a subtype or
     * supertype of fieldType is not found.
     */
    private static Field findDeclaredField(Class clazz,String fieldName,Class fieldType) {
        Field[] fields=clazz.getDeclaredFields();
        for(int i=0;i<fields.length;i++) {
            Field field=fields[i];
            if(field.getName().equals(fieldName) && field.getType()==fieldType) return field;
        }
        return null;
    }

    /**
     * Searches the class's own fields first, then each interface depth-first in getInterfaces()
     * order; the first match wins.
     */
    private static Field findField(Class clazz, String fieldName, Class fieldType) {
        Field field=findDeclaredField(clazz,fieldName,fieldType);
        if(null!=field) return field;
        Class[] interfaces= clazz.getInterfaces();
        if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
            field=findField(interfaces[i],fieldName,fieldType);
            if(null!=field) return field;
        }
        return null;
    }

    /**
     * Resolves a field once and caches it in its slot; later calls return the cached Field without
     * parsing anything.
     */
    public static Field resolveField(long encodedNameKey, long encodedTypeKey) {
        int index=decryptCachedString(encodedNameKey,encodedTypeKey);
        Object cached=objectCache[index];
        if(cached instanceof String) {
            // Descriptor: owner class key, field name and field type key, separated by '\b'
            String fieldRaw=names[index];
            String fieldName;
            int pos1=fieldRaw.indexOf('\b');
            // Type keys are base-36 longs, for example "zz" parses to 35*36+35 = 1295, and are
            // resolved through the same cache as any other class.
            Class clazz=resolveClass(Long.parseLong(fieldRaw.substring(0,pos1),36),0);
            int pos2=fieldRaw.indexOf('\b',pos1+1);
            fieldName=fieldRaw.substring(pos1+1,pos2);
            // The field type key runs to the end of the descriptor, so unlike method descriptors
            // it has no trailing separator.
            Class fieldType=resolveClass(Long.parseLong(fieldRaw.substring(pos2+1),36),0);
            Class clazz2=clazz;
            Field field;
            // Walks the class chain; at each level declared fields are checked before that level's
            // interfaces, so a field in a subclass shadows an inherited one.
            do{
                if((field=findDeclaredField(clazz2,fieldName,fieldType))!=null) {
                    objectCache[index]=field;
                    return field;
                };
                Class[] interfaces= clazz2.getInterfaces();
                if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
                    if((field=findField(interfaces[i],fieldName,fieldType))!=null) {
                        objectCache[index]=field;
                        return field;
                    }
                }
                // Compared by name, so the walk stops at java.lang.Object even if another class
                // object with that name is reached.
                if(clazz2.getName().equals("java.lang.Object")) break;
                clazz2=clazz2.getSuperclass();
                // getSuperclass() is null for interfaces and primitives; the walk then continues
                // from the class resolved from this fixed key instead of stopping.
                if(null==clazz2) clazz2=resolveClass(92188058113553L,0);
            }while(true);
            StringBuffer stringBuffer=new StringBuffer();
            // The message reads "NoSuchFieldException in Owner Type name" and is thrown as a
            // RuntimeException, not a checked exception.
            stringBuffer.append("NoSuchFieldException in ").append(clazz.getName()).append((char)0x20).append(fieldType.getName()).append((char)0x20).append(fieldName);
            throw new RuntimeException(stringBuffer.toString());
        }
        return (Field)cached;
    }


    /**
     * Return type and every parameter type must be identical (==), so overloads are told apart but
     * widening or boxing is never applied.
     */
    private static Method findDeclaredMethod(Class clazz, String methodName, Class retType, int argCount, Class[] argTypes) {
        Method[] methods=clazz.getDeclaredMethods();
        for(int i=0;i<methods.length;i++) {
            Method method=methods[i];
            if(!method.getName().equals(methodName) || method.getReturnType()!=retType) continue;
            Class[] paramTypes=method.getParameterTypes();
            if(paramTypes.length!=argCount) continue;
            int p=0;
            while(p<argCount && paramTypes[p]==argTypes[p]) p++;
            // p reaches argCount only when every parameter matched; with argCount 0 any same-named
            // method with the right return type and no parameters matches.
            if(p>=argCount) return method;
        }
        return null;
    }


    /**
     * Own declared methods first, then each interface depth-first; the first match wins.
     */
    private static Method findMethod(Class clazz, String methodName, Class retType, int argCount, Class[] argTypes) {
        Method method=findDeclaredMethod(clazz,methodName,retType,argCount,argTypes);
        if(null!=method) return method;
        Class[] interfaces= clazz.getInterfaces();
        if(null!=interfaces) for(int i=0;i<interfaces.length;i++) {
            method=findMethod(interfaces[i],methodName,retType,argCount,argTypes);
            if(null!=method) return method;

        }
        return null;
    }

    /**
     * Resolves a method once and caches the Method in its slot; later calls return it directly.
     */
    public static Method resolveMethod(long encodedNameKey, long encodedTypeKey) {
        int index=decryptCachedString(encodedNameKey,encodedTypeKey);
        Object cached=objectCache[index];
        if(cached instanceof String) {
            // Descriptor: owner class key, method name, parameter type keys and return type key, separated by '\b'
            String methodRaw=names[index];
            String methodName;
            int pos1=methodRaw.indexOf('\b');
            Class clazz=resolveClass(Long.parseLong(methodRaw.substring(0,pos1),36),0);
            int pos2=methodRaw.indexOf('\b',pos1+1);
            methodName=methodRaw.substring(pos1+1,pos2);
            // Every type key after the name, the return key included, ends with '\b'. For
            // "C\bm\bA\bB\bR\b" three separators follow the name: the loop leaves argCount at 3
            // and the decrement below gives 2 parameters, A and B.
            int argCount=-1;
            int pos3=pos2;
            do{
                argCount++;
            }while(-1<(pos3=methodRaw.indexOf('\b',pos3+1)));
            argCount--;
            Class[] argTypes=new Class[argCount];
            Class retType=null;
            int oldPos=pos2+1;
            // The bound is argCount+1: one pass per parameter key plus one for the return key,
            // which is read last and stays in retType.
            for(int p=0;p<argCount+(0x0EADBDFF - 0x0EADBDFE);p++) {
                // Needs the trailing '\b' after each key; without it indexOf returns -1 and
                // substring throws.
                int pos=methodRaw.indexOf('\b',oldPos);
                retType=resolveClass(Long.parseLong(methodRaw.substring(oldPos,pos),36),0);
                if(p<argCount) argTypes[p]=retType;
                oldPos=pos+(0x0ED257EE - 0x0ED257ED);
            }
            // First pass looks only at declared methods up the class chain, so any class method
            // wins over an interface method with the same signature.
            Class superClass=clazz;
            do{
                Method method=findDeclaredMethod(superClass,methodName,retType,argCount,argTypes);
                if(null!=method) {
                    objectCache[index]=method;
                    return method;
                }
                if(superClass.getName().equals("java.lang.Object")) break;
                superClass=superClass.getSuperclass();
                // Here the key is resolved only for its side effect on the cache, and the first
                // pass ends.
                if(superClass==null) {
                    resolveClass(92188058113553L,0);
                    break;
                }
            }while(true);
            // Second pass checks the interfaces of every class in the chain, starting again from
            // the owner class.
            superClass=clazz;
            do{
                Class[] interfaces= superClass.getInterfaces();
                if(interfaces!=null) for(int i=0;i<interfaces.length;i++) {
                    Method method=findMethod(interfaces[i],methodName,retType,argCount,argTypes);
                    if(null!=method) {
                        objectCache[index]=method;
                        return method;
                    }
                }
                if(superClass.getName().equals("java.lang.Object")) break;
                superClass=superClass.getSuperclass();
                // Unlike the first pass, a null superclass is replaced by the class resolved from
                // this fixed key and the walk continues.
                if(superClass==null) superClass=resolveClass(92188058113553L,0);
            }while(true);
            StringBuffer stringBuffer=new StringBuffer();
            // The message reads "NoSuchMethodException in Owner Ret name(A, B)", with ", " between
            // parameter names.
            stringBuffer.append("NoSuchMethodException in ").append(clazz.getName()).append((char)0x20).append(retType.getName()).append((char) 0x20).append(methodName).append((char)0x28);
            for(int p=0;p<argCount;){
                stringBuffer.append(argTypes[p].getName());
                p++;
                if(p<argCount) stringBuffer.append((char)0x2C).append((char)0x20);
            }
            stringBuffer.append((char)0x29);
            throw new RuntimeException(stringBuffer.toString());
        }
        return (Method)cached;
    }

    // Box the given values into an argument array for reflective calls
    public static Object[] packO(Object v1) {
        Object args[]={v1};
        return args;
    }
    public static Object[] packJO(long v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }
    public static Object[] packII(int v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }


    /**
     * Returns a new zero-length array, for calls that take no arguments.
     */
    public static Object[] packNone() {
        Object args[]={};
        return args;
    }

    public static Object[] packOO(Object v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packI(int v1) {
        Object args[]={v1};
        return args;
    }
    public static Object[] packZ(boolean v1) {
        Object args[]={v1};
        return args;
    }

    public static Object[] packIIO(int v1,int v2,Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }


    public static Object[] packIOIOOOO(int v1, Object v2, int v3, Object v4, Object v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }




    public static Object[] packOJOO(Object v1, long v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOII(Object v1, Object v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }



    public static Object[] packJJ(long v1, long v2) {
      Object args[]={v1,v2};
      return args;
    }




    public static Object[] packIOOI(int v1, Object v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOII(Object v1, int v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJO(Object v1, long v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJ(long v1) {
        Object args[]={v1};
        return args;
    }

    public static Object[] packOOOII(Object v1, Object v2, Object v3, int v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIOI(int v1, Object v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOIO(int v1, Object v2, int v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOJ(Object v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJ(Object v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }


    public static Object[] packJZ(long v1, boolean v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOZ(Object v1, boolean v2) {
        Object args[]={v1,v2};
        return args;
    }


    public static Object[] packOOOJ(Object v1, Object v2, Object v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOIO(Object v1, int v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }


    public static Object[] packJOO(long v1, Object v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOOIO(int v1, Object v2, Object v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOJOOO(Object v1, long v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }


    public static Object[] packOOJO(Object v1, Object v2, long v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOJ(long v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packZII(boolean v1, int v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIOOOOI(int v1, Object v2, Object v3, Object v4, Object v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOZZJ(Object v1, boolean v2, boolean v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIIOZ(int v1, int v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packIZI(int v1, boolean v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZJZ(Object v1, boolean v2, long v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packZJ(boolean v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packJOZ(long v1, Object v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packIIZ(int v1, int v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOOOOJ(Object v1, Object v2, Object v3, Object v4, Object v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOOO(Object v1, Object v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOJOO(Object v1, Object v2, long v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIIOO(int v1, int v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOZOOOJ(Object v1, Object v2, boolean v3, Object v4, Object v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOOZ(Object v1, Object v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOOZOOOIOIO(Object v1, Object v2, Object v3, Object v4, boolean v5, Object v6, Object v7, Object v8, int v9, Object v10, int v11, Object v12) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9,v10,v11,v12};
        return args;
    }

    public static Object[] packIIOOO(int v1, int v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

public static Object[] packZZ(boolean v1, boolean v2) {
  Object args[]={v1,v2};
  return args;
}

    public static Object[] packJZZ(long v1, boolean v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packZZJ(boolean v1, boolean v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJOZO(long v1, Object v2, boolean v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }





    public static Object[] packOIOI(Object v1, int v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }


    public static Object[] packOOOOJ(Object v1, Object v2, Object v3, Object v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }


    public static Object[] packOOJZO(Object v1, Object v2, long v3, boolean v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOZO(Object v1, boolean v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOZ(Object v1, Object v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOZJO(Object v1, Object v2, boolean v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOOJO(Object v1, Object v2, Object v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOIIO(Object v1, Object v2, int v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOOJOZ(Object v1, Object v2, Object v3, long v4, Object v5, boolean v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIIO(Object v1, int v2, int v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOIIOIOJ(Object v1, Object v2, Object v3, int v4, int v5, Object v6, int v7, Object v8, long v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOOOIIO(Object v1, Object v2, Object v3, int v4, int v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packZZZI(boolean v1, boolean v2, boolean v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOJZ(Object v1, long v2, boolean v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOJOOOOO(Object v1, long v2, Object v3, Object v4, Object v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packIJJI(int v1, long v2, long v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJJJ(long v1, long v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOOJO(Object v1, Object v2, Object v3, Object v4, long v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packZJO(boolean v1, long v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZII(Object v1, boolean v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOIOJ(long v1, Object v2, int v3, Object v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIIOO(Object v1, int v2, int v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOJOOOOJZ(Object v1, Object v2, long v3, Object v4, Object v5, Object v6, Object v7, long v8, boolean v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOIOIIOJO(Object v1, int v2, Object v3, int v4, int v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOOIOJOJO(Object v1, Object v2, int v3, Object v4, long v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOOOIII(Object v1, Object v2, Object v3, int v4, int v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIOOIOOO(Object v1, int v2, Object v3, Object v4, int v5, Object v6, Object v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packIOIOO(int v1, Object v2, int v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packJOOI(long v1, Object v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOOIJ(Object v1, Object v2, Object v3, Object v4, int v5, long v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIII(Object v1, int v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOIOJI(long v1, Object v2, Object v3, int v4, Object v5, long v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packIIOOIOJO(int v1, int v2, Object v3, Object v4, int v5, Object v6, long v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOIOIJOO(Object v1, int v2, Object v3, int v4, long v5, Object v6, Object v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packOOJJOJOO(Object v1, Object v2, long v3, long v4, Object v5, long v6, Object v7, Object v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packOJOOJIOOO(Object v1, long v2, Object v3, Object v4, long v5, int v6, Object v7, Object v8, Object v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packOI(Object v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOJJO(Object v1, long v2, long v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOO(long v1, Object v2, Object v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOOOIOOI(Object v1, Object v2, Object v3, int v4, Object v5, Object v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packZOJ(boolean v1, Object v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOZOJO(Object v1, boolean v2, Object v3, long v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packJI(long v1, int v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOOIIZZI(Object v1, Object v2, int v3, int v4, boolean v5, boolean v6, int v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packJOII(long v1, Object v2, int v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIO(int v1, Object v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOOZJ(Object v1, Object v2, boolean v3, long v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJOOOO(long v1, Object v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOJOOJZ(Object v1, long v2, Object v3, Object v4, long v5, boolean v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIIZ(Object v1, int v2, int v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packIOOOI(int v1, Object v2, Object v3, Object v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packIJ(int v1, long v2) {
        Object args[]={v1,v2};
        return args;
    }

    public static Object[] packOZJ(Object v1, boolean v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOOJZ(Object v1, Object v2, Object v3, long v4, boolean v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOO(Object v1, Object v2, Object v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packOOIOI(Object v1, Object v2, int v3, Object v4, int v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIOOIO(Object v1, int v2, Object v3, Object v4, int v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOOJOZOZOZ(Object v1, Object v2, long v3, Object v4, boolean v5, Object v6, boolean v7, Object v8, boolean v9) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8,v9};
        return args;
    }

    public static Object[] packIOOZOI(int v1, Object v2, Object v3, boolean v4, Object v5, int v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOOOZJ(Object v1, Object v2, Object v3, boolean v4, long v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOOZOJO(Object v1, Object v2, boolean v3, Object v4, long v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packJOZOZO(long v1, Object v2, boolean v3, Object v4, boolean v5, Object v6) {
        Object args[]={v1,v2,v3,v4,v5,v6};
        return args;
    }

    public static Object[] packOIZIO(Object v1, int v2, boolean v3, int v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOZOOZOJ(Object v1, boolean v2, Object v3, Object v4, boolean v5, Object v6, long v7) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7};
        return args;
    }

    public static Object[] packZJZO(boolean v1, long v2, boolean v3, Object v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packZZJZ(boolean v1, boolean v2, long v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packJZOOO(long v1, boolean v2, Object v3, Object v4, Object v5) {
        Object args[]={v1,v2,v3,v4,v5};
        return args;
    }

    public static Object[] packOIIOOIOJ(Object v1, int v2, int v3, Object v4, Object v5, int v6, Object v7, long v8) {
        Object args[]={v1,v2,v3,v4,v5,v6,v7,v8};
        return args;
    }

    public static Object[] packJIOI(long v1, int v2, Object v3, int v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOJOZ(Object v1, long v2, Object v3, boolean v4) {
        Object args[]={v1,v2,v3,v4};
        return args;
    }

    public static Object[] packOIJ(Object v1, int v2, long v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    public static Object[] packJOI(long v1, Object v2, int v3) {
        Object args[]={v1,v2,v3};
        return args;
    }

    /**
     * Each packArgs overload returns a new array with the arguments in call order. Primitive
     * arguments are boxed to their wrapper types, and null object arguments are stored as null.
     */
    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(long arg0, boolean arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, int arg1, boolean arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, boolean arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, Object arg3, boolean arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, int arg5, Object arg6, Object arg7, boolean arg8) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, long arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, boolean arg4, long arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, int arg3, int arg4, boolean arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, int arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, boolean arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, long arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, char arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5, int arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3, int arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, int arg1, long arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, char arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, int arg4, int arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, int arg1, Object arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, byte arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, byte arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, long arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, int arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, long arg2, boolean arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, long arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, long arg3, Object arg4, int arg5, Object arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(int arg0, Object arg1, int arg2, int arg3, Object arg4, Object arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(long arg0, int arg1, int arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2, Object arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, long arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, long arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, Object arg1, long arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(boolean arg0, int arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, boolean arg1, int arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, boolean arg1, Object arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(boolean arg0, int arg1, Object arg2, int arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    public static Object[] packArgs(int arg0, char arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, int arg1, long arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(Object arg0, Object arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(int arg0, int arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, Object arg1, byte arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(long arg0, boolean arg1, int arg2, Object arg3, int arg4, int arg5, byte arg6) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5, arg6};
    }

    public static Object[] packArgs(long arg0, boolean arg1, int arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(byte arg0, long arg1) {
        return new Object[]{arg0, arg1};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, Object arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(long arg0, int arg1, int arg2, Object arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2, int arg3, Object arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, int arg1, int arg2, int arg3, int arg4) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4};
    }

    public static Object[] packArgs(Object arg0, long arg1, int arg2, int arg3, Object arg4, int arg5) {
        return new Object[]{arg0, arg1, arg2, arg3, arg4, arg5};
    }

    public static Object[] packArgs(Object arg0, long arg1, char arg2) {
        return new Object[]{arg0, arg1, arg2};
    }

    public static Object[] packArgs(int arg0, Object arg1, Object arg2, Object arg3) {
        return new Object[]{arg0, arg1, arg2, arg3};
    }

    // Decodes the table entry selected by id with the given key and caches the result.
    private static String decryptString(int id, int key) {
        // Only the low 16 bits of id pick the entry, so the index is always 0..65535. For example,
        // id 0x6927 gives entry 0 and id 0x6926 gives entry 1. An id whose index is beyond the
        // table length throws ArrayIndexOutOfBoundsException.
        int index = (id ^ 0x6927) & 0xffff;
        // A null slot means the entry has not been decoded yet. Once filled, the slot is returned
        // as is, so a later call with a different key still gets the first result.
        if (decodedStrings[index] == null) {
            // The entry must be non-empty, because chars[0] is read below. An empty entry throws
            // ArrayIndexOutOfBoundsException.
            char[] chars = encodedStrings[index].toCharArray();
            int seed;
            // Only the low 8 bits of the first char select the seed, so chars differing only above
            // bit 7 share a seed. The value 255 falls to the default branch.
            switch (chars[0] & 255) {
                case 0:
                    seed = 223;
                    break;
                case 1:
                    seed = 28;
                    break;
                case 2:
                    seed = 203;
                    break;
                case 3:
                    seed = 139;
                    break;
                case 4:
                    seed = 15;
                    break;
                case 5:
                    seed = 104;
                    break;
                case 6:
                    seed = 152;
                    break;
                case 7:
                    seed = 164;
                    break;
                case 8:
                    seed = 33;
                    break;
                case 9:
                    seed = 88;
                    break;
                case 10:
                    seed = 148;
                    break;
                case 11:
                    seed = 8;
                    break;
                case 12:
                    seed = 180;
                    break;
                case 13:
                    seed = 75;
                    break;
                case 14:
                    seed = 173;
                    break;
                case 15:
                    seed = 249;
                    break;
                case 16:
                    seed = 102;
                    break;
                case 17:
                    seed = 163;
                    break;
                case 18:
                    seed = 133;
                    break;
                case 19:
                    seed = 78;
                    break;
                case 20:
                    seed = 37;
                    break;
                case 21:
                    seed = 171;
                    break;
                case 22:
                    seed = 182;
                    break;
                case 23:
                    seed = 103;
                    break;
                case 24:
                    seed = 119;
                    break;
                case 25:
                    seed = 246;
                    break;
                case 26:
                    seed = 170;
                    break;
                case 27:
                    seed = 100;
                    break;
                case 28:
                    seed = 158;
                    break;
                case 29:
                    seed = 135;
                    break;
                case 30:
                    seed = 226;
                    break;
                case 31:
                    seed = 106;
                    break;
                case 32:
                    seed = 39;
                    break;
                case 33:
                    seed = 116;
                    break;
                case 34:
                    seed = 83;
                    break;
                case 35:
                    seed = 113;
                    break;
                case 36:
                    seed = 94;
                    break;
                case 37:
                    seed = 114;
                    break;
                case 38:
                    seed = 91;
                    break;
                case 39:
                    seed = 4;
                    break;
                case 40:
                    seed = 183;
                    break;
                case 41:
                    seed = 14;
                    break;
                case 42:
                    seed = 10;
                    break;
                case 43:
                    seed = 150;
                    break;
                case 44:
                    seed = 227;
                    break;
                case 45:
                    seed = 59;
                    break;
                case 46:
                    seed = 211;
                    break;
                case 47:
                    seed = 210;
                    break;
                case 48:
                    seed = 48;
                    break;
                case 49:
                    seed = 68;
                    break;
                case 50:
                    seed = 189;
                    break;
                case 51:
                    seed = 26;
                    break;
                case 52:
                    seed = 176;
                    break;
                case 53:
                    seed = 172;
                    break;
                case 54:
                    seed = 6;
                    break;
                case 55:
                    seed = 31;
                    break;
                case 56:
                    seed = 245;
                    break;
                case 57:
                    seed = 219;
                    break;
                case 58:
                    seed = 131;
                    break;
                case 59:
                    seed = 3;
                    break;
                case 60:
                    seed = 236;
                    break;
                case 61:
                    seed = 111;
                    break;
                case 62:
                    seed = 25;
                    break;
                case 63:
                    seed = 209;
                    break;
                case 64:
                    seed = 36;
                    break;
                case 65:
                    seed = 213;
                    break;
                case 66:
                    seed = 243;
                    break;
                case 67:
                    seed = 251;
                    break;
                case 68:
                    seed = 197;
                    break;
                case 69:
                    seed = 253;
                    break;
                case 70:
                    seed = 254;
                    break;
                case 71:
                    seed = 22;
                    break;
                case 72:
                    seed = 225;
                    break;
                case 73:
                    seed = 221;
                    break;
                case 74:
                    seed = 240;
                    break;
                case 75:
                    seed = 7;
                    break;
                case 76:
                    seed = 165;
                    break;
                case 77:
                    seed = 57;
                    break;
                case 78:
                    seed = 74;
                    break;
                case 79:
                    seed = 154;
                    break;
                case 80:
                    seed = 191;
                    break;
                case 81:
                    seed = 208;
                    break;
                case 82:
                    seed = 89;
                    break;
                case 83:
                    seed = 147;
                    break;
                case 84:
                    seed = 166;
                    break;
                case 85:
                    seed = 92;
                    break;
                case 86:
                    seed = 159;
                    break;
                case 87:
                    seed = 220;
                    break;
                case 88:
                    seed = 82;
                    break;
                case 89:
                    seed = 54;
                    break;
                case 90:
                    seed = 41;
                    break;
                case 91:
                    seed = 96;
                    break;
                case 92:
                    seed = 19;
                    break;
                case 93:
                    seed = 95;
                    break;
                case 94:
                    seed = 52;
                    break;
                case 95:
                    seed = 160;
                    break;
                case 96:
                    seed = 169;
                    break;
                case 97:
                    seed = 13;
                    break;
                case 98:
                    seed = 2;
                    break;
                case 99:
                    seed = 187;
                    break;
                case 100:
                    seed = 108;
                    break;
                case 101:
                    seed = 194;
                    break;
                case 102:
                    seed = 186;
                    break;
                case 103:
                    seed = 200;
                    break;
                case 104:
                    seed = 230;
                    break;
                case 105:
                    seed = 232;
                    break;
                case 106:
                    seed = 214;
                    break;
                case 107:
                    seed = 193;
                    break;
                case 108:
                    seed = 162;
                    break;
                case 109:
                    seed = 247;
                    break;
                case 110:
                    seed = 107;
                    break;
                case 111:
                    seed = 177;
                    break;
                case 112:
                    seed = 56;
                    break;
                case 113:
                    seed = 87;
                    break;
                case 114:
                    seed = 190;
                    break;
                case 115:
                    seed = 124;
                    break;
                case 116:
                    seed = 198;
                    break;
                case 117:
                    seed = 123;
                    break;
                case 118:
                    seed = 149;
                    break;
                case 119:
                    seed = 98;
                    break;
                case 120:
                    seed = 58;
                    break;
                case 121:
                    seed = 67;
                    break;
                case 122:
                    seed = 128;
                    break;
                case 123:
                    seed = 110;
                    break;
                case 124:
                    seed = 42;
                    break;
                case 125:
                    seed = 21;
                    break;
                case 126:
                    seed = 79;
                    break;
                case 127:
                    seed = 255;
                    break;
                case 128:
                    seed = 224;
                    break;
                case 129:
                    seed = 120;
                    break;
                case 130:
                    seed = 16;
                    break;
                case 131:
                    seed = 228;
                    break;
                case 132:
                    seed = 50;
                    break;
                case 133:
                    seed = 53;
                    break;
                case 134:
                    seed = 101;
                    break;
                case 135:
                    seed = 204;
                    break;
                case 136:
                    seed = 179;
                    break;
                case 137:
                    seed = 151;
                    break;
                case 138:
                    seed = 188;
                    break;
                case 139:
                    seed = 141;
                    break;
                case 140:
                    seed = 35;
                    break;
                case 141:
                    seed = 181;
                    break;
                case 142:
                    seed = 125;
                    break;
                case 143:
                    seed = 40;
                    break;
                case 144:
                    seed = 60;
                    break;
                case 145:
                    seed = 244;
                    break;
                case 146:
                    seed = 66;
                    break;
                case 147:
                    seed = 73;
                    break;
                case 148:
                    seed = 70;
                    break;
                case 149:
                    seed = 72;
                    break;
                case 150:
                    seed = 174;
                    break;
                case 151:
                    seed = 157;
                    break;
                case 152:
                    seed = 61;
                    break;
                case 153:
                    seed = 134;
                    break;
                case 154:
                    seed = 62;
                    break;
                case 155:
                    seed = 112;
                    break;
                case 156:
                    seed = 201;
                    break;
                case 157:
                    seed = 97;
                    break;
                case 158:
                    seed = 130;
                    break;
                case 159:
                    seed = 93;
                    break;
                case 160:
                    seed = 30;
                    break;
                case 161:
                    seed = 12;
                    break;
                case 162:
                    seed = 252;
                    break;
                case 163:
                    seed = 238;
                    break;
                case 164:
                    seed = 38;
                    break;
                case 165:
                    seed = 5;
                    break;
                case 166:
                    seed = 144;
                    break;
                case 167:
                    seed = 49;
                    break;
                case 168:
                    seed = 64;
                    break;
                case 169:
                    seed = 205;
                    break;
                case 170:
                    seed = 65;
                    break;
                case 171:
                    seed = 229;
                    break;
                case 172:
                    seed = 77;
                    break;
                case 173:
                    seed = 217;
                    break;
                case 174:
                    seed = 196;
                    break;
                case 175:
                    seed = 146;
                    break;
                case 176:
                    seed = 237;
                    break;
                case 177:
                    seed = 80;
                    break;
                case 178:
                    seed = 142;
                    break;
                case 179:
                    seed = 29;
                    break;
                case 180:
                    seed = 118;
                    break;
                case 181:
                    seed = 185;
                    break;
                case 182:
                    seed = 168;
                    break;
                case 183:
                    seed = 17;
                    break;
                case 184:
                    seed = 178;
                    break;
                case 185:
                    seed = 192;
                    break;
                case 186:
                    seed = 63;
                    break;
                case 187:
                    seed = 27;
                    break;
                case 188:
                    seed = 155;
                    break;
                case 189:
                    seed = 175;
                    break;
                case 190:
                    seed = 69;
                    break;
                case 191:
                    seed = 143;
                    break;
                case 192:
                    seed = 231;
                    break;
                case 193:
                    seed = 242;
                    break;
                case 194:
                    seed = 46;
                    break;
                case 195:
                    seed = 129;
                    break;
                case 196:
                    seed = 18;
                    break;
                case 197:
                    seed = 212;
                    break;
                case 198:
                    seed = 81;
                    break;
                case 199:
                    seed = 121;
                    break;
                case 200:
                    seed = 161;
                    break;
                case 201:
                    seed = 122;
                    break;
                case 202:
                    seed = 47;
                    break;
                case 203:
                    seed = 167;
                    break;
                case 204:
                    seed = 137;
                    break;
                case 205:
                    seed = 84;
                    break;
                case 206:
                    seed = 235;
                    break;
                case 207:
                    seed = 43;
                    break;
                case 208:
                    seed = 184;
                    break;
                case 209:
                    seed = 0;
                    break;
                case 210:
                    seed = 71;
                    break;
                case 211:
                    seed = 115;
                    break;
                case 212:
                    seed = 132;
                    break;
                case 213:
                    seed = 32;
                    break;
                case 214:
                    seed = 199;
                    break;
                case 215:
                    seed = 233;
                    break;
                case 216:
                    seed = 136;
                    break;
                case 217:
                    seed = 24;
                    break;
                case 218:
                    seed = 109;
                    break;
                case 219:
                    seed = 216;
                    break;
                case 220:
                    seed = 138;
                    break;
                case 221:
                    seed = 156;
                    break;
                case 222:
                    seed = 23;
                    break;
                case 223:
                    seed = 126;
                    break;
                case 224:
                    seed = 105;
                    break;
                case 225:
                    seed = 9;
                    break;
                case 226:
                    seed = 90;
                    break;
                case 227:
                    seed = 215;
                    break;
                case 228:
                    seed = 218;
                    break;
                case 229:
                    seed = 11;
                    break;
                case 230:
                    seed = 127;
                    break;
                case 231:
                    seed = 195;
                    break;
                case 232:
                    seed = 45;
                    break;
                case 233:
                    seed = 55;
                    break;
                case 234:
                    seed = 248;
                    break;
                case 235:
                    seed = 206;
                    break;
                case 236:
                    seed = 20;
                    break;
                case 237:
                    seed = 117;
                    break;
                case 238:
                    seed = 239;
                    break;
                case 239:
                    seed = 222;
                    break;
                case 240:
                    seed = 76;
                    break;
                case 241:
                    seed = 99;
                    break;
                case 242:
                    seed = 241;
                    break;
                case 243:
                    seed = 207;
                    break;
                case 244:
                    seed = 1;
                    break;
                case 245:
                    seed = 202;
                    break;
                case 246:
                    seed = 51;
                    break;
                case 247:
                    seed = 86;
                    break;
                case 248:
                    seed = 140;
                    break;
                case 249:
                    seed = 250;
                    break;
                case 250:
                    seed = 145;
                    break;
                case 251:
                    seed = 44;
                    break;
                case 252:
                    seed = 34;
                    break;
                case 253:
                    seed = 85;
                    break;
                case 254:
                    seed = 234;
                    break;
                default:
                    seed = 153;
                    break;
            }

            // The subtraction wraps into 0..255. For example, key 0x1234 with seed 64 gives 0x34 -
            // 64 = 52 - 64 = -12, which becomes 244.
            int lowKey = (key & 255) - seed;
            if (lowKey < 0) {
                lowKey += 256;
            }

            // Only bits 8..15 of key feed this half, and bits above 15 are dropped. For example,
            // key 0x1234 with seed 64 gives 0x12 - 64 = 18 - 64 = -46, which becomes 210.
            int highKey = ((key & 0xffff) >>> 8) - seed;
            if (highKey < 0) {
                highKey += 256;
            }

            // The first char is decoded along with the rest. It is used above only to choose the
            // seed.
            for (int pos = 0; pos < chars.length; ++pos) {
                char ch = chars[pos];
                // Even positions use the low-key stream and odd positions the high-key stream. The
                // two streams advance independently of each other.
                if (pos % 2 == 0) {
                    // XOR with a value in 0..255 can change only the low byte of the char. The
                    // upper byte passes through unchanged.
                    chars[pos] = (char) (ch ^ lowKey);
                    // The next key is the old key rotated right by 3 within 8 bits, XORed with the
                    // char just decoded. For example, lowKey 1 rotates to 32. The result depends
                    // on every earlier output of the same parity, so positions must be processed
                    // in order.
                    lowKey = ((lowKey >>> 3 | lowKey << 5) ^ chars[pos]) & 255;
                } else {
                    // This mirrors the even-position step, using the high-byte stream.
                    chars[pos] = (char) (ch ^ highKey);
                    // The & 255 keeps the key in 0..255 after the left shift.
                    highKey = ((highKey >>> 3 | highKey << 5) ^ chars[pos]) & 255;
                }
            }

            // Interning makes equal decoded texts share one String instance.
            decodedStrings[index] = new String(chars).intern();
        }
        return decodedStrings[index];
    }
}
