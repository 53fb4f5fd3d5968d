package com.fenvolia.common.tasker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * Receives Tasker's QUERY_CONDITION: the condition plug-in decides, and the result code says
 * satisfied, unsatisfied or unknown; a satisfied one hands its variables back. Also reads the
 * variables an update class offers from its @TaskerVariable getters.
 */
public abstract class BroadcastReceiverQuery extends BroadcastReceiverTasker {
    public static final String ACTION_QUERY_CONDITION = "com.twofortyfouram.locale.intent.action.QUERY_CONDITION";
    public static final int RESULT_CONDITION_SATISFIED = 16;
    public static final int RESULT_CONDITION_UNSATISFIED = 17;
    public static final int RESULT_CONDITION_UNKNOWN = 18;

    @Override
    protected abstract IntentTaskerPluginFactory<? extends IntentTaskerConditionPlugin> getIntentFactory(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_QUERY_CONDITION.equals(intent.getAction())) return;
        IntentTaskerConditionPlugin plugin = getIntentFactory(context).get(intent);
        int resultCode = RESULT_CONDITION_UNKNOWN;
        Bundle vars = null;
        if (plugin != null) {
            plugin.setMessageId(TaskerPlugin.Event.retrievePassThroughMessageID(intent));
            plugin.onCalledByBroadcastReceiverQuery(intent);
            // an event only fires for the request that its update made
            boolean satisfied = (!plugin.isEvent() || plugin.wasRequested()) && plugin.isConditionSatisfiedBase();
            resultCode = satisfied ? RESULT_CONDITION_SATISFIED : RESULT_CONDITION_UNSATISFIED;
            if (satisfied) vars = updateTaskerVars(context, plugin, (c, i) -> getPluginVars(plugin), false);
        }
        if (!isOrderedBroadcast()) return;
        setResultCode(resultCode);
        if (vars != null) TaskerPlugin.addVariableBundle(getResultExtras(true), vars);
    }

    public static ArrayList<TaskerVariableClass> getTaskerVariableClasses(Context context, String prefix, Object object, boolean forDisplay) {
        return getTaskerVariableClasses(context, prefix, object, forDisplay, null);
    }

    /**
     * object is an update or its class; null gives none.
     */
    public static ArrayList<TaskerVariableClass> getTaskerVariableClasses(Context context, String prefix, Object object, boolean forDisplay, Object objectWithVariableName) {
        if (object == null) return new ArrayList<>();
        return getVars(context, prefix, object instanceof Class ? (Class<?>) object : object.getClass(), null, forDisplay, objectWithVariableName);
    }

    /**
     * One variable per @TaskerVariable getter of the class, its superclasses' included; with
     * onlyThese, only those names.
     */
    public static ArrayList<TaskerVariableClass> getVars(Context context, String prefix, Class<?> clazz, ArrayList<String> onlyThese, boolean forDisplay, Object defaultValues) {
        ArrayList<TaskerVariableClass> vars = new ArrayList<>();
        for (Method method : clazz.getMethods()) {
            TaskerVariable annotation = method.getAnnotation(TaskerVariable.class);
            if (annotation == null || method.getParameterTypes().length > 0) continue;
            TaskerVariableClass var = new TaskerVariableClass(prefix, method, annotation);
            if (onlyThese == null || onlyThese.contains(var.getName())) vars.add(var);
        }
        vars.sort(Comparator.comparing(TaskerVariableClass::getOriginalName));
        return vars;
    }
}
