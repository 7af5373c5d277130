package com.brimemex.android.library.crashsdk.net.storage;

/**
 * 配置文件中的key.
 */
public interface CosConfigKeys {
    /** cos认证信息. */
    String cosCredentialKey = "cosCredential";
    /** 存放路径前缀. */
    String storagePathKey = "storagePath";
    /** 存储区域. */
    String regionKey = "region";
    /** 桶名称. */
    String bucketNameKey = "bucketName";
}
