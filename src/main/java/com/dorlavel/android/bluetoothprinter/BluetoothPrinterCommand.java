package com.dorlavel.android.bluetoothprinter;

import android.util.Log;

import java.util.Arrays;

/**
 * This class contains the commands that can be sent to the Bluetooth Handheld Printer.
 */
public class BluetoothPrinterCommand
{
    private byte returnByteIfInvalidData;
    private byte[] returnByteArrayIfInvalidData;

    public BluetoothPrinterCommand()
    {
        this.returnByteIfInvalidData = '\n';
        this.returnByteArrayIfInvalidData = new byte[]{this.returnByteIfInvalidData ,this.returnByteIfInvalidData};
    }

    public byte[] printSingleLineFeed()
    {
        byte[] singleLineFeedCommand = new byte[1];
        singleLineFeedCommand[0] = '\n';

        return singleLineFeedCommand;
    }

    public byte[] printNLineFeeds(int numberOfLineFeeds)
    {
        if(numberOfLineFeeds > 0)
        {
            byte[] linesFeedCommand = new byte[numberOfLineFeeds];

            for(int i = 0; i < numberOfLineFeeds; i++)
                linesFeedCommand[i] = '\n';

            return linesFeedCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printDataWithFont(byte printerFontCode, String printerData)
    {
        if(printerData.length() > 0)
        {
            // +1 for the end-of-data byte
            byte[] printerDataCommand = new byte[2 + printerData.getBytes().length + 1];

            // printerFontCode = FONT1, FONT2
            printerDataCommand[0] = 0x1B;
            printerDataCommand[1] = printerFontCode;

            byte[] printerDataBytes = printerData.getBytes();

            int i, j = 2;

            Log.d("printString", "" + printerData);

            for(i = 0; i < printerDataBytes.length; i++, j++)
                printerDataCommand[j] = printerDataBytes[i];

            // End of data
            printerDataCommand[j] = (byte) 0xFD;

            return printerDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] setDefaultFont(byte printerFontCode)
    {
        byte[] defaultFontCommand = new byte[5];

        // printerFontCode = FONT1, FONT2, FONT3
        defaultFontCommand[0] = 0x1B;
        defaultFontCommand[1] = '@';
        defaultFontCommand[2] = 'F';
        defaultFontCommand[3] = printerFontCode;
        defaultFontCommand[4] = 0x1C;

        return defaultFontCommand;
    }

    public byte[] printEN8BarcodeHorizontally(String barcodeData)
    {
        /*
         *  MAX_EN8_BARCODE_SIZE = 6
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_EN8_BARCODE_SIZE))
        {
            /*
                ESC 8 ) A				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) C					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'A';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'C';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printEN8BarcodeVertically(String barcodeData)
    {
        /*
         *  MAX_EN8_BARCODE_SIZE = 6
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_EN8_BARCODE_SIZE))
        {
            /*
                ESC 8 ) B				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) C					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'B';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'C';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printUPCABarcodeHorizontally(String barcodeData)
    {
        /*
         *  MAX_UPCA_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_UPCA_BARCODE_SIZE))
        {
            /*
                ESC 8 ) A				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) D					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'A';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'D';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printUPCABarcodeVertically(String barcodeData)
    {
        /*
         *  MAX_UPCA_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_UPCA_BARCODE_SIZE))
        {
            /*
                ESC 8 ) B				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) D					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'B';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'D';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printCode128BarcodeHorizontally(String barcodeData)
    {
        /*
         *  Code128 bar code
         *  MAX_CODE128_BARCODE_SIZE = 13
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_CODE128_BARCODE_SIZE))
        {
            /*
                ESC 8 ) A				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) E					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'A';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'E';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printCode128BarcodeVertically(String barcodeData)
    {
        /*
         *  Code128 bar code
         *  MAX_CODE128_BARCODE_SIZE = 13
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_CODE128_BARCODE_SIZE))
        {
            /*
                ESC 8 ) B				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) E					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'B';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'E';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printCode39BarcodeHorizontally(String barcodeData)
    {
        /*
         *  Code39 bar code
         *  MAX_CODE39_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_CODE39_BARCODE_SIZE))
        {
            /*
                ESC 8 ) A				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) F					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'A';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'F';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printCode39BarcodeVertically(String barcodeData)
    {
        /*
         *  Code39 barcode
         *  MAX_CODE39_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_CODE39_BARCODE_SIZE))
        {
            /*
                ESC 8 ) B				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) F					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'B';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'F';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printITFBarcodeHorizontally(String barcodeData)
    {
        /*
         *  ITF bar code
         *  MAX_ITF_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_ITF_BARCODE_SIZE))
        {
            /*
                ESC 8 ) A				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) G					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'A';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'G';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8,j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printITFBarcodeVertically(String barcodeData)
    {
        /*
         *  ITF barcode
         *  MAX_ITF_BARCODE_SIZE = 12
         */
        if((barcodeData.length() > 0) && (barcodeData.length() <= BluetoothPrinterConstants.MAX_ITF_BARCODE_SIZE))
        {
            /*
                ESC 8 ) B				- total size: 4 bytes
                BARCODE LENGTH			- total size: 2 bytes
                ) G					    - total size: 2 bytes
                BARCODE DATA			- total size: barcodeData.length() bytes
             */
            byte[] printerBarcodeDataCommand = new byte[2 + 2 + 2 + 2 + barcodeData.length()];

            int barcodeLength = barcodeData.length();

            // Barcode-specific
            // n = 56
            printerBarcodeDataCommand[0] = 0x1B;
            printerBarcodeDataCommand[1] = '8';
            printerBarcodeDataCommand[2] = ')';
            printerBarcodeDataCommand[3] = 'B';

            // Barcode length coded as two characters
            printerBarcodeDataCommand[4] = (byte) ((barcodeLength & 0xF0) | 0x30);
            printerBarcodeDataCommand[5] = (byte) ((barcodeLength & 0x0F) | 0x30);

            // Fixed
            printerBarcodeDataCommand[6] = ')';
            printerBarcodeDataCommand[7] = 'G';

            byte[] barcodeDataBytes = barcodeData.getBytes();
            Log.d("Barcode", "" + barcodeData);

            int i,j;

            for(i = 8, j = 0; i < (8 + barcodeData.length()); i++)
            {
                printerBarcodeDataCommand[i] = barcodeDataBytes[j++];
            }

            return printerBarcodeDataCommand;
        }
        else
            return this.returnByteArrayIfInvalidData;
    }

    public byte[] printUnicodeMarathi(String unicodeString)
    {
        /**
         *  Prints Hindi/Marathi text as hex-coded unicode code points
         *
         *  ESC 9 H <hex data> LF <end of data>
         */

        if(unicodeString.length() > 0)
        {
            char[] charString = new char[unicodeString.length()];

            unicodeString.getChars(0, unicodeString.length(), charString, 0);

            byte[] convertedBytes = new byte[4 * (unicodeString.length() - 1)];

            int totalSize = 0;
            String tempString = "";

            // The last character of the string is not converted
            for(int i = 0, k = 0; i < (unicodeString.length() - 1); i++)
            {
                String hexStringCharacter = "";

                Character c = Character.valueOf(charString[i]);

                // If character is newline '\n'
                if(c == '\n')
                    hexStringCharacter = "\n";
                else
                {
                    // While converting to hex string,
                    // 0x1234 will be,    1234
                    // 0x0002 will be only 2
                    // A single 0 is prepended to strings shorter than three characters
                    hexStringCharacter = Integer.toHexString((int) c);

                    if(hexStringCharacter.length() < 3)
                        hexStringCharacter = "0" + hexStringCharacter;
                }

                // Accumulate the converted string
                tempString = tempString + hexStringCharacter;

                byte[] tempBytes = hexStringCharacter.getBytes();

                for(int j = 0; j < tempBytes.length; j++, k++)
                    convertedBytes[k] = tempBytes[j];
            }

            // 5 = ESC 9 H + LF + end of data
            byte[] unicodeStringData = new byte[convertedBytes.length + 5];

            int i,j;

            unicodeStringData[0] = 0x1B;
            unicodeStringData[1] = '9';
            unicodeStringData[2] = 'H';

            Log.d("UNICODE", "" + unicodeString);

            for(i = 0, j = 3; i < convertedBytes.length; i++)
            {
                // If not null character
                if(convertedBytes[i] > 0)
                {
                    unicodeStringData[j] = convertedBytes[i];
                    ++j;
                }
            }

            unicodeStringData[j++] = '\n';

            // End of data
            unicodeStringData[j++] = (byte) 0xFD;

            return Arrays.copyOf(unicodeStringData, j);
        }
        else
            return returnByteArrayIfInvalidData;
    }

    public byte[] printLogoFromFlash(byte logoCode)
    {
        /**
         *  Prints a logo stored in flash memory (LOGO1 to LOGO4, 'V' to 'Y').
         */
        byte[] logoData = new byte[3];

        logoData[0] = 0x1B;
        // Logo Code
        logoData[1] = logoCode;

        // End of data
        logoData[2] = (byte) 0xFD;

        return logoData;
    }

    /*
     *  Printer Status
     */

    /**
     * Builds the command that requests the printer status.
     *
     * @return : the command bytes ESC 05 1C FD
     */
    public byte[] getPrinterStatus()
    {
        byte[] printerStatusCommand = new byte[4];

        // Retrieves printer status
        printerStatusCommand[0] = 0x1B;
        printerStatusCommand[1] = 0x05;
        printerStatusCommand[2] = 0x1C;
        printerStatusCommand[3] = (byte) 0xFD;

        return printerStatusCommand;
    }

    /**
     * Builds the command that requests the version of the firmware flashed in the printer.
     */
    public byte[] getPrinterVersionDetails()
    {
        byte[] printerVersionDetailsCommand = new byte[6];

        printerVersionDetailsCommand[0] = 0x1B;
        printerVersionDetailsCommand[1] = '@';
        printerVersionDetailsCommand[2] = 'S';
        printerVersionDetailsCommand[3] = 'C';
        printerVersionDetailsCommand[4] = 'S';
        printerVersionDetailsCommand[5] = 0x1C;

        return printerVersionDetailsCommand;
    }

    /**
     * Builds the command that requests the printer battery information.
     */
    public byte[] getPrinterBatteryVoltageDetails()
    {
        byte[] printerBatteryVoltageDetailsCommand = new byte[5];

        printerBatteryVoltageDetailsCommand[0] = 0x1B;
        printerBatteryVoltageDetailsCommand[1] = '@';
        printerBatteryVoltageDetailsCommand[2] = 'B';
        printerBatteryVoltageDetailsCommand[3] = 'C';
        printerBatteryVoltageDetailsCommand[4] = 0x1C;

        return printerBatteryVoltageDetailsCommand;
    }
}
