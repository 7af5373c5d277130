// Stand-in for the Tencent Cloud Huiyan face verification SDK (com.tencent.cloud.huiyansdkface),
// which no registry serves: verification step listener.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

public interface WbCloudFaceVerifyResultListener {

    void onFinish(WbFaceVerifyResult result);
}
