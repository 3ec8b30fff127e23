package com.ys.slimming.dialog;

/**
 * Scale device list; its host connects to the device the user picks.
 */
public class DeviceDialog {

    public interface OnDeviceScanListener {
        void startConnect(String address);
    }
}
