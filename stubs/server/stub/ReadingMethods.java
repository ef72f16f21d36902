/*
 * The server stand-in's meter reading: consumer search (13), consumers to read offline (14), reading upload (16), probe-failure reports (23), survey upload (11).
 */
package stub;

final class ReadingMethods {

    private ReadingMethods() {
    }

    static void register(StubServer server) {
    }
}
