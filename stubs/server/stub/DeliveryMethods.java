/*
 * The server stand-in's bill delivery: consumer search (7) and recording a delivery (18).
 */
package stub;

final class DeliveryMethods {

    private DeliveryMethods() {
    }

    static void register(StubServer server) {
    }
}
