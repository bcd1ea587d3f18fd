package app.perf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import timing.Clock;
import timing.Timer;

import perfproto.SessionMessage;
import perfproto.SessionVerbosity;

public class PerfSession implements Parcelable {

    public static final Creator<PerfSession> CREATOR =
            new Creator<PerfSession>() {
                @Override
                public PerfSession createFromParcel(Parcel in) {
                    return new PerfSession(in);
                }

                @Override
                public PerfSession[] newArray(int size) {
                    return new PerfSession[size];
                }
            };

    private final String sessionId;
    private final Timer sessionDetails;
    private boolean gaugesAndSystemEventsEnabled = false;

    /**
     * Returns null, not an empty array, for an empty list. The first enabled session after index 0
     * swaps places with session 0, and all other positions keep their order. Example: [A, B, C]
     * with only C enabled gives [C, B, A]. Index 0 is never tested, so [A enabled, B enabled]
     * gives [B, A].
     */
    public static SessionMessage[] toProtoArray(List<PerfSession> sessions) {

        if (sessions.isEmpty()) {
            return null;
        }

        SessionMessage[] protoArray = new SessionMessage[sessions.size()];
        boolean foundGaugeApplication = false;

        SessionMessage defaultPerfSession = sessions.get(0).toProto();

        for (int i = 1; i < sessions.size(); i++) {
            SessionMessage originalProto = sessions.get(i).toProto();
            if (!foundGaugeApplication && sessions.get(i).isGaugesAndSystemEventsEnabled()) {
                foundGaugeApplication = true;
                protoArray[0] = originalProto;
                protoArray[i] = defaultPerfSession;
            } else {
                protoArray[i] = originalProto;
            }
        }
        if (!foundGaugeApplication) {
            protoArray[0] = defaultPerfSession;
        }
        return protoArray;
    }

    public static PerfSession create() {
        // 32 hex characters: a random UUID with its dashes stripped.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        PerfSession session = new PerfSession(sessionId, new Clock());
        // Sampling is decided once, at creation. The setter below can still change it later.
        session.setGaugesAndSystemEventsEnabled(isSampled());
        return session;
    }

    /**
     * Samples a PerfSession by checking if a random number is inside the session sampling rate.
     */
    public static boolean isSampled() {
        com.google.firebase.perf.config.ConfigResolver configResolver = com.google.firebase.perf.config.ConfigResolver.g();
        // Math.random() is in [0, 1), so a value of 0 or less never samples and 1 or more always
        // does, once the first check passes.
        return configResolver.J() && (Math.random() < configResolver.C());
    }

    public PerfSession(String sessionId, Clock clock) {
        this.sessionId = sessionId;
        // Captured once, at construction. isOverMaxDuration measures from this timer.
        this.sessionDetails = clock.getTime();
    }

    /**
     * Must read id, flag byte and timer in exactly the order writeToParcel writes them.
     */
    private PerfSession(Parcel in) {
        this.sessionId = in.readString();
        this.gaugesAndSystemEventsEnabled = in.readByte() != 0;
        this.sessionDetails = in.readParcelable(Timer.class.getClassLoader());
    }

    public SessionMessage toProto() {
        SessionMessage.Builder sessionProtoBuilder = SessionMessage.newBuilder().setSessionId(sessionId);
        if (gaugesAndSystemEventsEnabled) {
            sessionProtoBuilder.addSessionVerbosity(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        }
        return sessionProtoBuilder.build();
    }

    public Timer getSessionDetails() {
        return sessionDetails;
    }

    public boolean isOverMaxDuration() {
        // Microseconds are truncated to whole minutes and compared strictly. For example,
        // 119,999,999 µs counts as 1 minute.
        return TimeUnit.MICROSECONDS.toMinutes(sessionDetails.getDurationMicros())
                > com.google.firebase.perf.config.ConfigResolver.g().z();
    }

    public boolean getGaugesAndSystemEventsEnabled() {
        return gaugesAndSystemEventsEnabled;
    }

    public boolean isGaugesAndSystemEventsEnabled() {
        return gaugesAndSystemEventsEnabled;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setGaugesAndSystemEventsEnabled(boolean gaugesAndSystemEventsEnabled) {
        this.gaugesAndSystemEventsEnabled = gaugesAndSystemEventsEnabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeByte((byte) (gaugesAndSystemEventsEnabled ? 1 : 0));
        dest.writeParcelable(sessionDetails, 0);
    }
}
