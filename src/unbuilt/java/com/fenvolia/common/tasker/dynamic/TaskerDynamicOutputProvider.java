/*
 * Base for the code that runs a dynamic action. Subclasses implement execute to turn a filled
 * input into an output and getOutputClass to name the output's type. They may also override the
 * hooks for a minimum API level, whether to run at all, handling an exception, and a timeout. The
 * getArrayDependingOnOther helpers align a delimited string with a main array, so that per-item
 * values can be given for fewer items than the main array holds.
 */
package com.fenvolia.common.tasker.dynamic;

import com.fenvolia.common.Util;

import java.util.ArrayList;

public abstract class TaskerDynamicOutputProvider<TInput extends TaskerDynamicInput, TIntent extends IntentTaskerActionPluginDynamic> {

    /**
     * -1 means no timeout was requested; getRequestedTimeout reports it as null.
     */
    private int requestedTimeout = -1;

    public abstract ITaskerDynamicOutput<TInput> execute(TInput input);

    /**
     * Produces one slot per main element, by index. While depending has an element at i, that
     * element is used. Past its end, the fill rules apply in this priority: fillWithMain, then
     * fillWithThis if non-empty, then fillWithLast. With none of them set, the slot is skipped and
     * the result is shorter than main. Example: for main {a,b,c} and depending splitting to [x],
     * fillWithLast gives {x,x,x}, fillWithMain gives {x,b,c}, and no fill gives {x}.
     */
    protected String[] getArrayDependingOnOther(GetArrayDependingArgs getArrayDependingArgs) {
        String depending = getArrayDependingArgs.getDepending();
        ArrayList<String> dependingList = Util.splitToList(depending);
        int dependingLength = dependingList.size();
        ArrayList<String> ret = new ArrayList<>();
        String[] main = getArrayDependingArgs.getMain();
        String fillWithThis = getArrayDependingArgs.getFillWithThis();
        for (int i = 0, mainLength = main.length; i < mainLength; i++) {
            if (dependingLength <= i) {
                if (getArrayDependingArgs.isFillWithMain()) {
                    ret.add(main[i]);
                } else if (Util.isNotEmpty(fillWithThis)) {
                    ret.add(fillWithThis);
                } else if (getArrayDependingArgs.isFillWithLast()) {
                    // With an empty depending list there is no last value, so a null goes in first
                    // and is then repeated.
                    if (ret.size() > 0) ret.add(ret.get(ret.size() - 1));
                    else ret.add(null);
                }
            } else {
                ret.add(dependingList.get(i));
            }
        }
        return ret.toArray(new String[ret.size()]);
    }

    protected String[] getArrayDependingOnOtherDontFill(String[] main, String depending) {
        return getArrayDependingOnOther(new GetArrayDependingArgs(main, depending));
    }

    protected String[] getArrayDependingOnOtherFillWithLast(String[] main, String depending) {
        return getArrayDependingOnOther(new GetArrayDependingArgs(main, depending).setFillWithLast(true));
    }

    protected String[] getArrayDependingOnOtherFillWithMain(String[] main, String depending) {
        return getArrayDependingOnOther(new GetArrayDependingArgs(main, depending).setFillWithMain(true));
    }

    protected String[] getArrayDependingOnOtherFillWithThis(String[] main, String depending, String fillWithThis) {
        return getArrayDependingOnOther(new GetArrayDependingArgs(main, depending).setFillWithThis(fillWithThis));
    }

    /**
     * Throws with the message "<name> not provided" for null or for values that Util.isEmpty
     * reports as empty. Otherwise returns the value unchanged.
     */
    protected <T> T getCheckedValue(String parameterName, T value) {
        if (value == null || Util.isEmpty(value))
            throw new TaskerDynamicExecutionException(parameterName + " not provided");
        return value;
    }

    public Object getInputWithVariableName(TInput input) {
        return null;
    }

    protected Integer getMinimumApi() {
        return null;
    }

    protected String getMinimumApiName() {
        return Util.getApiName(getMinimumApi());
    }

    public abstract Class<? extends Object> getOutputClass(TInput input);

    public boolean getOutputClassMultiple(TInput input) {
        return false;
    }

    public Integer getRequestedTimeout() {
        // Maps the -1 default to null; any other value, 0 included, is returned as given.
        return requestedTimeout == -1 ? null : requestedTimeout;
    }

    protected ITaskerDynamicOutput<TInput> handleException(Throwable ex, TInput input) {
        return null;
    }

    public void setRequestedTimeout(int requestedTimeout) {
        this.requestedTimeout = requestedTimeout;
    }

    public boolean shouldExecute(TIntent intentTaskerAction) {
        return true;
    }

    protected static class GetArrayDependingArgs {
        private String[] main;
        private String depending;
        private boolean fillWithLast;
        private boolean fillWithMain;
        private String fillWithThis;

        public GetArrayDependingArgs(String[] main, String depending) {
            this.main = main;
            this.depending = depending;
        }

        public String getDepending() {
            return depending;
        }

        public String getFillWithThis() {
            return fillWithThis;
        }

        public String[] getMain() {
            return main;
        }

        public boolean isFillWithLast() {
            return fillWithLast;
        }

        public boolean isFillWithMain() {
            return fillWithMain;
        }

        public GetArrayDependingArgs setFillWithLast(boolean fillWithLast) {
            this.fillWithLast = fillWithLast;
            return this;
        }

        public GetArrayDependingArgs setFillWithMain(boolean fillWithMain) {
            this.fillWithMain = fillWithMain;
            return this;
        }

        public GetArrayDependingArgs setFillWithThis(String fillWithThis) {
            this.fillWithThis = fillWithThis;
            return this;
        }
    }
}
