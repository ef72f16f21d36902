/*
 * Stand-in for the optical probe under Robolectric: a USB serial cable (one interface, bulk IN and OUT) whose
 * optical head is held against a meter. attach() plugs it into the phone: Robolectric's UsbManager shadow lists
 * it, with the user's permission to use it. As the shadow of the USB connection the app opens to it, it carries
 * what the app writes to the bulk OUT endpoint to the meter, at the line settings the app last gave (CDC
 * SET_LINE_CODING), and keeps the meter's answer for the app's reads of the bulk IN endpoint; OpticalProbe.Read,
 * the shadow of UsbRequest, completes a queued read with the bytes that have come (up to the length asked, as a
 * short packet ends a USB read) and fails it when the app cancels or closes it. Robolectric's own UsbRequest
 * shadow can't stand in here: it completes a read only once the whole buffer is full.
 * Tests register both with @Config(shadows = {OpticalProbe.class, OpticalProbe.Read.class}).
 */
package stub.meter;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

@Implements(UsbDeviceConnection.class)
public class OpticalProbe extends ShadowUsbDeviceConnection {
    private static final String NAME = "/dev/bus/usb/001/004";
    private static final int CDC_REQUEST_TYPE = 0x21, CDC_SET_LINE_CODING = 0x20;

    /** The meter the probe is held against; null when nothing answers at its end. */
    private static volatile Meter meter;

    private volatile int baud, dataBits, parity, stopBits;
    /** What came from the meter and the app hasn't read yet; its lock also guards `reading` and `cancelled`. */
    private final ByteArrayOutputStream line = new ByteArrayOutputStream();
    private UsbRequest reading;
    private boolean cancelled;

    /**
     * Plugs the probe into the phone with the user's permission to use it, its head on the given meter (null:
     * on no meter, or on one that doesn't answer). Returns the USB device the phone lists.
     */
    public static UsbDevice attach(Context context, Meter atHead) {
        UsbInterface serial = new UsbInterface(0, 0, "Optical probe", UsbConstants.USB_CLASS_VENDOR_SPEC, 0, 0);
        serial.setEndpoints(new Parcelable[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "Serial", 0x80, 50);
        configuration.setInterfaces(new Parcelable[]{serial});
        UsbDevice device = new UsbDevice.Builder(NAME, 0x0403, 0x6001, 0, 0, 0, "Optical Probe Co",
                "Optical Probe", "1.0", new UsbConfiguration[]{configuration}, "OP0001", false, false, false,
                false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "OP0001";
                    }
                });
        meter = atHead;
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        return device;
    }

    @Resetter
    public static void reset() {
        meter = null;
    }

    /** CDC SET_LINE_CODING sets the line: dwDTERate, bCharFormat, bParityType, bDataBits. */
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int length,
            int timeout) {
        return controlTransfer(requestType, request, value, index, buffer, 0, length, timeout);
    }

    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer, int offset,
            int length, int timeout) {
        if (requestType == CDC_REQUEST_TYPE && request == CDC_SET_LINE_CODING && length >= 7) {
            baud = (buffer[offset] & 0xFF) | (buffer[offset + 1] & 0xFF) << 8 | (buffer[offset + 2] & 0xFF) << 16
                    | (buffer[offset + 3] & 0xFF) << 24;
            stopBits = buffer[offset + 4];
            parity = buffer[offset + 5];
            dataBits = buffer[offset + 6];
        }
        return length;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        return bulkTransfer(endpoint, buffer, 0, length, timeout);
    }

    /** A write to the OUT endpoint is light from the probe's head; the meter there may answer. */
    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
        Meter atHead = meter;
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT && atHead != null) {
            atHead.hear(Arrays.copyOfRange(buffer, offset, offset + length), baud, dataBits, parity, stopBits,
                    this::arrive);
        }
        return length;
    }

    /** The read the app queued completes as soon as it is queued (Read.queue waits for the bytes). */
    @Implementation
    protected UsbRequest requestWait() {
        synchronized (line) {
            return reading;
        }
    }

    @Implementation
    protected UsbRequest requestWait(long timeout) {
        return requestWait();
    }

    /** The meter's answer; lost when the app has no read open on the probe. */
    private void arrive(byte[] answer) {
        synchronized (line) {
            if (reading != null) {
                line.write(answer, 0, answer.length);
                line.notifyAll();
            }
        }
    }

    /** Shadow of the app's read of the probe's bulk IN endpoint. */
    @Implements(UsbRequest.class)
    public static class Read {
        @RealObject
        private UsbRequest real;
        private OpticalProbe probe;

        @Implementation
        protected boolean initialize(UsbDeviceConnection connection, UsbEndpoint endpoint) {
            probe = Shadow.extract(connection);
            synchronized (probe.line) {
                probe.reading = real;
            }
            return true;
        }

        /** Waits for bytes from the meter and takes up to `length` of them; false once cancelled or closed. */
        @Implementation
        protected boolean queue(ByteBuffer buffer, int length) {
            synchronized (probe.line) {
                while (probe.line.size() == 0 && !probe.cancelled && probe.reading == real) {
                    try {
                        probe.line.wait();
                    } catch (InterruptedException e) {
                        return false;
                    }
                }
                if (probe.cancelled || probe.reading != real) {
                    probe.cancelled = false;
                    return false;
                }
                byte[] came = probe.line.toByteArray();
                int count = Math.min(Math.min(length, buffer.remaining()), came.length);
                buffer.put(came, 0, count);
                probe.line.reset();
                probe.line.write(came, count, came.length - count);
                return true;
            }
        }

        @Implementation
        protected boolean queue(ByteBuffer buffer) {
            return queue(buffer, buffer.remaining());
        }

        @Implementation
        protected boolean cancel() {
            synchronized (probe.line) {
                probe.cancelled = true;
                probe.line.notifyAll();
            }
            return true;
        }

        @Implementation
        protected void close() {
            if (probe == null) {
                return;
            }
            synchronized (probe.line) {
                if (probe.reading == real) {
                    probe.reading = null;
                    probe.line.reset();
                }
                probe.line.notifyAll();
            }
        }
    }
}
