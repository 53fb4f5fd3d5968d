/*
 * Main screen of the app, using the full-version main activity base. Its options menu opens the
 * intent-info, command and log screens. The full version is sold only as an in-app purchase, with
 * no trial and no separate full-version package.
 */
package com.fenvolia.autoshare.activity;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.fenvolia.autoshare.R;
import com.fenvolia.autoshare.UtilAutoShare;
import com.fenvolia.common.billing.ActivityMainWithFullVersion;
import com.fenvolia.log.ActivityLogTabs;

public class MainActivity extends ActivityMainWithFullVersion {
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	/** The way into the screens that nothing else starts. */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		// Each handled menu id starts its screen and falls through to return true. The log
		// screen's EXTRA_IS_LITE flag is read when the item is tapped. Any other id is passed to
		// the superclass, whose result is returned.
		if (id == R.id.menu_intents) startActivity(new Intent(this, ActivityIntentInfos.class));
		else if (id == R.id.menu_commands) startActivity(new Intent(this, ActivityCommands.class));
		else if (id == R.id.menu_log) startActivity(new Intent(this, ActivityLogTabs.class).putExtra("EXTRA_IS_LITE", isLite()));
		else return super.onOptionsItemSelected(item);
		return true;
	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean isLite() {		
		return UtilAutoShare.isLite(this);
	}

	@Override
	public String getFullVersionPackage() {
		// Null goes with hasSeperateFullVersion returning false: there is no separate package to
		// look for.
		return null;
	}

	@Override
	public String getPublicKey() {
	    return "YOUR_BASE64_PUBLIC_KEY";
	}

	@Override
	public boolean hasTrial() {
		return false;
	}

	@Override
	public boolean hasInAppFull() {
		return true;
	}

	@Override
	public boolean hasSeperateFullVersion() {
		return false;
	}
}
