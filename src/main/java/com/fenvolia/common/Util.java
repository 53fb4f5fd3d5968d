/*
 * Static helpers, grouped under section comments. The emptiness checks feed the joins and parsers,
 * and parseColor is reused by the exception dialogs and notifications. Every exception helper
 * calls logException first, then shows a toast, a dialog or a notification; all notifications go
 * through the private notify overload, which creates the "Errors" channel on API 26 and later. UI
 * work is handed to UiThreadRunner, so the message helpers may be called from any thread. The
 * helpers that take a shown map use it as state the caller owns and keeps between calls, to hold
 * back duplicates.
 */
package com.fenvolia.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.annotation.Annotation;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import functional.ViewHolderKey;

/** The app's general helpers: text parsing and joining, messages, notifications, app facts. */
public class Util {
    private static final String TAG = "Util";
    /**
     * Serves as both the id and the visible name of the notification channel; every notification
     * posted from this class goes on it.
     */
    private static final String ERROR_CHANNEL = "Errors";

    // ---- text ----

    /** True for null, an empty text, an empty collection or an empty array. */
    public static boolean isEmpty(Object value) {
        if (value == null) return true;
        if (value instanceof CharSequence) return ((CharSequence) value).length() == 0;
        if (value instanceof Collection) return ((Collection<?>) value).isEmpty();
        // Any other type is never empty, including numbers and primitive arrays: an int[] is not
        // an Object[], so even an empty int[] gives false.
        if (value instanceof Object[]) return ((Object[]) value).length == 0;
        return false;
    }

    public static boolean isNotEmpty(Object value) {
        return !isEmpty(value);
    }

    /** True for null or text of only white space. */
    public static boolean isBlank(String value) {
        // trim drops all characters up to the space, so "\t \n" counts as blank.
        return value == null || value.trim().isEmpty();
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    public static boolean isString(Object value) {
        return value instanceof String;
    }

    public static String nullIfEmpty(String value) {
        // Goes through isEmpty, so "" becomes null but " " stays as it is.
        return isEmpty(value) ? null : value;
    }

    public static String joinArray(Object[] values, String separator) {
        // A null array gives null rather than an empty text; join(Object[]) below just forwards
        // here.
        return values == null ? null : join(Arrays.asList(values), separator);
    }

    public static String join(Object[] values, String separator) {
        return joinArray(values, separator);
    }

    /** Joins the items' texts with the separator; a null item joins as "null", null gives null. */
    public static String join(Iterable<?> values, String separator) {
        // Example: [1, 2] with "-" gives "1-2"; an empty iterable gives "", not null.
        if (values == null) return null;
        StringBuilder builder = new StringBuilder();
        boolean first = true;
        for (Object value : values) {
            // The separator goes before every item but the first, so there is never a trailing
            // separator.
            if (!first) builder.append(separator);
            builder.append(value);
            first = false;
        }
        return builder.toString();
    }

    /** Joins a list for display, with ", ". */
    public static String joinList(List<String> values) {
        return join(values, ", ");
    }

    /** A list extra's values as one text, comma separated. */
    public static String listToString(List<?> values) {
        // Unlike joinList, there is no space after the comma: ["a", "b"] gives "a,b".
        return join(values, ",");
    }

    /** Joins what the mapper gives for each item; a mapper's failure stops the join. */
    public static <T> String joinMapped(List<T> values, String separator, ViewHolderKey<T, String> mapper) {
        if (values == null) return null;
        ArrayList<String> mapped = new ArrayList<>();
        for (T value : values) {
            // RuntimeExceptions pass through unchanged and checked ones are wrapped, so the method
            // needs no throws clause; one failing item discards everything mapped before it.
            try {
                mapped.add(mapper.call(value));
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return join(mapped, separator);
    }

    /** Adds "label: value" on its own line when value is not empty (or when appendIfEmpty and not null). */
    public static void appendIfNotNull(StringBuilder builder, String label, String value, boolean appendIfEmpty) {
        // && binds tighter than ||: a null value always skips, and an empty one skips only when
        // appendIfEmpty is false. Example: "" with appendIfEmpty true appends "label: ".
        if (value == null || value.isEmpty() && !appendIfEmpty) return;
        // The newline separates the entry from what the builder already holds, so a fresh builder
        // never starts with a blank line.
        if (builder.length() > 0) builder.append("\n");
        builder.append(label).append(": ").append(value);
    }

    // ---- parsing ----

    public static Long parseLong(String value, Long defaultValue) {
        try {
            // Trims first, so " 42 " gives 42; null and any unparsable text, including "", give
            // defaultValue, which may itself be null.
            return value == null ? defaultValue : Long.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String value, float defaultValue) {
        try {
            // Float.parseFloat also accepts forms such as "1e3", "NaN" and "Infinity".
            return value == null ? defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** "true"/"false" in any case; anything else gives the default. */
    public static Boolean parseBoolean(String value, Boolean defaultValue) {
        if (value == null) return defaultValue;
        String trimmed = value.trim();
        // Example: " TRUE " gives true; "1" or "yes" give defaultValue.
        if (trimmed.equalsIgnoreCase("true")) return true;
        if (trimmed.equalsIgnoreCase("false")) return false;
        return defaultValue;
    }

    /** The enum constant of that name, in any case; null when there is none. */
    public static <T extends Enum<T>> T parseEnum(String value, Class<T> enumClass) {
        // isEmpty does not trim, so "  " gets past it, trims to "" and matches nothing, giving
        // null. The scan is linear, and the first declared constant wins if two differ only in
        // case.
        if (isEmpty(value)) return null;
        for (T constant : enumClass.getEnumConstants()) {
            if (constant.name().equalsIgnoreCase(value.trim())) return constant;
        }
        return null;
    }

    /** A colour as "#RRGGBB", "#AARRGGBB" or a colour name, with or without "#"; null when unreadable. */
    public static Integer parseColor(String value) {
        if (isBlank(value)) return null;
        String color = value.trim();
        try {
            // Tries the text as given first, then with "#" in front, so "ff0000" gives the same
            // colour as "#ff0000"; null or blank text never reaches the parser.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            try {
                return Color.parseColor("#" + color);
            } catch (IllegalArgumentException e2) {
                return null;
            }
        }
    }

    /** The parameters of a URL query ("a=1&b=2"), decoded. */
    public static Map<String, String> parseQuery(String query) {
        // LinkedHashMap keeps the parameters in query order; a repeated key keeps its first
        // position but takes the last value.
        Map<String, String> result = new LinkedHashMap<>();
        if (isEmpty(query)) return result;
        // An empty piece, as between "&&" or before a leading "&", adds the key "" with the value
        // "".
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            // Only the first "=" splits, so "a=b=c" maps a to "b=c"; a pair without "=" maps to
            // "". URLDecoder also turns "+" into a space.
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            try {
                result.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // UTF-8 is a charset every Java runtime must support, so this branch is not
                // expected to run.
                throw new IllegalStateException(e);
            }
        }
        return result;
    }

    /** The object's fields as JSON texts in a Bundle, so it can travel in an Intent. */
    public static Bundle toBundle(Object data) {
        // A Bundle passes through as it is. Anything else becomes a Gson tree, and a tree that is
        // not an object (a string, a number, an array or null) gives an empty Bundle.
        if (data instanceof Bundle) return (Bundle) data;
        Bundle bundle = new Bundle();
        JsonElement json = GsonHolder.getGson().toJsonTree(data);
        if (!json.isJsonObject()) return bundle;
        JsonObject object = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            // Null fields are skipped, so they are absent from the Bundle. Each remaining value is
            // stored as its JSON text: a string field x is stored with its quotes as "\"x\"", the
            // number 5 as "5", and nested objects as JSON.
            if (value.isJsonNull()) continue;
            bundle.putString(entry.getKey(), value.toString());
        }
        return bundle;
    }

    /**
     * Checks the type itself, then its interfaces depth first in declaration order, then the
     * superclass chain; the first hit wins. Class.getAnnotation does not look at interfaces, which
     * the walk adds. The recursion ends at a null superclass, which gives null.
     */
    public static <A extends Annotation> A getAnnotation(Class<?> type, Class<A> annotationClass) {
        if (type == null) return null;
        A annotation = type.getAnnotation(annotationClass);
        if (annotation != null) return annotation;
        for (Class<?> implemented : type.getInterfaces()) {
            annotation = getAnnotation(implemented, annotationClass);
            if (annotation != null) return annotation;
        }
        return getAnnotation(type.getSuperclass(), annotationClass);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up can still see the interruption; the
            // sleep may end early.
            Thread.currentThread().interrupt();
        }
    }

    // ---- messages ----

    public static void showToast(Context context, String message) {
        toast(context, message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, String message) {
        toast(context, message, Toast.LENGTH_LONG);
    }

    /** A long toast with the icon beside the message. */
    public static void showToastWithIconLong(final Context context, final String message, final int icon) {
        // Logged on the calling thread; the view is built and shown on the UI thread.
        Log.i(TAG, message);
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                android.widget.LinearLayout layout = new android.widget.LinearLayout(context);
                // 8 dp in pixels: on a screen of density 2.0 the padding is 16 px.
                int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
                layout.setPadding(padding, padding, padding, padding);
                layout.setGravity(android.view.Gravity.CENTER_VERTICAL);
                layout.setBackgroundColor(0xE0303030);
                android.widget.ImageView image = new android.widget.ImageView(context);
                image.setImageResource(icon);
                layout.addView(image);
                android.widget.TextView text = new android.widget.TextView(context);
                text.setText(message);
                text.setTextColor(Color.WHITE);
                text.setPadding(padding, 0, 0, 0);
                layout.addView(text);
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();
            }
        });
    }

    private static void toast(final Context context, final String message, final int length) {
        // Both showToast and showMessage end here; the message is logged before the toast is
        // posted, so it reaches the log from any thread.
        Log.i(TAG, message);
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, length).show();
            }
        });
    }

    public static void logException(Context context, Throwable e) {
        // Logs at error level with the full stack trace under the tag Util; the other exception
        // helpers call this before they show anything.
        Log.e(TAG, "Error", e);
    }

    /** Logs the exception and tells the user. */
    public static void handleException(Context context, Throwable e) {
        logException(context, e);
        // A null context still logs but shows nothing. A null exception message shows as "Error:
        // null".
        if (context != null) showMessage(context, "Error: " + e.getMessage());
    }

    public static void notifyException(Context context, Throwable e) {
        logException(context, e);
        // String.valueOf turns a null message into "null". The id is built from title plus text,
        // so posting the same error again replaces its notification instead of adding one.
        if (context != null)
            notify(context, android.R.drawable.stat_notify_error, getAppName(context) + " Error", String.valueOf(e.getMessage()), null, false);
    }

    /**
     * Shows an exception in a dialog. shown holds the messages on screen, so one message isn't
     * shown twice at once; subtitle (if any) goes above it, titleColor is a colour name.
     */
    public static void showException(final Context context, final Map shown, Throwable e, final int icon, final String subtitle, final String titleColor, final String title) {
        logException(context, e);
        // Example: subtitle "Sync" and message "timeout" give "Sync\ntimeout"; this text is also
        // the key in shown.
        final String message = (subtitle == null ? "" : subtitle + "\n") + e.getMessage();
        // With no Activity, no dialog can be shown, so this falls back to a notification; the
        // shown map is not consulted on that path.
        if (!(context instanceof Activity)) {
            notify(context, icon, title, message, null, false);
            return;
        }
        new UiThreadRunner().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The check and the insert happen under the map's lock, so the same message cannot
                // open two dialogs at once; the caller must pass the same map on each call for
                // this to hold.
                synchronized (shown) {
                    if (shown.containsKey(message)) return;
                    // A null or unreadable colour leaves the title in the default colour.
                    Integer color = parseColor(titleColor);
                    android.text.SpannableString coloredTitle = new android.text.SpannableString(title);
                    if (color != null)
                        coloredTitle.setSpan(new android.text.style.ForegroundColorSpan(color), 0, title.length(), 0);
                    AlertDialog dialog = new AlertDialog.Builder(context).setIcon(icon).setTitle(coloredTitle).setMessage(message)
                            .setPositiveButton(android.R.string.ok, null).create();
                    // Removing the message on dismiss lets it show again once the user has closed
                    // the dialog.
                    dialog.setOnDismissListener(d -> {
                        synchronized (shown) {
                            shown.remove(message);
                        }
                    });
                    // Stored before show; the value is the dialog, though only the keys are read
                    // here.
                    shown.put(message, dialog);
                    dialog.show();
                }
            }
        });
    }

    public static void showErrorNotification(Context context, Map shown, Throwable e, int icon, String subtitle, String titleColor, String title) {
        // Same as showException, with the arguments unchanged.
        showException(context, shown, e, icon, subtitle, titleColor, title);
    }

    /**
     * Posts a notification for the exception, one per exception class; shown holds the last
     * message of each class, so the same error isn't posted again.
     */
    public static void notifyExceptionByClass(Context context, Map<Class<?>, String> shown, Throwable e, int icon, String subtitle, String titleColor, String title) {
        // Unlike showException, this never opens a dialog, whatever the context.
        logException(context, e);
        String message = (subtitle == null ? "" : subtitle + "\n") + e.getMessage();
        synchronized (shown) {
            // The first error of a class finds null and passes. Example: two IOExceptions with
            // "timeout" post once; a later IOException "refused" replaces the stored text and
            // posts again.
            if (message.equals(shown.get(e.getClass()))) return;
            shown.put(e.getClass(), message);
        }
        Integer color = parseColor(titleColor);
        // The id is the hash of the exception's class name, so each newer message of a class
        // replaces that class's earlier notification.
        notify(context, e.getClass().getName().hashCode(), icon, title, message, null, false, color);
    }

    /** Creates and shows the dialog; a cancel (back, outside tap) runs cancelAction. */
    public static AlertDialog showDialog(AlertDialog.Builder builder, final Runnable cancelAction) {
        AlertDialog dialog = builder.create();
        // Buttons that dismiss the dialog do not count as a cancel, so they do not run
        // cancelAction; a null action leaves the default behaviour.
        if (cancelAction != null) dialog.setOnCancelListener(d -> cancelAction.run());
        dialog.show();
        return dialog;
    }

    /** Posts a notification; a tap opens intent (if any). */
    public static void notify(Context context, int icon, String title, String text, Intent intent, boolean ongoing) {
        // Example: title "A" and text "B" use "AB".hashCode() as the id, so posting the same pair
        // again updates that notification.
        notify(context, (title + text).hashCode(), icon, title, text, intent, ongoing, null);
    }

    private static void notify(Context context, int id, int icon, String title, String text, Intent intent, boolean ongoing, Integer color) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists does not add a second one, so doing this on
        // every call is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            manager.createNotificationChannel(new NotificationChannel(ERROR_CHANNEL, ERROR_CHANNEL, NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? new Notification.Builder(context, ERROR_CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(icon).setContentTitle(title).setContentText(text)
                .setStyle(new Notification.BigTextStyle().bigText(text)).setOngoing(ongoing).setAutoCancel(!ongoing);
        if (intent != null)
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        // The colour tints the notification's accent and small icon where the system shows colour.
        if (color != null) builder.setColor(color);
        manager.notify(id, builder.build());
    }

    public static void setShowOnLockScreen(Window window) {
        // Lets the activity appear over the lock screen, asks to dismiss the keyguard, and turns
        // the screen on when the window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    // ---- StartupFlags: screen on, keyguard locked, keyguard secure, wake-up setting ----

    public static boolean isScreenOn(Context context) {
        // isInteractive is true while the device is awake for the user, which is what counts as
        // screen on here.
        return ((android.os.PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive();
    }

    public static boolean isKeyguardLocked(Context context) {
        return ((android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardLocked();
    }

    public static boolean isKeyguardSecure(Context context) {
        // Secure means a PIN, pattern or password is set, whether or not the device is locked
        // right now.
        return ((android.app.KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure();
    }

    /** The "wakeUpScreen" setting; null while it was never set. */
    public static Boolean getWakeUpScreenSetting(Context context) {
        android.content.SharedPreferences prefs = SharedPrefsHelper.getPrefs(context);
        // contains is checked first because getBoolean cannot tell a stored true from its default;
        // the true default is never the result.
        return prefs.contains("wakeUpScreen") ? prefs.getBoolean("wakeUpScreen", true) : null;
    }

    // ---- intents, apps, components ----

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets this start from a context that is not an Activity. If no app handles the
        // URL, startActivity throws ActivityNotFoundException.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** A chooser to share text, with title as subject. */
    public static Intent getShareIntent(Context context, String title, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, text);
        // Returns the chooser without starting it, and adds no NEW_TASK flag, unlike shareText.
        return Intent.createChooser(send, title);
    }

    public static void shareText(Context context, String chooserTitle, String subject, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, subject);
        send.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(send, chooserTitle);
        // A context that is not an Activity needs NEW_TASK to start an activity.
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static AppLookup getAppLookup(Context context) {
        return new AppLookup(context);
    }

    /** This app's name. */
    public static String getAppName() {
        // Uses the app's own context, for callers that have none.
        return getAppName(AppContextHolder.getContext());
    }

    public static String getAppName(Context context) {
        // loadLabel falls back to the package name when the app has no label.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /** The name of an installed app; null when it isn't installed. */
    public static String getAppName(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // A package hidden from this app by Android's package visibility rules also ends in
            // the null branch.
            ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
            return packageManager.getApplicationLabel(info).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Adds the app's version and the device to a report. */
    public static void appendDebugInfo(Context context, StringBuilder builder) {
        String version = "?";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Gives text such as "1.2 (12)"; if the lookup fails, the version stays "?".
            version = info.versionName + " (" + info.versionCode + ")";
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        // Writes three lines: the app's name and version, the Android release and API level, and
        // the maker and model.
        builder.append(getAppName(context)).append(" ").append(version).append("\n")
                .append("Android ").append(Build.VERSION.RELEASE).append(" (API ").append(Build.VERSION.SDK_INT).append(")\n")
                .append(Build.MANUFACTURER).append(" ").append(Build.MODEL).append("\n");
    }

    /** Turns a manifest component (e.g. a receiver or an activity alias) on or off. */
    public static void setReceiverState(Context context, Class<?> component, boolean enabled) {
        // DONT_KILL_APP keeps the app's process alive while the state changes; the setting lasts
        // across restarts until it is changed again.
        context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, component),
                enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP);
    }

    public static void setReceiverStateAndRun(Context context, Class<?> component, boolean enabled, Runnable runnable) {
        // The runnable runs on the caller's thread, right after the state change call returns.
        setReceiverState(context, component, enabled);
        runnable.run();
    }

    // ---- licence ----

    /** Set in the preferences to try the app as lite. */
    public static boolean isLiteForced(Context context) {
        // Reads the key "forcelite" through SharedPrefsHelper, which decides the default.
        return SharedPrefsHelper.getBoolean2(context, "forcelite");
    }

    /**
     * Whether the unlock key app for a premium feature (package "packageName.premiumFeature") is
     * installed and, unless allowUnsigned, signed like this app.
     */
    public static boolean hasUnlockKey(Context context, String premiumFeature, boolean allowUnsigned, String packageName) {
        // Example: with a null packageName, this app's package p and the feature "pro", the key
        // package is "p.pro".
        String keyPackage = (packageName == null ? context.getPackageName() : packageName) + "." + premiumFeature;
        PackageManager packageManager = context.getPackageManager();
        try {
            // Only checks that the package exists; a NameNotFoundException means it is not
            // installed or not visible to this app.
            packageManager.getPackageInfo(keyPackage, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        // Any result other than SIGNATURE_MATCH fails, including a case where either package is
        // unsigned, unless allowUnsigned skips the check.
        return allowUnsigned || packageManager.checkSignatures(context.getPackageName(), keyPackage) == PackageManager.SIGNATURE_MATCH;
    }
}
