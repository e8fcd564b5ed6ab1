/*
 * Builds the HTTP request body for an ad load. The builder collects values by key, and the
 * constructor joins four of them into a form-style string held by the StringEntity base. It then
 * resolves the background, text and accent colors that callers read back. Values go into the body
 * as given, with no encoding here.
 */
package com.dradario.android.advt.apprelated;

import android.graphics.Color;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

final class ApprelatedRequest extends StringEntity {
    private int backgroundColor, textColor, accentColor;
    private String publisherId, uuid, userAgent, keyphrase;

    public ApprelatedRequest(ApprelatedRequestBuilder builder) throws UnsupportedEncodingException {
        // With pid p1, uuid u, ua x and keyphrase k, the body is "pid=p1&uuid=u&ua=x&keyphrase=k";
        // an unset value appears as the text null.
        super("pid=" + builder.publisherId +
                "&uuid=" + builder.uuid +
                "&ua=" + builder.userAgent +
                "&keyphrase=" + builder.keyphrase);
        this.publisherId = builder.publisherId;
        this.uuid = builder.uuid;
        this.userAgent = builder.userAgent;
        this.keyphrase = builder.keyphrase;
        String bg = builder.backgroundColor;
        // A bare hex value such as "ff0000" gets a leading '#', and an empty or null value takes
        // the default. A value that Color.parseColor cannot read throws IllegalArgumentException
        // to the caller.
        if (!TextUtils.isEmpty(bg)) {
            if (bg.charAt(0) != '#') {
                bg = "#" + bg;
            }
        } else {
            bg = "#455a64";
        }
        backgroundColor = Color.parseColor(bg);
        textColor = Color.parseColor("#b3ffffff");
        accentColor = Color.parseColor("#b3ffff66");
    }

    //region getters and others
    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public String readBody() throws IOException {
        final InputStream inStream = getContent();
        final BufferedReader r = new BufferedReader(new InputStreamReader(inStream));
        String line;
        final StringBuilder sb = new StringBuilder();
        // Lines are appended with no separator, so any line breaks in the body are dropped.
        while ((line = r.readLine()) != null) {
            sb.append(line);
        }
        inStream.close();
        return sb.toString();
    }
    //endregion

    public static final class ApprelatedRequestBuilder {
        private String backgroundColor, publisherId, uuid, userAgent, keyphrase;

        /**
         * Unknown keys are ignored and a repeated key overwrites the earlier value; the method
         * returns this so that calls can be chained.
         */
        public ApprelatedRequestBuilder put(final String key, final String value) {
            if ("color_bg".equals(key)) {
                this.backgroundColor = value;
            } else if ("pid".equals(key)) {
                this.publisherId = value;
            } else if ("uuid".equals(key)) {
                this.uuid = value;
            } else if ("ua".equals(key)) {
                this.userAgent = value;
            } else if ("keyphrase".equals(key)) {
                keyphrase = value;
            }
            return this;
        }
    }
}
