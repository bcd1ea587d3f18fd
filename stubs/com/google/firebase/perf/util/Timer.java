/*
 * Stand-in for com.google.firebase.perf.util.Timer (firebase-perf), which Maven Central does not serve. Only the
 * members the app calls: a start time taken at construction (wall clock and monotonic clock, in microseconds), the
 * time elapsed since then, and its Parcelable form.
 */
package com.google.firebase.perf.util;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.concurrent.TimeUnit;

public class Timer implements Parcelable {
    public static final Creator<Timer> CREATOR = new Creator<Timer>() {
        @Override
        public Timer createFromParcel(Parcel in) {
            return new Timer(in);
        }

        @Override
        public Timer[] newArray(int size) {
            return new Timer[size];
        }
    };

    private final long wallClockMicros;
    private final long highResTime;

    public Timer() {
        this.wallClockMicros = TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis());
        this.highResTime = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
    }

    private Timer(Parcel in) {
        this.wallClockMicros = in.readLong();
        this.highResTime = in.readLong();
    }

    public long getDurationMicros() {
        return TimeUnit.NANOSECONDS.toMicros(System.nanoTime()) - highResTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(wallClockMicros);
        out.writeLong(highResTime);
    }
}
