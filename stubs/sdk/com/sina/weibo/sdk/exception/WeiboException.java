// Stand-in for the Weibo SDK's exception (see WeiboAuthListener).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
}
