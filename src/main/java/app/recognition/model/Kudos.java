/*
 * Parses one recognition record from JSON into its type, receiver, giver, reason, timestamps and
 * flags. Nested objects are handed to the KudosType, KudosParticipant and KudosReason
 * constructors, which read their own keys.
 */
package app.recognition.model;

import androidx.annotation.NonNull;

import com.fenvaza.mallcomm.Helpers.JsonHelper;

import org.json.JSONObject;

import app.json.JsonSerializable;

import app.time.DateTime;

/**
 * Represents a single recognition instance: its type, who received it, who gave it and for what reason.
 */
public class Kudos implements JsonSerializable
{
	private final String uuid;
	private final KudosType type;
	private final KudosParticipant receiver;
	private final KudosParticipant giver;
	private final KudosReason reason;

	private final DateTime createdAt;
	private final DateTime updatedAt;
	private final DateTime deletedAt;
	private final boolean deleted;
	private final boolean flagged;
	private final boolean flaggable;

	/**
	 * Each nested part is built from the object under its key; what happens when a key is absent
	 * depends on JsonHelper.getObject.
	 */
	public Kudos(@NonNull final JSONObject json)
	{
		this.uuid = JsonHelper.getString(json, "uuid");
		this.type = new KudosType(JsonHelper.getObject(json, "type"));
		this.receiver = new KudosParticipant(JsonHelper.getObject(json, "receiver"));
		this.giver = new KudosParticipant(JsonHelper.getObject(json, "giver"));
		this.reason = new KudosReason(JsonHelper.getObject(json, "reason"));
		this.createdAt = JsonHelper.getDateTime(json, "created_at");
		this.updatedAt = JsonHelper.getDateTime(json, "updated_at");
		this.deletedAt = JsonHelper.getDateTime(json, "deleted_at");
		this.deleted = JsonHelper.getBoolean(json, "deleted");
		this.flagged = JsonHelper.getBoolean(json, "flagged");
		this.flaggable = JsonHelper.getBoolean(json, "flaggable");
	}

	@NonNull
	@Override
	public JSONObject toJson()
	{
		// Only uuid, type and reason are written, so toString shows those three and leaves out the
		// participants, dates and flags.
		var json = new JSONObject();
		try
		{
			json.put("uuid", uuid);
			json.put("type", type.toJson());
			json.put("reason", reason.toJson());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return json;
	}

	@NonNull
	public DateTime getCreatedAt() { return createdAt; }

	@NonNull
	public KudosParticipant getGiver()
	{
		return giver;
	}

	@NonNull
	public KudosReason getReason() { return reason; }

	@NonNull
	public KudosParticipant getReceiver()
	{
		return receiver;
	}

	@NonNull
	public KudosType getType() { return type; }

	@NonNull
	public String getUuid() { return uuid; }

	/**
	 * Both flags are read once in the constructor and do not change afterwards.
	 */
	public boolean isFlaggable() { return flaggable; }
	public boolean isFlagged() { return flagged; }
	
	@NonNull
	@Override
	public String toString()
	{
		return toJson().toString();
	}
}
