/*
 * The stand-in host: plays the APICloud-style engine for the module classes under Robolectric,
 * which plays the device. It reads a file of JS calls, one a line:
 *   NoticeModel.initSdk {"appId":"a", ...}   calls jsmethod_initSdk with that JSON
 *   wait 6000                                 lets the clock run 6000 ms
 * Blank lines and lines starting with # are skipped. Each module class is created once over a
 * page (a UZWebView on an Activity); every success(...) is printed with the call it answers.
 *
 * Run: mvn -q test-compile exec:java -Dcalls=FILE   (add -Dhost.log=true to see the module's log)
 */
package host;

import android.app.Activity;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class Host {
    private static final Map<String, String> MODULES = Map.of(
            "NoticeModel", "com.galvetor.noticekeeplive.NoticeModel",
            "AliyunVerifyFinancial", "com.aliyun.cloudauth.AliyunVerifyFinancial");

    public final Device device = new Device();
    public final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final Map<String, Object> modules = new HashMap<>();

    public static void main(String[] args) {
        System.setProperty("host.calls", args[0]);
        run(Host.class);
    }

    /** Runs a Robolectric session class from a main() and exits 0 when it passed. */
    public static void run(Class<?> session) {
        Result result = JUnitCore.runClasses(session);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void play() throws Exception {
        if (Boolean.getBoolean("host.log")) {
            ShadowLog.stream = System.out;
        }
        for (String line : Files.readAllLines(Paths.get(System.getProperty("host.calls")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.startsWith("wait ")) {
                device.run(Long.parseLong(line.substring(5).trim()));
                continue;
            }
            int space = line.indexOf(' ');
            String call = space < 0 ? line : line.substring(0, space);
            JSONObject json = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
            call(call.substring(0, call.indexOf('.')), call.substring(call.indexOf('.') + 1), json,
                    (result, delete) -> System.out.println("  " + call + " -> " + result));
            device.settle();
        }
    }

    /** Calls jsmethod_method of the page's module with the JSON, the way the engine would. */
    public void call(String module, String method, JSONObject json, UZModuleContext.Callback callback) throws Exception {
        Object instance = modules.get(module);
        if (instance == null) {
            Class<?> cls = Class.forName(MODULES.getOrDefault(module, module));
            instance = cls.getConstructor(UZWebView.class).newInstance(new UZWebView(page));
            modules.put(module, instance);
        }
        instance.getClass().getMethod("jsmethod_" + method, UZModuleContext.class)
                .invoke(instance, new UZModuleContext(json, page, callback));
    }
}
