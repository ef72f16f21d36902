/*
 * The server stand-in's attendance and leave (56, 57, 58, 59, apply leave, report 11 on the attendance host).
 */
package stub;

final class AttendanceMethods {

    private AttendanceMethods() {
    }

    static void register(StubServer server) {
    }
}
