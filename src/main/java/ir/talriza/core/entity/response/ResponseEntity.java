/*
 * Parcelable base that stores one int status and writes it first in every subclass's parcel.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every entity a fetch job sends back under "data": the HTTP or reply status.
 * Subclasses write their own fields after the status.
 */
public abstract class ResponseEntity implements Parcelable {
    private final int status;

    protected ResponseEntity(int status) {
        this.status = status;
    }

    /**
     * Subclass parcel constructors call this first, so the status is always the first value read
     * from the parcel.
     */
    protected ResponseEntity(Parcel in) {
        this.status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getStatus() {
        return status;
    }
}
