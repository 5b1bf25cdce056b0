/*
 * A success reply that carries no ad and holds only the status code; it adds no fields, so its
 * parcel is just the status that ResponseEntity writes.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;

/**
 * A successful reply other than 200 (e.g. 204): there is no ad to show now.
 */
public class NoContentResponse extends ResponseEntity {

    public NoContentResponse(int statusCode) {
        super(statusCode);
    }

    protected NoContentResponse(Parcel in) {
        super(in);
    }

    /**
     * Lets receivers rebuild it from a parcel as this exact type.
     */
    public static final Creator<NoContentResponse> CREATOR = new Creator<NoContentResponse>() {
        @Override
        public NoContentResponse createFromParcel(Parcel in) {
            return new NoContentResponse(in);
        }

        @Override
        public NoContentResponse[] newArray(int size) {
            return new NoContentResponse[size];
        }
    };
}
