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
     * The body values of a reading (weight in tenths of a kg) for a user of that sex (1 man, 2 woman), age and
     * height in cm, by common published estimates: BMI; body fat by Deurenberg (1.2 BMI + 0.23 age - 10.8 for a
     * man - 5.4); basal metabolism by Mifflin-St Jeor; water 73% of the fat-free mass; bone 5% of it; muscle
     * the fat-free mass without bone, protein what is neither water nor bone; subcutaneous fat nine tenths of
     * the fat; the visceral fat rating and the body age from BMI, age and how far the fat lies from the middle of
     * its healthy range (15% for men, 25% for women). Without a height only the weight comes back.
     */
    public static BodyFatData getBM15BodyFatData(WeightData weightData, int sex, int age, int height) {
        double kg = weightData.getWeight() / 10.0;
        if (height <= 0 || kg <= 0) {
            return new BodyFatData(weightData.getWeight(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        }
        boolean man = sex == 1;
        double metres = height / 100.0;
        double bmi = kg / metres / metres;
        double fat = Math.min(60, Math.max(3, 1.2 * bmi + 0.23 * age - (man ? 10.8 : 0) - 5.4));
        double lean = kg * (100 - fat) / 100;
        double bone = lean * 0.05;
        double water = lean * 0.73;
        int bmr = (int) Math.round(10 * kg + 6.25 * height - 5 * age + (man ? 5 : -161));
        int visceral = (int) Math.round(man ? 0.8 * bmi + 0.1 * age - 12 : 0.6 * bmi + 0.06 * age - 9);
        int bodyAge = (int) Math.round(age + (fat - (man ? 15 : 25)) / 2);
        return new BodyFatData(weightData.getWeight(), round(bmi), round(fat), round(fat * 0.9),
                Math.min(59, Math.max(1, visceral)), round((lean - bone) / kg * 100), bmr, round(bone),
                round(water / kg * 100), Math.max(18, bodyAge), round((lean - water - bone) / kg * 100));
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    private static int u8(byte[] data, int i) {
        return data.length > i ? data[i] & 0xff : 0;
    }

    private static int u16(byte[] data, int i) {
        return u8(data, i) << 8 | u8(data, i + 1);
    }
}
