/*
 * Boots the application and its launcher activity under Robolectric, then walks the React Native
 * host's package list the way React Native's start does. Each package goes to
 * NativeModuleRegistryBuilder and is asked for its view managers. Only packages in the app's own
 * namespaces contribute names, and the test pins both the set of those names and their order.
 */
package com.facebook.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.welravia.mediaConvergence.app.FFApplication;
import com.welravia.mediaConvergence.view.ReactviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's start on the Robolectric host (README's start command): FFApplication from the manifest,
 * its launcher activity, then every package's native modules and view managers on a React context,
 * as React Native takes them (the JS engine is native and can't run on the JVM).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * React Native's start: every package's modules go through NativeModuleRegistryBuilder and every
     * package is asked for its view managers; returns the names of the app's own packages' ones.
     */
    static List<String> startApp(ReactviewActivity activity) {
        // The manifest makes the Robolectric application an FFApplication, so the cast holds.
        FFApplication app = (FFApplication) RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        // Gives the context a current activity before any package builds its modules or views.
        context.onHostResume(activity);
        NativeModuleRegistryBuilder registry = new NativeModuleRegistryBuilder(context,
                app.getReactNativeHost().getReactInstanceManager());
        List<String> names = new ArrayList<>();
        for (ReactPackage reactPackage : app.getReactNativeHost().getPackages()) {
            registry.processPackage(reactPackage);
            // View managers are built for every package before the namespace filter, so any
            // package that fails here fails the start.
            List<ViewManager> managers = reactPackage.createViewManagers(context);
            // Only classes in the three namespaces in the pattern pass. The other packages are
            // still processed above but add no names.
            if (!reactPackage.getClass().getName().matches("com\\.(app|welravia|soltavik)\\..*")) {
                continue;
            }
            // Native modules are created here only to read their names, separately from
            // processPackage.
            for (NativeModule module : reactPackage.createNativeModules(context)) {
                names.add(module.getName());
            }
            for (ViewManager manager : managers) {
                names.add(manager.getName());
            }
        }
        // Building the registry and listing its modules makes it hand out every module, so a
        // module that can't be created breaks the test here.
        registry.build().getAllModules();
        return names;
    }

    @Test
    public void startsAndRegistersTheAppsModulesAndViews() {
        ReactviewActivity activity = Robolectric.buildActivity(ReactviewActivity.class).setup().get();
        System.out.println("Started " + activity.getComponentName().flattenToShortString());
        List<String> names = startApp(activity);
        System.out.println("Native modules and view managers: " + names);
        // The order follows the host's package order, and within each package modules come before
        // view managers.
        assertEquals("[DouYinModule, Orientation, RCTCustomWebView, CommModule, LocationModule, UMShareModule, "
                + "FromRNData, RCTImageCapInset]", names.toString());
        assertTrue(activity.getApplication() instanceof FFApplication);
    }
}
