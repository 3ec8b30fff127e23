// Stand-in for the AiCare scale SDK's BM15 reading (not the real library).
package aicare.net.cn.iweightlibrary.entity;

public class BM15Data {
    private final int agreementType;
    private final int unitType;
    private final double weight;
    private final double temp;
    private final int adc;

    public BM15Data(int agreementType, int unitType, double weight, double temp, int adc) {
        this.agreementType = agreementType;
        this.unitType = unitType;
        this.weight = weight;
        this.temp = temp;
        this.adc = adc;
    }

    public int getAgreementType() {
        return agreementType;
    }

    public int getUnitType() {
        return unitType;
    }

    public double getWeight() {
        return weight;
    }

    public double getTemp() {
        return temp;
    }

    public int getAdc() {
        return adc;
    }
}
