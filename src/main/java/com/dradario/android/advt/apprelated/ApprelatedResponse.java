/*
 * Turns the ad server's JSON reply into a response object in one of three ways. A reply with a
 * status field is treated as a status message, and a reply without one must carry all eight ad
 * fields. Any JSON error becomes a generic failure. Only the full-ad path marks the response as
 * successful.
 */
package com.dradario.android.advt.apprelated;

import org.json.JSONException;
import org.json.JSONObject;

final class ApprelatedResponse {
    private boolean success;
    private String status, message, title, description, sponsorUrl, sponsorIcon,
            storyImage, storyImageDetail, clickUrl, imprPixel;

    private ApprelatedResponse() {}

    static ApprelatedResponse parse(final String json) {
        final ApprelatedResponse r = new ApprelatedResponse();
        try {
            final JSONObject obj = new JSONObject(json);
            if (obj.has("status")) {
                r.status = obj.getString("status");
                // Only a fail status reads message; any other status value is kept as it is, and
                // success stays false.
                if ("fail".equals(r.status)) {
                    r.status = "fail";
                    r.message = obj.getString("message");
                }
            } else {
                // Fields are read in order, so a missing key such as desc throws after title is
                // set, leaving title filled on a response marked fail.
                r.title = obj.getString("title");
                r.description = obj.getString("desc");
                r.sponsorUrl = obj.getString("sponsor_url");
                r.sponsorIcon = obj.getString("sponsor_icon");
                r.storyImage = obj.getString("story_image");
                r.storyImageDetail = obj.getString("story_image_detail");
                r.clickUrl = obj.getString("click_url");
                r.imprPixel = obj.getString("impr_pixel");

                r.status = "ok";
                r.success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // This path also covers a fail status that has no message field.
            r.status = "fail";
            r.message = "Unknown error";
        }
        return r;
    }

    //region getters and others
    final boolean isSuccess() {
        // True only when every ad field was read.
        return success;
    }

    final String getMessage() {
        return message;
    }

    final String getTitle() {
        return title;
    }

    final String getDescription() {
        return description;
    }

    final String getSponsorUrl() {
        return sponsorUrl;
    }

    final String getStoryImage() {
        return storyImage;
    }

    final String getClickUrl() {
        return clickUrl;
    }

    final String getImpressionPixel() {
        return imprPixel;
    }

    @Override
    public String toString() {
        // Fields are joined by commas in declaration order, and any field that is not set prints
        // as null.
        final StringBuilder builder = new StringBuilder();
        builder.append("ApprelatedResponse [");
        builder.append(status).append(",");
        builder.append(message).append(",");
        builder.append(title).append(",");
        builder.append(description).append(",");
        builder.append(sponsorUrl).append(",");
        builder.append(sponsorIcon).append(",");
        builder.append(storyImage).append(",");
        builder.append(storyImageDetail).append(",");
        builder.append(clickUrl).append(",");
        return builder.append(imprPixel).append("]").toString();
    }
    //endregion
}
