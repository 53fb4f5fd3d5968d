package taskerconfig;

import com.fenvolia.common.tasker.dynamic.ActivityConfigDynamic;

/**
 * Configuration screen of an action plug-in made from its keys.
 */
public abstract class TaskerActionConfigActivity extends ActivityConfigDynamic {
}
