package com.fenvolia.autoshare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupMenu;
import android.widget.TextView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Not a test: starts the app's launcher activity under Robolectric and prints the screen.
 *   mvn -q test -Dtest=StartApp                      (the MAIN/LAUNCHER activity of the manifest)
 *   mvn -q test -Dtest=StartApp -Dactivity=com.fenvolia.log.ActivityLogTabs
 *   -Dclick="<menu title>" [-Dbutton="<dialog button>"]: picks that menu entry, prints the dialog it
 *       opens and presses the button, then prints the toast or screen that follows; several
 *       entries, one a screen, are separated by '|' (-Dclick="Logs|Clear Logs")
 *   -DdaysLater=8: then starts the same install again that many days later (the clock moves on)
 *   -Dinput="<intent URI>;;<intent URI>": first gives the app these intents (a share, selected text)
 * (not matched by surefire's default *Test includes, so plain `mvn test` skips it)
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the app's clock at today's date, as on a device
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) throw new AssertionError("no MAIN/LAUNCHER activity in the manifest");
        for (String input : System.getProperty("input", "").split(";;")) if (!input.isEmpty()) TaskerExample.deliver(input);
        String name = System.getProperty("activity", found.get(0).activityInfo.name);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        Intent intent = new Intent(main).setClassName(ctx, name);
        run(cls, intent, "", System.getProperty("click"));
        int days = Integer.getInteger("daysLater", 0);
        if (days > 0) {
            SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + days * 86_400_000L);
            run(cls, intent, days + " days later: ", System.getProperty("click"));
        }
    }

    private static void run(Class<? extends Activity> cls, Intent intent, String when, String clicks) throws Exception {
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        StringBuilder out = new StringBuilder();
        out.append("=== ").append(when).append(cls.getName()).append(" — title: ").append(a.getTitle()).append('\n');
        dump(a.getWindow().getDecorView(), "", out);
        Menu menu = new PopupMenu(a, a.getWindow().getDecorView()).getMenu();  // (AppCompat: shadow menu is null)
        if (a.onCreateOptionsMenu(menu) && a.onPrepareOptionsMenu(menu))
            for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) out.append("menu: ").append(menu.getItem(i).getTitle()).append('\n');
        NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications())
            out.append("notification: ").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append(" — ").append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append('\n');
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) printAfter(a, out);
        String click = clicks == null ? null : clicks.split("\\|", 2)[0];
        String rest = clicks == null || !clicks.contains("|") ? null : clicks.substring(clicks.indexOf('|') + 1);
        for (int i = 0; click != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible() || !click.contentEquals(item.getTitle())) continue;
            out.append("> menu ").append(click).append('\n');
            a.onOptionsItemSelected(item);
            idle();
            Intent next = printAfter(a, out);
            System.out.print(out);
            out.setLength(0);
            if (next != null && next.getComponent() != null && a.getPackageName().equals(next.getComponent().getPackageName())) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> nextClass = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                run(nextClass, next, "", rest);
            }
        }
        System.out.print(out);
    }

    /** The dialog (and a press of -Dbutton), the toast or the screen that an action led to. */
    private static Intent printAfter(Activity a, StringBuilder out) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("dialog:\n");
            dump(dialog.getWindow().getDecorView(), "  ", out);
            String button = System.getProperty("button");
            if (button != null && dialog instanceof AlertDialog) {
                for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                    Button b = ((AlertDialog) dialog).getButton(which);
                    if (b == null || !button.contentEquals(b.getText())) continue;
                    out.append("> button ").append(button).append('\n');
                    b.performClick();
                    for (int i = 0; i < 50 && ShadowToast.getLatestToast() == null; i++) idle();
                }
            }
        }
        if (ShadowToast.getLatestToast() != null) out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        Intent next = shadowOf(a).getNextStartedActivity();
        if (next != null) out.append("started: ").append(next).append('\n');
        return next;
    }

    private static void idle() throws InterruptedException {
        Thread.sleep(50);  // work on background threads posts back to the main thread
        shadowOf(Looper.getMainLooper()).idle();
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
