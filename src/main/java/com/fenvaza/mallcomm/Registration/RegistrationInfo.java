/*
 * Carries a user's registration details, a version number and an extra payload object between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the same nine values in the same order, or the fields would be read into the wrong places. Both
 * constructors leave payload non-null.
 */
package com.fenvaza.mallcomm.Registration;

import android.os.Parcel;
import android.os.Parcelable;

import payload.ParcelablePayload;

public class RegistrationInfo implements Parcelable {
	String name;
	String surname;
	String email;
	String mobile;
	String postcode;
	String address;
	String gender;
    /**
     * Defaults to 0 when not set before parcelling.
     */
    int version = 0;
    ParcelablePayload payload;


    /**
     * The field order here is the wire format; the Parcel constructor below reads in exactly this
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeString(surname);
        out.writeString(email);
        out.writeString(mobile);
        out.writeString(postcode);
        out.writeString(address);
        out.writeString(gender);
        out.writeInt(version);
        out.writeParcelable(payload, flags);
    }

    public static final Creator<RegistrationInfo> CREATOR =
            new Creator<RegistrationInfo>() {
                @Override
                public RegistrationInfo createFromParcel(Parcel in) {
                    return new RegistrationInfo(in);
                }

                @Override
                public RegistrationInfo[] newArray(int size) {
                    return new RegistrationInfo[size];
                }
            };

    public RegistrationInfo() {
        payload = new ParcelablePayload();
    }

    /**
     * The payload is read with its own class's loader, and a null read is replaced with an empty
     * payload so the non-null guarantee of the public constructor also holds after unparcelling.
     */
    private RegistrationInfo(Parcel in) {
        name = in.readString();
        surname = in.readString();
        email = in.readString();
        mobile = in.readString();
        postcode = in.readString();
        address = in.readString();
        gender = in.readString();
        version = in.readInt();
        payload = in.readParcelable(ParcelablePayload.class.getClassLoader());
        if (payload == null) {
            payload = new ParcelablePayload();
        }
    }

    @Override
	public int describeContents() {
		return 0;
	}

}
