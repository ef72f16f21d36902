/*
 * Stand-in for the Android flavour of gurux.serial, which no registry serves. It holds only the
 * members this app calls: one attached USB serial probe, named by its USB device name.
 */
package gurux.serial;

public class GXPort {
    private final String port;

    GXPort(String port) {
        this.port = port;
    }

    /**
     * The port name, the USB device name that GXSerial.setPortName takes.
     */
    public String getPort() {
        return port;
    }
}
