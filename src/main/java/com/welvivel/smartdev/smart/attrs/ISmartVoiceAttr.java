package com.welvivel.smartdev.smart.attrs;

import com.welvivel.smartdev.smart.base.ISmartAttr;

public interface ISmartVoiceAttr extends ISmartAttr {

    void onVoiceEventCallback(int eventCode);

    ///Halt all the ongoing activities, including voice, music...
    void haltActivities();

    /// Token for voice auto login when starting the application
    void onAutoLoginTokenReceived(String autoLoginToken);

    void changeVolumeForRevised(final int volume, final boolean autoRevised);

    void playTTS(String text);

    ///@param type Voice Type specified by user
    void playTTS(int type, String text);
}
