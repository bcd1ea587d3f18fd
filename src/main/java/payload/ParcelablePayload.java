/*
 * Carries five request ids between Android components as a Parcel, written and read back as five
 * ints in a fixed order.
 */
package payload;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ids a request is made for (device, profile, centre, local, role); 0 means "the current one".
 */
public class ParcelablePayload implements Parcelable {
    public int deviceId;
    public int profileId;
    public int centreId;
    public int localId;
    public int roleId;

    public ParcelablePayload() {
    }

    /**
     * Reads in the same order writeToParcel writes; changing one order without the other swaps the
     * ids.
     */
    protected ParcelablePayload(Parcel in) {
        deviceId = in.readInt();
        profileId = in.readInt();
        centreId = in.readInt();
        localId = in.readInt();
        roleId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(deviceId);
        out.writeInt(profileId);
        out.writeInt(centreId);
        out.writeInt(localId);
        out.writeInt(roleId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so there are no content flags.
        return 0;
    }

    /**
     * Android uses this to rebuild payloads and arrays of them from a parcel.
     */
    public static final Creator<ParcelablePayload> CREATOR = new Creator<ParcelablePayload>() {
        @Override
        public ParcelablePayload createFromParcel(Parcel in) {
            return new ParcelablePayload(in);
        }

        @Override
        public ParcelablePayload[] newArray(int size) {
            return new ParcelablePayload[size];
        }
    };
}
