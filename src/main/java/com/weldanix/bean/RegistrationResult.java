/*
 * Gson target for a registration lookup: a success flag and one nested registration. Fields whose
 * keys are absent stay null.
 */
package com.weldanix.bean;

/**
 * The registration server's answer for one number; data is null when it is not found.
 */
public class RegistrationResult {
    private boolean success;
    private Registration data;

    public boolean isSuccess() {
        return success;
    }

    public Registration getData() {
        return data;
    }

    /**
     * By default Gson matches fields by their exact names, so the JSON keys must be "BIB" and
     * "registeDate", spelled as here.
     */
    public static class Registration {
        private String group;
        private String name;
        private String BIB;
        private String registeDate;
        private String status;

        public String getGroup() {
            return group;
        }

        public String getName() {
            return name;
        }

        public String getBIB() {
            return BIB;
        }

        public String getRegisteDate() {
            return registeDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
