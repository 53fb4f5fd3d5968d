/*
 * Voice genders as an enum kept from shrinking; getEntries returns Kotlin EnumEntries created once
 * from values() at class initialization.
 */
package com.fenvolia.retrofit.wavenet;

import androidx.annotation.Keep;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

@Keep
public enum SsmlVoiceGender {
	SSML_VOICE_GENDER_UNSPECIFIED,
	MALE,
	FEMALE,
	NEUTRAL;

	private static final EnumEntries<SsmlVoiceGender> ENTRIES = EnumEntriesKt.enumEntries(values());

	public static EnumEntries<SsmlVoiceGender> getEntries() {
		return ENTRIES;
	}
}
