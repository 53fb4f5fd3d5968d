/*
 * Base for a plugin configuration that is itself an Intent. Each setting lives in one Bundle
 * stored as the "com.twofortyfouram.locale.intent.extra.BUNDLE" extra, and a readable blurb sits
 * in a second extra. Subclasses declare typed keys, directly or through an IntentTaskerProperties
 * object, and doForAllKeys walks those keys to copy values in from a host intent, in from or out
 * to a plain Intent of extras, or through a URI string kept in shared preferences. Construction
 * stamps a random instance ID and a type ID (the class name) into the bundle, and settings missing
 * from a new configuration fall back to defaults kept in shared preferences. Static helpers turn
 * objects or lists of objects into variable name/value maps and send REQUEST_QUERY broadcasts,
 * optionally paced through a single worker thread.
 */
package com.fenvolia.common.tasker;

import tasks.TaskRunner;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Time;

import com.fenvolia.autoapps.AutoApps;
import com.fenvolia.common.AppEntry;
import com.fenvolia.common.AppLookup;
import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.StringRes;
import com.fenvolia.common.billing.FullVersionCheck;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.TimeInfo;
import com.fenvolia.common8.NotificationInfo;
import com.fenvolia.common8.AndroidVersions;
import com.fenvolia.analytics.Analytics;
import values.ValueHolder;

import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import callbacks.Callback;
import functional.ViewHolderKey;

/**
 * Because the class extends Intent, the settings bundle and the blurb are ordinary extras of the
 * instance itself, and getConfigActivity (when non-null) becomes its component.
 */
public abstract class IntentTaskerPlugin extends Intent {

    /**
     * Appended to a key to form the shared-preferences name of that key's default, e.g. key "msg"
     * is stored under "msgdefaultValMan"; the static and instance default accessors below share
     * this scheme.
     */
    private static final String DEFAULT_VALUE_SUFIX = "defaultValMan";
    /**
     * Intent this configuration was read from in initFromIntent; getTaskerTimeout reads the
     * timeout hint from its extras and uses the default timeout while it is null.
     */
    protected Intent originalIntent;
    /**
     * Same Bundle instance that is put under this intent's BUNDLE extra; setters write through
     * this field while getTaskerValueString reads via getBundleExtra, so both paths must keep
     * referring to one object. Created lazily by getExtraBundle, or adopted from another intent by
     * setExtraBundle.
     */
    private Bundle extraBundle;
    private String extraStringBlurb;
    /**
     * Boolean extra that setIsNewIntent puts on an incoming intent lacking an instance ID; while
     * it is true, string and array reads fall back to stored defaults.
     */
    private static final String EXTRA_IS_NEW = "IS_NEW";
    /**
     * Null until the first key access; getKeyList then builds it once.
     */
    private List<Key> keyList;
    protected Context context;
    private IntentTaskerProperties properties;
    /**
     * Cached result of the isAlpha lookup; a Boolean so that null means not looked up yet.
     */
    private Boolean isAlpha;

    public IntentTaskerPlugin(Context context)
    {
        this(context, true);
    }
    /**
     * Main constructor that every other constructor except the Intent-only one chains to. It calls
     * overridable methods (getConfigActivity, fillDefaultValuesInBackground, fillDefaultValues)
     * before a subclass's own field initializers have run, so those overrides must not depend on
     * subclass fields. With a null context no component is set.
     */
    public IntentTaskerPlugin(Context context, boolean fillDefaultValues) {
        this.context= context;
        Class<?> configActivity = getConfigActivity();
        if (configActivity != null && context!=null)
        {
            setClass(context, configActivity);
        }

        // Defaults go to shared preferences, not to this intent's bundle. Run inline, they are
        // written before a chaining constructor's initFromIntent reads them; once handed to
        // TaskRunner.post, this code no longer guarantees that order.
        if (fillDefaultValues) {
            boolean fillValuesInBackground = fillDefaultValuesInBackground();
            if (!fillValuesInBackground)
                setDefaultValues();
            else
                TaskRunner.post(this::setDefaultValues);
        }
        // Both getters generate and store a value when none is present. After this line the bundle
        // holds a random UUID instance ID and the class name as type ID; the init methods called
        // by other constructors may then overwrite both with the source intent's values.
        this.getPluginInstanceID();
        this.getPluginTypeID();
    }

    /**
     * Runs the runnable registered for key on the calling thread, right after a setter has stored
     * its value. Keys without a trigger, and the state where no trigger was ever added, do
     * nothing.
     */
    private void checkValueTrigger(String key) {
        if (keyTriggers == null)
            return;
        if (keyTriggers.containsKey(key)) {
            Runnable runnable = keyTriggers.get(key);
            runnable.run();
        }
    }

    /**
     * Override to return true to have setDefaultValues passed to TaskRunner.post instead of
     * running inside the constructor.
     */
    protected boolean fillDefaultValuesInBackground() {
        return false;
    }

    /**
     * Collects subclass defaults and persists each one by its runtime class. Only Boolean, String
     * and String[] values are written; null values and any other class are skipped. Running it
     * again overwrites the stored defaults under the same keys.
     */
    private void setDefaultValues() {
        ArrayList<DefaultValue> defaultValues = new ArrayList<DefaultValue>();
        fillDefaultValues(defaultValues);
        for (DefaultValue defaultValue : defaultValues) {
            Object value = defaultValue.getValue();
            if (value == null)
                continue;
            Class<?> aClass = value.getClass();
            if (aClass.equals(Boolean.class))
                setTaskerDefaultValue(defaultValue.getKey(), (Boolean) value);
            else if (aClass.equals(String.class))
                setTaskerDefaultValue(defaultValue.getKey(), (String) value);
            else if (aClass.equals(String[].class))
                setTaskerDefaultValue(defaultValue.getKey(), (String[]) value);
        }
    }

    /**
     * Hook for subclasses to append DefaultValue entries; the base adds none. It runs from the
     * constructor, before subclass fields are initialized.
     */
    protected void fillDefaultValues(ArrayList<DefaultValue> defaultValues) {
    }

    /**
     * Key/value pair collected by fillDefaultValues. As an inner class it can resolve
     * string-resource keys through the enclosing plugin's context.
     */
    public class DefaultValue {
        private String key;
        private Object value;

        /**
         * Resolves keyResId with the outer instance's getString, which needs that instance's
         * context to be non-null.
         */
        public DefaultValue(int keyResId, Object value) {
            this(IntentTaskerPlugin.this.getString(keyResId), value);
        }

        public DefaultValue(String key, Object value) {
            setKey(key);
            setValue(value);
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public Object getValue() {
            return value;
        }

        public void setValue(Object value) {
            this.value = value;
        }
    }






    /**
     * Marks i as new when its bundle has no plugin instance ID. The check goes through
     * getTaskerValue, which consults defaults only for intents already marked new, so an unmarked
     * intent with no ID gets flagged here.
     */
    public static void setIsNewIntent(Context context, Intent i)
    {
        if (getTaskerValue(context, i, context.getString(StringRes.pluginInstanceID))==null)
        {
            i.putExtra(EXTRA_IS_NEW, true);
        }
    }
    /**
     * Reads the flag set by setIsNewIntent; an intent that never passed through it reports false.
     */
    public static boolean isNew(Intent i)
    {
        return i.getBooleanExtra(EXTRA_IS_NEW, false);
    }
    /**
     * Builds from a host intent. It first marks the caller's intent i as new when i has no
     * instance ID, so that values missing from i pick up stored defaults during the copy.
     */
    public IntentTaskerPlugin(Context context, Intent i)
    {
        this(context);
        setIsNewIntent(context, i);
        initFromIntent(i);
    }

    /**
     * Full-control constructor: fillDefaults decides whether defaults are persisted again,
     * initValues false keeps only the generated IDs, and intentIsRegular selects plain-extras
     * parsing over the host BUNDLE layout. Unlike the Context+Intent constructor, it does not mark
     * the intent new.
     */
    public IntentTaskerPlugin(Context context, Intent i, boolean intentIsRegular, boolean initValues, boolean fillDefaults)
    {
        this(context, fillDefaults);
        if (!initValues) return;
        if (!intentIsRegular)
            initFromIntent(i);
        else
            initFromRegularIntent(i);
    }

    /**
     * Like the Context+Intent constructor but without setIsNewIntent, so missing values are not
     * replaced by defaults. The flag selects plain extras or the host BUNDLE layout.
     */
    public IntentTaskerPlugin(Context context, Intent i, boolean initFromRegularIntent)
    {
        this(context);
        if (!initFromRegularIntent)
            initFromIntent(i);
        else
            initFromRegularIntent(i);
    }

    /**
     * Rebuilds a configuration from the string that storeUri saved under tempStoreId. A missing or
     * unparsable entry leaves only the freshly generated IDs.
     */
    public IntentTaskerPlugin(Context context, String tempStoreId)
    {
        this(context);
        initFromStringIntent(SharedPrefsHelper.getString(context, tempStoreId));
    }

    /**
     * Lightweight wrapper that adopts the blurb and BUNDLE extra of i without running the main
     * constructor: context stays null, no defaults are written and no IDs are generated.
     */
    public IntentTaskerPlugin(Intent i) {
        this.setExtraStringBlurb(i.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
        setExtraBundle(i);
    }

    /**
     * Keys whose changes rebuild the blurb; addValueTriggers fills this once and reuses it on
     * later calls.
     */
    String[] valueTriggers = null;
    /**
     * One declared setting: code is the bundle key, and type is one of the int codes boolType,
     * stringType, intType or setType below, which decides how doForAllKeys copies it.
     */
    public static class Key {
        public Key(String code, int type) {
            this.code=code;
            this.type=type;
        }
        public String code;
        public int type;
    }
    /**
     * Set by doForAllKeys whenever it visits a key of a known type. Since getKeyList always
     * appends the two ID string keys, it turns true on the first pass through doForAllKeys.
     */
    private boolean foundAny = false;
    /**
     * Type codes kept in Key.type, values 0 to 3, compared only for equality.
     */
    private int boolType = 0;
    private int stringType = 1;
    private int intType = 2;
    private int setType = 3;

    /**
     * Maps a key to the runnable checked after each setter. The first addValueTrigger creates it,
     * and it holds at most one runnable per key.
     */
    private HashMap<String, Runnable> keyTriggers;

    private Runnable setBlurbRunnable;

    /**
     * Creates the method reference once and reuses it, so every blurb trigger shares one Runnable
     * that calls setExtraStringBlurb().
     */
    private Runnable getSetBlurbRunnable() {
        if (setBlurbRunnable == null) {
            setBlurbRunnable = this::setExtraStringBlurb;
        }
        return setBlurbRunnable;
    }

    /**
     * Static readers of stored defaults, usable without an instance; for a key that was never
     * saved they return whatever SharedPrefsHelper yields.
     */
    public static String getTaskerDefaultValue(Context context, String path)
    {
        return SharedPrefsHelper.getString(context, path + DEFAULT_VALUE_SUFIX);

    }

    public static String[] getTaskerDefaultValueArray(Context context, String path)
    {
        return SharedPrefsHelper.getStringArray(context, path + DEFAULT_VALUE_SUFIX);

    }

    public String getTaskerDefaultValue(String path) {
        return getTaskerDefaultValue(context, path);
    }

    public String[] getTaskerDefaultValueArray(String path) {
        return getTaskerDefaultValueArray(context, path);
    }

    /**
     * Boolean default lookup; defaultValue comes back when no default was stored for path.
     */
    public Boolean getTaskerDefaultValue(String path, boolean defaultValue) {
        return SharedPrefsHelper.getBooleanOrDefault(context, path + DEFAULT_VALUE_SUFIX, defaultValue);
    }

    public void setTaskerDefaultValue(String path, String value) {
        SharedPrefsHelper.setString(context, path + DEFAULT_VALUE_SUFIX, value);
    }

    public void setTaskerDefaultValue(String path, String[] value) {
        SharedPrefsHelper.setStringArray(context, path + DEFAULT_VALUE_SUFIX, value);
    }

    public void setTaskerDefaultValue(String path, boolean value) {
        SharedPrefsHelper.setBoolean(context, path + DEFAULT_VALUE_SUFIX, value);
    }

    public void createPluginInstanceIDIfDoesntExist()
    {
        getPluginInstanceID();
    }

    public void createPluginTypeIDIfDoesntExist()
    {
        getPluginTypeID();
    }

    /**
     * Dispatches each declared key to the handler for its type, then makes sure the instance and
     * type IDs exist. Because the ID keys are string keys, the string handler may first copy a
     * null over them; the create calls then regenerate a UUID and the class-name type ID. Keys
     * with an unknown type code are skipped.
     */
    private void doForAllKeys(Callback<String> handleStringRunnable, Callback<String> handleBoolRunnable, Callback<String> handleIntRunnable, Callback<String> handleSetRunnable)
    {
        List<Key> keylist = getKeyList();
        for (Key key : keylist)
        {
            String code = key.code;
            int type = key.type;
            if (type == stringType)
            {
                handleStringRunnable.run(code);
                foundAny = true;
            }
            else if (type == boolType)
            {
                handleBoolRunnable.run(code);
                foundAny = true;

            }
            else if (type == intType)
            {
                handleIntRunnable.run(code);
                foundAny = true;
            }
            else if (type == setType)
            {
                handleSetRunnable.run(code);
                foundAny = true;
            }
        }
        createPluginInstanceIDIfDoesntExist();
        createPluginTypeIDIfDoesntExist();
    }

    /**
     * Registers blurb rebuilds for the subclass's trigger keys or, when it names none, for every
     * declared key including the two ID keys. Because addValueTrigger ignores keys already
     * present, calling this again adds nothing and does not replace a trigger registered earlier
     * for the same key.
     */
    protected void addValueTriggers() {

        if (valueTriggers == null)
        {
            valueTriggers = getValueTriggerKeys();
            if (valueTriggers == null || valueTriggers.length == 0) {
                List<String> keysList = getKeyCodeList();
                valueTriggers = new String[keysList.size()];
                int i=0;
                for (String key : keysList) {
                    valueTriggers[i] = key;
                    i++;
                }
            }
        }
        addSetStringBlurbTriggers(valueTriggers);
    }

    protected void addSetStringBlurbTriggers(final String... keys) {

        for (String key : keys) {

            addValueTrigger(key, getSetBlurbRunnable());
        }
    }

    public void addValueTrigger(int keyResId, Runnable runnable) {
        addValueTrigger(getString(keyResId), runnable);
    }

    /**
     * First registration wins: a second runnable for the same key is ignored, not chained.
     */
    public void addValueTrigger(String key, Runnable runnable) {
        if (keyTriggers == null)
            keyTriggers = new HashMap<>();
        if (keyTriggers.containsKey(key))
            return;
        keyTriggers.put(key, runnable);
    }

    /**
     * Override to limit blurb triggers to specific keys; an empty or null result means all
     * declared keys.
     */
    protected String[] getValueTriggerKeys() {
        return new String[0];
    }


    /**
     * Builds the list on first use: subclass keys first, then the instance-ID and type-ID string
     * keys. keyList is assigned before addKeysToList runs, so add*Key calls made from there reach
     * the same list instead of recursing. Keys added later go after the IDs.
     */
    private List<Key> getKeyList()
    {
        if (keyList == null) {
            keyList = new ArrayList<Key>();
            addKeysToList();
            addStringKey(StringRes.pluginInstanceID);
            addStringKey(StringRes.pluginTypeID);
        }
        return keyList;

    }

    /**
     * Returns a new list of codes in declaration order, so callers may change it without touching
     * the key list.
     */
    public List<String> getKeyCodeList() {
        ArrayList<String> keyCodes = new ArrayList<String>();
        for (Key key : getKeyList()) {
            keyCodes.add(key.code);
        }
        return keyCodes;
    }

    /**
     * Default delegates key declaration to the properties object; with no properties, only the ID
     * keys end up declared.
     */
    protected void addKeysToList() {
        IntentTaskerProperties propertiesNotNull = getProperties();
        if (propertiesNotNull != null) propertiesNotNull.addKeysToList();
    }

    public void addBooleanKey(String key)
    {
        getKeyList().add(new Key(key, boolType));
    }

    public void addStringKey(String key)
    {
        getKeyList().add(new Key(key, stringType));

    }

    public void addStringKey(int resId)
    {
        getKeyList().add(new Key(getString(resId), stringType));

    }

    public void addIntKey(String key)
    {
        getKeyList().add(new Key(key, intType));
    }

    public void addSetKey(String key)
    {
        getKeyList().add(new Key(key, setType));
    }

    public void addIntKey(int resId)
    {
        getKeyList().add(new Key(getString(resId), intType));
    }

    public void addBooleanKey(int resId)
    {
        getKeyList().add(new Key(getString(resId), boolType));
    }

    public void addSetKey(int resId)
    {
        getKeyList().add(new Key(getString(resId), setType));
    }

    /**
     * True when the type ID stored in intent equals the class name, which is what getPluginTypeID
     * stores for instances of that class.
     */
    public static boolean isOfType(Context context, Intent intent,Class<?> taskerConfigurationClass)
    {
        return getTypeName(taskerConfigurationClass).equals(getTaskerIntentType(context, intent));
    }

    public String getString(int resID)
    {
        return context.getString(resID);
    }

    /**
     * Stays false until an init method or toRegularIntent has run doForAllKeys; the main
     * constructor alone does not set it.
     */
    public boolean foundAnyKeys()
    {
        return foundAny;
    }

    private static Boolean sendingMessage = false;
    /**
     * Pending queries shared by all callers. The queue also serves as the lock that guards both
     * itself and requestOkQueueThread.
     */
    private static LinkedList<RequestQuery> requestOkQueue = new LinkedList<RequestQuery>();
    /**
     * Single worker draining requestOkQueue; null when no worker is running.
     */
    private static Thread requestOkQueueThread;

    /**
     * Formatters for the friendlydate and friendlytime calendar variables. The date formatter
     * follows the default locale, and the time formatter uses a 12-hour clock with an AM/PM
     * marker.
     */
    private static DateFormat sdf = DateFormat.getDateInstance();
    private static DateFormat sdfTime = new SimpleDateFormat("hh:mm a");

    /**
     * Fluent parameter holder for getLocalVarAndValues. Each setter returns this so calls can be
     * chained, and any field not set stays null.
     */
    public static class GetLocalVarAndValuesArgs<T> {
        T lastUpdate;
        String prefix;
        String emptyValue;
        Object objectWithVariableName;
        ArrayList<String> onlyAddThese;

        public T getLastUpdate() {
            return lastUpdate;
        }

        public GetLocalVarAndValuesArgs<T> setLastUpdate(T lastUpdate) {
            this.lastUpdate = lastUpdate;
            return this;
        }

        public String getPrefix() {
            return prefix;
        }

        public GetLocalVarAndValuesArgs<T> setPrefix(String prefix) {
            this.prefix = prefix;
            return this;
        }

        public String getEmptyValue() {
            return emptyValue;
        }

        public GetLocalVarAndValuesArgs<T> setEmptyValue(String emptyValue) {
            this.emptyValue = emptyValue;
            return this;
        }

        public Object getObjectWithVariableName() {
            return objectWithVariableName;
        }

        public GetLocalVarAndValuesArgs<T> setObjectWithVariableName(Object objectWithVariableName) {
            this.objectWithVariableName = objectWithVariableName;
            return this;
        }

        public ArrayList<String> getOnlyAddThese() {
            return onlyAddThese;
        }

        public GetLocalVarAndValuesArgs<T> setOnlyAddThese(ArrayList<String> onlyAddThese) {
            this.onlyAddThese = onlyAddThese;
            return this;
        }

        /**
         * The context always comes from AppContextHolder, not from a Context passed to the
         * overloads that build these args.
         */
        public Context getContext() {
            return AppContextHolder.getContext();
        }
    }

    /**
     * Convenience overloads that fill a GetLocalVarAndValuesArgs. Their context argument is not
     * stored in the args, and emptyValue stays null.
     */
    public static <T> HashMap<String, String> getLocalVarAndValues(Context context, String prefix, T lastUpdate) {
        return getLocalVarAndValues(context, prefix, lastUpdate, (ArrayList<String>) null);
    }

    public static <T> HashMap<String, String> getLocalVarAndValues(Context context, String prefix, T lastUpdate, ArrayList<String> onlyAddThese) {
        return getLocalVarAndValues(context, prefix, lastUpdate, onlyAddThese, null);
    }

    public static <T> HashMap<String, String> getLocalVarAndValues(Context context, String prefix, T lastUpdate, ArrayList<String> onlyAddThese, Object objectWithVariableName) {
        return getLocalVarAndValues(new GetLocalVarAndValuesArgs<T>()
                .setLastUpdate(lastUpdate)
                .setPrefix(prefix)
                .setOnlyAddThese(onlyAddThese)
                .setObjectWithVariableName(objectWithVariableName));
    }

    /**
     * Turns lastUpdate into a map from variable name to string value. A single object yields one
     * entry per variable, with arrays expanded to indexed names and calendars to derived fields.
     * An ArrayList yields indexed names per element (name1, name2, ...), and the first element
     * also fills the bare names. shouldAdd filters by onlyAddThese, and a variable whose read
     * throws IllegalArgumentException is skipped.
     */
    public static <T> HashMap<String, String> getLocalVarAndValues(GetLocalVarAndValuesArgs<T> args)
    {
        Context context= args.getContext();
        T lastUpdate= args.getLastUpdate();
        String prefix= args.getPrefix();
        ArrayList<String> onlyAddThese= args.getOnlyAddThese();
        Object objectWithVariableName = args.getObjectWithVariableName();
        String emptyValue = args.getEmptyValue();
        HashMap<String,String> localVarAndValues = new HashMap<String,String>();
        // A null object produces an empty map rather than null.
        if (lastUpdate==null)
            return localVarAndValues;
        // Only ArrayList and its subclasses take the list path; other List types are treated as a
        // single object.
        boolean isList = ArrayList.class.isAssignableFrom(lastUpdate.getClass());
        if (!isList)
        {

            // Variable descriptors for the object's type, resolved with objectWithVariableName
            // passed along.
            ArrayList<TaskerVariableClass> taskerVariableClasses = BroadcastReceiverQuery.getTaskerVariableClasses(context, prefix, lastUpdate, false, objectWithVariableName);
            TaskerVariableClass taskerVariableClass;
            for (Iterator<TaskerVariableClass> iterator = taskerVariableClasses.iterator(); iterator.hasNext(); ) {
                taskerVariableClass = iterator.next();
                try {
                    String variableName = taskerVariableClass.getOriginalName();
                    if (taskerVariableClass.isCalendar())
                    {
                        Calendar calendar = taskerVariableClass.getValueCalendar(lastUpdate);
                        // Index 0 puts the calendar fields under unindexed names only; filtering
                        // happens per derived field inside addCalendarVariable.
                        addCalendarVariable(localVarAndValues, variableName, calendar, 0, onlyAddThese);
                    }
                    else if (shouldAdd(variableName, onlyAddThese, taskerVariableClass.isMultiple()))
                        if (taskerVariableClass.isMultiple())
                        {

                            // For a single object, array values become name1, name2, ... through
                            // addArrayVariable, and the bare name itself is not set.
                            addArrayVariable(localVarAndValues, variableName, taskerVariableClass.getValueArray(lastUpdate));
                        }
                        else
                            localVarAndValues.put(variableName, taskerVariableClass.getValue(lastUpdate));

                } catch (IllegalArgumentException e) {
                }
            }
        }
        else
        {
            // List path: i counts elements from 1 and is appended to every variable name.
            ArrayList<?> list = (ArrayList<?>)lastUpdate;
            Iterator<?> iterator = list.iterator();
            ArrayList<TaskerVariableClass> taskerVariableClasses = null;
            int i=1;
            while (iterator.hasNext())
            {
                Object object = iterator.next();
                // Descriptors come from the first element and are reused for the rest, so every
                // element is read as the first element's type; objectWithVariableName is not
                // passed on this path.
                if (taskerVariableClasses==null)
                    taskerVariableClasses = BroadcastReceiverQuery.getTaskerVariableClasses(context, prefix, object, false);
                TaskerVariableClass taskerVariableClass;
                for (Iterator<TaskerVariableClass> iterator2 = taskerVariableClasses.iterator(); iterator2.hasNext(); ) {
                    taskerVariableClass = iterator2.next();
                    try {

                        String variableName = taskerVariableClass.getOriginalName();
                        // E.g. variable "title" on the second element becomes "title2".
                        String variableRepeatingName = variableName + i;
                        if (taskerVariableClass.isCalendar())
                        {
                            Calendar calendar = taskerVariableClass.getValueCalendar(object);
                            addCalendarVariable(localVarAndValues, variableName, calendar, i, onlyAddThese);
                        }
                        else if (shouldAdd(variableName, onlyAddThese, taskerVariableClass.isMultiple())) {

                            if (taskerVariableClass.isMultiple()) {
                                String[] value = taskerVariableClass.getValueArray(object);
                                if (value != null) {
                                    // In the list path an array variable is joined with "=:=" into
                                    // one string per element, e.g. [a, b] becomes "a=:=b", instead
                                    // of being spread over indexed names. A null array adds
                                    // nothing.
                                    localVarAndValues.put(variableRepeatingName, com.fenvolia.common.Util.joinArray(value, "=:="));
                                    if (i == 1) {
                                        localVarAndValues.put(variableName, com.fenvolia.common.Util.joinArray(value, "=:="));
                                    }
                                }
                            } else {
                                String value = taskerVariableClass.getValue(object);
                                // Null values are replaced by args.emptyValue here; the
                                // single-object path has no such substitution.
                                if (value == null)
                                    value = emptyValue;
                                localVarAndValues.put(variableRepeatingName, value);
                                if (i == 1)
                                    localVarAndValues.put(variableName, value);
                            }
                        }
                    } catch (IllegalArgumentException e) {
                    }
                }
                // Incremented even when an element produced no entries, so indexes stay aligned
                // with list positions.
                i++;
            }

        }
        return localVarAndValues;
    }

    /**
     * JSON variants build the same args and hand them to IntentTaskerPluginHelper; their context
     * argument is not stored in the args either.
     */
    public static <T> String getLocalVarAndValuesJSON(Context context, String prefix, T lastUpdate) {
        return getLocalVarAndValuesJSON(context, prefix, lastUpdate, null);
    }

    public static <T> String getLocalVarAndValuesJSON(Context context, String prefix, T lastUpdate, ArrayList<String> onlyAddThese) {
        return getLocalVarAndValuesJSON(context, prefix, lastUpdate, onlyAddThese, null);
    }

    public static <T> String getLocalVarAndValuesJSON(Context context, String prefix, T lastUpdate, ArrayList<String> onlyAddThese, Object objectWithVariableName) {
        return IntentTaskerPluginHelper.getLocalVarAndValuesJSON(new GetLocalVarAndValuesArgs<T>().setLastUpdate(lastUpdate).setPrefix(prefix).setOnlyAddThese(onlyAddThese).setObjectWithVariableName(objectWithVariableName));
    }

    /**
     * Expands one Calendar into derived variables named fieldName plus a suffix, each filtered and
     * indexed by addIfOnlyAddTheseContains. A null calendar adds nothing. The suffix set has to
     * match addCalendarVariablesToActivityResult so that declared names and produced values line
     * up.
     */
    public static void addCalendarVariable(HashMap<String, String> localVarAndValues, String fieldName, Calendar calendar, int index, ArrayList<String> onlyAddThese) {
        if (calendar != null) {
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "minute", Integer.toString(calendar.get(Calendar.MINUTE)), index, onlyAddThese);
            // Calendar.HOUR is the 12-hour field, 0 to 11, so 14:30 gives "2".
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "hour", Integer.toString(calendar.get(Calendar.HOUR)), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "day", Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)), index, onlyAddThese);
            // Calendar.MONTH is zero-based, so one is added: March, stored as 2, comes out as "3".
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "month", Integer.toString(calendar.get(Calendar.MONTH) + 1), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "year", Integer.toString(calendar.get(Calendar.YEAR)), index, onlyAddThese);
            // Commas are removed from both formatted strings, so a date rendered with a comma
            // between day and year keeps only the space.
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "friendlydate", sdf.format(calendar.getTime()).replace(",", ""), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "friendlytime", sdfTime.format(calendar.getTime()).replace(",", ""), index, onlyAddThese);
            // The remaining-time fields come from a TimeInfo built on an android.text.format.Time
            // set to the calendar's instant; both the plain and the cumulative variants are read
            // from its getTimeLeft().
            Time time = new Time();
            time.set(calendar.getTimeInMillis());
            TimeInfo timeInfo = new TimeInfo(time);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "seconds", timeInfo.getTimeLeft().getSecondsString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "secondsc", timeInfo.getTimeLeft().getSecondsCumulativeString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "minutes", timeInfo.getTimeLeft().getMinutesString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "minutesc", timeInfo.getTimeLeft().getMinutesCumulativeString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "hours", timeInfo.getTimeLeft().getHoursString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "hoursc", timeInfo.getTimeLeft().getHoursCumulativeString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "days", timeInfo.getTimeLeft().getDaysString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "daysc", timeInfo.getTimeLeft().getDaysCumulativeString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "months", timeInfo.getTimeLeft().getMonthsString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "monthsc", timeInfo.getTimeLeft().getMonthsCumulativeString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "years", timeInfo.getTimeLeft().getYearsString(), index, onlyAddThese);
            addIfOnlyAddTheseContains(localVarAndValues, fieldName + "yearsc", timeInfo.getTimeLeft().getYearsCumulativeString(), index, onlyAddThese);
        }
    }

    /**
     * Declaration counterpart of addCalendarVariable: adds one named and labelled descriptor per
     * derived calendar field, using the same suffixes and filtered by onlyAddThese.
     */
    public static void addCalendarVariablesToActivityResult(ArrayList<TaskerVariableClass> taskerVariables, TaskerVariableClass calendarVariable, ArrayList<String> onlyAddThese) {
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "minute", calendarVariable.getLabel() + ": Minute", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "hour", calendarVariable.getLabel() + ": Hour", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "day", calendarVariable.getLabel() + ": Day", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "month", calendarVariable.getLabel() + ": Month", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "year", calendarVariable.getLabel() + ": Year", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "friendlydate", calendarVariable.getLabel() + ": Friendly, human readable Date", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "friendlytime", calendarVariable.getLabel() + ": Friendly, human readable Time", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "seconds", calendarVariable.getLabel() + ": Seconds to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "secondsc", calendarVariable.getLabel() + ": Cummulative Seconds to go ", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "minutes", calendarVariable.getLabel() + ": Minutes to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "minutesc", calendarVariable.getLabel() + ": Cummulative Minutes to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "hours", calendarVariable.getLabel() + ": Hours to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "hoursc", calendarVariable.getLabel() + ": Cummulative Hours to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "days", calendarVariable.getLabel() + ": Days to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "daysc", calendarVariable.getLabel() + ": Cummulative Days to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "months", calendarVariable.getLabel() + ": Months to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "monthsc", calendarVariable.getLabel() + ": Cummulative Months to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "years", calendarVariable.getLabel() + ": Years to go", onlyAddThese);
        addIfOnlyAddTheseContains(taskerVariables, calendarVariable.getName() + "yearsc", calendarVariable.getLabel() + ": Cummulative Years to go", onlyAddThese);
    }

    /**
     * Filters on the plain name with isMultiple false, so derived calendar fields appear in
     * onlyAddThese without "()".
     */
    private static void addIfOnlyAddTheseContains(ArrayList<TaskerVariableClass> taskerVariables, String name, String label, ArrayList<String> onlyAddThese) {
        if (shouldAdd(name, onlyAddThese, false)) {
            taskerVariables.add(new TaskerVariableClass(name, label));
        }
    }

    /**
     * An index greater than 0 is appended to the name, and index 1 also writes the unindexed name.
     * For field "due", suffix "day": index 2 stores "dueday2", while index 1 stores both "dueday1"
     * and "dueday". The filter checks the name without the index.
     */
    private static void addIfOnlyAddTheseContains(HashMap<String, String> localVarAndValues, String name, String value, int index, ArrayList<String> onlyAddThese) {
        if (shouldAdd(name, onlyAddThese, false)) {
            localVarAndValues.put(name + (index > 0 ? "" + index : ""), value);
            if (index == 1) {
                localVarAndValues.put(name, value);
            }
        }
    }

    // Multiple-value variables are listed with a "()" suffix; a null list allows everything
    public static boolean shouldAdd(String name, ArrayList<String> onlyAddThese, boolean isMultiple) {
        String nameToCheck = name + (isMultiple ? "()" : "");
        return onlyAddThese == null || onlyAddThese.contains(nameToCheck);
    }

    /**
     * Sends a REQUEST_QUERY broadcast naming configClass. A pass-through message ID is always
     * attached, and the data bundle only when it is non-null.
     */
    public static void RequestQuery(Context context, Class<?> configClass)
    {
        RequestQuery(context, configClass, null);
    }

    public static void RequestQuery(Context context, Class<?> configClass, Bundle passThroughData)
    {
        Intent requestQueryIntent = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY");
        requestQueryIntent.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", configClass.getName());
        addForegroundFlag(requestQueryIntent);
        TaskerPlugin.Event.addPassThroughMessageID(requestQueryIntent);
        if (passThroughData!=null)
            TaskerPlugin.Event.addPassThroughData(requestQueryIntent, passThroughData);
        context.sendBroadcast(requestQueryIntent);
    }

    /**
     * Records "OK" as the last plugin message for configClass, then sends the query through
     * IntentServiceQuery rather than as a direct broadcast. data is converted with Util.toBundle
     * and attached only when non-null. The returned pass-through message ID lets the caller
     * recognise the matching query.
     */
    public static int RequestQuerySetOkWithPassthroughData(Context context, Class<?> configClass, Object data)
    {
        Util.setLastPluginMessage(context, "OK", configClass);
        Intent requestQueryIntent = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY");
        requestQueryIntent.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", configClass.getName());
        addForegroundFlag(requestQueryIntent);
        int id = TaskerPlugin.Event.addPassThroughMessageID(requestQueryIntent);
        if (data!=null)
            TaskerPlugin.Event.addPassThroughData(requestQueryIntent, com.fenvolia.common.Util.toBundle(data));
        IntentServiceQuery.requestQueryThroughServiceOrBroadcast(context, requestQueryIntent);
        return id;
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK only on Jelly Bean or later; on older releases the intent is
     * left unchanged.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private static void addForegroundFlag(Intent requestQueryIntent) {
        if (!AndroidVersions.isAtLeast(Build.VERSION_CODES.JELLY_BEAN))
            return;
        requestQueryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * Same as RequestQuerySetOkWithPassthroughData with no data.
     */
    public static int RequestQuerySetOk(Context context, Class<?> configClass)
    {
        return RequestQuerySetOkWithPassthroughData(context, configClass, null);
    }

    /**
     * Queues requestQuery and starts a worker if none is running; queued requests are then sent
     * one at a time in arrival order with a pause after each. The add and the null check share the
     * requestOkQueue lock with the worker's empty check, so an item added while the worker is
     * exiting starts a new worker instead of being stranded.
     */
    public static void RequestQuerySetOk(Context context, final RequestQuery requestQuery)
    {
        synchronized (requestOkQueue) {
            requestOkQueue.add(requestQuery);
            if (requestOkQueueThread == null) {
                requestOkQueueThread = new Thread() {
                    @Override
                    public void run() {
                        while (true) {
                            RequestQuery requestQuery;
                            synchronized (requestOkQueue) {
                                if (requestOkQueue.isEmpty()) {
                                    // The worker clears its own reference under the lock before
                                    // returning, which lets the next RequestQuerySetOk start a
                                    // fresh thread.
                                    requestOkQueueThread = null;
                                    return;
                                }
                                requestQuery = requestOkQueue.removeFirst();
                            }
                            // Set-OK requests record "OK" first; the others are plain queries.
                            // Both go out by direct broadcast, and they use the context of the
                            // call that started this worker, not the context of later calls.
                            if (requestQuery.isSetOk())
                                requestOk(context, requestQuery.getClazz());
                            else
                                RequestQuery(context, requestQuery.getClazz());
                            // The pause also follows the last item, so the worker exits about one
                            // pause after its final send.
                            try {
                                //3 seconds between queued queries
                                Thread.sleep(3 * 1000);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                };
                requestOkQueueThread.start();
            }
        }
    }

    /**
     * Records "OK" as the last plugin message, then broadcasts a plain query.
     */
    private static void requestOk(Context context, Class<?> configClass) {
        Util.setLastPluginMessage(context, "OK", configClass);
        RequestQuery(context, configClass);
    }

    /**
     * Variant that lets match write its condition data into the query intent before the
     * pass-through ID is added; it is sent by direct broadcast.
     */
    public static void RequestQuerySetOk(Context context, Class<?> configClass, IntentTaskerConditionMatch match)
    {
        Util.setLastPluginMessage(context, "OK", configClass);
        Intent requestQueryIntent = new Intent("com.twofortyfouram.locale.intent.action.REQUEST_QUERY");
        requestQueryIntent.putExtra("com.twofortyfouram.locale.intent.extra.ACTIVITY", configClass.getName());
        addForegroundFlag(requestQueryIntent);
        match.applyToIntent(requestQueryIntent);
        TaskerPlugin.Event.addPassThroughMessageID(requestQueryIntent);
        context.sendBroadcast(requestQueryIntent);
    }

    /**
     * Reads the type ID from the intent's BUNDLE; stored defaults are consulted only when the
     * intent is marked new.
     */
    public static String getTaskerIntentType(Context context, Intent intent)
    {
        return getTaskerValue(context, intent, context.getString(StringRes.pluginTypeID));
    }

    public static String getTypeName(Class<?> taskerConfigurationClass) {
        return taskerConfigurationClass.getName();
    }

    /**
     * Checks this instance's own bundle; a key present with a null value counts as not set.
     */
    public boolean isTaskerValueSet(String key)
    {
        return getExtraBundle().containsKey(key) && getExtraBundle().get(key)!=null;
    }

    public String getTaskerValue(int resId)
    {
        return getTaskerValue(getString(resId));
    }

    public Boolean getTaskerValue(int resId, boolean defaultValue)
    {
        return getTaskerValue(getString(resId), defaultValue);
    }

    public Integer getTaskerValue(int resId, int defaultValue)
    {
        return getTaskerValue(getString(resId), defaultValue);
    }

    public void setTaskerValue(int resId, String value)
    {
        setTaskerValue(getString(resId), value);
    }

    public void setTaskerValue(int resId, String value, boolean allowVariableReplacement)
    {
        setTaskerValue(getString(resId), value, allowVariableReplacement);
    }

    public void setTaskerValue(int resId, boolean value)
    {
        setTaskerValue(getString(resId), value);
    }

    public void setTaskerValue(int resId, int value)
    {
        setTaskerValue(getString(resId), value);
    }

    public String getTaskerValue(String key)
    {
        return getTaskerValue(context, this, key);
    }

    public String getTaskerValueCheckTaskerVar(int resId)
    {
        return getTaskerValueCheckTaskerVar(getString(resId));
    }

    public static String getTaskerValue(Context context, Intent i, String key)
    {
        return getTaskerValueString(context, i, key, false);
    }

    /**
     * Resolution order: the BUNDLE string first; with checkTaskerVar, a value starting with "%"
     * yields null; a non-empty value is returned as is; otherwise, for an intent marked new, the
     * stored default. Example: an empty string on a new intent gives the stored default, while on
     * any other intent it gives null, not the empty string.
     */
    private static String getTaskerValueString(Context context, Intent i, String key, boolean checkTaskerVar)
    {
        Bundle bundle = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundle!=null)
        {
            String ret = bundle.getString(key);
            if (checkTaskerVar) {
                boolean isVar = ret != null && ret.startsWith("%");
                if (isVar) {
                    //Variable and it's not  set. Return null.
                    return null;
                }
            }
            if (!"".equals(ret))//empty strings fall back to the default value
                return ret;
        }

        // Also reached when the bundle extra is missing altogether.
        if (isNew(i))
            return getTaskerDefaultValue(context, key);
        return null;
    }

    public String getTaskerValueCheckTaskerVar(String key)
    {
        return getTaskerValueString(context, this, key, true);
    }

    /**
     * Returns null when TaskerPlugin.variableNameValid accepts the value; otherwise returns the
     * value as read, which may itself be null.
     */
    public String getTaskerValueOrNullIfOnlyVariableAndNotSet(int resId)
    {
        String value = getTaskerValue(getString(resId));
        if (!TaskerPlugin.variableNameValid(value)) return value;
        return null;
    }

    public Boolean getTaskerValue(String key, boolean defaultValue)
    {
        return getTaskerValue(this, key, defaultValue);
    }

    public Integer getTaskerValue(String key, int defaultValue)
    {
        return getTaskerValue(this, key, defaultValue);
    }

    /**
     * A missing or null entry, or a missing bundle, yields the stored default for key, or
     * defaultValue when none was stored; a present value is cast to Boolean.
     */
    public Boolean getTaskerValue(Intent i, String key, boolean defaultValue)
    {
        Bundle bundle = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundle!=null)
        {
            Object o = bundle.get(key);
            if (o == null)
                return getTaskerDefaultValue(key, defaultValue);
            else
                return (Boolean)o;
        }

        return getTaskerDefaultValue(key, defaultValue);
    }

    /**
     * Static int read; unlike the Boolean read, it does not consult stored defaults.
     */
    public static Integer getTaskerValue(Intent i, String key, int defaultValue)
    {
        Bundle bundle = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundle!=null)
        {
            // Bundle.getInt yields 0 for a missing key. defaultValue is returned only when the
            // whole bundle extra is absent.
            return bundle.getInt(key);
        }

        return defaultValue;
    }

    /**
     * Maps null to the literal "all"; other strings, including empty ones, pass through.
     */
    protected String getStringOrAllIfNull(String string) {
        return (string==null?"all":string);
    }

    /**
     * Collects the array stored under key, then, for an intent marked new, appends the stored
     * default array after it. A missing bundle or array contributes nothing, so the result is a
     * list rather than null.
     */
    public static ArrayList<String> getTaskerValueArrayList(Context context, Intent i, String key)
    {
        ArrayList<String> ret = new ArrayList<String>();
        Bundle bundle = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (bundle!=null)
        {
            String[] strings = bundle.getStringArray(key);
            if (strings!=null)
            {
                for (String string : strings) {
                    ret.add(string);
                }
            }
        }

        if (isNew(i))
        {
            for (String defaultValue : getTaskerDefaultValueArray(context, key)) {
                ret.add(defaultValue);
            }
        }
        return ret;
    }

    public ArrayList<String> getTaskerValueArrayList(String key)
    {
        return getTaskerValueArrayList(context, this, key);
    }

    public ArrayList<String> getTaskerValueArrayList(int key)
    {
        return getTaskerValueArrayList(context, this, getString(key));
    }

    public void setTaskerValue(int resId, ArrayList<String> valueList) {
        setTaskerValue(getString(resId), valueList);
    }

    public void setTaskerValue(int resId, Set<String> valueList) {
        setTaskerValue(getString(resId), valueList);
    }

    /**
     * Copies the set into a list in its iteration order and stores that as a string array.
     */
    public void setTaskerValue(String key, Set<String> valueList) {
        ArrayList<String> stringArrayList = new ArrayList<>();
        for (String string : valueList) {
            stringArrayList.add(string);
        }
        setTaskerValue(key, stringArrayList);
    }

    /**
     * Lists are stored as String[] in the bundle; unlike string values, they are not added to the
     * variable-replace list here.
     */
    public void setTaskerValue(String key, ArrayList<String> valueList) {
        getExtraBundle().putStringArray(key, valueList.toArray(new String[valueList.size()]));
        checkValueTrigger(key);
    }

    public void setTaskerValue(String key, String value)
    {
        setTaskerValue(key,value,true);
    }

    /**
     * Stores the value and, unless allowVariableReplacement is false, adds key once to the
     * space-separated replace list. That list is rewritten through setVariablesToReplace, which
     * drops keys named by getVariablesToIgnoreReplacements. The trigger runs last, so it sees the
     * stored value.
     */
    public void setTaskerValue(String key, String value, boolean allowVariableReplacement)
    {
        getExtraBundle().putString(key, value);
        if (allowVariableReplacement) {
            ArrayList<String> variablesToReplace = getVariablesToReplace();
            if (!variablesToReplace.contains(key))
                variablesToReplace.add(key);
            setVariablesToReplace(variablesToReplace);
        }
        checkValueTrigger(key);
    }

    public void setTaskerValue(String key, boolean value)
    {
        getExtraBundle().putBoolean(key, value);
        checkValueTrigger(key);
    }

    public void setTaskerValue(String key, int value)
    {
        getExtraBundle().putInt(key, value);
        checkValueTrigger(key);
    }

    public static void setTaskerValue(Intent i, String key, String value)
    {
        Bundle b = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        if (b==null)
        {
            b = new Bundle();
            i.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE",b);
        }
        b.putString(key, value);

    }

    /**
     * Creates the bundle on first use and registers it as the BUNDLE extra, so reads through
     * getBundleExtra on this intent reach the same object.
     */
    public Bundle getExtraBundle() {
        if (extraBundle==null)
        {
            extraBundle = new Bundle();
            this.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", extraBundle);
        }
        return extraBundle;
    }

    /**
     * Maps package names to app display names via AppLookup, skips packages it cannot find, and
     * joins the rest with Util.joinList; returns null when no AppLookup is available.
     */
    public String getAppsEntry(ArrayList<String> packagesToUse) {
        final AppLookup appLookup = com.fenvolia.common.Util.getAppLookup(context);
        if (appLookup != null) {
            ArrayList<String> allNames = new ArrayList<String>();
            for (String packageToUse : packagesToUse) {
                AppEntry app = appLookup.findApp(packageToUse);
                if (app != null) {
                    allNames.add(app.getDisplayName());
                }
            }
            return com.fenvolia.common.Util.joinList(allNames);
        }
        return null;
    }

    public String getExtraStringBlurb() {
        return extraStringBlurb;
    }

    public void setExtraStringBlurb(Intent i)
    {
        setExtraStringBlurb(i.getStringExtra("com.twofortyfouram.locale.intent.extra.BLURB"));
    }

    /**
     * Rebuilds the blurb from the subclass's appendToStringBlurb and then the properties object's,
     * and stores it as both the field and the BLURB extra; an empty builder yields an empty blurb.
     */
    public void setExtraStringBlurb()
    {
        StringBuilder extraStringBlurb = new StringBuilder();
        appendToStringBlurb(extraStringBlurb);
        IntentTaskerProperties propertiesNotNull = getProperties();
        if (propertiesNotNull != null)
            propertiesNotNull.appendToStringBlurb(extraStringBlurb);
        setExtraStringBlurb(extraStringBlurb.toString());
    }

    /**
     * Writes the field and the BLURB extra together so the two cannot diverge.
     */
    public void setExtraStringBlurb(String extraStringBlurb) {
        this.extraStringBlurb = extraStringBlurb;
        this.putExtra("com.twofortyfouram.locale.intent.extra.BLURB",extraStringBlurb);
    }

    /**
     * Rebuilds the variable-replace list from scratch: string keys count when their value is
     * non-empty, set keys when their list is non-empty, and boolean or int keys are not listed.
     * String values are read without the "%" check, and list reads include stored defaults when
     * this instance is marked new.
     */
    public void setVariablesToReplaceFromKeys()
    {
        final ArrayList<String> keysToReplace=new ArrayList<String>();
        for (Key key : getKeyList()) {
            final int type = key.type;
            if (type!=stringType && type != setType)
                continue;
            boolean addToList = !(type == stringType && com.fenvolia.common.Util.isEmpty(getTaskerValueString(context, this, key.code, false)));
            if (addToList && type == setType)
            {
                ArrayList<String> tempList=getTaskerValueArrayList(key.code);
                addToList = tempList!=null && tempList.size()!=0;
            }
            if (addToList)
            {
                keysToReplace.add(key.code);
            }
        }
        setVariablesToReplace(keysToReplace);
    }

    /**
     * Parses the stored space-separated list, e.g. "a b " gives [a, b]; with no entry it returns
     * an empty list.
     */
    private ArrayList<String> getVariablesToReplace() {
        String stringExtra = getExtraBundle().getString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS");
        if (stringExtra!=null)
            return new ArrayList<String>(Arrays.asList(stringExtra.split(" ")));
        return new ArrayList<String>();
    }

    /**
     * Writes each key followed by a space and omits those named by
     * getVariablesToIgnoreReplacements, e.g. [a, b] with b ignored is stored as "a ".
     */
    private void setVariablesToReplace(ArrayList<String> keysToReplace)
    {
        StringBuilder finalListBuilder = new StringBuilder();
        List<String> variablesToIgnoreReplacements = getVariablesToIgnoreReplacements();
        for (String keyToReplace : keysToReplace) {
            if (variablesToIgnoreReplacements!=null && variablesToIgnoreReplacements.contains(keyToReplace))
                continue;
            finalListBuilder.append(keyToReplace);
            finalListBuilder.append(" ");
        }
        String finalList = finalListBuilder.toString();
        getExtraBundle().putString("net.dinglisch.android.tasker.extras.VARIABLE_REPLACE_KEYS", finalList);
    }

    /**
     * Override to list keys that must not go into the replace list; null means none.
     */
    protected ArrayList<String> getVariablesToIgnoreReplacements() {
        return null;
    }

    /**
     * Hook for subclasses to add their lines to the blurb; the base adds nothing.
     */
    protected void appendToStringBlurb(StringBuilder stringBlurb) {

    }

    public void appendIfNotNull(StringBuilder stringBlurb, int labelResId, String value) {
        appendIfNotNull(stringBlurb, getString(labelResId), value, false);
    }

    /**
     * Appends only when the holder exists, its value is non-empty and differs from valueToSkip;
     * the line then shows the holder's toString().
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, ValueHolder valueHolder, String valueToSkip) {
        if (valueHolder != null && com.fenvolia.common.Util.isNotEmpty(valueHolder.getValue()) && !valueHolder.getValue().equals(valueToSkip)) {
            appendIfNotNull(stringBlurb, label, valueHolder);
        }
    }

    /**
     * Skips null and Boolean false; anything else goes through the String overload as its
     * toString().
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, Object value) {
        if (value == null || value instanceof Boolean && !(Boolean) value) {
            return;
        }
        appendIfNotNull(stringBlurb, label, value.toString(), false);
    }

    public void appendIfNotNull(StringBuilder stringBlurb, String label, String value) {
        appendIfNotNull(stringBlurb, label, value, false);
    }

    /**
     * Skips null and any value equal to valueToSkip.
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, String value, String valueToSkip) {
        if (value != null && !value.equals(valueToSkip)) {
            appendIfNotNull(stringBlurb, label, value);
        }
    }

    /**
     * Puts extra before or after the "label: value" text, e.g. label "Speed", value "5", extra
     * "km" with extraAfter true gives "Speed: 5 km". Null or empty values add nothing, and a
     * newline goes first only when the builder already has text.
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, String value, String extra, boolean extraAfter) {
        if (value != null && !value.equals("")) {
            if (stringBlurb.length() > 0) {
                stringBlurb.append("\n");
            }
            String labelAndValue = label + ": " + value;
            stringBlurb.append(extraAfter ? labelAndValue + " " + extra : extra + " " + labelAndValue);
        }
    }

    /**
     * The string overloads end here in Util.appendIfNotNull, with appendIfEmpty passed through.
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, String value, boolean appendIfEmpty) {
        com.fenvolia.common.Util.appendIfNotNull(stringBlurb, label, value, appendIfEmpty);
    }

    public void appendIfNotNull(StringBuilder stringBlurb, String label, boolean value) {
        appendIfNotNull(stringBlurb, label, value, false);
    }

    /**
     * false is skipped unless appendIfFalse is set; the value appears as "true" or "false".
     */
    public void appendIfNotNull(StringBuilder stringBlurb, String label, boolean value, boolean appendIfFalse) {
        if (!appendIfFalse && !value) {
            return;
        }
        appendIfNotNull(stringBlurb, label, Boolean.toString(value));
    }

    /**
     * Activity used as the component of this intent and of toRegularIntent; a null result means no
     * component. Called from the constructor.
     */
    protected abstract Class<?> getConfigActivity();

    /**
     * Splits message with Util.getMessageAndCommand, then writes the message text, the params as
     * commandParamVarName1, 2, ..., and the commands: a single command under the bare
     * commandVarName, several as commandVarName1, 2, .... Nothing is added when
     * getMessageAndCommand returns null.
     */
    protected HashMap<String, String> fillLocalVarsAndValues(String message, HashMap<String, String> localVarsAndValues, String messageVarName, String commandVarName, String commandParamVarName) {
        MessageAndCommand messageAndCommand = Util.getMessageAndCommand(message);
        if (messageAndCommand != null) {
            localVarsAndValues.put(messageVarName, messageAndCommand.getMessage());
            int i = 1;
            for (String commandParam : messageAndCommand.getCommandParams()) {
                localVarsAndValues.put(commandParamVarName + i, commandParam);
                i++;
            }
            if (messageAndCommand.getCommand().size() == 1) {
                localVarsAndValues.put(commandVarName, messageAndCommand.getCommand().get(0));
                return localVarsAndValues;
            }
            if (messageAndCommand.getCommand().size() > 1) {
                for (int j = 0; j < messageAndCommand.getCommand().size(); j++) {
                    localVarsAndValues.put(commandVarName + (j + 1), messageAndCommand.getCommand().get(j));
                }
            }
        }
        return localVarsAndValues;
    }

    /**
     * Same, using the message saved in shared preferences under LAST_MESSAGE.
     */
    protected HashMap<String, String> fillLocalVarsAndValues(HashMap<String, String> localVarsAndValues, String messageVarName, String commandVarName, String commandParamVarName) {
        return fillLocalVarsAndValues(getLastMessage(context), localVarsAndValues, messageVarName, commandVarName, commandParamVarName);
    }

    public static String getLastMessage(Context context) {
        return SharedPrefsHelper.getString(context, LAST_MESSAGE);
    }

    private static final String LAST_MESSAGE = "lastmessa";
    private static final String LAST_MESSAGE_TIME = "LAST_MESSAGE_TIME";

    /**
     * Two configurations are equal when their instance IDs match, whatever else they hold. The
     * call may create and store an instance ID on either side, since getPluginInstanceID generates
     * one when it is missing.
     */
    @Override
    public boolean equals(Object o)
    {
        IntentTaskerPlugin another = (IntentTaskerPlugin)o;
        if (another==null)
            return false;
        return another.getPluginInstanceID().equals(getPluginInstanceID());
    }

    /**
     * Consistent with equals: hashes the instance ID, which is generated and stored on the spot if
     * absent.
     */
    @Override
    public int hashCode() {
        return getPluginInstanceID().hashCode();
    }

    public int getTaskerTimeout() {
        return getTaskerTimeout(5000);
    }

    /**
     * Adds extraMS to the timeout hint from the original intent, e.g. a 10000 ms hint gives 15000
     * with the default 5000. Without an original intent, or with a hint of -1, it returns
     * getDefaultTimeout() with no extra added.
     */
    public int getTaskerTimeout(int extraMS) {
        int value = (originalIntent == null ? -1 : TaskerPlugin.Setting.getHintTimeoutMS(originalIntent.getExtras()));
        if (value==-1)
            return getDefaultTimeout();
        return (value+extraMS);
    }

    /**
     * Thirty seconds unless a subclass overrides it.
     */
    protected int getDefaultTimeout() {
        return 30 * 1000;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Parses a string written by toUri; a null string or a URISyntaxException leaves the instance
     * unchanged.
     */
    protected void initFromStringIntent(String string) {

        if (string!=null)
        {
            try {
                Intent i = parseUri(string,Intent.URI_INTENT_SCHEME);
                initFromRegularIntent(i);
            } catch (URISyntaxException e) {
            }
        }
    }

    /**
     * Copies every declared key out of the host intent's BUNDLE and keeps i for timeout hints.
     * String values are set with variable replacement on, so every string key, the IDs included,
     * lands in the replace list. Booleans fall back to stored defaults, and ints read -1 only when
     * the bundle is absent.
     */
    protected void initFromIntent(Intent i) {
        originalIntent = i;
        doForAllKeys(string -> setTaskerValue(string, getTaskerValue(context, i, string)), string -> setTaskerValue(string, getTaskerValue(i, string, false)), string -> setTaskerValue(string, getTaskerValue(i, string, -1)), string -> setTaskerValue(string, getTaskerValueArrayList(context, i, string)));
    }

    /**
     * Adopts the bundle of i as this instance's own; a null bundle leaves the field null until
     * getExtraBundle creates a fresh one.
     */
    void setExtraBundle(Intent i) {
        extraBundle = i.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
        this.putExtra("com.twofortyfouram.locale.intent.extra.BUNDLE", extraBundle);
    }

    protected ArrayList<String> getOnlyAddTheseTaskerVariables() {
        return null;
    }

    public String getNullIfEmpty(String str) {
        return com.fenvolia.common.Util.nullIfEmpty(str);
    }

    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, List<String> text) {
        addArrayVariable(localVarAndValues, fieldName, text.toArray(new String[text.size()]));

    }

    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, List<String> text, String regex) {
        addArrayVariable(localVarAndValues, fieldName, text.toArray(new String[text.size()]), regex);

    }

    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, List<String> text, String regex, Integer count) {
        addArrayVariable(localVarAndValues, fieldName, text.toArray(new String[text.size()]), regex, count);

    }

    /**
     * Maps every item through callback, then stores the results as indexed variables. An exception
     * from callback propagates before the map is touched.
     */
    public static <T> void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, List<T> text, ViewHolderKey<T,String> callback) throws Exception {
        ArrayList<String> strings = new ArrayList<>();
        for (T textItem : text) {
            strings.add(callback.call(textItem));
        }
        addArrayVariable(localVarAndValues, fieldName, strings);
    }

    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, String[] text) {
        addArrayVariable(localVarAndValues, fieldName, text, null);

    }

    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, String[] text, String regex) {
        addArrayVariable(localVarAndValues, fieldName, text, regex, null);
    }

    /**
     * Stores items as fieldName1, fieldName2, ..., each reduced by getFirstGroup when regex is
     * given. With count, slots after the last item up to count hold "%" plus their own name, e.g.
     * [a, b] with count 4 adds name3 as "%name3" and name4 as "%name4". A null array adds nothing,
     * even when count is set.
     */
    public static void addArrayVariable(HashMap<String, String> localVarAndValues,
                                        String fieldName, String[] text, String regex, Integer count) {
        if (text != null) {
            int i = 1;
            for (String textItem : text) {
                String string = getFirstGroup(regex, textItem);
                localVarAndValues.put(fieldName + i, string);
                i++;
            }
            if (count != null) {
                for (; i <= count; i++) {
                    String key = fieldName + i;
                    localVarAndValues.put(key, "%" + key);
                }
            }
        }
    }

    /**
     * Returns capture group 1 of the first match, e.g. "id=(\d+)" on "x id=42" gives "42". With no
     * regex, no match or an empty group, the whole text comes back. The pattern is compiled on
     * every call.
     */
    public static String getFirstGroup(String regex, String textItem) {
        if (com.fenvolia.common.Util.isNotEmpty(regex)) {
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(textItem);
            if (matcher.find()) {
                try {
                    String group = matcher.group(1);
                    if (com.fenvolia.common.Util.isNotEmpty(group))
                        return group;
                } catch (ArrayIndexOutOfBoundsException e) {
                }
            }
        }
        return textItem;
    }

    /**
     * With joinWith null, falls back to indexed variables; otherwise writes one variable holding
     * the items joined by joinWith, and only when that join is non-empty.
     */
    public static void addArrayVariableJoined(HashMap<String, String> localVarAndValues,
                                              String fieldName, List<String> text, String joinWith) {
        if (joinWith == null) {
            addArrayVariable(localVarAndValues, fieldName, text);
            return;
        }
        String objects = com.fenvolia.common.Util.join(text, joinWith);
        if (com.fenvolia.common.Util.isNotEmpty(objects))
            localVarAndValues.put(fieldName, objects);
    }

    /**
     * Regex form: each item is reduced to its first group, and empty results become "" before
     * joining.
     */
    public static void addArrayVariableJoined(HashMap<String, String> localVarAndValues,
                                              final String fieldName, final List<String> text, final String regex, String joinWith) {
        if (joinWith == null) {
            addArrayVariable(localVarAndValues, fieldName, text,regex);
            return;
        }
        String objects = com.fenvolia.common.Util.joinMapped(text, joinWith,new ViewHolderKey<String, String>() {
            @Override
            public String call(String arg) throws Exception {
                String string = getFirstGroup(regex, arg);
                return (com.fenvolia.common.Util.isEmpty(string)?"":string);
            }
        });
        if (com.fenvolia.common.Util.isNotEmpty(objects))
            localVarAndValues.put(fieldName, objects);
    }

    /**
     * Merges the map for lastUpdate into localVarAndValues, overwriting entries that have the same
     * name.
     */
    public <T> void addLocalVarAndValues(T lastUpdate, String prefix, HashMap<String, String> localVarAndValues, ArrayList<String> onlyAddThese) {
        localVarAndValues.putAll(getLocalVarAndValues(context, prefix, lastUpdate, onlyAddThese));
    }

    public <T> void addLocalVarAndValues(T lastUpdate, HashMap<String, String> localVarAndValues) {
        addLocalVarAndValues(lastUpdate, localVarAndValues, null);
    }

    /**
     * Uses getVarNamePrefix() as the prefix, which is null by default.
     */
    public <T> void addLocalVarAndValues(T lastUpdate, HashMap<String, String> localVarAndValues, ArrayList<String> onlyAddThese) {
        localVarAndValues.putAll(getLocalVarAndValues(context, lastUpdate, onlyAddThese));

    }

    public <T> HashMap<String, String> getLocalVarAndValues(Context context, T lastUpdate) {
        return getLocalVarAndValues(context, lastUpdate, null);
    }

    public <T> HashMap<String, String> getLocalVarAndValues(Context context, T lastUpdate, ArrayList<String> onlyAddThese) {
        return this.getLocalVarAndValues(context, getVarNamePrefix(), lastUpdate, onlyAddThese);
    }

    protected String getVarNamePrefix() {
        return null;
    }



    /**
     * Looks value up in the values array and returns the entry at the same position, so both
     * resource arrays must be parallel. A null value or no match gives null.
     */
    public static String getEntryFromListValue(Context context, int entryValuesResourceID, int entriesResourceID, String value) {
        if (value == null)
            return null;
        String[] values = context.getResources().getStringArray(entryValuesResourceID);
        String[] entries = context.getResources().getStringArray(entriesResourceID);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value))
                return entries[i];
        }
        return null;
    }

    public String getEntryFromListValue(int entryValuesResourceID, int entriesResourceID, String value) {
        return getEntryFromListValue(context, entryValuesResourceID, entriesResourceID, value);
    }

    /**
     * Same lookup as getEntryFromListValue, but a null value is compared instead of returned
     * early, and it yields null through no match.
     */
    public String getValueDescription(int entryValuesResourceID, int entriesResourceID, String value) {
        String[] entries = context.getResources().getStringArray(entriesResourceID);
        String[] values = context.getResources().getStringArray(entryValuesResourceID);
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value))
                return entries[i];
        }
        return null;
    }

    protected String getEntryFromListValue(int entryValuesResourceID, int entriesResourceID, ArrayList<String> values) {
        return getEntryFromListValue(entryValuesResourceID, entriesResourceID, values, ",");
    }

    /**
     * Joins the entries of the selected values in resource order, not in the order of values, e.g.
     * values [c, a] over entry values [a, b, c] gives entries for a then c, separated by ",". Null
     * or empty values give null; values with no match give an empty string.
     */
    protected String getEntryFromListValue(int entryValuesResourceID, int entriesResourceID, ArrayList<String> values, String delimiter) {
        StringBuilder finalList = new StringBuilder();
        if (values == null || values.size()==0) {
            return null;
        }
        String[] entryValues = context.getResources().getStringArray(entryValuesResourceID);
        String[] entries = context.getResources().getStringArray(entriesResourceID);
        int counter = 0;
        for (int i = 0; i < entryValues.length; i++) {
            String entryValue = entryValues[i];
            if (values.contains(entryValue)) {
                if (counter > 0)
                    finalList.append(delimiter);
                finalList.append(entries[i]);
                counter++;
            }
        }
        return finalList.toString();
    }

    /**
     * Overridable defaults: no overlay permission, null for service flags, variable lists and
     * fields, and setFieldsToGet ignores its argument.
     */
    protected boolean needsOverlayPermission() {
        return false;
    }

    public Integer getForegroundServiceFlags() {
        return null;
    }

    public ArrayList<TaskerVariableClass> getTaskerVariables() {
        return null;
    }

    public ArrayList<TaskerVariableClass> getSelectedTaskerVariables() {
        return null;
    }

    public ArrayList<String> getFieldsToGet() {
        return null;
    }

    public void setFieldsToGet(ArrayList<String> fieldsToGet) {

    }

    public String getFieldsToGetEntry() {
        return null;
    }

    public void fillLocalVarsAndValues(HashMap<String,String>  localVarsAndValues) {
    }

    private static boolean setHostService(Context context, Intent i) {
        return false;
    }

    protected String attachModifiers(String string, boolean exact, boolean regex, boolean caseInsensitive) {
        return attachModifiers(string, exact, regex, caseInsensitive,false);
    }

    protected String attachModifiers(String string, boolean exact, boolean regex, boolean caseInsensitive, boolean invert) {
        return attachModifiers(string, exact, regex, caseInsensitive,invert, false);
    }

    /**
     * Appends markers in a fixed order (regex, case ins, exact, invert, contains all), e.g. "foo"
     * with regex and exact becomes "foo (regex) (exact)". Null stays null.
     */
    protected String attachModifiers(String string, boolean exact, boolean regex, boolean caseInsensitive, boolean invert, boolean containsAll) {
        String logicString = string;
        if (logicString == null) return logicString;
        if (regex)
            logicString += " (regex)";
        if (caseInsensitive)
            logicString += " (case ins)";
        if (exact)
            logicString += " (exact)";
        if (invert)
            logicString += " (invert)";
        if (containsAll)
            logicString += " (contains all)";
        return logicString;
    }

    protected IntentTaskerProperties getNewIntentTaskerProperties() {
        return null;
    }

    /**
     * Created lazily from the subclass factory under the instance lock. A null result is not
     * cached, so the factory is asked again on the next call.
     */
    public synchronized IntentTaskerProperties getProperties() {
        if (properties==null)
            properties = getNewIntentTaskerProperties();
        return properties;
    }

    /**
     * Returns the stored instance ID, or creates a random UUID, stores it with variable
     * replacement on, and returns it.
     */
    public String getPluginInstanceID() {
        String taskerValue = getTaskerValue(StringRes.pluginInstanceID);
        if (taskerValue == null) {
            taskerValue = UUID.randomUUID().toString();
            setPluginInstanceId(taskerValue);
        }
        return taskerValue;
    }

    /**
     * Falls back to the runtime class name, which isOfType compares against.
     */
    public String getPluginTypeID() {
        String taskerValue = getTaskerValue(StringRes.pluginTypeID);
        if (taskerValue == null) {
            taskerValue = getTypeName(getClass());
            setPluginTypeId(taskerValue);
        }
        return taskerValue;
    }

    public void setPluginTypeId(String taskerValue) {
        this.setTaskerValue(StringRes.pluginTypeID, taskerValue);
    }

    public void setPluginInstanceId(String uuid) {
        this.setTaskerValue(StringRes.pluginInstanceID,uuid);
    }

    /**
     * True when FullVersionCheck.resolveLiteStatus reports false for this context.
     */
    public boolean isLicensedAlpha() {
        return !FullVersionCheck.resolveLiteStatus(context, false, null, null, null);
    }

    /**
     * Looked up once per instance and cached in isAlpha.
     */
    protected boolean isAlpha() {
        if (isAlpha==null)
            isAlpha = AutoApps.isAlpha(context);
        return isAlpha;
    }

    /**
     * Records an analytics event, then posts a notification with id "alphanotsubscribed" whose tap
     * starts an ACTION_VIEW activity for a fixed store URI.
     */
    protected void notifyAlphaNotSubscribed() {
        Analytics.record(context,"Alpha","Used While Not Subscribed",context.getPackageName());
        NotificationInfo notificationInfo = new NotificationInfo(context);
        notificationInfo.setId("alphanotsubscribed")
                .setTitle("Alpha AutoApps")
                .setText("To use an Alpha AutoApp you need to be subscribed to the 'AutoApps' app. Touch to get it now.")
                .setAction(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.autoappshub")))
                .setActionIntentType(NotificationInfo.NotificationInfoActionType.Activity)
                .notifyAutomaticType();
    }

    /**
     * Sends a set-OK query for clazz right away, not through the paced queue.
     */
    protected void requestQuery(Class<?> clazz) {
        RequestQuerySetOk(context, clazz);
    }

    /**
     * Serialises the plain-extras form into an intent: URI string that initFromStringIntent can
     * parse back.
     */
    public String toUri() {
        return toRegularIntent().toUri(Intent.URI_INTENT_SCHEME);
    }

    /**
     * Persists the URI under tempStoreId for the Context+String constructor to reload.
     */
    public void storeUri(String tempStoreId)  {
        String stringUri = toUri();
        SharedPrefsHelper.setString(context, tempStoreId, stringUri);
    }

    /**
     * Flattens the settings into plain extras keyed by each code, aimed at the config activity
     * when there is one. Strings are stored as read (with defaults for a new instance), booleans
     * default to false, ints to -1 when the bundle is absent, and lists go in as ArrayList extras.
     * doForAllKeys also runs its ID creation, so IDs may be generated on this instance.
     */
    public Intent toRegularIntent() {
        Intent regularIntent = null;
        Class<?> configActivity = getConfigActivity();
        if (configActivity!=null) {
            regularIntent = new Intent(context, configActivity);
        }
        else
            regularIntent = new Intent();
        final Intent intent = regularIntent;
        doForAllKeys(string -> intent.putExtra(string, getTaskerValue(string)), string -> {
            boolean taskerValue = getTaskerValue(string,false);
            intent.putExtra(string, taskerValue);
        }, string -> {
            int taskerValue = getTaskerValue(string,-1);
            intent.putExtra(string, taskerValue);
        }, string -> {
            ArrayList<String> tempList=getTaskerValueArrayList(string);
            intent.putExtra(string, tempList);
        });
        return intent;
    }

    /**
     * Inverse of toRegularIntent: copies plain extras back into the bundle. Missing booleans
     * become false, missing ints -1, and missing lists empty; a list is read first as a string
     * array, then as a string list. String keys are stored with variable replacement on.
     */
    public void initFromRegularIntent(Intent regularIntent) {
        doForAllKeys(string -> setTaskerValue(string, regularIntent.getStringExtra(string)), string -> setTaskerValue(string, regularIntent.getBooleanExtra(string, false)), string -> setTaskerValue(string, regularIntent.getIntExtra(string, -1)), string -> {
            String[] strings = regularIntent.getStringArrayExtra(string);
            ArrayList<String> stringsList;
            if (strings!=null) {
                stringsList = new ArrayList<>();
                Collections.addAll(stringsList, strings);
            }
            else
            {
                stringsList = regularIntent.getStringArrayListExtra(string);
            }
            if (stringsList == null)
                stringsList = new ArrayList<>();
            setTaskerValue(string, stringsList);
        });
    }
}
