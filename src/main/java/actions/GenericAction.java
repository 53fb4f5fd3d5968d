package actions;

import android.content.Context;

import java.io.Serializable;

/** Something to run later, e.g. when a notification is tapped; serializable so an Intent can carry it. */
public abstract class GenericAction implements Serializable {
    public abstract void execute(Context context);
}
