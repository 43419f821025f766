// Stand-in for Alibaba OSS's plain access-key credentials. The stand-in backend asks for no
// signature, so the keys are taken and not used.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSPlainTextAKSKCredentialProvider implements OSSCredentialProvider {
    public OSSPlainTextAKSKCredentialProvider(String accessKeyId, String accessKeySecret) {
    }
}
