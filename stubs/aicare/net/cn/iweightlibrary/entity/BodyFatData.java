// Stand-in for the AiCare scale SDK's body-composition result (not the real library). Weight is in tenths of a kilogram.
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

public class BodyFatData implements Serializable {
    private final double weight;
    private final double bmi;

    /** Only weight and BMI are known here; the rest needs the vendor's impedance formula and reads 0. */
    public BodyFatData(double weight, double bmi) {
        this.weight = weight;
        this.bmi = bmi;
    }

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBfr() {
        return 0;
    }

    public double getSfr() {
        return 0;
    }

    public int getUvi() {
        return 0;
    }

    public double getRom() {
        return 0;
    }

    public int getBmr() {
        return 0;
    }

    public double getBm() {
        return 0;
    }

    public double getVwc() {
        return 0;
    }

    public int getBodyAge() {
        return 0;
    }

    public double getPp() {
        return 0;
    }
}
