/*
 * Holds one app's display data for a list row: name, description, icon, package name and a short
 * name taken from the package. The name is used both for display and as the adapter item id.
 */
package com.fenvolia.autoshare.adapter;

import android.graphics.drawable.Drawable;

import com.fenvolia.common.entities.Entity;

public class AppItem extends Entity{
	private String name;
	private String description;
	private Drawable icon;
	private String packageName;
	private String shortName;
	
	
	public String getPackageName() {
		return packageName;
	}
	public String getShortName() {
		return shortName;
	}
	public Drawable getIcon() {
		return icon;
	}
	public String getDescription() {
		return description;
	}
	public void setPackageName(String packageName) {
		// Keeps the text after the last dot, so "com.example.app" gives "app". With no dot,
		// lastIndexOf returns -1 and the whole string is kept. A null argument throws here.
		shortName=packageName.substring(packageName.lastIndexOf(".")+1);
		this.packageName = packageName;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	@Override
	public Object getAdapterItemId() {
		return name;
	}
	@Override
	public String getName() {
		return name;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	@Override
	public void setName(String name) {
		this.name = name;
	}
	
	
}
