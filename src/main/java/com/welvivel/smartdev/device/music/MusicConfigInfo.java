/*
 * Plain holder for music settings: effect names, mode bytes and source names. The setters store
 * the given arrays and the getters return those same arrays, so callers share them.
 */
package com.welvivel.smartdev.device.music;

public class MusicConfigInfo{
    private String[] effects;
    private byte[] modes;
    private String[] sources;

    public String[] getEffects(){
        return effects;
    }

    public byte[] getModes(){
        return modes;
    }

    public String[] getSources(){
        return sources;
    }

    public void setEffects(String[] effects){
        this.effects = effects;
    }

    public void setModes(byte[] modes){
        this.modes = modes;
    }

    public void setSources(String[] sources){
        this.sources = sources;
    }
}
