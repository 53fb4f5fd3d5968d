/*
 * Turns the share action's stored settings into an Android intent and delivers it, with
 * createIntent building the intent and fire choosing how to send it. createIntent starts from the
 * stored IntentInfo, lets configured values win over the stored ones through getValue, and walks
 * the info's extras with one handler per extra type; putExtra records an extra's special MIME type
 * in a one-slot array that is read only after that walk. fire then starts a service or an
 * activity, or sends a plain or an ordered broadcast. Results are turned into Tasker variables by
 * getTaskerVars and kept in firedVars until fillLocalVarsAndValues copies them, so that call must
 * come after fire.
 */
package com.fenvolia.autoshare.intent;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import com.fenvolia.autoshare.ActivityResultEvent;
import com.fenvolia.autoshare.LastReceivedActivityResult;
import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.autoshare.activity.ActivityChooser;
import com.fenvolia.autoshare.activity.ActivityConfigShare;
import com.fenvolia.autoshare.intentinfo.IntentCategoryInfo;
import com.fenvolia.autoshare.intentinfo.IntentExtraInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfo;
import com.fenvolia.autoshare.intentinfo.IntentInfos;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.reactive.RxRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import extras.ExtraHandler;

/**
 * The share action: a stored intent (app and intent info) with the values configured for it (data,
 * type, package, class and one value per input extra, under the extra's id). Firing builds the
 * intent, starts it on its target and keeps the variables for Tasker. With more than one package
 * in the package field, the chooser lists the apps of those packages that take the intent instead.
 */
public class IntentShare extends IntentTaskerActionPlugin {
    /**
     * Variables read from the result of a fire; null until a fire reads a result, and a fire that
     * reads no result leaves it as it was.
     */
    private HashMap<String, String> firedVars;

    public IntentShare(Context context) {
        super(context);
    }

    public IntentShare(Context context, Intent intent) {
        super(context, intent);
    }

    @Override
    protected Class<?> getConfigActivity() {
        return ActivityConfigShare.class;
    }

    @Override
    protected void addKeysToList() {
        super.addKeysToList();
        addStringKey(R.string.pref_key_share_app);
        addStringKey(R.string.pref_key_share_intent);
        addStringKey(R.string.pref_key_share_package);
        addStringKey(R.string.pref_key_share_class);
        addStringKey(R.string.pref_key_share_data);
        addStringKey(R.string.pref_key_share_mimetype);
        // Registers one key per extra under the extra's id, the same id putExtra and the bool
        // handler later read from: the first handler adds a string key and the second a boolean
        // key, and IntentInfos decides which extras reach which handler.
        IntentInfos.doForIntentExtras(context, (extra, id, idInt) -> addStringKey(id), (extra, id, idInt) -> addBooleanKey(id));
    }

    @Override
    protected void appendToStringBlurb(StringBuilder stringBlurb) {
        appendIfNotNull(stringBlurb, "App", getAppName());
        IntentInfo info = getIntentInfo();
        // When the stored intent can no longer be found, the raw id is shown instead, so the blurb
        // still tells which intent was chosen.
        appendIfNotNull(stringBlurb, "Intent", info == null ? getIntentInfoId() : info.getName());
        appendIfNotNull(stringBlurb, "Package", getTaskerValue(R.string.pref_key_share_package));
        appendIfNotNull(stringBlurb, "Class", getTaskerValue(R.string.pref_key_share_class));
        appendIfNotNull(stringBlurb, "Data", getTaskerValue(R.string.pref_key_share_data));
        appendIfNotNull(stringBlurb, "Type", getTaskerValue(R.string.pref_key_share_mimetype));
        // Only input extras are listed, under their friendly name and with the value kept under
        // the extra's id in the extra bundle; output extras have no configured value to show.
        if (info == null || info.getExtraInfos() == null) return;
        for (IntentExtraInfo extra : info.getExtraInfos()) {
            if (!extra.isOutput()) appendIfNotNull(stringBlurb, extra.getName(), getExtraBundle().get(extra.getId()));
        }
    }

    public String getAppName() {
        return getTaskerValue(R.string.pref_key_share_app);
    }

    public void setAppName(String appName) {
        setTaskerValue(R.string.pref_key_share_app, appName);
    }

    public String getIntentInfoId() {
        return getTaskerValue(R.string.pref_key_share_intent);
    }

    public void setIntentInfoId(String intentInfoId) {
        setTaskerValue(R.string.pref_key_share_intent, intentInfoId);
    }

    public IntentInfo getIntentInfo() {
        // Looks the info up again on every call, so each caller sees the current stored intent;
        // null when no id has been set.
        return getIntentInfoId() == null ? null : IntentInfos.getIntentInfo(context, getIntentInfoId());
    }

    /**
     * The packages in the package field, comma separated.
     */
    public List<String> getAppPickerPackages() {
        ArrayList<String> packages = new ArrayList<>();
        String value = getValue(R.string.pref_key_share_package, null);
        // No value gives an empty list, which createIntent reads as "use the stored intent's
        // package".
        if (value == null) return packages;
        // Blank items are dropped and the rest trimmed; e.g. " com.a, ,com.b" gives [com.a,
        // com.b].
        for (String pck : value.split(",")) if (!pck.trim().isEmpty()) packages.add(pck.trim());
        return packages;
    }

    /**
     * A configured value; a Tasker variable that wasn't set or an empty one gives the default.
     */
    private String getValue(int resId, String defaultValue) {
        String value = getTaskerValueCheckTaskerVar(resId);
        // An empty value counts as unset, so a blank field never overrides what the stored intent
        // gives.
        return value == null || value.isEmpty() ? defaultValue : value;
    }

    public Intent buildIntent() {
        IntentInfo info = getIntentInfo();
        // Null when no id is stored or the id no longer resolves, so callers must check before
        // using the intent.
        return info == null ? null : createIntent(info);
    }

    /**
     * The stored intent with the configured values over its own: action, data and type (an
     * extra's special type when the intent and the configuration give none), categories, package
     * and class, and each input extra with a value, typed as the extra says.
     */
    public Intent createIntent(IntentInfo info) {
        // Only the action comes straight from the stored info; every other part below can be
        // overridden by the configuration.
        final Intent intent = new Intent(info.getAction());
        String data = getValue(R.string.pref_key_share_data, info.getData());
        String type = getValue(R.string.pref_key_share_mimetype, info.getMimetype());
        for (IntentCategoryInfo category : info.getCategoryInfos()) intent.addCategory(category.getCategory());
        List<String> packages = getAppPickerPackages();
        String cls = getValue(R.string.pref_key_share_class, info.getCls());
        // Exactly one configured package is used as is; none falls back to the stored package; two
        // or more give null so the intent names no app. E.g. "com.a,com.b" leaves both package and
        // class unset.
        String pck = packages.size() == 1 ? packages.get(0) : (packages.isEmpty() ? info.getPck() : null);
        // A class is only applied together with a package; when no package is resolved, a
        // configured class is dropped.
        if (pck != null && cls != null) intent.setClassName(pck, cls);
        else if (pck != null) intent.setPackage(pck);
        // A one-element array so the lambdas below can write to it; when several extras with a
        // special MIME type have values, the one visited last wins.
        final String[] specialType = {null};
        // Every handler except bool goes through putExtra, which skips an extra whose configured
        // value is unset or empty; the handlers differ only in how the text is converted and
        // stored.
        ExtraHandler<IntentExtraInfo> string = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), value));
        ExtraHandler<IntentExtraInfo> uri = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> {
            ArrayList<Uri> uris = new ArrayList<>();
            // A comma list becomes several URIs; e.g. "a, b" gives two, stored as a parcelable
            // list, while a single URI is stored on its own rather than as a one-item list.
            for (String item : value.split(",")) uris.add(Uri.parse(item.trim()));
            if (uris.size() == 1) intent.putExtra(extra.getKey(), uris.get(0));
            else intent.putParcelableArrayListExtra(extra.getKey(), uris);
        });
        ExtraHandler<IntentExtraInfo> bool = (extra, id, idInt) -> {
            // Booleans bypass putExtra: they come straight from the extra bundle and are only put
            // when stored as a Boolean, so an unset switch adds nothing and never sets the special
            // type.
            if (getExtraBundle().get(id) instanceof Boolean) intent.putExtra(extra.getKey(), getExtraBundle().getBoolean(id));
        };
        ExtraHandler<IntentExtraInfo> stringList = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putStringArrayListExtra(extra.getKey(), split(value)));
        // Parsing happens here, so a value that is not a number throws NumberFormatException out
        // of createIntent, which fire turns into an error result.
        ExtraHandler<IntentExtraInfo> integer = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), Integer.parseInt(value.trim())));
        // The trimmed value is used as the key code of a KeyEvent with the down action; the next
        // handler builds the matching up event the same way.
        ExtraHandler<IntentExtraInfo> keyDown = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(value.trim()))));
        ExtraHandler<IntentExtraInfo> keyUp = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), new KeyEvent(KeyEvent.ACTION_UP, Integer.parseInt(value.trim()))));
        ExtraHandler<IntentExtraInfo> integerList = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> {
            ArrayList<Integer> numbers = new ArrayList<>();
            // split has already trimmed each item; e.g. "1, 2" gives [1, 2].
            for (String item : split(value)) numbers.add(Integer.parseInt(item));
            intent.putIntegerArrayListExtra(extra.getKey(), numbers);
        });
        ExtraHandler<IntentExtraInfo> floatNumber = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), Float.parseFloat(value.trim())));
        ExtraHandler<IntentExtraInfo> longNumber = (extra, id, idInt) -> putExtra(intent, extra, id, specialType, value -> intent.putExtra(extra.getKey(), Long.parseLong(value.trim())));
        // All handlers share one type, so a swapped argument still compiles; their order must
        // match the parameter order of IntentInfos.doForIntentExtras.
        IntentInfos.doForIntentExtras(info, string, uri, bool, stringList, integer, keyDown, keyUp, true, integerList, floatNumber, longNumber);
        // The special type applies only when neither the configuration nor the stored info gives a
        // type, which is why this runs after the extras walk.
        if (type == null) type = specialType[0];
        // setDataAndType is needed when both are present, since Intent.setData and Intent.setType
        // each clear the other.
        if (data != null && type != null) intent.setDataAndType(Uri.parse(data), type);
        else if (data != null) intent.setData(Uri.parse(data));
        else if (type != null) intent.setType(type);
        return intent;
    }

    /**
     * The conversion step each handler passes to putExtra.
     */
    private interface ValuePutter {
        void put(String value);
    }

    private void putExtra(Intent intent, IntentExtraInfo extra, String id, String[] specialType, ValuePutter putter) {
        // Read with Tasker variables resolved, under the extra's id, the key addKeysToList
        // registered.
        String value = getTaskerValueCheckTaskerVar(id);
        if (value == null || value.isEmpty()) return;
        putter.put(value);
        // The special type is recorded only after the put succeeds, so an extra left empty, or
        // whose conversion throws, never changes the intent's type.
        if (extra.getSpecialMimeType() != null) specialType[0] = extra.getSpecialMimeType();
    }

    private static ArrayList<String> split(String value) {
        ArrayList<String> items = new ArrayList<>();
        // Splits on commas and trims each item but keeps empty ones; e.g. "a,,b" gives [a, "", b].
        for (String item : Arrays.asList(value.split(","))) items.add(item.trim());
        return items;
    }

    /**
     * %aspackage when the app picker chose among packages; for a stored intent with output,
     * %asdata and one variable per extra found in the intent.
     */
    public HashMap<String, String> getTaskerVars(Intent intent) {
        HashMap<String, String> vars = new HashMap<>();
        // The package is reported only when the picker had several packages to choose from and the
        // result intent names a component.
        if (getAppPickerPackages().size() > 1 && intent.getComponent() != null)
            vars.put(UtilAutoShare.PREFIX + "package", intent.getComponent().getPackageName());
        IntentInfo info = getIntentInfo();
        // Without output in the stored info nothing more is read, even when the result carries
        // data or extras.
        if (info == null || !info.hasOutputOrOutputExtras()) return vars;
        if (intent.getDataString() != null) vars.put(UtilAutoShare.PREFIX + "data", intent.getDataString());
        Bundle extras = intent.getExtras();
        if (extras == null) return vars;
        for (IntentExtraInfo extra : info.getExtraInfos()) {
            Object value = extras.get(extra.getKey());
            // Each variable name is the prefix plus the extra's friendly name lowercased with
            // spaces removed; e.g. "Image Uri" becomes "imageuri". Every stored extra is looked
            // up, input ones too.
            if (value != null) vars.put(UtilAutoShare.PREFIX + extra.getName().toLowerCase().replace(" ", ""), value.toString());
        }
        return vars;
    }

    /**
     * Starts the intent on the stored intent's target; a broadcast with output is sent ordered and
     * its result gives the variables. A missing stored intent, one a lite user may not send, an
     * extra value its type can't take or a start that fails is the error Tasker gets.
     */
    @Override
    public ActionFireResult fire() {
        IntentInfo info = getIntentInfo();
        // A missing info is reported without throwing, naming the id that failed to resolve.
        if (info == null) return new ActionFireResult(false, "nointent", "No stored intent " + getIntentInfoId());
        // Checked before building, so an intent that is not allowed is never created or sent.
        if (!IntentInfos.isAllowed(context, info)) return getResultLiteVersion();
        try {
            Intent intent = createIntent(info);
            // Routing: a Service target is always started without waiting. Other targets except
            // BroadcastReceiver wait for an activity result when there is output, and otherwise
            // start in a new task, which a non-activity context needs. Broadcasts are plain
            // without output and ordered with it.
            if (info.getTarget().equals("Service")) context.startService(intent);
            else if (!info.getTarget().equals("BroadcastReceiver") && info.hasOutputOrOutputExtras()) firedVars = getTaskerVars(startActivityForResult(info, intent));
            else if (!info.getTarget().equals("BroadcastReceiver")) context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            else if (!info.hasOutputOrOutputExtras()) context.sendBroadcast(intent);
            else firedVars = getTaskerVars(sendOrderedBroadcastForResult(intent));
        } catch (Exception e) {
            // Any exception, such as NumberFormatException from an extra's conversion, becomes the
            // failure result; tracking and the toast below happen only on success.
            return new ActionFireResult(e);
        }
        UtilAutoShare.trackIntent(context, this);
        UtilAutoShare.showToastIntent(context, "Intent sent: " + info.getName());
        return new ActionFireResult(true);
    }

    /**
     * The activity's result (data and extras), waited for; it is also the activity result event of
     * the stored intent's name.
     */
    private Intent startActivityForResult(IntentInfo info, Intent intent) {
        // blockingGet holds the calling thread until the activity has delivered its result.
        Instrumentation.ActivityResult result = RxRunner.getWithActivity(activity -> activity.getActivityResult(intent)).blockingGet();
        // The result is stored as the last activity result under the stored intent's name, whether
        // or not it carries data.
        LastReceivedActivityResult.setLastReceivedResult(context, new ActivityResultEvent(info.getName(), result.getResultCode(), result.getResultData()));
        // When the result has no data an empty intent is returned, so getTaskerVars always gets an
        // intent and simply finds nothing in it.
        return result.getResultData() != null ? result.getResultData() : new Intent();
    }

    /**
     * The receivers' result (data and extras) of the broadcast, waited for up to Tasker's timeout.
     */
    private Intent sendOrderedBroadcastForResult(Intent intent) throws InterruptedException {
        final Intent result = new Intent();
        // A latch of one: the final receiver counts it down once, which releases the wait below.
        final CountDownLatch done = new CountDownLatch(1);
        // The receiver passed here is the ordered broadcast's final receiver, so it runs after all
        // other receivers and sees the data and extras they accumulated.
        context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent received) {
                if (getResultData() != null) result.setData(Uri.parse(getResultData()));
                // With false, no empty bundle is created, so null means that no receiver set any
                // extras.
                if (getResultExtras(false) != null) result.putExtras(getResultExtras(false));
                done.countDown();
            }
        }, null, Activity.RESULT_OK, null, null);
        // If the timeout passes first, result is returned as it stands at that moment, which may
        // still be empty.
        done.await(getTaskerTimeout(), TimeUnit.MILLISECONDS);
        return result;
    }

    @Override
    public void fillLocalVarsAndValues(HashMap<String, String> vars) {
        super.fillLocalVarsAndValues(vars);
        // Adds the variables of the last fire that read a result on top of the base ones; with
        // firedVars null, only the base variables are filled.
        if (firedVars != null) vars.putAll(firedVars);
    }

    @Override
    public Class<?> getLongRunningActivityClass() {
        // The chooser is used only with two or more packages and an allowed stored intent;
        // otherwise null is returned and no long-running activity is used.
        return getAppPickerPackages().size() > 1 && IntentInfos.isAllowed(context, getIntentInfo()) ? ActivityChooser.class : null;
    }
}
