package com.fenvolia.autoshare;

import android.content.ComponentName;
import android.content.IntentFilter;
import android.graphics.drawable.Icon;
import android.os.Bundle;
import android.service.chooser.ChooserTarget;
import android.service.chooser.ChooserTargetService;

import com.fenvolia.autoshare.commands.Command2;
import com.fenvolia.autoshare.commands.CommandDatabase;
import com.fenvolia.common.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * The commands as direct-share targets: one per stored command, with its name, icon and priority
 * as score, on the ActivityReceiveShare alias, which reads the command's id from EXTRA_COMMAND.
 */
public class ServiceCommandTargets extends ChooserTargetService {
    @Override
    public List<ChooserTarget> onGetChooserTargets(ComponentName targetActivityName, IntentFilter matchedFilter) {
        ComponentName alias = new ComponentName(this, "com.fenvolia.autoshare.activity.ActivityReceiveShare");
        List<ChooserTarget> targets = new ArrayList<>();
        for (Command2 command : CommandDatabase.getInstance(this).loadCommands()) {
            Bundle extras = new Bundle();
            extras.putString(UtilAutoShare.EXTRA_COMMAND, command.getId());
            Icon icon = Util.isEmpty(command.getIcon()) ? null : Icon.createWithContentUri(command.getIcon());
            targets.add(new ChooserTarget(command.getName(), icon, command.getPriorityValue(), alias, extras));
        }
        return targets;
    }
}
