/*
 * Innermost response part: a model string and an untyped option list, each stored and returned
 * exactly as given, so either may be null.
 */
package com.welvivel.smartdev.ws.base.response;

import java.util.List;

public class VoiceResponseInnerData {
    private String model;
    private List<Object> option;

    public String getModel() {
        return model;
    }

    public List<Object> getOption() {
        return option;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOption(List<Object> option) {
        this.option = option;
    }
}
