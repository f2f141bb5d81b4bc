/*
 * A stand-in for androidx.lifecycle's AndroidViewModel: a ViewModel (served desktop artifact) that
 * holds the Application it was made for.
 */
package androidx.lifecycle

import android.app.Application

open class AndroidViewModel(private val application: Application) : ViewModel() {
    @Suppress("UNCHECKED_CAST")
    open fun <T : Application> getApplication(): T = application as T
}
