/*
 * Carries a key event across processes as a Parcelable: a key code, an action and a text
 * description, with named constants for two key codes and three actions.
 */
package com.cyratra.music;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomKeyEvent implements Parcelable {
    public static final int KEY_CODE_POWER = 26;
    public static final int KEY_CODE_RESET = 1001;

    public static final int ACTION_KEY_DOWN = 11;
    public static final int ACTION_KEY_UP = 12;
    public static final int ACTION_KEY_LONG_PASS = 13;

    /**
     * Lets the receiving side rebuild single events, and arrays of events, from a parcel.
     */
    public static final Creator<CustomKeyEvent> CREATOR = new Creator<CustomKeyEvent>() {
        @Override
        public CustomKeyEvent createFromParcel(Parcel parcel) {
            return new CustomKeyEvent(parcel);
        }

        @Override
        public CustomKeyEvent[] newArray(int i) {
            return new CustomKeyEvent[i];
        }
    };

    public CustomKeyEvent() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them: key code, action, then description.
     * Changing one order without the other scrambles the fields.
     */
    protected CustomKeyEvent(Parcel parcel) {
        keyCode = parcel.readInt();
        action = parcel.readInt();
        desc = parcel.readString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(keyCode);
        parcel.writeInt(action);
        parcel.writeString(desc);
    }

    @Override
    public String toString() {
        return "CustomKeyEvent{" +
                "keyCode=" + keyCode +
                ", action=" + action +
                ", desc='" + desc + '\'' +
                '}';
    }

    public int getAction() {
        return action;
    }

    public String getDesc() {
        return desc;
    }

    public int getKeyCode() {
        return keyCode;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setKeyCode(int keyCode) {
        this.keyCode = keyCode;
    }

    private int keyCode;
    private int action;
    private String desc;
}
