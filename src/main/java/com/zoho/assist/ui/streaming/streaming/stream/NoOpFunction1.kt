package com.zoho.assist.ui.streaming.streaming.stream

/* Callback that does nothing when invoked. */
internal object NoOpFunction1 : () -> Unit {
    /**
     * One stateless shared instance; calling it has no side effect at all.
     */
    override fun invoke() {
    }
}
