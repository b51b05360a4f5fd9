package com.app.model.protocol.bean;

/**
 * An ad. See ADType for action_type and ADPosition for position.
 */
public class ADB {
    private String position;
    /**
     * Compare with ADType.equeal, not ADType.valueOf: the enum values are lower case, such as
     * "down", while the constant is DOWN.
     */
    private String action_type;
    private String url;
    private String content;
    private String image_url;
    /**
     * How long the image stays in the carousel, in seconds.
     */
    private int big_image_show_time;

    public String getPosition() {
        return position;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getImage_url() {
        return image_url;
    }

    /**
     * Returns 0 when not sent; timers in milliseconds need it times 1000, e.g. 5 gives 5000.
     */
    public int getBig_image_show_time() {
        return big_image_show_time;
    }

    /**
     * Values of action_type: what a click on the ad does.
     */
    public enum ADType {
        /** Download url. */
        DOWN("down"),
        /** Open url in the browser. */
        BROWSER("browser"),
        /** Open url in the app web view. */
        EMBED("embed"),
        /** Send content as SMS to url. */
        SMS("sms"),
        /** Call url. */
        TEL("tel");

        private final String value;

        ADType(String value) {
            this.value = value;
        }

        /**
         * Whether an action_type names this type; case is ignored.
         */
        public boolean equeal(String type) {
            // equalsIgnoreCase returns false for null, so a missing action_type matches no type
            // and needs no null check here.
            return value.equalsIgnoreCase(type);
        }
    }

    /**
     * Values of position: the screen that shows the ad.
     */
    public enum ADPosition {
        /** The user profile. */
        PROFILE("profile"),
        /** The search screen. */
        SEARCH("search");

        private final String value;

        ADPosition(String value) {
            this.value = value;
        }

        /**
         * Whether a position names this one; case is ignored.
         */
        public boolean equeal(String position) {
            // Same rule as ADType.equeal: null matches no position, and "Profile" matches PROFILE.
            return value.equalsIgnoreCase(position);
        }
    }
}
