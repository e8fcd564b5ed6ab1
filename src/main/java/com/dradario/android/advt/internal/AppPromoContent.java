/*
 * Parcelable promo data: the package to check for installation, the URL to open on click and the
 * keywords used to find matching apps. writeToParcel and the private parcel constructor must keep
 * the same order: package name, click URL, keyword count, then the keywords.
 */
package com.dradario.android.advt.internal;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("WeakerAccess")
public class AppPromoContent implements Parcelable {
    public static final Creator<AppPromoContent> CREATOR = new Creator() {
        @Override
        public final Object createFromParcel(Parcel source) {
            return new AppPromoContent(source);
        }

        @Override
        public final Object[] newArray(int size) {
            return new AppPromoContent[size];
        }
    };

    /**
     * Package-private so AppPromoAd and AppPromoActivity read them directly; all start null with
     * the no-argument constructor.
     */
    String[] keywords;
    String packageName;
    String clickUrl;

    private AppPromoContent(Parcel in) {
        packageName = in.readString();
        clickUrl = in.readString();
        keywords = new String[in.readInt()];
        for (int i = 0; i < keywords.length; i++) {
            keywords[i] = in.readString();
        }
    }

    public AppPromoContent() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.packageName);
        dest.writeString(this.clickUrl);
        // keywords must be set before parceling; the count goes first so the reader can size its
        // array.
        dest.writeInt(keywords.length);
        for (String keyword : keywords) {
            dest.writeString(keyword);
        }
    }

    public final void setClickUrl(String url) {
        this.clickUrl = url;
    }

    public final void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
