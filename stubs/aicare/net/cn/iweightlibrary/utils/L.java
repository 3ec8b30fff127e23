// Stand-in for the AiCare scale SDK's logger (not the real library): logs nothing.
package aicare.net.cn.iweightlibrary.utils;

public class L {
    public static void e(String tag, String msg) {
    }
}
