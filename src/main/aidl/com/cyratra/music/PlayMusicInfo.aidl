package com.cyratra.music;

parcelable PlayMusicInfo;
