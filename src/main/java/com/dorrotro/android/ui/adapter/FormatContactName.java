package com.dorrotro.android.ui.adapter;

public class FormatContactName {
    // Strips the service domain from a JID, keeping any other domain as is.
    public String getHumanName(String name) {
        String result = "";
        if (name == null) return result;

        try {
            // Any "#" already in the name also comes back as "@", so "a#b" returns "a@b".
            result = name.replace("@", "#").replace("#chat.example", "").replace("#", "@");
        }
        catch (Exception e) {}
        return result;
    }
    // Builds a JID on the service domain from a user name.
    public String getMashineName(String name) {
        String result = "";
        if (name == null) return result;

        try {
            result = name.replace("@", "#").replace("#chat.example", "");
            result += "@chat.example";
        }
        catch (Exception e) {}
        return result;
    }
}
