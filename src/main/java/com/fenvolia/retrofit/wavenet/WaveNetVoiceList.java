/*
 * ArrayList of WaveNetVoiceLanguage. Its Object-typed contains, indexOf, lastIndexOf and remove
 * first check the argument's type, then forward to typed overloads that call ArrayList directly.
 * remove(int) and size follow the same pattern through removeAt and getSize.
 */
package com.fenvolia.retrofit.wavenet;

import java.util.ArrayList;

public final class WaveNetVoiceList extends ArrayList<WaveNetVoiceLanguage> {
	public boolean contains(WaveNetVoiceLanguage element) {
		return super.contains(element);
	}

	/**
	 * Arguments of any other type, including null since instanceof is false for it, give false
	 * without reaching ArrayList.
	 */
	@Override
	public final boolean contains(Object element) {
		if (!(element instanceof WaveNetVoiceLanguage)) {
			return false;
		}
		return this.contains((WaveNetVoiceLanguage) element);
	}

	public int getSize() {
		return super.size();
	}

	public int indexOf(WaveNetVoiceLanguage element) {
		return super.indexOf(element);
	}

	/**
	 * For a foreign type this returns -1, ArrayList's own not-found value, so callers see one
	 * convention.
	 */
	@Override
	public final int indexOf(Object element) {
		if (!(element instanceof WaveNetVoiceLanguage)) {
			return -1;
		}
		return this.indexOf((WaveNetVoiceLanguage) element);
	}

	public int lastIndexOf(WaveNetVoiceLanguage element) {
		return super.lastIndexOf(element);
	}

	@Override
	public final int lastIndexOf(Object element) {
		if (!(element instanceof WaveNetVoiceLanguage)) {
			return -1;
		}
		return this.lastIndexOf((WaveNetVoiceLanguage) element);
	}

	@Override
	public final WaveNetVoiceLanguage remove(int index) {
		return this.removeAt(index);
	}

	public boolean remove(WaveNetVoiceLanguage element) {
		return super.remove(element);
	}

	@Override
	public final boolean remove(Object element) {
		if (!(element instanceof WaveNetVoiceLanguage)) {
			return false;
		}
		return this.remove((WaveNetVoiceLanguage) element);
	}

	public WaveNetVoiceLanguage removeAt(int index) {
		return super.remove(index);
	}

	/**
	 * getSize calls super.size() rather than size(), so this routing does not recurse.
	 */
	@Override
	public final int size() {
		return this.getSize();
	}
}
