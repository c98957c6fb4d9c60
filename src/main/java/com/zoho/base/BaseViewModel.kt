/*
 * Common AndroidViewModel base that keeps the Application available as app.
 */
package com.zoho.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class BaseViewModel(val app: Application) : AndroidViewModel(app) {
}
