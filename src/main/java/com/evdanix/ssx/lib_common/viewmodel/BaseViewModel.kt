/*
 * Empty open subclass of the androidx `ViewModel` that other view models can extend to share one
 * base type.
 */
package com.evdanix.ssx.lib_common.viewmodel

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

}
