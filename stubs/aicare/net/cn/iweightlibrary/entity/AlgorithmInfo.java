// Stand-in for the AiCare scale SDK's algorithm info (not the real library).
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

public class AlgorithmInfo implements Serializable {
}
