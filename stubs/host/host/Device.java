/*
 * Part of the stand-in host: plays Android's part for the module under Robolectric. It lets the
 * main looper and clock run, creates and starts the services the code starts, destroys those it
 * stops (or that stop themselves), keeps ActivityManager's running-service list in step, and
 * connects bindings to the running service's real binder, telling bound clients when that
 * service goes away.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galvetor.noticekeeplive.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Device {
    static Device current;

    public final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, ServiceController<? extends Service>> running = new LinkedHashMap<>();
    private final Map<ServiceConnection, String> bindings = new LinkedHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int startId;

    public Device() {
        current = this;
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.novioce)),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /** The running instance of a service class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> cls) {
        ServiceController<? extends Service> controller = running.get(cls.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** Lets the clock run for ms milliseconds, settling after each step of the main looper. */
    public void run(long ms) {
        settle();
        long step = 500;
        for (long t = 0; t < ms; t += step) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(step, ms - t)));
            settle();
        }
    }

    /** Runs what is due on the main looper and the service starts and stops it asked for. */
    public void settle() {
        boolean busy = true;
        while (busy) {
            shadowOf(Looper.getMainLooper()).idle();
            busy = false;
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedService()) != null) {
                start(intent);
                busy = true;
            }
            while ((intent = shadowOf(app).getNextStoppedService()) != null) {
                busy |= destroy(className(intent));
            }
            for (String name : new ArrayList<>(running.keySet())) {
                if (shadowOf(running.get(name).get()).isStoppedBySelf()) {
                    busy |= destroy(name);
                }
            }
        }
    }

    private String className(Intent intent) {
        if (intent.getComponent() != null) {
            return intent.getComponent().getClassName();
        }
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        return info == null ? null : info.serviceInfo.name;
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) {
        String name = className(intent);
        ServiceController<? extends Service> controller = running.get(name);
        if (controller == null) {
            try {
                controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            running.put(name, controller);
            updateRunningList();
            for (Map.Entry<ServiceConnection, String> binding : bindings.entrySet()) {
                if (name.equals(binding.getValue())) {
                    connect(binding.getKey(), name);
                }
            }
        }
        // Android numbers start ids per service; here one counter is shared by all services, so a
        // service's first onStartCommand need not get 1.
        controller.withIntent(intent).startCommand(0, ++startId);
    }

    private boolean destroy(String name) {
        ServiceController<? extends Service> controller = running.remove(name);
        if (controller == null) {
            return false;
        }
        controller.destroy();
        updateRunningList();
        ComponentName component = new ComponentName(app, name);
        for (Map.Entry<ServiceConnection, String> binding : new ArrayList<>(bindings.entrySet())) {
            if (name.equals(binding.getValue())) {
                ServiceConnection connection = binding.getKey();
                main.post(() -> {
                    if (bindings.containsKey(connection)) {
                        connection.onServiceDisconnected(component);
                    }
                });
            }
        }
        return true;
    }

    private void updateRunningList() {
        List<ActivityManager.RunningServiceInfo> list = new ArrayList<>();
        for (String name : running.keySet()) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, name);
            list.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(list);
    }

    /** A binding without BIND_AUTO_CREATE: connected once the service runs. */
    boolean bind(Intent intent, ServiceConnection connection) {
        String name = className(intent);
        bindings.put(connection, name);
        if (running.containsKey(name)) {
            connect(connection, name);
        }
        return name != null;
    }

    void unbind(ServiceConnection connection) {
        bindings.remove(connection);
    }

    private void connect(ServiceConnection connection, String name) {
        ComponentName component = new ComponentName(app, name);
        main.post(() -> {
            ServiceController<? extends Service> controller = running.get(name);
            if (controller != null && bindings.get(connection) != null) {
                // Android calls onBind once per distinct intent and hands the same binder to later
                // clients; here every connection calls onBind again.
                connection.onServiceConnected(component, controller.get().onBind(new Intent().setComponent(component)));
            }
        });
    }
}
