package com.fenvolia.autoshare.intentinfo;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The extras of one intent.
 */
public class IntentExtraInfos extends ArrayList<IntentExtraInfo> {

	public IntentExtraInfos() {
	}

	public IntentExtraInfos(IntentExtraInfo[] extras) {
		super(Arrays.asList(extras));
	}

	/** The extras read back from the result, not put in. */
	public IntentExtraInfos getOutput() {
		IntentExtraInfos result = new IntentExtraInfos();
		for (IntentExtraInfo extra : this) {
			if (extra.isOutput()) result.add(extra);
		}
		return result;
	}

	public boolean hasOutput() {
		return getOutput().size() > 0;
	}
}
