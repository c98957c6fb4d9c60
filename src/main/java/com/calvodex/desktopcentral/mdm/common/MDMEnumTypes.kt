/*
 * Turns the string and integer codes in device records into enum constants. Each constant pairs
 * its code with a label, plus a drawable for platforms or a color string for action statuses. Each
 * companion lookup matches codes exactly and falls back to a catch-all constant (DEFAULT or
 * NOT_APPLICABLE) for anything it does not know. The two getDisplayValues/getAPIValues pairs
 * return parallel arrays for a picker. The display array starts with an extra "Select" entry, so
 * display index i matches API index i-1.
 */
package com.calvodex.desktopcentral.mdm.common

import com.calvodex.desktopcentralmsp.R

class MDMEnumTypes {

    enum class DevicePlatformType(var platformId: String, var platformName: String, var displayImgId: Int) {

        IOS("1", "iOS", R.drawable.ios_icon),
        ANDROID("2", "Android", R.drawable.android_icon),
        WINDOWS("3", "Windows", R.drawable.windows),
        CHROMEOS("4", "Chrome", R.drawable.chromeos_icon),
        /**
         * DEFAULT is the fallback for unknown codes, and both picker arrays leave it out.
         */
        DEFAULT("", "-", R.drawable.blank_image);

        companion object {

            @JvmStatic
            fun setPlatformType(platformType: String): DevicePlatformType {

                // Matching is exact string equality, so "01" or " 1" also resolves to DEFAULT.
                return when (platformType) {

                    "1" -> IOS
                    "2" -> ANDROID
                    "3" -> WINDOWS
                    "4" -> CHROMEOS
                    else -> DEFAULT
                }
            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                // "Select" has no API counterpart. The display array is [Select, iOS, Android,
                // Windows, Chrome] and the API array is [1, 2, 3, 4], so picking Android (display
                // index 2) means API index 1.
                val displayList = arrayListOf<String>("Select")
                // Both arrays follow declaration order, so reordering the constants reorders both
                // picker lists together.
                for (enumValue in values()) {
                    if (enumValue != DEFAULT) {
                        displayList.add(enumValue.platformName)
                    }
                }
                return displayList.toTypedArray()
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                val apiValues = mutableListOf<String>()
                for (enumValue in values()) {
                    if (enumValue != DEFAULT) {
                        apiValues.add(enumValue.platformId)
                    }
                }
                return apiValues.toTypedArray()
            }
        }
    }

    enum class DeviceType(var deviceCode: String, var deviceTypeValue: String) {

        SMARTPHONE("1", "Smartphone"),
        TABLET("2", "Tablet"),
        LAPTOP("3", "Laptop"),
        DESKTOP("4", "Desktop"),
        TV("5", "TV"),
        DEFAULT("", "-");

        companion object {

            @JvmStatic
            fun setDeviceType(deviceType: String): DeviceType {

                return when (deviceType) {

                    "1" -> SMARTPHONE
                    "2" -> TABLET
                    "3" -> LAPTOP
                    "4" -> DESKTOP
                    "5" -> TV
                    else -> DEFAULT
                }
            }

            @JvmStatic
            fun getDisplayValues(): Array<String> {
                // Only SMARTPHONE and TABLET are offered. LAPTOP, DESKTOP and TV still resolve
                // through setDeviceType but cannot be picked, giving [Select, Smartphone, Tablet].
                val displayList = arrayListOf<String>("Select")
                displayList.add(SMARTPHONE.deviceTypeValue)
                displayList.add(TABLET.deviceTypeValue)
                return displayList.toTypedArray()
            }

            @JvmStatic
            fun getAPIValues(): Array<String> {
                val apiValues = mutableListOf<String>()
                // This list must keep the same order as getDisplayValues, giving [1, 2] against
                // display indices 1 and 2.
                apiValues.add(SMARTPHONE.deviceCode)
                apiValues.add(TABLET.deviceCode)
                return apiValues.toTypedArray()
            }
        }
    }

    /**
     * The status codes do not follow declaration order, so ordinal cannot stand in for
     * actionStatusCode. INITIATED and IN_PROGRESS share one color string.
     */
    enum class MDMActionHistory(var actionStatus: String, var actionStatusCode: Int, var actionStatusColor: String) {

        SUCCESS("Success", 2, "#49ae48"),
        FAILED("Failed", 0, "#f65854"),
        INITIATED("Initiated", 1, "#F19409"),
        IN_PROGRESS("In Progress", 3, "#F19409"),
        NOT_APPLICABLE("Not Applicable", -1, "#f86567");

        companion object {

            @JvmStatic
            fun setActionHistory(actionStatusCode: Int): MDMActionHistory {

                // NOT_APPLICABLE's own code, -1, reaches it only through the else branch, like any
                // other code outside 0 to 3.
                return when (actionStatusCode) {

                    2 -> SUCCESS
                    0 -> FAILED
                    1 -> INITIATED
                    3 -> IN_PROGRESS
                    else -> NOT_APPLICABLE
                }
            }
        }
    }

}
