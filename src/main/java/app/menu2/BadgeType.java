/*
 * Names the three ways a badge can be drawn and maps their lowercase JSON strings onto them.
 */
package app.menu2;

public enum  BadgeType {
        NUMBER("number"),
        DOT("dot"),
        NONE("none");

        final String value;

        BadgeType(String value) {
            this.value = value;
        }

        /**
         * Matching is exact and case-sensitive, so "Dot" or a null text both yield defaultValue.
         */
        public static BadgeType fromString(String text, BadgeType defaultValue) {
            if (text != null) {
                switch (text) {
                    case "number":
                        return NUMBER;
                    case "dot":
                        return DOT;
                    case "none":
                        return NONE;
                }
            }
            return defaultValue;
        }

    }
