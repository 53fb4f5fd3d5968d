/*
 * Wraps one received update of type T with its context, the time it arrived, a message id and the
 * time it was last queried. The constructor stamps the arrival time and can log the update through
 * the subclass's insertLog. When a query is requested and getActivityConfigClass is non-null, it
 * also stores the id returned by IntentTaskerActionPlugin.RequestQuerySetOk and stamps the query
 * time. Equality and hash code rest only on the message id.
 */
package com.fenvolia.common8;

import android.content.Context;

import com.fenvolia.common.tasker.IntentTaskerActionPlugin;
import com.fenvolia.common.tasker.IntentTaskerPlugin;

import java.util.Date;
import java.util.HashMap;

public abstract class LastReceivedUpdate<T> {
	protected Context context;
	private long time;
	private long lastQueriedTime;
	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	private T update;

	protected LastReceivedUpdate(Context context, T update, boolean doLogs) {
		this(context, update, doLogs, true);
	}

	/**
	 * insertLog, getActivityConfigClass and init are called from here, so subclass overrides run
	 * before the subclass's own field initialisers. init comes last, so it sees the context, the
	 * update and any message id. Without a query request, lastQueriedTime stays 0.
	 */
	protected LastReceivedUpdate(Context context, T update, boolean doLogs, boolean requestQuery) {
		this.context = context;
		this.update = update;
		this.time = new Date().getTime();
		if (doLogs)
			insertLog(String.format("New %s: %s;", getUpdateTypeName(), getUpdateString(update)));
		if (requestQuery)
			if (getActivityConfigClass() != null)
				requestQuerySetOk(context);
		init();
	}

	
	protected void requestQuerySetOk(Context context) {
		messageId = IntentTaskerActionPlugin.RequestQuerySetOk(context, getActivityConfigClass());
		setLastQueriedNow();
	}

	public void setLastQueriedNow() {
		setLastQueriedTime(new Date().getTime());
	}

	protected abstract Class<?> getActivityConfigClass();

	protected String getUpdateString(T update) {
		return update.toString();
	}

	protected abstract void insertLog(String logString);

	@Override
	public String toString() {
		return update != null ? update.toString() : super.toString();
	}
	
	/**
	 * Lazily replaces a null update with getEmptyUpdate, which by default is still null.
	 */
	public T getUpdate() {
		if (update==null)
			update = getEmptyUpdate();
		return update;
	}

	protected T getEmptyUpdate() {
		return null;
	}

	public void setUpdate(T update) {
		this.update = update;
	}

	protected void init() {
	};

	protected String getUpdateTypeName() {
		return getUpdate().getClass().getName();
	}

	public void addVariables(HashMap<String, String> varsAndValues, String variablePrefix) {
		if (getUpdate() != null)
			varsAndValues.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, variablePrefix, getUpdate()));
	}

	public void addVariables(HashMap<String, String> varsAndValues, String variablePrefix, Object update) {
		if (update != null)
			varsAndValues.putAll(IntentTaskerPlugin.getLocalVarAndValues(context, variablePrefix, update));
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	/**
	 * Strict comparison against the arrival time: received at 10,000 ms and checked at 12,500 ms
	 * gives 2,500, so an argument of 3,000 returns true and 2,500 returns false.
	 */
	public boolean wasLessThanMilissecondsAgo(long milliseconds) {
		long lastUpdateTime = getTime();
		long timeNow = new Date().getTime();
		long difference = timeNow - lastUpdateTime;
		return difference < milliseconds;
	}

	private int messageId;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	@Override
	public boolean equals(Object o) {
		return ((LastReceivedUpdate<?>) o).getMessageId() == getMessageId();
	};

	@Override
	public int hashCode() {
		return getMessageId();
	};

	public long getLastQueriedTime() {
		return lastQueriedTime;
	}

	public void setLastQueriedTime(long lastQueriedTime) {
		this.lastQueriedTime = lastQueriedTime;
	};

}
