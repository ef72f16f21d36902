package com.dorlavel.android.bluetoothprinter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Talks to the Bluetooth handheld printer over an RFCOMM socket to the serial-port service.
 * Connecting runs on a worker thread; once connected a reader thread watches the link and a
 * single writer sends the printer data in order. Outcomes reach the registered
 * {@link BluetoothConnectionListener} on the main thread, through the message types of
 * {@link BluetoothPrinterConstants}. Without a Bluetooth adapter nothing throws: the printer just
 * reports itself unavailable.
 */
public class BluetoothPrinter {

    private static final String TAG = "BluetoothPrinter";

    // Serial Port Profile, the service the printer offers.
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Connection events, delivered on the main thread.
     */
    public interface BluetoothConnectionListener {
        void onDeviceConnected(String name, String address);

        void onDeviceDisconnected();

        void onDeviceConnectionFailed();
    }

    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler;
    private BluetoothConnectionListener connectionListener;

    private int state = BluetoothPrinterConstants.STATE_NONE;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;

    public BluetoothPrinter(Activity activity) {
        BluetoothAdapter adapter = null;
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            adapter = manager.getAdapter();
        }
        bluetoothAdapter = adapter;

        handler = new Handler(activity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case BluetoothPrinterConstants.MESSAGE_STATE_CHANGE:
                        Log.d(TAG, "state: " + msg.arg1);
                        break;
                    case BluetoothPrinterConstants.MESSAGE_READ:
                        Log.d(TAG, "printer sent " + msg.arg1 + " bytes");
                        break;
                    case BluetoothPrinterConstants.MESSAGE_DEVICE_NAME:
                        if (connectionListener != null) {
                            Bundle data = msg.getData();
                            connectionListener.onDeviceConnected(
                                    data.getString(BluetoothPrinterConstants.DEVICE_NAME),
                                    data.getString(BluetoothPrinterConstants.DEVICE_ADDRESS));
                        }
                        break;
                    case BluetoothPrinterConstants.MESSAGE_CONNECTION_LOST:
                        if (connectionListener != null) {
                            connectionListener.onDeviceDisconnected();
                        }
                        break;
                    case BluetoothPrinterConstants.MESSAGE_UNABLE_CONNECT:
                        if (connectionListener != null) {
                            connectionListener.onDeviceConnectionFailed();
                        }
                        break;
                }
            }
        };
    }

    /** Whether the phone has a Bluetooth adapter at all. */
    public boolean isAvailable() {
        return bluetoothAdapter != null;
    }

    /** Whether Bluetooth is switched on. */
    public boolean isBTOpen() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void setBluetoothConnectionListener(BluetoothConnectionListener listener) {
        connectionListener = listener;
    }

    /** The device with this MAC address, or null without an adapter or for a malformed address. */
    public BluetoothDevice getDevByMac(String mac) {
        if (bluetoothAdapter == null || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            return null;
        }
        return bluetoothAdapter.getRemoteDevice(mac);
    }

    /**
     * Starts connecting to the device on a worker thread, dropping any earlier connection; the
     * listener hears onDeviceConnected or onDeviceConnectionFailed.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        if (device == null) {
            setState(BluetoothPrinterConstants.STATE_NONE);
            handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_UNABLE_CONNECT).sendToTarget();
            return;
        }
        connectThread = new ConnectThread(device);
        setState(BluetoothPrinterConstants.STATE_CONNECTING);
        connectThread.start();
    }

    /** Queues the bytes for the printer; ignored while not connected. */
    public void sendDataToPrinter(byte[] data) {
        ConnectedThread connected;
        synchronized (this) {
            if (state != BluetoothPrinterConstants.STATE_CONNECTED || connectedThread == null) {
                Log.d(TAG, "not connected, data dropped");
                return;
            }
            connected = connectedThread;
        }
        connected.write(data);
    }

    /** Closes the connection; safe to call more than once. */
    public synchronized void stop() {
        cancelThreads();
        setState(BluetoothPrinterConstants.STATE_NONE);
    }

    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
    }

    private synchronized void setState(int newState) {
        state = newState;
        handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_STATE_CHANGE, newState, -1).sendToTarget();
    }

    private synchronized void connected(ConnectThread from, BluetoothSocket socket, BluetoothDevice device) {
        if (connectThread != from) {
            // stop() or a newer connect() came first; this socket is not wanted any more.
            closeQuietly(socket);
            return;
        }
        connectThread = null;
        ConnectedThread connected;
        try {
            connected = new ConnectedThread(socket);
        } catch (IOException e) {
            Log.e(TAG, "no streams on socket", e);
            closeQuietly(socket);
            setState(BluetoothPrinterConstants.STATE_NONE);
            handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_UNABLE_CONNECT).sendToTarget();
            return;
        }
        connectedThread = connected;
        connectedThread.start();
        // Connected before the listener hears of it, so it can send data straight away.
        setState(BluetoothPrinterConstants.STATE_CONNECTED);

        String name;
        try {
            name = device.getName();
        } catch (SecurityException e) {
            name = null;
        }
        Message msg = handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_DEVICE_NAME);
        Bundle bundle = new Bundle();
        bundle.putString(BluetoothPrinterConstants.DEVICE_NAME, name == null ? "" : name);
        bundle.putString(BluetoothPrinterConstants.DEVICE_ADDRESS, device.getAddress());
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    private synchronized void connectionFailed(ConnectThread from) {
        if (connectThread != from) {
            return;
        }
        connectThread = null;
        setState(BluetoothPrinterConstants.STATE_NONE);
        handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_UNABLE_CONNECT).sendToTarget();
    }

    private synchronized void connectionLost(ConnectedThread from) {
        if (connectedThread != from) {
            // Closed on purpose by stop() or connect().
            return;
        }
        connectedThread.cancel();
        connectedThread = null;
        setState(BluetoothPrinterConstants.STATE_NONE);
        handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_CONNECTION_LOST).sendToTarget();
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.d(TAG, "close failed", e);
        }
    }

    /** Opens the RFCOMM socket; connect() blocks, so it runs here and not on the main thread. */
    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private volatile BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            super("BluetoothPrinterConnect");
            this.device = device;
        }

        @Override
        public void run() {
            if (bluetoothAdapter != null) {
                try {
                    // Discovery slows a connection down; it is stopped where the phone allows it.
                    bluetoothAdapter.cancelDiscovery();
                } catch (SecurityException e) {
                    Log.d(TAG, "cannot cancel discovery", e);
                }
            }
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException | SecurityException e) {
                Log.e(TAG, "connect failed", e);
                closeQuietly(socket);
                connectionFailed(this);
                return;
            }
            connected(this, socket, device);
        }

        void cancel() {
            closeQuietly(socket);
        }
    }

    /**
     * Holds the open socket: reads whatever the printer sends (which also shows when the link
     * drops) and writes the queued printer data in order on a single writer thread.
     */
    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private final InputStream inputStream;
        private final OutputStream outputStream;
        private final ExecutorService writer = Executors.newSingleThreadExecutor();
        private volatile boolean canceled = false;

        ConnectedThread(BluetoothSocket socket) throws IOException {
            super("BluetoothPrinterConnected");
            this.socket = socket;
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (!canceled) {
                try {
                    int bytes = inputStream.read(buffer);
                    if (bytes < 0) {
                        throw new IOException("stream closed");
                    }
                    handler.obtainMessage(BluetoothPrinterConstants.MESSAGE_READ, bytes, -1).sendToTarget();
                } catch (IOException e) {
                    if (!canceled) {
                        Log.e(TAG, "connection lost", e);
                        connectionLost(this);
                    }
                    return;
                }
            }
        }

        void write(final byte[] data) {
            if (canceled) {
                return;
            }
            try {
                writer.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            outputStream.write(data);
                            outputStream.flush();
                        } catch (IOException e) {
                            if (!canceled) {
                                Log.e(TAG, "write failed", e);
                                connectionLost(ConnectedThread.this);
                            }
                        }
                    }
                });
            } catch (RejectedExecutionException e) {
                Log.d(TAG, "writer closed, data dropped");
            }
        }

        void cancel() {
            if (canceled) {
                return;
            }
            canceled = true;
            writer.shutdown();
            closeQuietly(outputStream);
            closeQuietly(inputStream);
            closeQuietly(socket);
            // A read blocked on a stream that closing does not wake is ended here.
            interrupt();
        }
    }
}
