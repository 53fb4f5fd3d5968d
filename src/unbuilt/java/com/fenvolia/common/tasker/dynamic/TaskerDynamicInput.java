/*
 * Exposes a settings object's configurable inputs as its public getters that carry a TaskerInput
 * annotation. These getters are found by reflection and wrapped as TaskerDynamicInputMethod
 * objects, which read and write values through the getter and its matching setter. A getter whose
 * annotation marks a category or screen returns a nested input, which getFlatInputMethods walks
 * recursively and setTaskerIntent reaches with the same intent and root. Each instance also keeps
 * a key-to-value map of generated inputs, with keys prefixed by getGeneratedInputPrefix and
 * accessed through TaskerDynamicGeneratedInput. Separator lookups and callMethod requests go to
 * the root input, which is the object itself when no root is given.
 */
package com.fenvolia.common.tasker.dynamic;

import android.content.Context;

import com.fenvolia.common.SharedPrefsHelper;
import com.fenvolia.common.Util;
import com.fenvolia.common.CollectionUtils;
import com.fenvolia.common.AppContextHolder;
import com.fenvolia.common.tasker.IntentTaskerActionPlugin.SettingAction;
import com.fenvolia.common.tasker.TaskerVariableClass;
import com.fenvolia.common.tasker.dynamic.editor.generated.TaskerInputGenerated;
import functional.ViewHolderKey;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public abstract class TaskerDynamicInput {
    public static final String DEFAULT_SEPARATOR = ",";
    public static final String ENABLE = "1:Enable";
    public static final String DISABLE = "2:Disable";
    public static final String DON_T_CHANGE = "0:Don't Change";
    public static final String TOGGLE = "3:Toggle";
    /**
     * Supplies the Context used to build input wrappers and to log failures, so it must be set
     * before getInputMethods or setTaskerIntentNested run.
     */
    private transient IntentTaskerActionPluginDynamic taskerIntent;
    private transient String separatorFromInput;
    /**
     * Never null after setRoot: a top-level input points to itself.
     */
    private transient TaskerDynamicInput root;

    /**
     * Per-class cache of annotated getters, shared by every instance and filled on the first
     * getInputMethods call for each class.
     */
    private static HashMap<Class<?>, ArrayList<MethodAndTaskerInput>> classMethods = new HashMap<>();
    /**
     * Filled by getGeneratedInputs and cleared by resetGeneratedInputs.
     */
    private transient ArrayList<TaskerDynamicGeneratedInput> taskerDynamicGeneratedInputs;
    /**
     * Holds generated-input values under their prefixed keys and is created lazily by
     * getGeneratedValues.
     */
    private HashMap<String, Object> generatedValues;

    /**
     * Getters that return void have no value to read or write, so hasInput reports false for them.
     */
    public static boolean classIsNotVoid(Class<?> cls) {
        return cls != void.class;
    }

    public TaskerDynamicInput(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput root) {
        this.taskerIntent = taskerIntent;
        setRoot(root);
    }

    static IntentTaskerActionPluginDynamic getTaskerIntentOf(TaskerDynamicInput input) {
        return input.taskerIntent;
    }

    protected static Integer getColor(String color) {
        return Util.parseColor(color);
    }

    static Object getGeneratedValueOf(TaskerDynamicInput input, String key) {
        return input.getGeneratedValue(key);
    }

    public static boolean isGroup(TaskerInput taskerInput) {
        return taskerInput.IsCategory() || taskerInput.IsScreen();
    }

    public void addTaskerVariablesForActivity(ArrayList<TaskerVariableClass> taskerVariables) {
    }

    /**
     * Only String[] inputs holding exactly one element are rewritten, by splitting that element
     * with the separator from getSeparator. Null arrays, empty arrays and arrays with two or more
     * elements are left as they are.
     */
    public void convertEligibleFieldsToArrays() {
        for (TaskerDynamicInputMethod taskerDynamicInputMethod : getFlatInputMethods()) {
            if (taskerDynamicInputMethod.getType().equals(String[].class)) {
                String[] arrayValue = (String[]) taskerDynamicInputMethod.getValue();
                if (arrayValue != null && arrayValue.length == 1) {
                    taskerDynamicInputMethod.setValue(Util.splitToArray(arrayValue[0], taskerDynamicInputMethod.getSeparator()));
                }
            }
        }
    }

    public static ArrayList<TaskerDynamicInputMethod> getFlatInputMethods(TaskerDynamicInput input) {
        return getFlatInputMethods(input, null);
    }

    /**
     * Depth-first walk. A group entry is replaced by the flattened inputs of the
     * TaskerDynamicInput its getter returns, and groups themselves never appear in the result. The
     * group is passed down as originatingInputMethod so nested entries can trace their path, which
     * precondition-wise means each group getter must return a non-null input with a tasker intent
     * set.
     */
    public static ArrayList<TaskerDynamicInputMethod> getFlatInputMethods(TaskerDynamicInput input, TaskerDynamicInputMethod taskerDynamicInputMethod) {
        ArrayList<TaskerDynamicInputMethod> allFields = new ArrayList<>();
        ArrayList<TaskerDynamicInputMethod> inputMethods = input.getInputMethods(input.getTaskerIntent().getContext(), taskerDynamicInputMethod);
        for (TaskerDynamicInputMethod method : inputMethods) {
            if (isGroup(method.getTaskerInput())) {
                allFields.addAll(getFlatInputMethods((TaskerDynamicInput) method.getValue(), method));
            } else {
                allFields.add(method);
            }
        }
        return allFields;
    }

    public ArrayList<TaskerDynamicInputMethod> getFlatInputMethods() {
        return getFlatInputMethods(this);
    }

    protected ArrayList<String> getGeneratedInputPossiblePaths() {
        return null;
    }

    static void setGeneratedValueOf(TaskerDynamicInput input, String key, Object value) {
        input.setGeneratedValue(key, value);
    }

    protected String getGeneratedInputPrefix() {
        return "";
    }

    private String getGeneratedKey(String key) {
        return getGeneratedKey(getGeneratedInputPrefix(), key);
    }

    /**
     * Plain concatenation, e.g. prefix "a_" and key "size" give "a_size".
     */
    public static String getGeneratedKey(String prefix, String key) {
        return prefix + key;
    }

    public Object getGeneratedInputValue(String key) {
        return getGeneratedValue(getGeneratedKey(key));
    }

    /**
     * Reads from the root, so the root's prefix applies, not this object's. A value that
     * Util.isEmpty reports empty comes back as null.
     */
    public String getGeneratedInputValueString(String key) {
        TaskerDynamicInput input = getRoot();
        if (input == null) input = this;
        Object value = input.getGeneratedInputValue(key);
        if (Util.isEmpty(value)) return null;
        return value.toString();
    }

    private Object getGeneratedValue(String key) {
        return getGeneratedValues().get(key);
    }

    /**
     * When preferenceSet is true, the list is rebuilt from getGeneratedInputsSpecific, every key
     * is prefixed, and generatedValues is replaced by a map holding only those keys, so values
     * under any other key are dropped. When preferenceSet is false, the list cached by an earlier
     * call is returned, or an empty list.
     */
    protected ArrayList<TaskerDynamicGeneratedInput> getGeneratedInputs(ActivityConfigDynamic activityConfig, boolean preferenceSet) {
        if (preferenceSet) {
            taskerDynamicGeneratedInputs = getGeneratedInputsSpecific(activityConfig);
            if (taskerDynamicGeneratedInputs != null) {
                HashMap<String, Object> generatedValues = new HashMap<>();
                for (TaskerDynamicGeneratedInput generatedValue : taskerDynamicGeneratedInputs) {
                    generatedValue.setKey(getGeneratedKey(generatedValue.getKey()));
                    // Still reads from the old map, because the new one is only assigned after the
                    // loop; this carries each existing value over.
                    generatedValues.put(generatedValue.getKey(), getGeneratedValue(generatedValue.getKey()));
                }
                this.generatedValues = generatedValues;
            }
        }
        // Callers always get a non-null list.
        if (taskerDynamicGeneratedInputs == null) taskerDynamicGeneratedInputs = new ArrayList<>();
        return taskerDynamicGeneratedInputs;
    }

    protected ArrayList<TaskerDynamicGeneratedInput> getGeneratedInputsSpecific(ActivityConfigDynamic activityConfig) {
        return new ArrayList<>();
    }

    /**
     * Synchronized so that concurrent first calls share one map.
     */
    public synchronized HashMap<String, Object> getGeneratedValues() {
        if (generatedValues == null) generatedValues = new HashMap<>();
        return generatedValues;
    }

    public ArrayList<TaskerDynamicInputMethod> getInputMethods(Context context) {
        return getInputMethods(context, null);
    }

    /**
     * The first call for a class scans cls.getMethods(), which covers public and inherited
     * methods, and caches the method and annotation pairs. Later calls only rebuild wrappers from
     * that cache. Each call therefore returns new TaskerDynamicInputMethod objects bound to this
     * instance.
     */
    public ArrayList<TaskerDynamicInputMethod> getInputMethods(Context context, TaskerDynamicInputMethod originatingInputMethod) {
        ArrayList<TaskerDynamicInputMethod> ret = new ArrayList<>();
        Class<? extends TaskerDynamicInput> cls = getClass();
        ArrayList<MethodAndTaskerInput> methods = classMethods.get(cls);
        if (methods == null) {
            methods = new ArrayList<>();
            for (Method method : cls.getMethods()) {
                TaskerInput taskerInput = method
                        .getAnnotation(TaskerInput.class);
                if (taskerInput != null) {
                    ret.add(new TaskerDynamicInputMethod(getTaskerIntent().getContext(), method, taskerInput, originatingInputMethod));
                    methods.add(new MethodAndTaskerInput(method, taskerInput));
                }
            }
            classMethods.put(cls, methods);
        } else {
            for (MethodAndTaskerInput methodAndTaskerInput : methods) {
                ret.add(new TaskerDynamicInputMethod(getTaskerIntent().getContext(), methodAndTaskerInput.method, methodAndTaskerInput.taskerInput, originatingInputMethod));
            }
        }
        // Sorted ascending by the annotation's Order. Collections.sort is stable, so entries with
        // equal Order keep the scan order, which getMethods does not fix.
        Collections.sort(ret, new Comparator<TaskerDynamicInputMethod>() {
            @Override
            public int compare(TaskerDynamicInputMethod taskerDynamicInputMethod, TaskerDynamicInputMethod t1) {
                return Integer.valueOf(taskerDynamicInputMethod.getTaskerInput().Order()).compareTo(t1.getTaskerInput().Order());
            }
        });
        return ret;
    }

    /**
     * Reads the generated value "itemSeparator" under this object's prefix and falls back to ","
     * when it is unset.
     */
    public String getItemSeparator() {
        Object itemSeparatorObject = getGeneratedInputValue("itemSeparator");
        String itemSeparator = null;
        if (itemSeparatorObject != null) itemSeparator = (String) itemSeparatorObject;
        if (itemSeparator == null) itemSeparator = DEFAULT_SEPARATOR;
        return itemSeparator;
    }

    public TaskerDynamicInput getRoot() {
        return root;
    }

    static TaskerDynamicInput getRootOf(TaskerDynamicInput input) {
        return input.root;
    }

    /**
     * Searches this object's public methods by name only, so with overloads the result is
     * whichever match CollectionUtils.findFirst meets first.
     */
    public Method getRootMethod(final String rootActionMethodName) {
        return CollectionUtils.findFirst(AppContextHolder.getContext(), Arrays.asList(getClass().getMethods()), new ViewHolderKey<Method, Boolean>() {
            @Override
            public Boolean call(Method method) throws Exception {
                return method.getName().equals(rootActionMethodName);
            }
        });
    }

    /**
     * The result is cached until resetSeparator. The separator input is the first flat input of
     * the root whose annotation sets IsSeparator. Its current value is used if present; otherwise
     * the string resource named by its DefaultValue is used, unless isNull reports that value
     * unset; otherwise ",". If an exception is thrown, it is logged and the field may stay null,
     * so the lookup is retried on the next call.
     */
    public String getSeparatorFromInput() {
        if (separatorFromInput != null) return separatorFromInput;
        try {
            Context context = getTaskerIntent().getContext();
            // Searches the root's inputs, so all nested inputs share one separator.
            TaskerDynamicInputMethod separatorDynamicInputMethod = CollectionUtils.findFirst(context, root.getFlatInputMethods(), new ViewHolderKey<TaskerDynamicInputMethod, Boolean>() {
                @Override
                public Boolean call(TaskerDynamicInputMethod taskerDynamicInputMethod) throws Exception {
                    return taskerDynamicInputMethod.getTaskerInput().IsSeparator();
                }
            });
            if (separatorDynamicInputMethod != null) {
                separatorFromInput = (String) separatorDynamicInputMethod.getValue();
                if (separatorFromInput == null) {
                    int separatorResId = separatorDynamicInputMethod.getTaskerInput().DefaultValue();
                    if (isNotNull(separatorResId)) separatorFromInput = context.getString(separatorResId);
                }
            }
            if (separatorFromInput == null) separatorFromInput = DEFAULT_SEPARATOR;
        } catch (Exception e) {
            e.printStackTrace();
            Util.logException(taskerIntent.getContext(), e);
        }
        return separatorFromInput;
    }

    /**
     * Used for int annotation values such as the DefaultValue resource id.
     */
    public static boolean isNotNull(int defaultValue) {
        return !isNull(defaultValue);
    }

    public static boolean isNotNull(String arg) {
        return !isNull(arg);
    }

    public static boolean isNotNull(String[] arg) {
        return !isNull(arg);
    }

    // The marker values below mean that a parameter was not set
    public static boolean isNull(int defaultValue) {
        return 141412421 == defaultValue;
    }

    /**
     * Null also counts as unset.
     */
    public static boolean isNull(String arg) {
        return arg == null || "!)!$)=!\"/$)=/)!=".equals(arg);
    }

    /**
     * A null or empty array counts as unset. Otherwise only the first element is compared.
     */
    public static boolean isNull(String[] args) {
        if (args == null || args.length == 0) {
            return true;
        }
        return "!)!$)=!\"/$)=/)!=".equals(args[0]);
    }

    /**
     * Returns the enum name for a recognised action other than DontChange, and null otherwise.
     */
    public String getSettingActionBlurb(String settingsAction) {
        SettingAction settingAction = getSettingsToggleEnum(settingsAction);
        if (settingAction == null) return null;
        return settingAction.name();
    }

    public static SettingAction getSettingAction(String settingsAction) {
        return Util.parseEnum(settingsAction, SettingAction.class);
    }

    public SettingAction getSettingsToggleEnum(String settingsToggle) {
        SettingAction settingAction = Util.parseEnum(settingsToggle, SettingAction.class);
        // DontChange becomes null so callers can treat it as "no action".
        return settingAction == SettingAction.DontChange ? null : settingAction;
    }

    /**
     * Enable gives true and Disable gives false without reading preferences. DontChange returns
     * the stored boolean, read with the third argument as its default. Any other result, Toggle
     * included, returns the negation of that stored value; e.g. stored true with Toggle gives
     * false.
     */
    public boolean getSettingsTogglePreferenceStateToPutIn(String settingsToggle, int preferenceKey, boolean useNegationOnText) {
        SettingAction settingAction = getSettingAction(settingsToggle);
        if (settingAction == SettingAction.Enable) return true;
        if (settingAction == SettingAction.Disable) return false;
        Context context = AppContextHolder.getContext();
        boolean currentValue = SharedPrefsHelper.getBooleanByResIdOrDefault(context, preferenceKey, useNegationOnText);
        if (settingAction == SettingAction.DontChange) return currentValue;
        return !currentValue;
    }

    public IntentTaskerActionPluginDynamic getTaskerIntent() {
        return taskerIntent;
    }

    /**
     * After this, getGeneratedInputs with preferenceSet false returns an empty list until it is
     * rebuilt with preferenceSet true.
     */
    protected void resetGeneratedInputs() {
        taskerDynamicGeneratedInputs = null;
    }

    /**
     * Needed after the separator input's value changes, because getSeparatorFromInput caches its
     * result.
     */
    public void resetSeparator() {
        separatorFromInput = null;
    }

    /**
     * Applies this object's prefix and returns this for chaining.
     */
    public TaskerDynamicInput setGeneratedValueForSimpleKey(String key, String value) {
        setGeneratedValue(getGeneratedKey(getGeneratedInputPrefix(), key), value);
        return this;
    }

    private void setGeneratedValue(String key, Object value) {
        getGeneratedValues().put(key, value);
    }

    public void setInitialValues() {
    }

    public void setRoot(TaskerDynamicInput root) {
        this.root = root == null ? this : root;
    }

    /**
     * The intent is assigned before recursing because setTaskerIntentNested builds wrappers that
     * read getTaskerIntent().getContext(). The same root is then passed to every group below.
     */
    public void setTaskerIntent(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput root) {
        this.taskerIntent = taskerIntent;
        setRoot(root);
        setTaskerIntentNested(taskerIntent, this, root);
    }

    /**
     * Calling getInputMethods here invokes each group getter through getValue to reach the nested
     * input.
     */
    private static void setTaskerIntentNested(IntentTaskerActionPluginDynamic taskerIntent, TaskerDynamicInput input, TaskerDynamicInput root) {
        ArrayList<TaskerDynamicInputMethod> groups = CollectionUtils.filterSafe(taskerIntent.getContext(), input.getInputMethods(taskerIntent.getContext()), new ViewHolderKey<TaskerDynamicInputMethod, Boolean>() {
            @Override
            public Boolean call(TaskerDynamicInputMethod taskerDynamicInputMethod) throws Exception {
                return isGroup(taskerDynamicInputMethod.getTaskerInput());
            }
        });
        for (TaskerDynamicInputMethod group : groups) {
            ((TaskerDynamicInput) group.getValue()).setTaskerIntent(taskerIntent, root);
        }
    }

    /**
     * Common view that editor code uses over both annotated getters and generated keys.
     */
    public static interface TaskerDynamicInputBase<TTaskerInput extends TaskerInput> {

        void call(ActivityConfigDynamic activityConfig);

        String getKey();

        TaskerDynamicInputBase getOriginatingInputMethod();

        String getSeparator();

        TTaskerInput getTaskerInput();

        Class<?> getType();

        Object getValue();

        boolean hasInput();

        void setValue(Object value);
    }

    /**
     * Generated input whose value lives in the enclosing object's generatedValues map under key.
     * getGeneratedInputs prefixes that key; getValue and setValue use it exactly as stored.
     */
    public class TaskerDynamicGeneratedInput implements TaskerDynamicInputBase<TaskerInputGenerated> {


        private String key;
        private ActivityConfigDynamic.PreferencePaths path;
        private Class<?> type;
        private TaskerInputGenerated taskerInput;

        public TaskerDynamicGeneratedInput() {
        }

        public TaskerDynamicGeneratedInput(String key) {
            this.key = key;
        }

        @Override
        public void call(ActivityConfigDynamic activityConfigDynamic) {

        }

        @Override
        public String getKey() {
            return key;
        }

        @Override
        public TaskerDynamicGeneratedInput getOriginatingInputMethod() {
            return null;
        }

        public ActivityConfigDynamic.PreferencePaths getPath() {
            return path;
        }

        @Override
        public String getSeparator() {
            return null;
        }

        @Override
        public TaskerInputGenerated getTaskerInput() {
            return taskerInput;
        }

        @Override
        public Class<?> getType() {
            // Defaults to String, so hasInput is true unless the type is set to void.class.
            return type == null ? String.class : type;
        }

        @Override
        public Object getValue() {
            return getGeneratedValueOf(TaskerDynamicInput.this, key);
        }

        @Override
        public boolean hasInput() {
            return classIsNotVoid(getType());
        }

        public TaskerDynamicInputBase setKey(String key) {
            this.key = key;
            return this;
        }

        public TaskerDynamicGeneratedInput setPath(ActivityConfigDynamic.PreferencePaths path) {
            this.path = path;
            return this;
        }

        /**
         * Wraps the single string in a one-entry PreferencePaths, passing it as both
         * PreferencePath arguments.
         */
        public TaskerDynamicGeneratedInput setPath(String path) {
            ActivityConfigDynamic.PreferencePaths preferencePaths = new ActivityConfigDynamic.PreferencePaths();
            preferencePaths.add(new ActivityConfigDynamic.PreferencePath(path, path));
            setPath(preferencePaths);
            return this;
        }

        public TaskerDynamicGeneratedInput setTaskerInput(TaskerInputGenerated taskerInput) {
            this.taskerInput = taskerInput;
            return this;
        }

        public TaskerDynamicGeneratedInput setType(Class<?> type) {
            this.type = type;
            return this;
        }

        @Override
        public void setValue(Object value) {
            setGeneratedValueOf(TaskerDynamicInput.this, key, value);
        }
    }

    /**
     * Wraps one annotated getter of the enclosing input. Values are read by invoking the getter
     * and written through the setter that getSetMethod resolves.
     */
    public class TaskerDynamicInputMethod implements TaskerDynamicInputBase<TaskerInput> {


        private Context context;
        private Method getMethod;
        private Method setMethod;
        private TaskerInput taskerInput;
        private TaskerDynamicInputMethod originatingInputMethod;
        /**
         * Cache for getOptionsDynamic.
         */
        private Object optionsDynamic;

        public TaskerDynamicInputMethod(Context context, Method getMethod, TaskerInput taskerInput, TaskerDynamicInputMethod originatingInputMethod) {
            this.context = context;
            this.getMethod = getMethod;
            this.taskerInput = taskerInput;
            this.originatingInputMethod = originatingInputMethod;
        }

        @Override
        public void call(ActivityConfigDynamic activityConfig) {
            try {
                getGetMethod().invoke(TaskerDynamicInput.this, activityConfig);
            } catch (Exception e) {
                Util.logException(getTaskerIntentOf(TaskerDynamicInput.this).getContext(), e);
            }
        }

        /**
         * Looks the method up on the root and invokes it there. Returns null when no method
         * matches or when invocation throws.
         */
        public <T> T callMethod(String methodName, Object... args) {
            return callMethod(getRootMethod(methodName), args);
        }

        public <T> T callMethod(Method rootMethod, Object... args) {
            if (rootMethod == null) {
                return null;
            }
            try {
                // Unchecked cast: a wrong T shows up at the caller as a ClassCastException.
                return (T) rootMethod.invoke(getRootOf(TaskerDynamicInput.this), args);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return null;
        }

        private Method getGetMethod() {
            return getMethod;
        }

        /**
         * Joins getter names from this input outward through its originating groups. For example,
         * getFoo inside a group reached by getBar gives "getFoo.getBar".
         */
        private String getMethodPath() {
            StringBuilder path = new StringBuilder();
            TaskerDynamicInputMethod currentInputMethod = this;
            int i = 0;
            while (currentInputMethod != null) {
                if (i > 0) path.append(".");
                path.append(currentInputMethod.getMethod.getName());
                currentInputMethod = currentInputMethod.originatingInputMethod;
                i++;
            }
            return path.toString();
        }

        /**
         * The key is the getter name with "get" removed, e.g. getVolume gives "Volume".
         */
        @Override
        public String getKey() {
            return getGetMethod().getName().replace("get", "");
        }

        /**
         * If the annotation's OptionsDynamic is unset, returns whatever is already cached.
         * Otherwise it calls the named root method once and caches the result. A null result is
         * not kept, so the call is repeated next time.
         */
        public synchronized Object getOptionsDynamic() {
            String optionsDynamicString = getTaskerInput().OptionsDynamic();
            if (isNull(optionsDynamicString)) return optionsDynamic;
            if (optionsDynamic != null) return optionsDynamic;
            optionsDynamic = callMethod(optionsDynamicString);
            return optionsDynamic;
        }

        @Override
        public TaskerDynamicInputMethod getOriginatingInputMethod() {
            return originatingInputMethod;
        }

        /**
         * The setter name comes from replacing the leading "get" with "set". Its parameter type
         * must equal the getter's return type. If it is not found, the failure is logged and null
         * is returned, so setValue's invoke then fails and is logged.
         */
        private Method getSetMethod() {
            // Resolved once and then cached. A failed lookup stays null and is tried again on each
            // call.
            if (setMethod == null)
                try {
                    setMethod = TaskerDynamicInput.this.getClass().getMethod(getMethod.getName().replaceFirst("get", "set"), getMethod.getReturnType());
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    Util.logException(getTaskerIntentOf(TaskerDynamicInput.this).getContext(), e);
                }
            return setMethod;
        }

        public TaskerDynamicInput getRoot() {
            return getRootOf(TaskerDynamicInput.this);
        }

        public Method getRootMethod(String rootActionMethodName) {
            return getRootOf(TaskerDynamicInput.this).getRootMethod(rootActionMethodName);
        }

        public Class<?> getRootMethodReturnType(String rootActionMethodName) {
            Method method = getRootMethod(rootActionMethodName);
            if (method == null) return null;
            return method.getReturnType();
        }

        @Override
        public String getSeparator() {
            // Delegates to the root so every nested input shares the same cached separator.
            return getRootOf(TaskerDynamicInput.this).getSeparatorFromInput();
        }

        @Override
        public TaskerInput getTaskerInput() {
            return taskerInput;
        }

        @Override
        public Class<?> getType() {
            return getGetMethod().getReturnType();
        }

        @Override
        public Object getValue() {
            // Void getters are never invoked.
            if (!hasInput()) return null;
            Object value = null;
            try {
                // A null argument array counts as no arguments to Method.invoke. Failures are
                // logged and leave the result null.
                value = getGetMethod().invoke(TaskerDynamicInput.this, null);
            } catch (Exception e) {
                Util.logException(getTaskerIntentOf(TaskerDynamicInput.this).getContext(), e);
            }
            return value;
        }

        @Override
        public boolean hasInput() {
            return classIsNotVoid(getType());
        }

        @Override
        public void setValue(Object value) {
            // Void getters have no setter to call, so nothing is written.
            if (!hasInput()) return;
            try {
                getSetMethod().invoke(TaskerDynamicInput.this, new Object[]{value});
            } catch (Exception e) {
                Util.logException(getTaskerIntentOf(TaskerDynamicInput.this).getContext(), e);
            }
        }
    }

    /**
     * Cache entry in classMethods, pairing a getter with its annotation so later scans can skip
     * reflection.
     */
    public static class MethodAndTaskerInput {
        public Method method;
        public TaskerInput taskerInput;

        public MethodAndTaskerInput(Method method, TaskerInput taskerInput) {
            this.method = method;
            this.taskerInput = taskerInput;
        }
    }
}
