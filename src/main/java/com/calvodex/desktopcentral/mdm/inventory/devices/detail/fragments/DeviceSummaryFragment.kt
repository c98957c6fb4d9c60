/*
 * Shows one managed device's details as a sectioned, read-only list: the device model arrives
 * serialized in the fragment arguments and is turned into label/value rows for a ListView.
 * onCreateView inflates the layout, finds the device, builds the rows with setUpDeviceDetailsList,
 * then passes them to setUpDeviceDetailViewAdapter, which appends a blank header row and attaches
 * a DetailViewAdapter. Which rows appear depends on the device's platform type. The same
 * "DEVICE_DATA" key is used for the arguments and the saved instance state, so a recreated
 * fragment can rebuild the list from the state it saved.
 */
package com.calvodex.desktopcentral.mdm.inventory.devices.detail.fragments

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.ProgressBar

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.calvodex.desktopcentral.Common.Adapters.DetailViewAdapter
import com.calvodex.desktopcentral.Common.Data.DetailViewListItem
import com.calvodex.desktopcentral.mdm.common.MDMEnumTypes
import com.calvodex.desktopcentral.mdm.inventory.devices.model.MDMDeviceModel
import com.calvodex.desktopcentralmsp.R

class DeviceSummaryFragment : Fragment() {
    /**
     * Taken from the parent container in onCreateView. If the container is null this stays null
     * and setUpDeviceDetailViewAdapter attaches no adapter, so the list stays empty.
     */
    private var containerViewContext: Context? = null
    private var detailListView: ListView? = null
    private var progressBar: ProgressBar? = null
    /**
     * Kept as a field so onSaveInstanceState can write the same model back under "DEVICE_DATA". It
     * may be null when neither the arguments nor the saved state held a model.
     */
    private var deviceData: MDMDeviceModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val rootView = inflater.inflate(R.layout.mdm_device_detail_layout, container, false)
        detailListView = rootView.findViewById(R.id.list)
        progressBar = rootView.findViewById(R.id.progress_bar)
        // Every value shown comes from the bundle and is read synchronously, so the progress
        // indicator is hidden as soon as the view is inflated.
        progressBar?.visibility = View.GONE
        containerViewContext = container?.context
        // The arguments win. A model found there is used even when saved state exists, and the
        // saved state is read only if the arguments give null. The nullable cast yields null for a
        // missing key, but a value of another type under this key throws ClassCastException.
        deviceData = arguments?.getSerializable("DEVICE_DATA") as MDMDeviceModel?

        if (deviceData == null && savedInstanceState != null) {
            deviceData = savedInstanceState.getSerializable("DEVICE_DATA") as MDMDeviceModel?
        }

        // With no model from either source, no rows are built and no adapter is set, so the
        // fragment shows an empty list.
        deviceData?.let {
            val deviceDetail = setUpDeviceDetailsList(it)
            setUpDeviceDetailViewAdapter(deviceDetail)
        }

        return rootView
    }

    /**
     * Written on every save, null included, so the fallback read in onCreateView after recreation
     * finds the same model or null.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("DEVICE_DATA", deviceData)
    }

    /**
     * The order of the add calls is the display order. Header rows carry an empty value and
     * isHeaderView = true; data rows carry a localized label as dataName. All dataType values are
     * empty. Worked example for ANDROID: 5 header rows and 23 data rows, 28 in all. A Windows
     * device gets 5 headers and 11 data rows, 16 in all, because the memory section is skipped.
     */
    private fun setUpDeviceDetailsList(deviceData: MDMDeviceModel): ArrayList<DetailViewListItem> {
        val deviceDetailList = ArrayList<DetailViewListItem>()
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = "",
                dataName = getString(R.string.dc_mobileapp_mdm_device_summary),
                dataType = "",
                isHeaderView = true
            )
        )
        // The value comes from the device type enum's deviceTypeValue, not from a free-text field
        // on the model.
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.deviceType.deviceTypeValue,
                dataName = getString(R.string.dc_mobileapp_mdm_device_type),
                dataType = "",
                isHeaderView = false
            )
        )
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.deviceModelName,
                dataName = getString(R.string.dc_mobileapp_mdm_device_model),
                dataType = "",
                isHeaderView = false
            )
        )
        // Every platform except WINDOWS gets an IMEI row, so iOS and Android both show it.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.imeiNo,
                    dataName = getString(R.string.dc_mobileapp_mdm_imei_no),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        // A separate product-name row appears only for ANDROID. Windows shows productName too, but
        // under the manufacturer label (see below).
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.productName,
                    dataName = getString(R.string.dc_mobileapp_mdm_product_name),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        // iOS gets no manufacturer row. Windows fills the manufacturer label from productName, and
        // every other platform uses manufacturer. So a Windows device's productName shows only
        // once, as its manufacturer.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.IOS) {
            val deviceManufactures: String = if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS) {
                deviceData.productName
            } else {
                deviceData.manufacturer
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceManufactures,
                    dataName = getString(R.string.dc_mobileapp_mdm_device_manufacturer),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        // iOS-only rows. Both booleans are shown with Enabled/Disabled wording, while the
        // shared-device row below uses Yes/No.
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
            val activationLockStatus = if (deviceData.isActivationLockEnabled) {
                getString(R.string.dc_mobileapp_common_enabled)
            } else {
                getString(R.string.dc_mobileapp_common_disabled)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = activationLockStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_device_activation_lock),
                    dataType = "",
                    isHeaderView = false
                )
            )
            // Reads the model's isSuperVised flag and labels it as supervision.
            val supervisedDeviceStatus = if (deviceData.isSuperVised) {
                getString(R.string.dc_mobileapp_common_enabled)
            } else {
                getString(R.string.dc_mobileapp_common_disabled)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = supervisedDeviceStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_supervision),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        // The shared-device row is added for every platform.
        val sharedDeviceStatus = if (deviceData.isSharedDevice) {
            getString(R.string.dc_mobileapp_common_yes)
        } else {
            getString(R.string.dc_mobileapp_common_no)
        }
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = sharedDeviceStatus,
                dataName = getString(R.string.dc_mobileapp_mdm_device_shared_device),
                dataType = "",
                isHeaderView = false
            )
        )
        // Both timestamps are shown exactly as the model holds them; no parsing or formatting
        // happens here.
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.lastScanTime,
                dataName = getString(R.string.dc_mobileapp_mdm_last_scan_time),
                dataType = "",
                isHeaderView = false
            )
        )
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.lastContactTime,
                dataName = getString(R.string.dc_mobileapp_mdm_last_contact_time),
                dataType = "",
                isHeaderView = false
            )
        )

        //OS info
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = "",
                dataName = getString(R.string.dc_mobileapp_mdm_os_summary),
                dataType = "",
                isHeaderView = true
            )
        )
        // The OS name comes from the platform enum's platformName, so it always matches the
        // platform used for the branching in this method.
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.platformType.platformName,
                dataName = getString(R.string.dc_mobileapp_mdm_os),
                dataType = "",
                isHeaderView = false
            )
        )
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = deviceData.osVersion,
                dataName = getString(R.string.dc_mobileapp_common_osversion),
                dataType = "",
                isHeaderView = false
            )
        )
        // Build version and serial number are shown for every platform except WINDOWS.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.buildVersion,
                    dataName = getString(R.string.dc_mobileapp_mdm_build_version),
                    dataType = "",
                    isHeaderView = false
                )
            )
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.serialNo,
                    dataName = getString(R.string.dc_mobileapp_mdm_serial_numer),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }

        //Network info
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = "",
                dataName = getString(R.string.dc_mobileapp_mdm_network_summary),
                dataType = "",
                isHeaderView = true
            )
        )
        // Non-Windows devices get five network rows in this order: phone, carrier, Bluetooth MAC,
        // Wi-Fi MAC, roaming. Windows gets only two, Wi-Fi MAC then carrier, which is the reverse
        // of their relative order in the other branch.
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.phoneNo,
                    dataName = getString(R.string.dc_mobileapp_mdm_phone_number),
                    dataType = "",
                    isHeaderView = false
                )
            )
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.subscriberNetwork,
                    dataName = getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network),
                    dataType = "",
                    isHeaderView = false
                )
            )
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.bluetoothMac,
                    dataName = getString(R.string.dc_mobileapp_mdm_bluetooth_mac),
                    dataType = "",
                    isHeaderView = false
                )
            )
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.wifiMac,
                    dataName = getString(R.string.dc_mobileapp_mdm_wifi_mac),
                    dataType = "",
                    isHeaderView = false
                )
            )
            // Roaming is reported with Yes/No wording and only in the non-Windows branch.
            val roamingStatus = if (deviceData.isRoamingEnabled) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = roamingStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_roaming_enabled),
                    dataType = "",
                    isHeaderView = false
                )
            )
        } else {
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.wifiMac,
                    dataName = getString(R.string.dc_mobileapp_mdm_wifi_mac),
                    dataType = "",
                    isHeaderView = false
                )
            )
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = deviceData.subscriberNetwork,
                    dataName = getString(R.string.dc_mobileapp_mdm_subscriber_carrier_network),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        //Security info
        if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID || deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
            // Android and iOS share this security header. Any platform other than these two and
            // WINDOWS gets no security section at all.
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = "",
                    dataName = getString(R.string.dc_mobileapp_mdm_security_info),
                    dataType = "",
                    isHeaderView = true
                )
            )
            // One row serves both platforms. Only its label changes (rooted for Android,
            // jailbroken for iOS), and its value always comes from isDeviceRooted.
            val rootDetectionTitle = if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
                getString(R.string.dc_mobileapp_mdm_rooted_device)
            } else {
                getString(R.string.dc_mobileapp_mdm_jailbroken_device)
            }
            val rootDetectionStatus = if (deviceData.isDeviceRooted) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = rootDetectionStatus,
                    dataName = rootDetectionTitle,
                    dataType = "",
                    isHeaderView = false
                )
            )
            // Per-device passcode compliance is shown only on iOS. The profile-based compliance
            // row that follows is shown on both Android and iOS.
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.IOS) {
                val passcodeComplaintStatus = if (deviceData.isPasscodeComplaint) {
                    getString(R.string.dc_mobileapp_common_yes)
                } else {
                    getString(R.string.dc_mobileapp_common_no)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        dataValue = passcodeComplaintStatus,
                        dataName = getString(R.string.dc_mobileapp_mdm_passcode_complaint),
                        dataType = "",
                        isHeaderView = false
                    )
                )
            }
            val passcodeComplaintViaProfileStatus = if (deviceData.isPasscodeComplaintProfile) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = passcodeComplaintViaProfileStatus,
                    dataName = getString(R.string.dc_mobileap_mdm_passcode_complaint_with_profiles),
                    dataType = "",
                    isHeaderView = false
                )
            )
            // In this branch the passcode flag uses the passcode-enabled label. Windows shows the
            // same flag under the passcode-enforced label.
            val passcodeStatus = if (deviceData.isPasscodeEnabled) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = passcodeStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_passcode_enabled),
                    dataType = "",
                    isHeaderView = false
                )
            )
            // Android-only rows. Storage encryption is worded Configured/Not configured, unlike
            // the Yes/No and Enabled/Disabled rows around it.
            if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.ANDROID) {
                val storageEncryptionStatus = if (deviceData.isStorageEncrypted) {
                    getString(R.string.dc_mobileapp_common_configured)
                } else {
                    getString(R.string.dc_mobileapp_common_not_configured)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        dataValue = storageEncryptionStatus,
                        dataName = getString(R.string.dc_mobileapp_mdm_storage_encryption),
                        dataType = "",
                        isHeaderView = false
                    )
                )
                // The Play Protect state is reported with Enabled/Disabled wording.
                val playprotectStatus = if (deviceData.isGooglePlayProtect) {
                    getString(R.string.dc_mobileapp_common_enabled)
                } else {
                    getString(R.string.dc_mobileapp_common_disabled)
                }
                deviceDetailList.add(
                    DetailViewListItem(
                        dataValue = playprotectStatus,
                        dataName = getString(R.string.dc_mobileapp_mdm_google_play_protect),
                        dataType = "",
                        isHeaderView = false
                    )
                )
            }
        } else if (deviceData.platformType == MDMEnumTypes.DevicePlatformType.WINDOWS) {
            // Windows gets its own security section with just two rows, storage encryption and
            // passcode. It has no root-detection or compliance rows.
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = "",
                    dataName = getString(R.string.dc_mobileapp_mdm_security_info),
                    dataType = "",
                    isHeaderView = true
                )
            )
            // Same Configured/Not configured mapping as the Android storage-encryption row, read
            // from the same isStorageEncrypted flag.
            val storageEncryptionStatus = if (deviceData.isStorageEncrypted) {
                getString(R.string.dc_mobileapp_common_configured)
            } else {
                getString(R.string.dc_mobileapp_common_not_configured)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = storageEncryptionStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_storage_encryption),
                    dataType = "",
                    isHeaderView = false
                )
            )
            val passcodeStatus = if (deviceData.isPasscodeEnabled) {
                getString(R.string.dc_mobileapp_common_yes)
            } else {
                getString(R.string.dc_mobileapp_common_no)
            }
            deviceDetailList.add(
                DetailViewListItem(
                    dataValue = passcodeStatus,
                    dataName = getString(R.string.dc_mobileapp_mdm_device_passcode_enforced),
                    dataType = "",
                    isHeaderView = false
                )
            )
        }
        //Memory Usage
        if (deviceData.platformType != MDMEnumTypes.DevicePlatformType.WINDOWS) {
          // The memory section is skipped on WINDOWS. On other platforms it is a header followed
          // by a single memory row.
          deviceDetailList.add(
              DetailViewListItem(
                  dataValue = "",
                  dataName = getString(R.string.dc_mobileapp_mdm_memory_usage),
                  dataType = "",
                  isHeaderView = true
              )
          )
          // Uses a different DetailViewListItem constructor. Total and available capacity are
          // passed by position, with isMemoryUsageInfo set, rather than as a name/value pair with
          // a label.
          deviceDetailList.add(
              DetailViewListItem(
                  deviceData.totalDeviceCapacity,
                  deviceData.availableDeviceCapacity,
                  isMemoryUsageInfo = true
              )
          )
        }

        // The list is returned mutable because setUpDeviceDetailViewAdapter appends to it before
        // handing it to the adapter.
        return deviceDetailList
    }

    /**
     * Mutates the caller's list by appending a blank header row at the end, so the adapter gets
     * one row more than setUpDeviceDetailsList built (29 rather than 28 in the Android example).
     */
    private fun setUpDeviceDetailViewAdapter(deviceDetailList: ArrayList<DetailViewListItem>) {
        deviceDetailList.add(
            DetailViewListItem(
                dataValue = "",
                dataName = "",
                dataType = "",
                isHeaderView = true
            )
        )
        // The adapter and divider are set only when a context was captured from the container.
        // Otherwise the ListView keeps its layout defaults and shows no rows.
        containerViewContext?.let { context ->
            detailListView?.adapter = DetailViewAdapter(
                context,
                deviceDetailList
            )
            // The divider is replaced with a solid drawable in the divider color resource. A
            // ColorDrawable has no intrinsic height, and setDivider takes the height from the
            // drawable, so the height must be set afterwards.
            detailListView?.setDivider(
                ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        R.color.divider
                    )
                )
            )
            // ListView divider height is in pixels, so this gives a one-pixel line at any screen
            // density. It has to come after setDivider, or the height would be reset.
            detailListView?.dividerHeight = 1
        }
    }
}
