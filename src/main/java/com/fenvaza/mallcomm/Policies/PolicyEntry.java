package com.fenvaza.mallcomm.Policies;

import org.json.JSONObject;

/**
 * A policy's acceptance state for the signed-in account, as policies/get_multiple_update_status
 * answers it per type: {"id": policy id, "accepted": true/false (or 1/0), "needs_acceptance",
 * "text": what the acceptance dialog says}. An entry that is accepted, or that needs no acceptance,
 * counts as submitted; submitted turns true once this app has posted an acceptance.
 */
public class PolicyEntry {
    public final int id;
    public final String text;
    public final boolean accepted;
    public boolean submitted;

    public PolicyEntry(boolean accepted) {
        this(0, "", accepted, accepted);
    }

    private PolicyEntry(int id, String text, boolean accepted, boolean submitted) {
        this.id = id;
        this.text = text;
        this.accepted = accepted;
        this.submitted = submitted;
    }

    public static PolicyEntry fromJson(JSONObject json) {
        Object accepted = json.opt("accepted");
        boolean isAccepted = accepted instanceof Boolean ? (Boolean) accepted : json.optInt("accepted", 0) == 1;
        return new PolicyEntry(json.optInt("id", 0), json.optString("text", ""), isAccepted, isAccepted || !json.optBoolean("needs_acceptance", true));
    }
}
