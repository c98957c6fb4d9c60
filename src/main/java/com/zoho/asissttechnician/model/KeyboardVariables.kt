package com.zoho.asissttechnician.model

/**
 * Modifier keys held down: by the on-screen special-keys bar (isXKey), latched there (isXKeyLocked)
 * or on a hardware keyboard (isHardwareXKey). GenerateProtocols reads them for the modifier mask.
 */
object KeyboardVariables {
    var isShiftKey = false
    var isControlKey = false
    var isAltKey = false
    var isOptionKey = false
    var isCommandKey = false
    var isWindowsKey = false

    var isShiftKeyLocked = false
    var isControlKeyLocked = false
    var isAltKeyLocked = false
    var isOptionKeyLocked = false
    var isCommandKeyLocked = false
    var isWindowsKeyLocked = false

    var isHardwareShiftKey = false
    var isHardwareControlKey = false
    var isHardwareAltKey = false
    var isHardwareOptionKey = false
    var isHardwareCommandKey = false
    var isHardwareWindowsKey = false

    var isCapsLockOn = false
}
