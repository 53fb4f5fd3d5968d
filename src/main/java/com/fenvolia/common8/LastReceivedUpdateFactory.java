/*
 * Collects received updates so a later condition query can fetch either the newest one or the one
 * with a given message id. setLastUpdate wraps each update through the subclass's
 * instantiateLastUpdate and appends it. It also holds a partial wake lock that a background thread
 * releases after five seconds, unless getLastUpdate releases it first. Lookups by id also prune
 * entries not queried for over a minute. The list and the wake lock each have their own monitor.
 */
package com.fenvolia.common8;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

import com.fenvolia.common.tasker.IntentTaskerConditionPlugin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;

public abstract class LastReceivedUpdateFactory<TUpdate, TLastReceivedUpdate extends LastReceivedUpdate<TUpdate>> {

	private class LastUpdateQueueItem {
		public Context context;
		public TUpdate update;

		@Override
		public String toString() {
			return update.toString();
		}

	}

	private LinkedList<LastUpdateQueueItem> lastUpdateQueue = new LinkedList<LastUpdateQueueItem>();

	/**
	 * The add methods lock on the factory's lastUpdateList field, the same monitor that
	 * getLastUpdate and getByMessageId use. Appends from setLastUpdate therefore wait for a
	 * running lookup, and a lookup waits for a running append.
	 */
	private class LastUpdateList extends ArrayList<TLastReceivedUpdate> {

		@Override
		public boolean add(TLastReceivedUpdate object) {
			synchronized (lastUpdateList) {
				return super.add(object);
			}
		}

		@Override
		public void add(int index, TLastReceivedUpdate object) {
			synchronized (lastUpdateList) {
				super.add(index, object);
			}
		}

		@Override
		public boolean addAll(Collection<? extends TLastReceivedUpdate> collection) {
			synchronized (lastUpdateList) {
				return super.addAll(collection);
			}
		}

		@Override
		public boolean addAll(int index, Collection<? extends TLastReceivedUpdate> collection) {
			synchronized (lastUpdateList) {
				return super.addAll(index, collection);
			}
		}

		/**
		 * Marks the matching entry as queried now, then drops every entry whose last query is over
		 * a minute old. The match survives because it was just stamped.
		 */
		private TLastReceivedUpdate getByMessageId(int messageId) {
			synchronized (lastUpdateList) {
				TLastReceivedUpdate found = null;
				long now = new Date().getTime();
				for (TLastReceivedUpdate lastUpdate : this) {
					if (lastUpdate.getMessageId() == messageId) {
						lastUpdate.setLastQueriedNow();
						found = lastUpdate;
						break;
					}
				}
				for (int i = 0; i < size(); i++) {
					LastReceivedUpdate<TUpdate> lastUpdate = get(i);
					// Example: an entry queried at 100,000 ms is removed by any lookup after
					// 160,000 ms. Entries never queried keep 0, so they go at the first lookup by
					// id.
					if (lastUpdate.getLastQueriedTime() + 1000 * 60 < now) {
						remove(i);
						log(String.format("Removed update %s", lastUpdate.toString()));
						// After remove(i), the next entry shifts into index i, so stepping back
						// keeps it from being skipped.
						i--;
					}
				}
				return found;
			}
		}
	}

	private LastUpdateList lastUpdateList = new LastUpdateList();

	private PowerManager.WakeLock wl;

	private Object wakeLockSync = new Object();

	private String name;

	private TLastReceivedUpdate lastUpdate;

	public LastReceivedUpdateFactory() {
		name = getClass().getSimpleName();
	}

	private Thread lastUpdateQueueThread;

	private void log(String log) {
		Log.v("LASTMESSAGE" + name, log);
	}

	public void setLastUpdate(Context context, TUpdate update) {
		TLastReceivedUpdate lastUpdate = instantiateLastUpdate(context, update);
		log(String.format("Received last update %s", lastUpdate.toString()));
		lastUpdateList.add(lastUpdate);
		aquireWakelock(context);
	}

	private void aquireWakelock(Context context) {
		synchronized (wakeLockSync) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// Only a fresh lock starts a timer. Updates arriving while one is held do not extend
			// its five seconds.
			if (wl == null || !wl.isHeld()) {
				final PowerManager.WakeLock timerLock = wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AutoRemoteMessageWakelock");
				wl.acquire();
				Log.v("WAKELOCK", "Aquired wakelock");
				new Thread() {
					public void run() {
						try {
							Thread.sleep(5000);
							// Only the lock this timer was started for; a newer one has its own timer.
							synchronized (wakeLockSync) {
								if (wl == timerLock)
									releaseWakelock();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					};
				}.start();
			}

		}
	}

	private void releaseWakelock() {
		synchronized (wakeLockSync) {
			if (wl != null) {
				if (wl.isHeld()) {
					wl.release();
					Log.v("WAKELOCK", "Released wakelock");
				}
				// Clearing the field makes the next update acquire a new lock and lets an older
				// timer see that its lock is gone.
				wl = null;
			}
		}
	}

	public TLastReceivedUpdate getLastUpdate(IntentTaskerConditionPlugin bundle) {
		releaseWakelock();
		TLastReceivedUpdate lastUpdate = null;
		// -1 stands for no message id, and is also used when bundle is null. In that case the
		// newest entry is returned without stamping or pruning.
		int messageId = -1;
		if (bundle != null)
			messageId = bundle.getMessageId();
		if (messageId == -1) {
			synchronized (lastUpdateList) {
				if (lastUpdateList.size() > 0) {
					lastUpdate = lastUpdateList.get(lastUpdateList.size() - 1);
					log(String.format("Fetched last update state %s", lastUpdate.toString()));
				}
			}
		} else {
			lastUpdate = lastUpdateList.getByMessageId(messageId);
			if (lastUpdate != null)
				log(String.format("Fetched last update event %s", lastUpdate.toString()));
		}
		if (lastUpdate==null){
			log("No last update to get with messageId " + messageId);
		}
		return lastUpdate;
	}

	public abstract TLastReceivedUpdate instantiateLastUpdate(Context context, TUpdate update);
}
