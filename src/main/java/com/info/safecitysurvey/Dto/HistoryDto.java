package com.info.safecitysurvey.Dto;

public class HistoryDto {

    /** One uploaded survey as GetCameraSurvey lists it; the field names are the JSON keys. */
    public static class CameraSurveyList {
        private String ContactName;
        private String ContactNo;
        private String EstablishmentType;
        private String CameraType;
        private String PoliceStationName;
        private String ZoneName;
        private String WardName;
        private String Location;
        private int NoOfCamera;
        private String Remarks;
        private String Attachments;

        public String getContactName() {
            return ContactName;
        }

        public String getContactNo() {
            return ContactNo;
        }

        public String getEstablishmentType() {
            return EstablishmentType;
        }

        public String getCameraType() {
            return CameraType;
        }

        public String getPoliceStationName() {
            return PoliceStationName;
        }

        public String getZoneName() {
            return ZoneName;
        }

        public String getWardName() {
            return WardName;
        }

        public String getLocation() {
            return Location;
        }

        public int getNoOfCamera() {
            return NoOfCamera;
        }

        public String getRemarks() {
            return Remarks;
        }

        public String getAttachments() {
            return Attachments;
        }
    }
}
