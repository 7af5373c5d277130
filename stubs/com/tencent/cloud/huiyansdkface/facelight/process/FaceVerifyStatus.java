// Stand-in for the Tencent Cloud Huiyan face verification SDK (com.tencent.cloud.huiyansdkface),
// which no registry serves: verification modes.
package com.tencent.cloud.huiyansdkface.facelight.process;

public class FaceVerifyStatus {

    public enum Mode {
        GRADE
    }
}
