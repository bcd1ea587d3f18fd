/*
 * Describes one side of a recognition, giver or receiver, as a person's profile, the store
 * reference and the role, each parsed from its own nested JSON object.
 */
package app.recognition.model;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import app.model.PersonName;
import app.model.StoreRef;
import app.model.StoreRole;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class KudosParticipant implements JsonSerializable
{
	private final PersonName profile;
	private final StoreRef local;
	private final StoreRole role;

	/**
	 * Package-private, so only classes in this package, such as Kudos, build participants.
	 */
	KudosParticipant(
			@NonNull final JSONObject json
	)
	{
		this.profile = new PersonName(JsonHelper.getObject(json, "profile"));
		this.local = new StoreRef(JsonHelper.getObject(json, "local"));
		this.role = new StoreRole(JsonHelper.getObject(json, "role"));
	}

	@NonNull
	@Override
	public JSONObject toJson()
	{
		var json = new JSONObject();

		try
		{
			// Writes the three parts under the same keys the constructor reads, so the output has
			// the shape of the input.
			json.put("profile", profile.toJson());
			json.put("local", local.toJson());
			json.put("role", role.toJson());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}

	@NonNull
	public PersonName getProfile()
	{
		return profile;
	}

	@NonNull
	@Override
	public String toString()
	{
		var json = toJson();
		return json.toString();
	}
}
