// Stand-in for the AiCare scale SDK's weight reading (not the real library). Weight is in tenths of a kilogram.
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

public class WeightData implements Serializable {
    private double weight;
    private double temp;
    private int adc;
    private int cmdType;
    private int deviceType;

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public int getAdc() {
        return adc;
    }

    public void setAdc(int adc) {
        this.adc = adc;
    }

    public int getCmdType() {
        return cmdType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * This stub drops the decimal info it is given, whereas the SDK's WeightData stores it.
     */
    public void setDecimalInfo(DecimalInfo decimalInfo) {
    }
}
