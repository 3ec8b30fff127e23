package com.ys.user.entity;

/**
 * The device description sent with a points-card binding.
 */
public class EXPDeviceInfo {
    public String device_id;
    public String os_type;
    public String os_name;
    public String os_version;
    public String os_version_code;
    public String app_version;
    public String app_version_code;
    public String city;
}
