/*
 * Plain mutable holder for one device's summary: every field has a default, so a new instance is
 * usable before any value is set, and it can be serialized whole since every field type is an
 * enum, String or Boolean.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.model

import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import java.io.Serializable

/** One managed mobile device, as the device summary shows it. */
class MDMDeviceModel : Serializable {
    /**
     * Both type enums start at their DEFAULT constant rather than null.
     */
    var deviceType: MDMEnumTypes.DeviceType = MDMEnumTypes.DeviceType.DEFAULT
    var platformType: MDMEnumTypes.DevicePlatformType = MDMEnumTypes.DevicePlatformType.DEFAULT
    /**
     * Text fields are non-null and start empty, so an unset value reads as "" rather than null.
     */
    var deviceModelName: String = ""
    var imeiNo: String = ""
    var productName: String = ""
    var manufacturer: String = ""
    var serialNo: String = ""
    var osVersion: String = ""
    var buildVersion: String = ""
    var lastScanTime: String = ""
    var lastContactTime: String = ""
    var phoneNo: String = ""
    var subscriberNetwork: String = ""
    var bluetoothMac: String = ""
    var wifiMac: String = ""
    var totalDeviceCapacity: String = ""
    var availableDeviceCapacity: String = ""
    /**
     * Flags start false until assigned.
     */
    var isActivationLockEnabled: Boolean = false
    var isSuperVised: Boolean = false
    var isSharedDevice: Boolean = false
    var isRoamingEnabled: Boolean = false
    var isDeviceRooted: Boolean = false
    var isPasscodeComplaint: Boolean = false
    var isPasscodeComplaintProfile: Boolean = false
    var isPasscodeEnabled: Boolean = false
    var isStorageEncrypted: Boolean = false
    var isGooglePlayProtect: Boolean = false
}
