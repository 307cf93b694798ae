package com.selsaria.book.noverls.host;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host glue: Robolectric cannot start embedded activities, so each tab's activity is resolved through the
 * package manager as on a device (one the manifest does not declare is refused), built by Robolectric,
 * given the tab activity as its parent, and its window handed back to the TabHost.
 */
@Implements(LocalActivityManager.class)
public class HostedLocalActivityManager {

    @RealObject
    LocalActivityManager real;
    private final Map<String, Activity> started = new HashMap<String, Activity>();
    private Activity current;

    @Implementation
    public Window startActivity(String id, Intent intent) {
        Activity activity = started.get(id);
        if (activity == null) {
            Activity parent = ReflectionHelpers.getField(real, "mParent");
            ActivityInfo info = intent.resolveActivityInfo(parent.getPackageManager(), 0);
            if (info == null) {
                throw new ActivityNotFoundException("Unable to find explicit activity class " + intent.getComponent()
                        .toShortString() + "; have you declared this activity in your AndroidManifest.xml?");
            }
            Class<? extends Activity> type;
            try {
                type = Class.forName(info.name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controller.create();
            // set after create: attaching the activity clears its parent
            ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
            Shadows.shadowOf(controller.get()).setParent(parent);  // Robolectric's getParent reads its shadow
            controller.start().postCreate(null).resume();
            activity = controller.get();
            started.put(id, activity);
        }
        current = activity;
        return activity.getWindow();
    }

    @Implementation
    public Activity getCurrentActivity() {
        return current;
    }

    @Implementation
    public Activity getActivity(String id) {
        return started.get(id);
    }
}
