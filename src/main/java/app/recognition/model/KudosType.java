/*
 * Describes a kind of recognition by uuid, name, description and icon, plus creation, update and
 * deletion times parsed from JSON. KudosCounter reuses both its constructor and its toJson.
 */
package app.recognition.model;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.time.DateTime;

import app.json.JsonSerializable;

public class KudosType implements JsonSerializable
{
	private final String uuid;
	private final String name;
	private final String description;
	private final String icon;

	private final DateTime createdAt;
	private final DateTime updatedAt;
	private final DateTime deletedAt;

	/**
	 * Reads the four text fields and three timestamps directly from the given object through
	 * JsonHelper.
	 */
	public KudosType(final JSONObject json)
	{
		this.uuid = JsonHelper.getString(json, "uuid");
		this.name = JsonHelper.getString(json, "name");
		this.description = JsonHelper.getString(json, "description");
		this.icon = JsonHelper.getString(json, "icon");
		this.createdAt = JsonHelper.getDateTime(json, "created_at");
		this.updatedAt = JsonHelper.getDateTime(json, "updated_at");
		this.deletedAt = JsonHelper.getDateTime(json, "deleted_at");
	}

	@NonNull
	@Override
	public JSONObject toJson()
	{
		// Only the four text fields are written; the timestamps are left out, so toString and
		// KudosCounter's output carry no dates.
		var json = new JSONObject();

		try
		{
			json.put("uuid", uuid);
			json.put("name", name);
			json.put("description", description);
			json.put("icon", icon);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return json;
	}

	@NonNull
	public String getDescription()
	{
		return description;
	}

	@NonNull
	public String getIcon()
	{
		return icon;
	}

	@NonNull
	public String getName()
	{
		return name;
	}

	@NonNull
	public String getUuid()
	{
		return uuid;
	}


	@NonNull
	@Override
	public String toString()
	{
		var json = toJson();
		return json.toString();
	}
}
