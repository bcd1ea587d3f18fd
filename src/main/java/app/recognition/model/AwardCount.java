/*
 * Holds how many awards one person received, read from a JSON object. The receiver is either
 * passed in or parsed from the object, and toJson writes the count and the receiver back.
 */
package app.recognition.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.model.PersonName;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class AwardCount implements JsonSerializable
{
	private final int count;
	private final PersonName receiver;

	/**
	 * The count comes from "count" or "awards_received" through getFirstInt. A non-null receiver
	 * argument wins over the "receiver.profile" entry in the JSON.
	 */
	public AwardCount(@NonNull final JSONObject json, @Nullable final PersonName receiver)
	{
		this.count = JsonHelper.getFirstInt(json, "count", "awards_received");

		if ( receiver != null )
		{
			this.receiver = receiver;
		}
		else
		{
			this.receiver = new PersonName(JsonHelper.getObject(json, "receiver.profile"));
		}
	}

	@NonNull
	@Override
	public JSONObject toJson()
	{
		var json = new JSONObject();

		try
		{
			json.put("count", count);
			// The receiver is written only when its uuid is non-empty; the count is always
			// written.
			if ( !receiver.getUuid().isEmpty() )
				json.put("receiver.profile", receiver.toJson());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}

	@NonNull
	public static AwardCount fromJson(@NonNull final JSONObject json)
	{
		// Builds the receiver from the same top-level object that holds the count, not from a
		// nested entry.
		return new AwardCount(json, new PersonName(json));
	}

	@NonNull
	public static AwardCount create(@NonNull final JSONObject json, @Nullable final PersonName profile)
	{
		// A null profile makes the constructor parse the receiver from the JSON instead.
		return new AwardCount(json, profile);
	}

	/** @return Number of awards received */
	public int getCount() { return count; }

	@NonNull
	public PersonName getReceiver() { return receiver; }

	@NonNull
	@Override
	public String toString()
	{
		var json = toJson();
		return json.toString();
	}
}
