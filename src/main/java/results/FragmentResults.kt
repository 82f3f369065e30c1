/*
 * Listening for a fragment result under a request key, handed on to the fragment's parent
 * FragmentManager; the listener runs for each result delivered while the fragment is started.
 */
package results

import android.os.Bundle
import androidx.fragment.app.Fragment

object FragmentResults {
    fun listen(fragment: Fragment, requestKey: String, listener: (String, Bundle) -> Unit) {
        fragment.parentFragmentManager.setFragmentResultListener(requestKey, fragment) { key, bundle -> listener(key, bundle) }
    }
}
