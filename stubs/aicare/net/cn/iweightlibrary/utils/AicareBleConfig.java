// Stand-in for the AiCare scale SDK's advertisement parser (not the real library).
package aicare.net.cn.iweightlibrary.utils;

import android.bluetooth.BluetoothDevice;

import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.WeightData;

import java.util.Arrays;

/**
 * Reads this layout: scan record = [device type, specific data...]; BM15 and standard specific data =
 * [cmd/agreement type, unit type, weight (2 bytes, tenths of a kg), temperature (2 bytes, tenths of a
 * degree), adc (2 bytes)]; BM09 specific data = [weight (2 bytes)].
 */
public class AicareBleConfig {
    /** Null for an empty record. */
    public static BroadData getBroadData(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (scanRecord == null || scanRecord.length == 0) {
            return null;
        }
        BroadData data = new BroadData();
        data.address = device.getAddress();
        data.name = device.getName();
        data.rssi = rssi;
        data.deviceType = scanRecord[0] & 0xff;
        data.specificData = Arrays.copyOfRange(scanRecord, 1, scanRecord.length);
        return data;
    }

    public static BM09Data getBm09Data(String address, byte[] data) {
        return new BM09Data(u16(data, 0));
    }

    public static BM15Data getBm15Data(String address, byte[] data) {
        return new BM15Data(u8(data, 0), u8(data, 1), u16(data, 2), u16(data, 4) / 10.0, u16(data, 6));
    }

    public static WeightData getWeightData(byte[] data) {
        WeightData weightData = new WeightData();
        weightData.setCmdType(u8(data, 0));
        weightData.setWeight(u16(data, 2));
        weightData.setTemp(u16(data, 4) / 10.0);
        weightData.setAdc(u16(data, 6));
        return weightData;
    }

    /**
     * Weight and BMI from the reading and the height in cm; the other body-composition values need the
     * vendor's impedance formula, which is not here, so they stay 0.
     */
    public static BodyFatData getBM15BodyFatData(WeightData weightData, int sex, int age, int height) {
        double metres = height / 100.0;
        double bmi = height > 0 ? Math.round(weightData.getWeight() / 10.0 / metres / metres * 10) / 10.0 : 0;
        return new BodyFatData(weightData.getWeight(), bmi);
    }

    private static int u8(byte[] data, int i) {
        return data.length > i ? data[i] & 0xff : 0;
    }

    private static int u16(byte[] data, int i) {
        return u8(data, i) << 8 | u8(data, i + 1);
    }
}
