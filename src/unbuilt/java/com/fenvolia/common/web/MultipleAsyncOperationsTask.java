/*
 * Pairs a ResultGetter with arguments that hold a ListHolder of operations. The getter's callback
 * takes ListHolder.Results and passes them to setResult.
 */
package com.fenvolia.common.web;

import com.fenvolia.common.ListHolder;
import com.fenvolia.common.ResultGetter;
import com.fenvolia.common.ResultGetterArguments;
import com.fenvolia.common.ResultGetterTask;

import callbacks.Callback;

public class MultipleAsyncOperationsTask extends ResultGetterTask {
    public static class MultipleAsyncOperationsGetter extends ResultGetter {
        public MultipleAsyncOperationsGetter(MultipleAsyncOperationsArguments getterParameters) {
            super(getterParameters);
        }

        protected boolean doOnStart(MultipleAsyncOperationsArguments multipleAsyncOperationsArguments) {
            new Callback<ListHolder.Results>() {
                @Override
                public void run(ListHolder.Results results) {
                    setResult(results);
                }
            };
            // The operations are never started; this always ends in a NullPointerException.
            throw null;
        }
        @Override
        protected boolean doOnStart(ResultGetterArguments getterArguments) throws Exception {
            // Casts the generic arguments to MultipleAsyncOperationsArguments, so other argument
            // types throw ClassCastException before the typed overload runs.
            return this.doOnStart((MultipleAsyncOperationsArguments) getterArguments);
        }
    }

    public static class MultipleAsyncOperationsArguments extends ResultGetterArguments {
        /**
         * Holds the operations as a ListHolder; its contents are set by whoever builds the
         * arguments.
         */
        public ListHolder operations;
    }

    /**
     * Only forwards the getter to ResultGetterTask.
     */
    public MultipleAsyncOperationsTask(MultipleAsyncOperationsGetter task) {
        super(task);
    }
}
