package jobs;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;

import org.greenrobot.eventbus.EventBus;

/**
 * A job of the app's job queue that announces its results on the default EventBus.
 */
public abstract class BaseJob extends Job {
    protected BaseJob(Params params) {
        super(params);
    }

    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }
}
