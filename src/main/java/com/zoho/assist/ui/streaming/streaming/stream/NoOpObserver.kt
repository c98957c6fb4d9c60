/*
 * A shared String observer that ignores every value it receives.
 */
package com.zoho.assist.ui.streaming.streaming.stream

import androidx.lifecycle.Observer

val NoOpObserver = Observer<String> { }
