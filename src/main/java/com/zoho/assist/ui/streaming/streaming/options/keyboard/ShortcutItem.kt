/*
 * Describes one shortcut key: its label, whether it may lock, and its selection and press state.
 */
package com.zoho.assist.ui.streaming.streaming.options.keyboard

data class ShortcutItem(
    val keyValue: String,
    val comboKey: Boolean = false,
    var selected: Boolean = false,
    var state: SpecialKeyState = SpecialKeyState.UP
)
