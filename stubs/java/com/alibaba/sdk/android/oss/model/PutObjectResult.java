// Stand-in for Alibaba OSS's PutObjectResult: the upload was stored.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult {
}
