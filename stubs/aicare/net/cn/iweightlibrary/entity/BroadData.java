// Stand-in for the AiCare scale SDK's advertisement data (not the real library).
package aicare.net.cn.iweightlibrary.entity;

public class BroadData {
    public String address;
    public String name;
    public int rssi;
    public int deviceType;
    public byte[] specificData;
    public boolean bright;

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public byte[] getSpecificData() {
        return specificData;
    }

    public boolean isBright() {
        return bright;
    }

    @Override
    public String toString() {
        return "BroadData{" + address + ", " + name + ", rssi=" + rssi + ", type=" + deviceType + "}";
    }
}
