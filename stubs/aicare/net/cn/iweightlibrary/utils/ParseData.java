// Stand-in for the AiCare scale SDK's byte helper (not the real library).
package aicare.net.cn.iweightlibrary.utils;

public class ParseData {
    /** Hex bytes separated by spaces, e.g. "0F 01". */
    public static String byteArr2Str(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                sb.append(String.format("%02X ", b));
            }
        }
        return sb.toString().trim();
    }
}
