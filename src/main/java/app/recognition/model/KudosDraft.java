package app.recognition.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.model.PersonName;

/**
 * Mutable draft of a kudos being composed. All fields start null, and the string getters return ""
 * instead of null.
 */
public class KudosDraft
{
	/**
	 * The limit is measured with String.length, so it counts UTF-16 units.
	 */
	public static int getMaxLength() { return 250; }

	@Nullable private KudosType type = null;
	@Nullable private PersonName profile = null;
	@Nullable private String message = null;

	/** @return The {@link KudosType#getDescription} or empty string if it wasn't set yet */
	@NonNull
	public String getTypeDescription()
	{
		return type != null ? type.getDescription() : "";
	}

	/** @return The {@link KudosType#getName} or empty string if it wasn't set yet */
	@NonNull
	public String getTypeName()
	{
		return type != null ? type.getName() : "";
	}

	/** @return The {@link KudosType} or null if it wasn't set yet */
	@Nullable
	public KudosType getType()
	{
		return type;
	}

	/** @return The {@link KudosType#getUuid} or empty string if it wasn't set yet */
	@NonNull
	public String getTypeUuid()
	{
		return type != null ? type.getUuid() : "";
	}

	@NonNull
	public String getMessage() { return message == null ? "" : message; }

	@Nullable
	public PersonName getProfile()
	{
		return profile;
	}

	/** @return {@link PersonName#getFullName} or empty string if it wasn't set yet */
	@NonNull
	public String getProfileName()
	{
		return profile != null ? profile.getFullName() : "";
	}

	/** @return {@link PersonName#getUuid} or empty string if it wasn't set yet */
	@NonNull
	public String getProfileSubtitle()
	{
		return profile != null ? profile.getUuid() : "";
	}

	public boolean hasType() { return type != null; }
	public boolean hasProfile() { return profile != null; }

	/**
	 * A null message counts as length 0, so an empty draft passes. A message of 250 passes and one
	 * of 251 fails.
	 */
	public boolean isMessageWithinLimit()
	{
		return
			(message != null ? message.length() : 0)
				<= getMaxLength();
	}

	public void setType(@Nullable final KudosType type) { this.type = type; }
	public void setMessage(@Nullable final String message) { this.message = message; }
	public void setProfile(@Nullable final PersonName profile)
	{
		this.profile = profile;
	}
}
