/*
 * Holds string values that anonymous objects build at class initialization. Each object's toString
 * fills a byte array and turns it into a String; only that result is kept in the field. Each byte
 * comes from a 32-bit constant shifted right with >>>, which fills with zeros, and then cast to
 * byte, which keeps only the low eight bits. The fields are static final but not compile-time
 * constants, so they are computed when the class initializes and are not inlined into callers.
 */
package minovex.beatles.moneymanage;

public final class StringConstants {
    /**
     * textOne is built from 44 bytes. The state field is scratch space that each step overwrites
     * before reading.
     */
    public final static String textOne = new Object() {
        int state;

        @Override
        public String toString() {
            // The array length fixes the number of bytes the string is decoded from; any entry
            // left unassigned would stay zero.
            byte[] bytes = new byte[44];
            state = 1109007886;
            // Each step follows the same pattern. For example, 0x12345678 >>> 16 gives 0x1234, and
            // the byte cast keeps 0x34; the shift amount chooses which eight bits of the constant
            // land in the byte.
            bytes[0] = (byte) (state >>> 14);
            state = 391103203;
            bytes[1] = (byte) (state >>> 20);
            state = 460629139;
            bytes[2] = (byte) (state >>> 16);
            state = 885231111;
            bytes[3] = (byte) (state >>> 5);
            state = -1012627872;
            bytes[4] = (byte) (state >>> 20);
            state = -2044330304;
            bytes[5] = (byte) (state >>> 13);
            state = 1036777942;
            bytes[6] = (byte) (state >>> 14);
            state = 1832357787;
            bytes[7] = (byte) (state >>> 24);
            state = -1493921802;
            bytes[8] = (byte) (state >>> 20);
            state = 1796978849;
            bytes[9] = (byte) (state >>> 14);
            state = -505808693;
            bytes[10] = (byte) (state >>> 1);
            state = 1315909103;
            bytes[11] = (byte) (state >>> 13);
            state = -1419133438;
            bytes[12] = (byte) (state >>> 19);
            state = 1480792908;
            bytes[13] = (byte) (state >>> 22);
            state = 652346485;
            bytes[14] = (byte) (state >>> 20);
            state = 618491271;
            bytes[15] = (byte) (state >>> 2);
            state = -45388569;
            bytes[16] = (byte) (state >>> 5);
            state = 2098816512;
            bytes[17] = (byte) (state >>> 14);
            state = 1591519865;
            bytes[18] = (byte) (state >>> 14);
            state = 503236187;
            bytes[19] = (byte) (state >>> 1);
            state = 1393528413;
            bytes[20] = (byte) (state >>> 19);
            state = -270792980;
            bytes[21] = (byte) (state >>> 14);
            state = -1247804717;
            bytes[22] = (byte) (state >>> 1);
            state = -1512779986;
            bytes[23] = (byte) (state >>> 21);
            state = -1097259857;
            bytes[24] = (byte) (state >>> 14);
            state = -1701114443;
            bytes[25] = (byte) (state >>> 11);
            state = 1294049122;
            bytes[26] = (byte) (state >>> 21);
            state = 1298510727;
            bytes[27] = (byte) (state >>> 10);
            state = 1862595196;
            bytes[28] = (byte) (state >>> 9);
            state = 635870708;
            bytes[29] = (byte) (state >>> 12);
            state = 2094860006;
            bytes[30] = (byte) (state >>> 17);
            state = 1088191430;
            bytes[31] = (byte) (state >>> 17);
            state = 230675865;
            bytes[32] = (byte) (state >>> 18);
            state = 1984620982;
            bytes[33] = (byte) (state >>> 24);
            state = 1725531948;
            bytes[34] = (byte) (state >>> 10);
            state = -695049496;
            bytes[35] = (byte) (state >>> 1);
            state = 2036927149;
            bytes[36] = (byte) (state >>> 16);
            state = 538107898;
            bytes[37] = (byte) (state >>> 9);
            state = -811445829;
            bytes[38] = (byte) (state >>> 2);
            state = 404174082;
            bytes[39] = (byte) (state >>> 15);
            state = 411953075;
            bytes[40] = (byte) (state >>> 22);
            state = -1479324874;
            bytes[41] = (byte) (state >>> 11);
            state = -840308078;
            bytes[42] = (byte) (state >>> 18);
            state = -1948337783;
            bytes[43] = (byte) (state >>> 22);
            // new String(bytes) decodes with the platform default charset, so bytes above 0x7F can
            // produce different characters on platforms with different defaults.
            return new String(bytes);
        }
    }.toString();

    /**
     * textTwo uses the same shift-and-truncate pattern over 10 bytes.
     */
    public final static String textTwo = new Object() {
        int state;

        @Override
        public String toString() {
            // Ten slots, each assigned exactly once by the steps below, in index order.
            byte[] bytes = new byte[10];
            state = 46961594;
            bytes[0] = (byte) (state >>> 14);
            state = 890109471;
            bytes[1] = (byte) (state >>> 14);
            state = 1085771107;
            bytes[2] = (byte) (state >>> 6);
            state = -1684434607;
            bytes[3] = (byte) (state >>> 15);
            state = -868731043;
            bytes[4] = (byte) (state >>> 8);
            state = -1907343163;
            bytes[5] = (byte) (state >>> 2);
            state = -2073376857;
            bytes[6] = (byte) (state >>> 17);
            state = 1530111027;
            bytes[7] = (byte) (state >>> 16);
            state = -1044974665;
            bytes[8] = (byte) (state >>> 19);
            state = 581994132;
            bytes[9] = (byte) (state >>> 15);
            // This conversion shares textOne's dependence on the default charset.
            return new String(bytes);
        }
    }.toString();

    /**
     * Base URL of the app's API. The system property "app.api.base" points it at another server
     * (for example a stand-in on this machine); without it the API uses textOne, the base the sync
     * URLs use. Declared after textOne so that textOne is set when this is read.
     */
    public final static String apiBaseUrl = System.getProperty("app.api.base", textOne);
}
