/*
 * Failed server reply passed around as a Parcelable: the inherited status plus the server's
 * message. fromJson parses the error body, and the parcel constructor and writeToParcel must keep
 * the same field order.
 */
package ir.talriza.core.entity.response;

import android.os.Parcel;

import ir.talriza.core.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A failed reply whose body is {"status": int, "message": str}.
 */
public class ErrorResponseEntity extends ResponseEntity {
    private final String message;

    public ErrorResponseEntity(int status, String message) {
        super(status);
        this.message = message;
    }

    protected ErrorResponseEntity(Parcel in) {
        // The base class reads the status first, matching writeToParcel, which writes the status
        // before the message.
        super(in);
        this.message = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.message);
    }

    /**
     * Android rebuilds the entity from a Bundle or Intent through this field, so it must stay
     * public, static and named CREATOR.
     */
    public static final Creator<ErrorResponseEntity> CREATOR = new Creator<ErrorResponseEntity>() {
        @Override
        public ErrorResponseEntity createFromParcel(Parcel in) {
            return new ErrorResponseEntity(in);
        }

        @Override
        public ErrorResponseEntity[] newArray(int size) {
            return new ErrorResponseEntity[size];
        }
    };

    public String getMessage() {
        return message;
    }

    /**
     * @throws org.json.JSONException if the body is not JSON or has no int "status"; a missing
     *                                "message" becomes "".
     */
    public static ErrorResponseEntity fromJson(String body) throws JSONException {
        JSONObject jsonObject = new JSONObject(body);
        return new ErrorResponseEntity(jsonObject.getInt(Constant.RESPONSE_FIELD_STATUS), jsonObject.optString("message"));
    }
}
