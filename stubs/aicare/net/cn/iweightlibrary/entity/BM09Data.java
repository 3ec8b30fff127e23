// Stand-in for the AiCare scale SDK's BM09 reading (not the real library).
package aicare.net.cn.iweightlibrary.entity;

public class BM09Data {
    private final double weight;

    public BM09Data(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }
}
