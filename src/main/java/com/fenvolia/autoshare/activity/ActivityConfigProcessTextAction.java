/*
 * Tasker action configuration screen for text processing that creates IntentProcessTextAction
 * objects and adds no settings of its own. Both overloads of isResultValid and both of
 * fillManualVarNames cast their argument and route to one typed method each, so the outcome is the
 * same whichever parameter type the base class calls with.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.autoshare.intent.IntentProcessTextAction;
import com.fenvolia.common.tasker.IntentTaskerPlugin;
import com.fenvolia.common.tasker.dynamic.IntentTaskerActionPluginDynamic;

import java.util.ArrayList;

import taskerconfig.TaskerActionConfigActivity;

public class ActivityConfigProcessTextAction extends TaskerActionConfigActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected IntentProcessTextAction instantiateTaskerIntent() {
		return new IntentProcessTextAction(this);
	}

	@Override
	protected IntentProcessTextAction instantiateTaskerIntent(Intent intent) {
		return new IntentProcessTextAction(this, intent);
	}

	protected boolean isActionResultValid(IntentProcessTextAction result){
		// Every action result is accepted.
		return true;
	}

    protected void fillManualVars(IntentProcessTextAction result, ArrayList vars) {
        // This calls the parent's version; calling the overrides below instead would route
        // straight back here and recurse without end.
        super.fillManualVarNames(result, vars);
    }

    @Override
	protected void fillManualVarNames(IntentTaskerPlugin result, ArrayList vars) {
		fillManualVars((IntentProcessTextAction) result, vars);
	}

	@Override
	protected boolean isResultValid(IntentTaskerPlugin result) {
		return isActionResultValid((IntentProcessTextAction) result);
	}

	@Override
	protected boolean isResultValid(IntentTaskerActionPluginDynamic result) {
		return isActionResultValid((IntentProcessTextAction)result);
	}

	@Override
	protected void fillManualVarNames(IntentTaskerActionPluginDynamic result, ArrayList vars) {
        fillManualVars((IntentProcessTextAction)result, vars);
	}

}
