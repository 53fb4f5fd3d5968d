/*
 * Audio encodings as an enum kept from shrinking; getEntries exposes Kotlin EnumEntries built once
 * from values().
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum AudioEncoding {
	LINEAR16,
	MP3,
	OGG_OPUS;

	private static final EnumEntries<AudioEncoding> ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<AudioEncoding> getEntries() {
		return ENTRIES;
	}
}
