// Stand-in for the AiCare scale SDK's body-composition result (not the real library). Weight is in tenths of a kilogram.
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

/** One measurement's body values, as AicareBleConfig.getBM15BodyFatData works them out. */
public class BodyFatData implements Serializable {
    private final double weight;
    private final double bmi;
    private final double bfr;
    private final double sfr;
    private final int uvi;
    private final double rom;
    private final int bmr;
    private final double bm;
    private final double vwc;
    private final int bodyAge;
    private final double pp;

    public BodyFatData(double weight, double bmi, double bfr, double sfr, int uvi, double rom, int bmr, double bm,
                       double vwc, int bodyAge, double pp) {
        this.weight = weight;
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyAge = bodyAge;
        this.pp = pp;
    }

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    /** Body fat, % of weight. */
    public double getBfr() {
        return bfr;
    }

    /** Subcutaneous fat, % of weight. */
    public double getSfr() {
        return sfr;
    }

    /** Visceral fat rating (1-59). */
    public int getUvi() {
        return uvi;
    }

    /** Muscle, % of weight. */
    public double getRom() {
        return rom;
    }

    /** Basal metabolic rate, kcal a day. */
    public int getBmr() {
        return bmr;
    }

    /** Bone mass, kg. */
    public double getBm() {
        return bm;
    }

    /** Body water, % of weight. */
    public double getVwc() {
        return vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    /** Protein, % of weight. */
    public double getPp() {
        return pp;
    }
}
