/*
 * Contract: initialize once with a Context and an InitConfig, then obtain instances of service
 * interfaces by their class.
 */
package com.belnofen.networksdk;

import android.content.Context;

/**
 * @description 网络请求多服务范型接口
 */
public interface IOneNet {
    void init(Context context, InitConfig initConfig);

    <T> T obtainService(Class<T> service);
}
