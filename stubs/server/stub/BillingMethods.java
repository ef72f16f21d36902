/*
 * The server stand-in's spot billing: billing masters (51, 39, 40, 41, 42, 44) and billing records (38), bill search (33), bill computed by the server (32), upload of bills computed on the phone (46), duplicate bill (47), test records (45).
 */
package stub;

final class BillingMethods {

    private BillingMethods() {
    }

    static void register(StubServer server) {
    }
}
