/*
 * Pairs thirty int arrays of attribute ids with int constants that name positions in them, so code
 * reads one id as attrIdsGroupN[groupNIndexM]. Nothing is computed at run time: each index
 * constant is a literal that must equal the position of its entry, and the arrays are built once
 * when the class initialises. Some groups name every position, while others leave some out. Group
 * 4 names only position 3, and group 14 starts at 1. The same id can sit in several arrays at
 * different positions, so an index from one group means nothing in another.
 */
package app.ui.resources;

// Attribute id groups; each groupNIndexM is the position of an entry in attrIdsGroupN.
public final class StyleableAttributeIds {

    /**
     * Both positions of the two-entry attrIdsGroup1 are named, so group1Index1 reads 2130969132,
     * its last entry.
     */
    public static final int group1Index0 = 0;
    public static final int group1Index1 = 1;

    /**
     * These seven constants cover all of attrIdsGroup2. For example, group2Index3 reads 2130969015
     * and group2Index6 reads the last entry, 2130969490.
     */
    public static final int group2Index0 = 0;
    public static final int group2Index1 = 1;
    public static final int group2Index2 = 2;
    public static final int group2Index3 = 3;
    public static final int group2Index4 = 4;
    public static final int group2Index5 = 5;
    public static final int group2Index6 = 6;

    /**
     * attrIdsGroup3 has 13 entries, but these constants stop at 11. group3Index11 reads
     * 2130969314, while position 12, which holds 2130969317, has no name here and is only
     * reachable with a literal 12.
     */
    public static final int group3Index0 = 0;
    public static final int group3Index1 = 1;
    public static final int group3Index2 = 2;
    public static final int group3Index3 = 3;
    public static final int group3Index4 = 4;
    public static final int group3Index5 = 5;
    public static final int group3Index6 = 6;
    public static final int group3Index7 = 7;
    public static final int group3Index8 = 8;
    public static final int group3Index9 = 9;
    public static final int group3Index10 = 10;
    public static final int group3Index11 = 11;

    /**
     * This is the only named position in attrIdsGroup4, which has 13 entries. Index 3 reads
     * 2130968723, and positions 0 to 2 and 4 to 12 have no constant.
     */
    public static final int group4Index3 = 3;

    /**
     * attrIdsGroup5 has 41 entries, so 40 is the last valid index. Counting from 0, the six
     * smaller ids take positions 0 to 5, so group5Index6 reads 2130968733 and group5Index36 reads
     * 2130969314.
     */
    public static final int group5Index0 = 0;
    public static final int group5Index1 = 1;
    public static final int group5Index2 = 2;
    public static final int group5Index3 = 3;
    public static final int group5Index4 = 4;
    public static final int group5Index5 = 5;
    public static final int group5Index6 = 6;
    public static final int group5Index7 = 7;
    public static final int group5Index8 = 8;
    public static final int group5Index9 = 9;
    public static final int group5Index10 = 10;
    public static final int group5Index11 = 11;
    public static final int group5Index12 = 12;
    public static final int group5Index13 = 13;
    public static final int group5Index14 = 14;
    public static final int group5Index15 = 15;
    public static final int group5Index16 = 16;
    public static final int group5Index17 = 17;
    public static final int group5Index18 = 18;
    public static final int group5Index19 = 19;
    public static final int group5Index20 = 20;
    public static final int group5Index21 = 21;
    public static final int group5Index22 = 22;
    public static final int group5Index23 = 23;
    public static final int group5Index24 = 24;
    public static final int group5Index25 = 25;
    public static final int group5Index26 = 26;
    public static final int group5Index27 = 27;
    public static final int group5Index28 = 28;
    public static final int group5Index29 = 29;
    public static final int group5Index30 = 30;
    public static final int group5Index31 = 31;
    public static final int group5Index32 = 32;
    public static final int group5Index33 = 33;
    public static final int group5Index34 = 34;
    public static final int group5Index35 = 35;
    public static final int group5Index36 = 36;
    /**
     * No constant names position 37, which holds 2130969317. After that, group5Index38 reads
     * 2130969321 and group5Index40 reads 2130969432, the final entry.
     */
    public static final int group5Index38 = 38;
    public static final int group5Index39 = 39;
    public static final int group5Index40 = 40;

    /**
     * All seven entries of attrIdsGroup6 are named, from 2130968732 at 0 to 2130969328 at 6.
     */
    public static final int group6Index0 = 0;
    public static final int group6Index1 = 1;
    public static final int group6Index2 = 2;
    public static final int group6Index3 = 3;
    public static final int group6Index4 = 4;
    public static final int group6Index5 = 5;
    public static final int group6Index6 = 6;

    /**
     * attrIdsGroup7 starts with 2130968677, the same id that is the single entry of attrIdsGroup9,
     * so here both groups reach it through index 0.
     */
    public static final int group7Index0 = 0;
    public static final int group7Index1 = 1;

    /**
     * attrIdsGroup8 has 17 entries. Constants 0 to 12 run without a break, and group8Index12 reads
     * 2130969298.
     */
    public static final int group8Index0 = 0;
    public static final int group8Index1 = 1;
    public static final int group8Index2 = 2;
    public static final int group8Index3 = 3;
    public static final int group8Index4 = 4;
    public static final int group8Index5 = 5;
    public static final int group8Index6 = 6;
    public static final int group8Index7 = 7;
    public static final int group8Index8 = 8;
    public static final int group8Index9 = 9;
    public static final int group8Index10 = 10;
    public static final int group8Index11 = 11;
    public static final int group8Index12 = 12;
    /**
     * Positions 13 and 14, holding 2130969314 and 2130969317, have no names. group8Index15 reads
     * 2130969321 and group8Index16 reads the last entry, 2130969487.
     */
    public static final int group8Index15 = 15;
    public static final int group8Index16 = 16;

    /**
     * attrIdsGroup9 has one entry, so 0 is its only valid index.
     */
    public static final int group9Index0 = 0;

    /**
     * Both entries of attrIdsGroup10 are named: index 0 reads 2130969054 and index 1 reads
     * 2130969138.
     */
    public static final int group10Index0 = 0;
    public static final int group10Index1 = 1;

    /**
     * These cover the three entries of attrIdsGroup11. group11Index2 reads 2130968980.
     */
    public static final int group11Index0 = 0;
    public static final int group11Index1 = 1;
    public static final int group11Index2 = 2;

    /**
     * The single position of attrIdsGroup12 reads 16843296.
     */
    public static final int group12Index0 = 0;

    /**
     * attrIdsGroup13 has 21 entries. Positions 1 to 4 hold 16843191 to 16843194, and
     * group13Index16 reads 2130969298.
     */
    public static final int group13Index0 = 0;
    public static final int group13Index1 = 1;
    public static final int group13Index2 = 2;
    public static final int group13Index3 = 3;
    public static final int group13Index4 = 4;
    public static final int group13Index5 = 5;
    public static final int group13Index6 = 6;
    public static final int group13Index7 = 7;
    public static final int group13Index8 = 8;
    public static final int group13Index9 = 9;
    public static final int group13Index10 = 10;
    public static final int group13Index11 = 11;
    public static final int group13Index12 = 12;
    public static final int group13Index13 = 13;
    public static final int group13Index14 = 14;
    public static final int group13Index15 = 15;
    public static final int group13Index16 = 16;
    /**
     * Positions 17 and 18 (2130969314 and 2130969317) are unnamed. group13Index19 reads 2130969356
     * and group13Index20 reads 2130969357.
     */
    public static final int group13Index19 = 19;
    public static final int group13Index20 = 20;

    /**
     * Naming starts at 1: position 0 of attrIdsGroup14, 16843277, has no constant. group14Index1
     * reads 2130968849 and group14Index8 reads 2130969512.
     */
    public static final int group14Index1 = 1;
    public static final int group14Index2 = 2;
    public static final int group14Index3 = 3;
    public static final int group14Index4 = 4;
    public static final int group14Index5 = 5;
    public static final int group14Index6 = 6;
    public static final int group14Index7 = 7;
    public static final int group14Index8 = 8;

    /**
     * All ten entries are named. The ids 16843191 to 16843194 sit at 0 to 3 here but at 1 to 4 in
     * attrIdsGroup13, which shows why an index must be used only with its own group.
     */
    public static final int group15Index0 = 0;
    public static final int group15Index1 = 1;
    public static final int group15Index2 = 2;
    public static final int group15Index3 = 3;
    public static final int group15Index4 = 4;
    public static final int group15Index5 = 5;
    public static final int group15Index6 = 6;
    public static final int group15Index7 = 7;
    public static final int group15Index8 = 8;
    public static final int group15Index9 = 9;

    /**
     * attrIdsGroup16 has ten entries. Constants 0 to 4 reach up to 2130969298 at position 4.
     */
    public static final int group16Index0 = 0;
    public static final int group16Index1 = 1;
    public static final int group16Index2 = 2;
    public static final int group16Index3 = 3;
    public static final int group16Index4 = 4;
    /**
     * Positions 5 to 7 (2130969314, 2130969317, 2130969350) are unnamed. group16Index8 reads
     * 2130969356 and group16Index9 reads 2130969357.
     */
    public static final int group16Index8 = 8;
    public static final int group16Index9 = 9;

    /**
     * attrIdsGroup17 and attrIdsGroup18 hold the same two ids in the same order, so these two
     * constant pairs give matching results. They are still two separate array objects, and writing
     * to one does not change the other.
     */
    public static final int group17Index0 = 0;
    public static final int group17Index1 = 1;

    public static final int group18Index0 = 0;
    public static final int group18Index1 = 1;

    /**
     * attrIdsGroup19 holds just 2130969314 and 2130969317, the pair that several larger groups
     * leave unnamed.
     */
    public static final int group19Index0 = 0;
    public static final int group19Index1 = 1;

    /**
     * attrIdsGroup21 is attrIdsGroup20 with 16842804 put in front. So 16844159 reads at
     * group20Index0 but at group21Index1.
     */
    public static final int group20Index0 = 0;
    public static final int group20Index1 = 1;

    /**
     * With the extra leading entry, group21Index2 reads 2130969137, which sits at index 1 in group
     * 20.
     */
    public static final int group21Index0 = 0;
    public static final int group21Index1 = 1;
    public static final int group21Index2 = 2;

    /**
     * attrIdsGroup22 has only one entry, 2130968684.
     */
    public static final int group22Index0 = 0;

    /**
     * All ten entries of attrIdsGroup23 are named. group23Index5 reads 2130968826, because
     * 2130968825 is not in this array.
     */
    public static final int group23Index0 = 0;
    public static final int group23Index1 = 1;
    public static final int group23Index2 = 2;
    public static final int group23Index3 = 3;
    public static final int group23Index4 = 4;
    public static final int group23Index5 = 5;
    public static final int group23Index6 = 6;
    public static final int group23Index7 = 7;
    public static final int group23Index8 = 8;
    public static final int group23Index9 = 9;

    /**
     * These cover all eight entries. group24Index0 reads 16843039 and group24Index7 reads
     * 2130969197.
     */
    public static final int group24Index0 = 0;
    public static final int group24Index1 = 1;
    public static final int group24Index2 = 2;
    public static final int group24Index3 = 3;
    public static final int group24Index4 = 4;
    public static final int group24Index5 = 5;
    public static final int group24Index6 = 6;
    public static final int group24Index7 = 7;

    /**
     * The three entries of attrIdsGroup25 are 16842754, 16842994 and 16843087, at 0 to 2.
     */
    public static final int group25Index0 = 0;
    public static final int group25Index1 = 1;
    public static final int group25Index2 = 2;

    /**
     * Every one of the 25 entries of attrIdsGroup26 is named. Since 2130969394 is absent from the
     * array, group26Index22 reads 2130969395, not 2130969394.
     */
    public static final int group26Index0 = 0;
    public static final int group26Index1 = 1;
    public static final int group26Index2 = 2;
    public static final int group26Index3 = 3;
    public static final int group26Index4 = 4;
    public static final int group26Index5 = 5;
    public static final int group26Index6 = 6;
    public static final int group26Index7 = 7;
    public static final int group26Index8 = 8;
    public static final int group26Index9 = 9;
    public static final int group26Index10 = 10;
    public static final int group26Index11 = 11;
    public static final int group26Index12 = 12;
    public static final int group26Index13 = 13;
    public static final int group26Index14 = 14;
    public static final int group26Index15 = 15;
    public static final int group26Index16 = 16;
    public static final int group26Index17 = 17;
    public static final int group26Index18 = 18;
    public static final int group26Index19 = 19;
    public static final int group26Index20 = 20;
    public static final int group26Index21 = 21;
    public static final int group26Index22 = 22;
    public static final int group26Index23 = 23;
    public static final int group26Index24 = 24;

    /**
     * attrIdsGroup27 has 16 entries. Constants 0 to 10 run in order, so group27Index10 reads
     * 16843692.
     */
    public static final int group27Index0 = 0;
    public static final int group27Index1 = 1;
    public static final int group27Index2 = 2;
    public static final int group27Index3 = 3;
    public static final int group27Index4 = 4;
    public static final int group27Index5 = 5;
    public static final int group27Index6 = 6;
    public static final int group27Index7 = 7;
    public static final int group27Index8 = 8;
    public static final int group27Index9 = 9;
    public static final int group27Index10 = 10;
    /**
     * Position 11 (16844165), position 13 (2130968978) and position 15 (2130969430) have no names.
     * group27Index12 reads 2130968970 and group27Index14 reads 2130969402.
     */
    public static final int group27Index12 = 12;
    public static final int group27Index14 = 14;

    /**
     * attrIdsGroup28 has one entry, 2130969428.
     */
    public static final int group28Index0 = 0;

    /**
     * attrIdsGroup29 is the largest group, with 62 entries at positions 0 to 61. Constants 0 to 51
     * run without a break: index 3 reads 2130968694, the first id after the three small ones, and
     * group29Index51 reads 2130969279.
     */
    public static final int group29Index0 = 0;
    public static final int group29Index1 = 1;
    public static final int group29Index2 = 2;
    public static final int group29Index3 = 3;
    public static final int group29Index4 = 4;
    public static final int group29Index5 = 5;
    public static final int group29Index6 = 6;
    public static final int group29Index7 = 7;
    public static final int group29Index8 = 8;
    public static final int group29Index9 = 9;
    public static final int group29Index10 = 10;
    public static final int group29Index11 = 11;
    public static final int group29Index12 = 12;
    public static final int group29Index13 = 13;
    public static final int group29Index14 = 14;
    public static final int group29Index15 = 15;
    public static final int group29Index16 = 16;
    public static final int group29Index17 = 17;
    public static final int group29Index18 = 18;
    public static final int group29Index19 = 19;
    public static final int group29Index20 = 20;
    public static final int group29Index21 = 21;
    public static final int group29Index22 = 22;
    public static final int group29Index23 = 23;
    public static final int group29Index24 = 24;
    public static final int group29Index25 = 25;
    public static final int group29Index26 = 26;
    public static final int group29Index27 = 27;
    public static final int group29Index28 = 28;
    public static final int group29Index29 = 29;
    public static final int group29Index30 = 30;
    public static final int group29Index31 = 31;
    public static final int group29Index32 = 32;
    public static final int group29Index33 = 33;
    public static final int group29Index34 = 34;
    public static final int group29Index35 = 35;
    public static final int group29Index36 = 36;
    public static final int group29Index37 = 37;
    public static final int group29Index38 = 38;
    public static final int group29Index39 = 39;
    public static final int group29Index40 = 40;
    public static final int group29Index41 = 41;
    public static final int group29Index42 = 42;
    public static final int group29Index43 = 43;
    public static final int group29Index44 = 44;
    public static final int group29Index45 = 45;
    public static final int group29Index46 = 46;
    public static final int group29Index47 = 47;
    public static final int group29Index48 = 48;
    public static final int group29Index49 = 49;
    public static final int group29Index50 = 50;
    public static final int group29Index51 = 51;
    /**
     * Positions 52 and 53 hold 2130969314 and 2130969317 and are unnamed. group29Index54 reads
     * 2130969342 and group29Index61 reads 2130969366.
     */
    public static final int group29Index54 = 54;
    public static final int group29Index55 = 55;
    public static final int group29Index56 = 56;
    public static final int group29Index57 = 57;
    public static final int group29Index58 = 58;
    public static final int group29Index59 = 59;
    public static final int group29Index60 = 60;
    public static final int group29Index61 = 61;

    /**
     * All three entries of attrIdsGroup30 are named, so group30Index2 reads 2130968898.
     */
    public static final int group30Index0 = 0;
    public static final int group30Index1 = 1;
    public static final int group30Index2 = 2;

    /**
     * Each array below lists its ids in ascending numeric order. An index constant is only valid
     * while its entry stays at that position, so adding or removing an id shifts every later
     * entry, and the group's higher constants must be renumbered to match. Reading past an array's
     * length throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrIdsGroup1 = new int[] {
        2130969131, 2130969132
    };

    public static final int[] attrIdsGroup2 = new int[] {
        2130968660, 2130968670, 2130968672, 2130969015, 2130969199, 2130969231, 2130969490
    };

    /**
     * The first entry is 16843840; the next ten ids fill positions 1 to 10, ahead of 2130969314
     * and 2130969317 at 11 and 12.
     */
    public static final int[] attrIdsGroup3 = new int[] {
        16843840, 2130968668, 2130968679, 2130968680, 2130968681, 2130968682, 2130968683, 2130968685, 2130968686, 2130968687, 2130968991, 2130969314, 2130969317
    };

    /**
     * The 13 entries here include 2130968723 at position 3, the only position group 4 names.
     */
    public static final int[] attrIdsGroup4 = new int[] {
        16843071, 16843072, 2130968721, 2130968722, 2130968723, 2130968725, 2130968726, 2130968727, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815
    };

    /**
     * The six smaller ids lead this array, which is why the first larger id, 2130968733, sits at
     * index 6.
     */
    public static final int[] attrIdsGroup5 = new int[] {
        16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968733, 2130968734, 2130968735, 2130968736, 2130968738, 2130968739, 2130968740, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746, 2130968747, 2130968748, 2130968753, 2130968754, 2130968755, 2130968757, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968767, 2130968899, 2130969005, 2130969018, 2130969022, 2130969298, 2130969314, 2130969317, 2130969321, 2130969427, 2130969432
    };

    public static final int[] attrIdsGroup6 = new int[] {
        2130968732, 2130968749, 2130968750, 2130968751, 2130969313, 2130969327, 2130969328
    };

    public static final int[] attrIdsGroup7 = new int[] {
        2130968677, 2130968678
    };

    /**
     * The array opens with 16842766, the same id that opens attrIdsGroup29.
     */
    public static final int[] attrIdsGroup8 = new int[] {
        16842766, 2130968668, 2130968669, 2130968688, 2130968888, 2130968899, 2130968938, 2130968939, 2130969005, 2130969016, 2130969201, 2130969281, 2130969298, 2130969314, 2130969317, 2130969321, 2130969487
    };

    public static final int[] attrIdsGroup9 = new int[] {
        2130968677
    };

    public static final int[] attrIdsGroup10 = new int[] {
        2130969054, 2130969138
    };

    public static final int[] attrIdsGroup11 = new int[] {
        16843017, 16843264, 2130968980
    };

    public static final int[] attrIdsGroup12 = new int[] {
        16843296
    };

    /**
     * 16843237 sits at position 5 here and at position 5 of attrIdsGroup5, but at 0 in
     * attrIdsGroup16.
     */
    public static final int[] attrIdsGroup13 = new int[] {
        16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968668, 2130968669, 2130968825, 2130968888, 2130969017, 2130969019, 2130969020, 2130969021, 2130969023, 2130969024, 2130969298, 2130969314, 2130969317, 2130969356, 2130969357
    };

    /**
     * The entry at position 0 is stored but is reached through no constant.
     */
    public static final int[] attrIdsGroup14 = new int[] {
        16843277, 2130968849, 2130968850, 2130968851, 2130968852, 2130969287, 2130969510, 2130969511, 2130969512
    };

    public static final int[] attrIdsGroup15 = new int[] {
        16843191, 16843192, 16843193, 16843194, 2130969038, 2130969047, 2130969048, 2130969055, 2130969056, 2130969060
    };

    public static final int[] attrIdsGroup16 = new int[] {
        16843237, 2130968724, 2130968733, 2130968735, 2130969298, 2130969314, 2130969317, 2130969350, 2130969356, 2130969357
    };

    /**
     * This array and attrIdsGroup18 have the same two values.
     */
    public static final int[] attrIdsGroup17 = new int[] {
        2130968718, 2130969488
    };

    public static final int[] attrIdsGroup18 = new int[] {
        2130968718, 2130969488
    };

    public static final int[] attrIdsGroup19 = new int[] {
        2130969314, 2130969317
    };

    public static final int[] attrIdsGroup20 = new int[] {
        16844159, 2130969137
    };

    /**
     * Putting 16842804 first is what moves the ids shared with attrIdsGroup20 up by one position.
     */
    public static final int[] attrIdsGroup21 = new int[] {
        16842804, 16844159, 2130969137
    };

    public static final int[] attrIdsGroup22 = new int[] {
        2130968684
    };

    public static final int[] attrIdsGroup23 = new int[] {
        2130968820, 2130968821, 2130968822, 2130968823, 2130968824, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830
    };

    public static final int[] attrIdsGroup24 = new int[] {
        16843039, 2130968630, 2130968645, 2130968665, 2130968668, 2130968669, 2130968888, 2130969197
    };

    public static final int[] attrIdsGroup25 = new int[] {
        16842754, 16842994, 16843087
    };

    public static final int[] attrIdsGroup26 = new int[] {
        2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969384, 2130969385, 2130969386, 2130969387, 2130969388, 2130969389, 2130969390, 2130969391, 2130969392, 2130969393, 2130969395, 2130969396, 2130969397
    };

    /**
     * The twelve smaller ids fill positions 0 to 11, ahead of the four larger ones at 12 to 15.
     */
    public static final int[] attrIdsGroup27 = new int[] {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130968970, 2130968978, 2130969402, 2130969430
    };

    public static final int[] attrIdsGroup28 = new int[] {
        2130969428
    };

    /**
     * The three smaller ids fill positions 0 to 2, so the larger ids start at index 3.
     */
    public static final int[] attrIdsGroup29 = new int[] {
        16842766, 16842906, 16843088, 2130968694, 2130968695, 2130968696, 2130968697, 2130968698, 2130968699, 2130968700, 2130968701, 2130968702, 2130968703, 2130968704, 2130968831, 2130968832, 2130968833, 2130968834, 2130968835, 2130968836, 2130968891, 2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968900, 2130968901, 2130968902, 2130968903, 2130968904, 2130968905, 2130968906, 2130969001, 2130969002, 2130969003, 2130969004, 2130969008, 2130969009, 2130969011, 2130969012, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969269, 2130969270, 2130969271, 2130969277, 2130969278, 2130969279, 2130969314, 2130969317, 2130969342, 2130969343, 2130969344, 2130969345, 2130969346, 2130969364, 2130969365, 2130969366
    };

    /**
     * 16842804 leads this array, as it does attrIdsGroup5 and attrIdsGroup21.
     */
    public static final int[] attrIdsGroup30 = new int[] {
        16842804, 2130968897, 2130968898
    };
}
