/*
 * Base class that supplies a string id column to models; a random UUID is assigned on the first
 * getId call only when a subclass overrides isAutoId to return true.
 */
package com.fenvolia.common8.db.autodb;

import java.util.UUID;

public abstract class AutoIdItem {
	@AutoDbColumn(IsId = true)
	private String id;

	public String getId() {
		if (id == null && isAutoId())
			id = UUID.randomUUID().toString();
		return id;
	}

	protected boolean isAutoId() {
		return false;
	}

	public void setId(String id) {
		this.id = id;
	}

}
