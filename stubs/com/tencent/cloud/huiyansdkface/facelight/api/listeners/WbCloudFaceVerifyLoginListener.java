// Stand-in for the Tencent Cloud Huiyan face verification SDK (com.tencent.cloud.huiyansdkface),
// which no registry serves: login step listener.
package com.tencent.cloud.huiyansdkface.facelight.api.listeners;

import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;

public interface WbCloudFaceVerifyLoginListener {

    void onLoginSuccess();

    void onLoginFailed(WbFaceError error);
}
