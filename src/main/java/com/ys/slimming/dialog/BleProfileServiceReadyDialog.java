/*
 * Links a dialog to the scale library's WBYService and to Bluetooth LE scanning. The constructor
 * gets the adapter, binds to a running service and registers one receiver for the service's
 * broadcasts. The receiver turns each broadcast action into a hook call for subclasses. Scanning
 * runs in 60-second windows that restart until stopScan is called. Advertisements from the device
 * held in cacheBroadData are decoded into weight data. startConnect stops the scan and starts the
 * service with a device address, and onDestroy must be called to unregister the receiver and
 * unbind.
 */
package com.ys.slimming.dialog;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecimalInfo;
import aicare.net.cn.iweightlibrary.entity.WeightData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.L;
import aicare.net.cn.iweightlibrary.utils.ParseData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;

import core.activity.BaseDialog;

/**
 * E is the binder type the service returns; onServiceConnected casts the raw IBinder to it without
 * a check.
 */
public abstract class BleProfileServiceReadyDialog<E extends WBYService.WBYBinder> extends BaseDialog implements DeviceDialog.OnDeviceScanListener {

	protected final static String TAG = "BleProfileServiceReadyDialog";
	/**
	 * Set in onServiceBinded and cleared in onServiceUnbinded; it holds the same object as
	 * mService.
	 */
	protected WBYService.WBYBinder binder;
	private E mService;
    // 最近广播的缓存数据
    protected BroadData cacheBroadData;
    protected Activity activity;
    /**
     * Sent to the service with syncUnit each time it binds; BM15 advertisements overwrite it from
     * their unit code.
     */
    protected byte unit = 0x00;

	// 连接状态为 0 时解绑服务
	protected void onStateChanged(final String deviceAddress, final int state) {
		if (state == 0) {
			unbindService();
		}
	}
	protected abstract void onError(final String error, final int errorCode);
	protected abstract void onGetWeightData(WeightData weightData);
	protected abstract void onGetSettingStatus(int settingStatus);
	protected abstract void onGetResult(int index, String result);
	protected abstract void onGetFatData(boolean isHistory, BodyFatData fatData);
	protected void onGetAuthData(byte[] source_data, byte[] ble_data, byte[] encrypt_data, boolean isEquals) {

	}
	protected void onGetDID(int did) {

	}

	protected abstract void onGetDecimalInfo(DecimalInfo decimalInfo);
	protected void onGetCMD(String cmd) {

	}

	protected abstract void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo);
    protected void onGetMode(boolean isSetMode) {

    }

    protected static final int REQUEST_ENABLE_BT = 2;
    private static final int SCAN_DURATION = 60 * 1000;
    // Context.RECEIVER_NOT_EXPORTED, available from API level 33
    private static final int RECEIVER_NOT_EXPORTED = 0x4;

    private boolean mIsScanning = false;
    private BluetoothAdapter adapter = null;

    @RequiresPermission("android.permission.BLUETOOTH_ADMIN")
    protected void bluetoothStateChanged(int state) {
        // When Bluetooth turns off, the link is dropped and both pending scan runnables are
        // cancelled.
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            if (mService != null) {
                mService.disconnect();
            }
            stopScan();
        }
    }

    /**
     * Every action listed in makeIntentFilter maps to one hook. A missing int extra arrives as -1,
     * a missing boolean as false, and a missing serializable as null.
     */
    private BroadcastReceiver mCommonBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                bluetoothStateChanged(state);
            } else if ("aicare.net.cn.fatscale.action.CONNECT_STATE_CHANGED".equals(action)) {
                final int connectState = intent.getIntExtra("aicare.net.cn.fatscale.extra.CONNECT_STATE", -1);
                final String address = intent.getStringExtra("aicare.net.cn.fatscale.extra.DEVICE_ADDRESS");
                BleProfileServiceReadyDialog.this.onStateChanged(address, connectState);
            } else if ("aicare.net.cn.fatscale.action.CONNECT_ERROR".equals(action)) {
                final String errorMessage = intent.getStringExtra("aicare.net.cn.fatscale.extra.ERROR_MSG");
                final int errorCode = intent.getIntExtra("aicare.net.cn.fatscale.extra.ERROR_CODE", -1);
                onError(errorMessage, errorCode);
            } else if ("aicare.net.cn.fatscale.action.WEIGHT_DATA".equals(action)) {
                WeightData weightData = (WeightData) intent.getSerializableExtra("aicare.net.cn.fatscale.extra.WEIGHT_DATA");
                onGetWeightData(weightData);
            } else if ("aicare.net.cn.fatscale.action.SETTING_STATUS_CHANGED".equals(action)) {
                int status = intent.getIntExtra("aicare.net.cn.fatscale.extra.SETTING_STATUS", -1);
                onGetSettingStatus(status);
            } else if ("aicare.net.cn.fatscale.action.RESULT_CHANGED".equals(action)) {
                int index = intent.getIntExtra("aicare.net.cn.fatscale.extra.RESULT_INDEX", -1);
                String result = intent.getStringExtra("aicare.net.cn.fatscale.extra.RESULT");
                onGetResult(index, result);
            } else if ("aicare.net.cn.fatscale.action.FAT_DATA".equals(action)) {
                boolean isHistory = intent.getBooleanExtra("aicare.net.cn.fatscale.extra.IS_HISTORY", false);
                BodyFatData fatData = (BodyFatData) intent.getSerializableExtra("aicare.net.cn.fatscale.extra.FAT_DATA");
                onGetFatData(isHistory, fatData);
            } else if ("aicare.net.cn.fatscale.action.AUTH_DATA".equals(action)) {
                byte[] source_data = intent.getByteArrayExtra("aicare.net.cn.fatscale.extra.SOURCE_DATA");
                byte[] ble_data = intent.getByteArrayExtra("aicare.net.cn.fatscale.extra.BLE_DATA");
                byte[] encrypt_data = intent.getByteArrayExtra("aicare.net.cn.fatscale.extra.ENCRYPT_DATA");
                boolean isEquals = intent.getBooleanExtra("aicare.net.cn.fatscale.extra.IS_EQUALS", false);
                onGetAuthData(source_data, ble_data, encrypt_data, isEquals);
            } else if ("aicare.net.cn.fatscale.action.DID".equals(action)) {
                int did = intent.getIntExtra("aicare.net.cn.fatscale.extra.DID", -1);
                BleProfileServiceReadyDialog.this.onGetDID(did);
            } else if ("aicare.net.cn.fatscale.action.DECIMAL_INFO".equals(action)) {
                DecimalInfo decimalInfo = (DecimalInfo) intent.getSerializableExtra("aicare.net.cn.fatscale.extra.DECIMAL_INFO");
                BleProfileServiceReadyDialog.this.onGetDecimalInfo(decimalInfo);
            } else if ("aicare.net.cn.fatscale.action.CMD".equals(action)) {
                String cmd = intent.getStringExtra("aicare.net.cn.fatscale.extra.CMD");
                BleProfileServiceReadyDialog.this.onGetCMD(cmd);
            } else if ("aicare.net.cn.fatscale.action.ALGORITHM_INFO".equals(action)) {
                AlgorithmInfo algorithmInfo = (AlgorithmInfo) intent.getSerializableExtra("aicare.net.cn.fatscale.extra.ALGORITHM_INFO");
                BleProfileServiceReadyDialog.this.onGetAlgorithmInfo(algorithmInfo);
            } else if ("aicare.net.cn.fatscale.action.ACTION_SET_MODE".equals(action)) {
                boolean isSetMode = intent.getBooleanExtra("aicare.net.cn.fatscale.action.EXTRA_SET_MODE", false);
                onGetMode(isSetMode);
            }
        }
    };

    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is stored in mService before the hook runs, so isDeviceConnected already
            // works inside onServiceBinded.
            final E connectedBinder = mService = (E) (service);
            BleProfileServiceReadyDialog.this.onServiceBinded(connectedBinder);
            // Binding to a service that already holds a link reports state 1 at once, because no
            // state broadcast will arrive for a connection made earlier.
            if (connectedBinder.isConnected()) {
                BleProfileServiceReadyDialog.this.onStateChanged(connectedBinder.getDeviceAddress(), 1);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called only when the service is lost unexpectedly; an explicit unbind does not
            // trigger it, which is why unbindService clears the same state itself.
            mService = null;
            BleProfileServiceReadyDialog.this.onServiceUnbinded();
        }
    };

    private Handler handler = new Handler();
    private Runnable startScanRunnable = new Runnable() {
        @Override
        public void run() {
            startScan();
        }
    };
    /**
     * Stops the current scan window and queues a new start right away. This keeps scanning in
     * repeating 60-second windows until stopScan removes both runnables.
     */
    private Runnable stopScanRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
            handler.post(startScanRunnable);
        }
    };

    private final BluetoothAdapter.LeScanCallback mLEScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            L.e("BleProfileServiceReadyActivity", "onLeScan");
            if (device == null) {
                return;
            }

            L.e("BleProfileServiceReadyActivity", "address: " + device.getAddress() + "; name: " + device.getName());
            L.e("BleProfileServiceReadyActivity", ParseData.byteArr2Str(scanRecord));

            // Advertisements that getBroadData cannot parse return null and are dropped. Parsed
            // ones are handed to the UI thread, because this callback does not run on it.
            final BroadData broadData = AicareBleConfig.getBroadData(device, rssi, scanRecord);
            if (broadData != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getAicareDevice(broadData);
                    }
                });
            }
        }
    };

    /**
     * The order matters: onInitialize fetches the adapter before any scan could use it, and the
     * receiver is registered on the application context, which onDestroy uses to unregister it.
     */
    public BleProfileServiceReadyDialog(@NonNull Activity activity, double scale1, double scale2) {
        super(activity, scale1, scale2);
        this.activity = activity;
        onInitialize();

        bindService(null);

        // register broadcast
        registerCommonReceiver();
    }

    private void registerCommonReceiver() {
        Context appContext = this.activity.getApplication();
        // From API 33, registering for non-system broadcasts needs an export flag; the receiver is
        // kept non-exported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(mCommonBroadcastReceiver, makeIntentFilter(), RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(mCommonBroadcastReceiver, makeIntentFilter());
        }
    }

    private static IntentFilter makeIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("aicare.net.cn.fatscale.action.CONNECT_STATE_CHANGED");
        intentFilter.addAction("aicare.net.cn.fatscale.action.CONNECT_ERROR");
        intentFilter.addAction("aicare.net.cn.fatscale.action.WEIGHT_DATA");
        intentFilter.addAction("aicare.net.cn.fatscale.action.SETTING_STATUS_CHANGED");
        intentFilter.addAction("aicare.net.cn.fatscale.action.RESULT_CHANGED");
        intentFilter.addAction("aicare.net.cn.fatscale.action.FAT_DATA");
        intentFilter.addAction("aicare.net.cn.fatscale.action.AUTH_DATA");
        intentFilter.addAction("aicare.net.cn.fatscale.action.DID");
        intentFilter.addAction("aicare.net.cn.fatscale.action.DECIMAL_INFO");
        intentFilter.addAction("aicare.net.cn.fatscale.action.CMD");
        intentFilter.addAction("aicare.net.cn.fatscale.action.ALGORITHM_INFO");
        intentFilter.addAction("aicare.net.cn.fatscale.action.ACTION_SET_MODE");
        return intentFilter;
    }

    public void startConnect(String address) {
        stopScan();

        this.bindService(address);
    }

    /**
     * Unbinding clears mService and binder by hand, because onServiceDisconnected is not called
     * for an unbind the app asks for.
     */
    private void unbindService() {
        try {
            activity.unbindService(mServiceConnection);
            mService = null;
            onServiceUnbinded();
        } catch (final IllegalArgumentException e) {
            // do nothing, this may occur if the service wasn't connected
        }
    }

    protected boolean isDeviceConnected() {
        return mService != null && mService.isConnected();
    }

    /**
     * With an address, the service is started so that it outlives the binding and receives the
     * address. The bind uses flags 0, without BIND_AUTO_CREATE, so with a null address it only
     * attaches to a service that is already running.
     */
    protected void bindService(String address) {
        Intent intent = new Intent(activity, WBYService.class);
        if (!TextUtils.isEmpty(address)) {
            intent.putExtra("aicare.net.cn.fatscale.extra.DEVICE_ADDRESS", address);
            activity.startService(intent);
        }
        activity.bindService(intent, mServiceConnection, 0);
    }

    protected void onInitialize() {
        final BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager.getAdapter();
    }

    /**
     * Scanning stops first so no callback runs after teardown. Then the link is closed, the
     * receiver unregistered and the service unbound.
     */
    protected void onDestroy() {
        // cancel scan
        stopScan();

        if (isDeviceConnected()) {
            binder.disconnect();
        }

        activity.getApplication().unregisterReceiver(mCommonBroadcastReceiver);

        unbindService();
    }

    protected void onResume() {
        // Rebinds only when no binder is held; with a null address this again attaches only to a
        // service that is already running.
        if (binder == null) {
            bindService(null);
        }
    }

    protected void onServiceBinded(WBYService.WBYBinder binder) {
        this.binder = binder;
        this.binder.syncUnit(unit);
        L.e("2017-11-20", "BleProfileServiceReadyDialog, onServiceBinded: binder = " + binder);
    }

    protected void onServiceUnbinded() {
        binder = null;
        L.e("2017-11-20", "BleProfileServiceReadyDialog, onServiceUnbinded");
    }

    protected boolean ensureBLESupported() {
        return activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Reads the adapter fresh on each call; a device without a Bluetooth adapter counts as
     * disabled.
     */
    protected boolean isBLEEnabled() {
        final BluetoothManager bluetoothManager = (BluetoothManager)activity.getSystemService(Context.BLUETOOTH_SERVICE);
        final BluetoothAdapter adapter = bluetoothManager.getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    protected void showBLEDialog() {
        final Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
    }

    public boolean isScanning() {
        return mIsScanning;
    }

    /**
     * If Bluetooth is off, the user is asked to turn it on. The result comes back to the
     * activity's onActivityResult with REQUEST_ENABLE_BT, and no scan starts here. The mIsScanning
     * guard stops a second start from posting a second stop timer.
     */
    protected void startScan() {
        if (!isBLEEnabled()) {
            showBLEDialog();
        } else {
            if (!mIsScanning) {
                adapter.startLeScan(mLEScanCallback);
                mIsScanning = true;
                handler.postDelayed(stopScanRunnable, SCAN_DURATION);
            }
        }
    }

    protected void stopScan() {
        // Both runnables are removed before the flag is checked, so a queued restart cannot start
        // a new scan after this call.
        handler.removeCallbacks(startScanRunnable);
        handler.removeCallbacks(stopScanRunnable);
        if (mIsScanning) {
            if (adapter != null) {
                adapter.stopLeScan(mLEScanCallback);
            }
            mIsScanning = false;
        }
    }

    private BM09Data bm09Data;
    /**
     * Returns true for the first reading and whenever the weight differs from the last one kept,
     * and stores the new reading. For example, weights 60.0, 60.0 and 60.5 give true, false and
     * true. Only the weight is compared.
     */
    private boolean isNewData(BM09Data newData) {
        if(bm09Data == null) {
            bm09Data = newData;
            return true;
        } else {
            if(bm09Data.getWeight() != newData.getWeight()) {
                bm09Data = newData;
                return true;
            }
        }
        return false;
    }
    private BM15Data mBM15Data;
    private boolean isNewData(BM15Data newData) {
        if(mBM15Data == null) {
            mBM15Data = newData;
            return true;
        } else {
            if(mBM15Data.getWeight() != newData.getWeight()) {
                mBM15Data = newData;
                return true;
            }
        }
        return false;
    }

    protected void getAicareDevice(BroadData broadData) {
        if (broadData != null) {
            L.e(TAG, broadData.toString());

            // Packets are decoded only when cacheBroadData is set and has the same address as the
            // packet; packets from any other device are ignored here.
            if(cacheBroadData != null && TextUtils.equals(cacheBroadData.getAddress(), broadData.getAddress())) {
                if(broadData.getDeviceType() == 0x09) {
                    if(broadData.getSpecificData() != null) {
                        BM09Data bm09Data = AicareBleConfig.getBm09Data(broadData.getAddress(), broadData.getSpecificData());

                        if(isNewData(bm09Data)) {
                            bm09Data.getWeight();
                        }
                    }
                } else if(broadData.getDeviceType() == 0x0F) {
                    if(broadData.getSpecificData() != null) {
                        BM15Data bm15Data = AicareBleConfig.getBm15Data(broadData.getAddress(), broadData.getSpecificData());
                        WeightData weightData = new WeightData();
                        weightData.setAdc(bm15Data.getAdc());
                        weightData.setCmdType(bm15Data.getAgreementType());
                        weightData.setDeviceType(broadData.getDeviceType());
                        // Codes 0x01 to 0x03 set unit to 0, 1 and 2 with a final DecimalInfo
                        // argument of 2, and codes 0x04 to 0x06 set the same units with 1. For
                        // example, code 0x05 gives unit 1 and DecimalInfo(1,1,1,1,1,1). Any other
                        // code leaves unit and the decimal info unchanged.
                        switch (bm15Data.getUnitType()) {
                            case 0x01:
                                unit = 0;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 2));
                                break;
                            case 0x02:
                                unit = 1;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 2));
                                break;
                            case 0x03:
                                unit = 2;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 2));
                                break;
                            case 0x04:
                                unit = 0;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 1));
                                break;
                            case 0x05:
                                unit = 1;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 1));
                                break;
                            case 0x06:
                                unit = 2;
                                weightData.setDecimalInfo(new DecimalInfo(1, 1, 1, 1, 1, 1));
                                break;
                        }
                        weightData.setWeight(bm15Data.getWeight());
                        weightData.setTemp(bm15Data.getTemp());
                        // Every BM15 packet is reported, not only those whose weight changed.
                        onGetWeightData(weightData);
                        if(isNewData(bm15Data)) {
                            bm15Data.getWeight();
                        }
                    }
                } else {
                    // aicare 标准广播协议
                    if(broadData.getSpecificData() != null) {
                        onGetWeightData(AicareBleConfig.getWeightData(broadData.getSpecificData()));
                    }
                }
            }
        }
    }
}
