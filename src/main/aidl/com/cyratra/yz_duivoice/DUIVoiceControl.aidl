// The vendor voice app's control interface: this app binds it by action com.youzhaun.duivoice.
package com.cyratra.yz_duivoice;

interface DUIVoiceControl {
    void speak(String text, String key);
    void feedbackNativeMusicApiResult(int canOnx, String albumId, String albumName, String musicId, String musicName, String art, String artName, String imgurl);
    void setWakeUp(boolean switchOn, boolean needKws);
    void addMainWakeupWord(String oldword, String newword, String cmd, String action);
    String getMainWakeupWord();
    void removeMainWakeupWord(String newword);
    void publishMsg(String topic, int qos);
    void publishMusicMsg(String st, String albumID, String trackName, String albumName, int onxlyp, String cmd, String openid, String msg);
    void nativeResult(String data, String type);
    void updateVocabs(boolean insert, String type, String key);
    boolean getBoolean(String key);
    void setDDSString(String key, String value);
    void voiceControl(int voicestate, String cmd);
}
