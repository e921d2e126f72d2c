/*
 * Lets the user pick a Bluetooth device. It lists the paired devices at start and adds unpaired
 * devices reported by the discovery that the scan button starts. Both lists share one click
 * handler, which stops discovery, returns the chosen entry's label and closes the screen. The
 * found-device receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.bralaren.huifeng.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.bralaren.huifeng.R;

/**
 * Lists the paired Bluetooth devices and those found by a scan. A pick returns the device's name
 * followed by its 17-character address in EXTRA_DEVICE_ADDRESS.
 */
public class DeviceListActivity extends Activity {
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private BluetoothAdapter btAdapter;
    private ArrayAdapter<String> pairedAdapter;
    private ArrayAdapter<String> newAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Setting the result to cancelled up front means leaving with Back, without a pick,
        // reports RESULT_CANCELED.
        setResult(RESULT_CANCELED);
        btAdapter = BluetoothAdapter.getDefaultAdapter();

        pairedAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        newAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView pairedList = (ListView) findViewById(R.id.paired_devices);
        pairedList.setAdapter(pairedAdapter);
        pairedList.setOnItemClickListener(onDeviceClick);
        ListView newList = (ListView) findViewById(R.id.new_devices);
        newList.setAdapter(newAdapter);
        newList.setOnItemClickListener(onDeviceClick);

        Button scan = (Button) findViewById(R.id.button_scan);
        scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newAdapter.clear();
                // A running discovery is cancelled first, so each press starts a fresh discovery
                // into the cleared list.
                if (btAdapter.isDiscovering()) {
                    btAdapter.cancelDiscovery();
                }
                btAdapter.startDiscovery();
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        registerReceiver(receiver, filter);

        for (BluetoothDevice device : btAdapter.getBondedDevices()) {
            pairedAdapter.add(label(device));
        }
    }

    private static String label(BluetoothDevice device) {
        // A device with a null name gets the label "\n" followed by its address, so the returned
        // extra is then just the address.
        return (device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress();
    }

    private final AdapterView.OnItemClickListener onDeviceClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            btAdapter.cancelDiscovery();
            String label = (String) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            // Removing the newline joins the name and address, for example a name "P1" and its
            // address become "P1" directly followed by the address.
            intent.putExtra(EXTRA_DEVICE_ADDRESS, label.replace("\n", ""));
            setResult(RESULT_OK, intent);
            finish();
        }
    };

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Paired devices already appear in the upper list, and a repeated report of the same
            // label is skipped, so each device appears at most once in the new list.
            if (device != null && device.getBondState() != BluetoothDevice.BOND_BONDED
                    && newAdapter.getPosition(label(device)) < 0) {
                newAdapter.add(label(device));
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Discovery is cancelled so it does not keep running after the screen is gone. The
        // receiver is unregistered to match its registration in onCreate.
        btAdapter.cancelDiscovery();
        unregisterReceiver(receiver);
    }
}
