/*
 * Lets a caller pick a paired Bluetooth device through an activity result. onCreate sets
 * RESULT_CANCELED, binds the list, and then either asks for the connect permission or fills the
 * list at once. onRequestPermissionsResult fills the list once that permission is granted and
 * closes the screen otherwise. showPairedDevices builds two parallel lists, the shown rows and the
 * addresses, so a tapped position maps straight to its address.
 */
package com.alroro.sarbjit.uhbvnapp.mPrinter;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alroro.sarbjit.uhbvnapp.R;
import com.dorlavel.android.bluetoothprinter.BluetoothPrinterConstants;

import java.util.ArrayList;
import java.util.Set;

/**
 * Lists the Bluetooth devices paired with the phone; tapping one returns its address under
 * {@link #EXTRA_DEVICE_ADDRESS} with RESULT_OK. Leaving without a choice returns RESULT_CANCELED.
 */
public class DevicesActivity extends AppCompatActivity {

    /**
     * The result key is the Bluetooth printer library's own constant, so a caller can read the
     * address with that constant too.
     */
    public static final String EXTRA_DEVICE_ADDRESS = BluetoothPrinterConstants.DEVICE_ADDRESS;

    /**
     * Request code checked in onRequestPermissionsResult; results for any other code only go to
     * super.
     */
    private static final int REQUEST_BLUETOOTH_CONNECT = 1;

    ListView devices_listVw;
    TextView devices_emptyTxtVw;
    /**
     * Addresses in the same order as the rows given to the list adapter: entry i belongs to row i.
     */
    ArrayList<String> addresses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_devices);
        // Set before anything else, so a back press, a refused permission or any exit before a tap
        // reports RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);

        devices_listVw = findViewById(R.id.devices_listVw);
        devices_emptyTxtVw = findViewById(R.id.devices_emptyTxtVw);
        // With no paired devices, or no Bluetooth adapter, the list shows this text instead.
        devices_listVw.setEmptyView(devices_emptyTxtVw);
        addresses = new ArrayList<>();

        devices_listVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position is the row index, which is valid in addresses because both lists are
                // filled together in showPairedDevices.
                intent.putExtra(EXTRA_DEVICE_ADDRESS, addresses.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // From Android 12 the paired devices may only be read with the Bluetooth connect permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT)
                != PackageManager.PERMISSION_GRANTED) {
            // The list stays empty until the user answers; the answer arrives in
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.BLUETOOTH_CONNECT}, REQUEST_BLUETOOTH_CONNECT);
        } else {
            showPairedDevices();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_BLUETOOTH_CONNECT) {
            // An empty results array, as when the request is interrupted, counts as a refusal and
            // closes the screen with RESULT_CANCELED.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showPairedDevices();
            } else {
                finish();
            }
        }
    }

    private void showPairedDevices() {
        ArrayList<String> rows = new ArrayList<>();
        // Cleared so that a second fill cannot leave old addresses out of step with the new rows.
        addresses.clear();

        BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A device without Bluetooth has no manager or adapter; the list is then left empty.
        BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
        if (adapter != null) {
            Set<BluetoothDevice> devices = adapter.getBondedDevices();
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String name = device.getName();
                    // Each row shows the name on its first line and the address on its second. A
                    // device with no name gets an empty first line.
                    rows.add((name == null ? "" : name) + "\n" + device.getAddress());
                    addresses.add(device.getAddress());
                }
            }
        }

        // Each fill sets a new adapter that replaces any earlier one.
        devices_listVw.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }
}
