/*
 * The server stand-in's the settings screens' method: change of password.
 */
package stub;

final class SettingsMethods {

    private SettingsMethods() {
    }

    static void register(StubServer server) {
    }
}
