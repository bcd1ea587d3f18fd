/*
 * Holds a user's demographic and profile answers read from JSON, exposing the string fields
 * through getters and setters.
 */
package app.model;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.time.DateTime;

/**
 * Represents basic information about a user
 */
public class UserDetails {
    private String gender;
    private String dob;
    private String ageRange;
    private String postcode;
    private String activity;
    private String questionYesNo;
    private int marketing;
    private DateTime lastLogin;

    public UserDetails(JSONObject json) {
        // UserProfile's no-argument constructor passes null here, so every field then comes from
        // JsonHelper's handling of a missing object. Strings are trimmed on read, while the
        // setters store values as given, without trimming.
        this.gender = JsonHelper.getString(json, "gender").trim();
        this.dob = JsonHelper.getString(json, "dob").trim();
        this.ageRange = JsonHelper.getString(json, "age_range").trim();
        this.postcode = JsonHelper.getString(json, "postcode").trim();
        this.activity = JsonHelper.getString(json, "activity").trim();
        this.questionYesNo = JsonHelper.getString(json, "question_yes_no").trim();
        // Defaults to 0 when the key is absent.
        this.marketing = JsonHelper.getInt(json, "marketing", 0);
        this.lastLogin = JsonHelper.getDateTime(json, "last_login");
    }

    public String getActivity() { return activity; }
    public String getAgeRange() { return ageRange; }
    public String getDob() { return dob; }
    public String getGender() { return gender; }
    public String getPostcode() { return postcode; }
    public String getQuestionYesNo() { return questionYesNo; }

    public void setActivity(String activity) { this.activity = activity; }
    public void setAgeRange(String ageRange) { this.ageRange = ageRange; }
    public void setDob(String dob) { this.dob = dob; }
    public void setGender(String gender) { this.gender = gender; }
    public void setPostcode(String postcode) { this.postcode = postcode; }
    public void setQuestionYesNo(String questionYesNo) { this.questionYesNo = questionYesNo; }
}
