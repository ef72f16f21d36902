/*
 * Stand-in for the Android flavour of gurux.serial, which no registry serves, with only the
 * members this app calls. A port is a USB serial probe reached through the USB host API:
 * open() opens the device with UsbManager.openDevice and claims the interface that holds its
 * bulk endpoints, send() writes to the bulk OUT endpoint and a reader thread reads the bulk IN
 * endpoint. Line settings go to the probe as a CDC ACM SET_LINE_CODING request.
 *
 * Bytes that answer a send() made while the caller holds getSynchronous() are kept for
 * receive(); all other bytes are raised through IGXMediaListener.onReceived on the main thread.
 *
 * Under Robolectric the probe is the test-side stub.meter.OpticalProbe (stubs/server): a USB
 * device in the UsbManager shadow whose connection and request shadows carry these transfers to
 * the meter stand-in stub.meter.Meter and its answers back.
 */
package gurux.serial;

import android.content.Context;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.UsbRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeoutException;

import gurux.common.GXSynchronousMediaBase;
import gurux.common.IGXMediaListener;
import gurux.common.MediaStateEventArgs;
import gurux.common.ReceiveEventArgs;
import gurux.common.ReceiveParameters;
import gurux.common.enums.MediaState;
import gurux.io.BaudRate;
import gurux.io.Parity;
import gurux.io.StopBits;

public class GXSerial {
    // CDC ACM class request, host to device, addressed to the communication interface.
    private static final int CDC_REQUEST_TYPE = 0x21;
    private static final int CDC_SET_LINE_CODING = 0x20;
    private static final int WRITE_TIMEOUT = 1000;

    private final Context context;
    private final List<IGXMediaListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Object synchronous = new Object();
    private final GXSynchronousMediaBase syncBase = new GXSynchronousMediaBase(256);
    private volatile boolean synchronousMode;
    private volatile boolean running;

    private String portName;
    private BaudRate baudRate = BaudRate.BAUD_RATE_9600;
    private int dataBits = 8;
    private Parity parity = Parity.NONE;
    private StopBits stopBits = StopBits.ONE;
    private int readTimeout;

    private UsbDeviceConnection connection;
    private UsbInterface controlInterface;
    private UsbInterface dataInterface;
    private UsbEndpoint outEndpoint;
    private UsbRequest inRequest;
    private Thread reader;

    public GXSerial(Context context) {
        this.context = context;
    }

    /**
     * The probes attached: one port per USB device, named by its device name.
     */
    public static GXPort[] getPortNames(Context context) {
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (manager == null) {
            return new GXPort[0];
        }
        List<GXPort> ports = new ArrayList<>();
        for (UsbDevice device : manager.getDeviceList().values()) {
            ports.add(new GXPort(device.getDeviceName()));
        }
        return ports.toArray(new GXPort[0]);
    }

    public void addListener(IGXMediaListener listener) {
        listeners.add(listener);
    }

    public void setPortName(String value) {
        portName = value;
    }

    public void setBaudRate(BaudRate value) {
        baudRate = value;
        setLineCoding();
    }

    public void setDataBits(int value) {
        dataBits = value;
        setLineCoding();
    }

    public void setParity(Parity value) {
        parity = value;
        setLineCoding();
    }

    public void setStopBits(StopBits value) {
        stopBits = value;
        setLineCoding();
    }

    /**
     * Milliseconds the reader waits for one USB read before it waits again; 0 waits without limit.
     */
    public void setReadTimeout(int value) {
        readTimeout = value;
    }

    public Object getSynchronous() {
        return synchronous;
    }

    public boolean isOpen() {
        return connection != null;
    }

    public void open() throws Exception {
        close();
        UsbManager manager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        UsbDevice device = manager == null || portName == null ? null : manager.getDeviceList().get(portName);
        if (device == null) {
            throw new IOException("Serial port " + portName + " is not attached.");
        }
        if (!manager.hasPermission(device)) {
            throw new IOException("No permission to use the USB device " + portName + ".");
        }
        UsbInterface control = null;
        UsbInterface data = null;
        UsbEndpoint in = null;
        UsbEndpoint out = null;
        for (int i = 0; i < device.getInterfaceCount(); ++i) {
            UsbInterface itf = device.getInterface(i);
            if (control == null && itf.getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                control = itf;
            }
            UsbEndpoint itfIn = null;
            UsbEndpoint itfOut = null;
            for (int j = 0; j < itf.getEndpointCount(); ++j) {
                UsbEndpoint ep = itf.getEndpoint(j);
                if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                        itfIn = ep;
                    } else {
                        itfOut = ep;
                    }
                }
            }
            if (data == null && itfIn != null && itfOut != null) {
                data = itf;
                in = itfIn;
                out = itfOut;
            }
        }
        if (data == null) {
            throw new IOException("USB device " + portName + " has no bulk endpoints.");
        }
        final UsbDeviceConnection conn = manager.openDevice(device);
        if (conn == null) {
            throw new IOException("Failed to open the USB device " + portName + ".");
        }
        if (!conn.claimInterface(data, true)) {
            conn.close();
            throw new IOException("Failed to claim the USB device " + portName + ".");
        }
        if (control != null && control != data) {
            conn.claimInterface(control, true);
        }
        final UsbRequest request = new UsbRequest();
        if (!request.initialize(conn, in)) {
            conn.releaseInterface(data);
            conn.close();
            throw new IOException("Failed to read from the USB device " + portName + ".");
        }
        connection = conn;
        controlInterface = control;
        dataInterface = data;
        outEndpoint = out;
        inRequest = request;
        synchronized (syncBase.getSync()) {
            syncBase.resetReceivedSize();
            syncBase.resetLastPosition();
        }
        synchronousMode = false;
        setLineCoding();
        running = true;
        final int size = Math.max(in.getMaxPacketSize(), 1);
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                readLoop(conn, request, size);
            }
        }, "GXSerial " + portName);
        reader.setDaemon(true);
        reader.start();
        notifyState(MediaState.OPEN);
    }

    public void close() {
        if (connection == null) {
            return;
        }
        running = false;
        inRequest.cancel();
        reader.interrupt();
        if (Thread.currentThread() != reader) {
            try {
                reader.join(readTimeout > 0 ? readTimeout : WRITE_TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        inRequest.close();
        connection.releaseInterface(dataInterface);
        if (controlInterface != null && controlInterface != dataInterface) {
            connection.releaseInterface(controlInterface);
        }
        connection.close();
        connection = null;
        controlInterface = null;
        dataInterface = null;
        outEndpoint = null;
        inRequest = null;
        reader = null;
        notifyState(MediaState.CLOSED);
    }

    public void send(Object data) throws Exception {
        send(data, null);
    }

    /**
     * Writes data (bytes or ASCII text) to the probe. The receiver is not used by a serial port.
     */
    public void send(Object data, String receiver) throws Exception {
        UsbDeviceConnection conn = connection;
        if (conn == null) {
            throw new IOException("Serial port " + portName + " is not open.");
        }
        synchronousMode = Thread.holdsLock(synchronous);
        byte[] bytes = GXSynchronousMediaBase.getAsByteArray(data);
        int pos = 0;
        while (pos < bytes.length) {
            int count = conn.bulkTransfer(outEndpoint, bytes, pos, bytes.length - pos, WRITE_TIMEOUT);
            if (count < 0) {
                throw new IOException("Failed to write to serial port " + portName + ".");
            }
            pos += count;
        }
    }

    /**
     * Waits up to the parameters' WaitTime for the reply of a synchronous send, until its EOP or
     * Count is met, and puts it in the parameters' Reply.
     */
    public <T> boolean receive(ReceiveParameters<T> args) {
        return syncBase.receive(args);
    }

    /**
     * Keeps one read of the IN endpoint's packet size queued while the port is open
     * (queue(ByteBuffer, int), as queue(ByteBuffer) needs API 26 and the app starts at 21).
     */
    @SuppressWarnings("deprecation")
    private void readLoop(UsbDeviceConnection conn, UsbRequest request, int size) {
        ByteBuffer buffer = ByteBuffer.allocate(size);
        while (running) {
            buffer.clear();
            if (!request.queue(buffer, size)) {
                break;
            }
            UsbRequest done = null;
            while (running && done == null) {
                try {
                    if (readTimeout > 0 && Build.VERSION.SDK_INT >= 26) {
                        done = conn.requestWait(readTimeout);
                    } else {
                        done = conn.requestWait();
                        if (done == null) {
                            break;
                        }
                    }
                } catch (TimeoutException e) {
                    // The read stays queued; wait for it again unless the port is closing.
                } catch (RuntimeException e) {
                    if (running) {
                        notifyError(e);
                    }
                    return;
                }
            }
            if (done == null) {
                break;
            }
            if (buffer.position() > 0) {
                received(Arrays.copyOf(buffer.array(), buffer.position()));
            }
        }
    }

    private void received(final byte[] data) {
        if (synchronousMode) {
            syncBase.appendData(data, 0, data.length);
            syncBase.setReceived();
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGXMediaListener listener : new ArrayList<>(listeners)) {
                    listener.onReceived(GXSerial.this, new ReceiveEventArgs(data, portName));
                }
            }
        });
    }

    private void notifyError(final Exception e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (IGXMediaListener listener : new ArrayList<>(listeners)) {
                    listener.onError(GXSerial.this, e);
                }
            }
        });
    }

    private void notifyState(MediaState state) {
        for (IGXMediaListener listener : new ArrayList<>(listeners)) {
            listener.onMediaStateChange(this, new MediaStateEventArgs(state));
        }
    }

    /**
     * Sends baud rate, stop bits, parity and data bits to an open probe (CDC ACM line coding).
     */
    private void setLineCoding() {
        UsbDeviceConnection conn = connection;
        if (conn == null) {
            return;
        }
        int baud = baudRate.getValue();
        int stop;
        switch (stopBits) {
            case ONE_POINT_FIVE:
                stop = 1;
                break;
            case TWO:
                stop = 2;
                break;
            default:
                stop = 0;
                break;
        }
        byte[] coding = new byte[]{(byte) baud, (byte) (baud >> 8), (byte) (baud >> 16), (byte) (baud >> 24),
                (byte) stop, (byte) parity.ordinal(), (byte) dataBits};
        UsbInterface itf = controlInterface != null ? controlInterface : dataInterface;
        conn.controlTransfer(CDC_REQUEST_TYPE, CDC_SET_LINE_CODING, 0, itf.getId(), coding, coding.length,
                WRITE_TIMEOUT);
    }
}
