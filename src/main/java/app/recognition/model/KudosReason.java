/*
 * The reason text attached to a recognition, with its uuid. It is read from and written back to
 * JSON under the keys "uuid" and "reason".
 */
package app.recognition.model;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

public class KudosReason implements JsonSerializable
{
	private final String uuid;
	private final String reason;

	/**
	 * Package-private; Kudos builds it from its "reason" object.
	 */
	KudosReason(
			@NonNull final JSONObject json
	)
	{
		this.uuid = JsonHelper.getString(json, "uuid");
		this.reason = JsonHelper.getString(json, "reason");
	}

	@NonNull
	@Override
	public JSONObject toJson()
	{
		var json = new JSONObject();

		try
		{
			// Uses the same two keys as the constructor, so the written object can be read back by
			// it.
			json.put("uuid", uuid);
			json.put("reason", reason);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}

	@NonNull
	public String getReason()
	{
		return reason;
	}

	@NonNull
	@Override
	public String toString()
	{
		var json = toJson();
		return json.toString();
	}
}
