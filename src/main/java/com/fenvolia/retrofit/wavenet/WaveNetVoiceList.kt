package com.fenvolia.retrofit.wavenet

/** The WaveNet voices, one entry for each language code. */
class WaveNetVoiceList : ArrayList<WaveNetVoiceLanguage>()
