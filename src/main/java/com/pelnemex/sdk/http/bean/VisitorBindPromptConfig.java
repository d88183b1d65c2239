/*
 * Carries prompt text and a switch value, both as unparsed strings with plain accessors. The code
 * that reads them decides how the switch string is interpreted.
 */
package com.pelnemex.sdk.http.bean;

public class VisitorBindPromptConfig {
    private String promptContent;
    private String promptSwitch;

    public String getPromptContent() {
        return promptContent;
    }

    public void setPromptContent(String promptContent) {
        this.promptContent = promptContent;
    }

    public String getPromptSwitch() {
        return promptSwitch;
    }

    public void setPromptSwitch(String promptSwitch) {
        this.promptSwitch = promptSwitch;
    }
}
