package com.zoho.assist.ui.streaming.streaming.options.keyboard

/**
 * A special key released, held for the next key, or locked down until released.
 */
enum class SpecialKeyState {
    UP, DOWN, LOCK
}
