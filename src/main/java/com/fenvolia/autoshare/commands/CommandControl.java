/*
 * Inflates the item_command layout and shows a command's name plus an icon that ImageManager loads
 * from the command's icon string. The generic Entity passed in by the adapter is cast to Command2,
 * so only Command2 entries may be bound.
 */
package com.fenvolia.autoshare.commands;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.autoshare.R;
import com.fenvolia.common.adapter.ItemAdapter;
import com.fenvolia.common.control.ItemControl;
import com.fenvolia.common.entities.Entity;
import com.fenvolia.common.web.ImageManager;

public class CommandControl extends ItemControl {

	public CommandControl(Activity context, Command2 item, ItemAdapter controller) {
		super(context, item, controller);
	}

	public void bindView(Command2 item)
	{
		TextView textViewCommandName=findViewById(R.id.textViewCommandName);
		ImageView imageViewCommandAppIcon=findViewById(R.id.imageViewCommandAppIcon);
		textViewCommandName.setText(item.getName());
		ImageManager.setImageOnView(imageViewCommandAppIcon, null, item.getIcon());
	}
	@Override
	protected int getLayoutResId() {
		return R.layout.item_command;
	}

	@Override
	public void populateControl(Entity item) {
		bindView((Command2) item);
	}
}
