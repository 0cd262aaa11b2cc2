/*
 * Immutable record of where a log line comes from, made through the nested Builder, where only
 * path is required; GLogService's d, w and e overloads turn it into text through toString.
 */
package com.bytedance.ttgame.main.internal.log;

/**
 * Where a log line comes from: a path name plus class, method and logic step.
 */
public class GLogPathData {
    private final String path;
    private final String currentClass;
    private final String currentMethod;
    private final String currentLogic;

    private GLogPathData(Builder builder) {
        this.path = builder.path;
        this.currentClass = builder.currentClass;
        this.currentMethod = builder.currentMethod;
        this.currentLogic = builder.currentLogic;
    }

    /** For example "gsdk_init BaseCnChannel#performInit: start"; parts that were not set are left out. */
    @Override
    public String toString() {
        // String.valueOf makes a null path print as "null" instead of throwing.
        StringBuilder sb = new StringBuilder(String.valueOf(path));
        // The space is added only when class or method is set, so a record with only path and
        // logic gives "path: logic".
        if (currentClass != null || currentMethod != null) {
            sb.append(' ');
            if (currentClass != null) {
                sb.append(currentClass);
            }
            if (currentMethod != null) {
                // A method without a class yields "path #method".
                sb.append('#').append(currentMethod);
            }
        }
        if (currentLogic != null) {
            sb.append(": ").append(currentLogic);
        }
        return sb.toString();
    }

    /**
     * Each setter returns the builder for chaining; parts never set stay null and are dropped from
     * toString.
     */
    public static class Builder {
        private final String path;
        private String currentClass;
        private String currentMethod;
        private String currentLogic;

        public Builder(String path) {
            this.path = path;
        }

        public Builder setCurrentClass(String currentClass) {
            this.currentClass = currentClass;
            return this;
        }

        public Builder setCurrentMethod(String currentMethod) {
            this.currentMethod = currentMethod;
            return this;
        }

        public Builder setCurrentLogic(String currentLogic) {
            this.currentLogic = currentLogic;
            return this;
        }

        /**
         * Copies the builder's current values, so setter calls after build do not change the
         * instance already returned.
         */
        public GLogPathData build() {
            return new GLogPathData(this);
        }
    }
}
