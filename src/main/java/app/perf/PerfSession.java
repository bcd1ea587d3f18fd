/*
 * Describes one performance-monitoring session: a random hex id, the time it started, and whether
 * gauges and system events are collected for it. create draws the id and sets that flag by
 * sampling against the configured rate, and isOverMaxDuration compares elapsed time against the
 * configured limit. Sessions are passed between components as Parcels and are turned into protos,
 * singly or as a list whose first entry is gauge-enabled whenever any session in it is.
 */
package app.perf;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import com.google.firebase.perf.util.Clock;
import com.google.firebase.perf.util.Timer;

import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.v1.SessionVerbosity;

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
     * Keeps list order, except that the first later session with gauges enabled swaps places with
     * the first one; for example [A off, B on, C on] becomes [B, A, C], while an all-off [A, B, C]
     * stays unchanged.
     */
    public static com.google.firebase.perf.v1.PerfSession[] toProtoArray(List<PerfSession> sessions) {

        // An empty list yields null rather than an empty array, so callers must check for it.
        if (sessions.isEmpty()) {
            return null;
        }

        com.google.firebase.perf.v1.PerfSession[] protoArray = new com.google.firebase.perf.v1.PerfSession[sessions.size()];
        boolean foundGaugeApplication = false;

        // The first session's proto is held aside so it can go either to index 0 or to the slot of
        // the session that takes its place.
        com.google.firebase.perf.v1.PerfSession defaultPerfSession = sessions.get(0).toProto();

        // Index 0 is written inside the loop only by a swap; the check after the loop fills it
        // when no swap happened.
        for (int i = 1; i < sessions.size(); i++) {
            com.google.firebase.perf.v1.PerfSession originalProto = sessions.get(i).toProto();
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
        // A random UUID with its dashes stripped, leaving 32 hex characters.
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        PerfSession session = new PerfSession(sessionId, new Clock());
        // The sampling decision is made once, when the session is created.
        session.setGaugesAndSystemEventsEnabled(isSampled());
        return session;
    }

    /**
     * Samples a PerfSession by checking if a random number is inside the session sampling rate.
     */
    public static boolean isSampled() {
        ConfigResolver configResolver = ConfigResolver.getInstance();
        // Math.random() lies in [0, 1), so a rate of 0 never samples, a rate of 1 always does
        // while monitoring is enabled, and 0.25 samples about a quarter of sessions.
        return configResolver.isPerformanceMonitoringEnabled() && (Math.random() < configResolver.getSessionsSamplingRate());
    }

    public PerfSession(String sessionId, Clock clock) {
        this.sessionId = sessionId;
        // Start time of the session; the duration checked by isOverMaxDuration is measured from
        // it.
        this.sessionDetails = clock.getTime();
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: id, flag byte, timer.
     */
    private PerfSession(Parcel in) {
        this.sessionId = in.readString();
        this.gaugesAndSystemEventsEnabled = in.readByte() != 0;
        this.sessionDetails = in.readParcelable(Timer.class.getClassLoader());
    }

    public com.google.firebase.perf.v1.PerfSession toProto() {
        com.google.firebase.perf.v1.PerfSession.Builder sessionProtoBuilder = com.google.firebase.perf.v1.PerfSession.newBuilder().setSessionId(sessionId);
        if (gaugesAndSystemEventsEnabled) {
            sessionProtoBuilder.addSessionVerbosity(SessionVerbosity.GAUGES_AND_SYSTEM_EVENTS);
        }
        return sessionProtoBuilder.build();
    }

    public Timer getSessionDetails() {
        return sessionDetails;
    }

    public boolean isOverMaxDuration() {
        // Whole minutes are truncated before comparing, so with a limit of 240 a session 240
        // minutes 59 seconds old is not yet over.
        return TimeUnit.MICROSECONDS.toMinutes(sessionDetails.getDurationMicros())
                > ConfigResolver.getInstance().getSessionsMaxDurationMinutes();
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
        // The order must match the Parcel constructor; the flag is stored as a single byte, 1 or
        // 0.
        dest.writeString(sessionId);
        dest.writeByte((byte) (gaugesAndSystemEventsEnabled ? 1 : 0));
        dest.writeParcelable(sessionDetails, 0);
    }
}
