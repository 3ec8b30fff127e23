/*
 * On creation it registers a receiver for Bluetooth state and the scale service's actions, and
 * binds to that service without starting it. startScan runs LE scans in 60 s cycles; each parsed
 * advertisement moves to the UI thread and is checked against cacheBroadData before a reading is
 * built. startConnect stops scanning, then starts and binds the service with an address. The
 * service's broadcasts are routed to the abstract callbacks, and onDestroy tears down the scan,
 * the connection, the receiver and the binding in that order.
 */
package com.ys.bcscale.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.ys.base.CBaseActivity;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecimalInfo;
import aicare.net.cn.iweightlibrary.entity.WeightData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.wby.WBYService;

/**
 * Base of the screens that weigh on the aicare Bluetooth scale: scans for scale advertisements
 * (in 60 s windows), reads the readings of the remembered scale (cacheBroadData) from them, binds
 * the scale service for scales that need a connection and passes the service's broadcasts on to
 * the callbacks below.
 */
public abstract class BleScaleBaseActivity extends CBaseActivity {
    /**
     * The answer to the system enable-Bluetooth prompt that showBLEDialog opens comes back under
     * this request code.
     */
    protected static final int REQUEST_ENABLE_BT = 2;
    /**
     * Length of one scan window in ms; when it ends, restartScan stops and restarts the scan, so
     * scanning continues in cycles until stopScan is called.
     */
    private static final int SCAN_DURATION = 60 * 1000;
    /**
     * Action and extra names are these prefixes plus a suffix. The receiver cuts ACTION's length
     * off each incoming action to get the suffix it switches on.
     */
    private static final String ACTION = "aicare.net.cn.fatscale.action.", EXTRA = "aicare.net.cn.fatscale.extra.";
    private static final String[] ACTIONS = {"CONNECT_STATE_CHANGED", "CONNECT_ERROR", "WEIGHT_DATA",
            "SETTING_STATUS_CHANGED", "RESULT_CHANGED", "FAT_DATA", "DECIMAL_INFO", "ALGORITHM_INFO"};

    /** The scale the user bound, whose advertisements carry the readings. */
    protected BroadData cacheBroadData;
    protected WBYService.WBYBinder binder;
    /**
     * Passed to the service through syncUnit on every bind; BM15 readings overwrite it with 0, 1
     * or 2.
     */
    protected byte unit = 0;
    private BluetoothAdapter adapter;
    /**
     * Lets startScan skip a second start and stopScan call stopLeScan only when a scan is running.
     */
    private boolean scanning;
    private final Handler handler = new Handler();

    /**
     * State 0 drops the service binding. A bound service that already reports a connection
     * triggers this with state 1 from onServiceConnected. An override that does not call super
     * loses the unbind on 0.
     */
    protected void onStateChanged(String deviceAddress, int state) {
        if (state == 0) {
            unbindScaleService();
        }
    }

    protected abstract void onError(String error, int errorCode);

    protected abstract void onGetWeightData(WeightData weightData);

    protected abstract void onGetSettingStatus(int settingStatus);

    protected abstract void onGetResult(int index, String result);

    protected abstract void onGetFatData(boolean isHistory, BodyFatData fatData);

    protected abstract void onGetDecimalInfo(DecimalInfo decimalInfo);

    protected abstract void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Once the adapter starts turning off, the scale is disconnected and scanning stops;
            // this broadcast never reaches the switch below.
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1) == BluetoothAdapter.STATE_TURNING_OFF) {
                    if (binder != null) {
                        binder.disconnect();
                    }
                    stopScan();
                }
                return;
            }
            // Any other action is one of the service's, and its suffix picks the callback. Missing
            // extras arrive as -1, false or null.
            switch (action.substring(ACTION.length())) {
                case "CONNECT_STATE_CHANGED":
                    onStateChanged(intent.getStringExtra(EXTRA + "DEVICE_ADDRESS"), intent.getIntExtra(EXTRA + "CONNECT_STATE", -1));
                    break;
                case "CONNECT_ERROR":
                    onError(intent.getStringExtra(EXTRA + "ERROR_MSG"), intent.getIntExtra(EXTRA + "ERROR_CODE", -1));
                    break;
                case "WEIGHT_DATA":
                    onGetWeightData((WeightData) intent.getSerializableExtra(EXTRA + "WEIGHT_DATA"));
                    break;
                case "SETTING_STATUS_CHANGED":
                    onGetSettingStatus(intent.getIntExtra(EXTRA + "SETTING_STATUS", -1));
                    break;
                case "RESULT_CHANGED":
                    onGetResult(intent.getIntExtra(EXTRA + "RESULT_INDEX", -1), intent.getStringExtra(EXTRA + "RESULT"));
                    break;
                case "FAT_DATA":
                    onGetFatData(intent.getBooleanExtra(EXTRA + "IS_HISTORY", false), (BodyFatData) intent.getSerializableExtra(EXTRA + "FAT_DATA"));
                    break;
                case "DECIMAL_INFO":
                    onGetDecimalInfo((DecimalInfo) intent.getSerializableExtra(EXTRA + "DECIMAL_INFO"));
                    break;
                case "ALGORITHM_INFO":
                    onGetAlgorithmInfo((AlgorithmInfo) intent.getSerializableExtra(EXTRA + "ALGORITHM_INFO"));
                    break;
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Casts to the service's own binder class, then pushes the current unit to it. If the
            // service is already connected (for example after the rebind in onResume), subclasses
            // get state 1 at once instead of waiting for a broadcast.
            binder = (WBYService.WBYBinder) service;
            binder.syncUnit(unit);
            if (binder.isConnected()) {
                onStateChanged(binder.getDeviceAddress(), 1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            binder = null;
        }
    };

    private final Runnable restartScan = new Runnable() {
        @Override
        public void run() {
            stopScan();
            startScan();
        }
    };

    /**
     * Runs on a Bluetooth thread. Parsing happens there, and only advertisements that parse to
     * non-null are posted to the UI thread, where getAicareDevice reads and changes activity
     * state.
     */
    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final BroadData broadData = device == null ? null : AicareBleConfig.getBroadData(device, rssi, scanRecord);
            if (broadData != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAicareDevice(broadData);
                    }
                });
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter is fetched before super.onCreate, so it is already set while the base
        // class's onCreate runs.
        adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        for (String action : ACTIONS) {
            filter.addAction(ACTION + action);
        }
        // From Android 13, a receiver registered at runtime must state whether it is exported;
        // RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
        // A bind with flags 0 does not create the service, so this only attaches to a service that
        // is already running, such as one started by an earlier startConnect.
        bindScaleService(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Binds again after the binding was dropped, for example by a state-0 event or by the
        // service going away.
        if (binder == null) {
            bindScaleService(null);
        }
    }

    @Override
    protected void onDestroy() {
        // stopScan also cancels the pending restart, so no scan restarts after the activity is
        // gone.
        stopScan();
        if (binder != null && binder.isConnected()) {
            binder.disconnect();
        }
        unregisterReceiver(receiver);
        unbindScaleService();
        super.onDestroy();
    }

    /** Stops scanning and connects to the scale at the address through the scale service. */
    public void startConnect(String address) {
        stopScan();
        bindScaleService(address);
    }

    private void bindScaleService(String address) {
        Intent intent = new Intent(this, WBYService.class);
        // Only a real address starts the service, which then keeps running after this activity
        // unbinds. Without an address this is a bind-only attach.
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra(EXTRA + "DEVICE_ADDRESS", address);
            startService(intent);
        }
        bindService(intent, connection, 0);
    }

    private void unbindScaleService() {
        // unbindService throws IllegalArgumentException when nothing is bound, for example when no
        // service was running or a state-0 event already unbound. binder is cleared in either
        // case.
        try {
            unbindService(connection);
        } catch (IllegalArgumentException e) {
            // not bound
        }
        binder = null;
    }

    protected boolean isBLEEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
    }

    protected void startScan() {
        // With Bluetooth off, this asks the user to turn it on instead of scanning; nothing here
        // retries the scan after the answer.
        if (!isBLEEnabled()) {
            showBLEDialog();
        } else if (!scanning) {
            adapter.startLeScan(scanCallback);
            scanning = true;
            // Schedules the next restart. The restart calls stopScan then startScan, and startScan
            // posts the following one.
            handler.postDelayed(restartScan, SCAN_DURATION);
        }
    }

    protected void stopScan() {
        // Removing the pending restart first keeps a scan that was stopped on purpose from being
        // revived by a later restart.
        handler.removeCallbacks(restartScan);
        if (scanning && adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        scanning = false;
    }

    /**
     * A scale advertisement was found. Those of the remembered scale carry readings: BM15 scales
     * (type 0x0F) in their own layout with a unit type (1-3 and 4-6 give kg, lb, st), the other
     * types in the standard layout.
     */
    protected void getAicareDevice(BroadData broadData) {
        // Skips advertisements with no payload or of device type 0x09, those from any address
        // other than the remembered scale's, and all of them when no scale is remembered.
        if (broadData == null || broadData.getSpecificData() == null || cacheBroadData == null
                || !TextUtils.equals(cacheBroadData.getAddress(), broadData.getAddress()) || broadData.getDeviceType() == 0x09) {
            return;
        }
        if (broadData.getDeviceType() != 0x0F) {
            onGetWeightData(AicareBleConfig.getWeightData(broadData.getSpecificData()));
            return;
        }
        BM15Data bm15 = AicareBleConfig.getBm15Data(broadData.getAddress(), broadData.getSpecificData());
        WeightData weightData = new WeightData();
        weightData.setAdc(bm15.getAdc());
        weightData.setCmdType(bm15.getAgreementType());
        weightData.setDeviceType(broadData.getDeviceType());
        int type = bm15.getUnitType();
        if (type >= 1 && type <= 6) {
            // Unit types 1-3 and 4-6 both map to 0, 1 and 2; for example, type 5 gives (5 - 1) % 3
            // = 1. Types 1-3 get decimal info ending in 2 and types 4-6 ending in 1. Any other
            // type leaves unit unchanged and sets no decimal info.
            unit = (byte) ((type - 1) % 3);
            weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, type <= 3 ? 2 : 1));
        }
        weightData.setWeight(bm15.getWeight());
        weightData.setTemp(bm15.getTemp());
        onGetWeightData(weightData);
    }
}
