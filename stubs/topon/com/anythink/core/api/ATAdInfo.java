// A plain stand-in for the TopOn ad SDK, which is not served.
package com.anythink.core.api;

import org.json.JSONObject;

public class ATAdInfo {
    private final String placementId;

    public ATAdInfo(String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String toString() {
        return "{\"placement_id\":" + JSONObject.quote(placementId) + ",\"network\":\"stand-in\",\"ecpm\":0}";
    }
}
