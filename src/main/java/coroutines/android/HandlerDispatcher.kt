/*
 * Holds a Handler, an optional name and whether to dispatch immediately.
 */
package coroutines.android

import android.os.Handler

class HandlerDispatcher(val handler: Handler, val name: String?, val invokeImmediately: Boolean)
