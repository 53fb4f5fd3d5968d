package com.fenvolia.autoshare;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app's launcher activity under Robolectric and prints the screen.
 *   mvn -q test -Dtest=StartApp                      (the MAIN/LAUNCHER activity of the manifest)
 *   mvn -q test -Dtest=StartApp -Dactivity=com.fenvolia.log.ActivityLogTabs
 * (not matched by surefire's default *Test includes, so plain `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        String name = System.getProperty("activity", found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Activity a = Robolectric.buildActivity(cls, new Intent(main).setClassName(ctx, name)).setup().get();
        StringBuilder out = new StringBuilder();
        out.append("=== ").append(name).append(" — title: ").append(a.getTitle()).append('\n');
        dump(a.getWindow().getDecorView(), "", out);
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();  // (AppCompat: shadow menu is null)
        if (a.onCreateOptionsMenu(menu) && a.onPrepareOptionsMenu(menu)) for (int i = 0; i < menu.size(); i++) out.append("menu: ").append(menu.getItem(i).getTitle()).append('\n');
        System.out.print(out);
    }

    private static void dump(View v, String indent, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
            out.append(indent).append(v.getClass().getSimpleName()).append(id).append(": ").append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ", out);
        }
    }
}
