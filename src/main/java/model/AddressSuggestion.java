/*
 * Wraps one address string so the search view can show it; the same string serves as the stored
 * address and as the displayed body. As a Parcelable, writeToParcel writes only that string, and
 * CREATOR reads it back in the same order to rebuild the suggestion.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import com.arlib.floatingsearchview.suggestions.model.SearchSuggestion;

/**
 * One address in the search view's suggestion list.
 */
public class AddressSuggestion implements SearchSuggestion {
    private final String address;

    public AddressSuggestion(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    @Override
    public String getBody() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
    }

    public static final Parcelable.Creator<AddressSuggestion> CREATOR = new Parcelable.Creator<AddressSuggestion>() {
        @Override
        public AddressSuggestion createFromParcel(Parcel in) {
            return new AddressSuggestion(in.readString());
        }

        @Override
        public AddressSuggestion[] newArray(int size) {
            return new AddressSuggestion[size];
        }
    };
}
