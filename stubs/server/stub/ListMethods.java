/*
 * The server stand-in's lists, navigation and reports.
 */
package stub;

final class ListMethods {

    private ListMethods() {
    }

    static void register(StubServer server) {
    }
}
