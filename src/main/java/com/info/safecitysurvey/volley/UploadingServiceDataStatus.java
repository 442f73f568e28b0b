/*
 * Callback reporting whether an image upload or data update succeeded, keyed by camera id.
 */
package com.info.safecitysurvey.volley;

public interface UploadingServiceDataStatus {
   public void uploadingImageStatus(int cameraId,boolean isStatus);
   public void updatingDataStatus(int cameraId,boolean isStatus);
}
