/*
 * A KudosType that also carries a received count and the receiver's profile. The type fields are
 * parsed by the parent constructor, and toJson extends the parent's output with these two entries.
 */
package app.recognition.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.model.PersonName;

import org.json.JSONObject;

public class KudosCounter extends KudosType
{
	private final int counter;
	private final PersonName receiverProfile;

	public KudosCounter(@NonNull final JSONObject json, @Nullable final PersonName profile)
	{
		super(json);
		// The count is taken from "counter" or "count" through getFirstInt, so either key name in
		// the server JSON fills it.
		this.counter = JsonHelper.getFirstInt(json, "counter", "count");

		// A supplied profile wins; otherwise the receiver is parsed from the "receiver.profile"
		// entry.
		if ( profile != null )
		{
			this.receiverProfile = profile;
		}
		else
		{
			this.receiverProfile = new PersonName(JsonHelper.getObject(json, "receiver.profile"));
		}
	}

	@Override
	@NonNull
	public JSONObject toJson() {
		// Starts from the parent's uuid, name, description and icon, then adds the counter and the
		// profile, which is written even when its fields are empty.
		var json = super.toJson();

		try
		{
			json.put("counter", counter);
			json.put("receiver.profile", receiverProfile.toJson());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}
	/** @return How many times this kudos type was received */
	public int getCounter() { return counter; }
	@NonNull
	public PersonName getReceiverProfile() { return receiverProfile; }

	@NonNull
	@Override
	public String toString()
	{
		var json = toJson();
		return json.toString();
	}
}
