/*
 * Builds a Handler on the main looper that posts asynchronous messages where the platform allows
 * it, and wraps it in a HandlerDispatcher when the object is initialized.
 */
package coroutines.android

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

/**
 * Main thread dispatcher for Android.
 */
object MainHandlers {

    fun createHandler(looper: Looper): Handler {
        return if (Build.VERSION.SDK_INT >= 28) {
            val methodCreateAsync =
                    Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            // createAsync is static, hence the null receiver.
            methodCreateAsync(null, looper) as Handler
        } else {
            // Below API 28 the hidden constructor whose boolean asks for asynchronous messages is
            // tried; only NoSuchMethodException falls back.
            try {
                Handler::class.java
                        .getDeclaredConstructor(
                                Looper::class.java,
                                Handler.Callback::class.java,
                                Boolean::class.javaPrimitiveType)
                        .newInstance(
                                looper,
                                null,
                                true)
            } catch (e: NoSuchMethodException) {
                // fall back to the plain constructor
                Handler(looper)
            }
        }
    }

    @Volatile private lateinit var choreographer: Choreographer

    /**
     * Any exception while building the handler or the dispatcher leaves this null.
     */
    val dispatcher =
        kotlin.runCatching { HandlerDispatcher(createHandler(Looper.getMainLooper()), null, false) }.getOrNull()
}
