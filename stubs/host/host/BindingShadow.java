/*
 * Part of the stand-in host: hands the module's bindService and unbindService calls to Device,
 * which connects them as Android would. Registered in robolectric.properties.
 */
package host;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class BindingShadow extends ShadowContextImpl {
    @Implementation
    protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
        return Device.current.bind(intent, connection);
    }

    @Implementation
    protected void unbindService(ServiceConnection connection) {
        Device.current.unbind(connection);
    }
}
