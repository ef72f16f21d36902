package com.dorlavel.android.bluetoothprinter;

/**
 * This class contains the constants used with the Bluetooth Handheld Printer.
 */
public class BluetoothPrinterConstants 
{
    // Intent request codes
    public static final int REQUEST_CONNECT_DEVICE = 1;
    public static final int REQUEST_ENABLE_BT = 2;
    public static final int IMAGE_FILE_SELECT_CODE = 3;

    // Message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;

    public static final int MESSAGE_CONNECTION_LOST = 5;
    public static final int MESSAGE_UNABLE_CONNECT = 6;

    // Key names
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_ADDRESS = "device_address";

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0;       // we're doing nothing
    public static final int STATE_LISTEN = 1;     // now listening for incoming connections
    public static final int STATE_CONNECTING = 2; // now initiating an outgoing connection
    public static final int STATE_CONNECTED = 3;  // now connected to a remote device

    // Printer specific constants
    public static final int MAX_EN8_BARCODE_SIZE = 6;
    public static final int MAX_UPCA_BARCODE_SIZE = 12;
    public static final int MAX_CODE128_BARCODE_SIZE = 13;
    public static final int MAX_CODE39_BARCODE_SIZE = 12;
    public static final int MAX_ITF_BARCODE_SIZE = 12;

    public static final byte FONT1 = 0x31;
    public static final byte FONT2 = 0x32;
    public static final byte FONT3 = 0x33;

    public static final byte LOGO1 = (byte) 'V';
    public static final byte LOGO2 = (byte) 'W';
    public static final byte LOGO3 = (byte) 'X';
    public static final byte LOGO4 = (byte) 'Y';

    public static final int IMAGE_WIDTH_2INCH = 384;
    public static final int IMAGE_WIDTH_3INCH = 576;
    public static final int IMAGE_FRAME_SIZE = 1000;

    public static final float IMAGE_SCALE_FACTOR = 1.0f;

    // Set this to true to maintain the aspect ratio of image
    public static final boolean MAINTAIN_ASPECT_RATIO = true;
    public static final boolean SCALE_WIDTH_IRRESPECTIVE_OF_HEIGHT = false;

    public static final int FONT_SIZE = 32;
}
