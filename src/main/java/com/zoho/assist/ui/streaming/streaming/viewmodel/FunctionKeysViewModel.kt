/*
 * Declares an AndroidViewModel with no state or methods of its own.
 */
package com.zoho.assist.ui.streaming.streaming.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel

class FunctionKeysViewModel(app: Application) : AndroidViewModel(app) {
}
