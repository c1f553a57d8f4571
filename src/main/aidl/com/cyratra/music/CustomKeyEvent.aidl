package com.cyratra.music;

parcelable CustomKeyEvent;
