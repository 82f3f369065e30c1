/*
 * A ServiceConnection type that adds no methods of its own.
 */
package connection;

import android.content.ServiceConnection;

public interface DirectServiceConnection extends ServiceConnection {
}
